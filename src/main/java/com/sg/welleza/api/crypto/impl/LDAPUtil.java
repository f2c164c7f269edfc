package com.sg.welleza.api.crypto.impl;

import java.util.Enumeration;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;

/**
 * Reads CA certificates, CRLs and ARLs from the CA's directory (LDAP). The directory comes from
 * a CRL distribution point "ldap://host[:port]/dn?attribute"; an address or port given here
 * replaces the one in it.
 */
public class LDAPUtil {
	private String host;
	private int port = 389;
	private String dn;
	private LDAPConnection conn;

	public LDAPUtil(String crlDP) throws LDAPException {
		if (crlDP == null || !crlDP.toLowerCase().startsWith("ldap://"))
			throw new LDAPException("not an LDAP distribution point: " + crlDP, LDAPException.PARAM_ERROR);
		String rest = crlDP.substring(7);
		int slash = rest.indexOf('/');
		String hostPort = slash < 0 ? rest : rest.substring(0, slash);
		int colon = hostPort.indexOf(':');
		host = colon < 0 ? hostPort : hostPort.substring(0, colon);
		if (colon >= 0)
			port = Integer.parseInt(hostPort.substring(colon + 1));
		if (slash >= 0)
			dn = entry(rest.substring(slash + 1));
	}

	/** The entry that the path of an LDAP address names: without its "?attribute…" part, decoded. */
	private static String entry(String path) {
		int q = path.indexOf('?');
		String dn = q < 0 ? path : path.substring(0, q);
		try {
			dn = java.net.URLDecoder.decode(dn, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
		}
		return dn;
	}

	public LDAPUtil(String crlDP, String ip) throws LDAPException {
		this(crlDP);
		if (ip != null)
			this.host = ip;
	}

	public LDAPUtil(String crlDP, String ip, int port) throws LDAPException {
		this(crlDP);
		if (ip != null)
			this.host = ip;
		if (port > 0)
			this.port = port;
	}

	private byte[] read(String entry, String attribute) throws LDAPException {
		if (conn == null) {
			LDAPConnection c = new LDAPConnection();
			c.connect(host, port);
			conn = c;
		}
		LDAPEntry e = conn.read(entry, new String[] { attribute });
		LDAPAttribute a = e == null ? null : e.getAttribute(attribute);
		Enumeration values = a == null ? null : a.getByteValues();
		if (values == null || !values.hasMoreElements())
			throw new LDAPException("no " + attribute + " in " + entry, LDAPException.NO_SUCH_ATTRIBUTE);
		return (byte[]) values.nextElement();
	}

	/** The CA certificate of the directory entry named issuerDN. */
	public byte[] getCaCertFromDS(String issuerDN) throws LDAPException {
		return read(issuerDN, "cACertificate;binary");
	}

	/** The CRL of the entry, given as the path of its LDAP address (null: the distribution point's entry). */
	public byte[] getCRLFromDS(String entry) throws LDAPException {
		return read(entry == null ? dn : entry(entry), "certificateRevocationList;binary");
	}

	/** The ARL of the entry, given as the path of its LDAP address (null: the distribution point's entry). */
	public byte[] getARLFromDS(String entry) throws LDAPException {
		return read(entry == null ? dn : entry(entry), "authorityRevocationList;binary");
	}

	/** As getARLFromDS; with binary false the attribute is read without the ";binary" option. */
	public byte[] getARLFromDS(String entry, boolean binary) throws LDAPException {
		return read(entry == null ? dn : entry(entry), binary ? "authorityRevocationList;binary" : "authorityRevocationList");
	}

	public void disconnect() throws LDAPException {
		if (conn != null && conn.isConnected())
			conn.disconnect();
		conn = null;
	}
}
