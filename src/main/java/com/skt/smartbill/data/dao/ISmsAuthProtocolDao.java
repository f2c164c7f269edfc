/*
 * Defines the request/response pairs for SMS authentication: asking for a code for a phone number
 * and checking a code entered by the user. Each request's generateUrl turns a relative endpoint
 * into a full URL with SB_Util.makeSBFullUrl and collects the non-null fields into a map under its
 * enclosing class's key constants. It then appends the string SB_Util.makeParameterString builds
 * from that map after a '?'. The responses add no fields to ResponseDao.
 */
package com.skt.smartbill.data.dao;

import android.text.TextUtils;

import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.HashMap;
import java.util.Map;

public interface ISmsAuthProtocolDao extends SB_ProtocolDao {
	
	/**
	 * These paths are relative and are resolved by SB_Util.makeSBFullUrl when each request builds
	 * its URL.
	 */
	String URL_REQUEST_SMS_CODE						= "/appAuth/requestNewSmsCode.sf";
	String URL_REQUEST_SMS_CHECK					= "/appAuth/checkNewSmsCode.sf";
	
	static public class GetAuthCode {
		/**
		 * The key constants sit on the enclosing class, not the request, so any code can refer to
		 * them as GetAuthCode.MDN and so on.
		 */
		public static final String MDN					= "MDN";
		public static final String COMM_TP					= "COMM_TP";
		public static final String OS_TYPE					= "OS_TYPE";
		public static final String CUST_APP_VERSION		= "CUST_APP_VERSION";
		
		static public class RequestGetAuthCode extends RequestDao{
			public String mdn;
			public String commTp;
			public String osType;
			public String appVer;

			@Override
			public String generateUrl() {
				CLOG.info(">> RequestGetAuthCode::generateUrl()");
				// Unlike the payment requests, the URL is built in a local variable, so the
				// inherited url field is not assigned here.
				String url = SB_Util.makeSBFullUrl(URL_REQUEST_SMS_CODE);
				
				// HashMap keeps no fixed order, so the order of the parameters in the query string
				// is not guaranteed.
				Map<String, String> params = new HashMap<String, String>();
				// Only null is skipped; an empty or blank string still goes into the map, whereas
				// the payment requests drop blank values.
				if (mdn != null) {
					params.put(MDN, mdn);
				}
				if (commTp != null) {
					params.put(COMM_TP, commTp);
				}
				if (appVer != null) {
					params.put(CUST_APP_VERSION, appVer);
				}
				if (osType != null) {
					params.put(OS_TYPE, osType);
				}
				String paramValue = SB_Util.makeParameterString(params);
				// The '?' is added only when the parameter string is non-empty, so with every
				// field null the bare endpoint URL is returned.
				if (!TextUtils.isEmpty(paramValue)) {
					url += "?" + paramValue;
				}
				
				return url;
			}
		}
		
		static public class ResponseGetAuthCode extends ResponseDao{
		}
	}
	
	static public class CheckAuthCode {
		public static final String MDN						= "MDN";
		public static final String AUTH_CD					= "AUTH_CD";
		public static final String OS_TP					= "OS_TP";
		public static final String OS_VERION				= "OS_VERION";
		public static final String MODEL_NM				= "MODEL_NM";
		
		static public class RequestCheckAuthCode extends RequestDao{
			
			public String mdn;
			public String authCd;
			/**
			 * This request sends the OS type under OS_TP, while GetAuthCode uses OS_TYPE, so the
			 * keys must not be swapped between the two.
			 */
			public String osTp;
			public String osVersion;
			public String modelNm;
			
			@Override
			public String generateUrl() {
				CLOG.info(">> CheckAuthCode::generateUrl()");
				String url = SB_Util.makeSBFullUrl(URL_REQUEST_SMS_CHECK);
				
				Map<String, String> params = new HashMap<String, String>();
				if (mdn != null) {
					params.put(MDN, mdn);
				}
				if (authCd != null) {
					params.put(AUTH_CD, authCd);
				}
				if (osTp != null) {
					params.put(OS_TP, osTp);
				}
				if (osVersion != null) {
					// osVersion is sent under the OS_VERION key exactly as the constant spells it.
					params.put(OS_VERION, osVersion);
				}
				if (modelNm != null) {
					params.put(MODEL_NM, modelNm);
				}
				String paramValue = SB_Util.makeParameterString(params);
				if (!TextUtils.isEmpty(paramValue)) {
					url += "?" + paramValue;
				}
				
				return url;
			}
			
		}
		
		static public class ResponseCheckAuthCode extends ResponseDao{
		}
	}

}
