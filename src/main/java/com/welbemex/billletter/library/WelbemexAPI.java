package com.welbemex.billletter.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.welbemex.billletter.library.crypto.SASCrypto;
import com.daldator.stock.DaldatorLibrary;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kr.co.solledor.sasapi.SASManager;
import kr.co.solledor.sasapi.SASRunCompletedListener;
import kr.co.solledor.sasapi.SASRunStatusChangedListener;
import kr.co.solledor.sasapi.common.SASException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 스크래핑 및 인증정보 관리 API 클래스
 */

public class WelbemexAPI implements SASRunCompletedListener, SASRunStatusChangedListener {

    private static final String LOG_TAG = WelbemexAPI.class.getSimpleName();

    // 저장된 아이디&패스워드
    private Map<String, AccountInfo> accounts = new HashMap<>();
    /**
     * Maps an institution code to a certificate name, which is the key-info string taken from the
     * certificate by parseCertInfo. Several codes may point at the same name.
     */
    private Map<String, String> certNameByCode = new HashMap<>();
    /**
     * Certificate bodies keyed by the name stored in certNameByCode, so codes that share one
     * certificate share one entry here.
     */
    private Map<String, WelbemexCert> certs = new HashMap<>();
    /**
     * Scraping engines keyed by the threadIndex that the caller sends in the scrap JSON.
     * serviceClose sets entries to null rather than removing them, so schemeParse creates a new
     * manager on the next scrap for that index.
     */
    private Map<Integer, SASManager> managers = new HashMap<>();
    /**
     * Maps the run index generated in schemeParse to the caller's callback name. onSASRunCompleted
     * looks the index up there and then removes the entry.
     */
    private Map<Integer, String> callbackByThread = new HashMap<>();
    /**
     * Code recorded by the "saveCert" action and read later by storeCert. It is not cleared
     * afterwards, so a second saveCert call with no new action files the certificate under the
     * same code.
     */
    private String certCode = null;
    /**
     * Callback name from the most recent data or credential command. sendResult reports to it, so
     * each command must set it before its result is sent.
     */
    private String callbackName = null;
    /**
     * Replaced each time createManager runs, and handed to that manager under the name "Crypto".
     */
    private SASCrypto crypto;
    private Context context;

    /**
     * Host receiver for all results. schemeParse and saveCert refuse to work while it is null, and
     * the save paths call it directly, so it must be set before any command is sent.
     */
    public WelbemexAPISearchResults m_callback = null;

    private String shinhanCard = "shinhancard";
    private String nonghyupCard = "nonghyupcard";
    private String lotteCard = "lottecard";
    private String bcCard = "bccard";
    private String wooriCard = "wooricard";
    private String kjCard = "kjcard";
    private String jbCard = "jbcard";
    private String jejuCard = "jejucard";
    private String samsungCard = "samsungcard";
    private String kbCard = "kbcard";
    private String hyundaiCard = "hyundaicard";
    private String hanaCard = "hanacard";
    private String citiCard = "citicard";
    private String suhyupCard = "suhyupcard";
    private String busanCard = "busancard";
    private String kdbCard = "kdbcard";
    private String kdbBankCode = "kdb";
    private String ibkBankCode = "ibk";
    private String kbStarBankCode = "kbstar";
    private String hanaBank = "hanabank";
    private String suhyupBank = "suhyupbank";
    private String nonghyupBank = "nonghyup";
    private String jejuBank = "jejubank";
    private String jbBank = "jbbank";
    private String knBank = "knbank";
    private String shinhanBank = "shinhan";
    private String wooriBank = "wooribank";
    private String standardCharteredBank = "standardchartered";
    private String citiBank = "citibank";
    private String dgbBank = "dgb";
    private String busanBank = "busanbank";
    private String kjBank = "kjbank";
    private String kfccBank = "kfcc";
    private String cuBank = "cu";
    private String epostBank = "epostbank";
    private String kBank = "kbank";
    private String secNhqv = "secNHqv";
    private String secDaishin = "secDaishin";
    private String secSamsung = "secSamsung";
    private String secMyasset = "secMyasset";
    private String secHanaw = "secHanaw";
    private String secKyobo = "secKyobo";
    private String secImeritz = "secImeritz";
    private String secCape = "secCape";
    private String secIbk = "secIbk";
    private String secWoori = "secWoori";
    private String secHi = "secHi";
    private String secHmc = "secHmc";
    private String secSks = "secSks";
    private String secMirae = "secMirae";
    private String secShinhan = "secShinhan";
    private String secKiwoom = "secKiwoom";
    private String secKb = "secKB";
    private String secDbfi = "secDBfi";
    private String secHanwhawm = "secHanwhawm";
    private String secEugenefn = "secEugenefn";
    private String secKtb = "secKtb";
    private String secEbest = "secEBest";
    private String secKorea = "secKorea";
    private String secShinyoung = "secShinyoung";
    private int codeZero = 0;
    private int codeEight = 8;
    private int codeNine = 9;
    private int codeTen = 10;
    private int codeOne = 1;
    private int codeTwo = 2;
    private int codeThree = 3;
    private int codeFour = 4;
    private int codeFive = 5;
    private int codeSix = 6;
    private int codeSeven = 7;
    /**
     * Turns logDebug output on or off. setDebugMode sets it at the same time as the engine's debug
     * flag.
     */
    private Boolean debugMode = false;
    /**
     * Key passed to every AES encode and decode call. setContext fills it with the serial number,
     * so the same serial must be given again to read blobs saved earlier.
     */
    private String aesKey = "";


