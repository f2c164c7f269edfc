/*
 * Processes join replies like Ebill_JoinCheck but counts its retries: replies it treats as errors,
 * null replies, unsuccessful RESULT_CD values and parse failures call alarmInsert with the current
 * retryCount. That schedules JoinCheckReceiver one hour ahead, stores retryCount + 1 as
 * plan_am_count with plan_am_check "N", and advances retryCount. A successful reply stores
 * jn_join, req_svc_num from SVC_MGMT_NUM, and a plan with the current time, the next count and
 * plan_am_check "Y". retryCount lives in the instance, so a new service instance starts again from
 * 0.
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
 * 가입 요청 결과 처리, 실패 시 재시도 알람 등록
 */
public class ReceiveJoin_Service extends Service implements NetworkEventListener{
    private Context context;
    private String svcNum;
    private SharedPrefManager prefManager;
    private int retryCount;
    private NetworkManager networkManager;
    /**
     * retryCount is advanced each time a retry alarm is stored, so each count written below
     * follows the previous one.
     */
    public ReceiveJoin_Service(){
        context = null;
        svcNum = null;
        prefManager = null;
        retryCount = 0;
        networkManager = null;
    }

    @Override
    public void	onCreate(){

        LOG.debug(">> onCreate");
        super.onCreate();

        this.context = getApplicationContext();
        this.prefManager = SharedPrefManager.getInstance(this.context);
        this.networkManager = NetworkManager.getInstance(this.context);
    }

    @Override
    public void	onDestroy(){
        LOG.debug(">> onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // Starting the service does no work; replies arrive through onResponseReceived.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent){
        LOG.debug(">> onBind");
        return null;
    }

    /**
     * nCount is the number of retries already scheduled; the stored plan_am_count and the new
     * retryCount are both nCount + 1.
     */
    public void alarmInsert(int nCount){
        LOG.debug(">> alarmInsert");
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
        String strGetDate = dateformat.format(new Date());

        int nYear   = 0;
        int nMonth  = 0;
        int nDay    = 0;
        int nHour   = 0;
        int nMin    = 0;
        int nSec    = 0;

        // The 14-character yyyyMMddHHmmss string is split into fields; if the length differs, all
        // fields remain 0.
        if (strGetDate.length() == 14){
            nYear       = Integer.parseInt(strGetDate.substring(0, 4));
            nMonth      = Integer.parseInt(strGetDate.substring(4, 6));
            nDay        = Integer.parseInt(strGetDate.substring(6, 8));
            nHour       = Integer.parseInt(strGetDate.substring(8, 10));
            nMin        = Integer.parseInt(strGetDate.substring(10, 12));
            nSec        = Integer.parseInt(strGetDate.substring(12, 14));
        }

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, nYear);
        cal.set(Calendar.MONTH, nMonth - 1);
        cal.set(Calendar.DATE, nDay);
        // The hour is set to one more than now; the default lenient Calendar turns hour 24 into 00
        // of the following day.
        cal.set(Calendar.HOUR_OF_DAY, nHour + 1);
        cal.set(Calendar.MINUTE,nMin);
        cal.set(Calendar.SECOND,nSec);
        cal.set(Calendar.MILLISECOND,0);

        Intent intent = new Intent(this, JoinCheckReceiver.class);
        // The PendingIntent is identical on every call, so AlarmManager swaps any pending alarm
        // for the new one rather than stacking retries.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

        // The stored schedule is the alarm time one hour ahead, and plan_am_check is "N" here
        // against "Y" on success.
        String strCurDate = dateformat.format(cal.getTime());
        this.prefManager.setSharedValueByString("plan_am_schedule",strCurDate);  // next
        this.prefManager.setSharedValueByString("plan_am_date",	"0");
        this.prefManager.setSharedValueByString("plan_am_count", String.valueOf(nCount + 1));
        this.prefManager.setSharedValueByString("plan_am_check", "N");
        // Example: from retryCount 0 the first failure stores count "1" and leaves retryCount 1; a
        // second failure stores "2".
        this.retryCount = nCount + 1;

        return;
    }

    @Override
    public void onResponseReceived(Response networkResponse){

        LOG.debug(">> onResponseReceived");
        String responseString = (String)networkResponse.getResponseData();
        int reqId = networkResponse.getRequest().m_nRequestId;

        if (responseString == "MDN Error" || responseString == "Network Connection Error"){
            alarmInsert(this.retryCount);
        } else if (responseString != null) {
            String response = responseString.trim();
            // Replies to request ids other than 1000 are ignored without scheduling a retry.
            if (reqId == 1000){
                this.parseJoinResult(response);
            }
        } else {
            // A null reply schedules a retry with the current count.
            this.alarmInsert(this.retryCount);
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

            // Success is RESULT_CD "1" or "0"; the stored count is retryCount + 1, so success
            // after one failed attempt records "2" without changing retryCount.
            if (retCode.equals("1") || retCode.equals("0")){
                this.svcNum = item.get("SVC_MGMT_NUM");
                this.prefManager.setSharedValueByString("jn_join", "Y");
                this.prefManager.setSharedValueByString("req_svc_num", this.svcNum);

                SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
                String strCurDate = dateformat.format(new Date());

                // Unlike a retry, the schedule here is the current time and no alarm is set.
                this.prefManager.setSharedValueByString("plan_am_schedule",strCurDate);
                this.prefManager.setSharedValueByString("plan_am_date",	"0");
                this.prefManager.setSharedValueByString("plan_am_count", String.valueOf(this.retryCount + 1));
                this.prefManager.setSharedValueByString("plan_am_check","Y");

                return;
            }
            else{
                this.alarmInsert(this.retryCount);
            }
        }
        catch (XmlPullParserException e){
            e.printStackTrace();
            // Parse and read failures both schedule a retry with the current count.
            this.alarmInsert(this.retryCount);
        }
        catch (IOException e){
            e.printStackTrace();
            this.alarmInsert(this.retryCount);
        }
    }
}
