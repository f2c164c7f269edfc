package com.sg.welleza.api;

import zenvetia.core.provider.ZenveTia;

/**
 * Starts the library: registers the provider its classes ask for by name ("ZenveTia_advance").
 * Calling it again does nothing more.
 */
public final class SGAPI {
	private SGAPI() {
	}

	public static synchronized void init() {
		ZenveTia.addProvider();
	}
}
