/*
 * Runs a queued list of Session_Protocol requests one after another on whatever thread executes
 * run(), and hands each parsed response to an OnProtocolListener on the Android main thread.
 * Callers add protocols with addProtocol before the runnable starts, and run() processes them in
 * the order added, posting each response as soon as its protocol returns. The first exception
 * stops the loop and goes to handleFailure. That method either starts a single SMS-code retry on
 * the other channel through the SessionManger singleton, guarded by its retrySMSRequest flags, or
 * posts a failure response stamped with a result code and channel key.
 */
package com.skt.smartbill.network.session;

import android.os.Handler;
import android.os.Looper;

import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.MDNConfirm.RequestMDNConfirm_SBPP;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.MDNConfirm.RequestMDNConfirm_SBPPWithChannel;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.MDNConfirm.RequestMDNConfirm_SKTB;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.MDNConfirm.RequestMDNConfirm_SKTBWithChannel;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.MDNConfirm.ResponseMDNConfirm;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.SMSConfirm.RequestSMSConfirm_SBPP;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.SMSConfirm.RequestSMSConfirm_SKTB;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.SMSConfirm.ResponseSMSConfirm;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.SessionConfirm.RequestSessionConfirm_SBPP;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.SessionConfirm.RequestSessionConfirm_SKTB;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao.SessionConfirm.ResponseSessionConfirm;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;
import com.skt.smartbill.network.session.listener.OnProtocolListener;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.trace.CLOG;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
	* @FileName : Session_DownLoader
	* @FileDesc : DAO 전송용 DownLoader
	*/

public class Session_DownLoader implements Runnable {
    /** 프로토콜 객체 리스트 */
    private List<Session_Protocol> protocols = null;

    /**
     * Passed unchanged as the is_ssl argument of every Session_Protocol.process call made by
     * run().
     */
    private boolean secure;
    /** 이벤트 리스너 */
    private OnProtocolListener listener = null;


    /**
     * Bound to the main looper so listener callbacks and the failure popup run on the UI thread,
     * whichever thread executes run().
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    //----------------------------------------------------
    // CONSTRUCTION METHOD

    public Session_DownLoader(OnProtocolListener _listener, boolean _secure) {
        SLOG.debugWithTag("SessionManger", ">> Session_DownLoader()");
        SLOG.debugWithTag("SessionManger", "++ listener : [%s]", _listener);


        // Starts empty, and run() treats an empty list as an error, so at least one addProtocol
        // call must come before the runnable starts.
        this.protocols = new ArrayList<Session_Protocol>();
        this.listener = _listener;
        this.secure = _secure;
    }


    //----------------------------------------------------
    // PUBLIC METHOD

    /**
		* 프로토콜 DAO 추가
     */
    public void addProtocol(final Session_Protocol _protocol) {
        SLOG.debugWithTag("SessionManger", ">> addProtocol()");
        SLOG.debugWithTag("SessionManger", "++ protocol : [%s]", _protocol);


        // Protocols are appended, so run() processes them in the order they were added.
        if(this.protocols == null) this.protocols = new ArrayList<Session_Protocol>();
        this.protocols.add(_protocol);
    }


    public List<Session_Protocol> getProtocols()
    {
        SLOG.debugWithTag("SessionManger", ">> getProtocols()");

        // Returns the live list rather than a copy, so changes made by the caller affect the next
        // run().
        return this.protocols;
    }


	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
    @Override
    public void run()
    {
        SLOG.debugWithTag("SessionManger", ">> Session_DownLoader::run() ");

        // Holds the request of the protocol currently being processed, so a failure is reported
        // against the request that threw; it stays null if the list is empty.
        Session_ProtocolDao.RequestDao request = null;


        try {
            // THROW EXCEPTION IF NO PROTOCOL EXISTS
            if(this.protocols == null || this.protocols.size() < 1) throw new Exception("##### PROTOCOL NOT EXIST #####");


            // Protocols are processed sequentially; an exception from any of them skips the rest,
            // and responses already posted are still delivered.
            for(final Session_Protocol protocol : this.protocols)
            {
                request = protocol.getRequestDao();


                // LAUNCH PROTOCOL AND PROCESSING
                final Session_ProtocolDao.ResponseDao response = protocol.process(true, this.secure);


                // SEND RESPONSE TO MAIN THREAD
                mainHandler.post(new Runnable() {
                    // The final response is captured and delivered later on the main thread,
                    // possibly after the loop has moved on; the listener is checked for null at
                    // delivery time.
                    public void run() {
                        if(listener != null) listener.onEventFromProtocol(response);
                    }
                });
            }

            // Keeps the worker busy for one second after the last post; an interruption here lands
            // in the generic catch and is reported with code 0002.
            Thread.sleep(1000);
        }
        catch(SocketTimeoutException e){
            // process() rethrows timeouts as SocketTimeoutException, so a timeout in any protocol
            // is reported with code 0001, while every other error gets 0002 below.
            String resultCode = "0001";
            String resultMsg = "서비스 제공이 일시적으로 어렵습니다. 잠시 후 다시 시도해 주시기 바랍니다. 지속적인 문제 발생 시, 114 고객센터로 문의 바랍니다.";
            handleFailure(request, resultCode, resultMsg);
        }
        catch (Exception e) {
            String resultCode = "0002";
            String resultMsg = "서비스 제공이 일시적으로 어렵습니다. 잠시 후 다시 시도해 주시기 바랍니다. 지속적인 문제 발생 시, 114 고객센터로 문의 바랍니다.";
            handleFailure(request, resultCode, resultMsg);

            // Logs the retry flags after handleFailure, showing whether a channel retry just used
            // up its flag.
            SLOG.debugWithTag_new("SessionManger", "retrySMSRequest_SKTB : " +SessionManger.INSTANCE.retrySMSRequest_SKTB  + " | retrySMSRequest_SBPP : " +SessionManger.INSTANCE.retrySMSRequest_SBPP);

            CLOG.error(e);
        }
    }


