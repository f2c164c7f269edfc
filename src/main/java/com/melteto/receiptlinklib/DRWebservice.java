/*
 * A client for one SOAP web service over ksoap2, where each public request method blocks its
 * caller until the reply arrives or a polling limit runs out. The constructor requests an auth
 * code and sets a readiness flag. Every later request method other than ws_GetAuthCode checks that
 * flag and sends the stored code as sAuthCode. Each request builds a ProcUtils and runs the SOAP
 * call on a new thread, which writes the reply text into it; the calling thread polls it through
 * ProcEndChk. Replies come back as raw strings, as ints parsed from them, or split into a
 * CardCompClass. ws_GetDataTable makes no request and only walks a SoapObject the caller already
 * holds.
 */
package com.melteto.receiptlinklib;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each instance holds its own auth code and readiness flag. authCode is overwritten whenever
 * ws_GetAuthCode runs again, but bClassInit is written only by the constructor.
 */
class DRWebservice {
    /**
     * Field initializers run in textual order, so Domain and NAMESPACE are already set when ApiUrl
     * is built two lines below from Domain.
     */
    private String Domain = ComUtils.DomainInfo;
    private String NAMESPACE = ComUtils.NameSpace;
    /**
     * Every request in this class posts to this single URL; the operation is chosen only by the
     * SOAP action and the request element name.
     */
    private String ApiUrl = Domain + "/WebService/Sample_ReceiptMobile_Service.asmx";

    //HttpTransportSE 타임아웃(ms)
    private int timeOutSec_t3 = 3000;
    /**
     * These are passed to HttpTransportSE as its timeout. t3 serves the auth and UI page requests,
     * t15 only receipt creation, and t5 all the rest. They are separate from ProcUtils.timeOutSec,
     * which bounds how long the caller keeps polling.
     */
    private int timeOutSec_t5 = 5000;
    private int timeOutSec_t15 = 15000;

    /**
     * Written by ws_GetAuthCode on the calling thread and read by each later worker thread.
     * Thread.start makes the caller's earlier writes visible to the new thread, so each worker
     * sees the value current when it was started.
     */
    private String authCode = "";
    /**
     * True only after the constructor's auth request returned a non-empty string; it gates every
     * request method except ws_GetAuthCode.
     */
    private boolean bClassInit = false;

    /**
     * A one-shot hand-off between one worker thread and the caller that started it. Each request
     * creates a fresh instance, so concurrent requests never share result slots.
     */
    public class ProcUtils {
        /**
         * Volatile so the polling caller sees the worker's write. The worker sets it only after
         * writing objRetVal, so a caller that reads true also sees that result.
         */
        public volatile boolean bFinishd = false;
        /**
         * Every request method overrides this default. It counts polling steps in hundreds:
         * ProcEndChk runs timeOutSec * 100 steps of 100 ms each, so 15 allows about 1500 × 0.1 s =
         * 150 s.
         */
        public int timeOutSec = 15;
        /**
         * Stays null until the worker stores a reply string, an empty string, or "0" (receipt
         * count only) on failure.
         */
        public volatile Object objRetVal = null;

