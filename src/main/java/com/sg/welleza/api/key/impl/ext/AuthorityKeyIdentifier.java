/*
 * Parses an authority key identifier extension value. The outer octet string is unwrapped and its
 * contents decoded as a sequence. Each tagged component is then stored by tag number as key id,
 * issuer names or serial number. A key id is required, while the other getters return null when
 * their part is absent. toString prints the key id in hex.
 */
package com.sg.welleza.api.key.impl.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.GeneralNames;

import java.math.BigInteger;
import java.util.Vector;

public class AuthorityKeyIdentifier {
	private byte[] keyId;
	private GeneralNames issuer;
	private BigInteger serialNumber;
	
	public AuthorityKeyIdentifier(byte[] encoded) throws Asn1Exception {
		byte[] octValue = ((OctetString)Asn1.decode(encoded)).getContents();
		Sequence sq = (Sequence)Asn1.decode(octValue);
		Vector v = sq.getComponents();
		for (int i = 0; i < v.size(); i++) {
			Asn1 asn1 =  (Asn1)v.get(i);
			
			// Tag 0 is the key id, tag 1 wraps the issuer names in an explicit tag, and tag 2 is
			// the serial. Any other tag rejects the whole extension.
			if (asn1.getTagNumber() == 0) {
				Primitive p = (Primitive)v.elementAt(i);
				keyId = p.getBytes();
				
			} else if (asn1.getTagNumber() == 1) {
				Explicit explicit = (Explicit)v.elementAt(i);
				GeneralNames gns = new GeneralNames(((Asn1)explicit.getComponents().elementAt(0)).encode());
				issuer = gns;
			} else if (asn1.getTagNumber() == 2) {
				Primitive p = (Primitive)v.elementAt(i);
				// BigInteger reads the bytes as two's complement, so a first byte of 0x80 or above
				// gives a negative number unless the encoding has a leading zero.
				serialNumber = new BigInteger(p.getBytes());
				
			} else
				throw new Asn1Exception("Bad AuthorityKeyIdentifier info...");
		}
		if (keyId == null)
			throw new Asn1Exception("Bad AuthorityKeyIdentifier info. No AKI KeyID infomation.");
	}
	
	protected static String printHex(byte[] c) {
		StringBuffer sb = new StringBuffer();		
		for(int i=0 ;i < c.length;i++)
			sb.append(toHexDigit(c[i]));
		sb.append("\n");
		return sb.toString();
	}

	private static String toHexDigit(byte digit) {
		char[] chr = new char[2];
		// Each byte becomes two lowercase hex digits, high nibble first, so 0xAF gives "af". The
		// mask after the shift drops the sign-extension bits of negative bytes.
		chr[0] = (char) ((digit >> 4) & 15);
		chr[0] = chr[0] > 9 ? (char) (chr[0] - 10 + 'a') : (char) (chr[0] + '0');
		chr[1] = (char) (digit & 15);
		chr[1] = chr[1] > 9 ? (char) (chr[1] - 10 + 'a') : (char) (chr[1] + '0');
		return new String(chr);
	}
	
	public GeneralNames getIssuer() {
		return issuer;
	}
	
	public BigInteger getIssuerSerialNumber() {
		return serialNumber;
	}
	
	public byte[] getKeyID() {
		return keyId;
	}
	
	public String toString() {
		String ret = "AuthorityKeyIdentifier extension:\n";		
		ret += "\t" + printHex(keyId);
		return ret;
	}
}
