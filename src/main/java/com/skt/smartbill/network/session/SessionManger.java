/*
 * Runs the session handshake for two server channels, SBPP and SKTB, and carries their session
 * cookies between HTTP connections and the WebView cookie store. SMS, MDN and session confirm
 * requests are built in the request methods and sent through executeRequest to a thread pool.
 * Their replies come back to onEventFromProtocol, which stores keys in SessionInfoManger and then
 * does one of four things: replays a parked request, asks for the other channel's key, opens the
 * MDN certify page, or fails the parked request. A call that needs a session is parked in
 * pendingRequest, or in pendingRequestDao with pendingListener, before its confirm is sent, and
 * per-channel counters gate each confirm against maxSessionErrorCount. Cookie strings live in
 * static fields backed by copies in SessionInfoManger, and initContext must run first because
 * toasts, resources and manager lookups use _context.
 */
package com.skt.smartbill.network.session;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.session.common.code.SessionResultCodeEnum;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;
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
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao.RequestDao;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao.ResponseDao;
import com.skt.smartbill.network.session.listener.OnProtocolListener;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.page.SB_S0011_CertifyMDNPage;
import com.skt.smartbill.page.SB_S0100_IntroPage;
import com.skt.smartbill.page.popup.BasePopupLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * The single enum constant makes this a process-wide singleton. The instance fields below
 * (listener, parked requests, counters) are shared by every caller, so one flow's parked request
 * is replaced by the next flow's.
 */
public enum SessionManger implements OnProtocolListener, BasePopupLayout.OnPopupListener {

	INSTANCE;

	/**
	 * Popup action code that makes onEventFromPopup reset both error counters.
	 */
	private static final int popupResetCode = 100;


	public static final String CODE_SKT		= "S";
	public static final String CODE_KTF		= "K";
	public static final String CODE_LGT		= "L";

	public static final String VALUE_CHANNEL_NAME_SKTB = "SKTB";
	public static final String VALUE_CHANNEL_NAME_SBPP = "SBPP";

	/**
	 * In-memory cookie strings sent on requests. When one is empty, the setCookie methods fall
	 * back to the copy persisted in SessionInfoManger and cache it here. They hold the whole
	 * Set-Cookie text, attributes included, not just name=value.
	 */
	public static String sESSIONID_SBPP = null;
	public static String sESSIONID_SKTB = null;
	public static String DSESSIONID_SKTB = null;
	/**
	 * Set only by the first initContext call; later calls don't replace it.
	 */
	public static Context _context = null;

	/**
	 * One shared Intent: get_IntroIntent mutates it and set_IntroIntent replaces it.
	 */
	private Intent introIntent = new Intent();
	
	/**
	 * Appended to the fixed host when syncCookieFromWebview and saveCookieFromWebview read the
	 * SKTB-area cookie list from the WebView.
	 */
	public static String TBPath = "/WSI";
	
	/**
	 * Used as the "JSESSIONID=" prefix when picking the route cookie in syncCookieFromWebview.
	 */
	public static String SESSIONID = "JSESSIONID";
	public static String DSESSIONID = "DJSESSIONID";
	
	
	/**
	 * Sets the target page class on the shared intent each call, keeping its extras, and returns
	 * that same object, so one caller's changes are seen by later callers. With a null context it
	 * falls back to _context, which initContext must have set.
	 */
	public Intent get_IntroIntent(Context context) {
		if(context != null)
			introIntent.setClass(context, SB_S0100_IntroPage.class);
		else
			introIntent.setClass(_context, SB_S0100_IntroPage.class);
		
		SLOG.debugWithTag("SessionManger","  get_Intent() _Intent : " + introIntent);
		return introIntent;
	}
	
	public void set_IntroIntent(Intent intent) {
		// Logs the intent that is about to be replaced, before the assignment; a null argument
		// leaves the current intent in place.
		SLOG.debugWithTag("SessionManger","  set_Intent() _Intent : " + introIntent);
		if(intent != null)
			this.introIntent = intent;
	}
	
	/**
	 * introIntent starts as an empty Intent and only non-null values replace it, so the bundle
	 * always gets a PageDetailNo entry, which is null when the intent has no such extra.
	 */
	public Bundle getBundleWithPageDetailNofromIntent() {
		Bundle bundle = new Bundle();
		if(introIntent != null) {
			bundle.putString("PageDetailNo", introIntent.getStringExtra("PageDetailNo"));	
		}
		
		SLOG.debugWithTag("SessionManger","  getBundleWithPageDetailNofromIntent() bundle : " + bundle);
		return bundle;
	}
	
	/**
	 * _context is set only once, while SessionInfoManger receives every context passed in. The
	 * executor singleton is fetched early here, and the result is discarded.
	 */
	public static void initContext(Context context) {
		if(_context == null) {
			_context = context;			
		}
		SessionInfoManger.initContext(context);
		SessionThreadPoolExecutor.getInstance();
	}


	/**
	 * Receiver for confirm replies; executeRequest falls back to this instance when it is null.
	 * The overloads that park a request set it to this instance, and it stays set until
	 * setListener changes it.
	 */
	OnProtocolListener listener = null;
	
	/**
	 * Request parked for the SKTB channel. It is replayed by the retry methods after a successful
	 * confirm, or failed through notifyConnectionError. Only one is kept, so parking a second one
	 * drops the first without notice.
	 */
	Request pendingRequest = null;

	/**
	 * Request and callback parked by the SBPP-side session calls; both must be non-null for either
	 * a replay or an error callback.
	 */
	SB_ProtocolDao.RequestDao pendingRequestDao;
	com.skt.smartbill.network.listener.OnProtocolListener pendingListener;
	
	/**
	 * Confirms and replays made per channel, checked against maxSessionErrorCount before each
	 * confirm. They are reset by the limit toast, by a popup action equal to popupResetCode and by
	 * notifyConnectionError, but not by a successful reply.
	 */
	public int sESSION_ERROR_COUNT_SBPP = 0;
	public int sESSION_ERROR_COUNT_SKTB = 0;

	/**
	 * Public flags that default to true; popupShow_smsRetryFail sets both retry flags back to
	 * true.
	 */
	public boolean useSessionErrorCheck_SBPP = true;
	public boolean retrySMSRequest_SBPP = true;

	public boolean useSessionErrorCheck_SKTB = true;
	public boolean retrySMSRequest_SKTB = true;


	private int maxSessionErrorCount = 3;

