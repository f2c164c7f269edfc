/*
 * Keeps the phone number, two number keys, two session keys, a channel key, a stored timestamp
 * (CTM) and three session id strings, each cached in a field and backed by SharedPrefManager. The
 * number, number keys, session keys and channel key go through setParam and getParam, which
 * SEED-encrypt them under a key derived from CTM; CTM and the session ids are stored as plain
 * text. Outgoing query strings are encrypted with a session key into a single SP parameter.
 * Responses are decrypted with a session key and scanned for a session-error result code, which
 * resets or acts on counters held by SessionManger.INSTANCE. initContext must run before any other
 * call, because every storage access passes the static context.
 */
package com.skt.smartbill.network.session;

import android.content.Context;

import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.network.session.seed.CryptManager;
import com.skt.smartbill.network.session.seed.EncodingUtil;
import com.skt.smartbill.network.session.seed.SeedCipher;
import com.skt.smartbill.network.session.util.SharedPrefManager;

import java.io.UnsupportedEncodingException;

public enum SessionInfoManger {
	
	INSTANCE;

	/**
	 * Matched only when wrapped in XML tags, through the CHECK strings below, so a bare 4002
	 * elsewhere in a response does not count as a session error.
	 */
	public static final String SESSION_ERROR_RESULT_CODE_SBPP = "4002";

	public static final String SESSION_ERROR_RESULT_CODE_SKTB = "auth.4002";

	/**
	 * Holds only the first context passed to initContext; later calls leave it unchanged.
	 */
	private static Context context = null;

	public static void initContext(Context context) {
		if (SessionInfoManger.context == null)
			SessionInfoManger.context = context;

		// Unlike the field above, SharedPrefManager receives every context passed in, not only the
		// first.
		SharedPrefManager.initContext(context);
	}

	/**
	 * Preference keys; the same names are used for writing, reading and clearing, so renaming one
	 * orphans the values already stored.
	 */
	private final String mdnKeyName = "MDN";
	private final String mdnKeySbppName = "MDN_KEY_SBPP";
	private final String mdnKeyTbName = "MDN_KEY_TB";
	private final String sessionKeySbppName = "SESSION_KEY_SBPP";
	private final String sessionKeyTbName = "SESSION_KEY_TB";
	private final String channelKeyName = "CHANNEL_KEY";
	private final String ctmName = "CTM";
	private final String jsessionIdSbppName = "JSESSIONID_SBPP";
	private final String jsessionIdSktbName = "JSESSIONID_SKTB";
	private final String dsessionIdSktbName = "DSESSIONID_SKTB";

	/**
	 * Cached values; null or blank means the next getter reloads from storage.
	 */
	private String mdn = null;
	private String mdnKeySbpp = null;
	private String mdnKeyTb = null;
	private String sessionKeySbpp = null;
	private String sessionKeyTb = null;

	private String channelKey = null;
	private String ctm = null;

	private String jsessionIdSbpp = null;
	private String jsessionIdSktb = null;

	private String dsessionIdSktb = null;

	/**
	 * Shared by getParam and setParam, so values read back must have been written under the same
	 * derived key.
	 */
	private SeedCipher seedCipher = new SeedCipher();

	private final String keyAlphabet = "ABF01SF223423AZB";

	public final String SESSION_ERROR_CHECK_STRING_SBPP = "<RESULT_CODE>" + SESSION_ERROR_RESULT_CODE_SBPP + "</RESULT_CODE>";
	public final String SESSION_ERROR_CHECK_STRING_SKTB = "<RESULT_VAL>" + SESSION_ERROR_RESULT_CODE_SKTB + "</RESULT_VAL>";

	/**
	 * Returned by the session key getters when nothing is stored, so callers always get a
	 * 16-character key; it is never written to storage.
	 */
	private final String zeroSessionKey  = "0000000000000000";
	public static final boolean useHEX = true;
	/**
	 * Static, so the derived key is computed once per process and reused.
	 */
	private static String seedCipherKey = null;

