package com.vallatia.lib.set;

/**
 * Sex bits of a receive target (bits 6 and 7, see ReceiveTarget.REMOVE_AGE_MASK).
 */
public enum Sex {
	MALE(0x40), FEMALE(0x80), ALL(0xC0);

	private final int value;

	Sex(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * An unknown value gives ALL.
	 */
	public static Sex valueOf(int value) {
		for (Sex s : values()) {
			if (s.value == value) {
				return s;
			}
		}
		return ALL;
	}
}
