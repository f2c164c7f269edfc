/*
 * Handles push deliveries that arrive as service start intents. onStartCommand copies the intent
 * extras into fields and splits the "message" extra on '|' to pick a request to send through
 * SB_NetworkManager. Without a usable message, it instead shows local notifications for the
 * onePass, receipt or rt-message extras, or fetches unreceived bills. Requests pass this service
 * as the listener, so their results come back to onEventFromProtocol, which queues one bill-info
 * request per unreceived bill and forwards bill-info responses that have an OK code. The fields
 * set in onStartCommand are read later by the callback and by showEventNotification, so each new
 * start command replaces the message they see. On Android O and later, onCreate first puts the
 * service in the foreground.
 */
package com.skt.smartbill.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import androidx.core.app.NotificationCompat;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBillProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.SB_DownLoader;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.SB_Protocol;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.notification.SB_NotificationManager;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import java.util.List;

/**
 * PUSH Notification을 모바일전자영수증 서버로부터 받았을 경우 처리를 한다.<br>
 */
public class SB_Service extends Service implements SB_Const, OnProtocolListener{

    /**
     * Extras from the latest start command. Each call overwrites them, and the protocol callback
     * reads them later, possibly after a newer intent has replaced them.
     */
    String pushMessage = null;
    String onePass = null;
    String pushTitle = null;
    String eleReceipt = null;
    String rtMessage = null;
    String title = null;

    /**
     * 최초 시작<br>
     */
    @Override
    public void onCreate() {
        CLOG.info(">> onCreate()");
        super.onCreate();

        // From API 26 a notification must belong to a channel, so the channel is registered before
        // the foreground notification is built. Any exception is printed and creation continues
        // without foreground status.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String NOTIFICATION_CHANNEL_ID = "t_smart_push_01";
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getApplicationContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);

                notificationManager.createNotificationChannel(channel);
                Notification notification = new NotificationCompat.Builder(getApplicationContext(), channel.getId())
                        .build();

                // startForeground needs a nonzero id; id 1 identifies this ongoing notification.
                startForeground(1, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // CookieSyncManager.getInstance only works after createInstance has been called with a
        // context.
        CookieSyncManager.createInstance(this);
    }

    /**
     * Service 초기 생성 후 Request가 왔을 경우<br>
     *
     */
    @Override
    public IBinder onBind(Intent intent) {
        CLOG.info(">> onBind()");
        CLOG.info("++ intent : [%s]", intent);

        // The service only supports being started; returning null refuses binding.
        return null;
    }

