/*
 * Translates TLS alert description codes into readable names: a static table is filled once when
 * the class loads, and getMessage boxes the given short to look it up, so no setup call is needed
 * before use.
 */
package com.ellazo.tls;

import java.util.HashMap;
import java.util.Map;

public class AlertMessage {
	
	/**
	 * Raw map keyed by Short, so lookups must box with Short; an Integer of the same value is not
	 * equal to a Short key and would miss.
	 */
	static Map alertMsgs = new HashMap();
	
	static {
		
		// alert description code -> message
		alertMsgs.put(new Short((short) 0), "AP_close_notify");
		alertMsgs.put(new Short((short) 10), "AP_unexpected_message");
		alertMsgs.put(new Short((short) 20), "AP_bad_record_mac");
		alertMsgs.put(new Short((short) 21), "AP_decryption_failed");
		alertMsgs.put(new Short((short) 22), "AP_record_overflow");
		alertMsgs.put(new Short((short) 30), "AP_decompression_failure");
		alertMsgs.put(new Short((short) 40), "AP_handshake_failure");
		alertMsgs.put(new Short((short) 42), "AP_bad_certificate");
		alertMsgs.put(new Short((short) 43), "AP_unsupported_certificate");
		alertMsgs.put(new Short((short) 44), "AP_certificate_revoked");
		alertMsgs.put(new Short((short) 45), "AP_certificate_expired");
		alertMsgs.put(new Short((short) 46), "AP_certificate_unknown");
		alertMsgs.put(new Short((short) 47), "AP_illegal_parameter");
		alertMsgs.put(new Short((short) 48), "AP_unknown_ca");
		alertMsgs.put(new Short((short) 49), "AP_access_denied");
		alertMsgs.put(new Short((short) 50), "AP_decode_error");
		alertMsgs.put(new Short((short) 51), "AP_decrypt_error");
		alertMsgs.put(new Short((short) 60), "AP_export_restriction");
		alertMsgs.put(new Short((short) 70), "AP_protocol_version");
		alertMsgs.put(new Short((short) 71), "AP_insufficient_security");
		alertMsgs.put(new Short((short) 80), "AP_internal_error");
		alertMsgs.put(new Short((short) 90), "AP_user_canceled");
		alertMsgs.put(new Short((short) 100), "AP_no_renegotiation");
	}
	
	/**
	 * get alert message
	 * @param alertNo alert description code
	 * @return alert message, or null if the code is unknown
	 */
	public static String getMessage(short alertNo) {
		// Codes not in the table, such as 1 or 101, give null; the cast holds because only String
		// values are ever put into the map.
		return (String)alertMsgs.get(new Short(alertNo));
	}
}
