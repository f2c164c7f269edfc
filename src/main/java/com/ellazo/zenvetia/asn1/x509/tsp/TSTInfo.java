/*
 * Decodes a DER time-stamp info structure into plain fields. The constructor reads fixed positions
 * of the outer sequence once, and the getters only return or reformat what it stored.
 * TimeStampToken builds one from the signed content, then compares its hash bytes and nonce
 * against a TimeStampReq.
 */
package com.ellazo.zenvetia.asn1.x509.tsp;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.GeneralizedTime;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TSTInfo {
	
	private int version = 0;
	private String genTime;
	private byte[] nonse;
	private AlgorithmId hashAId;
	private byte[] hashedBytes;
	private int serialNumber;
	
	public TSTInfo(byte []tstInfoData) throws Asn1Exception {
		
		// Components are read by position, so a missing element or a different type at positions
		// 0, 3, 4, 5 or 6 fails with an index or cast exception rather than an Asn1Exception.
		Sequence sequenceTemp = (Sequence) Asn1.decode(tstInfoData);	//TSTInfo
		
		com.ellazo.zenvetia.asn1.Integer intVersion = (com.ellazo.zenvetia.asn1.Integer) sequenceTemp.getComponents().elementAt(0);	//version
		version = intVersion.getInt();
		
		Sequence timeSequence = (Sequence) sequenceTemp.getComponents().elementAt(3);
		GeneralizedTime timeTemp = (GeneralizedTime) timeSequence.getComponents().elementAt(0);	//generalizedTime
		
		//String 형식의 시간 정보 (string의 길이에 따라 GMT+09:00의 위치가 변함.)
		genTime = new String(timeTemp.getBytes());
		
		Primitive primitiveTmp = (Primitive) sequenceTemp.getComponents().elementAt(4);	//nonce
		nonse = primitiveTmp.getBytes();
		
		// Position 5 holds the algorithm identifier and the hashed message in one explicit
		// wrapper; hashedBytes is what verifyTSP compares with the request digest.
		Explicit explicitTmp = (Explicit) sequenceTemp.getComponents().elementAt(5);	//hashAId, hashedMessage
		hashAId = new AlgorithmId((Asn1)explicitTmp.getComponents().elementAt(0));
		
		OctetString hashedMessage = (OctetString) explicitTmp.getComponents().elementAt(1);
		hashedBytes = hashedMessage.getBytes();
		
		Primitive primitive = (Primitive) sequenceTemp.getComponents().elementAt(6);	//serial number
		byte[] serialBytes = primitive.getBytes();
		// The bytes are read as an unsigned value and intValue keeps only the low 32 bits, so
		// serial bytes 01 00 00 00 05 give 5.
		serialNumber = new BigInteger(1,serialBytes).intValue();
		
	}
	
	public static void main(String[] args) {
	}
	
	public String getGeneralizedTimeString() {return genTime;}
	
	public AlgorithmId getHashAlgorithm() { return hashAId; }
	
	public byte[] getHashedBytes() { return hashedBytes; }
	
	public String getLocalTimeString() {
		Date localDate = null;
		SimpleDateFormat tspDateFormat = new SimpleDateFormat("yyMMddHHmmss");
		
		try {
			localDate = tspDateFormat.parse(TspUtils.convertTime(genTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return tspDateFormat.format(localDate);
	}
	public byte[] getNonce() { return nonse; }
	
	public int getSerialNumber() { return serialNumber; }
	
	public String getTimeString() {
		// Adding 90000 raises the HH digits of yyyyMMddHHmmss by nine, so hour 03 becomes 12.
		long lTime = Long.parseLong(genTime.substring(0, 14));	//yyyyMMddHHmmss
		lTime += 90000;
		return lTime + "";
	}
	
	public int getVersion() { return version; }

	
}
