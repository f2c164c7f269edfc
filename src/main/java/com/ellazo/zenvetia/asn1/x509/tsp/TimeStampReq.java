/*
 * Builds a time-stamp request as a DER sequence of version, a context-tagged random nonce, a
 * tagged SHA-1 message imprint and a tagged extensions block, added in that order. Both
 * constructors keep the nonce and digest in fields so TimeStampToken.verifyTSP can later match the
 * response against them. They differ only in whether they hash the text themselves or take a ready
 * digest, and in the extension value.
 */
package com.ellazo.zenvetia.asn1.x509.tsp;

import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.ellazo.zenvetia.asn1.x509.Extension;
import com.ellazo.zenvetia.asn1.x509.Extensions;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGRandom;

import java.math.BigInteger;
import java.util.Vector;

/**
 * <pre>
 * TimeStampReq ::SEQUENCE{
 * version
 * nonce : INTEGER [1]
 * messageImprint : [2] { hashAlgorithm, hashedMessage }
 * extensions : [3] Extensions
 * }
 * 
 * MessgaeImprint &#8810 SEQUENCE{
 * hashAlgorithm : AlgorithmIdentifier,
 * 타임 스탬프의 값의 적용이 요청되는 데이터의 해쉬 값    
 * hashedMessage OCTETSTRING
 * }
 * 
 * 
 * </pre>
 */

public class TimeStampReq extends Sequence {
	int version = 0;
	private Extensions ext;
	private byte[] nonce;
	private byte[] hashedBytes;
	
	public TimeStampReq(String orgData) throws Exception { 
		
		//version
		addComponent(new com.ellazo.zenvetia.asn1.Integer(version));
		
		//nonce 
		//동일 Time Stamp Request 의 Replay 식별
		nonce = SGRandom.generateRandom(4);
		// Clearing the top bit keeps the BigInteger positive, and setting bit 0 makes the first
		// byte nonzero. The four bytes therefore stay the integer's full minimal encoding and
		// match the nonce bytes later read from TSTInfo; for example, a first byte of 0xA4 becomes
		// 0x25.
		nonce[0] = (byte) ((nonce[0] & 0x7F) | 0x01);
		com.ellazo.zenvetia.asn1.Integer nonceInt = new com.ellazo.zenvetia.asn1.Integer(new BigInteger(nonce));
		nonceInt.setTagNumber(1);
		// (byte) -128 is 0x80, the context-specific tag class, giving the nonce tag [1].
		nonceInt.setTagClass((byte) -128);
		addComponent(nonceInt);
		
		//MessageImprint
		Explicit messageImprintExp = new Explicit();			//explicit 감싸기
		
		AlgorithmId hashAlgorithm = new AlgorithmId("1.3.14.3.2.26",false);	// sha1
		
		//orgData <- 데이터입력부분
		SGMessageDigest digest = new SGMessageDigest("SHA1");
		// String.getBytes uses the platform default charset, so the same text can hash differently
		// on machines with different defaults.
		byte []temp = orgData.getBytes();
		digest.update(temp);
		hashedBytes = digest.digest();

		OctetString hashedMessage = new OctetString(hashedBytes);
		messageImprintExp.addComponent(hashAlgorithm);
		messageImprintExp.addComponent(hashedMessage);
		
		messageImprintExp.setTagNumber(2);
		messageImprintExp.setTagClass((byte) -128);
		
		addComponent(messageImprintExp);
		
		//extensions
		Extension extension = new Extension("2.5.4.4", "TSA_PASSWORD_PLACEHOLDER".getBytes());
		
		Vector vextension = new Vector();
		vextension.add(extension);
		
		// A single extension wrapped in explicit tag [3]; the first constructor puts a fixed
		// literal in its value, the second the cert text.
		Extensions exts = new Extensions(vextension);
		Explicit expl = new Explicit();
		expl.addComponent(exts);
		expl.setTagNumber(3);
		expl.setTagClass((byte) -128);
		addComponent(expl);
		
	}
	
	
	public TimeStampReq(byte []orgHashData, String cert) throws Exception { 
		
		//version
		addComponent(new com.ellazo.zenvetia.asn1.Integer(version));
		
		//nonce 
		//동일 Time Stamp Request 의 Replay 식별
		nonce = SGRandom.generateRandom(4);
		nonce[0] = (byte) ((nonce[0] & 0x7F) | 0x01);
		com.ellazo.zenvetia.asn1.Integer nonceInt = new com.ellazo.zenvetia.asn1.Integer(new BigInteger(nonce));
		nonceInt.setTagNumber(1);
		nonceInt.setTagClass((byte) -128);
		addComponent(nonceInt);
		
		//MessageImprint
		Explicit messageImprintExp = new Explicit();			//explicit 감싸기
		AlgorithmId hashAlgorithm = new AlgorithmId("1.3.14.3.2.26",false);	// sha1
		
		// The digest is stored without a copy, so later changes to the caller's array also change
		// what verifyTSP compares.
		hashedBytes = orgHashData;
		OctetString hashedMessage = new OctetString(orgHashData);
		messageImprintExp.addComponent(hashAlgorithm);
		messageImprintExp.addComponent(hashedMessage);
		
		messageImprintExp.setTagNumber(2);
		messageImprintExp.setTagClass((byte) -128);
		
		addComponent(messageImprintExp);
		
		//extensions
		Extension extension = new Extension("2.5.4.4", cert.getBytes());
		Vector extList = new Vector();
		extList.add(extension);
		
		Extensions exts = new Extensions(extList);
		Explicit expl = new Explicit();
		expl.addComponent(exts);
		expl.setTagNumber(3);
		expl.setTagClass((byte) -128);
		addComponent(expl);
		
	}
	public byte[] getHashedBytes() { return hashedBytes; }

	public byte[] getNonce() { return nonce; }
	
}