	/**
	 * Replies go to the set listener, or to this instance when none is set, so they reach
	 * onEventFromProtocol. The request's isSBPP flag is passed to the downloader. The loader runs
	 * on the pool, so this method returns before any reply arrives and the URL log comes after the
	 * submit.
	 */
	private void executeRequest(RequestDao reqd){
		Session_DownLoader loader = null;
		if(listener == null) {
			loader = new Session_DownLoader(this, reqd.isSBPP());
		}else{
			loader = new Session_DownLoader(listener, reqd.isSBPP());
		}
		loader.addProtocol(new Session_Protocol(reqd));
		SessionThreadPoolExecutor.getInstance().excuteSessionDownLoader(loader);
	    SLOG.debugWithTag("SessionManger","  excute() request.generateUrl : " + reqd.generateUrl());
	}
	
	public void request_CertiSMS_SBPP(String MDN, String COMM_TP){
		SLOG.debugWithTag_new("SessionManger", "onEventFromProtocol request_CertiSMS_SBPP ~!! ");
		
		// Starts SMS certification for SBPP with the number, COMM_TP and the app version name; the
		// reply goes to whatever listener is currently set.
		RequestSMSConfirm_SBPP r = new RequestSMSConfirm_SBPP();
		r.mdn = MDN;
		r.comm_tp = COMM_TP;
		r.appVer = SB_DataManager.getInstance(_context).getAppVersionName() ;

		executeRequest(r);
	}

	public void request_CertiSMS_SKTB(String MDN, String COMM_TP){
		SLOG.debugWithTag_new("SessionManger", "onEventFromProtocol request_CertiSMS_TB ~!! ");
		
		RequestSMSConfirm_SKTB r = new RequestSMSConfirm_SKTB();
		r.mdn = MDN;
		r.comm_tp = COMM_TP;
		r.appVer = SB_DataManager.getInstance(_context).getAppVersionName() ;

		executeRequest(r);
	}

	public void receiveMDN_KEY_SBPP(String MDN, String AUTH_CD){
		
		// MDN confirm using the user's auth code; os_tp is the fixed "A", and os_version is filled
		// from the app version name.
		RequestMDNConfirm_SBPP r = new RequestMDNConfirm_SBPP();
		r.os_tp = "A";
		r.os_version = SB_DataManager.getInstance(_context).getAppVersionName();
		r.model_nm = SB_DataManager.getInstance(_context).getPhoneModel();
		r.auth_cd = AUTH_CD;
		r.mdn=MDN;
		executeRequest(r);
	}
	
	public void receiveMDN_KEY_SKTB(String MDN, String AUTH_CD){
		
		// SKTB counterpart of receiveMDN_KEY_SBPP, with the same fields.
		RequestMDNConfirm_SKTB r = new RequestMDNConfirm_SKTB();
		r.os_tp = "A";
		r.os_version = SB_DataManager.getInstance(_context).getAppVersionName();
		r.model_nm = SB_DataManager.getInstance(_context).getPhoneModel();
		r.auth_cd = AUTH_CD;
		r.mdn=MDN;
		executeRequest(r);
	}
	
	public void receiveMDN_KEY_SBPPWithChanne(){
		
		// Requests keys using the stored SKTB MDN key with channel_key "SKTB", while the SKTB
		// variant below uses the SBPP key and "SBPP". So when one channel's MDN key is missing,
		// the keys are fetched with the other channel's key.
		RequestMDNConfirm_SBPPWithChannel r = new RequestMDNConfirm_SBPPWithChannel();
		r.os_tp = "A";
		r.os_version = SB_DataManager.getInstance(_context).getAppVersionName();
		r.model_nm = SB_DataManager.getInstance(_context).getPhoneModel();
		r.mdn=SessionInfoManger.INSTANCE.getMDN();
		r.mdn_key=SessionInfoManger.INSTANCE.getMDN_KEY_TB();
		r.channel_key=VALUE_CHANNEL_NAME_SKTB;
		executeRequest(r);
	}
	
	public void receiveMDN_KEY_SKTBWithChanne(){
		
		// Mirror of the SBPP variant above: it sends the SBPP MDN key with channel "SBPP".
		RequestMDNConfirm_SKTBWithChannel r = new RequestMDNConfirm_SKTBWithChannel();
		r.os_tp = "A";
		r.os_version = SB_DataManager.getInstance(_context).getAppVersionName();
		r.model_nm = SB_DataManager.getInstance(_context).getPhoneModel();
		r.mdn=SessionInfoManger.INSTANCE.getMDN();
		r.mdn_key=SessionInfoManger.INSTANCE.getMDN_KEY_SBPP();
		r.channel_key=VALUE_CHANNEL_NAME_SBPP;
		executeRequest(r);
	}

	public void receiveSESSION_KEY_SBPP(){
		SLOG.debugWithTag_new("SessionManger"," sESSION_ERROR_COUNT_SBPP ------------ : "+sESSION_ERROR_COUNT_SBPP);
		// At most three session confirms per channel. At the limit the toast is shown and both
		// counters return to zero. This overload raises the SBPP counter for each confirm, as a
		// replay in retryAfterMDNConfirm or retryAfterSessionConfirm also does.
		if(sESSION_ERROR_COUNT_SBPP < maxSessionErrorCount){
			// Nothing is parked here, so the reply to this confirm replays only a request parked
			// by an earlier call.
			RequestSessionConfirm_SBPP r = new RequestSessionConfirm_SBPP();
			r.mdn=SessionInfoManger.INSTANCE.getMDN();
			r.mdn_key=SessionInfoManger.INSTANCE.getMDN_KEY_SBPP();
			executeRequest(r);
			sESSION_ERROR_COUNT_SBPP++;
			
		}else{
			popupShow_sessionFail(true);
		}
		
		
	}
	
	/**
	 * Parks the caller's request (replacing any earlier one) and routes replies to this instance
	 * before sending. Unlike the no-argument form, this overload doesn't raise the counter on the
	 * confirm; the counter rises when the reply triggers a replay. At the limit only the toast and
	 * the counter reset happen, and requestListener is not called.
	 */
	public void receiveSESSION_KEY_SBPP(SB_ProtocolDao.RequestDao requestDao, com.skt.smartbill.network.listener.OnProtocolListener requestListener){
		
		SLOG.debugWithTag_new("SessionManger"," sESSION_ERROR_COUNT_SBPP ------------ : "+sESSION_ERROR_COUNT_SBPP);
		
		if(sESSION_ERROR_COUNT_SBPP < maxSessionErrorCount){
			setListener(SessionManger.INSTANCE);
			pendingRequestDao = requestDao;
			pendingListener = requestListener;
			// With an SBPP MDN key a session confirm is enough; without one, the MDN confirm that
			// uses the SKTB key fetches every key first.
			if(SessionInfoManger.nonNullCheck(SessionInfoManger.INSTANCE.getMDN_KEY_SBPP())){
				RequestSessionConfirm_SBPP r = new RequestSessionConfirm_SBPP();
				r.mdn=SessionInfoManger.INSTANCE.getMDN();
				r.mdn_key=SessionInfoManger.INSTANCE.getMDN_KEY_SBPP();
				executeRequest(r);
				
			}else{
				receiveMDN_KEY_SBPPWithChanne();
			}
		}else{
			popupShow_sessionFail(true);
		}

	}
	
