package com.sg.welleza.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text.
 */
public final class TimeUtil {
	private TimeUtil() {
	}

	/** The date as "yyyy-MM-dd HH:mm:ss" in the default time zone. */
	public static String getTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
