/*
 * Parses a DER EncryptedPrivateKeyInfo with the inherited decode, then copies its two children
 * into final fields. The first child is rebuilt as an AlgorithmId, and the content of the OCTET
 * STRING child becomes the ciphertext. The constructor is the only way to set these fields.
 */
package zenvetia.core.crypto.pkcs;

import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.AlgorithmId;

/**
 * PKCS#8 EncryptedPrivateKeyInfo ::= SEQUENCE { encryptionAlgorithm AlgorithmIdentifier,
 * encryptedData OCTET STRING }, read from its DER encoding.
 */
public class EncryptedPrivateKeyInfo extends Sequence {
	private final AlgorithmId encryptionAlgorithm;
	private final byte[] encryptedData;

	public EncryptedPrivateKeyInfo(byte[] encoded) {
		decode(encoded);
		// children must already be filled by decode, so this line has to come after it.
		encryptionAlgorithm = new AlgorithmId(children.elementAt(0));
		encryptedData = ((OctetString) children.elementAt(1)).getContent();
	}

	public AlgorithmId getEncryptionAlgorithm() {
		return encryptionAlgorithm;
	}

	public byte[] getEncryptedData() {
		return encryptedData;
	}
}
