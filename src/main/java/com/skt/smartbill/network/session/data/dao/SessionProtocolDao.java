/*
 * Builds the GET URLs for a phone-number authentication exchange and declares the response holders
 * for its results. Each step has an SKTB and an SBPP request class. The two differ in base host,
 * endpoint path and some key names. A caller fills a request's public fields and then calls
 * generateUrl(), which concatenates the host, the path constant declared here and one "KEY=value"
 * pair for each field that is set. Responses are plain field holders extending ResponseDao, and
 * nothing in this file fills them.
 */
package com.skt.smartbill.network.session.data.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.skt.smartbill.trace.CLOG;

/**
 * Interface fields are implicitly public static final and nested classes are implicitly static, so
 * a caller writes e.g. new SessionProtocolDao.SMSConfirm.RequestSMSConfirm_SKTB() with no outer
 * instance.
 */
public interface SessionProtocolDao extends Session_ProtocolDao
{
	// 서버 파라미터 상수
	String MDN 						= "MDN";
	
	String SKTB_SESS_AUTH_KEY 		= "SKTB_SESS_AUTH_KEY";		// MDN이 SKTB인 경우
	String SKTB_MDN_AUTH_KEY 		= "SKTB_MDN_AUTH_KEY";			// MDN이 SKTB인 경우
	String SBPP_SESS_AUTH_KEY 		= "SBPP_SESS_AUTH_KEY";			// MDN이 SBPP인 경우
	String SBPP_MDN_AUTH_KEY 		= "SBPP_MDN_AUTH_KEY";			// MDN이 SBPP인 경우
	
	/**
	 * Query key for the mdn_key field in the WithChannel MDN requests and in both SessionConfirm
	 * requests.
	 */
	String MDN_AUTH_KEY 			= "MDN_AUTH_KEY";				// MDN key
	
	String CHANNEL 					= "CHANNEL";					// Channel서버에 등록된 SMS, 푸시 수신 식별자
	/**
	 * Sent only by the SBPP SMS request, always with the value "A"; the MDN confirm requests send
	 * their own OS_TP key instead.
	 */
	String OS_TYPE 					= "OS_TYPE";					// A(안드로이드)
	String APP_VER 					= "APP_VER";					// SKTB,SKTBC 앱 버전
	/**
	 * The SBPP SMS request sends its appVer under this key, while the SKTB SMS request uses
	 * APP_VER.
	 */
	String CUST_APP_VERSION 		= "CUST_APP_VERSION";			// SBPP 앱 버전
	String RESULT_CODE				= "RESULT_CODE";
	String RESULT_MSG				= "RESULT_MSG";
	
	/**
	 * Filled from comm_tp by both SMS requests.
	 */
	String COMM_TP					= "COMM_TP";
	// 난수키를 요청한다.(SBPP 전용)
	String URL_SBPP_SessionConfirm 		= "/appAuth/requestSessAuthKey.sf?";
	// 난수키 요청 이후 MDN에 SMS 를 발송한다.(SBPP 전용)
	String URL_SBPP_SMSConfirm     		= "/appAuth/requestSmsCode.sf?";
	// SMS 인증을 체크한다.(SBPP 전용)
	String URL_SBPP_MDNConfirm     		= "/appAuth/checkSmsCode.sf?";
	// SMS 인증을 Channel key 를 포함하여 요청한다.(SBPP 전용)
	String URL_SBPP_MDNConfirmWithChannel  = "/appAuth/requestMdnAuthKey.sf?";
	

	// 난수키를 요청한다.(SKTB 전용)
	String URL_SKTB_SessionConfirm   		= "/WSI/auth/requestSessAuthKey.sf?";
	// 난수키 요청 이후 MDN에 SMS 를 발송한다.(SKTB 전용)
	String URL_SKTB_SMSConfirm       		= "/WSI/auth/requestSmsCode.sf?";
	// SMS 인증을 체크한다.(SKTB 전용)
	String URL_SKTB_MDNConfirm       		= "/WSI/auth/checkSmsCode.sf?";
	// SMS 인증을 Channel key 를 포함하여 요청한다.(SKTB 전용)
	String URL_SKTB_MDNConfirmWithChannel  	= "/WSI/auth/requestMdnAuthKey.sf?";
	
