package com.vallatia.lib.set;

/**
 * Age-group bits of a receive target (bits 0 to 5, see ReceiveTarget.REMOVE_SEX_MASK).
 */
public enum Age {
	TEENS(0x01), TWENTIES(0x02), THIRTIES(0x04), FORTIES(0x08), FIFTIES(0x10), SIXTIES(0x20), ALL(0x3F);

	private final int value;

	Age(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * An unknown value gives ALL.
	 */
	public static Age valueOf(int value) {
		for (Age a : values()) {
			if (a.value == value) {
				return a;
			}
		}
		return ALL;
	}
}
