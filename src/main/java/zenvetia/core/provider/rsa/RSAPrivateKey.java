/*
 * Holds an RSA private key as n, e, d, p and q, encoded as the same nine-entry ASN.1 sequence as
 * the CRT key. The five-value constructor computes d mod (p-1), d mod (q-1) and q^-1 mod p as
 * children but keeps no fields for them. The byte constructor reads only the bare layout, and
 * getEncoded wraps the sequence in a PrivateKeyInfo.
 */
package zenvetia.core.provider.rsa;

import java.math.BigInteger;

public class RSAPrivateKey extends zenvetia.core.crypto.asn1.Sequence
	implements java.security.PrivateKey, java.security.interfaces.RSAPrivateKey {
    private static BigInteger ONE = BigInteger.valueOf(1);
    private BigInteger modulus, publicExponent, privateExponent, primeP, primeQ;

    /**
     * Adds no children, so the sequence is empty and publicExponent, primeP and primeQ stay null.
     */
    protected RSAPrivateKey(BigInteger modulus, BigInteger privateExponent) {
	this.modulus = modulus;
	this.privateExponent = privateExponent;
    }

    protected RSAPrivateKey(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent, BigInteger primeP, BigInteger primeQ) {
	super.addChild(new zenvetia.core.crypto.asn1.Integer(BigInteger.valueOf(0)));
	this.modulus = modulus;
	super.addChild(new zenvetia.core.crypto.asn1.Integer(modulus));
	this.publicExponent = publicExponent;
	super.addChild(new zenvetia.core.crypto.asn1.Integer(publicExponent));
	this.privateExponent = privateExponent;
	super.addChild(new zenvetia.core.crypto.asn1.Integer(privateExponent));
	this.primeP = primeP;
	super.addChild(new zenvetia.core.crypto.asn1.Integer(primeP));
	this.primeQ = primeQ;
	super.addChild(new zenvetia.core.crypto.asn1.Integer(primeQ));
	// These three children exist only in the encoding; no getter returns them.
	super.addChild(new zenvetia.core.crypto.asn1.Integer(privateExponent.mod(primeP.subtract(ONE))));
	super.addChild(new zenvetia.core.crypto.asn1.Integer(privateExponent.mod(primeQ.subtract(ONE))));
	super.addChild(new zenvetia.core.crypto.asn1.Integer(primeQ.modInverse(primeP)));
    }

    /**
     * Expects a bare key sequence with children at indices 1 to 5; a wrapped form with three
     * children makes elementAt throw.
     */
    protected RSAPrivateKey(byte[] encoded) {
	this.decode(encoded);
	this.modulus = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(1)).getBigInteger();
	this.publicExponent = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(2)).getBigInteger();
	this.privateExponent = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(3)).getBigInteger();
	this.primeP = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(4)).getBigInteger();
	this.primeQ = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(5)).getBigInteger();
    }

    @Override
    public String getAlgorithm() {
	return "RSA";
    }

    @Override
    public byte[] getEncoded() {
	// Returns null after printing the stack trace if encoding fails.
	byte[] encoded = null;
	try {
	    encoded = new zenvetia.core.crypto.pkcs.PrivateKeyInfo(
		    new zenvetia.core.crypto.x509.AlgorithmId("1.2.840.113549.1.1.1", null),
		    super.encode())
		    .encode();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return encoded;
    }

    @Override
    public String getFormat() {
	return "PKCS#8";
    }

    @Override
    public BigInteger getModulus() {
	return this.modulus;
    }

    @Override
    public BigInteger getPrivateExponent() {
	return this.privateExponent;
    }
}