    // 싱글톤
    private static class InstanceHolder {
        /**
         * Holder-class idiom: the JVM creates the instance on the first getInstance call, and
         * class initialisation makes that creation thread-safe.
         */
        public static final WelbemexAPI INSTANCE = new WelbemexAPI();
    }
    public static WelbemexAPI getInstance() {
        return InstanceHolder.INSTANCE;
    }
    /**
     * Every map starts empty and no context or key is set until setContext is called.
     */
    private WelbemexAPI() {

    }

    /**
     * Activity 또는 애플리케이션의 Context가 필요함. Content가 없으면 SASManager 연결이 안됨.
     * @param con 액티비티 또는 애플리케이션의 Context
     * @param serialNo 앱 시리얼 넘버
     */
    public void setContext(Context con, String serialNo) {
        // context is assigned before the engine calls, so it stays set even when initInstance
        // throws. aesKey is left unchanged in that case, and the failure is only logged.
        try {
            context = con;
            SASManager.initInstance();
            SASManager.setContext(context);
            SASManager.setV8Mode(false);
            String serial = serialNo;
            aesKey = serial;
            // Logs only whether a key is present and never the key itself.
            logDebug("get = " + (aesKey != null ? "****" : "null"));
        } catch (SASException e) {
            e.printStackTrace();
            logDebug("SASManager 연결 실패");
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("SASManager 연결 실패");
        }
    }

    public void setCallback(WelbemexAPISearchResults callback) {
        m_callback = callback;
    }

    /**
     * SASManager 생성
     * @return SASManager (SASManager)
     */
    private SASManager createManager() {
        // Returns null if the engine instance cannot be obtained. schemeParse still stores that
        // null, the run in runScrape then fails and is only logged, and the next scrap with the
        // same index tries again.
        SASManager manager = null;
        try {
            manager = SASManager.getInstance();
        } catch (SASException e) {
            e.printStackTrace();
            return null;
        }

        crypto = new SASCrypto();
        manager.setObject(crypto, "Crypto");
        // Registers this object as a listener, so finished runs come back through
        // onSASRunCompleted with the index passed to run.
        manager.addSASRunCompletedListener(this);
        manager.addSASRunStatusChangedListener(this);


        return manager;
    }

    /**
     * 디버그 모드 설정
     * @param bEnable 디버그 모드
     */
    public void setDebugMode(boolean bEnable) {
        debugMode = bEnable;
        SASManager.setDebugMode(bEnable);
    }

