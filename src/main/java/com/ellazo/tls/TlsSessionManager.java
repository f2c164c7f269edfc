package com.ellazo.tls;

/** Keeps the sessions a server can resume. */
public interface TlsSessionManager {
	/** The session with this id that can be resumed, or null. */
	TlsSession getSession(byte[] id);

	/** A new session with a fresh id, kept from now on. */
	TlsSession newSession();

	int size();
}
