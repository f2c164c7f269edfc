package com.skt.smartbill.ebill.com.skt.smartbill.os.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.skt.smartbill.ebill.com.skt.smartbill.EbillStandIn;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBIntroHandler;
import com.skt.smartbill.shared.SmartbillLinkSBPP_ServiceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** An SMS about a new bill: the bill is fetched from the e-bill server, stored and notified. */
@RunWith(RobolectricTestRunner.class)
public class EbillSmsBillTest {

    /** An SMS-DELIVER PDU (GSM 03.40) with a UCS-2 body. */
    private static byte[] pdu(String body) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0x00);            // no SMSC
        o.write(0x04);            // SMS-DELIVER
        o.write(4); o.write(0x81); o.writeBytes(new byte[] {0x11, 0x41}); // from 1114
        o.write(0x00);            // PID
        o.write(0x08);            // UCS-2
        o.writeBytes(new byte[] {0x62, 0x21, 0x71, 0x10, 0x00, 0x00, 0x00});
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        o.write(ud.length);
        o.writeBytes(ud);
        return o.toByteArray();
    }

    private static List<EbillListData> billsOf(DBManager db, String mdn) {
        List<EbillListData> bills = new java.util.ArrayList<>();
        for (EbillListData b : db.BillAllSelectData()) if (mdn.equals(b.getDbMdn())) bills.add(b);
        return bills;
    }

    /** Hands the SMS to the app's receiver and runs the service it starts, which must be the one given. */
    private static <T extends Service> void deliver(Application app, String body, Class<T> service) {
        deliver(app, service, body);
    }

    /** The same for an SMS that arrives in parts, one PDU each. */
    private static <T extends Service> void deliver(Application app, Class<T> service, String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) pdus[i] = pdu(parts[i]);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", pdus);
        sms.putExtra("format", "3gpp");
        new SMSReceiver().onReceive(app, sms);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        Robolectric.buildService(service, started).create().startCommand(0, 1);
    }

    /** Runs the e-bill intro, as the app's start does, until it tells the start it is done. */
    private static void intro() throws Exception {
        AtomicBoolean finished = new AtomicBoolean();
        SmartbillLinkSBPP_ServiceConnector.setEventListener(what -> finished.set(true));
        new TBIntroHandler(Robolectric.buildActivity(Activity.class).setup().get()).execute();
        EbillStandIn.waitFor(finished::get, 90_000);
    }

    private static String lastNotificationTitle(Application app) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        return posted.isEmpty() ? null : String.valueOf(shadowOf(posted.get(posted.size() - 1)).getContentTitle());
    }

    @Test
    public void billSmsStoresAndNotifiesTheBill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String mdn = "01055500001";
        EbillStandIn.certify(app, mdn);

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        String month = new SimpleDateFormat("MM").format(lastMonth.getTime());
        String invDt = new SimpleDateFormat("yyyyMM").format(lastMonth.getTime());
        deliver(app, "[SKT]" + mdn + "님 " + month + "월 청구액 45,200원", EbillSendService.class);

        DBManager db = new DBManager(app);
        EbillStandIn.waitFor(() -> billsOf(db, mdn).size() > 0, 60_000);

        List<EbillListData> bills = billsOf(db, mdn);
        assertEquals(1, bills.size());
        assertEquals(invDt, bills.get(0).getDbInvdt());
        assertTrue(new java.io.File(app.getFilesDir(), bills.get(0).getDbfilename()).exists());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Bill Letter", shadowOf(posted.get(0)).getContentTitle());
    }

    /** A bill SMS that arrives in two parts is read whole: its bill is stored. */
    @Test
    public void billSmsInTwoPartsStoresTheBill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String mdn = "01055500002";
        EbillStandIn.certify(app, mdn);

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        deliver(app, EbillSendService.class, "[SKT]" + mdn + "님 ",
                new SimpleDateFormat("MM").format(lastMonth.getTime()) + "월 청구액 45,200원");

        DBManager db = new DBManager(app);
        EbillStandIn.waitFor(() -> billsOf(db, mdn).size() > 0, 60_000);
        assertEquals(new SimpleDateFormat("yyyyMM").format(lastMonth.getTime()), billsOf(db, mdn).get(0).getDbInvdt());
    }

    /**
     * The two guide SMS of a line that the app knows as joined but that gets paper bills now (the
     * customer centre put it back on them): each joins the line again, as the next intro finds.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void guideSmsJoinsTheLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String mdn = "01055500033";
        EbillStandIn.certify(app, mdn);
        intro();
        assertTrue(SmartbillLinkSBPP_ServiceConnector.isSKTmember(app));

        for (Object[] guide : new Object[][] {{"[SKT]Bill Letter 어플을 설치해 주세요.", EbillAppGuideService.class},
                {"[SKT]Bill Letter 도착예정. 어플 설치 후 수신 가능", EbillSendGuideService.class}}) {
            EbillStandIn.call("https://billing.example/cfg/admin/ebill?mdn=" + mdn + "&ebill_yn=N", null, null);
            deliver(app, (String) guide[0], (Class<Service>) guide[1]);
            intro();
            assertTrue((String) guide[0], SmartbillLinkSBPP_ServiceConnector.isSKTmember(app));
        }
    }

    /** A resend SMS: each bill the server counts as not received is fetched, stored and notified. */
    @Test
    public void resendSmsStoresTheUnreceivedBills() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String mdn = "01055500031";
        EbillStandIn.certify(app, mdn);

        // the phone shows its home screen (Robolectric's has no task, which the bill popup reads)
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(home));

        deliver(app, "[SKT]Bill Letter 재발송 안내입니다.", EbillResendService.class);

        DBManager db = new DBManager(app);
        EbillStandIn.waitFor(() -> billsOf(db, mdn).size() == 3, 60_000);
        assertEquals("Bill Letter", lastNotificationTitle(app));
    }

    /** A resend SMS: its bills are checked and fetched on worker threads, none on the main thread that draws the screens. */
    @Test
    public void resendSmsFetchesTheBillsOffTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String mdn = "01055500034";
        EbillStandIn.certify(app, mdn);
        List<String> onMain = new java.util.concurrent.CopyOnWriteArrayList<>();
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // each connection asks it, on the thread that connects
            @Override
            public List<Proxy> select(URI uri) {
                if (Looper.getMainLooper().isCurrentThread()) onMain.add(uri.toString());
                return direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            deliver(app, "[SKT]Bill Letter 재발송 안내입니다.", EbillResendService.class);
            DBManager db = new DBManager(app);
            EbillStandIn.waitFor(() -> billsOf(db, mdn).size() == 3, 60_000);
        } finally {
            ProxySelector.setDefault(direct);
        }
        assertEquals(List.of(), onMain);
    }

    /** An unpaid-notice SMS: the notice of that month is fetched, stored and notified as such. */
    @Test
    public void unpaidNoticeSmsStoresAndNotifiesTheNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String mdn = "01055500032";
        EbillStandIn.certify(app, mdn);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);

        deliver(app, "[SKT]" + mdn + "님 " + new SimpleDateFormat("MM").format(lastMonth.getTime()) + "월 미납안내문이 발행되었습니다.",
                EbillNoPayInfoService.class);

        DBManager db = new DBManager(app);
        EbillStandIn.waitFor(() -> billsOf(db, mdn).size() > 0, 60_000);
        assertEquals(new SimpleDateFormat("yyyyMM").format(lastMonth.getTime()), billsOf(db, mdn).get(0).getDbInvdt());
        assertEquals("Bill Letter (미납안내문)", lastNotificationTitle(app));
    }
}
