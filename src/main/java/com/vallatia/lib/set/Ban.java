/*
 * Holds the do-not-disturb setting: an on flag and a start and end time, both 00:00 and off until
 * set.
 */
package com.vallatia.lib.set;

/**
 * The do-not-disturb time: while in use, no notification is shown between start and end.
 */
public class Ban {
	private boolean use;
	private Time startTime;
	private Time endTime;

	public Ban() {
		this.use = false;
		this.startTime = new Time(0, 0);
		this.endTime = new Time(0, 0);
	}

	public boolean isUse() {
		return use;
	}

	public void setUse(boolean use) {
		this.use = use;
	}

	public Time getStartTime() {
		return startTime;
	}

	public Time getEndTime() {
		return endTime;
	}

	public void setStartTime(int hour, int min) {
		this.startTime = new Time(hour, min);
	}

	public void setEndTime(int hour, int min) {
		this.endTime = new Time(hour, min);
	}

	/**
	 * Stores the given Time as it is, with no null check, unlike the hour-and-minute form that
	 * builds a new one.
	 */
	public void setStartTime(Time time) {
		this.startTime = time;
	}

	public void setEndTime(Time time) {
		this.endTime = time;
	}
}