	public void receiveSESSION_KEY_SKTB_FromSBPP(SB_ProtocolDao.RequestDao requestDao, com.skt.smartbill.network.listener.OnProtocolListener requestListener){
		// At the limit the toast is shown, both counters reset, and the caller's listener gets
		// onEventFromProtocol(null).
		if(sESSION_ERROR_COUNT_SKTB < maxSessionErrorCount){
			// The parked pair is shared with the SBPP path. A failure on channel "SKTB" calls
			// pendingListener through notifyConnectionError, but the retry methods replay a parked
			// pair only for "SBPP" replies.
			setListener(SessionManger.INSTANCE);
			pendingRequestDao = requestDao;
			pendingListener = requestListener;
			String mdn_KEY_SKTB = SessionInfoManger.INSTANCE.getMDN_KEY_TB();
			if(SessionInfoManger.nonNullCheck( mdn_KEY_SKTB ) ){
				RequestSessionConfirm_SKTB r = new RequestSessionConfirm_SKTB();
				r.mdn=SessionInfoManger.INSTANCE.getMDN();
				r.mdn_key=mdn_KEY_SKTB;
				executeRequest(r);
				// The counter rises only on the session-confirm branch, not when falling back to
				// the MDN confirm.
				sESSION_ERROR_COUNT_SKTB++;
			}else{
				receiveMDN_KEY_SKTBWithChanne();
			}
		}else{
			popupShow_sessionFail(true);
			if(requestListener != null)
				requestListener.onEventFromProtocol(null);
		}
	}
	
	/**
	 * Called from onEventFromProtocol when the SBPP session key has arrived but the SKTB one is
	 * missing. It parks nothing and raises the SKTB counter.
	 */
	public void receiveSESSION_KEY_SKTB(){
		
		SLOG.debugWithTag_new("SessionManger"," sESSION_ERROR_COUNT_SKTB ------------ : "+sESSION_ERROR_COUNT_SKTB);
		Log.i("ksh SessionManger", " sESSION_ERROR_COUNT_SKTB ------------ : "+sESSION_ERROR_COUNT_SKTB);

		if(sESSION_ERROR_COUNT_SKTB < maxSessionErrorCount){

			RequestSessionConfirm_SKTB r = new RequestSessionConfirm_SKTB();
			r.mdn=SessionInfoManger.INSTANCE.getMDN();
			r.mdn_key=SessionInfoManger.INSTANCE.getMDN_KEY_TB();
			executeRequest(r);
			sESSION_ERROR_COUNT_SKTB++;
			
		}else{
			popupShow_sessionFail(true);
		}

	}
	
	/**
	 * Parks an SKTB-side Request for replay, then runs the same key check as
	 * receiveSESSION_KEY_SKTB_FromSBPP; the counter rises only on the session-confirm branch.
	 */
	public void receiveSESSION_KEY_SKTB(Request request){
		SLOG.debugWithTag_new("SessionManger"," sESSION_ERROR_COUNT_SKTB ------------ : "+sESSION_ERROR_COUNT_SKTB);
		if(sESSION_ERROR_COUNT_SKTB < maxSessionErrorCount){
			setListener(SessionManger.INSTANCE);
			pendingRequest = request;
			String mdn_KEY_SKTB = SessionInfoManger.INSTANCE.getMDN_KEY_TB();
			if(SessionInfoManger.nonNullCheck( mdn_KEY_SKTB ) ){
				RequestSessionConfirm_SKTB r = new RequestSessionConfirm_SKTB();
				r.mdn=SessionInfoManger.INSTANCE.getMDN();
				r.mdn_key=mdn_KEY_SKTB;
				executeRequest(r);
				sESSION_ERROR_COUNT_SKTB++;
			}else{
				receiveMDN_KEY_SKTBWithChanne();
			}
		}else{
			popupShow_sessionFail(true);
		}
	}

	/**
	 * Stores the number and the reply's channel key without checking result_code.
	 */
	public void setMDN(ResponseSMSConfirm responseDao, String MDN){
		SLOG.debugWithTag_new("SessionManger"," setMDN ------------ ");
		SessionInfoManger.INSTANCE.setMDN(MDN);
		SessionInfoManger.INSTANCE.setCHANNEL_KEY(responseDao.channel_key);
		SLOG.debugWithTag_new("SessionManger"," setMDN ------------ ");
		SLOG.debugWithTag("SessionManger"," result_code : "+responseDao.result_code);
		SLOG.debugWithTag("SessionManger"," result_msg : "+responseDao.result_msg);
		SLOG.debugWithTag("SessionManger"," channel_key : "+responseDao.channel_key);

		

	}
	
	/**
	 * Replaces the channel key, both MDN keys and both session keys in SessionInfoManger with the
	 * reply's values.
	 */
	public void setMDN_Key(ResponseMDNConfirm responseDao){
		SessionInfoManger.INSTANCE.setCHANNEL_KEY(responseDao.channel_key);
		SessionInfoManger.INSTANCE.setMDN_KEY_SBPP(responseDao.mdn_key_sbpp);
		SessionInfoManger.INSTANCE.setMDN_KEY_TB(responseDao.mdn_key_sktb);
		SessionInfoManger.INSTANCE.setSESSION_KEY_SBPP(responseDao.session_key_sbpp);
		SessionInfoManger.INSTANCE.setSESSION_KEY_TB(responseDao.session_key_sktb);
		
		SLOG.debugWithTag_new("SessionManger"," onEventFromProtocol ------------ ");
		SLOG.debugWithTag("SessionManger"," result_code : "+responseDao.result_code);
		SLOG.debugWithTag("SessionManger"," result_msg : "+responseDao.result_msg);
		SLOG.debugWithTag("SessionManger"," mdn_key_sbpp : "+responseDao.mdn_key_sbpp);
		SLOG.debugWithTag("SessionManger"," mdn_key_sktb : "+responseDao.mdn_key_sktb);
		SLOG.debugWithTag("SessionManger"," session_key_sbpp : "+responseDao.session_key_sbpp);
		SLOG.debugWithTag("SessionManger"," session_key_sktb : "+responseDao.session_key_sktb);
		SLOG.debugWithTag("SessionManger"," channel_key : "+responseDao.channel_key);

	}
	
