package com.vallatia.lib.set;

import java.util.Locale;

/**
 * An hour and minute of the day, stored as "HHMM".
 */
public class Time {
	private int hour;
	private int minute;

	public Time(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	/**
	 * Reads "HHMM" or "HH:MM".
	 */
	public Time(String str) {
		String s = str.replace(":", "").trim();
		int v = Integer.parseInt(s);
		this.hour = v / 100;
		this.minute = v % 100;
	}

	public int getHHMM() {
		return hour * 100 + minute;
	}

	public String getTime24H() {
		return String.format(Locale.US, "%02d:%02d", hour, minute);
	}

	public String toJson() {
		return String.format(Locale.US, "%02d%02d", hour, minute);
	}

	@Override
	public String toString() {
		return getTime24H();
	}
}
