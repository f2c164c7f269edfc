/*
 * Private key that also acts as an ASN.1 Sequence. It is built either from x plus p, q and g, or
 * by parsing an encoding of the form SEQUENCE { INTEGER x, SEQUENCE { OID, SEQUENCE { INTEGER p,
 * q, g } }, OCTET STRING }. The parameters are exposed through getParams and the private value
 * through getX.
 */
package com.ellazo.zenvetia.crypto.kcdsa;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.spec.DSAParameterSpec;

public class KCDSAPrivateKey
	extends Sequence
	implements PrivateKey, DSAPrivateKey {
	/**
	 * P, Q and G are filled only by the single-argument byte-array constructor. The other
	 * constructors leave them null.
	 */
	private BigInteger P ;
	private BigInteger Q ;
	private BigInteger G ;
	private BigInteger X ;
	private DSAParameterSpec dsaParamSpec ;
	private byte[] encodedBitString ;

  /**
   * Only dsaParamSpec and X are set here, so getEncoded returns null for keys built this way.
   */
  public KCDSAPrivateKey(BigInteger x,
  											BigInteger p, BigInteger q, BigInteger g) throws Asn1Exception {
  	dsaParamSpec  = new DSAParameterSpec(p, q, g) ;
  	this.X = x ;
  }

	/**
	 * dsaParamSpec is the params argument. The p, q and g read from the encoding below are only
	 * printed, never stored.
	 */
	public KCDSAPrivateKey(DSAParameterSpec params, byte[] encoded)
		throws Asn1Exception {
		dsaParamSpec = params ;
		encodedBitString = encoded ;

		try {
			Sequence seq = (Sequence)Asn1.decode(encoded) ;
			BigInteger x = ((com.ellazo.zenvetia.asn1.Integer)seq.getComponents().elementAt(0)).getBigInteger();
			Sequence dseq = (Sequence)seq.getComponents().elementAt(1);

			// raw_prvKey id
			Oid oida = (Oid)dseq.getComponents().elementAt(0);
			System.out.println(oida.getOid());

			dseq = (Sequence)dseq.getComponents().elementAt(1) ;
			BigInteger p = ((com.ellazo.zenvetia.asn1.Integer)dseq.getComponents().elementAt(0)).getBigInteger() ;
			BigInteger q = ((com.ellazo.zenvetia.asn1.Integer)dseq.getComponents().elementAt(1)).getBigInteger() ;
			BigInteger g = ((com.ellazo.zenvetia.asn1.Integer)dseq.getComponents().elementAt(2)).getBigInteger() ;
			System.out.println(p);
			System.out.println(q);
			System.out.println(g);
			// The cast requires the third component to be an OCTET STRING. Otherwise the catch
			// below turns the failure into an IllegalArgumentException.
			OctetString raw_prvKey = (OctetString)seq.getComponents().elementAt(2);
			
			X = x ;

		} catch (Exception e) {
			// Parse failures are printed and then thrown, so no key is built with a null X.
			e.printStackTrace() ;
			throw new IllegalArgumentException("Cannot parse private key encoding", e) ;
		}
		
	}

	/**
	 * Parses a PKCS#8 style encoding and takes P, Q, G and X from it.
	*/
	public KCDSAPrivateKey(byte[] encoded)
		throws Asn1Exception {
		// The raw encoding is kept before parsing and returned as-is by getEncoded.
		encodedBitString = encoded ;

		// When parsing fails the constructor throws, so no key is left with a null X or dsaParamSpec.
		try {
			Sequence seq = (Sequence)Asn1.decode(encoded) ;
			BigInteger x = ((com.ellazo.zenvetia.asn1.Integer)seq.getComponents().elementAt(0)).getBigInteger();
			Sequence dseq = (Sequence)seq.getComponents().elementAt(1);

			// raw_prvKey id
			Oid oida = (Oid)dseq.getComponents().elementAt(0);

			// Steps past the OID to the nested SEQUENCE holding p, q and g, in that order.
			dseq = (Sequence)dseq.getComponents().elementAt(1) ;
			BigInteger p = ((com.ellazo.zenvetia.asn1.Integer)dseq.getComponents().elementAt(0)).getBigInteger() ;
			BigInteger q = ((com.ellazo.zenvetia.asn1.Integer)dseq.getComponents().elementAt(1)).getBigInteger() ;
			BigInteger g = ((com.ellazo.zenvetia.asn1.Integer)dseq.getComponents().elementAt(2)).getBigInteger() ;
			P = p;
			Q =q ;
			G =g ;

			OctetString raw_prvKey = (OctetString)seq.getComponents().elementAt(2);
			// The parameters and X are assigned only after every component has been read. Any
			// earlier failure leaves the object unusable because the constructor throws.
			dsaParamSpec = new DSAParameterSpec(P, Q, G) ;
			X = x ;

		} catch (Exception e) {
			e.printStackTrace() ;
			throw new IllegalArgumentException("Cannot parse private key encoding", e) ;
		}
		
	}
	
	

	/* returns the standard algorithm
	*/
	public String getAlgorithm() {
		return "KCDSA1";
	}

	/**
	 * Returns the stored array reference, which is null unless a byte-array constructor was used.
	 */
	public byte[] getEncoded() {
		return this.encodedBitString ;
	}

	public String getFormat() {
		return "PKCS#8";
	}

	public DSAParams getParams() {
		return dsaParamSpec ;
	}

	public BigInteger getX() {
		return this.X ;
	}

}