    /**
     * 시작 요청이 왔을 경우<br>
     *
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CLOG.info(">> onStartCommand()");
        CLOG.info("++ intent : [%s]", intent);
        CLOG.info("++ flags : [%s]", flags);
        CLOG.info("++ startId : [%s]", startId);

        super.onStartCommand(intent, flags, startId);

        // The system redelivers a null intent when it restarts a sticky service, so there is
        // nothing to dispatch and the service just stays sticky.
        if (intent == null) {
            return Service.START_STICKY;
        }

        pushMessage = intent.getStringExtra("message");
        SLOG.debugWithTag("SessionManger","++ message " + pushMessage);

        onePass = intent.getStringExtra("onePass");
        pushTitle = intent.getStringExtra("pushTitle");
        eleReceipt = intent.getStringExtra("ele_receipt");
        rtMessage = intent.getStringExtra("rt_message");
        title = intent.getStringExtra("title");

        // A message of zero or one character goes to the extras-based branch below, the same as a
        // missing message.
        if (pushMessage != null && pushMessage.length() > 1) {
            String strContentText = pushMessage;
            // split takes a regex, so the pipe is escaped. For example, "EV|E|text|id" yields four
            // parts.
            String[] msgSprit = strContentText.split("\\|");

            if (msgSprit != null && msgSprit.length > 1) {
                // && binds tighter than ||, so this means "exactly two parts, or more than two
                // with a second part starting with E".
                if (msgSprit.length == 2 || msgSprit.length > 2 && msgSprit[1].startsWith("E")) { // Event 전송 푸쉬
                    SB_NetworkManager.getInstance(getApplicationContext()).requestPushRequest(SB_Service.this, strContentText, "E", title);
                }

                // This is a separate if, not an else-if. A two-part message therefore sends both
                // the E request above and this C request, and an E-type message still runs through
                // the chain below.
                if (msgSprit.length == 2 || msgSprit.length > 2 && msgSprit[1].startsWith("C")) {
                    SLOG.debugWithTag("SessionManger","++ sendNotification : (msgSprit.length == 2)");
                    SB_NetworkManager.getInstance(getApplicationContext()).requestPushRequest(SB_Service.this, strContentText, "C", title);
                } else if (msgSprit.length > 2 && msgSprit[1].startsWith("A")) {
                    SLOG.debugWithTag("SessionManger","SB_NetworkManager.getInstance(getApplicationContext()).requestPushRequest(this, strContentText)");
                    SB_NetworkManager.getInstance(getApplicationContext()).requestPushRequest(SB_Service.this, strContentText, "A", title);
                } else if (msgSprit.length > 2 && msgSprit[1].startsWith("Z")) {
                    SLOG.debugWithTag("SessionManger","SB_NetworkManager.getInstance(getApplicationContext()).requestPushRequest(this, strContentText)");
                    SB_NetworkManager.getInstance(getApplicationContext()).requestPushRequest(SB_Service.this, strContentText, "Z", title);
                } else if (msgSprit.length > 2 && msgSprit[1].equalsIgnoreCase("O")) {
                    SB_NetworkManager.getInstance(getApplicationContext()).requestPushRequest(SB_Service.this, strContentText, msgSprit[1], title);
                } else if (msgSprit.length > 3 && msgSprit[1].startsWith("OO")) {
                    // A first part equal to "MBILL" (any case) selects the main-bill request; any
                    // other first part selects the web-bill request.
                    if (msgSprit[0].equalsIgnoreCase("MBILL")) {
                        SB_NetworkManager.getInstance(getApplicationContext()).requestPushMainBill(SB_Service.this, strContentText, title);
                    } else {
                        SLOG.debugWithTag("SessionManger","SB_NetworkManager.getInstance(getApplicationContext()).requestPushRequest(this, strContentText)");
                        SB_NetworkManager.getInstance(getApplicationContext()).requestPushWebBill(SB_Service.this, strContentText, title);
                    }
                } else if (msgSprit.length > 2 && (msgSprit[1].startsWith("M") || msgSprit[1].startsWith("R"))) {
                    SB_NetworkManager.getInstance(getApplicationContext()).requestPushRequest(SB_Service.this, strContentText, msgSprit[1], title);
                }
            } else {
                // A message without a pipe is routed by matching fixed phrases in its text, and
                // the title passed is null.
                if (pushMessage.contains("신청서를 확인해 주세요.")) {
                    SLOG.debugWithTag("SessionManger","SB_NetworkManager.getInstance(getApplicationContext()).requestPushRequest(this, strContentText);");
                    SB_NetworkManager.getInstance(getApplicationContext()).requestPushRequest(SB_Service.this, strContentText, "A", null);
                } else if (pushMessage.indexOf("청구서를 Bill Letter로 확인하세요.") >= 0) { // 청구서를 Bill Letter로 확인하세요.
                    SB_NetworkManager.getInstance(getApplicationContext()).requestPushMainBill(SB_Service.this, strContentText, null);
                } else {
                    SLOG.debugWithTag("SessionManger","SB_NetworkManager.getInstance(getApplicationContext()).requestPushEvent(this, message);" + "  message : " + pushMessage);
                    // Unmatched plain text is sent as an event request, using the raw message.
                    SB_NetworkManager.getInstance(getApplicationContext()).requestPushEvent(SB_Service.this, pushMessage);
                }
            }
        } else {
            // With no usable message, a onePass value of two or more characters becomes a
            // notification titled with pushTitle.
            if (onePass != null && onePass.length() > 1) {
                // OnePass
                SB_NotificationManager.getInstance().addTBNotification(SB_Service.this, pushTitle, onePass);

            } else if (TextUtils.isEmpty(eleReceipt) && TextUtils.isEmpty(rtMessage)) {
                // When neither the receipt nor the rt extra is present, a stored MDN key leads to
                // an unreceived-bill-list fetch. Without one, the certification notice is shown.
                if (SessionInfoManger.INSTANCE.existMDN_key()) {
                    SLOG.debugWithTag("SessionManger","SB_NetworkManager.getInstance(getApplicationContext()).requestGetNoRecvBillList(this);");
                    SB_NetworkManager.getInstance(getApplicationContext()).requestGetNoRecvBillList(SB_Service.this);
                } else {
                    SLOG.debugWithTag("SessionManger","showNotify_SBPP(getApplicationContext());");
                    showCertifyNotification(getApplicationContext());
                }
            } else {
                // The receipt and rt checks are independent, so an intent carrying both adds two
                // notifications, each tagged with its own type.
                if (!TextUtils.isEmpty(eleReceipt)) {
                    SB_NotificationManager.getInstance().addNewNotification(SB_Service.this, eleReceipt, "ele_receipt");
                }

                if (!TextUtils.isEmpty(rtMessage)) {
                    SB_NotificationManager.getInstance().addNewNotification(SB_Service.this, rtMessage, "rt_message");
                }
            }
        }


        // Stops this service once the intent has been dispatched. The network calls above were
        // already handed this instance as their listener.
        stopService(intent);
        return Service.START_STICKY;
    }

    /**
     * Service 사용이 종료되었을 경우<br>
     */
    @Override
    public void onDestroy() {
        CLOG.info(">> onDestroy()");

        super.onDestroy();
    }