	String URL_SUB                         	= "/WSI/amulif4/GetParam.jsp?";
	
	/**
	 * Groups the SMS-send request pair with its response. The two requests differ in host, path,
	 * the app-version key name and the trailing OS_TYPE pair.
	 */
	class SMSConfirm {
		/********************************************************************************
		 * [STEP 1] 문자메시지를 요청한다.
		 ********************************************************************************/
		public static class ResponseSMSConfirm extends ResponseDao
		{
			// 아직은 파라미터로 넘어오는게 없음.
		}
		
		public static class RequestSMSConfirm_SKTB extends RequestDao
		{
			public String mdn  = null;
			public String comm_tp = null;       				// SMS_DROM_MSG
			public String appVer  = null;
			/**
			 * Both this final field and isSBPP() are constant per class, but only the method is
			 * declared on RequestDao, so code holding a RequestDao reference must call the method.
			 */
			public final boolean isSBPP = false;
			public boolean isSBPP() {
				return false;
			}
			
			/**
			 * Starts from the SKTB host plus a path ending in "?", then appends each non-blank
			 * value in a fixed order as "KEY=value&", with APP_VER last and no "&" after it; e.g.
			 * mdn="123", blank comm_tp and appVer="1.0" give
			 * "…/WSI/auth/requestSmsCode.sf?MDN=123&APP_VER=1.0".
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestMDNConfirm::generateUrl()");
				String url = "https://billing-a.example";
				url += SessionProtocolDao.URL_SKTB_SMSConfirm;		// URL을 초기화한다.

				// trim() is used only for the emptiness test; the value itself is appended
				// untrimmed and unencoded, so it must already be query-safe.
				if (mdn != null && mdn.trim().length() > 0) {
					url += SessionProtocolDao.MDN + "=" + mdn + "&";
				}

				if (comm_tp != null && comm_tp.trim().length() > 0) {
					url += SessionProtocolDao.COMM_TP + "=" + comm_tp + "&";
				}
				
				// TextUtils.isEmpty rejects only null and "", so a whitespace-only appVer is still
				// appended, unlike the trim-based checks above.
				if (!TextUtils.isEmpty(appVer)) {
					url += SessionProtocolDao.APP_VER + "=" + appVer;
				}
				return url;
			}
		}
		
		/**
		 * Same shape as the SKTB request, but against the SBPP host and path, with
		 * CUST_APP_VERSION as the version key.
		 */
		public static class RequestSMSConfirm_SBPP extends RequestDao
		{
			public String mdn  = null;
			public String comm_tp = null;       				// SMS_DROM_MSG
			public String appVer  = null;
			public final boolean isSBPP = true;
			public boolean isSBPP() {
				return true;
			}

			@Override
			public String generateUrl() {
				CLOG.info(">> RequestMDNConfirm::generateUrl()");
				String url = "https://billing-b.example/m";
				url += SessionProtocolDao.URL_SBPP_SMSConfirm;		// URL을 초기화한다.
				
				if (mdn != null && mdn.trim().length() > 0) {
					url += SessionProtocolDao.MDN + "=" + mdn + "&";
				}

				if (comm_tp != null && comm_tp.trim().length() > 0) {
					url += SessionProtocolDao.COMM_TP + "=" + comm_tp + "&";
				}
				
				if (!TextUtils.isEmpty(appVer)) {
					url += SessionProtocolDao.CUST_APP_VERSION + "=" + appVer + "&";
				}

				// Appended unconditionally, so every SBPP SMS URL ends with this pair; e.g.
				// mdn="123" alone gives "…/appAuth/requestSmsCode.sf?MDN=123&OS_TYPE=A".
				url += SessionProtocolDao.OS_TYPE + "=" + "A";
				
				return url;
			}
		}
	}
	
	/**
	 * Groups the SMS-code check requests, with and without a channel key, and their responses.
	 * Each response keeps separate SKTB and SBPP key pairs.
	 */
	class MDNConfirm {
		/********************************************************************************
		 * [STEP 2] 인증을 체크한다.
		 ********************************************************************************/
		public static class ResponseMDNConfirm extends ResponseDao
		{
			// 아래는 예시이다..
			public String session_key_sktb 	= null;       // "kfjksdfkjhsekf3hdasf"
			public String mdn_key_sktb     	= null;       // "kfjksdfkjhsekf3hdasf"
			public String session_key_sbpp 	= null;       // "kfjksdfkjhsekf3hdasf"
			public String mdn_key_sbpp     	= null;       // "kfjksdfkjhsekf3hdasf"
		}
		
