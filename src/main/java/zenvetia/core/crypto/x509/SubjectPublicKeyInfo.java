/*
 * Holds a public key as an ASN.1 sequence of an algorithm identifier followed by a BIT STRING with
 * the encoded key, either built from those two parts or parsed from an existing Sequence or from
 * raw bytes.
 */
package zenvetia.core.crypto.x509;

import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.BitString;
import zenvetia.core.crypto.asn1.Sequence;

public class SubjectPublicKeyInfo extends Sequence{

	private AlgorithmId algorithmId;
	private byte[] encodedKey;
	
	public SubjectPublicKeyInfo(AlgorithmId algorithmId,byte[] encodedKey)
	{
		this.algorithmId = algorithmId;
		addChild(algorithmId);//1
		this.encodedKey = encodedKey;
		addChild(new BitString(encodedKey));//2
	}
	
	public SubjectPublicKeyInfo(Object info) throws Asn1Exception
	{
		if(!(info instanceof Sequence))
			throw new Asn1Exception("Bad SubjectPublicKeyInfo info");
		Sequence s = (Sequence)info;
		this.decode(s.getEncoded());
		// The child list is taken from the given sequence, so the algorithm and key are read from
		// that parsed tree.
		this.children = s.getChildren();
		algorithmId = new AlgorithmId(children.elementAt(0));
		BitString bs = (BitString)children.elementAt(1);
		encodedKey = bs.getContent();
	}
	
	public SubjectPublicKeyInfo(byte[] info) throws Asn1Exception
	{
		// Any failure, such as a missing child or a second element that is not a BIT STRING, is
		// reported as an Asn1Exception with a fixed message.
		try
		{
			this.decode(info);
			algorithmId = new AlgorithmId(((Sequence)children.elementAt(0)).getEncoded());
			BitString bs = (BitString)children.elementAt(1);
			encodedKey = bs.getContent();
		}catch(Exception e){throw new Asn1Exception("Failed in SubjectPublicKeyInfo decoding.");}
	}
	
	public AlgorithmId getAlgorithmId(){return algorithmId;}
	
	public byte[] getEncodedKey(){return encodedKey;}
}