    /**
     * 이벤트가 Protocol로부터 왔을 경우<br>
     *
     * @param response
     */
    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
        CLOG.info(">> onEventFromProtocol()");

        CLOG.info("++ response : [%s]", response);

        if (response != null) {
            SLOG.debugWithTag("SessionManger"," SB_Service.onEventFromProtocol() response : "+ response.result_code + " / " +  response.result_msg + " : " + response.toString());
        } else {
            SLOG.debugWithTag("SessionManger"," SB_Service.onEventFromProtocol() response is NULL ~ !! " );
        }
        try {
            // A null response is treated as a failure. For a two-part message such as "GB|hello",
            // the text is shown locally as an event notification instead.
            if (response == null) {
                if (pushMessage != null) {
                    String[] msgSprit = pushMessage.split("\\|");

                    if (msgSprit.length == 2) {
                        showEventNotification();
                    }
                }
                return;
            }

            // The unreceived-bill list response is turned into one bill-info request per listed
            // entry.
            if (response instanceof IBillProtocolDao.GetNoRecvBillList.ResponzeGetNoRecvBillList) {
                CLOG.info("-- 미수신 청구서 리스트!!!! ");
                SB_DataManager dm = SB_DataManager.getInstance(getApplicationContext());

                List<SB_Data.NoRecvCntntDao> list = ((IBillProtocolDao.GetNoRecvBillList.ResponzeGetNoRecvBillList) response).listNoRecvCntnt;

                CLOG.info("-- 미수신 청구서 개수 = %d개 ", list == null ? 0 : list.size());
                CLOG.info("-- dm :: [%s] ", dm);

                // A null or empty list queues nothing and starts no download.
                if (list != null && list.size() > 0) {
                    SB_DownLoader downLoader = new SB_DownLoader(SB_Service.this);

                    for (SB_Data.NoRecvCntntDao noRecvCntntDao : list) {
                        IBillProtocolDao.GetBillInfo.RequestGetBillInfo request = new IBillProtocolDao.GetBillInfo.RequestGetBillInfo();

                        // The customer id and code come from preferences, with "" when unset, and
                        // are read again for every entry.
                        String strID = SB_SharedPrefManager.getInstance(getApplicationContext()).getSharedValueByString("SP_KEY_OF_MEMBER_CUST_ID", "");
                        String strCode = SB_SharedPrefManager.getInstance(getApplicationContext()).getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");

                        CLOG.info("--  strID :: [%s] ", strID);
                        CLOG.info("--  strCode :: [%s] ", strCode);

                        request.cust_id = strID;
                        request.cust_code = strCode;
                        request.org_code = noRecvCntntDao.org_code;
                        request.cntnt_code = noRecvCntntDao.cntnt_code;
                        request.cntnt_schd_code = noRecvCntntDao.cntnt_schd_code;
                        request.seq_num = noRecvCntntDao.seq_num;
                        request.req_yn = noRecvCntntDao.req_yn;
                        request.tmpl_id = noRecvCntntDao.tmpl_id;

                        // All requests go into one downloader, which is handed to the network
                        // manager in a single call after the loop.
                        downLoader.addProtocol(new SB_Protocol(getApplicationContext(), request));
                    }

                    SB_NetworkManager.getInstance(getApplicationContext()).excuteDownLoader(downLoader);
                }
            }

            // This is a separate if rather than an else-if. Each response type is checked on its
            // own.
            if (response instanceof IBillProtocolDao.GetBillInfo.ResponseGetBillInfo) {
                CLOG.info("--  미수신 청구서  수신!!!! ");

                // Calling equals on the OK code means a null result_code counts as not OK instead
                // of throwing.
                if (ResultCodeEnum.OK.getCode().equals(((IBillProtocolDao.GetBillInfo.ResponseGetBillInfo) response).result_code)) {
                    SB_NetworkManager.getInstance(getApplicationContext()).doGetBillInfo(((IBillProtocolDao.GetBillInfo.ResponseGetBillInfo) response));
                } else {
                    CLOG.info("-- 미수신 청구서 받지 않음!!!! ");
                }
            }

        } catch (Exception e) {
            // Any exception in handling falls back to the same two-part event notification used
            // for a null response.
            CLOG.error(e);
            if (pushMessage != null) {
                String[] msgSprit = pushMessage.split("\\|");

                if (msgSprit.length == 2) {
                    showEventNotification();
                }
            }
        }
    }

    /**
     * 수신된 PUSH 메시지를 분리하여 이벤트 Notification으로 표시한다.<br>
     */
    private void showEventNotification() {
        // The defaults are an empty separator, the whole push text as the body, and no link. They
        // stay in place when neither split pattern matches.
        String gubun = "";
        String msgPut = pushMessage;
        String strContentText = pushMessage;
        String link_url = "";
        try {
            String[] msgSprit = strContentText.split("\\|");
            // Both callers only invoke this when pushMessage is non-null and splits into exactly
            // two parts, so this branch is the one taken from them.
            if (msgSprit.length == 2) {
                gubun = msgSprit[0];                                 //구분자 값
                msgPut = msgSprit[1];                                //Message
            } else if (msgSprit.length > 2 && msgSprit[1].startsWith("E")) {
                gubun = msgSprit[0];                                 //구분자 값
                msgPut = msgSprit[2];                                //Message
                //link_url
                link_url = "https://m.billing.example/m/data/app/push/" + msgSprit[3];
            }
        } catch (Exception e) {
            CLOG.error(e);
        }

        // The first split part is passed as pack_name, and the title comes from resources rather
        // than the push.
        sendEventNotification(msgPut, getString(R.string.sb_e_push_noti_title), gubun, link_url);
    }

    /**
     * 인증 안내 Notification을 최초 1회 전송한다.<br>
     *
     */
    private void showCertifyNotification(Context context) {
        // The default "N" means the notice shows on the first call. Once the flag is written as
        // "Y", later calls skip it.
        String strVal = SB_SharedPrefManager.getInstance(context).getSharedValueByString("SP_KEY_OF_SMS_YN", "N");
        if (strVal != null && !strVal.equals("Y")) {
            String title = getString(R.string.sb_common_title);
            String tickerText = getString(R.string.sb_common_title);
            String contText = getString(R.string.sb_certify_push_noti_msg);
            SB_NotificationManager.getInstance().addWEBNotification(context, "notification", title, tickerText, contText, null);
            // stopSelf runs before the flag is stored, and the shared preferences write still
            // follows in this same call.
            stopSelf();
            SB_SharedPrefManager.getInstance(context).setSharedValueByString("SP_KEY_OF_SMS_YN", "Y");
        }
    }

    /**
     *  이벤트 Notification 전송
     * @param message
     * @param title
     * @param pack_name
     * @param link_url
     */
    private void sendEventNotification(String message, String title, String pack_name, String link_url) {
        // The same title is passed as both the notification title and its ticker text.
        SB_NotificationManager.getInstance().addEventNotification(SB_Service.this, "notification", title, title, message, pack_name, link_url);
    }
}