    /**
		* SMS 인증 요청 실패 시 다른 채널로 한 번 재요청하고, 그 외에는 실패 응답을 리스너에 전달
     */
    private void handleFailure(final Session_ProtocolDao.RequestDao requestDao, final String resultCode, final String resultMsg){
        SLOG.debugWithTag_new("SessionManger", "reTry_request_CertiSM : " +requestDao + " : "  +resultCode+ " :  : " +resultMsg);
        RequestSMSConfirm_SBPP requestSMSConfirm_SBPP = null;
        RequestSMSConfirm_SKTB requestSMSConfirm_SKTB = null;

        // An SBPP SMS-code request that failed is resent once through the SKTB channel, reusing
        // its mdn and comm_tp. Clearing the flag afterwards makes a second SBPP failure fall
        // through to the failure response. For example, with retrySMSRequest_SKTB true, the first
        // failure calls request_CertiSMS_SKTB and no listener callback is posted from here.
        if(requestDao instanceof RequestSMSConfirm_SBPP && SessionManger.INSTANCE.retrySMSRequest_SKTB){
            requestSMSConfirm_SBPP = (RequestSMSConfirm_SBPP)requestDao;
            SessionManger.INSTANCE.request_CertiSMS_SKTB(requestSMSConfirm_SBPP.mdn,requestSMSConfirm_SBPP.comm_tp);
            SLOG.debugWithTag_new("SessionManger", ">> SocketTimeoutException!!!  request_CertiSMS_SKTB()");
            SessionManger.INSTANCE.retrySMSRequest_SKTB = false;
        } else if(requestDao instanceof RequestSMSConfirm_SKTB && SessionManger.INSTANCE.retrySMSRequest_SBPP){
            requestSMSConfirm_SKTB = (RequestSMSConfirm_SKTB)requestDao;
            SessionManger.INSTANCE.request_CertiSMS_SBPP(requestSMSConfirm_SKTB.mdn,requestSMSConfirm_SKTB.comm_tp);
            SLOG.debugWithTag_new("SessionManger", ">> SocketTimeoutException!!!  request_CertiSMS_SBPP()");
            SessionManger.INSTANCE.retrySMSRequest_SBPP = false;
        } else {

            // Any other failure, including a used-up retry or a null request, shows the
            // retry-failure popup and notifies the listener on the main thread.
            mainHandler.post(new Runnable() {
                public void run() {
                    SessionManger.INSTANCE.popupShow_smsRetryFail();
                    if(listener != null) {
                        Session_ProtocolDao.ResponseDao responseDao = null;
                        // Picks the response type that matches the request type and records which
                        // channel, SBPP or SKTB, failed, so the listener can route the failure
                        // like a normal response.
                        if(requestDao instanceof RequestSMSConfirm_SBPP ){
                            responseDao = new ResponseSMSConfirm();
                            ((ResponseSMSConfirm) responseDao).channel_key = "SBPP";
                        }
                        else if(requestDao instanceof RequestSMSConfirm_SKTB){
                            responseDao = new ResponseSMSConfirm();
                            ((ResponseSMSConfirm) responseDao).channel_key = "SKTB";
                        }else if (requestDao instanceof RequestMDNConfirm_SBPP){
                            responseDao = new ResponseMDNConfirm();
                            ((ResponseMDNConfirm) responseDao).channel_key = "SBPP";
                        }else if(requestDao instanceof RequestMDNConfirm_SKTB){
                            responseDao = new ResponseMDNConfirm();
                            ((ResponseMDNConfirm) responseDao).channel_key = "SKTB";
                        }else if(requestDao instanceof RequestMDNConfirm_SBPPWithChannel){
                            responseDao = new ResponseMDNConfirm_WithChannel();
                            ((ResponseMDNConfirm_WithChannel) responseDao).channel_key = "SBPP";
                        }else if(requestDao instanceof RequestMDNConfirm_SKTBWithChannel){
                            responseDao = new ResponseMDNConfirm_WithChannel();
                            ((ResponseMDNConfirm_WithChannel) responseDao).channel_key = "SKTB";
                        }else if( requestDao instanceof RequestSessionConfirm_SBPP){
                            responseDao = new ResponseSessionConfirm();
                            ((ResponseSessionConfirm) responseDao).channel_key = "SBPP";
                        }else if(requestDao instanceof RequestSessionConfirm_SKTB){
                            responseDao = new ResponseSessionConfirm();
                            ((ResponseSessionConfirm) responseDao).channel_key = "SKTB";
                        }

                        // Request types not listed above leave responseDao null, and the listener
                        // then receives null instead of a coded failure.
                        if(responseDao != null) {
                            responseDao.result_code = resultCode;
                            responseDao.result_msg = resultMsg;
                        }
                        listener.onEventFromProtocol(responseDao);
                    }
                }
            });
        }


    }
}
