/*
 * Models an encrypted private key as an algorithm identifier followed by an octet string, built
 * either from parts or by decoding. Decoding accepts two layouts. When the algorithm OID is PBES2,
 * decoding also parses the PBES2 parameters so that getAlgorithmIdPBES2 can return them; otherwise
 * that getter returns null.
 */
package com.ellazo.zenvetia.asn1.pkcs;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;

/**
 * EncryptedPrivateKeyInfo 를 나타내기 위한 Class.
 */
public class EncryptedPrivateKeyInfo extends Sequence
{
	private AlgorithmId encAlgo;
	private byte[] encryptedKey;
	private AlgorithmIdPBES2 pbes2;

	public EncryptedPrivateKeyInfo(AlgorithmId aEncAlgo, byte[] encryptedData)
	{
		encAlgo = aEncAlgo;
		addComponent(encAlgo);

		encryptedKey = encryptedData;
		addComponent(new OctetString(encryptedKey));
	}

	public EncryptedPrivateKeyInfo(byte[] encodedData) throws Asn1Exception, ClassCastException
	{
		doDecode(encodedData);

		try
		{
			// With three elements, the algorithm and key sit at positions 1 and 2; any other count
			// reads positions 0 and 1.
			if (components.size() == 3) {
				encAlgo = new AlgorithmId(((Sequence)components.elementAt(1)).encode());
				encryptedKey = ((OctetString)components.elementAt(2)).getBytes();
			}
			else {
				encAlgo = new AlgorithmId(((Sequence)components.elementAt(0)).encode());
				encryptedKey = ((OctetString)components.elementAt(1)).getBytes();
			}
			// PBES2
			if(encAlgo.getOid().equals("1.2.840.113549.1.5.13")) {
				pbes2 = new AlgorithmIdPBES2(encodedData);
			}
		}
		catch(Exception e)
		{
			// Asn1Exception and unchecked exceptions are rethrown unchanged; any other checked
			// exception is wrapped in IllegalArgumentException.
			e.printStackTrace();
			if (e instanceof Asn1Exception)
				throw (Asn1Exception)e;
			if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			throw new IllegalArgumentException(e);
		}
	}

	public AlgorithmIdPBES2 getAlgorithmIdPBES2() {
		return this.pbes2;
	}

	public byte[] getEncryptedKey()
	{
		return encryptedKey;
	}

	public AlgorithmId getEncryptionAlgorithm()
	{
		return encAlgo;
	}
}