	// CTM 값의 각 문자 위치로 16자리 SEED 키를 만든다.
	public String getSEEDCIPER_KEY() {

		// The key is fixed from whatever CTM holds at the first call; a CTM stored later does not
		// change it for the rest of the process.
		if (seedCipherKey == null) {
			String seed = getCTM();

			String key = "";
			if (seed != null && seed.length() != 0) {
				for (int i = 0; i < seed.length(); i++) {
					// A character missing from keyAlphabet gives indexOf -1, which abs turns into
					// "1"; indices of 10 or more add two digits, so a 13-digit CTM yields 13 to 26
					// digits.
					key += String.valueOf(Math.abs(keyAlphabet.indexOf(seed.charAt(i))));
				}
			}

			// With 8 or more digits, the last 8 are kept and the alphabet's first 8 characters are
			// appended; for example 20 digits give digits 13 to 20 plus 8 letters, 16 characters.
			if (key.length() > 7) {
				seedCipherKey = key.substring(key.length() - 8, key.length()) + keyAlphabet.substring(0, 8);
			} else {
				// Shorter results, including an empty one when CTM is unset, are padded from the
				// start of the alphabet to exactly 16 characters; for example 5 digits plus the
				// first 11 characters.
				seedCipherKey = key + keyAlphabet.substring(0, 16 - key.length());
			}
		}

		return seedCipherKey;
	}

	/**
	 * Session keys and the MDN itself are left in place.
	 */
	public void cleanAllMDN_KEY() {
		cleanMDN_KEY_SBPP();
		cleanMDN_KEY_TB();
		cleanCHANNEL_KEY();

	}

	public void cleanMDN() {
		// Writes a blank instead of removing the key; getters treat blank as absent through
		// nonNullCheck.
		SharedPrefManager.getInstance(context).setSharedValueByString(mdnKeyName, "");
		mdn = null;
	}

	public void cleanMDN_KEY_SBPP() {
		SharedPrefManager.getInstance(context).setSharedValueByString(mdnKeySbppName, "");
		mdnKeySbpp = null;
	}

	public void cleanMDN_KEY_TB() {
		SharedPrefManager.getInstance(context).setSharedValueByString(mdnKeyTbName, "");
		mdnKeyTb = null;
	}

	public void cleanSESSION_KEY_SBPP() {
		SharedPrefManager.getInstance(context).setSharedValueByString(sessionKeySbppName, "");
		sessionKeySbpp = null;
	}

	public void cleanSESSION_KEY_TB() {
		SharedPrefManager.getInstance(context).setSharedValueByString(sessionKeyTbName, "");
		sessionKeyTb = null;
	}

	public void cleanCHANNEL_KEY() {
		SharedPrefManager.getInstance(context).setSharedValueByString(channelKeyName, "");
		channelKey = null;
	}

	/**
	 * Whitespace-only strings count as absent too.
	 */
	public static boolean nonNullCheck(String s) {
		return s != null && s.trim().length() > 0;
	}

	 public static boolean isEvenNumber(String mdn) {
		 if(mdn != null&& mdn.length() > 0) {
			 // Parses the last character as a digit, so "...7" gives false; a non-digit last
			 // character throws NumberFormatException.
			 return (Integer.parseInt(mdn.charAt(mdn.length()-1)+"")%2==0);
		} else {
			return false;
		}
		
		 }

	public boolean isSessionInfoExist() {
		// The session key getters fall back to zeroSessionKey and never return blank, so in
		// practice the result depends on the MDN and both MDN keys.
		return isMDNExist() && isMDN_KEY_SPPExist() && isMDN_KEY_TBExist() && isSESSION_KEY_SBPPExist() && isSESSION_KEY_TBExist();
	}

	public boolean existMDN_key() {

		return isMDN_KEY_SPPExist() || isMDN_KEY_TBExist();
	}

	public boolean isMDNExist() {
		// Checks the MDN held in the cache or in storage, not the one getMDN reads from the phone.
		return nonNullCheck(INSTANCE.getMDN_SMS());
	}

	public boolean isMDN_KEY_SPPExist() {
		return nonNullCheck(INSTANCE.getMDN_KEY_SBPP());
	}

	public boolean isMDN_KEY_TBExist() {
		return nonNullCheck(INSTANCE.getMDN_KEY_TB());
	}

	public boolean isSESSION_KEY_SBPPExist() {
		return nonNullCheck(INSTANCE.getSESSION_KEY_SBPP());

	}

	public boolean isSESSION_KEY_TBExist() {
		return nonNullCheck(INSTANCE.getSESSION_KEY_TB());

	}

	public boolean isCHANNEL_KEY_TBExist() {
		return nonNullCheck(INSTANCE.getCHANNEL_KEY());
	}

