/*
 * Builds a signature-based CRMF proof of possession for an RSA key pair. generateProofOfPossession
 * assembles the signing input from a sender name and the public key. It has doSign sign that
 * input's DER encoding with the private key, then packs the algorithm identifier, the signature
 * and the input into a POPOSigningKey tagged [1]. Both methods choose SHA-256 or SHA-1 from the
 * modulus size, so the identifier written matches the signature made.
 */
package com.sg.welleza.api.crmf.impl;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.crmf.POPOSigningKey;
import org.bouncycastle.asn1.crmf.POPOSigningKeyInput;
import org.bouncycastle.asn1.crmf.ProofOfPossession;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGKeyPair;

import java.io.IOException;

public class RequestFactoryUtils {
	
	public static ProofOfPossession generateProofOfPossession(SGKeyPair keyPair) throws SGCryptoException, IOException {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		// Sender name under implicit tag 0, the first choice of the signing input's authentication
		// field.
		vector.add(new DERTaggedObject(false, 0, new GeneralName(1, " ")));
		// The key's encoding is parsed back into an ASN.1 object so it can be placed in the
		// sequence as it stands.
		vector.add(ASN1Object.fromByteArray(keyPair.getPublic().getEncoded()));
		
		POPOSigningKeyInput poposki = POPOSigningKeyInput.getInstance(new DERSequence(vector));
		vector = new ASN1EncodableVector();
		vector.add(new DERTaggedObject(false, 0, poposki));
		String sigAlg = null;
		// The public key must be the zenvetia RSA type, or this cast throws ClassCastException.
		// Moduli above 1024 bits get the SHA-256 identifier and all others SHA-1, the same split
		// doSign uses.
		if( ((zenvetia.core.provider.rsa.RSAPublicKey)keyPair.getPublic() ).getModulus().bitLength() > 1024)
			sigAlg = "1.2.840.113549.1.1.11";	/* sha256withrsa */
		else
			sigAlg = "1.2.840.113549.1.1.5";	/* sha1withrsa */
		vector.add(new AlgorithmIdentifier(sigAlg));
		// The signature covers the DER encoding of the signing input alone, not the tag-0 wrapper
		// it sits in within this sequence.
		vector.add(new DERBitString(doSign(keyPair, poposki.getDEREncoded())));
		
		POPOSigningKey poposk = POPOSigningKey.getInstance(new DERSequence(vector));
		return ProofOfPossession.getInstance(new DERTaggedObject(false, 1, poposk));
	}

	public static byte[] doSign(SGKeyPair keypair, byte[] data) throws SGCryptoException {
		SGSigner signer;
		String sigAlg = null;
		if( ((zenvetia.core.provider.rsa.RSAPublicKey)keypair.getPublic() ).getModulus().bitLength() > 1024)
			sigAlg = "SHA256withRSA";
		else
			sigAlg = "SHA1withRSA";

		signer = new SGSigner(sigAlg);
		signer.init(keypair.getPrivate());
		signer.update(data);
		return signer.sign();
	}

}
