/*
 * Holds an RSA public key as modulus and exponent and is itself an ASN.1 sequence of those two
 * integers. The byte constructor accepts either that bare sequence or a subject public key info
 * whose bit string carries it, telling them apart by the type of the first child. getEncoded
 * produces the subject public key info form with the rsaEncryption identifier.
 */
package zenvetia.core.provider.rsa;

import java.math.BigInteger;

import zenvetia.core.crypto.asn1.Sequence;

public class RSAPublicKey extends zenvetia.core.crypto.asn1.Sequence
	implements java.security.PublicKey, java.security.interfaces.RSAPublicKey {
    private BigInteger modulus, publicExponent;

    protected RSAPublicKey(BigInteger modulus, BigInteger publicExponent) {
	this.modulus = modulus;
	this.publicExponent = publicExponent;
	// The modulus must be added before the exponent, since decoding reads them at indices 0 and 1.
	super.addChild(new zenvetia.core.crypto.asn1.Integer(modulus));
	super.addChild(new zenvetia.core.crypto.asn1.Integer(publicExponent));
    }

    public RSAPublicKey(byte[] encoded) throws zenvetia.core.crypto.asn1.Asn1Exception {
	try {
	    super.decode(encoded);
	    Object child1 = super.children.elementAt(0);
	    zenvetia.core.crypto.asn1.Integer child2;
	    // If the first child is neither an integer nor a sequence, no branch runs and both fields
	    // stay null without an exception.
	    if (child1 instanceof zenvetia.core.crypto.asn1.Integer) { 
		this.modulus = ((zenvetia.core.crypto.asn1.Integer) super.children.elementAt(0)).getBigInteger();
		child2 = (zenvetia.core.crypto.asn1.Integer) super.children.elementAt(1);
		this.publicExponent = child2.getBigInteger();
	    } else if (child1 instanceof zenvetia.core.crypto.asn1.Sequence) { 
		// subject public key info: the key sequence is carried in the bit string
		Sequence child1x = (Sequence)zenvetia.core.crypto.asn1.Asn1.parse(((zenvetia.core.crypto.asn1.BitString) super.children.elementAt(1)).getContent());
		this.modulus = ((zenvetia.core.crypto.asn1.Integer) 
			((zenvetia.core.crypto.asn1.Constructed)child1x).getChildren().elementAt(0)).getBigInteger();
		child2 = (zenvetia.core.crypto.asn1.Integer) ((zenvetia.core.crypto.asn1.Constructed)child1x).getChildren().elementAt(1);
		this.publicExponent = child2.getBigInteger();
	    }
	} catch (Exception e) {
	    // Any failure inside, such as a bad cast or a missing child, is reported as this same
	    // Asn1Exception without the original exception.
	    throw new zenvetia.core.crypto.asn1.Asn1Exception(
		    "PublicKey decoding fail...");
	}
    }

    /**
     * The digest algorithm name is ignored; decoding is the same as in the one-argument
     * constructor.
     */
    public RSAPublicKey(byte[] encoded, String digestAlgorithmName)
	    throws zenvetia.core.crypto.asn1.Asn1Exception {
	this(encoded);
    }

    @Override
    public String getAlgorithm() {
	return "RSA";
    }

    @Override
    public byte[] getEncoded() {
	byte[] encoded = null;
	try {
	    encoded = new zenvetia.core.crypto.x509.SubjectPublicKeyInfo(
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
	return "X.509";
    }

    @Override
    public BigInteger getModulus() {
	return this.modulus;
    }

    @Override
    public BigInteger getPublicExponent() {
	return this.publicExponent;
    }
}
