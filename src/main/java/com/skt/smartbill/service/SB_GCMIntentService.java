/*
 * Handles legacy C2DM/GCM push intents on a background worker thread. Before branching, it applies
 * the stored real-server flags for the v3 and v4 servers. A REGISTRATION intent has its token sent
 * to the server and saved in preferences. A RECEIVE intent has its payload extras forwarded to
 * SB_Service. The token request reports back through onEventFromProtocol.
 */
package com.skt.smartbill.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

public class SB_GCMIntentService extends IntentService implements SB_Const, OnProtocolListener {
	
	public SB_GCMIntentService() {
		super("SB_GCMIntentService");
	}

	/**
	 * Reuses the caller's intent, keeping its action and extras, and only retargets its component
	 * at this service. The session context is initialised before the service starts.
	 */
	public static void runIntentInService(Context context, Intent intent) {
		SessionManger.initContext(context);
		intent.setClassName(context, SB_GCMIntentService.class.getName());
		context.startService(intent);
	}

	/**
	 * Listener for the request made in onHandleIntent, where this service is passed in. Only a
	 * push-token-modify response is logged; any other response type passes silently.
	 */
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao daoParam) {
		CLOG.info(">> onEventFromProtocol()");

		try {
			if (daoParam instanceof IMemberProtocolDao.ModifyPushToken.ResponseModifyPushToken) {
				CLOG.debug("++ GCM OK");
			}

		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		// Both server flags are set before any request goes out, and each defaults to true when no
		// value is stored.
		Context appContext = this.getApplicationContext();
		
		// v3 v4 통신 server 설정
		ServerConfig.setRealServer_V3(appContext,
				SB_SharedPrefManager.getInstance(appContext).getSharedValueByBoolean(
						"SP_KEY_OF_IS_REAL_SERVER_V3", true));
		
		ServerConfig.setRealServer_V4(appContext,
				SB_SharedPrefManager.getInstance(appContext).getSharedValueByBoolean(
						"SP_KEY_OF_IS_REAL_SERVER_V4", true));

		String strAction = intent.getAction();
		SLOG.debugWithTag_new("SessionManger", " SB_GCMIntentService ------------ action : " + strAction);

		if (strAction.equals("com.google.android.c2dm.intent.REGISTRATION")) {
			// Without a stored MDN key, the whole registration is skipped, so the token is neither
			// sent nor recorded.
			if (SessionInfoManger.INSTANCE.existMDN_key()) {
				CLOG.debug("action :: %s", intent.getAction());
				String registrationId = intent.getStringExtra("registration_id");
				String error = intent.getStringExtra("error");
				intent.getStringExtra("unregistered");
				CLOG.debug("registration_id : " + registrationId);
				if (registrationId != null) {
					
					String pushType = SB_DataManager.getInstance(this).getPushType();
					if(pushType == null || !pushType.equals("A")) {	// PushType이 "A"가 아닌 경우에만 토큰 갱신 요청

						SB_DataManager.getInstance(this).setPushType("G");
						
						// Push Token Modify
						SB_NetworkManager protocolManager = SB_NetworkManager.getInstance( appContext );
						// The token is saved to preferences after this block even when the push
						// type is "A" and no request is sent.
						protocolManager.requestModifyPushToken(this, registrationId);
					}
					
					// push_token을 기록
					SB_SharedPrefManager.getInstance(appContext)
							.setSharedValueByString("TB_KEY_OF_PUSH_TOKEN",
									registrationId);
				}
				// Error and token are checked independently, so one intent can carry both.
				// SERVICE_NOT_AVAILABLE is not logged as an error.
				if (error != null) {
					// Received error.
					if (!"SERVICE_NOT_AVAILABLE".equals(error)) {
						CLOG.error("Received error: " + error);
					}
				}
			}
		} else if (strAction.equals("com.google.android.c2dm.intent.RECEIVE")) {

			CLOG.debug("action :: " + intent.getAction());
			String message = intent
					.getStringExtra("msg");
			// Values of length 0 or 1 are dropped, so "x" never reaches SB_Service.
			if(message != null && message.length() >1){
				CLOG.debug("++ message :: " + message);
			try{
					Intent intentReceived = new Intent( appContext, SB_Service.class );
					intentReceived.putExtra("message", message);
					appContext.startService(intentReceived);
				}
			catch(Exception ex){
				CLOG.error(ex);
			} 
			}
		
			String onepass = intent
					.getStringExtra("onePass");
			String pushTitle = intent
					.getStringExtra("pushTitle");
									
			// onePass is forwarded in its own start request, so a push carrying both msg and
			// onePass starts SB_Service twice. pushTitle may be null.
			if(onepass != null && onepass.length() >1){
				try{      
						Intent intentReceived = new Intent( appContext, SB_Service.class );
						intentReceived.putExtra("onePass", onepass);
						intentReceived.putExtra("pushTitle", pushTitle);
						appContext.startService(intentReceived);
					}
				catch(Exception ex){
					CLOG.error(ex);
				} 
			}
			}
			
			
		}
	}
