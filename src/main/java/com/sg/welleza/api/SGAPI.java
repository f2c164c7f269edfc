package com.sg.welleza.api;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import zenvetia.core.provider.ZenveTia;

/**
 * Starts the library: registers the providers its classes ask for by name ("ZenveTia_advance"
 * and BouncyCastle's "BC"). Calling it again does nothing more.
 */
public final class SGAPI {
	private SGAPI() {
	}

	public static synchronized void init() {
		ZenveTia.addProvider();
		if (Security.getProvider("BC") == null)
			Security.addProvider(new BouncyCastleProvider());
	}
}
