/*
 * Service that sends a join request on every start while the app reports userJoin "Y", without
 * checking what is already stored, then calls stopService with its start intent. The reply reaches
 * onResponseReceived, and for request id 1000 the XML is parsed. When RESULT_CD is 0 or 1, jn_join
 * = Y and the service number saved at start are written to shared preferences. Unlike
 * BootCheckService, it gets SharedPrefManager only when a successful reply needs writing.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.os.background;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.ProtocolData;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.parser.PullParserHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParserException;

public class EbillAppGuideService extends Service implements NetworkEventListener {

    private Context             context                 = null;
    private String              svcMgmtNum              = null;

    private NetworkManager      networkManager          = null;

    public EbillAppGuideService() {
    }

    @Override
    public void onCreate() {
        LOG.debug(">> onCreate");
        super.onCreate();

        context = getApplicationContext();

        // network module
        networkManager = NetworkManager.getInstance(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.debug(">> onStartCommand");
        super.onStartCommand(intent, flags, startId);

        // A null intent means a sticky restart by the system, and the request is skipped.
        if (intent == null)
            return START_STICKY;

        EbillApp app = (EbillApp) getApplication();
        String userJoin = app.getUserJoin();
        if (userJoin.equals("Y")) {
            // Saved on the instance before sending so processJoinResponse can store it when the
            // reply arrives; a second start before that reply would overwrite it.
            svcMgmtNum = app.getSVCMgmtNum();

            Request request = MakeHttpRequest.requestJoinSmartBill(context, this);
            networkManager.requestServerData(request);
        }

        // Stops the service right after queuing the request, while the request still names this
        // instance as its listener.
        stopService(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LOG.debug(">> onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        LOG.debug(">> onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResponseReceived(Response response) {
        LOG.debug(">> onResponseReceived");

        String currResult = (String) response.getResponseData();
        int requestId = response.getRequest().m_nRequestId;
        // Reference comparison: only these exact constant objects stop handling here.
        if (currResult == null || currResult == ProtocolData.NET_RET_MDN_ERROR
                || currResult == ProtocolData.NET_RET_NETWORK_ERROR)
            return;

        currResult = currResult.trim();

        // 가입 요청 응답
        if (requestId == 1000) {
            processJoinResponse(currResult);
        }
    }


    private void processJoinResponse(String response) {
        LOG.debug(">> receiveRequestJoin");

        ArrayList<LinkedHashMap<String, String>> recvXmlList = new ArrayList<LinkedHashMap<String, String>>();
        PullParserHandler passer = new PullParserHandler();
        try {
            recvXmlList = passer.StartProtocolPullParser(response);
            // Only the first map is used. An empty result or an absent RESULT_CD throws an
            // unchecked exception outside the two catches.
            LinkedHashMap<String, String> rcvHash = recvXmlList.get(0);

            String resultCode = rcvHash.get("RESULT_CD");
            // 0 and 1 both count as joined; any other code writes nothing.
            if(resultCode.equals("1")|| resultCode.equals("0")){
                SharedPrefManager sharedPrefManager = SharedPrefManager.getInstance(context);
                sharedPrefManager.setSharedValueByString("jn_join", "Y");
                sharedPrefManager.setSharedValueByString("req_svc_num", svcMgmtNum);
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
