/*
 * Turns a bill-notice text passed in the "wiredmsg" extra into a cycle that checks for a bill,
 * downloads it and stores it. onStartCommand reads a service number and a bill month from the text
 * and sends a CHECK_AUTH request. The reply comes back through onResponseReceived to
 * receiveCheckAuth, which fills authData and checks the remote file size with saveBillFile.
 * DownloadFileAsync then fetches the bytes into downloadBuffer and, when billData was built, sends
 * RECEIVE_BILL, whose reply reaches receiveBill. receiveBill writes the file to app storage,
 * records it through DBManager and shows a notification and possibly a popup. The steps pass state
 * to each other only through fields, and failed steps end the service with stopSelf.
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
import android.text.format.DateFormat;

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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.james.mime4j.util.ByteArrayBuffer;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements NetworkEventListener so that the requests it sends through NetworkManager report back
 * to onResponseReceived. onBind returns null, so it works only as a started service.
 */
public class EbillWiredSendService extends Service implements NetworkEventListener  {


    private Context context = null;
    private DBManager dbManager = null;
    private SharedPrefManager prefManager = null;
    private NetworkManager networkManager = null;
    /**
     * Created once in onCreate and refilled by each onStartCommand, so fields a command does not
     * set keep their values from an earlier command. Retries resend this same object, and
     * receiveCheckAuth copies its invoice date, numbers and codes into authData.
     */
    private AuthCheckData requestAuthData = null;
    /**
     * Bytes of the bill file. They are filled on the download thread and written to app storage by
     * receiveBill.
     */
    private ByteArrayBuffer downloadBuffer = null;
    /**
     * Reset only in onCreate, so retries of non-XML replies share one budget across all start
     * commands of the same service instance.
     */
    private int retryCount = 0;
    private ArrayList<AuthCheckData> pendingAuthList = null;
    private RequestQueue requestQueue = null;
    /**
     * Built from the CHECK_AUTH reply. saveBillFile, the download task, receiveBill and
     * showNotification all read or change it, so it must be set before saveBillFile runs.
     */
    private AuthCheckData authData = null;

    /**
     * CO_CL_CD of the last CHECK_AUTH reply. It is compared with "T" to choose GB codes "5" and
     * "6".
     */
    private String coClCode = null;
    /**
     * Non-null only after a successful download. onPostExecute uses this to choose between sending
     * RECEIVE_BILL and stopping the service.
     */
    private ReceiveBillData billData = null;
    private String downloadFileName = null;

    private String wiredCocl = "";
    private String wiredMessage = null;

    /**
     * Set to "" when the reply has no value, and passed on to the popup together with
     * invoiceAmount.
     */
    private String docDate = null;
    private String invoiceAmount = null;


