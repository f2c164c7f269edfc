package com.ellazo.utils.lifecycle;

/**
 * A lifecycle listener refused or failed an event.
 */
public class LifecycleException extends Exception {
	private static final long serialVersionUID = 1L;

	public LifecycleException(String msg) {
		super(msg);
	}

	public LifecycleException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
