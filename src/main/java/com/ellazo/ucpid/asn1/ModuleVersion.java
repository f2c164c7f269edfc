/*
 * Models a version as a DER SEQUENCE of INTEGER major and minor, followed by optional context tags
 * [0] build and [1] revision. Every constructor ends in construct, which appends the elements to
 * the inherited sequence. The byte[] constructor first parses the fields in doDecode.
 */
package com.ellazo.ucpid.asn1;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.util.ASN1Dump;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Utils;

import java.io.ByteArrayInputStream;

public class ModuleVersion extends DERSequence {

	private int major = 2;

	private int minor = 1;

	private int build = 1;

	private int revision = 1;

	private String className = getClass().getName();

	public ModuleVersion() {

		construct();

	}

	/**
	 * Passing -1 for build or revision leaves that tagged field out of the encoding.
	 */
	public ModuleVersion(int major, int minor, int build, int revision) {

		this.major = major;
		this.minor = minor;
		this.build = build;
		this.revision = revision;

		construct();

	}

	public ModuleVersion(byte[] moduleVersion) throws ASN1Exception {

		doDecode(moduleVersion);

	}

	/**
	 * Every failure here is caught and rethrown as code 5003 with the cause attached, including
	 * the coded exceptions thrown inside and casts on wrongly typed elements.
	 */
	public void doDecode(byte[] data) throws ASN1Exception {

		ASN1InputStream is = null;
		ASN1Sequence seq = null;
		ASN1TaggedObject to = null;
		try {

			is = new ASN1InputStream(new ByteArrayInputStream(data));
			seq = (ASN1Sequence) is.readObject();
			if (seq == null)
				throw new ASN1Exception(5003, new Object[] {className});
			if (seq.size() < 2)
				throw new ASN1Exception(5003, new Object[] {className, 2});

			major = ((DERInteger) seq.getObjectAt(0)).getValue().intValue();
			minor = ((DERInteger) seq.getObjectAt(1)).getValue().intValue();

			if (seq.size() > 2) {
				// build and revision are optional tagged fields
				for (int i = 0; i < 2 && 2 + i < seq.size(); i++) {
					// Only indexes 2 and 3 are read, and their tags may come in either order; a
					// repeated tag overwrites the earlier value.
					to = (ASN1TaggedObject) seq.getObjectAt(2 + i);

					switch (to.getTagNo()) {
					case 0:
						build = ((DERInteger) to.getObject()).getValue().intValue();
						break;
					case 1:
						revision = ((DERInteger) to.getObject()).getValue().intValue();
						break;
					default:
						throw new ASN1Exception(50, new Object[] {className, to.getTagNo()});
					}
				}
			}

			// Fields absent from data keep their initial value 1, so a two-element input
			// re-encodes with [0] 1 and [1] 1 appended.
			construct();

		} catch (Exception e) {
			throw new ASN1Exception(5003, new Object[] {className}, e);

		} finally {

			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
				throw new ASN1Exception(5003, new Object[] {className}, e);
			}
		}

	}

	private void construct() {

		addObject(new DERInteger(major));
		addObject(new DERInteger(minor));
		if (build != -1)
			addObject(new DERTaggedObject(0, new DERInteger(build)));
		if (revision != -1)
			addObject(new DERTaggedObject(1, new DERInteger(revision)));

	}

	public int getMajor() {
		return this.major;
	}

	public int getMinor() {
		return this.minor;
	}

	public int getBuild() {
		return this.build;
	}

	public int getRevision() {
		return this.revision;
	}

	/**
	 * Returns null rather than propagating an encoding failure.
	 */
	public byte[] getEncodedData() {
		try {
			return this.getEncoded();
		} catch (Exception e) {
			return null;
		}
	}

	public String toString() {

		StringBuilder sb = new StringBuilder();
		// Utils.getDecoration decorates the ASN.1 dump with the class name, and the numbered field
		// listing follows it.
		sb.append(Utils.getDecoration(className, ASN1Dump.dumpAsString(this)));
		sb.append(String.format(" Structure\n\t1.major: %d\n\t2.minor: %d\n\t3.build: %d\n\t4.revision: %d\n",
				major, minor, build, revision));
		String value = sb.toString();
		sb.setLength(0);

		return value;
	}
	public boolean isNull(DEREncodable obj) {
		return (obj == null);
		}
}
