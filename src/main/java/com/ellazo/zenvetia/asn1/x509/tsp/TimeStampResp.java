/*
 * Decodes a time-stamp response. The first component becomes the status, and when a second is
 * present it is parsed as a TimeStampToken whose Base64 form and time strings are cached in
 * fields. verify then hands a request to the token's signature, digest, key-usage and nonce
 * checks.
 */
package com.ellazo.zenvetia.asn1.x509.tsp;

import com.ellazo.zenvetia.asn1.Asn1Exception;

import zenvetia.core.crypto.util.Base64Util;

/**
 * <pre>
 * TimeStampResp ::SEQUENCE{
 * status : PKIStatusInfo
 * timeStampToken:TimeStampToken OPTION
 * }
 * 
 * </pre>
 */

public class TimeStampResp 
extends com.ellazo.zenvetia.asn1.Sequence { 
	
	com.ellazo.zenvetia.asn1.Sequence seq; 
	PKIStatusInfo status;
	int statusCode;

	String timeStampTokenString;
	protected TimeStampToken timeStampToken;

	String generalizedTimeString, localTimeString;

	public TimeStampResp(byte [] buf) throws Asn1Exception 
	{ 
		seq = (com.ellazo.zenvetia.asn1.Sequence) com.ellazo.zenvetia.asn1.Asn1.decode(buf); //응답구조 
		// The status is decoded outside the try block, so its decode errors propagate as thrown,
		// while any token failure below becomes a generic Asn1Exception without its cause.
		status = new PKIStatusInfo((com.ellazo.zenvetia.asn1.Sequence) seq.getComponents( ).elementAt(0)); //접수 해결의 결과
		
		statusCode = status.getReturnCode();
		
		try {
			// With only a status component, no token is built, and the token, its string and both
			// time strings stay null.
			if (seq.getComponents().size() == 1) {
				com.ellazo.zenvetia.asn1.Sequence timeStamp = (com.ellazo.zenvetia.asn1.Sequence)seq.getComponents().elementAt(0);
			} else {
				com.ellazo.zenvetia.asn1.Sequence timeStamp = (com.ellazo.zenvetia.asn1.Sequence)seq.getComponents().elementAt(1);			//timeStampToken추출..
	
				timeStampToken = new TimeStampToken(timeStamp);
	
				timeStampTokenString = Base64Util.encode(timeStamp.encode());
	
				generalizedTimeString = timeStampToken.getGeneralizedTimeString();
				localTimeString = timeStampToken.getLocalTimeString();
			}
		} catch(Exception e) {
			throw new Asn1Exception("TimeStampToken decode fail...");
		}
	} 
	
	public String getErrorMsg() { return timeStampToken == null ? null : timeStampToken.getErrorMsg(); }	
	public String getGeneralizedTimeString() { return generalizedTimeString; }
	public String getLocalTimeString() { return localTimeString; }	
	public int getStatusCode() { return statusCode; }
	public TimeStampToken getTimeStampToken() { return timeStampToken; }
	public String getTimeStampTokenString() { return timeStampTokenString; }
	
	/**
	 * timeStampToken 검증..
	 * @param req
	 * @return 검증성공 : true,, 검증실패 : false
	 */
	public boolean verify(TimeStampReq req) { 
		// Without a token there is nothing to check against the request's digest and nonce, so
		// verification fails.
		if (timeStampToken == null) {
			return false;
		}
		return timeStampToken.verifyTSP(req);
	}
	
}
