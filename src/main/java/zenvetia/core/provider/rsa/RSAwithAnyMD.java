/*
 * Base for RSA signatures over a message digest, where digest and digestAlgorithm are read here
 * but never assigned. Init obtains a PKCS#1-padded RSA cipher from a named provider, opens it with
 * the private key for signing or the public key for verifying, and resets the digest; updates then
 * feed the digest. Signing encrypts a DigestInfo built from the finished hash. Verifying decrypts
 * the signature and compares it byte for byte with a freshly built DigestInfo.
 */
package zenvetia.core.provider.rsa;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import zenvetia.core.crypto.asn1.OctetString;

public abstract class RSAwithAnyMD extends java.security.SignatureSpi {

    protected RSAPublicKey publicKey;
    protected RSAPrivateCrtKey privateKey;
    protected byte[] data;
    protected java.security.MessageDigest digest;
    protected String digestAlgorithm;
    private javax.crypto.Cipher cipher;

    @Override
    protected void engineInitSign(PrivateKey privateKey) {
	try {
	    this.cipher = javax.crypto.Cipher.getInstance("RSA/1/PKCS1Padding", "ZenveTia_advance");
	    // Mode 1 is Cipher.ENCRYPT_MODE; with PKCS#1 padding and a private key it produces the
	    // signature block.
	    this.cipher.init(1, privateKey);
	    this.digest.reset();
	} catch (Exception e) {
	    // an invalid key is passed on undeclared, any other failure as a ProviderException
	    if (e instanceof InvalidKeyException) {
		throw sneakyThrow(e);
	    }
	    throw new java.security.ProviderException(e);
	}
    }

    @Override
    protected void engineInitVerify(PublicKey publicKey) {
	try {
	    this.cipher = javax.crypto.Cipher.getInstance("RSA/1/PKCS1Padding", "ZenveTia_advance");
	    this.cipher.init(2, publicKey);
	    this.digest.reset();
	} catch (Exception e) {
	    // an invalid key is passed on undeclared, any other failure as a ProviderException
	    if (e instanceof InvalidKeyException) {
		throw sneakyThrow(e);
	    }
	    throw new java.security.ProviderException(e);
	}
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
	try {
	    byte[] in = null;
	    // With an empty digestAlgorithm the data field is used as is instead of a DigestInfo.
	    if (!digestAlgorithm.equals("")) {
		in = new DigestInfo(this.digestAlgorithm, data).encode();
	    } else {
		in = this.data;
	    }

	    return this.cipher.doFinal(in);
	} catch (Exception e) {
	    throw new SignatureException(e.toString());
	}
    }

    @Override
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
	boolean result = false;
	try {
	    // Decryption errors, such as bad padding from a wrong key, surface as SignatureException
	    // rather than a false result.
	    byte[] originalData = this.cipher.doFinal(sigBytes);
	    byte[] signedData = null;
	    if (!digestAlgorithm.equals("")) {
		signedData = new DigestInfo(this.digestAlgorithm, data).encode();
	    } else {
		signedData = this.data;
	    }
	    result = Arrays.equals(signedData, originalData);
	} catch (Exception e) {
	    throw new SignatureException(e.toString());
	}
	if (!result) {
	    return false;
	}
	return true;
    }

    @Override
    protected Object engineGetParameter(String parameter) {
	return null;
    }

    @Override
    protected void engineSetParameter(String parameter, Object value) {
    }

    @Override
    protected void engineSetParameter(AlgorithmParameterSpec algorithmParameterSpec) {
    }

    @Override
    protected void engineUpdate(byte[] b, int off, int len)
	    throws SignatureException {
	// An empty array adds nothing to the digest.
	if (b.length == 0) {
	    return;
	}
	this.digest.update(b, off, len);
    }

    @Override
    protected void engineUpdate(byte b) throws SignatureException {
	engineUpdate(new byte[]{b}, 0, 1);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	// Because T is erased, the cast is unchecked at run time. The RuntimeException return type
	// lets callers write throw sneakyThrow(e), so the compiler sees that path end.
	throw (T) thrown;
    }

    protected class DigestInfo extends zenvetia.core.crypto.asn1.Sequence {

	private String algorithm;
	private byte[] digestValue;

	protected DigestInfo(String algorithm, byte[] digestValue)
		throws zenvetia.core.crypto.asn1.Asn1Exception {
	    // digest() finishes the hash and resets the MessageDigest, so each sign or verify consumes
	    // all updates since init. The digestValue argument is stored, but the octet string holds
	    // this computed hash.
	    byte[] digest = RSAwithAnyMD.this.digest.digest();
	    this.algorithm = algorithm;
	    super.addChild(new zenvetia.core.crypto.x509.AlgorithmId(algorithm, null));
	    this.digestValue = digestValue;
	    super.addChild(new OctetString(digest));
	}

	/**
	 * Reads the hash from the octet string at index 1; algorithm stays null.
	 */
	protected DigestInfo(byte[] encoded) {
	    super.decode(encoded);
	    this.digestValue = ((OctetString) super.children.elementAt(1)).getContent();
	}

	protected byte[] getDigestValue() {
	    return this.digestValue;
	}
    }
}
