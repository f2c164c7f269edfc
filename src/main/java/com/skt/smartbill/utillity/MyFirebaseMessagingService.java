/*
 * Handles Firebase Cloud Messaging callbacks. Data payloads become start requests for SB_Service,
 * notification bodies are only logged, and refreshed tokens are saved to shared preferences.
 * handleDataPayload checks three independent groups of keys: msg, onePass, and the
 * electronic-receipt pair. It starts the service once for each group that matches, so one message
 * can start it up to three times with different extras.
 */
package com.skt.smartbill.utillity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.service.SB_Service;
import com.skt.smartbill.trace.CLOG;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements OnProtocolListener {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        CLOG.debug("onMessageReceived, from:" + remoteMessage.getFrom());

        Map<String, String> mapData = remoteMessage.getData();
        // Only a non-empty data map is handled. TYPE is logged but does not change the routing.
        if ((mapData != null) && (mapData.size() > 0)) {
            CLOG.debug("onMessageReceived, Data Payload: " + mapData);

            String strType = mapData.get("TYPE");
            if (strType != null) {
                CLOG.debug("TYPE : " + strType);
            }
            else {
                CLOG.debug("청구서 Push");
            }

            handleDataPayload(mapData);
        }

        // Notification payloads are only logged, and no service is started for them here.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            String strMessage = notification.getBody();
            CLOG.debug("onMessageReceived, Notification Body: " + strMessage);
        }
    }

    private void handleDataPayload(Map<String, String> mapData){
        String msg		= mapData.get("msg");

        // A one-character msg is ignored because its length must exceed 1, and title is added only
        // when present.
        if(msg != null && msg.length() > 1){
            try{
                Intent intent = new Intent(this, SB_Service.class);
                intent.putExtra("message", msg);

                String strTitle = mapData.get("title");
                if (strTitle != null) {
                    intent.putExtra("title", strTitle);
                }

                // From API 26 the service is started with startForegroundService, which requires
                // it to call startForeground shortly after it starts.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    startService(intent);
                }
                else {
                    startForegroundService(intent);
                }
            }catch(Exception e){
                // Each group has its own try block, so a failed start is logged and the later
                // groups are still processed.
                CLOG.error(e);
            }
        }

        String strOnePass	= mapData.get("onePass");
        String strPushTitle	= mapData.get("pushTitle");

        // onePass must be longer than one character, and pushTitle is forwarded even when it is
        // null.
        if(strOnePass != null && strOnePass.length() > 1){
            try{
                Intent intent = new Intent(this, SB_Service.class);
                intent.putExtra("onePass", strOnePass);
                intent.putExtra("pushTitle", strPushTitle);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    startService(intent);
                }
                else {
                    startForegroundService(intent);
                }
            }catch(Exception e){
                CLOG.error(e);
            }
        }

        String strEleReceipt = mapData.get("ele_receipt");
        String strRtMessage	= mapData.get("rt_message");

        // Either receipt key being non-empty triggers a start, and only the non-empty values
        // become extras.
        if(!TextUtils.isEmpty(strEleReceipt) || !TextUtils.isEmpty(strRtMessage)){
            try{
                ///////////////////////////////////////////////////////////////////////////////////////
                //	전자영수증 로그
                if(!TextUtils.isEmpty(strEleReceipt))
                    CLOG.debug("++ ele_receipt :: "+strEleReceipt);
                if(!TextUtils.isEmpty(strRtMessage))
                    CLOG.debug("++ rt_message :: "+strRtMessage);
                //	전자영수증 로그
                ///////////////////////////////////////////////////////////////////////////////////////


                Intent intent = new Intent(this, SB_Service.class);
                if(!TextUtils.isEmpty(strEleReceipt))
                    intent.putExtra("ele_receipt", strEleReceipt);
                if(!TextUtils.isEmpty(strRtMessage))
                    intent.putExtra("rt_message", strRtMessage);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    startService(intent);
                }
                else {
                    startForegroundService(intent);
                }
            }catch(Exception e){
                CLOG.error(e);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        CLOG.debug("onNewToken, token:" + token);
        // A null or empty token is not stored, so the previously saved token stays in place.
        if (!TextUtils.isEmpty(token)) {
            SB_SharedPrefManager.getInstance(this).setSharedValueByString("TB_KEY_OF_PUSH_TOKEN", token);
        }
    }

    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
        CLOG.debug("onEventFromProtocol, response:" + response);
    }
}
