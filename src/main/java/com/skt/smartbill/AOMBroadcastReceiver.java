/*
 * Broadcast receiver for the AOM push service's registration, message and availability intents,
 * with a fallback to GCM when handing work to the AOM service fails. Each broadcast first sets the
 * session context and server flags from shared preferences, then branches on the action. A
 * registration token is turned into a hex string and sent to the server with this object as
 * listener, so the reply comes back through onEventFromProtocol. Incoming messages are
 * acknowledged when asked and forwarded to SB_Service. Availability events trigger a registration
 * request, and push type "A" or "G" records which channel is in use.
 */
package com.skt.smartbill;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.service.SB_GCMIntentService;
import com.skt.smartbill.service.SB_Service;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.GcmRegistrar;

import java.util.List;

public class AOMBroadcastReceiver extends BroadcastReceiver implements SB_Const, OnProtocolListener {
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao responseDao) {
		CLOG.info(">> onReceive()");
		
		try{
        if (responseDao instanceof IMemberProtocolDao.ModifyPushToken.ResponseModifyPushToken) {																	
        	CLOG.debug(   "++ AOM OK"				)	;
        }
		
        }catch(Exception e){
          CLOG.error(e);
        }
     }
	
    @Override
    public void onReceive(Context context, Intent intent) {
        CLOG.info(">> onReceive()");
        CLOG.info(">> AOMBroadcastReceiver");
        SessionManger.initContext(context);
        // Both server flags default to true when the preference is absent, and they are set on
        // every broadcast before the action is examined.
        ServerConfig.setRealServer_V3(context,SB_SharedPrefManager.getInstance(context).getSharedValueByBoolean("SP_KEY_OF_IS_REAL_SERVER_V3", true));
        ServerConfig.setRealServer_V4(context,SB_SharedPrefManager.getInstance(context).getSharedValueByBoolean("SP_KEY_OF_IS_REAL_SERVER_V4", true));
        SLOG.debugWithTag_new("SessionManger", " AOMBroadcastReceiver ------------ action : " + intent.getAction());
        
        // The action must be non-null, because equals is called on it directly. An action matching
        // none of the four branches is ignored.
        if (intent.getAction().equals("com.skt.aom.intent.receive.REGISTRATION")) {
        	// Registration proceeds only when the stored code is "S", ignoring case. An absent
        	// preference defaults to "S" and so proceeds.
        	String cutCommCode = SB_SharedPrefManager.getInstance(context).getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S") ; 
	        if(!"S".equalsIgnoreCase(cutCommCode)){
	        	CLOG.info("++ return cutCommCode= "+cutCommCode);
	        	return;
	        }	        	
        	
        	CLOG.error("++ %s", "com.skt.aom.intent.receive.REGISTRATION");
            CLOG.debug("action :: %s", intent.getAction());
            
            // Extract the main fields
            byte[] token = intent.getByteArrayExtra("token");
            String unregister = intent.getStringExtra("unregister");
            String error = intent.getStringExtra("error");
            CLOG.error("++token :: %s", token);
            CLOG.debug("++error :: %s", error);
           
           String m_strMsg = "\r\nREGISTRATION ==========";
         //Handle the result of push registration
           String m_token = null;
           if (token != null) {
               m_strMsg += "\r\ntoken: ";
               String strBuf = "";
               m_token = "";
               // Each byte is masked to 0-255 and formatted as two uppercase hex digits, so bytes
               // 0x0A, 0xFF give m_token "0AFF" and the spaced log form "0A FF ".
               for (byte b : token) {
                   strBuf += String.format("%02X ", b & 0xFF);
                   m_token = m_token +String.format("%02X",b & 0xFF);
               }
               m_strMsg += strBuf;
               CLOG.info(">> m_token :: "+m_token);
           }
           if (unregister != null) {
               m_strMsg += "\r\nunregister: " + unregister;
           }
           if (error != null) {
               m_strMsg += "\r\nerror: " + error;
           }
          
           // The token must be longer than eight hex characters, that is more than four bytes,
           // before the push type is set to "A" and the token is sent. A missing or short token
           // sends nothing.
           if( m_token!=null && m_token.length()>8){
 	            SB_DataManager.getInstance(context).setPushType("A");
	            //AOM 토큰 등록 요청
	            SB_NetworkManager.getInstance(context).requestModifyPushToken(this, m_token);
           	}
           	            
           
        } else if (intent.getAction().equals("com.skt.aom.intent.receive.MESSAGE")) {
        	CLOG.error("++ %s", "com.skt.aom.intent.receive.MESSAGE");
            CLOG.debug("action :: " + intent.getAction());

            // Extract the main fields
            char type = intent.getCharExtra("type", (char) 0);
            // The message bytes are decoded with the platform default charset. A missing message
            // becomes an empty string, which is still forwarded below.
            byte[] m_message = intent.getByteArrayExtra("message");
            // An absent needAck extra is treated as true, so an acknowledgement is sent unless the
            // sender explicitly declines.
            boolean needAck = intent.getBooleanExtra("needAck", true);
            int transactionId = intent.getIntExtra("transactionId", 0);
            String message = "";
            if (m_message != null) {
                message = new String(m_message);
            }            
            
            CLOG.debug("++ message :: "+message);
            
            
            
            if (needAck) {
                 // Request to send an acknowledgement
                try {
                    Intent aom_intent = new Intent("com.skt.aom.intent.send.ACK");

                    aom_intent.putExtra("appId", "AOM_APP_ID_PLACEHOLDER");
                    aom_intent.putExtra("transactionId", transactionId);
                    aom_intent.setPackage("com.skt.skaf.OA00199800");
                    context.startService(aom_intent);
                    
                    SB_DataManager.getInstance(context).setPushType("A");
                }catch(Exception e) {
                	// If starting the acknowledgement service fails, the push type switches to
                	// "G", GCM registration starts and the original intent is handed to the GCM
                	// service instead.
                	CLOG.error(e);
                    SB_DataManager.getInstance(context).setPushType("G");
                    GcmRegistrar.getInstance(context).registerGcm(context);
                    SB_GCMIntentService.runIntentInService(context, intent); 
                    setResult(Activity.RESULT_OK, null, null);
                }
            }
            
            // Forwarding to SB_Service runs whether or not the acknowledgement succeeded, and a
            // failure here is only logged.
            try {

            	Intent mainServiceIntent = new Intent(context, SB_Service.class);
            	mainServiceIntent.putExtra("message", message);
            	context.startService(mainServiceIntent);
            } catch(Exception e){
            	CLOG.error(e);
            }
        } else if (intent.getAction().equals("com.skt.aom.intent.receive.SERVICE_AVAILABLE")) {
            CLOG.debug("action :: " + intent.getAction());
            int status = intent.getIntExtra("status", 0);
            
            CLOG.error(">> AOM status  :: "+Integer.toString(status));
	        
	        try {
	            // Request registration
	            Intent aom_intent = new Intent("com.skt.aom.intent.send.REGISTER");
	            aom_intent.putExtra("appId", "AOM_APP_ID_PLACEHOLDER");
	            
	            aom_intent.putExtra("package", "com.skt.smartbill");
	            aom_intent.putExtra("needSAEvent", true);
	            PackageManager pm = context.getPackageManager();
	            // Querying first means the register intent is only started when some installed
	            // service can handle it. The push type is still set to "A" when none is found.
	            List<ResolveInfo> list = pm.queryIntentServices( aom_intent, 0 );
	            
                if( list.size()> 0){
                	aom_intent.setPackage("com.skt.skaf.OA00199800");       
                	context.startService(aom_intent);           
	            }
                SB_DataManager.getInstance(context).setPushType("A");

	        }catch(Exception e) {
	        	// Same GCM fallback as for a failed acknowledgement.
	        	CLOG.error(e);
                SB_DataManager.getInstance(context).setPushType("G");
                GcmRegistrar.getInstance(context).registerGcm(context);
                SB_GCMIntentService.runIntentInService(context, intent);
                setResult(Activity.RESULT_OK, null, null);
	        }
	    }else if (intent.getAction().equals("com.skt.aom.intent.receive.SERVICE_AVAILABILITY")) {
	    	 CLOG.debug("action :: " + intent.getAction());
	         
	         // Extract the status;
	         int status = intent.getIntExtra("status", 0);
	         // This branch only logs the reported status; no registration or push type change
	         // follows.
	         String m_strMsg = "\r\nSERVICE AVAILABILITY ========";
	         m_strMsg += "\r\n";
	         m_strMsg += Integer.toString(status);
	         
	         CLOG.error(">> AOM status :: "+m_strMsg);
	        
	    }
     }
}