		public static class RequestMDNConfirm_SKTB extends RequestDao
		{
			/**
			 * These per-instance final key names are the literal query keys, and OS_VERION is sent
			 * to the server spelled exactly as written.
			 */
			public final String AUTH_CD   = "AUTH_CD"; 			// 3825
			public final String OS_TP     = "OS_TP";			// "A" (OS 유형: A(Android 앱용) / I(iOS 앱용) )
			public final String OS_VERION = "OS_VERION";		// "Android" (OS 버전)
			public final String MODEL_NM  = "MODEL_NM";			// "Google Nexus 5" (Mobile Device Model명)
			
			public String mdn  = null;
			public String auth_cd = null;   // "3925"
			public String os_tp = null;     // "A"
			public String os_version = null;// "Android"
			public String model_nm = null;  // "Google Nexus 5"
			public final boolean isSBPP = false;
			public boolean isSBPP() {
				return false;
			}
			
			/**
			 * Appends MDN, AUTH_CD, OS_TP, OS_VERION and MODEL_NM in that order, each only when
			 * non-blank. Every pair but MODEL_NM carries a trailing "&".
			 */
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestMDNConfirm::generateUrl()");
				String url = "https://billing-a.example";
				url += SessionProtocolDao.URL_SKTB_MDNConfirm;		// URL을 초기화한다.

				if (mdn != null && mdn.trim().length() > 0) {
					url += SessionProtocolDao.MDN + "=" + mdn + "&";
				}
				if (auth_cd != null && auth_cd.trim().length() > 0) {
					url += AUTH_CD + "=" + auth_cd + "&";
				}
				if (os_tp != null && os_tp.trim().length() > 0) {
					url += OS_TP + "=" + os_tp + "&";
				}
				if (os_version != null && os_version.trim().length() > 0) {
					url += OS_VERION + "=" + os_version + "&";
				}
				if (model_nm != null && model_nm.trim().length() > 0) {
					// Only the model name goes through Uri.encode, so "Google Nexus 5" becomes
					// "Google%20Nexus%205"; the other values are inserted raw.
					url += MODEL_NM + "=" + Uri.encode(model_nm);
				}
				return url;
			}
		}

		/**
		 * Identical to the SKTB check except for the SBPP host and path.
		 */
		public static class RequestMDNConfirm_SBPP extends RequestDao
		{
			public final String AUTH_CD   = "AUTH_CD"; 		// 3825
			public final String OS_TP     = "OS_TP";			// "A" (OS 유형: A(Android 앱용) / I(iOS 앱용) )
			public final String OS_VERION = "OS_VERION";		// "Android" (OS 버전)
			public final String MODEL_NM  = "MODEL_NM";			// "Google Nexus 5" (Mobile Device Model명)
			
			public String mdn  = null;
			public String auth_cd = null;   // "3925"
			public String os_tp = null;     // "A"
			public String os_version = null;// "Android"
			public String model_nm = null;  // "Google Nexus 5"
			public final boolean isSBPP = true;
			public boolean isSBPP() {
				return true;
			}
			
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestMDNConfirm::generateUrl()");
				String url = "https://billing-b.example/m";
				url += SessionProtocolDao.URL_SBPP_MDNConfirm;		// URL을 초기화한다.

				if (mdn != null && mdn.trim().length() > 0) {
					url += SessionProtocolDao.MDN + "=" + mdn + "&";
				}
				if (auth_cd != null && auth_cd.trim().length() > 0) {
					url += AUTH_CD + "=" + auth_cd + "&";
				}
				if (os_tp != null && os_tp.trim().length() > 0) {
					url += OS_TP + "=" + os_tp + "&";
				}
				if (os_version != null && os_version.trim().length() > 0) {
					url += OS_VERION + "=" + os_version + "&";
				}
				if (model_nm != null && model_nm.trim().length() > 0) {
					url += MODEL_NM + "=" + Uri.encode(model_nm);
				}
				return url;
			}
		}
		
		
		
