/*
 * Re-fetches e-bills the device has not yet received, as a started service. Each start sends an
 * intro request; its reply lists pending bills, and each bill becomes a check request in a queue
 * that is sent one at a time, with its AuthCheckData kept in authDataList in the same order. A
 * check reply gives the file URL and bill details, the file is sized and downloaded by an
 * AsyncTask, a receive-bill request reports it, and on that reply the file is saved to app
 * storage, recorded in the database and announced by a notification and an optional popup. Each
 * bill's steps end in requestNoRecvData, which sends the next queued check or stops the service
 * when none remain. Fields such as authData, coClCode, billData and downloadBuffer carry the
 * current bill between these steps, so only one bill is in progress at a time.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.os.background;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.StrictMode;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.data.AuthCheckData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.ReceiveBillData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.RequestQueue;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.parser.PullParserHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.Ebill_NotiPopupPage;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.notification.SB_NotificationManager;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.james.mime4j.util.ByteArrayBuffer;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements NetworkEventListener so every server reply, of all three request kinds, comes back
 * through onResponseReceived, which dispatches on the request id.
 */
public class EbillResendService extends Service implements NetworkEventListener
{
    /**
     * Application context set in onCreate; used for the package name, the MDN lookup and the
     * version name sent with each check.
     */
    private Context context = null;

    /**
     * Holds the popup switch, the refresh flag written after a notification and the stored service
     * number copied into each pending bill.
     */
    private SharedPrefManager sharedPrefManager = null;

    // Manager
    private NetworkManager networkManager = null;

    /**
     * Opened in onCreate and closed in onDestroy; used for the duplicate-filename count and for
     * saving a received bill.
     */
    private DBManager dbManager = null;

    // Buffer
    private ByteArrayBuffer downloadBuffer = null;

    /**
     * AuthCheckData for checks that are queued but not yet sent, in queue order; enqueueRequest
     * and requestNoRecvData remove index 0 as they send the matching request, so this list stays
     * one shorter than the queue, whose head is in flight.
     */
    private ArrayList<AuthCheckData> authDataList = null;

    /**
     * Last bill built in receiveNoRecvList; it is also the element just added to authDataList.
     */
    private AuthCheckData pendingAuthData = null;

    /**
     * Created on the first enqueue, and its head is the request in flight. While it is null,
     * requestNoRecvData does nothing and a parse failure in receiveNoRecvList stops the service.
     */
    private RequestQueue requestQueue = null;

    // 미수신 요청시 모바일 전자문서 정보
    private AuthCheckData authData = null;

    // Gb Code Value
    private String currentGbCode = null;

    /**
     * CO_CL_CD from the latest check reply; "T" drives GB code changes in the check and the
     * download, and an empty or null value makes the notification fall back to "T".
     */
    private String coClCode = null;

    /**
     * Built by a successful download and read by handleBillData; null means the download failed,
     * which is why requestFileDownload resets it before each bill.
     */
    private ReceiveBillData billData = null;

    /**
     * Last path segment of the download URL, set by fetchFileData; here it is only logged.
     */
    private String fileName = null;
    /**
     * "resend" extra of the latest start intent, or "" when the intent has no extras; forwarded to
     * the popup as "value".
     */
    private String resendFlag = null;
    /**
     * DOC_DT and INVO_AMT of the current bill, set by receiveCheckAuth as "" when missing and
     * passed on to the popup.
     */
    private String docDate = null;
    private String invoiceAmount = null;

