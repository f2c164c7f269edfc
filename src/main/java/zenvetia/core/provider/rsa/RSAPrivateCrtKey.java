/*
 * Holds an RSA private key in Chinese-remainder form and is also an ASN.1 sequence whose nine
 * children are, in order, version 0, n, e, d, p, q, d mod (p-1), d mod (q-1) and q^-1 mod p. The
 * five-value constructor derives the last three and fills fields and children together. The byte
 * constructor reads the fields back from a bare sequence or from one wrapped in an octet string.
 * getEncoded wraps the sequence in a PrivateKeyInfo tagged with the rsaEncryption identifier.
 */
package zenvetia.core.provider.rsa;

import java.math.BigInteger;
import java.util.Vector;

public class RSAPrivateCrtKey extends zenvetia.core.crypto.asn1.Sequence
	implements java.security.PrivateKey, java.security.interfaces.RSAPrivateCrtKey {
    private static BigInteger ONE = BigInteger.valueOf(1);
    private BigInteger modulus, publicExponent, privateExponent, primeP, primeQ,
	    primeExponentP, primeExponentQ, crtCoefficient;

    /**
     * Sets only n and d and adds no children, so the sequence is empty and every other getter
     * returns null.
     */
    protected RSAPrivateCrtKey(BigInteger modulus, BigInteger privateExponent) {
	this.modulus = modulus;
	this.privateExponent = privateExponent;
    }

    protected RSAPrivateCrtKey(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent, BigInteger primeP, BigInteger primeQ) {
	// The order of these addChild calls fixes the encoding and must match the indices the byte
	// constructor reads, with version 0 at index 0.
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
	// With p=61, q=53 and d=2753 this gives 2753 mod 60 = 53, then 2753 mod 52 = 49 below, and
	// 53^-1 mod 61 = 38 for the coefficient.
	this.primeExponentP = privateExponent.mod(primeP.subtract(ONE));
	super.addChild(new zenvetia.core.crypto.asn1.Integer(primeExponentP));
	this.primeExponentQ = privateExponent.mod(primeQ.subtract(ONE));
	super.addChild(new zenvetia.core.crypto.asn1.Integer(primeExponentQ));
	// modInverse throws ArithmeticException when q has no inverse modulo p, for instance when p
	// equals q.
	this.crtCoefficient = primeQ.modInverse(primeP);
	super.addChild(new zenvetia.core.crypto.asn1.Integer(crtCoefficient));
    }

    public RSAPrivateCrtKey(byte[] encoded) {
	Vector vector;
	this.decode(encoded);
	// A bare key sequence has nine children and a wrapped one has three (version, algorithm, octet
	// string), so more than three selects the bare layout.
	if (super.children.size() > 3) {
	    this.modulus = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(1)).getBigInteger();
	    this.publicExponent = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(2)).getBigInteger();
	    this.privateExponent = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(3)).getBigInteger();
	    this.primeP = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(4)).getBigInteger();
	    this.primeQ = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(5)).getBigInteger();
	    this.primeExponentP = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(6)).getBigInteger();
	    this.primeExponentQ = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(7)).getBigInteger();
	    vector = super.children;
	} else {
	    // wrapped form: the key sequence is carried in the octet string at index 2
	    vector = ((zenvetia.core.crypto.asn1.Sequence) zenvetia.core.crypto.asn1.Asn1.parse(((zenvetia.core.crypto.asn1.OctetString) super.children.elementAt(2)).getContent())).getChildren();
	    this.modulus = ((zenvetia.core.crypto.asn1.Integer) vector.elementAt(1)).getBigInteger();
	    this.publicExponent = ((zenvetia.core.crypto.asn1.Integer) vector.elementAt(2)).getBigInteger();
	    this.privateExponent = ((zenvetia.core.crypto.asn1.Integer) vector.elementAt(3)).getBigInteger();
	    this.primeP = ((zenvetia.core.crypto.asn1.Integer) vector.elementAt(4)).getBigInteger();
	    this.primeQ = ((zenvetia.core.crypto.asn1.Integer) vector.elementAt(5)).getBigInteger();
	    this.primeExponentP = ((zenvetia.core.crypto.asn1.Integer) vector.elementAt(6)).getBigInteger();
	    this.primeExponentQ = ((zenvetia.core.crypto.asn1.Integer) vector.elementAt(7)).getBigInteger();
	}
	// Both branches leave vector on the key sequence itself, so the coefficient at index 8 is read
	// from the right place in either form.
	this.crtCoefficient = ((zenvetia.core.crypto.asn1.Integer) vector.elementAt(8)).getBigInteger();
    }

    @Override
    public String getAlgorithm() {
	return "RSA";
    }

    @Override
    public BigInteger getCrtCoefficient() {
	return this.crtCoefficient;
    }

    @Override
    public byte[] getEncoded() {
	// On any encoding failure the stack trace is printed and null is returned, so callers must
	// expect null.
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
    public BigInteger getPrimeExponentP() {
	return this.primeExponentP;
    }

    @Override
    public BigInteger getPrimeExponentQ() {
	return this.primeExponentQ;
    }

    @Override
    public BigInteger getPrimeP() {
	return this.primeP;
    }

    @Override
    public BigInteger getPrimeQ() {
	return this.primeQ;
    }

    @Override
    public BigInteger getPrivateExponent() {
	return this.privateExponent;
    }

    @Override
    public BigInteger getPublicExponent() {
	return this.publicExponent;
    }
}