    @Override
    public void onCreate() {
        LOG.debug(">> onCreate");

        super.onCreate();

        // Allow network access on the main thread
        if (Build.VERSION.SDK_INT > 9) {
            // Without this policy Android throws NetworkOnMainThreadException wherever HTTP
            // connections are opened on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        this.context = getApplicationContext();
        // The DBManager belongs to this instance and is closed in onDestroy.
        this.dbManager = new DBManager(this.context);
        this.prefManager = SharedPrefManager.getInstance(this.context);
        this.networkManager = NetworkManager.getInstance(this.context);
        this.requestAuthData = new AuthCheckData();
        this.retryCount = 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.debug(">> onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // A sticky restart delivers a null intent. Nothing is parsed then, and the service waits
        // for the next command.
        if (intent == null) {
            return Service.START_STICKY;
        }

        LOG.debug(">> requestCheckInfo");

        Request request = null;

        Bundle extras = intent.getExtras();
        // The substring calls below need the text to contain "님", a "]", and a "월" at index 2 or
        // later; otherwise they throw StringIndexOutOfBoundsException.
        wiredMessage = extras != null ? extras.getString("wiredmsg") : "";

        // Each index marks a service keyword. In the nested checks below, a keyword counts only
        // when it is found past index 0. They are tested in the order 화, 넷, 타, 선, IPTV, 기업솔루션,
        // 기업데이터, 앱서비스, 하드웨어, and the first hit picks the branch.
        int sendwire_leng = wiredMessage.indexOf("화");
        int sendwire_leng1 = wiredMessage.indexOf("넷");
        int sendwire_leng2 = wiredMessage.indexOf("타");
        int sendwire_leng3 = wiredMessage.indexOf("IPTV");
        int sendwire_leng4 = wiredMessage.indexOf("기업솔루션");
        int sendwire_leng5 = wiredMessage.indexOf("기업데이터");
        int sendwire_leng6 = wiredMessage.indexOf("선");
        int sendwire_leng7 = wiredMessage.indexOf("앱서비스");
        int sendwire_leng8 = wiredMessage.indexOf("하드웨어");

        // sendmsgMdn is a prefix of wiredMessage starting at 0, so an index found in wiredMessage
        // also points into sendmsgMdn, as long as it falls before "님".
        String sendmsgMdn = wiredMessage.substring(0, wiredMessage.indexOf("님"));
        // The two characters right before the first "월", such as " 9" or "11". The digits are
        // pulled out further down.
        String sendmsgMonth = wiredMessage.substring(wiredMessage.indexOf("월") - 2, wiredMessage.indexOf("월"));

        LOG.debug(">> onStartCommand sendWire  :: " + "");
        // Characters from index 1 up to the first "]", so a message that opens with a
        // one-character bracketed tag such as "[X]" gives "X".
        wiredCocl = wiredMessage.substring(1, wiredMessage.indexOf("]"));
        LOG.debug(">> onStartCommand cocl  :: " + wiredCocl);
        LOG.debug(">> onStartCommand sendmsgMdn  :: " + sendmsgMdn);
        LOG.debug(">> onStartCommand sendmsgMonth  :: " + sendmsgMonth);

        // Matches one digit or one comma at a time. Joining every find() keeps only digits and
        // commas, in their order; for example "Tel 02-123-4567" becomes "021234567".
        Pattern MY_PATTERN = Pattern.compile("[0-9]|,");

        // returnMdn holds the resulting service number, mdn the service name read from the message
        String returnMdn = "";
        String mdn = "";
        LOG.debug(">> requestCheckInfo sendwire_leng " + sendwire_leng);

        // Every keyword branch below reads the service name with substring(5, keyword index), so
        // the name is expected to start at index 5. When that text is not the expected word,
        // returnMdn stays "" and no RS code is set for this command.
        if (sendwire_leng == -1 || sendwire_leng == 0) {
            if (sendwire_leng1 == -1 || sendwire_leng1 == 0) {
                if (sendwire_leng2 == -1 || sendwire_leng2 == 0) {
                    if (sendwire_leng6 == -1 || sendwire_leng6 == 0) {
                        if (sendwire_leng3 == -1 || sendwire_leng3 == 0) {
                            if (sendwire_leng4 == -1 || sendwire_leng4 == 0) {
                                if (sendwire_leng5 == -1 || sendwire_leng5 == 0) {
                                    if (sendwire_leng7 == -1 || sendwire_leng7 == 0) {
                                        if (sendwire_leng8 == -1 || sendwire_leng8 == 0) {
                                            // No keyword was found past index 0, so the text is
                                            // treated as a mobile number. "R" is set when it
                                            // differs from the device's own number, and "S" when
                                            // it is the same.
                                            Matcher m = MY_PATTERN.matcher(sendmsgMdn);
                                            while (m.find()) {
                                                returnMdn += m.group();
                                            }
                                            if (!returnMdn.equals(TelephoneUtils.getMdn(context))) {
                                                requestAuthData.setRSCode("R");
                                            } else {
                                                requestAuthData.setRSCode("S");
                                            }
                                            LOG.debug(">> onStartCommand 무선전화  :: " + returnMdn + "  setRSCode  :; "
                                                    + requestAuthData.getRSCode());
                                        }else{
                                            mdn = wiredMessage.substring(5, wiredMessage.indexOf("어"));
                                            if (mdn != null && "하드웨".equals(mdn)) {


                                                Matcher m = MY_PATTERN.matcher(sendmsgMdn);
                                                while (m.find()) {
                                                    returnMdn += m.group();
                                                }
                                                requestAuthData.setRSCode("S");
                                                LOG.debug(">> onStartCommand 하드웨어  :: " + returnMdn);
                                            }
                                        }
                                    } else {

                                        mdn = wiredMessage.substring(5, wiredMessage.indexOf("스"));
                                        if (mdn != null && "앱서비".equals(mdn)) {

                                            Matcher m = MY_PATTERN.matcher(sendmsgMdn);
                                            while (m.find()) {
                                                returnMdn += m.group();
                                            }
                                            requestAuthData.setRSCode("S");
                                            LOG.debug(">> onStartCommand 앱서비스  :: " + returnMdn);
                                        }
                                    }
                                } else {
                                    mdn = wiredMessage.substring(5, wiredMessage.indexOf("터"));
                                    if (mdn != null && "기업데이".equals(mdn)) {

                                        Matcher m = MY_PATTERN.matcher(sendmsgMdn);
                                        while (m.find()) {
                                            returnMdn += m.group();
                                        }
                                        requestAuthData.setRSCode("S");
                                        LOG.debug(">> onStartCommand 기업데이터  :: " + returnMdn);
                                    }
                                }
                            } else {
                                mdn = wiredMessage.substring(5, wiredMessage.indexOf("션"));
                                if (mdn != null && "기업솔루".equals(mdn)) {

                                    Matcher m = MY_PATTERN.matcher(sendmsgMdn);
                                    while (m.find()) {
                                        returnMdn += m.group();
                                    }
                                    requestAuthData.setRSCode("S");
                                    LOG.debug(">> onStartCommand 기업솔루션  :: " + returnMdn);
                                }
                            }
                        } else {
                            mdn = wiredMessage.substring(5, wiredMessage.indexOf("V"));
                            if (mdn != null && "IPT".equals(mdn)) {

                                Matcher m = MY_PATTERN.matcher(sendmsgMdn);
                                while (m.find()) {
                                    returnMdn += m.group();
                                }
                                requestAuthData.setRSCode("S");
                                LOG.debug(">> onStartCommand IPTV  :: " + returnMdn);
                            }
                        }
                    } else {
                        mdn = wiredMessage.substring(5, wiredMessage.indexOf("선"));
                        if (mdn != null && "유".equals(mdn)) {
                            // The index of "-" is taken in wiredMessage but applied to sendmsgMdn,
                            // which works because both start at 0. The digits before the first "-"
                            // form the area code.
                            String svcMdn = sendmsgMdn.substring(0, wiredMessage.indexOf("-"));
                            Matcher m1 = MY_PATTERN.matcher(svcMdn);
                            mdn = "";
                            while (m1.find()) {
                                mdn += m1.group();
                            }
                            LOG.debug(">> onStartCommand mdn_1 length  :: " + mdn.length());
                            String cutSvcNum = "";
                            String mdn_arr1 = "";
                            // The cut offset and the zero padding depend on the length of the area
                            // code. Both offsets are two less than in the "유선전" branch, matching
                            // its shorter keyword.
                            if (mdn.length() == 3) {
                                cutSvcNum = wiredMessage.substring(11, wiredMessage.indexOf("님"));
                                mdn_arr1 = "0" + mdn;
                            } else {
                                cutSvcNum = wiredMessage.substring(10, wiredMessage.indexOf("님"));
                                mdn_arr1 = "00" + mdn;
                            }
                            LOG.debug(">> onStartCommand mdn_1  :: " + mdn_arr1);
                            LOG.debug(">> onStartCommand cut_mdn_2  :: " + cutSvcNum);
                            mdn = "";
                            Matcher mat2 = MY_PATTERN.matcher(cutSvcNum);
                            while (mat2.find()) {
                                mdn += mat2.group();
                            }
                            LOG.debug(">> onStartCommand mdn_2  :: " + mdn);
                            LOG.debug(">> onStartCommand mdn_2 length :: " + mdn.length());
                            if (mdn.length() == 7) {
                                returnMdn = mdn_arr1 + "0" + mdn;
                            } else {
                                returnMdn = mdn_arr1 + mdn;
                            }
                            LOG.debug(">> onStartCommand 유선  :: " + returnMdn);
                            requestAuthData.setRSCode("S");
                        }
                    }
                } else {
                    // Covers two names: "TV/기타", and "기타" followed by "서비스". The second is checked
                    // with the three characters after "타".
                    mdn = wiredMessage.substring(5, wiredMessage.indexOf("타"));
                    if (mdn != null && "TV/기".equals(mdn)) {

                        Matcher m = MY_PATTERN.matcher(sendmsgMdn);
                        while (m.find()) {
                            returnMdn += m.group();
                        }
                        requestAuthData.setRSCode("S");
                        LOG.debug(">> onStartCommand TV/기타  :: " + returnMdn);
                    } else if (mdn != null && "기".equals(mdn)) {
                        // indexOf("타")+4 needs at least three characters after "타", or substring
                        // throws.
                        mdn = wiredMessage.substring(
                                wiredMessage.indexOf("타") + 1,
                                wiredMessage.indexOf("타") + 4);
                        if (mdn != null && "서비스".equals(mdn)) {

                            Matcher m = MY_PATTERN.matcher(sendmsgMdn);
                            while (m.find()) {
                                returnMdn += m.group();
                            }
                            requestAuthData.setRSCode("S");
                            LOG.debug(">> onStartCommand 기타서비스  :: " + returnMdn);
                        }
                    }
                }
            } else {
                // When "인터넷" starts at index 5, "넷" is at 7 and substring(5, 7) gives "인터". Any
                // other text leaves this branch doing nothing.
                mdn = wiredMessage.substring(5, wiredMessage.indexOf("넷"));
                if (mdn != null && "인터".equals(mdn)) {

                    Matcher m = MY_PATTERN.matcher(sendmsgMdn);
                    while (m.find()) {
                        returnMdn += m.group();
                    }
                    requestAuthData.setRSCode("S");
                    LOG.debug(">> onStartCommand 인터넷  :: " + returnMdn);
                }
            }
        } else {
            // Under "화", the name "유선전" builds a landline number, while "이동전" and any other name
            // are treated as mobile numbers.
            mdn = wiredMessage.substring(5, wiredMessage.indexOf("화"));
            if (mdn != null && "유선전".equals(mdn)) {
                String svcMdn = sendmsgMdn.substring(0, wiredMessage.indexOf("-"));
                Matcher m1 = MY_PATTERN.matcher(svcMdn);
                mdn = "";
                while (m1.find()) {
                    mdn += m1.group();
                }
                LOG.debug(">> onStartCommand mdn_1 length  :: " + mdn.length());
                String cutSvcNum = "";
                String mdn_arr1 = "";
                // A three-digit area code such as "031" gives mdn_arr1 "0031", and the rest is cut
                // from index 13. A shorter code such as "02" gives "0002" and a cut from index 12.
                if (mdn.length() == 3) {
                    cutSvcNum = wiredMessage.substring(
                            13,
                            wiredMessage.indexOf("님"));
                    mdn_arr1 = "0" + mdn;
                } else {
                    cutSvcNum = wiredMessage.substring(
                            12,
                            wiredMessage.indexOf("님"));
                    mdn_arr1 = "00" + mdn;
                }
                LOG.debug(">> onStartCommand mdn_1  :: " + mdn_arr1);
                LOG.debug(">> onStartCommand cut_mdn_2  :: " + cutSvcNum);
                mdn = "";
                Matcher mat2 = MY_PATTERN.matcher(cutSvcNum);
                while (mat2.find()) {
                    mdn += mat2.group();
                }
                LOG.debug(">> onStartCommand mdn_2  :: " + mdn);
                LOG.debug(">> onStartCommand mdn_2 length :: " + mdn.length());
                // Pads the local part to eight digits. With mdn_arr1 "0031", "1234567" gives
                // "003101234567" and "12345678" gives "003112345678", so both come out as 12
                // digits.
                if (mdn.length() == 7) {
                    returnMdn = mdn_arr1 + "0" + mdn;
                } else {
                    returnMdn = mdn_arr1 + mdn;
                }
                LOG.debug(">> onStartCommand 유선전화 :: " + returnMdn);
                requestAuthData.setRSCode("S");
            } else if (mdn != null && "이동전".equals(mdn)) {
                Matcher m = MY_PATTERN.matcher(sendmsgMdn);
                while (m.find()) {
                    returnMdn += m.group();
                }
                if (!returnMdn.equals(TelephoneUtils.getMdn(context))) {
                    requestAuthData.setRSCode("R");
                } else {
                    requestAuthData.setRSCode("S");
                }
                LOG.debug(">> onStartCommand 이동전화  :: " + returnMdn);
            } else {
                // As in the other mobile cases, a match with the device number sets "S".
                Matcher m = MY_PATTERN.matcher(sendmsgMdn);
                while (m.find()) {
                    returnMdn += m.group();
                }
                if (!returnMdn.equals(TelephoneUtils.getMdn(context))) {
                    requestAuthData.setRSCode("R");
                } else {
                    requestAuthData.setRSCode("S");
                }
                LOG.debug(">> onStartCommand 무선전화  :: " + returnMdn);
            }
        }
        LOG.debug(">> onStartCommand resultMdn  :: " + returnMdn);

        // returnMonth must end up as one or two digits; an empty result or a kept comma makes
        // Integer.parseInt throw.
        Matcher mm = MY_PATTERN.matcher(sendmsgMonth);
        String returnMonth = "";
        while (mm.find()) {
            returnMonth += mm.group();
        }

        String invYear = DateFormat.format("yyyy", new Date()).toString();
        String invMon = DateFormat.format("MM", new Date()).toString();

        // A bill month after the current month belongs to the previous year
        if (Integer.parseInt(returnMonth) > Integer.parseInt(invMon)) {
            invYear = String.valueOf(Integer.parseInt(invYear) - 1);
        }
        // For example, "12" read in January moves invYear back one year, and "3" is padded to
        // "03".
        if (returnMonth.length() == 1) {
            returnMonth = "0" + returnMonth;
        }

        // invYear now holds the year followed by the two-digit month, such as yyyy03 for a March
        // bill. It is set on requestAuthData before the request is built from it.
        invYear = invYear + returnMonth;
        // The service management number comes from preferences, or "N" when none is stored. GB
        // code "1" is the starting value, which receiveCheckAuth and the download step may
        // replace.
        requestAuthData.setServiceMgmtNum(this.prefManager.getSharedValueByString("req_svc_num", "N"));
        requestAuthData.setGBCode("1");
        requestAuthData.setInvDate(invYear);
        LOG.debug(">> requestCheckInfo   setInvDate(exportdt)  :: " + invYear);
        requestAuthData.setSvcNum(returnMdn);
        requestAuthData.setM_repSvcNum(returnMdn);

        // The reply arrives later through onResponseReceived with request id PROTOCOL_CHECK_AUTH,
        // and the rest of the chain runs from there.
        request = MakeHttpRequest.requestSmartBillCheckAuth(this.context, IConst.PROTOCOL_CHECK_AUTH, this,
                this.requestAuthData, TBUtil.getApplicationVersionName(this.context));


        this.networkManager.requestServerData(request);

        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        LOG.debug(">> onBind");
        return null;
    }

    private void showNotification(String encryCode, String filename, String mdn,
                                  String cocl, String docDate, String invoAmount) {
        LOG.debug(">> showNotify");
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent notify = new Intent(this, Ebill_S0000_IntroPage.class);
        notify.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notify.putExtra("ORG_ID", "SKT");
        notify.putExtra("FILENAME", filename);
        notify.putExtra("COCL", cocl);

        // A fixed request code and notification id of -65535 mean each new bill replaces the
        // earlier notification. FLAG_UPDATE_CURRENT also replaces the extras of the existing
        // PendingIntent with those of the newest file.
        PendingIntent contentIntent = PendingIntent.getActivity(this, -65535,
                notify,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder;
        // Android 8.0 and later need a channel to post a notification. Older versions take the
        // alert level from the builder's priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "t_smart_push_01";
            String CHANNEL_NAME = getApplicationContext().getString(R.string.app_name);
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);

            nm.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(getApplicationContext(), mChannel.getId());

        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
            // Both the expanded text and the collapsed text show the DB file name built in
            // saveBillFile.
            NotificationCompat.BigTextStyle bs = new NotificationCompat.BigTextStyle()
                    .bigText(authData.getM_strDBFilename_map());
            builder.setStyle(bs);
        }

        builder.setAutoCancel(true)
                .setWhen(System.currentTimeMillis()).setSmallIcon(SB_NotificationManager.getNotificationIcon())
                .setTicker("Bill Letter 도착").setContentTitle("Bill Letter")
                .setContentText(authData.getM_strDBFilename_map())
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE
                        | NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent);


        nm.notify(-65535, builder.build());

        this.prefManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", true);


        // The popup is on unless the stored flag holds something other than "Y". The notification
        // has already been posted either way.
        String bill_popup_yn = prefManager.getSharedValueByString("bill_popup_flag", "Y");

        if (bill_popup_yn.equals("Y"))
            showPopup(filename, cocl, docDate, invoAmount);
    }

