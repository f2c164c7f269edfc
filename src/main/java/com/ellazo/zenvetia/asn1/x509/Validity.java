/*
 * Holds a certificate's validity period as two time components and also keeps both ends as Dates.
 * When decoded from DER, each Time is read as a UTCTime through getDate, or as a GeneralizedTime
 * parsed here.
 */
package com.ellazo.zenvetia.asn1.x509;

import java.util.Date;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.GeneralizedTime;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.UTCTime;

/**
 * Validity ::= SEQUENCE { notBefore Time, notAfter Time }, Time being UTCTime or
 * GeneralizedTime.
 */
public class Validity extends Sequence {
	private Date notBefore;
	private Date notAfter;

	/** UTCTime values, e.g. from a certificate being made. */
	public Validity(UTCTime notBefore, UTCTime notAfter) {
		// notBefore must come first, because the DER constructor reads the two components at index
		// 0 and index 1.
		addComponent(notBefore);
		addComponent(notAfter);
		this.notBefore = notBefore.getDate();
		this.notAfter = notAfter.getDate();
	}

	/** From a parsed SEQUENCE. */
	public Validity(Object parsed) throws Asn1Exception {
		this(((Asn1) parsed).encode());
	}

	public Validity(byte[] der) throws Asn1Exception {
		doDecode(der);
		notBefore = date(components.elementAt(0));
		notAfter = date(components.elementAt(1));
	}

	private static Date date(Object t) {
		if (t instanceof UTCTime)
			return ((UTCTime) t).getDate();
		// Only the first 14 characters are parsed, in GMT, so fractional seconds and a trailing
		// zone letter are ignored. A shorter string throws StringIndexOutOfBoundsException, and a
		// type other than the two Time kinds throws ClassCastException.
		String s = new String(((GeneralizedTime) t).getBytes());
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
		f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
		try {
			return f.parse(s.substring(0, 14));
		} catch (java.text.ParseException e) {
			// This exception is unchecked, so it escapes the DER constructor, which declares only
			// Asn1Exception.
			throw new IllegalArgumentException("bad GeneralizedTime " + s);
		}
	}

	public Date getNotBefore() {
		return notBefore;
	}

	public Date getNotAfter() {
		return notAfter;
	}
}