		/********************************************************************************
		 * [STEP 2] 인증을 채널키를 포함하여 체크한다.
		 ********************************************************************************/
		public static class ResponseMDNConfirm_WithChannel extends ResponseDao
		{
			// 아래는 예시이다..
			public String session_key_sktb 	= null;       // "kfjksdfkjhsekf3hdasf"
			public String mdn_key_sktb     	= null;       // "kfjksdfkjhsekf3hdasf"
			public String session_key_sbpp 	= null;       // "kfjksdfkjhsekf3hdasf"
			public String mdn_key_sbpp     	= null;       // "kfjksdfkjhsekf3hdasf"
		}

		/**
		 * Adds MDN_AUTH_KEY from mdn_key after MDN, and a final CHANNEL pair from channel_key.
		 * MODEL_NM therefore now ends with "&".
		 */
		public static class RequestMDNConfirm_SKTBWithChannel extends RequestDao
		{
			public final String AUTH_CD   = "AUTH_CD"; 		 // 3825
			public final String OS_TP     = "OS_TP";		 // "A" (OS 유형: A(Android 앱용) / I(iOS 앱용) )
			public final String OS_VERION = "OS_VERION";	 // "Android" (OS 버전)
			public final String MODEL_NM  = "MODEL_NM";		 // "Google Nexus 5" (Mobile Device Model명)
			
			public String channel_key = null;
			public String mdn       = null;
			public String mdn_key   = null;
			public String auth_cd   = null;    		// "3925"
			public String os_tp     = null;     	// "A"
			public String os_version = null;		// "Android"
			public String model_nm  = null;   		// "Google Nexus 5"
			public final boolean isSBPP = false;
			public boolean isSBPP() {
				return false;
			}
			
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestMDNConfirm::generateUrl()");
				String url = "https://billing-a.example";
				url += SessionProtocolDao.URL_SKTB_MDNConfirmWithChannel;		// URL을 초기화한다.