    @Override
    public void onCreate()
    {
        LOG.debug(">> onCreate");
        super.onCreate();

        // This policy lifts the main thread's checks. The bill check and the download open their
        // connections on worker threads (onResponseReceived, DownloadFileTask).
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        context = getApplicationContext();

        sharedPrefManager = SharedPrefManager.getInstance(context);
        dbManager = new DBManager(context);
        networkManager = NetworkManager.getInstance(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LOG.debug(">> onStartCommand");
        super.onStartCommand(intent, flags, startId);

        // The system passes a null intent when it restarts a sticky service; no request is sent
        // then and the service stays up idle.
        if (intent == null)
        {
            return Service.START_STICKY;
        }

        LOG.debug(">> requestCheckInfo");

        // Asks for the pending-bill list; the reply returns to onResponseReceived under
        // PROTOCOL_REQUEST_INTROPAGE and feeds receiveNoRecvList.
        Request request = MakeHttpRequest.requestIntroInfo(this, IConst.PROTOCOL_REQUEST_INTROPAGE,
                this);

        networkManager.requestServerData(request);

        Bundle bundle = intent.getExtras();
        // A bundle without a "resend" key yields null here, not "".
        resendFlag = (bundle!=null)? bundle.getString("resend"):"";

        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        LOG.debug(">> onBind");
        return null;
    }

    /**
     * Posts a notification that opens the intro page for the saved file, sets the refresh flag,
     * then may open the popup. The body text comes from authData's DB filename, not from the
     * parameters.
     */
    private void showNotification(String gbCd, String fileName, String tel, String coCl, String docDate,
                                  String invoiceAmount)
    {
        LOG.debug(">> showNotify");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Example: coClCode "X" gives ORG_ID "SKX"; a null or empty code gives "SKT".
        String org_id = (coClCode != null && !"".equals(coClCode)) ? this.coClCode : "T";

        Intent intent = new Intent(this, Ebill_S0000_IntroPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ORG_ID", "SK" + org_id);
        intent.putExtra("FILENAME", fileName);
        intent.putExtra("COCL", coCl);

        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras for each new bill.
        PendingIntent pendIntent = PendingIntent.getActivity(this, -65535,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder;
        // From API O a channel is required; creating one whose id already exists keeps its first
        // name and importance, so repeating this per notification changes nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "t_smart_push_01";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel nChannel = new NotificationChannel(channelId, getApplicationContext().getString(R.string.app_name), importance);
            notificationManager.createNotificationChannel(nChannel);
            builder = new NotificationCompat.Builder(getApplicationContext(), nChannel.getId());
        }
        else
        {
            // Without channels, priority plays the role of channel importance.
            builder = new NotificationCompat.Builder(getApplicationContext());
            if (Build.VERSION.SDK_INT >= 16) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
            }
        }

        // The expanded style shows the full DB filename text that the one-line content text may
        // cut off.
        if (Build.VERSION.SDK_INT >= 16) { // Build.VERSION_CODES.JELLY_BEAN
            NotificationCompat.BigTextStyle big = new NotificationCompat.BigTextStyle();
            big.bigText(authData.getM_strDBFilename_map());
            builder.setStyle(big);
        }

        builder.setAutoCancel(true).setWhen(System.currentTimeMillis())
                .setSmallIcon(SB_NotificationManager.getNotificationIcon())
                .setTicker("Bill Letter 도착.").setContentTitle("Bill Letter")
                .setContentText(authData.getM_strDBFilename_map())
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE
                        | NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(pendIntent);

        // The same id every time, so a later bill replaces the earlier notification instead of
        // stacking.
        notificationManager.notify(-65535, builder.build());
        sharedPrefManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", true);

        // With no stored value the popup switch reads "Y", so the popup is on by default.
        String popup = sharedPrefManager.getSharedValueByString("bill_popup_flag", "Y");

        if(popup.equals("Y")) {
            showPopup(fileName,coCl,docDate,invoiceAmount);
        }
    }

    /**
     * Launches Ebill_NotiPopupPage with the bill details, depending on the foreground screen, the
     * call state and the screen state.
     */
    private void showPopup(final String fileName,final String coCl, final String docDate, final String invoiceAmount)
    {
        LOG.debug(" >> showPopup ");
        boolean isPlay = false;
        String pkgName = context.getPackageName();
        String BillList = context.getPackageName() + ".ebill.com.skt.smartbill.ui.Ebill_NotiPopupPage";
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        // getRunningTasks(1) gives the top task; an empty list leaves topActivity "", which
        // matches neither test below and keeps isPlay false.
        String topActivity = runningTaskInfo.isEmpty() ? "" : runningTaskInfo.get(0).topActivity.getClassName().toString();

        // isPlay is true only when an app screen other than the popup page is on top; with the
        // popup itself on top a new one may still open and replace it under CLEAR_TOP.
        if (topActivity.indexOf(BillList) >= 0) {
            isPlay = false;
        } else if (topActivity.indexOf(pkgName) > -1) {
            isPlay = true;
        }

        LOG.debug(" >> isPlay :  " + isPlay);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // 화면 On 상태/TopActivity 파악을 통한 팝업창 띄우기
        if (telManager.getCallState() == TelephonyManager.CALL_STATE_IDLE && !isPlay || !pm.isScreenOn())
        {
            // && binds tighter than ||, so the popup opens when the phone is idle and no other app
            // screen is in front, or whenever the screen is off, even during a call.
            Handler h = new Handler();
            h.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Intent intent = new Intent(EbillResendService.this, Ebill_NotiPopupPage.class);
                    // NEW_TASK is needed to start an activity from a service; EXCLUDE_FROM_RECENTS
                    // keeps the popup out of the recent-apps list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("value", resendFlag);
                    intent.putExtra("FILENAME", fileName);
                    intent.putExtra("COCL", coCl);
                    intent.putExtra("DOC_DT", docDate);
                    intent.putExtra("INVO_AMT", invoiceAmount);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResponseReceived(Response response)
    {
        LOG.debug(">> onResponseReceived");

        // A null body stops the service at once, even with checks still queued.
        String result = (String) response.getResponseData();
        // The id was set when the request was built; ids other than the three handled here are
        // ignored and the queue does not move.
        int requestId = response.getRequest().m_nRequestId;

        if (result != null)
        {
            result = result.trim();
            // A 1006 reply without an XML prolog is dropped here, and the queue moves on to the
            // next check.
            if (requestId == IConst.PROTOCOL_CHECK_AUTH)
            {
                if (result.startsWith("<?xml") == true)
                {
                    // The check opens the bill file's connections, so it runs off the main thread.
                    final String checkResult = result;
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            receiveCheckAuth(checkResult);
                        }
                    }).start();
                }
                else
                {
                    requestNoRecvData();
                }
            }
            else if (requestId == IConst.PROTOCOL_RECEIVE_BILL)
            {
                // receiveBill moves the queue on, and the service ends once the queue is empty.
                receiveBill(result);
            }
            else if (requestId == IConst.PROTOCOL_REQUEST_INTROPAGE)
            {
                // Fills the queue; only the first enqueued check is sent from there.
                receiveNoRecvList(result);
            }
        }
        else
        {
            EbillResendService.this.stopSelf();
        }
    }

