package com.skt.smartbill.utillity;

import com.skt.smartbill.trace.CLOG;

import org.json.JSONObject;

/**
 * 데이터 송/수신 시 처리하는 JSON Parser <br>
 * 
 */
public class SB_JSONParser {

	/**
	 * JSON을 파싱하여 문자열을 반환한다. <br>
	 *
	 * @param onJObj
	 *            - 데이터를 읽을 JSONObject 객체
	 * @param onKey
	 *            - JSON 에서 사용중인 Key
	 * @return onKey 에 해당하는 데이터 문자열
	 */
	public static String parseJSON(JSONObject onJObj, String onKey) {
		CLOG.info(">> parseJSON()");
		CLOG.info("++ jsonObject : [%s]", onJObj);
		CLOG.info("++ key : [%s]", onKey);
		// Returns null for a null object, a blank key or a missing key; errors are only logged.
		// The key is checked trimmed but looked up as given.
		String l_strRslt = null;
		try {
			if (onJObj == null) {
				throw new Exception("##### invalid JSONObject !! #####");
			}

			if (onKey != null && onKey.trim().length() >= 1) {
				l_strRslt = onJObj.getString(onKey);
			} else {
				throw new Exception("##### invalid key !! #####");
			}
		} catch (Exception e) {
			CLOG.error(e);
		}

		return l_strRslt;
	}
}