				if (mdn != null && mdn.trim().length() > 0) {
					url += SessionProtocolDao.MDN + "=" + mdn + "&";
				}
				if (mdn_key != null && mdn_key.trim().length() > 0) {
					url += SessionProtocolDao.MDN_AUTH_KEY + "=" + mdn_key + "&";
				}				
				if (auth_cd != null && auth_cd.trim().length() > 0) {
					url += AUTH_CD + "=" + auth_cd + "&";
				}
				if (os_tp != null && os_tp.trim().length() > 0) {
					url += OS_TP + "=" + os_tp + "&";
				}
				if (os_version != null && os_version.trim().length() > 0) {
					url += OS_VERION + "=" + os_version + "&";
				}
				if (model_nm != null && model_nm.trim().length() > 0) {
					url += MODEL_NM + "=" + Uri.encode(model_nm) + "&";
				}
				if (channel_key != null && channel_key.trim().length() > 0) {
					// CHANNEL resolves to the interface constant because this nested class lies
					// within the interface's scope.
					url += CHANNEL + "=" + channel_key;
				}
				return url;
			}
		}

		/**
		 * Unlike the SKTB with-channel request, this one has no auth_cd field or AUTH_CD key, so
		 * its URL never carries an SMS code.
		 */
		public static class RequestMDNConfirm_SBPPWithChannel extends RequestDao
		{
			public final String OS_TP     = "OS_TP";			// "A" (OS 유형: A(Android 앱용) / I(iOS 앱용) )
			public final String OS_VERION = "OS_VERION";		// "Android" (OS 버전)
			public final String MODEL_NM  = "MODEL_NM";			// "Google Nexus 5" (Mobile Device Model명)
			
			public String channel_key = null;
			public String mdn       = null;
			public String mdn_key   = null;
			public String os_tp     = null;     	// "A"
			public String os_version = null;// "Android"
			public String model_nm  = null;   		// "Google Nexus 5"
			public final boolean isSBPP = true;
			public boolean isSBPP() {
				return true;
			}

			@Override
			public String generateUrl() {
				CLOG.info(">> RequestMDNConfirm::generateUrl()");
				String url = "https://billing-b.example/m";
				url += SessionProtocolDao.URL_SBPP_MDNConfirmWithChannel;		// URL을 초기화한다.
				
				if (mdn != null && mdn.trim().length() > 0) {
					url += SessionProtocolDao.MDN + "=" + mdn + "&";
				}
				if (mdn_key != null && mdn_key.trim().length() > 0) {
					url += SessionProtocolDao.MDN_AUTH_KEY + "=" + mdn_key + "&";
				}
				if (os_tp != null && os_tp.trim().length() > 0) {
					url += OS_TP + "=" + os_tp + "&";
				}
				if (os_version != null && os_version.trim().length() > 0) {
					url += OS_VERION + "=" + os_version + "&";
				}
				if (model_nm != null && model_nm.trim().length() > 0) {
					url += MODEL_NM + "=" + Uri.encode(model_nm) + "&";
				}				
				if (channel_key != null && channel_key.trim().length() > 0) {
					url += CHANNEL + "=" + channel_key;
				}
				return url;
			}
		}
	}
	
	/**
	 * Groups the session-key requests and their response.
	 */
	class SessionConfirm {
		/********************************************************************************
		 * [STEP 1] 난수키를 요청한다.
		 ********************************************************************************/
		public static class ResponseSessionConfirm extends ResponseDao
		{
			/**
			 * These redeclare result_code and result_msg from ResponseDao and hide them; they
			 * start as null, while the inherited ones start as "", and code reading through a
			 * ResponseDao reference sees the inherited pair.
			 */
			public String result_code = null;
			public String result_msg = null;
			public String session_key_sktb = null;       // "kfjksdfkjhsekf3hdasf"
			public String session_key_sbpp = null;       // "kfjksdfkjhsekf3hdasf"
		}
		
		/**
		 * Appends MDN, MDN_AUTH_KEY and CHANNEL, each only when non-blank; e.g. mdn="123", blank
		 * mdn_key and channel_key="c1" give "…/WSI/auth/requestSessAuthKey.sf?MDN=123&CHANNEL=c1".
		 */
		public static class RequestSessionConfirm_SKTB extends RequestDao
		{
			public String mdn  = null;
			public String mdn_key = null;
			public String channel_key = null;
			public final boolean isSBPP = false;
			public boolean isSBPP() {
				return false;
			}
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestSessionConfirm::generateUrl()");
				String url = "https://billing-a.example";
	            url += SessionProtocolDao.URL_SKTB_SessionConfirm;			// URL을 초기화한다.

				if (mdn != null && mdn.trim().length() > 0) {
					url += SessionProtocolDao.MDN + "=" + mdn + "&";
				}

				if (mdn_key != null && mdn_key.trim().length() > 0) {
					url += SessionProtocolDao.MDN_AUTH_KEY + "=" + mdn_key + "&";
				}

				if (channel_key != null && channel_key.trim().length() > 0) {
					url += SessionProtocolDao.CHANNEL + "=" + channel_key;
				}
				return url;
			}
		}
		
		/**
		 * Same three parameters as the SKTB session request, against the SBPP host and path.
		 */
		public static class RequestSessionConfirm_SBPP extends RequestDao
		{
			public String mdn  = null;
			public String mdn_key = null;
			public String channel_key = null;
			public final boolean isSBPP = true;
			public boolean isSBPP() {
				return true;
			}
			@Override
			public String generateUrl() {
				CLOG.info(">> RequestSessionConfirm::generateUrl()");
				String url = "https://billing-b.example/m";
	            url += SessionProtocolDao.URL_SBPP_SessionConfirm;			// URL을 초기화한다.

				if (mdn != null && mdn.trim().length() > 0) {
					url += SessionProtocolDao.MDN + "=" + mdn + "&";
				}

				if (mdn_key != null && mdn_key.trim().length() > 0) {
					url += SessionProtocolDao.MDN_AUTH_KEY + "=" + mdn_key + "&";
				}

				if (channel_key != null && channel_key.trim().length() > 0) {
					url += SessionProtocolDao.CHANNEL + "=" + channel_key;
				}
				// With all three fields blank the result is just host, path and the trailing "?".
				return url;
			}
		}
	}
}