    private void showPopup(String fileName, String cocl, String docDate, String invoAmount) {

        LOG.debug(" >> showPopup ");

        String pack = this.context.getPackageName();
        // Full class name of the popup screen. It is used to tell the popup apart from other
        // screens of this package.
        String cls = this.context.getPackageName() + ".ebill.com.skt.smartbill.ui.Ebill_NotiPopupPage";

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // Only the top task is read. Since Android 5.0, getRunningTasks returns only the caller's
        // own tasks, so the list can be empty; then no screen of this app is in front.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

        String topActivityName = "";
        if (!tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo Info = tasks.get(0);

            ComponentName topActivity = Info.topActivity;

            topActivityName = topActivity.getClassName().toString();
        }

        // true when another screen of this app is in the foreground
        boolean isPlay = false;

        // isPlay is true when the top activity's class name contains the package name but not the
        // popup class. The popup itself on top, or no readable task, leaves it false.
        if (topActivityName.indexOf(cls) < 0 && topActivityName.indexOf(pack) > -1)
            isPlay = true;

        LOG.debug(" >> isPlay :  " + isPlay);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // The popup shows when the phone is idle and no other screen of this app is in front, or
        // whenever the screen is off. During a call with the screen on, it is skipped.
        if ((telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE && !isPlay) || !pm.isScreenOn()) {
            Handler mHandler = new Handler();


            // Posting defers startActivity to the handler's looper. The Runnable reads
            // wiredMessage when it runs, so it sees the field's value at that moment.
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    Intent i = new Intent(EbillWiredSendService.this, Ebill_NotiPopupPage.class);
                    // NEW_TASK is required to start an activity from a service context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    i.putExtra("value", wiredMessage);
                    i.putExtra("FILENAME", fileName);
                    i.putExtra("COCL", cocl);
                    i.putExtra("DOC_DT", docDate);
                    i.putExtra("INVO_AMT", invoAmount);
                    startActivity(i);
                }
            });

        }


    }

    @Override
    public void onResponseReceived(Response response) {
        LOG.debug(">> onResponseReceived");
        // The cast expects the network layer to deliver the body as a String. A null body ends the
        // service.
        String strTmp = (String) response.getResponseData();
        int nRequestId = response.getRequest().m_nRequestId;
        if (strTmp != null) {
            strTmp = strTmp.trim();
            LOG.debug("++ responseData: " + strTmp);
            if (nRequestId == IConst.PROTOCOL_CHECK_AUTH) {
                if (strTmp.startsWith("<?xml")) {
                    receiveCheckAuth(strTmp);
                } else {
                    // Non-XML bodies are retried while the count is 0 to 3, so there are at most
                    // four extra requests. After that, such a response is dropped and the service
                    // stops.
                    if (this.retryCount <= 3) {
                        // Resends the unchanged requestAuthData.
                        Request request = MakeHttpRequest.requestSmartBillCheckAuth(this.context,
                                IConst.PROTOCOL_CHECK_AUTH, this, this.requestAuthData,
                                TBUtil.getApplicationVersionName(this.context));
                        this.networkManager.requestServerData(request);
                        this.retryCount++;
                    } else {
                        this.stopSelf();
                    }
                }
            } else if (nRequestId == IConst.PROTOCOL_RECEIVE_BILL) {
                receiveBill(strTmp);
            }
        } else {
            this.stopSelf();
        }
    }

    @SuppressWarnings("unchecked")
    private void receiveCheckAuth(String strTmp) {

        LOG.debug(">> receiveCheckAuth");

        try {
            ArrayList<LinkedHashMap<String, String>> list1 = new ArrayList<LinkedHashMap<String, String>>();
            PullParserHandler sph = new PullParserHandler();
            // Only the first parsed record is used. An empty list throws, and the catch blocks
            // turn that into stopSelf.
            list1 = sph.StartProtocolPullParser(strTmp);

            @SuppressWarnings("rawtypes")
            LinkedHashMap element = list1.get(0);

            String resultCode = (String) element.get("RESULT_CD");
            // Any RESULT_CD other than "0", and any exception in this block, fall through to
            // stopSelf at the end. Only a positive size check returns early, which keeps the
            // service alive for the download.
            if (resultCode.equals("0")) {
                String fileUrl = (String) element.get("FILE_URL");
                LOG.debug(">> receiveCheckAuth retfileURL :: " + fileUrl);
                this.authData = new AuthCheckData();
                String secuYn = (String) element.get("SECU_YN");
                String reBillSeqNum = (String) element.get("REBILL_SEQ_NUM");
                this.coClCode = (String) element.get("CO_CL_CD");
                String strCoCl = (String) element.get("CO_CL_CD");

                String strSvcType = (String) element.get("SVC_TYPE");

                String getMdn = (String) element.get("MDN");
                LOG.info("++ mdn:" + getMdn);
                String getMaskSvcNum = (String) element.get("MASK_SVC_NUM");
                this.authData.setM_maskSvcNum(getMaskSvcNum);
                LOG.info("++ maskSvcNum:" + getMaskSvcNum);
                String getSvcCd = (String) element.get("SVC_CD");
                this.authData.setM_SvcCd(getSvcCd);
                String getSvcCdNum = (String) element.get("SVC_CD_NM");
                this.authData.setM_SvcCdNum(getSvcCdNum);

                String strDocDt = (String) element.get("DOC_DT");
                String strInvoAmt = (String) element.get("INVO_AMT");
                docDate = strDocDt;
                invoiceAmount = strInvoAmt;
                // After these checks, docDate and invoiceAmount hold the reply values, or "" when
                // the values are missing or empty.
                if (strDocDt != null && !strDocDt.equals("")) {
                    this.docDate = strDocDt;
                    LOG.debug(">> m_strDocDt :: " + strDocDt);
                } else {
                    this.docDate = "";
                }
                if (strInvoAmt != null && !strInvoAmt.equals("")) {
                    LOG.debug(">> m_strInvoAmt :: " + strInvoAmt);
                    this.invoiceAmount = strInvoAmt;
                } else {
                    this.invoiceAmount = "";
                }

                LOG.debug(">> receiveCheckAuth strCoCl :: " + strCoCl);
                this.authData.setM_strCoCl(strCoCl);
                this.authData.setM_StrReBillSeqNum(reBillSeqNum);

                this.authData.setM_strEncryCode(secuYn);
                // Request-side values are copied over so the bill record keeps the invoice date,
                // numbers, and GB and RS codes that were sent in CHECK_AUTH.
                this.authData.setInvDate(this.requestAuthData.getInvDate());
                this.authData.setSvcNum(this.requestAuthData.getSvcNum());
                this.authData.setGBCode(this.requestAuthData.getGBCode());
                this.authData.setRSCode(this.requestAuthData.getRSCode());
                this.authData.setM_repSvcNum(this.requestAuthData.getM_repSvcNum());
                this.authData.setM_SvcType(strSvcType);
                this.authData.setM_Mdn(getMdn);

                // TOT_YN must be present, or equals throws. With "Y", GB code "8" becomes "9";
                // otherwise, company code "T" with service type "M" gives "5".
                if (element.get("TOT_YN").equals("Y")) {
                    if ("8".equals(this.authData.getGBCode())) {
                        this.authData.setGBCode("9");
                    } else if (this.coClCode.equals("T") && strSvcType != null && strSvcType.equals("M")) {
                        this.authData.setGBCode("5");
                    }

                }

                // The returned object replaces authData, so later steps use whatever it holds.
                this.authData = DBManager.addMainListDataFromTBServer(this.authData, element);

                // The whole XML reply is kept on authData as JSON.
                JSONObject jsonObj = new XmlToJson.Builder(strTmp).build().toJson();
                this.authData.setResponse(jsonObj);
                LOG.debug(">> onFilenameInsert call!! :: " + fileUrl);
                // saveBillFile only checks the remote size and prepares the file names. The bytes
                // are fetched later by requestFileDownload.
                boolean file_save_yn = saveBillFile(fileUrl);
                LOG.debug(">> onFilenameInsert file_save_yn :: " + file_save_yn);
                if (file_save_yn) {
                    requestFileDownload(fileUrl);
                    return;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.stopSelf();
    }

    /**
     * Probes the file URL for a positive content length and, if it finds one, sets the local file
     * name and the DB file name on authData. It returns true only for a positive length. A null
     * connection, a malformed URL or no length gives false, and other IOExceptions go to the
     * caller.
     */
    private boolean saveBillFile(String fileUrl) throws IOException {
        LOG.debug(">> onFilenameInsert");
        String ls_filename = null;
        URL url;
        boolean file_save_yn = true;
        int size = 0;
        try {
            url = new URL(fileUrl);
            LOG.debug(">> retfileURL" + fileUrl);
            HttpURLConnection connection = openHttpConnection(fileUrl);
            if (connection != null) {
                // Opens up to five fresh connections. getContentLength returns -1 when the length
                // is unknown, and the first known value ends the loop. If all five give -1, size
                // stays -1 and the method returns false.
                for (int i = 0; i < 5; i++) {
                    url = new URL(fileUrl);
                    connection.disconnect();
                    connection = openHttpConnection(fileUrl);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.connect();
                    size = connection.getContentLength();
                    ls_filename = String.valueOf(size);
                    LOG.debug("++ size: " + ls_filename);
                    if (!ls_filename.equals("-1"))
                        break;
                }
                connection.disconnect();

                if (size > 0) {
                    // URL.getFile is the path plus any query, so "/bills/abc.pdf" gives "abc.pdf",
                    // while a query string would stay in the name.
                    if (url.getFile().equals("") || url.getFile() == null) {
                    } else {
                        ls_filename = url.getFile();
                        LOG.debug(">> INV_DT   :: ls_filename" + ls_filename);

                        ls_filename = ls_filename.substring(ls_filename.lastIndexOf("/") + 1, ls_filename.length());
                        this.authData.setM_strFilename_map(ls_filename);
                    }

                    // GB code "6" applies to a received ("R") bill with company code "T". It is
                    // set before the DB file name is built on the next line.
                    if (this.authData.getRSCode().equals("R")  && this.coClCode.equals("T")) {
                        this.authData.setGBCode("6");
                    }
                    this.authData.setM_strDBFilename_map(this.authData.makeM_strDBFilename());

                    LOG.debug(">> INV_DT   ::onFilenameInsert getM_strFilename_map  :: "
                            + this.authData.getM_strFilename_map());

                    // The count of matching records is only logged here. receiveBill runs the same
                    // query to decide between a new save and an overwrite.
                    int cnt = dbManager.BillListRepit_filename(this.authData.getM_strFilename_map(),
                            this.authData.getM_OldDBFilename());

                    LOG.debug(">> INV_DT   ::onFilenameInsert cnt  :: " + cnt);
                    if (cnt != 0) {
                        LOG.debug(">> onFilenameInsert cnt  :: " + cnt);
                    }
                    return file_save_yn;
                }
            }
            // Reached for a null connection or a size of 0 or less.
            return false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Opens a connection but does not connect it. The https branch returns the same object, only
     * cast, so callers handle both alike. Returns null on IOException, which includes
     * MalformedURLException.
     */
    private HttpURLConnection openHttpConnection(String urlString) {
        LOG.debug(">> getHttpURLConnection");
        HttpURLConnection conn = null;

        URL url;
        try {
            url = new URL(urlString);
            String protocol = url.getProtocol();
            if (protocol.toLowerCase().equals("https")) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
                conn = httpsConn;
            } else conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conn;
    }

    private void requestFileDownload(String url) {
        LOG.debug(">> onRequestFileURL");
        // Cleared so that onPostExecute sees a non-null value only from this download.
        billData = null;
        // The task reads and writes outer fields and finishes in onPostExecute on the main thread.
        new DownloadFileAsync().execute(url);
    }

    /**
     * The download happens on the background thread, which calls onProgressUpdate directly. The result handed to
     * onPostExecute is always null, so the outcome travels in the outer billData and
     * downloadBuffer fields.
     */
    class DownloadFileAsync extends AsyncTask<String, String, ReceiveBillData> {

        /**
         * Loop flag, cleared after a successful download or after the third failure.
         */
        private boolean m_loop = true;
        /**
         * Number of failed attempts so far.
         */
        private int nCount = 0;

        @Override
        protected ReceiveBillData doInBackground(String... aurl) {

            String downloadUrl = aurl[0];
            LOG.debug("++ DownloadFileAsync doInBackground");
            LOG.debug("++ url: " + downloadUrl);
            // The download itself runs in onProgressUpdate; retry every 5 seconds until it succeeds
            while (this.m_loop) {
                LOG.debug("++ nCount: " + nCount);
                // Each failure raises nCount, and the third one clears m_loop, so at most three
                // attempts run; the nCount > 3 check is not what ends the loop. The 5-second sleep
                // also follows a success, before onPostExecute runs.
                if (nCount > 3)
                    return null;
                // Called directly, not through publishProgress, so the network work runs on this
                // background thread.
                onProgressUpdate(downloadUrl);

                try {
                    // The pause spaces out the download attempts.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            LOG.debug(">> onProgressUpdate");
            // This keeps a call made after a success from downloading again.
            if (!this.m_loop)
                return;
            String ls_filename = null;

            URL url;
            InputStream is = null;

            int size = 0;

            try {
                String link = progress[0];
                url = new URL(link);
                HttpURLConnection connection = openHttpConnection(link);
                if (connection != null) {
                    // Same size probe as in saveBillFile: up to five new connections, stopping
                    // once the length is known.
                    for (int i = 0; i < 5; i++) {
                        url = new URL(link);
                        connection = openHttpConnection(link);
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        connection.connect();
                        size = connection.getContentLength();
                        ls_filename = String.valueOf(size);
                        LOG.debug("++ size: " + ls_filename);
                        if (!ls_filename.equals("-1"))
                            break;

                    }

                    // Asks the last connection for its length again. A length of zero or unknown
                    // becomes an IOException, so it counts as a failed attempt.
                    if (connection.getContentLength() > 0) {
                        if (url.getFile().equals("") || url.getFile() == null) {
                        } else {
                            ls_filename = url.getFile();
                            LOG.debug(">> ls_filename" + ls_filename);
                            downloadFileName = ls_filename.substring(ls_filename.lastIndexOf("/") + 1,
                                    ls_filename.length());
                        }

                        // Repeats the rule from saveBillFile, so the billData built below takes
                        // its GB code from the same rule.
                        if (EbillWiredSendService.this.authData.getRSCode().equals("R")  && EbillWiredSendService.this.coClCode.equals("T")) {
                            EbillWiredSendService.this.authData.setGBCode("6");
                        }

                        LOG.debug("++++++ size: " + ls_filename);
                        is = new BufferedInputStream(connection.getInputStream(), Integer.parseInt(ls_filename));
                        downloadBuffer = new ByteArrayBuffer(Integer.parseInt(ls_filename));
                        int current = 0;
                        try {
                            while ((current = is.read()) != -1) {
                                downloadBuffer.append((byte) current);
                            }
                        } finally {
                            is.close();
                        }
                    } else {
                        connection.disconnect();
                        throw new IOException("Content length " + ls_filename);
                    }

                    LOG.debug("++++++ AUTH data ::m_strFilename: "
                            + downloadFileName
                            + "  ,  m_getAuthData.getM_strFilename_map()  :: "
                            + EbillWiredSendService.this.authData.getM_strFilename_map());
                    LOG.debug("++++++ AUTH data ::m_getAuthData.getM_strDBFilename_map()  :: "
                            + EbillWiredSendService.this.authData.getM_strDBFilename_map());
                    // billData carries the request-side values from authData plus the byte count.
                    // Setting it is what marks success for onPostExecute.
                    billData = new ReceiveBillData();
                    billData.setSvcMgmtNum(
                            EbillWiredSendService.this.authData.getServiceMgmtNum());
                    billData.setGbCd(
                            EbillWiredSendService.this.authData.getGBCode());
                    billData.setInvDt(
                            EbillWiredSendService.this.authData.getInvDate());
                    billData.setFileSize(ls_filename);
                    billData.setRsGb(
                            EbillWiredSendService.this.authData.getRSCode());
                    billData.setSvcNum(
                            EbillWiredSendService.this.authData.getSvcNum());
                    billData.setPrtSvcNum(
                            EbillWiredSendService.this.authData.getParentNum());
                    billData.setM_repSvcNum(
                            EbillWiredSendService.this.authData.getM_repSvcNum());
                    billData.setM_reBillSeqNum(
                            EbillWiredSendService.this.authData.getM_StrReBillSeqNum());
                    billData.setM_acnt_num(
                            EbillWiredSendService.this.authData.getM_AcntNum());
                    billData.setCocl(EbillWiredSendService.this.authData.getM_strCoCl());

                    connection.disconnect();
                    this.m_loop = false;
                } else {
                    // A null connection counts as a failure, just like the exception path below.
                    this.m_loop = true;
                    nCount++;
                    if (nCount == 3)
                        this.m_loop = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                nCount++;
                this.m_loop = true;
                if (nCount == 3)
                    this.m_loop = false;
            }

        }

        @Override
        protected void onPostExecute(ReceiveBillData result) {
            LOG.debug(">> onPostExecute");
            LOG.debug("++ m_billValue: " + String.valueOf(billData));

            if (billData != null) {
                Request request = MakeHttpRequest.requestReceiveBill(EbillWiredSendService.this,
                        IConst.PROTOCOL_RECEIVE_BILL, EbillWiredSendService.this, billData);
                EbillWiredSendService.this.networkManager.requestServerData(request);
            } else {
                EbillWiredSendService.this.stopSelf();
            }
        }

    }

    /**
     * Handles the RECEIVE_BILL reply. On "0", it either stores a new bill and notifies, or
     * overwrites the existing file when the DB already has a matching name. Every path ends in
     * stopSelf.
     */
    private void receiveBill(String strTmp) {
        LOG.debug(">> receiveBill");

        try {
            ArrayList<LinkedHashMap<String, String>> list = new ArrayList<LinkedHashMap<String, String>>();
            PullParserHandler sph = new PullParserHandler();
            list = sph.StartProtocolPullParser(strTmp);
            @SuppressWarnings("rawtypes")
            LinkedHashMap element = list.get(0);

            String resultCode = (String) element.get("RESULT_CD");
            // Other result codes write nothing and only stop the service.
            if (resultCode.equals("0")) {
                LOG.debug(">> receiveBill m_getAuthData.getM_strFilename_map() :: "+ this.authData.getM_strFilename_map());
                int cnt = dbManager.BillListRepit_filename(this.authData.getM_strFilename_map(),
                        this.authData.getM_OldDBFilename());

                LOG.debug("++ receiveBill DB : cnt: " + cnt);

                // Zero matches means a new bill: the bytes are written under the name from
                // saveBillFile, and then a DB record is added.
                if (cnt == 0) {
                    try {

                        FileOutputStream fos = openFileOutput(this.authData.getM_strFilename_map(),
                                Context.MODE_PRIVATE);
                        try {
                            fos.write(downloadBuffer.toByteArray());
                        } finally {
                            fos.close();
                        }

                        LOG.debug("++ DB : INV_DT   ::receiveBill map :: m_getAuthData.getM_strDBFilename_map(): "
                                + this.authData.getM_strDBFilename_map());
                        LOG.debug("++ DB : INV_DT   ::receiveBill m_strFilename: " + downloadFileName);
                        LOG.debug("++ DB : INV_DT   ::receiveBill map :: m_getAuthData.getM_strFilename_map(): "
                                + this.authData.getM_strFilename_map());
                        LOG.debug("++ DB : INV_DT   ::receiveBill m_billValue.getInvDt(): "
                                + this.authData.getInvDate());

                        // The MDN from the CHECK_AUTH reply takes the place of the device's own
                        // number when it is present.
                        String key = TelephoneUtils.getMdn(this.context);
                        if (authData.getM_Mdn() != null && !authData.getM_Mdn().equals("")) {
                            key = authData.getM_Mdn();
                        }

                        CLOG.info("++ keys:" + key);

                        File ff = new File(getFilesDir(), this.authData.getM_strFilename_map());
                        boolean fileYn = ff.exists();
                        CLOG.info("++ fileYn:" + fileYn);

                        // Starts at -1, so a missing file leaves count non-positive and no
                        // notification is shown.
                        long count = -1;
                        if (fileYn) {
                            count = dbManager.BillListSaveData(this.authData);
                        }
                        CLOG.info("++ count:" + count);
                        // The notification, and with it the popup, appears only when the file
                        // exists and the DB save returned a positive count.
                        if ((count > 0) && (fileYn == true)) {
                            showNotification(
                                    EbillWiredSendService.this.authData.getM_strEncryCode(),
                                    EbillWiredSendService.this.authData.getM_strFilename_map(), key,
                                    EbillWiredSendService.this.authData.getM_strCoCl(), docDate, invoiceAmount);
                        }
                    } catch (Exception e) {
                        // Failures in writing or saving go to requestNoRecvData instead of the
                        // outer catch. stopSelf still follows.
                        requestNoRecvData();
                    }
                } else {
                    // A matching record exists, so only the file is replaced with the new bytes;
                    // there is no DB save and no notification.
                    try {
                        String delFileName = this.authData.getM_strFilename_map();

                        File downFile = new File(getFilesDir(), delFileName);

                        downFile.delete();
                        LOG.debug("++  delFileName :" + delFileName);

                        FileOutputStream fos = openFileOutput(this.authData.getM_strFilename_map(),
                                Context.MODE_PRIVATE);
                        fos.write(downloadBuffer.toByteArray());
                        fos.close();
                    } catch (Exception e) {
                        requestNoRecvData();
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.stopSelf();
    }

    @Override
    public void onDestroy() {
        LOG.debug(">> onDestroy");
        // Closes the DBManager opened in onCreate. This runs after stopSelf at the end of the
        // chain.
        this.dbManager.close();
        super.onDestroy();
    }

    // Sends the next queued request, or destroys the queue when it is empty
    private void requestNoRecvData() {
        LOG.debug(">> requestNoRecvData");

        if (this.requestQueue != null) {
            this.requestQueue.deque();

            Request request = this.requestQueue.head();
            if (request != null) {
                // Each dequeued request is paired with the head of pendingAuthList, which becomes
                // the new authData, so the two lists must stay in step.
                this.authData = this.pendingAuthList.get(0);
                this.pendingAuthList.remove(0);
                this.networkManager.requestServerData(request);
            } else {
                this.requestQueue.destroy();
            }
        }

    }
}