        /**
         * Blocks the calling thread until bFinishd turns true or the step budget is used up. For
         * example, a worker that finishes after 250 ms is noticed on the check after the third
         * sleep, at about 300 ms.
         */
        private void ProcEndChk(){
            for(int ii=0;ii< timeOutSec * 100;ii++){		//장애시 타임아웃 시간동안만 프로세스 대기 타임아웃처리
                if(bFinishd){
                    break;
                }
                // An interrupt during sleep is printed and the loop goes on. The interrupt does
                // not shorten the wait, and the sleep throwing clears the thread's interrupt
                // status.
                try {
                    Thread.sleep(100L);				//Thread Interval 조절
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the auth code once. bClassInit is set only when ws_GetAuthCode returns a non-empty
     * code, so a failed or empty auth reply leaves the class unready.
     */
    public DRWebservice() {
        // Any exception from the auth request, including one raised while reading its result, is
        // absorbed here. The object is still built, and later request methods throw because
        // bClassInit stays false.
        try {
            bClassInit = ws_GetAuthCode().length() > 0;
        } catch (Exception e) {
            bClassInit = false;
        }
    }

    /**
     * 웹서비스 인증키 요청
     */
    public String ws_GetAuthCode(){
        // Unlike the other request methods, this one runs without checking bClassInit, because the
        // constructor uses it to set that flag.
        final ProcUtils utils = new ProcUtils();
        // With 5, ProcEndChk waits up to about 500 × 100 ms = 50 s, while the HTTP transport
        // itself is given 3000 ms.
        utils.timeOutSec = 5;	//Timeout 설정	타임아웃 발생 시, 데이터 전송 실패 예외처리

        // Runs the whole SOAP exchange off the calling thread. Every outcome is reduced to a
        // string in utils.objRetVal, and the finally block then raises the done flag.
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    utils.bFinishd = false;
                    // The SOAP action header is the namespace string directly followed by the
                    // operation name, and the same name is used for the request element.
                    String soapAction = NAMESPACE + "RequestApiKey";
                    SoapObject request = new SoapObject(NAMESPACE, "RequestApiKey");

                    // Property which holds input parameters
                    request.addProperty("InAppCode", "IN_APP_CODE");

                    // Create envelope
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    // VER11 above is ksoap2's SOAP 1.1 version constant. dotNet makes ksoap2 write
                    // the request in the form ASP.NET asmx services read.
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(request);

                    // Built per request with the shared URL and the short 3000 ms transport
                    // timeout.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(ApiUrl, timeOutSec_t3);
                    try {
                        // Transport, HTTP status and XML parse failures are only printed here.
                        // Execution still falls through to getResponse, so what that call returns
                        // or throws decides the result.
                        androidHttpTransport.call(soapAction, soapEnvelope);
                    } catch (HttpResponseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    Object response = null;
                    try {
                        // A SOAP fault becomes an empty reply. Any other exception from
                        // getResponse, or a null response whose toString fails, lands in the outer
                        // catch, which also yields "".
                        response = soapEnvelope.getResponse();
                    } catch (SoapFault e) {
                        response = "";
                        e.printStackTrace();
                    }

                    // After trimming and lowercasing, a reply whose text is anytype{} in any
                    // letter case is treated as empty and stored as "". Any other reply is kept as
                    // its toString text.
                    if(response.toString().trim().toLowerCase().equals("anytype{}")){
                        utils.objRetVal = "";

                    }else{
                        utils.objRetVal = response.toString();
                    }
                } catch (Exception e) {
                    // The outer catch makes every failure path end with a non-null objRetVal of
                    // "".
                    utils.objRetVal = "";
                } finally {
                    // Runs after objRetVal has been written on every path, so the caller never
                    // sees the flag without a value set by this worker.
                    utils.bFinishd = true;
                }
            }
        });
        // The thread is started before polling begins. Only the calling thread blocks, and the
        // worker is not joined or stopped when polling ends.
        t1.start();

        utils.ProcEndChk();

        // The stored code is reused as sAuthCode by every later request. After a failed request it
        // is "", which the constructor treats as not ready.
        authCode = utils.objRetVal.toString();

        return authCode;
    }

    /**
     * SOAP 응답에서 데이터 테이블 객체를 추출
     * @param soapObj
     */
    public SoapObject ws_GetDataTable(SoapObject soapObj) {
        // Stays null unless all three levels exist, so a null input returns null without touching
        // the object.
        SoapObject retObj = null;

        if (soapObj != null)
        {
            // Takes the second property of the given object, then that property's first property.
            // For example, an object with properties [A, B] yields B's first child. Both steps
            // cast to SoapObject, so the child at each index must be one.
            SoapObject diffgrmObj = (SoapObject) soapObj.getProperty(1);
            if (diffgrmObj != null)
            {
                SoapObject dataobj = (SoapObject) diffgrmObj.getProperty(0);
                if (dataobj != null)
                {
                    retObj = dataobj;
                }
            }
        }

        return retObj;
    }

