/*
 * Service that, on each start, sends a join request when the app reports userJoin "Y" and no
 * service number has been recorded yet, then calls stopService with its start intent. The reply
 * comes back through onResponseReceived, which parses the XML. On result code 0 or 1 it records
 * jn_join = Y and the service number in shared preferences, and that stored number blocks the
 * request on later starts. svcMgmtNum is set in onStartCommand before the request goes out and is
 * read back when the reply is handled.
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

public class BootCheckService extends Service implements NetworkEventListener {

    private Context             context                 = null;
    private String              svcMgmtNum              = null;

    private SharedPrefManager   sharedPrefManager       = null;
    private NetworkManager      networkManager          = null;

    public BootCheckService() {
    }

    @Override
    public void onCreate() {
        LOG.debug(">> onCreate");
        super.onCreate();

        context = getApplicationContext();

        // share preference
        sharedPrefManager = SharedPrefManager.getInstance(context);

        // network module
        networkManager = NetworkManager.getInstance(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.debug(">> onStartCommand");
        super.onStartCommand(intent, flags, startId);

        // A null intent comes from the system restarting the sticky service, and nothing is sent
        // then.
        if (intent == null)
            return START_STICKY;

        // Either "N" or an empty string means no join has been recorded. Once processJoinResponse
        // stores a service number here, later starts skip the request.
        String userReqJoinNum = sharedPrefManager.getSharedValueByString("req_svc_num", "N");

        if (userReqJoinNum.equals("N") || userReqJoinNum.equals("")) {
            EbillApp app = (EbillApp) getApplication();
            String userJoin = app.getUserJoin();
            if (userJoin.equals("Y")) {
                svcMgmtNum = app.getSVCMgmtNum();

                Request request = MakeHttpRequest.requestJoinSmartBill(context, this);
                networkManager.requestServerData(request);
            }
        }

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
        // Compared with ==, so only these exact constant objects end handling early; any other
        // string goes on to be trimmed.
        if (currResult == null || currResult == ProtocolData.NET_RET_MDN_ERROR
                || currResult == ProtocolData.NET_RET_NETWORK_ERROR)
            return;

        currResult = currResult.trim();

        // 가입 요청 응답
        if (requestId == 1000) {
            // Any other request id is ignored.
            processJoinResponse(currResult);
        }
    }


    private void processJoinResponse(String response) {
        LOG.debug(">> receiveRequestJoin");

        ArrayList<LinkedHashMap<String, String>> recvXmlList = new ArrayList<LinkedHashMap<String, String>>();
        PullParserHandler passer = new PullParserHandler();
        try {
            recvXmlList = passer.StartProtocolPullParser(response);
            // Only the first parsed map is read. An empty list or a missing RESULT_CD throws an
            // unchecked exception that the two catches below do not handle.
            LinkedHashMap<String, String> rcvHash = recvXmlList.get(0);

            String resultCode = rcvHash.get("RESULT_CD");
            // Both 0 and 1 count as joined. Any other code leaves preferences unchanged, so the
            // next start sends the request again.
            if(resultCode.equals("1")|| resultCode.equals("0")){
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