	/**
	 * Same storage as the other overload, for the with-channel reply that onEventFromProtocol
	 * handles.
	 */
	public void setMDN_Key(ResponseMDNConfirm_WithChannel responseDao){
		
		SessionInfoManger.INSTANCE.setCHANNEL_KEY(responseDao.channel_key);
		SessionInfoManger.INSTANCE.setMDN_KEY_SBPP(responseDao.mdn_key_sbpp);
		SessionInfoManger.INSTANCE.setMDN_KEY_TB(responseDao.mdn_key_sktb);
		SessionInfoManger.INSTANCE.setSESSION_KEY_SBPP(responseDao.session_key_sbpp);
		SessionInfoManger.INSTANCE.setSESSION_KEY_TB(responseDao.session_key_sktb);
		
		SLOG.debugWithTag_new("SessionManger"," onEventFromProtocol ------------ ");
		SLOG.debugWithTag("SessionManger"," result_code : "+responseDao.result_code);
		SLOG.debugWithTag("SessionManger"," result_msg : "+responseDao.result_msg);
		SLOG.debugWithTag("SessionManger"," mdn_key_sbpp : "+responseDao.mdn_key_sbpp);
		SLOG.debugWithTag("SessionManger"," mdn_key_sktb : "+responseDao.mdn_key_sktb);
		SLOG.debugWithTag("SessionManger"," session_key_sbpp : "+responseDao.session_key_sbpp);
		SLOG.debugWithTag("SessionManger"," session_key_sktb : "+responseDao.session_key_sktb);
		SLOG.debugWithTag("SessionManger"," channel_key : "+responseDao.channel_key);

	}
	
	/**
	 * Only the session keys and the channel key change. The MDN keys stay as stored, which
	 * onEventFromProtocol relies on when it requests a missing session key.
	 */
	public void setSESSION_Key(ResponseSessionConfirm responseDao) {
		SessionInfoManger.INSTANCE.setCHANNEL_KEY(responseDao.channel_key);
		SessionInfoManger.INSTANCE.setSESSION_KEY_SBPP(responseDao.session_key_sbpp);
		SessionInfoManger.INSTANCE.setSESSION_KEY_TB(responseDao.session_key_sktb);
		
		SLOG.debugWithTag_new("SessionManger"," onEventFromProtocol ------------ ");
		SLOG.debugWithTag("SessionManger"," result_code : "+responseDao.result_code);
		SLOG.debugWithTag("SessionManger"," result_msg : "+responseDao.result_msg);
		SLOG.debugWithTag("SessionManger"," session_key_sbpp : "+responseDao.session_key_sbpp);
		SLOG.debugWithTag("SessionManger"," session_key_sktb : "+responseDao.session_key_sktb);
		SLOG.debugWithTag("SessionManger"," channel_key : "+responseDao.channel_key);				
	}

	public void setListener(OnProtocolListener l){
		this.listener = l;
	}

	/**
	 * Example: sESSIONID_SKTB "A" and DSESSIONID_SKTB "B" give the header "A;B", and with no D
	 * value it is just "A". When the static is empty, the persisted JSESSIONID copy is used and
	 * cached; DSESSIONID_SKTB is not loaded on that path.
	 */
	public void setCookie_SKTB(HttpURLConnection conn) {		 
		if(SessionInfoManger.nonNullCheck( sESSIONID_SKTB ) ){
			conn.addRequestProperty("Cookie", SessionInfoManger.nonNullCheck(DSESSIONID_SKTB) ? sESSIONID_SKTB + ";" + DSESSIONID_SKTB : sESSIONID_SKTB);
			SLOG.debugWithTag_new("Set-Cookie", "setCookie_SKTB : "+sESSIONID_SKTB + ";" +DSESSIONID_SKTB);
		}else{
			String jsessionID_SKTB = SessionInfoManger.INSTANCE.getJSESSIONID_SKTB();
			if( SessionInfoManger.nonNullCheck( jsessionID_SKTB ) ){
				conn.addRequestProperty("Cookie", jsessionID_SKTB);
				SLOG.debugWithTag_new("Set-Cookie", "setCookie_SKTB : "+jsessionID_SKTB);
				sESSIONID_SKTB = jsessionID_SKTB;
			}else{
				SLOG.debugWithTag_new("Set-Cookie", "setCookie_SKTB is Null ~!!!! ");
			}
		}
	}
	
	
	/**
	 * Replaces all WebView cookies with the two SKTB cookies under the fixed host. With no session
	 * id it returns before clearing anything.
	 */
	public static void loadCookieFromSession(){
		 
			if(sESSIONID_SKTB == null || sESSIONID_SKTB.length() == 0)
				return;
				
			clearCookies();
	        
			CookieManager.getInstance().setCookie("https://billing.example", sESSIONID_SKTB); 
			CookieManager.getInstance().setCookie("https://billing.example", DSESSIONID_SKTB);
			
	    	flushCookies();			
	}
	
	/**
	 * Removes every WebView cookie, not just this host's. On API 21+ removeAllCookies runs
	 * asynchronously and no callback is passed, so the sleep below is the only gap before new
	 * cookies are set; an interrupted sleep is swallowed.
	 */
	@SuppressWarnings("deprecation")
	private static void clearCookies() {
	
		if (android.os.Build.VERSION.SDK_INT < 21) 
		{
		    CookieSyncManager.getInstance().startSync();
		    CookieManager.getInstance().removeAllCookie();
		} 
		else 
		{
		    CookieManager.getInstance().removeAllCookies(null);
		}
		final int sdk = android.os.Build.VERSION.SDK_INT;
		try {
			// short pause after clearing, longer on very old platforms
			if (sdk <= 10)
				Thread.sleep(500);
			else
		    	Thread.sleep(50);
		} catch (Exception e) {}
	}
	
