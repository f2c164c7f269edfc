/*
 * Keeps two static maps filled once at class load. One maps upper-cased names to identifiers, so
 * lookup works in any case; the other maps identifiers back to one display name. Both lookups fall
 * back to echoing their input, so callers get a string back for anything the tables lack.
 */
package com.ellazo.security.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Algorithm and attribute names and their object identifiers, both ways. A name or identifier
 * not in the table is returned as given.
 */
public final class OID {
	private static final Map<String, String> NAME_TO_OID = new HashMap<String, String>();
	private static final Map<String, String> OID_TO_NAME = new HashMap<String, String>();

	/**
	 * Aliases feed only the name map, so every alias resolves to the identifier but getAlgName
	 * returns the main name: "SHA-1" gives "1.3.14.3.2.26", which gives "SHA1".
	 */
	private static void add(String name, String oid, String... aliases) {
		NAME_TO_OID.put(name.toUpperCase(), oid);
		// Keeps the first name registered for an identifier if it is ever added twice, so later
		// add calls cannot change the reverse name.
		if (!OID_TO_NAME.containsKey(oid))
			OID_TO_NAME.put(oid, name);
		for (String a : aliases)
			NAME_TO_OID.put(a.toUpperCase(), oid);
	}

	static {
		add("SHA1", "1.3.14.3.2.26", "SHA-1", "SHA");
		add("SHA224", "2.16.840.1.101.3.4.2.4", "SHA-224");
		add("SHA256", "2.16.840.1.101.3.4.2.1", "SHA-256");
		add("SHA384", "2.16.840.1.101.3.4.2.2", "SHA-384");
		add("SHA512", "2.16.840.1.101.3.4.2.3", "SHA-512");
		add("MD5", "1.2.840.113549.2.5");
		add("MD2", "1.2.840.113549.2.2");
		add("HAS160", "1.2.410.200004.1.2", "HAS-160");
		add("RSA", "1.2.840.113549.1.1.1");
		add("MD2withRSA", "1.2.840.113549.1.1.2");
		add("MD5withRSA", "1.2.840.113549.1.1.4");
		add("SHA1withRSA", "1.2.840.113549.1.1.5", "SHA-1withRSA", "SHA1withRSASSAv2_1-PKCS1-V1_5");
		add("SHA256withRSA", "1.2.840.113549.1.1.11", "SHA-256withRSA");
		add("SHA384withRSA", "1.2.840.113549.1.1.12", "SHA-384withRSA");
		add("SHA512withRSA", "1.2.840.113549.1.1.13", "SHA-512withRSA");
		add("SHA224withRSA", "1.2.840.113549.1.1.14", "SHA-224withRSA");
		add("KCDSA", "1.2.410.200004.1.1");
		add("KCDSA1", "1.2.410.200004.1.21");
		add("HAS160withKCDSA", "1.2.410.200004.1.5");
		add("SHA1withKCDSA", "1.2.410.200004.1.6");
		add("SEED", "1.2.410.200004.1.4", "SEED/CBC", "SEED-CBC");
		add("PBEwithSHA1andSEED-CBC", "1.2.410.200004.1.15");
		add("DES", "1.3.14.3.2.7", "DES/CBC");
		add("DESede", "1.2.840.113549.3.7", "DES-EDE3-CBC", "TripleDES");
		add("PBEwithMD5andDES-CBC", "1.2.840.113549.1.5.3");
		add("PBEwithSHAandDESede-CBC", "1.2.840.113549.1.12.1.3", "PBEwithSHAand3-KeyTripleDES-CBC");
		add("PBKDF2", "1.2.840.113549.1.5.12");
		add("PBES2", "1.2.840.113549.1.5.13");
		add("HmacSHA1", "1.2.840.113549.2.7");
		add("HmacSHA256", "1.2.840.113549.2.9");
		add("CN", "2.5.4.3");
		add("SN", "2.5.4.4");
		add("SERIALNUMBER", "2.5.4.5");
		add("C", "2.5.4.6");
		add("L", "2.5.4.7");
		add("ST", "2.5.4.8");
		add("STREET", "2.5.4.9");
		add("O", "2.5.4.10");
		add("OU", "2.5.4.11");
		add("T", "2.5.4.12");
		add("E", "1.2.840.113549.1.9.1", "EMAILADDRESS");
		add("UID", "0.9.2342.19200300.100.1.1");
		add("DC", "0.9.2342.19200300.100.1.25");
		// Lower-case names like this still resolve from any case, since add upper-cases the key.
		add("data", "1.2.840.113549.1.7.1");
		add("signedData", "1.2.840.113549.1.7.2");
		add("envelopedData", "1.2.840.113549.1.7.3");
		add("signedAndEnvelopedData", "1.2.840.113549.1.7.4");
		add("digestedData", "1.2.840.113549.1.7.5");
		add("encryptedData", "1.2.840.113549.1.7.6");
		add("contentType", "1.2.840.113549.1.9.3");
		add("messageDigest", "1.2.840.113549.1.9.4");
		add("signingTime", "1.2.840.113549.1.9.5");
	}

	public OID() {
	}

	/** The identifier of a name, e.g. "SHA256" gives "2.16.840.1.101.3.4.2.1". */
	public static String getAlgOid(String name) {
		// Null gives null rather than the echo fallback.
		if (name == null)
			return null;
		// Lookup is case-insensitive because the keys were upper-cased in add: "sha256", "SHA-256"
		// and "SHA256" all give the same identifier, and unknown names come back unchanged.
		String oid = NAME_TO_OID.get(name.toUpperCase());
		return oid == null ? name : oid;
	}

	/** The name of an identifier, e.g. "1.2.840.113549.1.1.11" gives "SHA256withRSA". */
	public static String getAlgName(String oid) {
		if (oid == null)
			return null;
		String name = OID_TO_NAME.get(oid);
		// Matches the identifier string exactly; the name keeps the case given in add, e.g.
		// "1.2.840.113549.1.7.1" gives "data".
		return name == null ? oid : name;
	}
}
