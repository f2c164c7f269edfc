/*
 * Checked exception for configuration failures that carries an integer error code along with the
 * usual message and cause.
 */
package com.ellazo.utils.config;

/**
* Configuration 관련 작업 중 발생하는 예외
*/
public class ConfigureException extends Exception {
	/**
	 * Defaults to 9999, and only the constructors taking an int overwrite it, so the rest report
	 * 9999 from getErrorCode.
	 */
	protected int code = 9999;

	public ConfigureException() {
	}

	public ConfigureException(int code, Exception cause) {
		super(cause);
		this.code = code;
	}

	public ConfigureException(int code, String message) {
		super(message);
		this.code = code;
	}

	public ConfigureException(int code, String message, Exception cause) {
		super(message, cause);
		this.code = code;
	}

	public ConfigureException(Exception cause) {
		super(cause);
	}

	public ConfigureException(String message) {
		super(message);
	}

	public ConfigureException(String message, Exception cause) {
		super(message, cause);
	}

	public int getErrorCode() {
		return this.code;
	}
}
