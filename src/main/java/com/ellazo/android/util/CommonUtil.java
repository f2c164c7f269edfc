package com.ellazo.android.util;

import java.io.File;

/**
 * Reading subject DNs ("CN=홍길동()0001,OU=...,O=yessign,C=kr") for the certificate screens.
 */
public class CommonUtil {
	/** The value of the first attribute of this name (case ignored), or "". */
	static String attribute(String dn, String name) {
		if (dn == null)
			return "";
		for (String part : dn.split(",")) {
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name))
				return part.substring(eq + 1).trim();
		}
		return "";
	}

	/** The CA's folder name: the O value in lower case, e.g. "yessign". */
	public static String getOrgName(String dn) {
		return attribute(dn, "O").toLowerCase();
	}

	/** The holder's name: the CN value. */
	public static String getName(String dn) {
		return attribute(dn, "CN");
	}

	/** The issuing CA's display name for the O value; an unknown O is shown as it is. */
	public static String getCertOrg(String dn) {
		String o = attribute(dn, "O");
		String l = o.toLowerCase();
		if (l.equals("yessign"))
			return "금융결제원";
		if (l.equals("signkorea"))
			return "코스콤";
		if (l.equals("crosscert"))
			return "한국전자인증";
		if (l.equals("kica"))
			return "한국정보인증";
		if (l.equals("tradesign"))
			return "한국무역정보통신";
		return o;
	}

	/** "yyyyMMdd..." as "yyyy.MM.dd"; shorter text is returned as it is. */
	public static String getLastDate(String notAfter) {
		if (notAfter == null || notAfter.length() < 8)
			return notAfter;
		return notAfter.substring(0, 4) + "." + notAfter.substring(4, 6) + "." + notAfter.substring(6, 8);
	}

	/** Deletes the folder and everything in it; true when it is gone. */
	public static boolean deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory())
					deleteFolder(f);
				else
					f.delete();
			}
		return folder.delete() || !folder.exists();
	}
}