	/**
	 * Returns "" when nothing is stored and null when decoding or decryption throws, so a corrupt
	 * entry looks absent to callers.
	 */
	private String getParam(String key) {
		String value = null;
		try {
			value = SharedPrefManager.getInstance(context).getSharedValueByString(key, "");

			if (nonNullCheck(value)) {
				byte[] val = EncodingUtil.INSTANCE.decode(value.getBytes());
				value = seedCipher.decrypt(val, getSEEDCIPER_KEY().getBytes());
			}

		} catch (Exception e) {
			SLOG.errorWithTag("SessionManger", e);
			value = null;
		}
		SLOG.debugWithTag("SessionManger", "getPARAM() " + key);
		return value;
	}

	/**
	 * Blank values are never written, so this cannot clear a key; the clean methods do that.
	 */
	private void setParam(String key, String value) {
		if (nonNullCheck(value)) {
			SharedPrefManager.getInstance(context).setSharedValueByString(key, seedCipher.encrypt(value, getSEEDCIPER_KEY()));

			SLOG.debugWithTag("SessionManger", key + " setPARAM");

		} else {
			SLOG.debugWithTag("SessionManger", "setPARAM() " + key + " no good value : " + value);
		}
	}

	public String getMDN() {
		// Overwrites the same field that getMDN_SMS returns from, so after this call getMDN_SMS
		// yields the phone's number until the field is blanked.
		mdn = TelephoneUtils.getMdnOfPhone(context);
		return mdn;
	}

	public String getMDN_SMS() {
		if (mdn == null || mdn == "")
			mdn = getParam(mdnKeyName);

		if (!nonNullCheck(mdn)) {
			// Reads the same "MDN" preference as mdnKeyName, so this repeats the first lookup.
			mdn = getParam("MDN");
		}

		return mdn;
	}

	public void setMDN(String mdn) {
		// CTM must be stored before the first encryption, so that getSEEDCIPER_KEY derives its key
		// from a saved timestamp rather than an empty one.
		setCTM();
		setParam(mdnKeyName, mdn);
		this.mdn = "";
		this.mdn = getMDN();
	}

	public String getMDN_KEY_SBPP() {
		if (!nonNullCheck(mdnKeySbpp)) {
			mdnKeySbpp = getParam(mdnKeySbppName);
		}
		return mdnKeySbpp;

	}

	public void setMDN_KEY_SBPP(String mdn_key) {
		setParam(mdnKeySbppName, mdn_key);
		// Blanking the field forces the getter to reload, so the cache holds the value decrypted
		// back from storage; an empty or failed write leaves it blank or null.
		this.mdnKeySbpp = "";
		this.mdnKeySbpp = getMDN_KEY_SBPP();
	}

	public String getMDN_KEY_TB() {
		if (!nonNullCheck(mdnKeyTb)) {
			mdnKeyTb = getParam(mdnKeyTbName);
		}
		return mdnKeyTb;
	}

	public void setMDN_KEY_TB(String mdn_key) {
		setParam(mdnKeyTbName, mdn_key);
		this.mdnKeyTb = "";
		this.mdnKeyTb = getMDN_KEY_TB();
	}

	public String getSESSION_KEY_SBPP() {
		if (!nonNullCheck(sessionKeySbpp)) {
			sessionKeySbpp = getParam(sessionKeySbppName);
		}

		if (!nonNullCheck(sessionKeySbpp)) {
			// The fallback goes only into the cache; storage stays empty, so
			// isSESSION_KEY_SBPPExist reports true either way.
			sessionKeySbpp = zeroSessionKey;
		}

		return sessionKeySbpp;
	}

	public void setSESSION_KEY_SBPP(String session_key) {
		setParam(sessionKeySbppName, session_key);
		this.sessionKeySbpp = "";
		this.sessionKeySbpp = getSESSION_KEY_SBPP();
	}

	public String getSESSION_KEY_TB() {
		if (!nonNullCheck(sessionKeyTb)) {
			sessionKeyTb = getParam(sessionKeyTbName);
		}
		if (!nonNullCheck(sessionKeyTb)) {
			sessionKeyTb = zeroSessionKey;
		}
		return sessionKeyTb;
	}