	/**
	 * Writes the in-memory cookie store to persistent storage: flush on API 21+, and the legacy
	 * sync manager below that.
	 */
	@SuppressWarnings("deprecation")
	private static void flushCookies() {
 
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			
	    	CookieManager.getInstance().flush();
	    }else  {
	    	 
	    	CookieSyncManager.getInstance().sync();
	    	
	    	
	    }
	}
	
	/**
	 * With no Set-Cookie header nothing changes; otherwise every WebView cookie is cleared first.
	 * Each header keeps only its name=value part, set under the host plus the path from
	 * cookiePath. Example: "JSESSIONID=abc; Path=/WSI; HttpOnly" sets "JSESSIONID=abc" for the
	 * host + "/WSI".
	 */
	public void syncCookieToWebview(HttpURLConnection conn) { 
		List<String> cookieList	= conn.getHeaderFields().get("Set-Cookie"); 
		if(cookieList == null)
			return;
		
		clearCookies();
		String name_value, path;
		String[] item;
		for (String c : cookieList) {
			item = c.split(";");
			if(item.length > 1)
				path = item[1].trim();
			else
				path = "path=/";					
			
			name_value = item[0];
			path = cookiePath(item);
			CookieManager.getInstance().setCookie("https://billing.example" + path, name_value); 
		}	 

    	flushCookies(); 
	}
	
	/**
	 * Chosen when the caller's static type is HttpsURLConnection; the steps match the HTTP
	 * overload.
	 */
	public void syncCookieToWebview(HttpsURLConnection conn) {

		List<String> cookieList	= conn.getHeaderFields().get("Set-Cookie"); 
		if(cookieList == null)
			return;
		
		clearCookies();
		String name_value, path;
		String[] item;
		for (String c : cookieList) {
			item = c.split(";");
			if(item.length > 1)
				path = item[1].trim();
			else
				path = "path=/";					
			
			name_value = item[0];
			// Same rule as the HTTP variant: the path attribute is looked up among the segments,
			// and the root path is used when there is none.
			path = cookiePath(item);
			CookieManager.getInstance().setCookie("https://billing.example" + path, name_value); 
		}	 
    	flushCookies();
	}

	/**
	 * Builds request cookies from the WebView. The whole cookie string for the host root goes on
	 * as one Cookie header, then a second header carries a JSESSIONID taken from the /WSI list.
	 */
	public void syncCookieFromWebview(HttpURLConnection conn){ 
	
		String cookieText = CookieManager.getInstance().getCookie("https://billing.example"+TBPath); 
		String JSessionId = CookieManager.getInstance().getCookie("https://billing.example"); 
	 
		// Defaulting to "" means the first Cookie header below is always added, and it is empty
		// when the root has no cookies.
		if(JSessionId == null)
			JSessionId = "";
		
		// With no cookie stored for the /WSI path, cookieText is treated as empty.
		if(cookieText == null)
			cookieText = "";
		// Example: root "JSESSIONID=r" and /WSI text "JSESSIONID=r; JSESSIONID=w" give two
		// entries. The first equals the root cookie and is skipped, so routeId is " JSESSIONID=w",
		// and the headers are "JSESSIONID=r" then " JSESSIONID=w".
		String[] arrCookie = cookieText.split(";");
		String routeId = null;
		
		boolean hasRouteId = false;
		// A single entry means there is no root duplicate to skip, so the first JSESSIONID found
		// is used as is. An empty cookieText splits into one empty entry, and no route cookie is
		// found.
		if(arrCookie.length == 1)
			hasRouteId = true;
		
		for(String cookie : arrCookie) {
			
			if(cookie.trim().startsWith(SESSIONID + "=")){
				// skip the first session cookie that equals the root-path cookie
				if(cookie.trim().equals(JSessionId.trim()) && !hasRouteId){
					hasRouteId = true;
					continue;
				}else {
					// routeId keeps its untrimmed text. The equality test above matches only when
					// the root list holds exactly that one cookie.
					routeId = cookie;
					break;
				}
			}
		}
		
		if(JSessionId != null){
			conn.addRequestProperty("Cookie", JSessionId); 
		}		

		if(routeId != null){
			conn.addRequestProperty("Cookie", routeId);
		} 
	}
	
	/**
	 * HTTPS overload of the same logic, with a null check on each split entry.
	 */
	public void syncCookieFromWebview(HttpsURLConnection conn){ 
		
		String cookieText = CookieManager.getInstance().getCookie("https://billing.example"+TBPath);
		String JSessionId = CookieManager.getInstance().getCookie("https://billing.example"); 
	 
		if(JSessionId == null)
			JSessionId = "";
		
		if(cookieText == null)
			cookieText = "";
		String[] arrCookie = cookieText.split(";");
		String routeId = null;
		
		boolean hasRouteId = false;
		if(arrCookie.length == 1)
			hasRouteId = true;
		
		for(String cookie : arrCookie) {
			if(cookie != null && cookie.trim().startsWith(SESSIONID + "=")){
				// skip the first session cookie that equals the root-path cookie
				if(cookie.trim().equals(JSessionId.trim()) && !hasRouteId){
					hasRouteId = true;
					continue;
				}else {
					routeId = cookie;
					break;
				}
			}
		}
		
		if(JSessionId != null){
			conn.addRequestProperty("Cookie", JSessionId); 
		}

		if(routeId != null){ 
			conn.addRequestProperty("Cookie", routeId); 
		}
		
	}
	
	/**
	 * Copies the SKTB session cookies from the WebView into the statics and into
	 * SessionInfoManger. The last matching entry wins and keeps its untrimmed text. A name that
	 * isn't found sets that static, and its stored copy, to null. With no cookies for /WSI,
	 * nothing changes.
	 */
	public static void saveCookieFromWebview(  ){
		
		String cookieText = CookieManager.getInstance().getCookie("https://billing.example"+TBPath);			
		
		if(cookieText == null){
			 return;
		}
		
		String[] arrCookie = cookieText.split(";"); 
		String jsessionID = null;
		String dsessionID = null;
		
		for(String cookie : arrCookie) {
			 
			if(cookie.trim().startsWith("JSESSIONID=")){			 
				jsessionID = cookie;
			} 
			
			if(cookie.trim().startsWith("DSESSIONID=")){				 
				dsessionID = cookie;
			}	
		} 
		
		//store jsessionID 
		sESSIONID_SKTB = jsessionID;
		SessionInfoManger.INSTANCE.setJSESSIONID_SKTB(sESSIONID_SKTB);
		DSESSIONID_SKTB = dsessionID;
		SessionInfoManger.INSTANCE.setDSESSIONID_SKTB(DSESSIONID_SKTB);
		
	}
	
	public void setCookie_SBPP(HttpURLConnection conn) {	
		if(!conn.getURL().toString().contains("/WSI/")){
			if(SessionInfoManger.nonNullCheck(sESSIONID_SBPP)){
				conn.addRequestProperty("Cookie", sESSIONID_SBPP);
				SLOG.debugWithTag("Set-Cookie", "setCookie_SBPP : "+sESSIONID_SBPP);
			}else{
				String jsessionID_SBPP = SessionInfoManger.INSTANCE.getJSESSIONID_SBPP();
				if(SessionInfoManger.nonNullCheck(jsessionID_SBPP)){
					conn.addRequestProperty("Cookie", jsessionID_SBPP);
					sESSIONID_SBPP = jsessionID_SBPP;
					SLOG.debugWithTag("Set-Cookie", "setCookie_SBPP : "+jsessionID_SBPP);
				}else{
					SLOG.debugWithTag("Set-Cookie", "setCookie_SBPP is Null ~!!!! ");
				}
			}
		} else {
			if(SessionInfoManger.nonNullCheck(sESSIONID_SKTB)){
				conn.addRequestProperty("Cookie", sESSIONID_SKTB);
				SLOG.debugWithTag("Set-Cookie", "setCookie_SKTB : "+sESSIONID_SKTB);
			} else {
				String jsessionID_SKTB = SessionInfoManger.INSTANCE.getJSESSIONID_SKTB();
				if(SessionInfoManger.nonNullCheck( jsessionID_SKTB )){
					conn.addRequestProperty("Cookie", jsessionID_SKTB);
					sESSIONID_SKTB = jsessionID_SKTB;
					SLOG.debugWithTag("Set-Cookie", "setCookie_SKTB : "+jsessionID_SKTB);
				}else{
					SLOG.debugWithTag("Set-Cookie", "setCookie_SKTB is Null ~!!!! ");
				}			
			}
		}
	}
	
	/**
	 * Same SBPP fallback as setCookie_SBPP but with no URL check, so the SBPP cookie is sent even
	 * to /WSI/ URLs.
	 */
	public void setPostCookie_SBPP(HttpURLConnection conn) {		 
		if(SessionInfoManger.nonNullCheck(sESSIONID_SBPP)){
			conn.addRequestProperty("Cookie", sESSIONID_SBPP);
			SLOG.debugWithTag_new("Set-Cookie", "setCookie_SBPP getServerMultipartData >>: : "+sESSIONID_SBPP);
		}else{
			String jsessionID_SBPP = SessionInfoManger.INSTANCE.getJSESSIONID_SBPP();
			if( SessionInfoManger.nonNullCheck( jsessionID_SBPP ) ){
				conn.addRequestProperty("Cookie", jsessionID_SBPP);
				SLOG.debugWithTag_new("Set-Cookie", "setCookie_SBPP getServerMultipartData : "+jsessionID_SBPP);
				sESSIONID_SBPP = jsessionID_SBPP;
			}else{
				SLOG.debugWithTag_new("Set-Cookie", "setCookie_SBPP getServerMultipartData >>: is Null ~!!!! ");
			}
		}
	}

	
	/**
	 * getHeaderField returns the last Set-Cookie value, which is kept when no value names
	 * JSESSIONID. The loop then takes the last value containing JSESSIONID and, among values
	 * without it, the last containing DSESSIONID. A value containing both names counts as
	 * JSESSIONID.
	 */
	public void getCookie_SKTB(HttpURLConnection conn) {
		String jessionID = null;		
		
		jessionID = conn.getHeaderField("Set-Cookie");
		String key = null;
		String dsessionid=null;
		
		for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
		    if ("Set-Cookie".equals(entry.getKey())) {
		        for (String headerValue : entry.getValue()) {
				    key = headerValue;
				    if(key.contains("JSESSIONID")){
				    	jessionID = headerValue;
				    }else if(key.contains("DSESSIONID")){
				    	dsessionid = headerValue;
				    }
		        }
		    }
		}
		
		// The D cookie is replaced only when one is found; otherwise the old one stays.
		if(SessionInfoManger.nonNullCheck(dsessionid)){
			DSESSIONID_SKTB = dsessionid;
			SessionInfoManger.INSTANCE.setDSESSIONID_SKTB(DSESSIONID_SKTB);
			SLOG.debugWithTag( "Set-Cookie", "get_DSESSIONID_SKTB -to DSESSIONID: "+DSESSIONID_SKTB);
		}
		
		
		if(SessionInfoManger.nonNullCheck(jessionID)){
			
			sESSIONID_SKTB = jessionID;
			
			// normalize the path and drop the cookie flags
			sESSIONID_SKTB = sESSIONID_SKTB.replace("/WSI/", "/WSI");	 
			// Example: "JSESSIONID=abc; Path=/WSI/; Secure; HttpOnly" becomes "JSESSIONID=abc;
			// Path=/WSI; ". The other attributes stay; only those flags are removed.
			sESSIONID_SKTB = sESSIONID_SKTB.replace("Secure; HttpOnly", "");	 
			SessionInfoManger.INSTANCE.setJSESSIONID_SKTB(sESSIONID_SKTB);
			SLOG.debugWithTag("Set-Cookie", "getCookie_SKTB -to Ession: "+sESSIONID_SKTB);
		}else{
			SLOG.debugWithTag("Set-Cookie", "getCookie_SKTB is Null ~!!!! ");
		}
	}

	/**
	 * Stores the last Set-Cookie value whole, attributes included; with none, the previous SBPP
	 * cookie stays.
	 */
	public void getCookie_SBPP(HttpURLConnection conn) {
		String jessionID = conn.getHeaderField("Set-Cookie");
		
		if(SessionInfoManger.nonNullCheck(jessionID)){
			sESSIONID_SBPP = jessionID;
			SessionInfoManger.INSTANCE.setJSESSIONID_SBPP(sESSIONID_SBPP);
			SLOG.debugWithTag("Set-Cookie", "getCookie_SBPP : "+sESSIONID_SBPP);
		}else{
			SLOG.debugWithTag("Set-Cookie", "getCookie_SBPP is Null ~!!!! ");
		}
	}
	
	/**
	 * cleanAllMDN_KEY runs before the page is posted. The activity start is posted to the main
	 * looper. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context, and on
	 * API 11+ CLEAR_TASK also drops the existing task.
	 */
	public void showCertifyMDNPage(ResponseDao response){
		 
		SessionInfoManger.INSTANCE.cleanAllMDN_KEY();
		Handler handler = new Handler(Looper.getMainLooper()); 
	    handler.postDelayed(new Runnable() 
	    { 
         @Override public void run() { 
        	 

 				Intent intent = new Intent(_context, SB_S0011_CertifyMDNPage.class);
 				if (Build.VERSION.SDK_INT >= 11)
 					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(intent); 
         } 
        },0); 
		
	}
	
	/**
	 * Re-arms both SMS retry flags and shows the failure toast, leaving the error counters as they
	 * are.
	 */
	public void popupShow_smsRetryFail() {
		retrySMSRequest_SBPP = true;
		retrySMSRequest_SKTB = true;
		popupShow_sessionFail(false);
	}
	
	/**
	 * The toast is posted to the main looper so this can be called from pool threads. The counters
	 * reset at once on the calling thread, before the toast appears, and parked requests are not
	 * failed here.
	 */
	public void popupShow_sessionFail(boolean cleanSessionCount) {
		Handler handler = new Handler(Looper.getMainLooper()); 
	    handler.postDelayed(new Runnable() 
	    { 
          @Override public void run() { 
        	  	Toast.makeText(_context, _context.getString(R.string.sb_network_error), Toast.LENGTH_SHORT).show();
          } 
         },0); 
	    
	    if(cleanSessionCount){
		    sESSION_ERROR_COUNT_SBPP = 0;
		    sESSION_ERROR_COUNT_SKTB = 0;
			
	    }
	}
	
	@Override
	public void onEventFromProtocol(ResponseDao responseDao) {
		SLOG.debugWithTag("SessionManger", ">> onEventFromProtocol()");
		SLOG.debugWithTag("SessionManger", "++ response : [%s]", responseDao);
		if(responseDao == null) {
			SLOG.errorWithTag("SessionManger", " onEventFromProtocol response is NUll ~!!!");
			popupShow_sessionFail(false);
			return;
		}

		try {
			if(responseDao instanceof SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel) {
				
				ResponseMDNConfirm_WithChannel response = (SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel) responseDao;
				// OK stores the keys and replays the parked request. E4004 opens the certify page
				// and leaves the request parked. Any other code gets a local message and is thrown
				// to the catch, which fails the parked request for this reply's channel.
				if(SessionResultCodeEnum.OK.getCode().equals(response.result_code)) {
					INSTANCE.setMDN_Key(response);
					retryAfterMDNConfirm(response);
				} else if(SessionResultCodeEnum.E4004.getCode().equals(response.result_code)) {
					showCertifyMDNPage(response);
				} else {
					setErrorMessage(response);
					throw new Exception(responseDao.result_msg);
				}
			}
			else if(responseDao instanceof SessionProtocolDao.SessionConfirm.ResponseSessionConfirm) {
				ResponseSessionConfirm response = (ResponseSessionConfirm) responseDao;
				if(SessionResultCodeEnum.OK.getCode().equals(response.result_code)) {
					INSTANCE.setSESSION_Key(response);
					String sessionkey_sbpp = SessionInfoManger.INSTANCE.getSESSION_KEY_SBPP();
					String sessionkey_sktb = SessionInfoManger.INSTANCE.getSESSION_KEY_TB();
					
					// With both session keys present, the parked request is replayed. If one is
					// missing, it is requested only when that channel's MDN key exists; otherwise
					// nothing is sent and the request stays parked. Example: SBPP key present,
					// SKTB key empty and SKTB MDN key present leads to receiveSESSION_KEY_SKTB,
					// whose reply comes back here.
					if(SessionInfoManger.nonNullCheck(sessionkey_sbpp)){
						if(SessionInfoManger.nonNullCheck(sessionkey_sktb)){
							retryAfterSessionConfirm(response);
						}else{
							String mdn_KEY_SKTB = SessionInfoManger.INSTANCE.getMDN_KEY_TB();
							if(SessionInfoManger.nonNullCheck(mdn_KEY_SKTB)){
								INSTANCE.receiveSESSION_KEY_SKTB();
							}					
						}
					}else{
						String mdn_KEY_SBPP = SessionInfoManger.INSTANCE.getMDN_KEY_SBPP();
						if(SessionInfoManger.nonNullCheck(mdn_KEY_SBPP)){
							INSTANCE.receiveSESSION_KEY_SBPP();
						}	
					}				
					
				}
				else if(SessionResultCodeEnum.E4004.getCode().equals(response.result_code)) {
					// The channel key is cleared and the certify page opens; the parked request
					// stays.
					SessionInfoManger.INSTANCE.cleanCHANNEL_KEY();
					if(VALUE_CHANNEL_NAME_SKTB.equals(response.channel_key)){
						
					}else if(VALUE_CHANNEL_NAME_SBPP.equals(response.channel_key)){
						
					}
					showCertifyMDNPage(response);
				} else {					
					// notifyConnectionError runs here and again in the catch with the same channel
					// key, so a second parked request on that channel can be failed by the second
					// call.
					notifyConnectionError(response.channel_key);
					setErrorMessage(response);
					throw new Exception(responseDao.result_msg);
				}
			} 
		}catch(Exception e) {
			if(responseDao instanceof SessionProtocolDao.SessionConfirm.ResponseSessionConfirm) {
				ResponseSessionConfirm response = (ResponseSessionConfirm) responseDao;
				notifyConnectionError(response.channel_key);
			} else if(responseDao instanceof SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel) {
				ResponseMDNConfirm_WithChannel response = (ResponseMDNConfirm_WithChannel) responseDao;
				notifyConnectionError(response.channel_key);
			} else {
				popupShow_sessionFail(false);
			}
			SLOG.errorWithTag("SessionManger", e);
		}
	}
	
	/**
	 * Fails one parked request. For "SKTB", pendingRequest is failed first with a Response
	 * carrying "Network Connection Error", otherwise the parked pair is failed. For "SBPP", only
	 * the pair is failed, via onEventFromProtocol(null). With no channel key, pendingRequest is
	 * preferred. The failed channel's counter resets, and an unknown channel key does nothing.
	 */
	private void notifyConnectionError(final String channel_key) {
		if(SessionInfoManger.nonNullCheck(channel_key)){
			if((pendingRequest != null) && VALUE_CHANNEL_NAME_SKTB.equals(channel_key)) {
				Response res = new Response(pendingRequest, "Network Connection Error");
				pendingRequest.m_listener.onResponseReceived(res);
				pendingRequest = null;
				sESSION_ERROR_COUNT_SKTB = 0;
			}else if((pendingRequestDao != null) && (pendingListener != null) && VALUE_CHANNEL_NAME_SBPP.equals(channel_key)) {
				pendingListener.onEventFromProtocol(null);

				pendingRequestDao = null;
				pendingListener = null;
				sESSION_ERROR_COUNT_SBPP = 0;
			}else if((pendingRequestDao != null) && (pendingListener != null) && VALUE_CHANNEL_NAME_SKTB.equals(channel_key)) {
				pendingListener.onEventFromProtocol(null);

				pendingRequestDao = null;
				pendingListener = null;
				sESSION_ERROR_COUNT_SKTB = 0;
			}
		}else{
			if (pendingRequest != null) {
				Response res = new Response(pendingRequest, "Network Connection Error");
				pendingRequest.m_listener.onResponseReceived(res);
				pendingRequest = null;
				sESSION_ERROR_COUNT_SKTB = 0;
			} else if ((pendingRequestDao != null) && (pendingListener != null)) {
				pendingListener.onEventFromProtocol(null);

				pendingRequestDao = null;
				pendingListener = null;
				sESSION_ERROR_COUNT_SBPP = 0;
			}
		}
	}

	/**
	 * retry request after mdnConfirm .
	 */
	private void retryAfterMDNConfirm(final ResponseMDNConfirm_WithChannel response ) {
		// backupUrl is taken before makeSessionURL_SKTB rewrites the URL, so the fresh Request
		// gets the original URL as its last argument. It is built on a new connection that copies
		// the method when it contains GET or POST. After submission the request is unparked and
		// the SKTB counter rises; on an exception it stays parked.
		if((pendingRequest != null) && VALUE_CHANNEL_NAME_SKTB.equals(response.channel_key)) {

			try {			
				String backupUrl = pendingRequest.m_strRequestUrl;
				pendingRequest.m_strRequestUrl = SessionInfoManger.INSTANCE.makeSessionURL_SKTB(pendingRequest.m_strRequestUrl);

				URL url = new URL(pendingRequest.m_strRequestUrl);
				HttpURLConnection conn;
				conn = (HttpURLConnection) url.openConnection();
				// With a method other than GET or POST, no new Request is built and the old one,
				// its URL already rewritten, is submitted.
				String method = pendingRequest.m_uriHttpRequest.getRequestMethod();
				SLOG.debugWithTag("SessionManger","method : " + method);
				if((method != null) && method.contains("GET")) {
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					pendingRequest = new Request(pendingRequest.m_context, pendingRequest.m_nRequestId, conn, pendingRequest.m_listener,backupUrl);
				} else if ((method != null) && method.contains("POST")) {
					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);
					pendingRequest = new Request(pendingRequest.m_context, pendingRequest.m_nRequestId, conn, pendingRequest.m_listener,pendingRequest.m_arrname,pendingRequest.m_arrvalue,backupUrl);
				}

				NetworkManager.getInstance(_context).requestServerData(pendingRequest);

				pendingRequest = null;
				sESSION_ERROR_COUNT_SKTB++;
			} catch (Exception e) {
				LOG.error("++ runRequest Error");
				e.printStackTrace();
			}

		} else if((pendingRequestDao != null) && (pendingListener != null)) {
			// A parked pair is replayed only for "SBPP" replies, with the stored listener, and
			// then the SBPP counter rises.
			if(INSTANCE.VALUE_CHANNEL_NAME_SBPP.equals(response.channel_key)) {
				SB_NetworkManager.getInstance(_context).excuteRequest(pendingRequestDao, pendingListener);
				
				pendingRequestDao = null;
				pendingListener = null;
				sESSION_ERROR_COUNT_SBPP++;
			}
		}
	}

	/**
	 * retry request after sessionConfirm .
	 */
	private void retryAfterSessionConfirm(final ResponseSessionConfirm response ) {
		// Same replay steps as retryAfterMDNConfirm, reached only once both session keys are
		// stored.
		if((pendingRequest != null) && VALUE_CHANNEL_NAME_SKTB.equals(response.channel_key)) {

			try {
				String backupUrl = pendingRequest.m_strRequestUrl;
				pendingRequest.m_strRequestUrl = SessionInfoManger.INSTANCE.makeSessionURL_SKTB(pendingRequest.m_strRequestUrl);

				URL url = new URL(pendingRequest.m_strRequestUrl);
				HttpURLConnection conn;
				conn = (HttpURLConnection) url.openConnection();
				String method = pendingRequest.m_uriHttpRequest.getRequestMethod();
				SLOG.debugWithTag("SessionManger","method : " + method);
				if((method != null) && method.contains("GET")) {
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					pendingRequest = new Request(pendingRequest.m_context, pendingRequest.m_nRequestId, conn, pendingRequest.m_listener,backupUrl);
				} else if ((method != null) && method.contains("POST")) {
					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);
					pendingRequest = new Request(pendingRequest.m_context, pendingRequest.m_nRequestId, conn, pendingRequest.m_listener,pendingRequest.m_arrname,pendingRequest.m_arrvalue,backupUrl);
				}

				NetworkManager.getInstance(_context).requestServerData(pendingRequest);

				pendingRequest = null;
				sESSION_ERROR_COUNT_SKTB++;
			} catch (Exception e) {
				LOG.error("++ runRequest Error");
				e.printStackTrace();
			}

		} else if((pendingRequestDao != null) && (pendingListener != null)) {
			if(INSTANCE.VALUE_CHANNEL_NAME_SBPP.equals(response.channel_key)) {
				SB_NetworkManager.getInstance(_context).excuteRequest(pendingRequestDao, pendingListener);

				pendingRequestDao = null;
				pendingListener = null;
				sESSION_ERROR_COUNT_SBPP++;
			}
		}
	}

	/**
	 * Scans the attributes after name=value for a case-insensitive "path=" prefix. Example:
	 * ["a=1", " Secure", " Path=/WSI"] gives "/WSI", while no path attribute gives "/".
	 */
	private static String cookiePath(String[] item) {
		for (int i = 1; i < item.length; i++) {
			String attr = item[i].trim();
			if (attr.regionMatches(true, 0, "path=", 0, 5))
				return attr.substring(5);
		}
		return "/";
	}

	/**
	 * Replaces the server message with a local one: the network-error text when the device reports
	 * no network, otherwise the generic popup text. onEventFromProtocol then throws it as the
	 * exception message.
	 */
	private void setErrorMessage(ResponseDao r) {
		if(!NetworkUtils.isNetworkEnabled(_context)) {
			r.result_msg = _context.getString(R.string.sb_network_error);
		} else {
			r.result_msg = _context.getString(R.string.sb_popup_text61);
		}		
	}

	@Override
	public void onEventFromPopup(String id, int action) {
		if(action == popupResetCode) {				
			sESSION_ERROR_COUNT_SBPP = 0;
			sESSION_ERROR_COUNT_SKTB = 0;

		}
	}
	

}
