/*
 * Assembles a request as a five-element DER SEQUENCE: INTEGER version, OCTET STRING nonce,
 * persionInfoReq, moduleInfo and a UTF8String ispUrlInfo. Field constructors store their values
 * and call construct. The byte[] constructor parses the fields in doDecode and then calls
 * construct, so every path ends with the same element order.
 */
package com.ellazo.ucpid.asn1;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.util.ASN1Dump;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Hex;
import com.ellazo.ucpid.util.Utils;

import java.io.ByteArrayInputStream;

public class UCPIDRequestInfo extends DERSequence {

	private int version = 2;

	private byte[] nonce = null;

	/**
	 * Kept as a generic DEREncodable; after a decode it holds the raw parsed element rather than a
	 * PersonInfoReq.
	 */
	private DEREncodable persionInfoReq = null;

	private DEREncodable moduleInfo = null;

	private String ispUrlInfo = null;

	private String className = getClass().getName();

	public UCPIDRequestInfo(int version, byte[] nonce, DEREncodable persionInfoReq, DEREncodable moduleInfo, String ispUrlInfo) {
		this.version = version;
		this.nonce = nonce;
		this.persionInfoReq = persionInfoReq;
		this.moduleInfo = moduleInfo;
		this.ispUrlInfo = ispUrlInfo;

		construct();
	}

	/**
	 * Uses the default version 2, a fresh 20-byte nonce from Utils.getRandomBytes, and a
	 * ModuleInfo built from a default ModuleVersion (2, 1, [0] 1, [1] 1).
	 */
	public UCPIDRequestInfo(DEREncodable persionInfoReq, String ispUrlInfo) {

		this.nonce = Utils.getRandomBytes(20);
		this.persionInfoReq = persionInfoReq;

		this.moduleInfo = new ModuleInfo(new ModuleVersion());

		this.ispUrlInfo = ispUrlInfo;

		construct();
	}

	public UCPIDRequestInfo(byte[] ucpidReqInfo) throws ASN1Exception {

		doDecode(ucpidReqInfo);

	}

	public void doDecode(byte[] data) throws ASN1Exception {

		ASN1InputStream is = null;
		ASN1Sequence seq = null;

		try {

			is = new ASN1InputStream(new ByteArrayInputStream(data));
			seq = (ASN1Sequence) is.readObject();
			if (seq == null)
				throw new ASN1Exception(1001, new Object[] {className});
			// Exactly five elements are accepted, and every error, including these coded ones, is
			// rethrown as 1002 with the cause.
			if (seq.size() != 5)
				throw new ASN1Exception(1004, new Object[] {className, 5});

			version = ((DERInteger) seq.getObjectAt(0)).getValue().intValue();
			nonce = ((DEROctetString) seq.getObjectAt(1)).getOctets();
			// Elements 2 and 3 are taken without type checks. A caller needing typed access must
			// decode their encodings, for example with the PersonInfoReq byte[] constructor.
			persionInfoReq = seq.getObjectAt(2);
			moduleInfo = seq.getObjectAt(3);
			ispUrlInfo = ((DERUTF8String) seq.getObjectAt(4)).getString();

			construct();

		} catch (Exception e) {
			throw new ASN1Exception(1002, new Object[] {className}, e);

		} finally {

			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
				throw new ASN1Exception(1002, new Object[] {className}, e);
			}
		}
	}

	private void construct() {

		addObject(new DERInteger(version));
		addObject(new DEROctetString(nonce));
		addObject(persionInfoReq);
		addObject(moduleInfo);
		addObject(new DERUTF8String(ispUrlInfo));

	}

	public int getVersion() {
		return this.version;
	}

	public byte[] getNonce() {
		return this.nonce;
	}

	public DEREncodable getPersionInfoReq() {
		return this.persionInfoReq;
	}

	public DEREncodable getModuleInfo() {
		return this.moduleInfo;
	}

	public String getIspUrlInfo() {
		return this.ispUrlInfo;
	}

	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append(Utils.getDecoration(className, ASN1Dump.dumpAsString(this)));
		// The two nested elements are printed through their own toString.
		sb.append(String.format(
				" Structure\n\t1.version: %d\n\t2.nonce: %s\n\t3.persionInfo: %s\n\t4.moduleInfo: %s\n\t5.ispUrlInfo: %s\n",
				version, Hex.encode(nonce), persionInfoReq, moduleInfo, ispUrlInfo));

		String value = sb.toString();
		sb.setLength(0);

		return value;
	}
}