    /**
     * 전자영수증 데이터 등록 요청
     * @param customCode		전자영수증 사용업체 식별코드
     * @param email				전자영수증 수신 이메일 주소
     * @param memId				상점 웹서비스 계정정보
     * @param memName			상점 웹서비스 계정정보
     * @param userKey			상점 웹서비스 계정정보
     * @param cardComp			결제사업자 코드
     * @param cardPhone			결제카드번호에 등록된 전화번호
     * @param cardNo			결제카드번호
     * @param cardCont			결제카드 안내문구
     * @param latitude			위치정보	위도
     * @param longitude			위치정보	경도
     * @param altitude			높이
     * @param signalLvl			단말 현재 네트워크 신호강도
     * @param wifiSsid			와이파이 사용중인 경우 SSID값
     * @param ipAddress			IP 주소
     * @param version			버전
     * @param curTime			시간
     */
    public String ws_CreateDigitalReceiptProc(
            final String customCode,
            final String email,
            final String memId,
            final String memName,
            final String userKey,
            final String cardComp,
            final String cardPhone,
            final String cardNo,
            final String cardCont,
            final String latitude,
            final String longitude,
            final String altitude,
            final String signalLvl,
            final String wifiSsid,
            final String ipAddress,
            final String version,
            final String curTime
    )throws Exception{
        // Every request method except ws_GetAuthCode refuses to run unless the constructor's auth
        // request returned a non-empty code.
        if(!bClassInit){throw new Exception("웹서비스가 최기화 되지 않았습니다.");}

        // The first request method to send authCode. Like each later one, it throws before
        // starting any thread when the constructor's auth request failed.
        final ProcUtils utils = new ProcUtils();

        // The longest polling budget in the class: 30 × 100 steps of 100 ms, about 300 s.
        utils.timeOutSec = 30;	//Timeout 설정	타임아웃 발생 시, 데이터 전송 실패 예외처리

        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    utils.bFinishd = false;
                    String soapAction = NAMESPACE + "CreateDigitalReceipt";
                    SoapObject request = new SoapObject(NAMESPACE, "CreateDigitalReceipt");

                    // Property which holds input parameters
                    request.addProperty("sAuthCode", authCode);
                    // Each argument is added under the fixed property name shown, in this order,
                    // after the auth code. Null arguments are passed to addProperty as they are.
                    request.addProperty("strCustomCode", customCode);
                    request.addProperty("strEmail", email);
                    request.addProperty("strMemID", memId);
                    request.addProperty("strMemName", memName);
                    request.addProperty("strUserKey", userKey);
                    request.addProperty("strCardComp", cardComp);
                    request.addProperty("strCardPhone", cardPhone);
                    request.addProperty("strCardNo", cardNo);
                    request.addProperty("strCardCont", cardCont);
                    request.addProperty("strLatitude", latitude);
                    request.addProperty("strLongitude", longitude);
                    request.addProperty("strAltitude", altitude);
                    request.addProperty("strSignalLvl", signalLvl);
                    request.addProperty("strWifiSSID", wifiSsid);
                    request.addProperty("strIpAddress", ipAddress);
                    request.addProperty("version", version);
                    request.addProperty("curTime", curTime);

                    // Create envelope
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(request);

                    // Receipt creation is the only request given the 15000 ms transport timeout.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(ApiUrl, timeOutSec_t15);
                    try {
                        androidHttpTransport.call(soapAction, soapEnvelope);
                    } catch (HttpResponseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    Object response = null;
                    try {
                        response = soapEnvelope.getResponse();
                    } catch (SoapFault e) {
                        response = "";
                        e.printStackTrace();
                    }

                    // An empty reply or any failure gives "", so callers cannot tell a failed
                    // request from an empty success by the return value.
                    if(response.toString().trim().toLowerCase().equals("anytype{}")){
                        utils.objRetVal = "";

                    }else{
                        utils.objRetVal = response.toString();
                    }

                } catch (Exception e) {
                    utils.objRetVal = "";
                } finally {
                    utils.bFinishd = true;
                }
            }
        });
        t1.start();

        utils.ProcEndChk();

        // Returns the reply text unparsed; its format is whatever the service sends.
        return utils.objRetVal.toString();
    }

    /**
     * 토큰 정보를 이용하여 고객 식별 정보 요청
     * @param tokenValue		앱설치정보 토큰값
     */
    public String ws_TokenToCustIDInfo(final String tokenValue)throws Exception{
        // Same gate as the other request methods: without a successful constructor auth this
        // throws and sends nothing.
        if(!bClassInit){throw new Exception("웹서비스가 최기화 되지 않았습니다.");}
        final ProcUtils utils = new ProcUtils();

        // 10 gives about 1000 polling steps of 100 ms, roughly 100 s, against a 5000 ms transport
        // timeout.
        utils.timeOutSec = 10;	//Timeout 설정	타임아웃 발생 시, 데이터 전송 실패 예외처리

        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    utils.bFinishd = false;
                    String soapAction = NAMESPACE + "TokenToCustIDInfo";
                    SoapObject request = new SoapObject(NAMESPACE, "TokenToCustIDInfo");

                    // Property which holds input parameters
                    request.addProperty("sAuthCode", authCode);
                    // The token is sent as given, with no trimming or checks.
                    request.addProperty("sTokenValue", tokenValue);

                    // Create envelope
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(ApiUrl, timeOutSec_t5);
                    try {
                        androidHttpTransport.call(soapAction, soapEnvelope);
                    } catch (HttpResponseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    Object response = null;
                    try {
                        response = soapEnvelope.getResponse();
                    } catch (SoapFault e) {
                        response = "";
                        e.printStackTrace();
                    }

                    if(response.toString().trim().toLowerCase().equals("anytype{}")){
                        utils.objRetVal = "";

                    }else{
                        utils.objRetVal = response.toString();
                    }
                } catch (Exception e) {
                    utils.objRetVal = "";
                } finally {
                    utils.bFinishd = true;
                }
            }
        });
        t1.start();

        utils.ProcEndChk();

        return utils.objRetVal.toString();
    }

    /**
     * 모듈 연동 URL 요청
     * @param uiCode			모듈 구분 URL 정보
     * @param idenKey			앱설치정보 토큰값
     */
    public String ws_GetUiPageInfo(final String uiCode, final String idenKey)throws Exception{
        // Throws before any network use when bClassInit is false.
        if(!bClassInit){throw new Exception("웹서비스가 최기화 되지 않았습니다.");}
        final ProcUtils utils = new ProcUtils();

        utils.timeOutSec = 10;	//Timeout 설정	타임아웃 발생 시, 데이터 전송 실패 예외처리

        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    utils.bFinishd = false;
                    String soapAction = NAMESPACE + "GetUIPageUrlInfo";
                    SoapObject request = new SoapObject(NAMESPACE, "GetUIPageUrlInfo");

                    // Property which holds input parameters
                    request.addProperty("sAuthCode", authCode);
                    // Sent after the auth code as sIdenKey, followed by sUiCode.
                    request.addProperty("sIdenKey", idenKey);
                    request.addProperty("sUiCode", uiCode);

                    // Create envelope
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(request);

                    // Like the auth request, this one uses the 3000 ms transport timeout, not the
                    // 5000 ms one.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(ApiUrl, timeOutSec_t3);
                    try {
                        androidHttpTransport.call(soapAction, soapEnvelope);
                    } catch (HttpResponseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    Object response = null;
                    try {
                        response = soapEnvelope.getResponse();
                    } catch (SoapFault e) {
                        response = "";
                        e.printStackTrace();
                    }

                    if(response.toString().trim().toLowerCase().equals("anytype{}")){
                        utils.objRetVal = "";

                    }else{
                        utils.objRetVal = response.toString();
                    }
                } catch (Exception e) {
                    utils.objRetVal = "";
                }
                // Set after the try/catch rather than in a finally. That catch takes every
                // Exception, so both the success path and the Exception paths reach this line.
                utils.bFinishd = true;
            }
        });
        t1.start();

        utils.ProcEndChk();

        // Returns the reply text, or "" on an empty reply or failure.
        return utils.objRetVal.toString();
    }

    /**
     * 전송 완료된 전자영수증 정보 업데이트
     * @param customCode		업체구분 코드
     * @param sndPackageNm		송신완료된 앱 패키지명
     * @param receiptList		송신완료된 전자영수증 목록
     */
    public int ws_SetReceiptSendInfo(
            final String customCode,
            final String sndPackageNm,
            final String receiptList
    )throws Exception{
        // Same initialization gate as the other request methods.
        if(!bClassInit){throw new Exception("웹서비스가 최기화 되지 않았습니다.");}
        final ProcUtils utils = new ProcUtils();

        utils.timeOutSec = 10;	//Timeout 설정	타임아웃 발생 시, 데이터 전송 실패 예외처리

        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    utils.bFinishd = false;
                    String soapAction = NAMESPACE + "SetReceiptSendInfo";
                    SoapObject request = new SoapObject(NAMESPACE, "SetReceiptSendInfo");

                    // Property which holds input parameters
                    request.addProperty("sAuthCode", authCode);
                    request.addProperty("strCustomCode", customCode);
                    request.addProperty("sndPackageNm", sndPackageNm);
                    // receiptList is sent as a single string under strReceiptList; this method
                    // does not split or check it.
                    request.addProperty("strReceiptList", receiptList);

                    // Create envelope
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(ApiUrl, timeOutSec_t5);
                    try {
                        androidHttpTransport.call(soapAction, soapEnvelope);
                    } catch (HttpResponseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    Object response = null;
                    try {
                        response = soapEnvelope.getResponse();
                    } catch (SoapFault e) {
                        response = "";
                        e.printStackTrace();
                    }

                    // Empty replies and failures become "", which the parse at the end cannot
                    // read.
                    if(response.toString().trim().toLowerCase().equals("anytype{}")){
                        utils.objRetVal = "";

                    }else{
                        utils.objRetVal = response.toString();
                    }
                } catch (Exception e) {
                    utils.objRetVal = "";
                } finally {
                    utils.bFinishd = true;
                }
            }
        });
        t1.start();

        utils.ProcEndChk();

        // The reply text must be a plain integer. For example, "1" returns 1, while "" from a
        // failure or empty reply makes Integer.parseInt throw NumberFormatException to the caller.
        return Integer.parseInt(utils.objRetVal.toString());
    }


    /**
     * 전자영수증 수신 부분 뱃지 카운팅
     * @param customCode		서비스사용업체 식별코드
     */
    public String ws_GetReceiptCount(final String customCode, final String dateFrom, final String dateTo)throws Exception{
        // Same initialization gate; dateFrom and dateTo are not documented above but are sent as
        // strDateFr and strDateTo.
        if(!bClassInit){throw new Exception("웹서비스가 최기화 되지 않았습니다.");}
        final ProcUtils utils = new ProcUtils();

        utils.timeOutSec = 10;	//Timeout 설정	타임아웃 발생 시, 데이터 전송 실패 예외처리

        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    utils.bFinishd = false;
                    String soapAction = NAMESPACE + "GetReceiptCount";
                    SoapObject request = new SoapObject(NAMESPACE, "GetReceiptCount");

                    // Property which holds input parameters
                    request.addProperty("sAuthCode", authCode);
                    request.addProperty("strCustomCode", customCode);
                    request.addProperty("strDateFr", dateFrom);
                    request.addProperty("strDateTo", dateTo);

                    // Create envelope
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(ApiUrl, timeOutSec_t5);
                    try {
                        androidHttpTransport.call(soapAction, soapEnvelope);
                    } catch (HttpResponseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    Object response = null;
                    try {
                        response = soapEnvelope.getResponse();
                    } catch (SoapFault e) {
                        response = "";
                        e.printStackTrace();
                    }

                    // This is the only request that maps an empty reply to "0" instead of "", so
                    // callers always get a numeric-looking string on failure.
                    if(response.toString().trim().toLowerCase().equals("anytype{}")){
                        utils.objRetVal = "0";

                    }else{
                        utils.objRetVal = response.toString();
                    }
                } catch (Exception e) {
                    // The failure default also matches the empty-reply default of "0".
                    utils.objRetVal = "0";
                } finally {
                    utils.bFinishd = true;
                }
            }
        });
        t1.start();

        utils.ProcEndChk();

        // Returned as a String, so the caller does any numeric parsing.
        return utils.objRetVal.toString();
    }

    /**
     * 전자영수증 수신알림 배지 설정정보
     * @param customCode		서비스사용업체 식별코드
     * @param notiFlag			조회정보 구분
     * @param useYn				USE_YN		사용여부
     * 							중지 - N
     * 							사용 - Y
     */
    public int ws_SetNotiPopConfig(
            final String customCode,
            final String notiFlag,
            final String useYn
    )throws Exception{
        // Same initialization gate as the other request methods.
        if(!bClassInit){throw new Exception("웹서비스가 최기화 되지 않았습니다.");}
        final ProcUtils utils = new ProcUtils();

        utils.timeOutSec = 10;	//Timeout 설정	타임아웃 발생 시, 데이터 전송 실패 예외처리

        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    utils.bFinishd = false;
                    String soapAction = NAMESPACE + "SetNotiPopConfig";
                    SoapObject request = new SoapObject(NAMESPACE, "SetNotiPopConfig");

                    // Property which holds input parameters
                    request.addProperty("sAuthCode", authCode);
                    request.addProperty("strCustomCode", customCode);
                    request.addProperty("strNotiFlag", notiFlag);
                    // useYn is passed through unchanged; this method does not enforce the Y or N
                    // values listed above.
                    request.addProperty("strUseYN", useYn);

                    // Create envelope
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(ApiUrl, timeOutSec_t5);
                    try {
                        androidHttpTransport.call(soapAction, soapEnvelope);
                    } catch (HttpResponseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    Object response = null;
                    try {
                        response = soapEnvelope.getResponse();
                    } catch (SoapFault e) {
                        response = "";
                        e.printStackTrace();
                    }

                    if(response.toString().trim().toLowerCase().equals("anytype{}")){
                        utils.objRetVal = "";

                    }else{
                        utils.objRetVal = response.toString();
                    }
                } catch (Exception e) {
                    utils.objRetVal = "";
                } finally {
                    utils.bFinishd = true;
                }
            }
        });
        t1.start();

        utils.ProcEndChk();

        // Parses the reply as an int. A failure or empty reply leaves "", which makes
        // Integer.parseInt throw NumberFormatException out of this method.
        return Integer.parseInt(utils.objRetVal.toString());
    }

    /**
     * 전자영수증 수신알림 배지 설정정보
     * @param customCode		서비스사용업체 식별코드
     * @param notiFlag			조회정보 구분
     */
    public int ws_GetNotiPopConfig(
            final String customCode,
            final String notiFlag
    )throws Exception{
        // Same initialization gate. This reads the setting that ws_SetNotiPopConfig writes, using
        // the same customCode and notiFlag pair.
        if(!bClassInit){throw new Exception("웹서비스가 최기화 되지 않았습니다.");}

        final ProcUtils utils = new ProcUtils();

        utils.timeOutSec = 10;	//Timeout 설정	타임아웃 발생 시, 데이터 전송 실패 예외처리

        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    utils.bFinishd = false;
                    String soapAction = NAMESPACE + "GetNotiPopConfig";
                    SoapObject request = new SoapObject(NAMESPACE, "GetNotiPopConfig");

                    // Property which holds input parameters
                    request.addProperty("sAuthCode", authCode);
                    request.addProperty("strCustomCode", customCode);
                    // Sends only the company code and flag after the auth code; no use value is
                    // sent for a read.
                    request.addProperty("strNotiFlag", notiFlag);

                    // Create envelope
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(ApiUrl, timeOutSec_t5);
                    try {
                        androidHttpTransport.call(soapAction, soapEnvelope);
                    } catch (HttpResponseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    Object response = null;
                    try {
                        response = soapEnvelope.getResponse();
                    } catch (SoapFault e) {
                        response = "";
                        e.printStackTrace();
                    }

                    if(response.toString().trim().toLowerCase().equals("anytype{}")){
                        utils.objRetVal = "";

                    }else{
                        utils.objRetVal = response.toString();
                    }
                } catch (Exception e) {
                    utils.objRetVal = "";
                } finally {
                    utils.bFinishd = true;
                }
            }
        });
        t1.start();

        utils.ProcEndChk();

        // The int is parsed from the reply text; "" from a failure throws NumberFormatException to
        // the caller.
        return Integer.parseInt(utils.objRetVal.toString());
    }

    /**
     * 설정 수신, 발송 시 팝업창 노출 여부 설정
     * @param customCode		서비스 사용업체 식별코드
     * @param useYn				USE_YN		사용여부
     * 							중지 - N
     * 							사용 - Y
     */
    public int ws_GetReceiptCloseConfig(
            final String customCode,
            final String useYn
    )throws Exception{
        // Same initialization gate. Despite the Get in its name, this method sends the
        // SetReceiptCloseConfig operation along with a use value.
        if(!bClassInit){throw new Exception("웹서비스가 최기화 되지 않았습니다.");}
        final ProcUtils utils = new ProcUtils();

        utils.timeOutSec = 10;	//Timeout 설정	타임아웃 발생 시, 데이터 전송 실패 예외처리

        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    utils.bFinishd = false;
                    // The action and element name are SetReceiptCloseConfig, so the service treats
                    // this as a write of strUseYN.
                    String soapAction = NAMESPACE + "SetReceiptCloseConfig";
                    SoapObject request = new SoapObject(NAMESPACE, "SetReceiptCloseConfig");

                    // Property which holds input parameters
                    request.addProperty("sAuthCode", authCode);
                    request.addProperty("strCustomCode", customCode);
                    request.addProperty("strUseYN", useYn);

                    // Create envelope
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(ApiUrl, timeOutSec_t5);
                    try {
                        androidHttpTransport.call(soapAction, soapEnvelope);
                    } catch (HttpResponseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    Object response = null;
                    try {
                        response = soapEnvelope.getResponse();
                    } catch (SoapFault e) {
                        response = "";
                        e.printStackTrace();
                    }

                    if(response.toString().trim().toLowerCase().equals("anytype{}")){
                        utils.objRetVal = "";

                    }else{
                        utils.objRetVal = response.toString();
                    }
                } catch (Exception e) {
                    utils.objRetVal = "";
                } finally {
                    utils.bFinishd = true;
                }
            }
        });
        t1.start();

        utils.ProcEndChk();

        // Returns the parsed reply. An empty or failed reply throws NumberFormatException instead
        // of returning a default.
        return Integer.parseInt(utils.objRetVal.toString());
    }

    /**
     * 모바일 제휴카드 리스트 요청
     */
    public String ws_GetPhoneToCardCompAllResult()throws Exception{
        // Same initialization gate. This request carries only the auth code.
        if(!bClassInit){throw new Exception("웹서비스가 최기화 되지 않았습니다.");}
        final ProcUtils utils = new ProcUtils();

        utils.timeOutSec = 10;	//Timeout 설정	타임아웃 발생 시, 데이터 전송 실패 예외처리

        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    utils.bFinishd = false;
                    String soapAction = NAMESPACE + "GetPhoneToCardCompAllResult";
                    SoapObject request = new SoapObject(NAMESPACE, "GetPhoneToCardCompAllResult");

                    // Property which holds input parameters
                    request.addProperty("sAuthCode", authCode);

                    // Create envelope
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(ApiUrl, timeOutSec_t5);
                    try {
                        androidHttpTransport.call(soapAction, soapEnvelope);
                    } catch (HttpResponseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    Object response = null;
                    try {
                        response = soapEnvelope.getResponse();
                    } catch (SoapFault e) {
                        response = "";
                        e.printStackTrace();
                    }

                    if(response.toString().trim().toLowerCase().equals("anytype{}")){
                        utils.objRetVal = "";

                    }else{
                        utils.objRetVal = response.toString();
                    }
                } catch (Exception e) {
                    utils.objRetVal = "";
                } finally {
                    utils.bFinishd = true;
                }
            }
        });
        t1.start();

        utils.ProcEndChk();

        // Returns the raw list text, or "" on an empty reply or failure.
        return utils.objRetVal.toString();
    }

    /**
     * 전화번호로 카드사 조회
     * @param cardPhoneNo		카드에 등록된 전화번호
     */
    public CardCompClass ws_GetPhoneToCardComp(String cardPhoneNo)throws Exception{
        // Same initialization gate as the other request methods.
        if(!bClassInit){throw new Exception("웹서비스가 최기화 되지 않았습니다.");}
        // Gives the anonymous Runnable a final local to capture, as the other methods do by
        // declaring their parameters final.
        final String phoneNo = cardPhoneNo;
        final ProcUtils utils = new ProcUtils();

        utils.timeOutSec = 10;	//Timeout 설정	타임아웃 발생 시, 데이터 전송 실패 예외처리

        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    utils.bFinishd = false;

                    // Removes hyphens and spaces before sending; for example "02-123 4567" becomes
                    // "021234567". This local shadows the method parameter only inside run.
                    final String cardPhoneNo = phoneNo.replace("-", "").replace(" ", "").trim();
                    String soapAction = NAMESPACE + "GetPhoneToCardComp";
                    SoapObject request = new SoapObject(NAMESPACE, "GetPhoneToCardComp");

                    request.addProperty("sAuthCode", authCode);
                    request.addProperty("sCardPhoneNo", cardPhoneNo);

                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(ApiUrl, timeOutSec_t5);
                    try { androidHttpTransport.call(soapAction, soapEnvelope); }
                    catch (HttpResponseException e) { e.printStackTrace(); }
                    catch (IOException e) {     e.printStackTrace();  }
                    catch (XmlPullParserException e) { e.printStackTrace(); }

                    Object response = null;
                    try {
                        response = soapEnvelope.getResponse();
                    } catch (SoapFault e) {
                        response = "";
                        e.printStackTrace();
                    }

                    if(response.toString().trim().toLowerCase().equals("anytype{}")){
                        utils.objRetVal = "";

                    }else{
                        utils.objRetVal = response.toString();
                    }

                } catch (Exception e) {
                    utils.objRetVal = "";   //예외처리
                } finally {
                    utils.bFinishd = true;
                }
            }
        });
        t1.start();

        utils.ProcEndChk();

        CardCompClass cardCompany = new CardCompClass();

        try{
            // The pipe is escaped because split takes a regular expression and a bare | would
            // match the empty string between characters. split also drops trailing empty fields,
            // so "Y|Name|" gives only two parts.
            final String[] s = utils.objRetVal.toString().split("\\|");
            // Fields are read by position: SMS flag, company name, phone number. Any parts past
            // the third are ignored.
            cardCompany.SetCardSmsChk(s[0]);        //카드SMS 제휴여부
            cardCompany.SetCardCompanyName(s[1]);   //카드사의 일반명칭
            cardCompany.SetPhoneNumber(s[2]);       //카드번호와 함께 등록된 전화번호

        }catch(Exception e){
            // Reached when the reply has fewer than three parts. For example, "" splits to one
            // empty part, so s[0] is set and then s[1] throws; "Y|Name" fails at s[2]. These
            // defaults then overwrite whatever was already set.
            cardCompany.SetCardSmsChk("N");
            cardCompany.SetCardCompanyName("");
            // The fallback keeps the caller's original number, with any hyphens and spaces, not
            // the stripped form that was sent.
            cardCompany.SetPhoneNumber(cardPhoneNo);
        }

        return cardCompany;
    }

}
