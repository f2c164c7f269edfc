/*
 * Sends a join request to the server when the application reports the user as joined, then records
 * the join in shared preferences once the reply arrives. onStartCommand caches the service
 * management number from the application and hands the request to NetworkManager, passing this
 * service, the NetworkEventListener, to the request builder. onResponseReceived drops error
 * replies and passes request-id 1000 replies to parseJoinResult, which writes jn_join and the
 * cached number.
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
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.parser.PullParserHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 가입 요청 서비스
 */
public class EbillSendGuideService extends Service implements NetworkEventListener{
    private Context context = null;
    private NetworkManager networkManager = null;
    /**
     * Set in onStartCommand before the request is sent and read in parseJoinResult, so the stored
     * req_svc_num is the number that was current when the request left.
     */
    private String svcMgmtNum = null;

    @Override
    public void onCreate(){
        LOG.debug(">> onCreate");
        super.onCreate();

        this.context = getApplicationContext();
        this.networkManager = NetworkManager.getInstance(this.context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        LOG.debug(">> onStartCommand");
        super.onStartCommand(intent,flags,startId);

        // A sticky service restarted by the system is handed a null intent; nothing is sent in
        // that case.
        if (intent == null){
            return Service.START_STICKY;
        }

        EbillApp app = (EbillApp)getApplication();
        String userJoin = app.getUserJoin();

        // 가입된 사용자일 때만 가입 요청 전송
        if (userJoin.equals("Y")){
            this.svcMgmtNum = app.getSVCMgmtNum();
            Request request = MakeHttpRequest.requestJoinSmartBill(this.context,this);
            networkManager.requestServerData(request);
        }

        stopService(intent);
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent){
        LOG.debug(">> onBind");
        return null;
    }

    @Override
    public void onDestroy(){
        LOG.debug(">> onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResponseReceived(Response networkResponse){
        LOG.debug(">> onResponseReceived");
        String responseString = (String)networkResponse.getResponseData();
        int reqId = networkResponse.getRequest().m_nRequestId;

        // Error replies are recognised by their exact text and dropped with no retry and no
        // preference change.
        if (responseString == null || "MDN Error".equals(responseString) || "Network Connection Error".equals(responseString)){
            return;
        }

        String response = responseString.trim();
        // Only request id 1000 is handled; replies to any other request are ignored.
        if (reqId == 1000){
            this.parseJoinResult(response);
        }
    }

    private void parseJoinResult(String result){

        LOG.debug(">> receiveRequestJoin");

        try{
            ArrayList<LinkedHashMap<String,String>> myDataset = new ArrayList<LinkedHashMap<String, String>>();
            PullParserHandler pHandler = new PullParserHandler();

            myDataset = pHandler.StartProtocolPullParser(result);

            // A reply that parses to no rows leaves the preferences untouched.
            if (myDataset == null || myDataset.isEmpty()){
                return;
            }
            LinkedHashMap<String,String> item = myDataset.get(0);
            String retCode = item.get("RESULT_CD");

            // RESULT_CD of "1" or "0" both count as success; any other code, including a missing
            // one, writes nothing.
            if ("1".equals(retCode) || "0".equals(retCode)){
                SharedPrefManager prefManager = SharedPrefManager.getInstance(this.context);

                prefManager.setSharedValueByString("jn_join", "Y");
                prefManager.setSharedValueByString("req_svc_num", this.svcMgmtNum);
            }
        }
        catch (XmlPullParserException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

}