	public void setSESSION_KEY_TB(String session_key) {
		this.setParam(sessionKeyTbName, session_key);
		this.sessionKeyTb = "";
		this.sessionKeyTb = getSESSION_KEY_TB();
	}

	public String getCHANNEL_KEY() {
		if (!nonNullCheck(channelKey)) {
			channelKey = getParam(channelKeyName);
		}

		return channelKey;
	}

	public void setCHANNEL_KEY(String channel_key) {
		this.setParam(channelKeyName, channel_key);
		this.channelKey = "";
		this.channelKey = getCHANNEL_KEY();
	}

	/**
	 * Read in plain text, since the SEED key is derived from it.
	 */
	public String getCTM() {
		if (!nonNullCheck(ctm)) {
			ctm = SharedPrefManager.getInstance(context).getSharedValueByString(ctmName, "");
		}
		return ctm;
	}

	/**
	 * Writes the current time in milliseconds only when no CTM is stored, so an existing
	 * timestamp, and with it the derived key, is preserved.
	 */
	public void setCTM() {

		ctm = getCTM();
		if (!nonNullCheck(ctm)) {
			SharedPrefManager.getInstance(context).setSharedValueByString(ctmName, String.valueOf(System.currentTimeMillis()));
			ctm = "";
			ctm = getCTM();
		}

	}

	public String getJSESSIONID_SBPP() {
		// A cached value equal to zeroSessionKey is treated as unset and reloaded.
		if (!nonNullCheck(jsessionIdSbpp) || jsessionIdSbpp.equalsIgnoreCase(zeroSessionKey)) {
			jsessionIdSbpp = SharedPrefManager.getInstance(context).getSharedValueByString(jsessionIdSbppName, "");
		}

		return jsessionIdSbpp;
	}

	public void setJSESSIONID_SBPP(String jsessionid) {
		// Stores only a non-blank id, and only while the cached id is not the zero-key string.
		if (nonNullCheck(jsessionid) && !zeroSessionKey.equalsIgnoreCase(this.jsessionIdSbpp)) {
			SharedPrefManager.getInstance(context).setSharedValueByString(jsessionIdSbppName, jsessionid);
			this.jsessionIdSbpp = "";
			this.jsessionIdSbpp = getJSESSIONID_SBPP();
		}

	}

	public String getJSESSIONID_SKTB() {

		if (!nonNullCheck(jsessionIdSktb)) {
			jsessionIdSktb = SharedPrefManager.getInstance(context).getSharedValueByString(jsessionIdSktbName, "");
		}

		return jsessionIdSktb;
	}

	public void setJSESSIONID_SKTB(String jsessionid) {
		if (nonNullCheck(jsessionid)) {
			SharedPrefManager.getInstance(context).setSharedValueByString(jsessionIdSktbName, jsessionid);
			this.jsessionIdSktb = "";
			this.jsessionIdSktb = getJSESSIONID_SKTB();
		}
		// Runs even for a blank argument, which then blanks the cache but not storage, so the next
		// getter reloads the stored id.
		this.jsessionIdSktb = jsessionid;
	}

	public String getDSESSIONID_SKTB() {

		if (!nonNullCheck(dsessionIdSktb)) {

			dsessionIdSktb = SharedPrefManager.getInstance(context).getSharedValueByString(dsessionIdSktbName, "");

		}

		return dsessionIdSktb;
	}

	public void setDSESSIONID_SKTB(String jsessionid_sktb) {

		if (nonNullCheck(jsessionid_sktb)) {
			SharedPrefManager.getInstance(context).setSharedValueByString(dsessionIdSktbName, jsessionid_sktb);

			this.dsessionIdSktb = "";
			this.dsessionIdSktb = getDSESSIONID_SKTB();
		}
		// As in setJSESSIONID_SKTB, a blank argument clears only the cache.
		this.dsessionIdSktb = jsessionid_sktb;
	}

