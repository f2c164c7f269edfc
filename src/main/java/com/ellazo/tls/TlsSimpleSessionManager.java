package com.ellazo.tls;

import org.bouncycastle.util.encoders.Hex;

import java.security.SecureRandom;
import java.util.Hashtable;

/** Keeps the sessions in memory, by id, until they go unused for LIFETIME. */
public class TlsSimpleSessionManager implements TlsSessionManager {
	/** The TLS rules' upper limit for a session id's lifetime: 24 hours. */
	private static final long LIFETIME = 24 * 60 * 60 * 1000L;
	private static final TlsSimpleSessionManager instance = new TlsSimpleSessionManager();
	private final Hashtable sessions = new Hashtable();
	private final SecureRandom random = new SecureRandom();

	public static TlsSimpleSessionManager getInstance() {
		return instance;
	}

	public synchronized TlsSession getSession(byte[] id) {
		if (id == null || id.length == 0)
			return null;
		TlsSession session = (TlsSession) sessions.get(new String(Hex.encode(id)));
		// a session whose handshake never reached the key exchange can't be resumed
		if (session == null || session.getPreMasterSecret() == null || expired(session))
			return null;
		session.updateTime();
		return session;
	}

	public synchronized TlsSession newSession() {
		sessions.values().removeIf(s -> expired((TlsSession) s));
		TlsSession session = new TlsSession(random);
		sessions.put(new String(Hex.encode(session.getId())), session);
		return session;
	}

	private static boolean expired(TlsSession session) {
		return System.currentTimeMillis() - session.getLastAccessed().getTime() > LIFETIME;
	}

	public synchronized int size() {
		return sessions.size();
	}
}