    /**
     * Runs on the worker thread started in onResponseReceived. Copies the check reply's fields
     * into authData, adjusts its GB code, then sizes the file; a usable size starts the download,
     * and any other outcome, a non-zero RESULT_CD or a parse error included, moves the queue on.
     */
    private void receiveCheckAuth(String getResult)
    {
        LOG.debug(">> receiveCheckAuth");
        try
        {
            PullParserHandler pullPasser = new PullParserHandler();
            LinkedHashMap<String, String> map = pullPasser
                    .StartProtocolPullParser(getResult).get(0);

            String retCode = map.get("RESULT_CD");
            // A missing RESULT_CD throws here; the generic catch then moves the queue on.
            if (retCode.equals("0") == true)
            {
                String retfileURL = map.get("FILE_URL");
                LOG.debug(">> receiveCheckAuth retfileURL :: " + retfileURL);

                // 전자 문서 암호화 여부
                String encryCode = map.get("SECU_YN");

                String reBillSeqNum = map.get("REBILL_SEQ_NUM");

                // Kept in the field as well, because insertFilenameInfo, fetchFileData and
                // showNotification read it later.
                coClCode = map.get("CO_CL_CD");
                String m_strCoCl = map.get("CO_CL_CD");

                String mdn = map.get("MDN");
                LOG.info("++ mdn:" + mdn);

                String maskSvcNum = map.get("MASK_SVC_NUM");
                authData.setM_maskSvcNum(maskSvcNum);
                LOG.info("++ maskSvcNum:" + maskSvcNum);

                String svcCd = map.get("SVC_CD");
                authData.setM_SvcCd(svcCd);

                String svcCdNm = map.get("SVC_CD_NM");
                authData.setM_SvcCdNum(svcCdNm);

                docDate = map.get("DOC_DT");
                invoiceAmount = map.get("INVO_AMT");

                // Missing values become "" so the popup extras are never null.
                if (docDate == null || docDate.equals(""))
                {
                    docDate = "";
                }    else {
                    LOG.debug(">> m_strDocDt :: "+docDate);
                }

                if (invoiceAmount == null || invoiceAmount.equals(""))
                {
                    invoiceAmount = "";
                }    else {
                    LOG.debug(">> m_strInvoAmt :: "+invoiceAmount);
                }

                authData.setM_strCoCl(m_strCoCl);

                // add re bill sequencial number
                authData.setM_StrReBillSeqNum(reBillSeqNum);

                // 전자 문서 암호화 여부 셋팅
                authData.setM_strEncryCode(encryCode);

                authData.setM_Mdn(mdn);

                String totYn = map.get("TOT_YN");

                // With TOT_YN "Y", GB "8" becomes "9" for any company; otherwise company "T" turns
                // any GB code into "5", and other companies keep theirs. A missing TOT_YN throws
                // and skips the bill.
                if (totYn.equals("Y"))
                {
                    if ("8".equals(authData.getGBCode()))
                    {
                        authData.setGBCode("9");
                    }
                    else if (coClCode.equals("T"))
                    {
                        authData.setGBCode("5");
                    }
                }

                // authData is reassigned to the returned object, and the later steps use that one.
                authData = DBManager.addMainListDataFromTBServer(authData, map);

                // The whole reply is also kept on authData as JSON.
                XmlToJson xmlToJson = new XmlToJson.Builder(getResult).build();

                JSONObject jsonObj = xmlToJson.toJson();
                authData.setResponse(jsonObj);

                LOG.debug(">> onFilenameInsert call!! :: " + retfileURL);
                // Opens network connections, which is why this runs off the main thread; an
                // IOException other than a malformed URL reaches the catch below and skips the
                // bill.
                boolean bFileSave = this.insertFilenameInfo(retfileURL);

                LOG.debug(">> onFilenameInsert file_save_yn :: " + bFileSave);

                if (bFileSave == true)
                {
                    this.requestFileDownload(retfileURL);
                }
                else
                {
                    requestNoRecvData();
                }
            }
            else
            {
                // 조회결과없음 판단
                requestNoRecvData();
            }
        }
        catch (XmlPullParserException e)
        {
            // 파싱 오류 시 다음 항목으로 진행
            requestNoRecvData();
        }catch (IOException e)
        {
            requestNoRecvData();
        }
        catch (Exception e) {
            e.printStackTrace();
            requestNoRecvData();
        }
    }