	public String makeSessionURL_SBPP(String url) {

		SLOG.debugWithTag_new("SessionManger", "  make[[SessionParameter_SBPP]]  ORG url : " + url);

		// Only the text between the first and second '?' is encrypted; anything after a second '?'
		// is dropped from the result.
		String[] afterSplit = url.split("\\?");

		String sessionKey = null;
		String sessionParameterURL = null;

		// =>WSI 패킷일 경우, session key 를 SESSION_KEY_TB 로 사용
		if (url.contains("/WSI/"))
			sessionKey = getSESSION_KEY_TB();
		else
			sessionKey = getSESSION_KEY_SBPP();

		try {
			if (afterSplit.length > 1) {
				if (nonNullCheck(afterSplit[1])) {

					sessionParameterURL = afterSplit[0] + "?SP=" + CryptManager.toHex(CryptManager.encrypt(afterSplit[1], sessionKey), "UTF-8");

					SLOG.debugWithTagNoReplace("SessionManger", "  make[[SessionParameter_SBPP]]  sESSION_KEY() applied");

				} else {
					sessionParameterURL = url;
				}
			} else {
				sessionParameterURL = url;
			}

			SLOG.debugWithTagNoReplace("SessionManger", "makeSessionParameter_SBPP : sessionParameterURL : " + sessionParameterURL);

		} catch (UnsupportedEncodingException e) {
			SLOG.errorWithTag("SessionManger", e);
		}

		return sessionParameterURL;
	}

	/**
	 * Encrypts the whole string with the SBPP key; on an encoding failure it returns the input
	 * unchanged, whereas makeSessionURL_SBPP returns null.
	 */
	public String makeSessionParameter_SBPP(String param) {
		String sessionParameter = null;
		try {
			String sessionKey = getSESSION_KEY_SBPP();
			if (nonNullCheck(param)) {
				sessionParameter = CryptManager.toHex(CryptManager.encrypt(param, sessionKey), "UTF-8");
			} else {
				sessionParameter = param;
			}

			SLOG.debugWithTagNoReplace("SessionManger", "  make[[SessionParameter_SBPP]]  getSESSION_KEY_SBPP() applied");
			SLOG.debugWithTagNoReplace("SessionManger", "makeSessionParameter_SBPP : parameter : " + param);

		} catch (UnsupportedEncodingException e) {
			sessionParameter = param;
			SLOG.errorWithTag("SessionManger", e);
		}

		return sessionParameter;
	}

	public String makeSessionURL_SKTB(String orgurl) {
		SLOG.debugWithTagNoReplace("SessionManger", "  make[[makeSessionURL_SKTB]]  ORG url : " + orgurl);
		String sessionParameter = null;
		String[] afterSplit = orgurl.split("\\?");
		// Always uses the TB key, and converts to hex with EUC-KR instead of UTF-8.
		String sessionKey = getSESSION_KEY_TB();

		try {

			if (afterSplit.length > 1) {
				if (nonNullCheck(afterSplit[1])) {

					sessionParameter = afterSplit[0] + "?SP="
							+ CryptManager.toHex(CryptManager.encrypt(afterSplit[1], sessionKey), "EUC-KR");

					SLOG.debugWithTagNoReplace("SessionManger", "  make[[makeSessionParameter_SKTB]]  getSESSION_KEY_TB() applied");

				} else {
					sessionParameter = orgurl;
				}
			} else {
				sessionParameter = orgurl;
			}

			SLOG.debugWithTagNoReplace("SessionManger", "makeSessionParameter_SKTB : sessionParameterURL : " + sessionParameter);

		} catch (Exception e) {
			SLOG.errorWithTag("SessionManger", e);
		}

		return sessionParameter;
	}

