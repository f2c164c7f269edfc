/*
 * Base64 helpers on Apache Commons Codec, with failures printed and swallowed.
 */
package com.skt.smartbill.network.session.seed;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;

import org.apache.commons.codec.binary.Base64;

/**
 * Single enum constant used as a stateless singleton.
 */
public enum EncodingUtil {
    INSTANCE;
    
    public String encodeBase64(byte[] sourceData){
		LOG.debug(">> encodeBase64"); 

		String result = "";
		try {
			result = new String(Base64.encodeBase64(sourceData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
    
    public String decodeBase64(byte[] sourceData) {
		LOG.debug(">> decodeBase64");
		String result = "";
		try {
			// Builds the String from decoded bytes with the platform default charset.
			result = new String(Base64.decodeBase64(sourceData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
    
    /**
     * Returns the raw decoded bytes, or null if decoding threw.
     */
    public byte[] decode(byte[] sourceData) {
		LOG.debug(">> decode");
		byte[] result = null;
		try {
			result = Base64.decodeBase64(sourceData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
    
}
