package com.ellazo.crypto.config;

/**
 * The crypto configuration file is missing or wrong.
 */
public class ConfigException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigException(String msg) {
		super(msg);
	}

	public ConfigException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public ConfigException(Throwable cause) {
		super(cause);
	}
}