    /**
     * Probes the file URL for its Content-Length and, when positive, records the file name and DB
     * filename on authData and applies the GB code rules. Returns true then, and false for an
     * unknown or zero size or a malformed URL.
     */
    private boolean insertFilenameInfo(String retfileURL) throws IOException
    {
        LOG.debug(">> onFilenameInsert");
        try
        {

            URL url = new URL(retfileURL);
            long nFileLength = 0;

            LOG.debug(">> retfileURL" + retfileURL);
            // This first connection only shows that one can be created; it is never connected, and
            // each pass below opens a fresh one.
            HttpURLConnection send = this.openHttpConnection(retfileURL);
            String size = null;

            if (send != null)
            {
                // 파일 다운로드 시 파일 size 가 -1이 세팅되는경우가 있어 retry 방식 적용
                // Retry 횟수를 반복문 Count 로 설정

                for (int i = 0; i < 5; i++) // 1(0) + 4(retry)
                {
                    // Up to five passes with no delay between them: -1 (unknown length)
                    // disconnects and retries, any other value, 0 included, ends the loop. After
                    // five -1 replies nFileLength stays -1.
                    url = new URL(retfileURL);
                    send = this.openHttpConnection(retfileURL);
                    send.setConnectTimeout(10000);
                    send.setReadTimeout(10000);
                    send.connect();

                    nFileLength = send.getContentLength();
                    size = String.valueOf(nFileLength);
                    LOG.debug("++ size: " + size);

                    // size가 제대로 확보될 떄까지 반복
                    if (size.equals("-1"))
                    {
                        send.disconnect();
                        continue;
                    }
                    else
                    {
                        break;
                    }
                }

                // Only the response headers were needed, so the connection of the last pass is
                // closed before any body is read.
                send.disconnect();

                // A length of 0 or -1 falls through to return false.
                if (nFileLength > 0)
                {
                    // Only a non-empty URL path sets the filename; a URL with no path leaves it as
                    // it was.
                    if (!url.getFile().equals("") || url.getFile() == null)
                    {
                        String ls_filename = url.getFile();

                        LOG.debug(">> INV_DT   :: ls_filename" + ls_filename);

                        // Takes the last path segment: "/bill/a/abc.pdf" gives "abc.pdf".
                        // URL.getFile keeps the query, so "/x/a.pdf?k=1" gives "a.pdf?k=1".
                        String tempint = ls_filename.substring(ls_filename.lastIndexOf("/") + 1,
                                ls_filename.length());
                        authData.setM_strFilename_map(tempint);
                    }

                    // A resend ("R") from company "T" is stored under GB code "6", overriding the
                    // TOT_YN change.
                    if (authData.getRSCode().equals("R") && coClCode.equals("T"))
                    {
                        authData.setGBCode("6");
                    }

                    // currentGbCode otherwise keeps the GB code the bill had when its check was
                    // sent; only "2" is copied over, so changes to "5", "6" or "9" do not reach
                    // billData's GB code.
                    if (authData.getGBCode().equals("2"))
                    {
                        authData.setGBCode("2");
                        currentGbCode = "2";
                    }

                    authData.setM_strDBFilename_map(authData.makeM_strDBFilename());
                    LOG.debug(">> INV_DT   ::onFilenameInsert getM_strFilename_map  :: "
                            + authData.getM_strFilename_map());

                    // The duplicate count is only logged; both branches return true, so a known
                    // bill is downloaded again and receiveBill chooses between a first save and an
                    // overwrite.
                    int cnt = dbManager.BillListRepit_filename(authData.getM_strFilename_map(),
                            authData.getM_OldDBFilename());
                    LOG.debug(">> INV_DT   ::onFilenameInsert cnt  :: " + cnt);

                    if (cnt != 0)
                    {
                        LOG.debug(">> onFilenameInsert cnt  :: " + cnt);
                        return true;
                    }

                    return true;
                }

            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Returns an unconnected connection, typed HTTPS for an https URL in any letter case and plain
     * HTTP otherwise, or null when opening fails; callers set the timeouts and connect.
     */
    private HttpURLConnection openHttpConnection(String retfileURL)
    {
        LOG.debug(">> getHttpURLConnection");
        try
        {
            URL url = new URL(retfileURL);

            String protocol = url.getProtocol();
            protocol = protocol.toLowerCase();
            if (protocol.equals("https"))
            {
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                return (HttpsURLConnection) urlConnection;
            }
            else
            {
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                return (HttpURLConnection) urlConnection;
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    private void requestFileDownload(String retfileURL)
    {
        LOG.debug(">> onRequestFileURL");

        // Cleared so that handleBillData sees null unless this bill's download completes.
        billData = null;
        DownloadFileTask task = new DownloadFileTask();
        // The array becomes the task's params; downloadInBackground reads only its first entry.
        task.execute(new String[]
                {
                        retfileURL
                });

    }

    /**
     * Handles the reply to the receive-bill request; the reply body is not read. Saves the bytes
     * from downloadBuffer under authData's filename and, for a new bill, adds the DB row and
     * notifies.
     */
    private void receiveBill(String result)
    {
        LOG.debug(">> receiveBill");

        try
        {
            LOG.debug(">> receiveBill m_getAuthData.getM_strFilename_map() :: " + authData.getM_strFilename_map());

            // Zero means the filename is not in the bill list yet: save the file, add the row and
            // notify. Any other count only replaces the file.
            int cnt = dbManager.BillListRepit_filename(authData.getM_strFilename_map(),
                    authData.getM_OldDBFilename());

            LOG.debug("++ receiveBill DB : cnt: " + cnt);
            if (cnt == 0)
            {
                try
                {
                    // Mode 0 is private mode, which overwrites any file of that name.
                    FileOutputStream outputStream = this.openFileOutput(authData.getM_strFilename_map(),
                            0);
                    try
                    {
                        outputStream.write(downloadBuffer.toByteArray());
                    }
                    finally
                    {
                        outputStream.close();
                    }

                    LOG.debug("++ DB : INV_DT   ::receiveBill " + "map :: m_getAuthData.getM_strDBFilename_map(): "
                            + authData.getM_strDBFilename_map());

                    LOG.debug("++ DB : INV_DT   ::receiveBill " + "m_strFilename: " + fileName);

                    LOG.debug("++ DB : INV_DT   ::receiveBill " + "map :: m_getAuthData.getM_strFilename_map(): "
                            + authData.getM_strFilename_map());

                    LOG.debug("++ DB : INV_DT   ::receiveBill " + "m_billValue.getInvDt(): "
                            + authData.getInvDate());

                    // 서버에서 받은 MDN이 있으면 그 값을 키로 사용한다.
                    String keys = TelephoneUtils.getMdn(context);
                    if (authData.getM_Mdn() != null && ! authData.getM_Mdn().equals("")) keys = authData.getM_Mdn();

                    CLOG.info("++ keys:" + keys);

                    // The row is written only if the file landed; otherwise count stays -1 and no
                    // notification is shown.
                    boolean fileYn = new File(getFilesDir(),
                            authData.getM_strFilename_map()).exists();
                    CLOG.info("++ fileYn:" + fileYn);
                    long count = -1;
                    if (fileYn)
                    {
                        count = dbManager.BillListSaveData(authData);
                    }
                    CLOG.info("++ count:" + count);
                    if (count > 0 && fileYn)
                    {
                        // Notification and.popup Call
                        showNotification(authData.getM_strEncryCode(), authData.getM_strFilename_map(), keys,
                                authData.getM_strCoCl(),docDate,invoiceAmount);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // 저장된 영수증 파일을 삭제하고 다시 저장한다.
            else
            {

                try
                {

                    // Known bill: the old file is removed and written again with the new bytes;
                    // the DB row and the notification are left as they were.
                    File delFile = new File(getFilesDir(),
                            authData.getM_strFilename_map());
                    delFile.delete();

                    LOG.debug("++  delFileName :" + authData.getM_strFilename_map());

                    FileOutputStream outputStream = this.openFileOutput(authData.getM_strFilename_map(),
                            0);
                    outputStream.write(downloadBuffer.toByteArray());
                    outputStream.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
        catch (Exception e)
        {
            // The finally block advances the queue once on every outcome.
            e.printStackTrace();
        } finally {
            // 영수증 프로세스 수행완료
            requestNoRecvData();
        }

    }

    @Override
    public void onDestroy()
    {
        LOG.debug(">> onDestroy");
        // Releases the DB helper opened in onCreate.
        dbManager.close();
        super.onDestroy();
    }

    /**
     * Parses the pending-bill list and queues one check per bill. The first record carries
     * RESULT_CD, and any code other than "0" queues nothing.
     */
    private void receiveNoRecvList(String result)
    {
        LOG.debug(">> receiveRequestNoRecv");

        LOG.debug("++ result: " + result);

        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        try
        {
            PullParserHandler pullPasser = new PullParserHandler();
            list = pullPasser.StartCheckIntroPullParser(result, 2);

            HashMap<String, String> map = list.get(0);

            String retCode = map.get("RESULT_CD");
            LOG.debug("+++ retCode: " + retCode);

            if (retCode.equals("0"))
            {
                int nNoReciveBillCount = list.size();
                LOG.debug("+++ nNoReciveBillCount: " + nNoReciveBillCount);

                if (authDataList == null)
                {
                    authDataList = new ArrayList<AuthCheckData>(nNoReciveBillCount);
                }

                // 마지막 항목은 제외
                for (int i = 0; i < nNoReciveBillCount - 1; i++)
                {
                    map = list.get(i);

                    String strInvDt = map.get("INV_DT");
                    String strGbCd = map.get("GB_CD");
                    String strRsGB = map.get("RS_GUBUN");
                    String strSvcType = map.get("SVC_TYPE");
                    String strAcntNum = map.get("ACNT_NUM");
                    String strRepSvcNum = map.get("REP_SVC_NUM");

                    LOG.debug("++ INV_DT   :: strInvDt: " + strInvDt + ", strGbCd: " + strGbCd + ", strRsGB: "
                            + strRsGB);

                    LOG.debug("++ strSvcType: " + strSvcType);

                    // An eight-digit INV_DT becomes the following month as six digits, dropping
                    // the day: month 05 becomes 06 of the same year, month 12 becomes 01 of the
                    // next year. Other lengths pass unchanged, and a null INV_DT throws out of the
                    // loop.
                    if (strInvDt.length() == 8)
                    {

                        int year = Integer.parseInt(strInvDt.substring(0, 4));
                        LOG.debug("++ INV_DT   :: year: " + year);
                        int month = Integer.parseInt(strInvDt.substring(4, 6));
                        LOG.debug("++ INV_DT   :: month: " + month);

                        ++month;

                        if (month > 12)
                        {
                            month = 1;
                            ++year;
                        }

                        strInvDt = String.format("%04d%02d", year, month);
                        LOG.debug("++ strDate: " + strInvDt);
                    }

                    pendingAuthData = new AuthCheckData();

                    // Stored service number, or "N" when none is saved.
                    String reqSvcnum = sharedPrefManager.getSharedValueByString("req_svc_num", "N");
                    pendingAuthData.setServiceMgmtNum(reqSvcnum);

                    pendingAuthData.setGBCode(strGbCd);
                    pendingAuthData.setInvDate(strInvDt);
                    pendingAuthData.setRSCode(strRsGB);
                    pendingAuthData.setM_SvcType(strSvcType);
                    pendingAuthData.setM_AcntNum(strAcntNum);
                    pendingAuthData.setM_repSvcNum(strRepSvcNum);

                    // The device MDN is the service number of each bill.
                    pendingAuthData.setSvcNum(TelephoneUtils.getMdn(this));

                    authDataList.add(pendingAuthData);

                    // Each check carries the app version name.
                    Request req = MakeHttpRequest.requestSmartBillCheckAuth(this,
                            IConst.PROTOCOL_CHECK_AUTH, this, pendingAuthData,
                            TBUtil.getApplicationVersionName(context));

                    // Only the first enqueued check is sent now; the rest go out one by one as
                    // requestNoRecvData advances the queue.
                    this.enqueueRequest(req);
                }
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
            // Stops only if nothing was queued before the failure; bills already queued still run,
            // and the last one's end stops the service.
            if (requestQueue == null) stopSelf();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            if (requestQueue == null) stopSelf();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (requestQueue == null) stopSelf();
        }
    }

    /**
     * Called when the current bill is done, whatever its outcome. Drops the finished head, then
     * sends the next request with its AuthCheckData made current, or tears down the queue and ends
     * the service.
     */
    private void requestNoRecvData()
    {
        LOG.debug(">> requestNoRecvData");
        if (requestQueue != null)
        {
            requestQueue.deque();
            Request req = requestQueue.head();

            if (req != null)
            {
                // The first entry belongs to this head, since entries and requests were added in
                // the same order.
                authData = authDataList.get(0);
                currentGbCode = authDataList.get(0).getGBCode();
                authDataList.remove(0);
                networkManager.requestServerData(req);
            }
            else
            {
                // No request left, so the queue is torn down and the service ends.
                requestQueue.destroy();
                stopSelf();
            }
        }
    }

    private void enqueueRequest(Request req)
    {
        LOG.debug(">> requestNoRecvData req");
        if (requestQueue == null)
        {
            requestQueue = new RequestQueue();
        }

        requestQueue.enque(req);

        LOG.debug("+++++ size: " + requestQueue.size());

        // Size 1 means nothing is in flight, so this request is sent now and its data becomes
        // current; later ones wait for requestNoRecvData.
        if (requestQueue.size() == 1)
        {
            authData = authDataList.get(0);
            currentGbCode = authDataList.get(0).getGBCode();
            authDataList.remove(0);
            networkManager.requestServerData(req);

        }
    }

    /**
     * Downloads the bill file on a background thread, allowing up to three failed attempts five
     * seconds apart, then either sends the receive-bill request or moves the queue on. isRunning
     * and nCount belong to each task, and requestFileDownload makes a new task per bill.
     */
    class DownloadFileTask extends AsyncTask
    {
        private boolean isRunning = true;
        private int nCount = 0;

        @Override
        protected Object doInBackground(Object[] params)
        {
            return this.downloadInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // result is always null; handleBillData goes by the outer billData field instead.
            this.handleBillData((ReceiveBillData) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values)
        {
            this.fetchFileData((String[]) values);
        }

        protected ReceiveBillData downloadInBackground(String... urls)
        {
            LOG.debug("++ DownloadFileAsync doInBackground");
            LOG.debug("++ url: " + urls[0]);

            // Each pass tries the download on this thread, then waits 5 seconds.
            // fetchFileData clears isRunning on success or on the third failure, and the loop ends
            // at its next check. nCount above 3 ends it regardless.
            while (isRunning)
            {
                LOG.debug("++ nCount: " + nCount);
                if (nCount > 3)
                {
                    return null;
                }

                this.fetchFileData(urls[0]);

                try
                {
                    // The pause also follows a success, so even a first-try download waits 5
                    // seconds before onPostExecute. Three failures give three pauses, about 15
                    // seconds plus connection time, before giving up.
                    Thread.sleep(5000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            return null;
        }

        protected void handleBillData(ReceiveBillData result)
        {
            LOG.debug(">> onPostExecute");
            LOG.debug("++ m_billValue: " + billData);

            // Non-null billData means fetchFileData finished; the reply to this request reaches
            // receiveBill through onResponseReceived.
            if (billData != null)
            {
                Request req = MakeHttpRequest.requestReceiveBill(EbillResendService.this,
                        IConst.PROTOCOL_RECEIVE_BILL, EbillResendService.this,
                        billData);

                networkManager.requestServerData(req);
            }
            else
            {
                requestNoRecvData();
            }
        }

        /**
         * One download attempt. Sizes the file as insertFilenameInfo does, reads the body into a
         * new downloadBuffer and fills billData from authData; any failure counts toward the
         * three-failure limit.
         */
        protected void fetchFileData(String... values)
        {
            LOG.debug(">> onProgressUpdate");

            // Nothing to do once the task has finished.
            if (isRunning == false)
            {
                return;
            }

            try
            {
                long length = 0;

                URL url1 = new URL(values[0]);
                HttpURLConnection urlConnection;

                String size = null;

                urlConnection = EbillResendService.this.openHttpConnection(values[0]);

                if (urlConnection != null)
                {

                    for (int i = 0; i < 5; i++) // 1(0) + 4(retry)
                    {
                        // Up to five passes for a known length; the first value other than -1 ends
                        // the loop.
                        url1 = new URL(values[0]);

                        urlConnection = EbillResendService.this.openHttpConnection(values[0]);
                        urlConnection.setConnectTimeout(10000);
                        urlConnection.setReadTimeout(10000);
                        urlConnection.connect();
                        length = urlConnection.getContentLength();

                        size = String.valueOf(length);
                        LOG.debug("++ size: " + size);

                        // size가 제대로 확보될 떄까지 반복
                        if (size.equals("-1"))
                        {
                            continue;
                        }
                        else
                        {
                            break;
                        }
                    }

                    // Same rule as insertFilenameInfo: only a positive length is downloaded.
                    // Otherwise the attempt counts as a failure.
                    if (urlConnection.getContentLength() > 0)
                    {
                        if (!url1.getFile().equals("") || url1.getFile() == null)
                        {
                            String ls_filename = url1.getFile();
                            LOG.debug(">> ls_filename" + ls_filename);

                            String tempint = ls_filename.substring(ls_filename.lastIndexOf("/") + 1,
                                    ls_filename.length());

                            // Only the fileName field is set; the file is saved under authData's
                            // filename from insertFilenameInfo.
                            fileName = tempint;

                        }

                        // The same GB rules as insertFilenameInfo; applied again to the already
                        // adjusted authData they give the same result.
                        if (authData.getRSCode().equals("R") && coClCode.equals("T"))
                        {
                            authData.setGBCode("6");
                        }

                        if (authData.getGBCode().equals("2"))
                        {
                            authData.setGBCode("2");
                            currentGbCode = "2";
                        }

                        LOG.debug("++++++ size: " + size);

                        // The body comes from url1.openStream, a request separate from
                        // urlConnection, read one byte at a time into a buffer sized from
                        // Content-Length.
                        BufferedInputStream in = new BufferedInputStream(url1.openStream(),
                                Integer.parseInt(size));
                        ByteArrayBuffer buffer = new ByteArrayBuffer(Integer.parseInt(size));
                        // Set before the read; if the read fails, billData stays null, so
                        // receiveBill is never reached with these partial bytes.
                        downloadBuffer = buffer;

                        int current = 0;

                        try
                        {
                            while ((current = in.read()) != -1)
                            {
                                buffer.append((byte) current);
                            }
                        }
                        finally
                        {
                            in.close();
                        }
                    }
                    else
                    {
                        urlConnection.disconnect();
                        throw new IOException("content length " + size);
                    }

                    LOG.debug("++++++ AUTH data " + "::m_strFilename: " + fileName
                            + "  ,  m_getAuthData.getM_strFilename_map()  :: " + authData.getM_strFilename_map());

                    LOG.debug("++++++ AUTH data "
                            + "::m_getAuthData.getM_strDBFilename_map()  :: " + authData.getM_strDBFilename_map());

                    // Built only after a complete read; its GB code is currentGbCode, as set
                    // above.
                    billData = new ReceiveBillData();

                    billData.setSvcMgmtNum(authData.getServiceMgmtNum());

                    billData.setGbCd(currentGbCode);
                    billData.setInvDt(authData.getInvDate());
                    // The size is sent as the decimal string of Content-Length.
                    billData.setFileSize(size);
                    billData.setRsGb(authData.getRSCode());
                    billData.setSvcNum(authData.getSvcNum());
                    billData.setPrtSvcNum(authData.getParentNum());
                    billData.setM_repSvcNum(authData.getM_repSvcNum());

                    billData.setM_reBillSeqNum(authData.getM_StrReBillSeqNum());

                    billData.setM_acnt_num(authData.getM_AcntNum());

                    urlConnection.disconnect();

                    // Ends the polling loop at its next check.
                    isRunning = false;

                    return;
                }
                else
                {
                    // Failing to open a connection also counts as a failed attempt.
                    isRunning = true;
                    nCount++;

                    // The third failure stops polling. billData stays null, so the bill is
                    // skipped.
                    if (nCount == 3)
                    {
                        isRunning = false;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // 재접속 횟수 증가
                nCount++;
                isRunning = true;

                if (nCount == 3)
                {
                    isRunning = false;
                }

                // Polling continues until the third failure; handleBillData then moves the
                // queue on.
            }
        }
    }
}