    /**
     * schemeParse 스크랩 실행
     * @param url 애플리케이션 스키마
     * @return (Boolean)
     */
    public Boolean schemeParse(String url) {
        // Without a receiver there is nowhere to report results, so the command is rejected before
        // any parsing.
        if (m_callback == null) {
            logDebug("m_callback == null");
            return false;
        }
        try {
            JSONObject jsonObj = null;
            String infoStr = url;
            if (infoStr.indexOf("welbemex://") >= 0) {
                infoStr = infoStr.substring(11, infoStr.length());
            }
            // A malformed body, or any required key missing from the getString and getInt calls
            // below, throws JSONException and makes the method return false.
            jsonObj = new JSONObject(infoStr);
            String action_code = jsonObj.getString("action_code");
            logDebug("action_code = " + action_code);
            if (action_code.equals("scrap") == true) {
                String code = jsonObj.getString("code");
                logDebug("Code = " + code);
                String callback = jsonObj.getString("callback");
                logDebug("callback = " + callback);
                // Builds the run index from the clock. A 13-digit millisecond value keeps its last
                // 9 digits, at most 999999999, which fits in an int. Two scraps started in the
                // same millisecond get the same index and share one callback entry.
                String tmpThreadIndex = Long.valueOf(System.currentTimeMillis()).toString();
                int threadIndex = Integer.valueOf(tmpThreadIndex.substring(4, tmpThreadIndex.length()));
                // The callback is recorded before the credential checks, so a run that goes ahead
                // with an empty script is still matched to this callback when it completes.
                callbackByThread.put(threadIndex, callback);
                String auth = jsonObj.getString("auth");
                logDebug("auth = " + auth);
                // This caller-supplied index chooses the manager, while threadIndex above only
                // identifies this single run.
                int mainthreadIndex = jsonObj.getInt("threadIndex");
                logDebug("threadIndex = " + mainthreadIndex);

                String certCder = "";
                String certCkey = "";
                String certCnm = "";
                String certCpw = "";

                String contString = jsonObj.getString("scrapJson");
                logDebug("scrapJson = " + contString);
                // An empty auth value skips substitution, and the script runs exactly as it was
                // sent.
                if (auth != null && auth.equals("") == false) {
                    // "cert" is matched case-insensitively. Any other non-empty auth value takes
                    // the ID/password branch instead.
                    if (auth.toLowerCase().equals("cert")) {
                        if (certNameByCode != null) {
                            String name = certNameByCode.get(code);
                            if (name != null) {
                                WelbemexCert cert = certs.get(name);
                                if (cert != null) {
                                    certCder = cert.der;
                                    certCkey = cert.key;
                                    certCpw = cert.password;
                                    certCnm = name;

                                    // Replaces the placeholders in the script with escaped
                                    // certificate fields. The name for %cnm is inserted without
                                    // escaping.
                                    contString = contString.replace("%cder", WelbemexCert.esc(certCder)).replace("%ckey", WelbemexCert.esc(certCkey)).replace("%cpw", WelbemexCert.esc(certCpw)).replace("%cnm", certCnm);
                                } else {
                                    // Reports "Cert Empty" to the callback and blanks the script.
                                    // Execution then continues, so runScrape is still called with
                                    // an empty string.
                                    m_callback.APISearchResult(callback, "Cert Empty");
                                    contString = "";
                                }
                            } else {
                                m_callback.APISearchResult(callback, "Cert Empty");
                                contString = "";
                            }
                        } else {
                            m_callback.APISearchResult(callback, "Cert Empty");
                            contString = "";
                        }
                    } else {
                        if (accounts != null) {
                            AccountInfo idpw = accounts.get(code);
                            if (idpw != null) {
                                contString = contString.replace("%id", WelbemexCert.esc(idpw.id)).replace("%pw", WelbemexCert.esc(idpw.password));
                            } else {
                                m_callback.APISearchResult(callback, "ID/PW Empty");
                                contString = "";
                            }
                        } else {
                            m_callback.APISearchResult(callback, "ID/PW Empty");
                            contString = "";
                        }
                    }
                }
                // Logs only the length, so credentials that were substituted into the script never
                // reach the log.
                logDebug("sasManagerDict.get(threadIndex) length = " + contString.length());

                // 스크랩 스레드
                if (managers == null) {
                    managers = new HashMap<>();
                }
                // Creates managers lazily. An index whose manager was set to null by serviceClose
                // gets a fresh one here.
                if (managers.get(mainthreadIndex) == null) {
                    managers.put(mainthreadIndex, createManager());
                }
                // Always uses the blocking run (asyncYN false). The result arrives through
                // onSASRunCompleted, not as a return value.
                runScrape(threadIndex, contString, false, managers.get(mainthreadIndex));
            } else if (action_code.equals("saveCert")) {
                // Only records the code and callback. The certificate itself arrives later through
                // saveCert(der, key, password).
                saveCertInfo(url);
            } else if (action_code.equals("saveAccountInfo")) {
                saveAccountInfo(url);
            } else if (action_code.equals("deleteCertInfo")) {
                deleteCertInfo(url);
            } else if (action_code.equals("deleteAccountInfo")) {
                deleteAccountInfo(url);
            } else if (action_code.equals("allClear")) {
                clearAll();
            } else if (action_code.equals("getlogininfo")) {
                // Cancels every running engine before the list of saved codes is sent.
                serviceClose();
                String callback = jsonObj.getString("callback");
                logDebug("callback = " + callback);
                sendCertAndAccountList(callback);
            } else if (action_code.equals("saveData")) {
                saveData(url);
            } else if (action_code.equals("loadData")) {
                loadData(url);
            } else if (action_code.equals("serviceClose")) {
                serviceClose();
            } else if (action_code.equals("removeData")) {
                removeData(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logDebug("geturl e = " + e);
            return false;
        }

        return true;
    }

    /**
     * loadData 파일 불러오기
     * @param url URL
     */
    private void loadData(String url) {
        // With no context nothing is read and no result is sent at all.
        if (context != null) {
            String infoStr = url;
            if (infoStr.indexOf("welbemex://") >= 0) {
                infoStr = infoStr.substring(11, infoStr.length());
            }
            Map<String, String> parameters = parseParams(infoStr);
            // An empty map means the body was not valid JSON. "false" is then sent to the callback
            // left over from an earlier command, because callbackName was not updated.
            if (parameters.size() > 0) {
                String key = parameters.get("key");
                callbackName = parameters.get("callback");

                // Shares the private "welbemexData" preferences file with saveData and removeData.
                SharedPreferences pref = context.getSharedPreferences("welbemexData", Context.MODE_PRIVATE);
                // A key that was never saved and a key cleared by removeData both return "".
                String strValue = pref.getString(key, "");
                sendResult(strValue);
            } else { sendResult("false"); }
        }
    }

    /**
     * saveData 파일 생성
     * @param url URL
     */
    private void saveData(String url) {
        if (context != null) {
            String infoStr = url;
            if (infoStr.indexOf("welbemex://") >= 0) {
                infoStr = infoStr.substring(11, infoStr.length());
            }
            Map<String, String> parameters = parseParams(infoStr);
            if (parameters.size() > 0) {
                String key = parameters.get("key");
                String value = parameters.get("value");
                callbackName = parameters.get("callback");

                SharedPreferences pref = context.getSharedPreferences("welbemexData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(key, value);
                // commit writes synchronously, so the value is stored before "true" is reported.
                editor.commit();
                sendResult("true");
            } else { sendResult("false"); }
        }
    }

    /**
     * removeData 파일 삭제
     * @param url URL
     */
    private void removeData(String url) {
        if (context != null) {
            String infoStr = url;
            if (infoStr.indexOf("welbemex://") >= 0) {
                infoStr = infoStr.substring(11, infoStr.length());
            }
            Map<String, String> parameters = parseParams(infoStr);
            if (parameters.size() > 0) {
                String key = parameters.get("key");
                callbackName = parameters.get("callback");

                SharedPreferences pref = context.getSharedPreferences("welbemexData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // Overwrites the value with "" instead of removing the key. loadData afterwards
                // cannot tell a removed key from one that was never set.
                editor.putString(key, "");
                editor.commit();
                sendResult("true");
            } else { sendResult("false"); }
        }
    }

    /**
     * getlogininfo 로그인 데이터 보내기
     * @param callback 콜백
     */
    private void sendCertAndAccountList(String callback) {
        // Builds the JSON by string concatenation and lists only codes, never credentials. With
        // cert codes A and B and no accounts, the result is
        // {"cert":[{"code":"A"},{"code":"B"}],"id":[{}]}. An empty store gives [{}] rather than
        // [].
        String result = "{\"cert\":[{";

        if (certNameByCode != null) {
            if (certNameByCode.size() == 0) {
                result += "}],\"id\":[{";
            } else {
                for (Iterator iterator = certNameByCode.keySet().iterator(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    result += "\"code\":\"" + key + "\"";
                    if (iterator.hasNext()) {
                        result += "},{";
                    } else {
                        result += "}],\"id\":[{";
                    }
                }
            }
        } else {
            result += "}],\"id\":[{";
        }

        if (accounts != null) {
            if (accounts.size() == 0) {
                result += "}]}";
            } else {
                for (Iterator iterator = accounts.keySet().iterator(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    result += "\"code\":\"" + key + "\"";
                    if (iterator.hasNext()) {
                        result += "},{";
                    } else {
                        result += "}]}";
                    }
                }
            }
        } else {
            result += "}]}";
        }
        // schemeParse has already checked that m_callback is not null before reaching this point.
        m_callback.APISearchResult(callback, result);
    }

    /**
     * deleteCertInfo 인증서 삭제
     * @param url URL
     */
    private void deleteCertInfo(String url) {
        String infoStr = url;
        if (infoStr.indexOf("welbemex://") >= 0) {
            infoStr = infoStr.substring(11, infoStr.length());
        }
        Map<String, String> parameters = parseParams(infoStr);
        if (parameters.size() > 0) {
            String code = parameters.get("code");
            callbackName = parameters.get("callback");
            // Removes the code's mapping, and deletes the certificate body only if no other code
            // still uses the same name. If codes X and Y both map to N, deleting X keeps N, and
            // deleting Y afterwards removes N. An unknown code gives a null name, and removing
            // that changes nothing.
            boolean isDeletable = true;
            if (certNameByCode != null && certs != null) {
                String aliasName = certNameByCode.get(code);
                certNameByCode.remove(code);
                for (String key : certNameByCode.keySet()) {
                    String value = certNameByCode.get(key);
                    if (value != null && aliasName != null && aliasName.equals(value) == true) {
                        isDeletable = false;
                        break;
                    }
                }
                if (isDeletable == true) {
                    certs.remove(aliasName);
                }
            }
        }
        // Saves again even when the parameters were empty, so the host always receives the current
        // store and a result.
        requestSaveCerts();
    }

    /**
     * deleteAccountInfo 계정 삭제
     * @param url URL
     */
    private void deleteAccountInfo(String url) {
        String infoStr = url;
        if (infoStr.indexOf("welbemex://") >= 0) {
            infoStr = infoStr.substring(11, infoStr.length());
        }
        Map<String, String> parameters = parseParams(infoStr);
        if (parameters.size() > 0) {
            String code = parameters.get("code");
            callbackName = parameters.get("callback");
            if (accounts != null) {
                // Removing a code that is not stored leaves the map as it was.
                accounts.remove(code);
            }
        }
        requestSaveAccounts();
    }

    /**
     * allClear 전부 삭제
     */
    private void clearAll() {
        // Clears memory only. No save request is sent, and the managers are dropped from the map
        // without being cancelled.
        if (certNameByCode != null) {
            certNameByCode.clear();
        }
        if (certs != null) {
            certs.clear();
        }
        if (accounts != null) {
            accounts.clear();
        }
        if (managers != null) {
            managers.clear();
        }
    }

    /**
     * saveCertInfo 공인인증서 저장
     * @param url URL
     */
    private void saveCertInfo(String url) {
        String infoStr = url;
        if (infoStr.indexOf("welbemex://") >= 0) {
            infoStr = infoStr.substring(11, infoStr.length());
        }
        Map<String, String> parameters = parseParams(infoStr);
        // If the body does not parse, certCode becomes null, and the next storeCert reports
        // "false".
        certCode = parameters.get("code");
        callbackName = parameters.get("callback");
    }

    /**
     * saveCert 공인인증서 저장
     * @param der 공인인증서 (Base64)
     * @param key 공인인증서의 비밀키
     * @param certPassword 공인인증서 비밀번호
     */
    public Boolean saveCert(String der, String key, String certPassword) {
        // Returns true whenever a receiver exists. Whether storing succeeded is reported only
        // through sendResult.
        if (m_callback == null) {
            logDebug("m_callback == null");
            return false;
        }
        storeCert(new WelbemexCert(der, key, certPassword));
        return true;
    }

    /**
     * 클라이언트로 결과 값 보내기
     * @param value  결괏값
     */
    private void sendResult(String value) {
        // Results are dropped silently while either the receiver or the callback name is missing.
        if (m_callback != null && callbackName != null) {
            m_callback.APISearchResult(callbackName, value);
            return;
        }
    }

    /**
     * 공인인증서 저장
     * @param cert 공인인증서
     */
    private Boolean storeCert(WelbemexCert cert) {
        String name = null;
        // Accepts only a certificate with DER data. Every failure path reports "false" and returns
        // false.
        if (cert != null && cert.der != null) {
            try {
                // 인증서의 유효성을 검사하기 위해 디코딩
                Cert parsedCert = new Cert();
                String derDecode = cert.der;
                // Requires the code set by an earlier "saveCert" action. Without it the
                // certificate has no code to be filed under.
                if (certCode == null || certCode.equals("")) {
                    sendResult("false");
                    return false;
                }
                // der is expected to be Base64. Decoding or parsing errors end up in the catch
                // below. The returned key-info string becomes the storage name, so two
                // certificates with the same name overwrite each other.
                name = parseCertInfo(parsedCert, Base64.decode(derDecode, Base64.DEFAULT));
                if (name == null || name.equals("")) {
                    sendResult("false");
                    return false;
                }
                certNameByCode.put(certCode, name);
                logDebug("saveCert = " + name);
                certs.put(name, cert);
            } catch (Exception e) {
                sendResult("false");
                return false;
            }
            // On success, requestSaveCerts sends the host the new blob together with the "true"
            // result.
            requestSaveCerts();
            return true;
        }
        sendResult("false");
        return false;
    }

    /**
     * requestSaveCerts 공인인증서 요청
     */
    private void requestSaveCerts() {
        if (certNameByCode != null && certs != null) {
            String encText = "";
            // If either map is empty, the host receives an empty string (nothing to keep) and the
            // result "true".
            if (certs.size() == 0 || certNameByCode.size() == 0) {
                encText = "";
                m_callback.requestSaveCert(encText);
                sendResult("true");
                return;
            } else {
                logDebug("certAccountInfoDict = " + certNameByCode.size());
                String saveCertInfo = "";
                // 저장할 인증서의 레퍼런스
                for (Iterator iterator = certNameByCode.keySet().iterator(); iterator.hasNext(); ) {
                    if (saveCertInfo.equals("")) {
                        saveCertInfo = "{\"certInfo\":{";
                    }

                    String key = (String) iterator.next();
                    saveCertInfo += ("\"" + key + "\":" + "\"" + certNameByCode.get(key) + "\"");
                    if (iterator.hasNext()) {
                        saveCertInfo += "," ;
                    } else {
                        saveCertInfo += "},";
                    }
                }
                // 저장할 인증서의 본문
                int startCount = 0;
                for (Iterator iterator = certs.keySet().iterator(); iterator.hasNext(); ) {
                    if (startCount == 0) {
                        saveCertInfo += "\"cert\":{";
                    }

                    String key = (String) iterator.next();
                    // saveCertAllData expects each body here to hold the fields der, key and
                    // password.
                    saveCertInfo += ("\"" + key + "\":" + certs.get(key).toString());
                    if (iterator.hasNext()) {
                        saveCertInfo += "," ;
                    } else {
                        saveCertInfo += "}}";
                    }
                    startCount++;
                }
                logDebug("requestSaveCert count = " + certs.size());
                try {
                    // Any encryption exception returns without calling the host or sending a
                    // result, so the caller gets no reply.
                    encText = WelbemexAES256Chiper.AES_Encode(saveCertInfo, context,aesKey);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    return;
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                    return;
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                    return;
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                    return;
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                    return;
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                    return;
                }
                m_callback.requestSaveCert(encText);
                sendResult("true");
            }
            return;
        }
        // Reached only when one of the maps is null.
        sendResult("false");
    }

    /**
     * saveAccountInfo 계정 저장
     * @param url URL
     */
    private Boolean saveAccountInfo(String url) {
        String infoStr = url;
        if (infoStr.indexOf("welbemex://") >= 0) {
            infoStr = infoStr.substring(11, infoStr.length());
        }
        Map<String, String> parameters = parseParams(infoStr);
        if (parameters.size() > 0) {
            String code = parameters.get("code");
            String id = parameters.get("id");
            String pw = parameters.get("pw");
            String authType = parameters.get("type");
            callbackName = parameters.get("callback");

            // Stores the account only if code, id and pw are all non-empty. Otherwise the store is
            // saved unchanged and still reports "true".
            if (code != null && code.equals("") == false && id != null && id.equals("") == false && pw != null && pw.equals("") == false) {
                AccountInfo information = new AccountInfo(authType, id, pw);
                accounts.put(code, information);
            }
        }
        requestSaveAccounts();
        return true;
    }

    /**
     * requestSaveAccounts 계정정보 요청
     */
    private void requestSaveAccounts() {
        if (accounts != null) {
            String encText = "";
            if (accounts.size() == 0) {
                encText = "";
                m_callback.requestSaveAccount(encText);
                sendResult("true");
                return;
            } else {
                String saveAccountInfo = "";
                // Produces {code:{"type":...,"id":...,"pw":...},...} using AccountInfo.toString,
                // the same shape that saveAccountAllData reads back.
                for (Iterator iterator = accounts.keySet().iterator(); iterator.hasNext(); ) {
                    if (saveAccountInfo.equals("")) {
                        saveAccountInfo = "{";
                    }
                    String key = (String) iterator.next();
                    saveAccountInfo += ("\"" + key + "\":" + accounts.get(key).toString());
                    if (iterator.hasNext()) {
                        saveAccountInfo += ",";
                    }
                }
                if (saveAccountInfo.equals("") == false) {
                    saveAccountInfo += "}";
                    logDebug("requestSaveAccount count = " + accounts.size());
                    try {
                        // On encryption failure the method returns without sending the blob or a
                        // result.
                        encText = WelbemexAES256Chiper.AES_Encode(saveAccountInfo, context,aesKey);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        return;
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                        return;
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                        return;
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                        return;
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                        return;
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                        return;
                    }
                    m_callback.requestSaveAccount(encText);
                    sendResult("true");
                }
            }
        } else {
            sendResult("false");
        }
    }

    /**
     * saveAccountAllData 계정정보 복호화
     * @param savedString 계정 암호화 데이터
     */
    public Boolean saveAccountAllData(String savedString) {
        String plainText = savedString;
        try {
            // If decryption fails, plainText keeps the raw input, which is then parsed as JSON.
            plainText = WelbemexAES256Chiper.AES_Decode(savedString, context,aesKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        // Clears before parsing, so input that cannot be decrypted or parsed leaves no accounts.
        // Entries parsed before a bad entry stay in place.
        if (accounts != null) {
            accounts.clear();
        }
        logDebug("saveAccountAllData");
        try {
            JSONObject jsonObject = new JSONObject(plainText);
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();) {
                String key = iterator.next();
                JSONObject object = (JSONObject) jsonObject.get(key);
                String type = object.getString("type");
                String id = object.getString("id");
                String pw = object.getString("pw");
                AccountInfo information = new AccountInfo(type, id, pw);
                accounts.put(key, information);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Always returns true. Failures are only printed.
        return true;
    }

    /**
     * saveCertAllData 공인인증서 데이터 복호화 후 값 증가
     * @param savedString 암호화된 형태의 공인인증서 데이터
     */
    public Boolean saveCertAllData(String savedString) {
        String plainText = savedString;
        try {
            // As with accounts, a failed decryption leaves the raw input to be parsed.
            plainText = WelbemexAES256Chiper.AES_Decode(savedString, context,aesKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        logDebug("saveCertAllData");
        try {
            // The maps are not cleared first, so restored entries are merged over whatever is
            // already held.
            JSONObject jsonObject = new JSONObject(plainText);

            JSONObject certInfoJson = (JSONObject) jsonObject.get("certInfo");
            // The code-to-name links are restored before the bodies. If "cert" is missing, those
            // codes stay linked to names with no body, and a scrap then reports "Cert Empty".
            for (Iterator<String> iterator = certInfoJson.keys(); iterator.hasNext();) {
                String key = iterator.next();
                String object = (String)certInfoJson.get(key);
                certNameByCode.put(key, object);
            }

            JSONObject certJson = (JSONObject) jsonObject.get("cert");
            for (Iterator<String> iterator = certJson.keys(); iterator.hasNext();) {
                String key = iterator.next();
                JSONObject object = (JSONObject) certJson.get(key);
                String der = (String) object.get("der");
                String certKey = (String) object.get("key");
                String password = (String) object.get("password");
                certs.put(key, new WelbemexCert(der, certKey, password));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    // 스크래핑
    private void runScrape(int threadIndex, String inString, Boolean asyncYN, SASManager sasManager) {
        // asyncYN picks the engine's blocking run or asyncRun. Either way the result is delivered
        // to onSASRunCompleted under threadIndex.
        logDebug("threadIndex = " + threadIndex + " async = " + asyncYN);
        try {
            if (asyncYN == false) {
                sasManager.run(threadIndex, inString);
            } else {
                sasManager.asyncRun(threadIndex, inString);
            }
            return;
        } catch (Exception e) {
            // Failures are only logged. No callback is sent, and the callbackByThread entry stays
            // in place.
            e.printStackTrace();
            logDebug("e = " + e);
        }

    }

    @Override
    public void onSASRunCompleted(int index, String outString) {
        logDebug("[scraping result] index = " + index + " , outString = " + outString );
        if (m_callback != null) {
            String callback = callbackByThread.get(index);
            if (callback != null) {
                m_callback.APISearchResult(callback, outString);
            } else {
                m_callback.APISearchResult("fnErrorCallback", outString);
            }
            // Removed after delivery so that each run reports once. While m_callback is null, the
            // entry is kept.
            callbackByThread.remove(index);
        }
    }

    @Override
    public void onSASRunStatusChanged(int index, int state) {
        logDebug("onSASRunStatusChanged : "+ index + " , " + state);
    }

    /**
     * Cert에 인증서 정보 저장
     * @return 인증서 키 정보, 실패 시 null
     */
    private String parseCertInfo(Cert inCert, byte[] derInfo) {
        // info is read as a sequence of fields, each one a length byte followed by that many bytes
        // decoded as MS949. The fields come in order: service issuer, service type, user name, end
        // date, version, serial, issuer, policy, key info and params. Only key info is returned,
        // and it becomes the storage name.
        inCert.der = derInfo;

        int DER_len, offset;
        byte info[] = DaldatorLibrary.inter.GetCertInfo(inCert.der);
        // A null result is only logged. The first read below then throws, and the catch returns
        // null.
        if(info == null || info.length <= 0)
        {
            logDebug("인증서 정보 얻기 실패");
        }

        try
        {
            offset = 0;

            // The length byte is signed, so a length above 127 reads as negative. The String
            // constructor then throws, and the method returns null.
            DER_len = info[offset++];
            inCert.svcIssue = new String(info, offset, DER_len, "MS949");
            offset += DER_len;

            DER_len = info[offset++];
            inCert.svcType = new String(info, offset, DER_len, "MS949");
            offset += DER_len;

            DER_len = info[offset++];
            inCert.userName = new String(info, offset, DER_len, "MS949");
            offset += DER_len;

            DER_len = info[offset++];
            inCert.endDate = new String(info, offset, DER_len, "MS949");
            offset += DER_len;

            DER_len = info[offset++];
            // The version text comes from the field's first byte plus one, so a stored 2 becomes
            // "V3".
            int nVersion = info[offset] + 1;
            String version = "V" + nVersion;
            offset += DER_len;

            DER_len = info[offset++];
            String serial = new String(info, offset, DER_len, "MS949");
            offset += DER_len;

            DER_len = info[offset++];
            String issuer = new String(info, offset, DER_len, "MS949");
            offset += DER_len;

            DER_len = info[offset++];
            String policyInfo = new String(info, offset, DER_len, "MS949");
            offset += DER_len;

            DER_len = info[offset++];
            String keyInfo = new String(info, offset, DER_len, "MS949");
            offset += DER_len;

            DER_len = info[offset++];
            String paramInfo = new String(info, offset, DER_len, "MS949");
            offset += DER_len;

            return keyInfo;
        }
        catch (Exception e)
        {
            logDebug("Exception" + e.toString());
        }
        return null;
    }

    /**
     * URL에서 파라미터 추출
     * @param url 분할 대상 문자열
     */
    private Map<String, String> parseParams(String url) {
        // A body that is not valid JSON gives an empty map, which callers treat as a failure. JSON
        // nulls are skipped, so get returns null for them. Every other value must be a JSON string
        // because of the cast.
        Map<String, String> parseResult = new HashMap<>();
        try {
            JSONObject jsonObj = new JSONObject(url);
            for (Iterator<String> iterator = jsonObj.keys(); iterator.hasNext();) {
                String key = iterator.next();
                if (key != null && jsonObj.get(key) != JSONObject.NULL) {
                    parseResult.put(key, (String) jsonObj.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parseResult;
    }

    private void logDebug(String msg) {
        // Even with debugging on, every message is written at error level.
        if (debugMode) {
            StringBuffer logStr = new StringBuffer();
            logStr.append(msg);
            Log.e(LOG_TAG, logStr.toString() + "");
        }
    }

    // 스크랩 스레드 종료 (SASManager 종료)
    public void serviceClose() {
        try {
            if (managers != null) {
                for (Map.Entry<Integer, SASManager> mentry : managers.entrySet()) {
                    if (mentry.getValue() != null) {
                        SASManager sasmgr = mentry.getValue();
                        sasmgr.cancel();
                        managers.put(mentry.getKey(), null);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Host receiver. APISearchResult delivers results tagged with the caller's callback name, and
     * the two request methods deliver encrypted blobs, or "" for an empty store, for the host to
     * keep.
     */
    public interface WelbemexAPISearchResults {
        void APISearchResult(String callback, String result);   //결괏값 보내기
        void requestSaveCert(String infoStr);       //공인인증서 전달 받기
        void requestSaveAccount(String infoStr);    //계정정보 전달 받기
    }

    /**
     * One saved login: the auth type plus ID and password. toString writes the escaped JSON object
     * that requestSaveAccounts stores and saveAccountAllData reads through the keys type, id and
     * pw.
     */
    private class AccountInfo {
        public String type = "";
        public String id = "";
        public String password = "";
        AccountInfo(String authType, String dID, String dPassword) {
            type = authType;
            id = dID;
            password = dPassword;
        }

        @Override
        public String toString() {
            return "{\"type\":\"" + WelbemexCert.esc(type) + "\",\"id\":\"" + WelbemexCert.esc(id) + "\",\"pw\":\"" + WelbemexCert.esc(password) + "\"}";
        }
    }
}
