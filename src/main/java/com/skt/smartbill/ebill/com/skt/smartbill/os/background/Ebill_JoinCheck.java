/*
 * Handles the server's reply to a join request and, when the reply is treated as an error or does
 * not report success, schedules a wake-up alarm to JoinCheckReceiver one hour ahead.
 * onResponseReceived routes null and error replies to alarmInsert and request-id 1000 replies to
 * parseJoinResult. Both the success path and alarmInsert record state in shared preferences:
 * jn_lock and the plan_am_* keys, with jn_join and req_svc_num added on success.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.os.background;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.parser.PullParserHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 가입 요청 결과 확인, 실패 시 알람 재등록
 */
public class Ebill_JoinCheck extends Service implements NetworkEventListener{
    private Context context;
    /**
     * Taken from the SVC_MGMT_NUM field of a successful reply and stored as req_svc_num.
     */
    private String m_strSvcNum;
    private SharedPrefManager prefManager;
    private NetworkManager networkManager;

    /**
     * alarmInsert and parseJoinResult write through prefManager, so it must be set before any
     * response or alarm call reaches them.
     */
    public Ebill_JoinCheck(){
        context = null;
        m_strSvcNum = null;
        prefManager = null;
        networkManager = null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        this.context = getApplicationContext();
        this.prefManager = SharedPrefManager.getInstance(this.context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
       // Starting the service does no work; activity comes from calls to onResponseReceived or
       // alarmInsert.
       return Service.START_STICKY;
    }

    @Override
    public void onDestroy(){
        LOG.debug(">> onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent){
        LOG.debug(">> onBind");
        return null;
    }

    /**
     * Schedules JoinCheckReceiver one hour after the current wall-clock time and records that time
     * as the next plan.
     */
    public void alarmInsert(){
        LOG.debug(">> alarmInsert");
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
        String strGetDate = dateformat.format(new Date());
        LOG.debug("++ get Date: " + strGetDate);

        int nYear   = 0;
        int nMonth  = 0;
        int nDay    = 0;
        int nHour   = 0;
        int nMin    = 0;
        int nSec    = 0;

        // yyyyMMddHHmmss yields 14 characters for four-digit years, which are split into fields;
        // otherwise every field stays 0.
        if (strGetDate.length() == 14){
            nYear       = Integer.parseInt(strGetDate.substring(0, 4));
            nMonth      = Integer.parseInt(strGetDate.substring(4, 6));
            nDay        = Integer.parseInt(strGetDate.substring(6, 8));
            nHour       = Integer.parseInt(strGetDate.substring(8, 10));
            nMin        = Integer.parseInt(strGetDate.substring(10, 12));
            nSec        = Integer.parseInt(strGetDate.substring(12, 14));
        }

        Calendar cal =  Calendar.getInstance();
        cal.set(Calendar.YEAR, nYear);
        // Calendar months are zero-based, so a formatted month of 01 becomes 0.
        cal.set(Calendar.MONTH, nMonth - 1);
        cal.set(Calendar.DATE, nDay);
        // The hour is advanced by field: with the default lenient Calendar an hour of 23 becomes
        // 24 and rolls over to 00 of the next day, carrying into month and year as needed.
        cal.set(Calendar.HOUR_OF_DAY, nHour + 1);
        cal.set(Calendar.MINUTE, nMin);
        cal.set(Calendar.SECOND, nSec);
        cal.set(Calendar.MILLISECOND,0);

        Intent intent = new Intent(this, JoinCheckReceiver.class);
        // Request code 0 and the same receiver intent give the same PendingIntent on each call, so
        // AlarmManager replaces an alarm still pending instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

        // The stored schedule is the alarm time, not the current time, in the same 14-digit
        // format.
        String strCurDate = dateformat.format(cal.getTime());
        prefManager.setSharedValueByString("jn_lock",  "Y");
        prefManager.setSharedValueByString("plan_am_schedule", strCurDate);  // next
        prefManager.setSharedValueByString("plan_am_date",     "0");
        // The count is reset to 1 on each call, unlike ReceiveJoin_Service, which advances it.
        prefManager.setSharedValueByString("plan_am_count",    "1");
        prefManager.setSharedValueByString("plan_am_check",    "Y");

        return;
    }

    @Override
    public void onResponseReceived(Response networkResponse) {
        LOG.debug(">> onResponseReceived");

        String responseString = (String)networkResponse.getResponseData();
        int reqId = networkResponse.getRequest().m_nRequestId;

        if (responseString == "Network Connection Error"){
            alarmInsert();
        } else if (responseString == "MDN Error") {
            alarmInsert();
        } else if (responseString != null) {
            String response = responseString.trim();
            // A non-error reply with a request id other than 1000 is neither parsed nor
            // rescheduled.
            if (reqId == 1000){
                this.parseJoinResult(response);
            }
        } else {
            // A null reply is treated like an error reply and reschedules the check.
            alarmInsert();
        }
    }

    @SuppressWarnings("unused")
    private void parseJoinResult(String result){
        LOG.debug(">> receiveRequestJoin");
        String retCode = "";

        try{
            ArrayList<LinkedHashMap<String,String>> myDataset = new ArrayList<LinkedHashMap<String, String>>();
            PullParserHandler pHandler = new PullParserHandler();

            myDataset = pHandler.StartProtocolPullParser(result);

            LinkedHashMap<String,String> item = myDataset.get(0);
            retCode	=	item.get("RESULT_CD");
            LOG.debug("++ retCode: " + retCode);
            // RESULT_CD "1" or "0" means success; any other code schedules the retry alarm and
            // returns before the plan keys below are written.
            if (retCode.equals("1") || retCode.equals("0")){
                m_strSvcNum = item.get("SVC_MGMT_NUM");
                prefManager.setSharedValueByString("jn_join",	"Y");
                prefManager.setSharedValueByString("req_svc_num",	m_strSvcNum);
            }
            else{
                alarmInsert();
                return;
            }

            SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
            // On success the schedule is the current time rather than an hour ahead, and no alarm
            // is set.
            String strCurDate = dateformat.format(new Date());

            prefManager.setSharedValueByString("jn_lock",	"Y");
            prefManager.setSharedValueByString("plan_am_schedule",	strCurDate);
            prefManager.setSharedValueByString("plan_am_date",	"0");
            prefManager.setSharedValueByString("plan_am_count",	"1");
            prefManager.setSharedValueByString("plan_am_check",	"Y");
        }
        catch (XmlPullParserException e){
            e.printStackTrace();
            // A malformed reply reschedules the check; an IOException below only logs its stack
            // trace.
            alarmInsert();
        }
        catch (IOException e){
            e.printStackTrace();
        }

    }
}
