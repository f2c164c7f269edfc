package com.ellazo.securekeypad.utils;

import android.content.Context;

/**
 * Resource helpers for the keypads, which look their resources up by name in the host app.
 */
public final class ConvertUtil {
	private ConvertUtil() {
	}

	/** The host app's string of this name, or null when it has none. */
	public static String getStringResourceByName(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}
}