	public String resolveSessionParameter_SBPP_TB(String encTxt) {
		// Null input returns null; text starting with "<?xml" is taken to be unencrypted and
		// passed through.
		String result = encTxt;

		// =>XML 이 아닌 응답은 복호화
		if (encTxt != null && !encTxt.startsWith("<?xml")) {
			result = CryptManager.decrypt(encTxt, getSESSION_KEY_TB());
		}

		SLOG.debugWithTagNoReplace("SessionManger", "  [[resolveSessionParameter_SBPP_TB]] input encTxt : " + result);

		try {

			String retUrl = result;

			if (nonNullCheck(result))

			{

				// => 세션 전송 오류 에 대한 체크
				if (retUrl.contains(SESSION_ERROR_CHECK_STRING_SBPP) || retUrl.contains(SESSION_ERROR_CHECK_STRING_SKTB)) {
					SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SBPP]] SESSION ERROR : " + result);
				} else {
					SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SBPP]] encTxt : " + result);
					// Resets the SBPP counter even though this variant decrypts with the TB key.
					SessionManger.INSTANCE.sESSION_ERROR_COUNT_SBPP = 0;
				}
			}

			if (result == null) {
				SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SBPP_TB]] result is null~!! ");
			} else {
				// Logs the full text only under 200 characters; longer bodies log just their
				// length.
				if (result.length() < 200) {
					SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SBPP_TB]] encTxt: " + result);
				} else {
					SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SBPP_TB]] encTxt.length() : " + result.length());
				}
			}

		} catch (Exception e) {
			SLOG.errorWithTag("SessionManger", e);
		}
		return result;
	}

	/**
	 * Same flow as resolveSessionParameter_SBPP_TB, but it decrypts with the SBPP session key.
	 */
	public String resolveSessionParameter_SBPP(String encTxt) {
		String result = encTxt;

		if (encTxt != null && !encTxt.startsWith("<?xml")) {
			result = CryptManager.decrypt(encTxt, getSESSION_KEY_SBPP());
		}

		try {

			String decTxt = result;

			if (nonNullCheck(result)) {

				if (decTxt.contains(SESSION_ERROR_CHECK_STRING_SBPP) || decTxt.contains(SESSION_ERROR_CHECK_STRING_SKTB)) {
					SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SBPP]] SESSION ERROR : " + decTxt);
				} else {
					// =>세션전송 오류가 발생하지 않았을 시 세션 에러 카운팅 초기화
					SLOG.debugWithTag("SessionManger", "  getSESSION_KEY_SBPP valid");
					SessionManger.INSTANCE.sESSION_ERROR_COUNT_SBPP = 0;
				}
			}

			if (result == null) {
				SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SBPP]] result is null~!! ");
			} else {
				if (result.length() < 200)
					SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SBPP]] encTxt: " + result);
				else
					SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SBPP]] encTxt.length() : " + result.length());
			}

		} catch (Exception e) {
			SLOG.errorWithTag("SessionManger", e);
		}
		return result;
	}

	public String resolveSessionParameter_SKTB(String encTxt, Request request) {

		String result = encTxt;
		String retUrl = null;

		// Request id 1023 and the literal connection-error text bypass decryption and are checked
		// as plain text.
		if (encTxt != null && request.m_nRequestId != 1023) {
			if (!encTxt.equals("Network Connection Error")) {
				if (!encTxt.startsWith("<?xml")) {
					result = CryptManager.decrypt(encTxt, getSESSION_KEY_TB());
				}
			}
		}

		SLOG.debugWithTagNoReplace("SessionManger", "  [[resolveSessionParameter_SKTB]] input encTxt : " + result);

		try {

			retUrl = result;

			if (nonNullCheck(result)) {
				// =>세션 전송 오류 에 대한 체크
				if (retUrl.contains(SESSION_ERROR_CHECK_STRING_SKTB) || retUrl.contains(SESSION_ERROR_CHECK_STRING_SBPP)) {
					SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SKTB]] SESSION ERROR : " + result);

					// This method only reads and resets the counter; the retry through
					// receiveSESSION_KEY_SKTB is expected to advance it, and at 3 or more the
					// failure popup is shown instead.
					if (SessionManger.INSTANCE.sESSION_ERROR_COUNT_SKTB < 3) {
						// 세션 재획득
						SessionManger.INSTANCE.receiveSESSION_KEY_SKTB(request);
					} else {

						// =>세션 획득을 3번 시도 하였는데두 실패가 된 경우,
						// =>이 시점부터는 sbpp 로 부터 오는 오류 메시지도 처리할 수 있게 해준다.
						SessionManger.INSTANCE.useSessionErrorCheck_SBPP = true;
						SessionManger.INSTANCE.popupShow_sessionFail(true);
					}
				} else {
					// A response without an error code resets the counter and turns on SKTB error
					// checking.
					SessionManger.INSTANCE.sESSION_ERROR_COUNT_SKTB = 0;
					SessionManger.INSTANCE.useSessionErrorCheck_SKTB = true;
				}
			}

			if (result == null) {
				SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SKTB]] result is null~!! ");
			} else {
				if (result.length() < 200) {
					SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SKTB]] encTxt: " + result);
				} else {
					SLOG.debugWithTag("SessionManger", "  [[resolveSessionParameter_SKTB]] encTxt.length() : " + result.length());
				}
			}

		} catch (Exception e) {
			SLOG.errorWithTag("SessionManger", e);
		}
		return result;
	}
}
