/*
 * Rewrites a compact time with an optional sign offset into yyMMddHHmmss followed by a GMT+hh:mm
 * suffix.
 */
package com.ellazo.zenvetia.asn1.x509.tsp;

public class TspUtils {

	public static String convertTime(String genTime) {
		String result = null;
		int signToken = genTime.indexOf('-') >= 0 ? genTime.indexOf('-') : genTime.indexOf('+');
		//  yyMMddHHmmssZ  ===>  GMT+00:00   signToken == -1
		if( signToken < 0 ) {
			if( genTime.length() == 11 ) genTime = genTime.substring(0, 10) + "00" + "GMT+00:00";
			else genTime = genTime.substring(0, 12) + "GMT+00:00";
			return genTime;
		}
		
		// A two-digit offset like +09 gains 00 minutes; a sign at index 10 means seconds are
		// missing, so 00 is inserted before GMT.
		if( signToken == genTime.length() - 3 ) {
			genTime = genTime + "00";
		}

		if (signToken == 10) result = genTime.substring(0, 10) + "00" + "GMT" + genTime.substring(10, 13) + ":" + genTime.substring(13, 15);
		else result = genTime.substring(0, 12) + "GMT" + genTime.substring(12, 15) + ":" + genTime.substring(15, 17);

		return result;
	}
}
