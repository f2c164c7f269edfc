package com.skt.smartbill.ebill.com.skt.smartbill;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the e-bill tests share: a phone certified at the stand-in server (as the SMS-code screen
 * leaves it: MDN, MDN key, session key and session cookies stored), plain calls to the stand-in,
 * waiting on the app's background work, and the texts of the dialog on screen.
 */
public final class EbillStandIn {

    private EbillStandIn() {
    }

    /**
     * A member on the phone with mdn, as the join pages leave her: certified by SMS at the bill server, joined and
     * name checked with her birth date (yyyyMMdd); then certified at the stand-in (see certify).
     */
    public static void member(android.content.Context context, String mdn, String birthdate) throws Exception {
        List<Object> got = new java.util.concurrent.CopyOnWriteArrayList<>();
        TelephoneUtils.setMdn(mdn);
        SessionManger.initContext(context);
        SessionManger.INSTANCE.setListener(got::add);
        SessionManger.INSTANCE.request_CertiSMS_SBPP(mdn, "S");
        waitFor(() -> got.size() == 1, 30_000);
        SessionManger.INSTANCE.setMDN((SessionProtocolDao.SMSConfirm.ResponseSMSConfirm) got.get(0), mdn);
        SessionManger.INSTANCE.receiveMDN_KEY_SBPP(mdn, call("https://billing.example/standin/sms?mdn=" + mdn, null, null));
        waitFor(() -> got.size() == 2, 30_000);
        SessionManger.INSTANCE.setMDN_Key((SessionProtocolDao.MDNConfirm.ResponseMDNConfirm) got.get(1));
        SB_NetworkManager net = SB_NetworkManager.getInstance(context);
        net.requestDoCustRegist(got::add, "", false, false, false);
        waitFor(() -> got.size() == 3, 30_000);
        net.doDoCustRegist((IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist) got.get(2));
        net.requestDoCertName(got::add, birthdate, "F", "김영희", "S", "R", null, null, false);
        waitFor(() -> got.size() == 4, 30_000);
        net.doDoCertName((IMemberProtocolDao.DoCertName.ResponseDoCertName) got.get(3));
        certify(context, mdn);
    }

    /** Certifies mdn by SMS code at the stand-in and stores the keys the way the session layer does. */
    public static void certify(android.content.Context context, String mdn) throws Exception {
        SessionInfoManger.initContext(context);
        SessionManger.initContext(context);
        TelephoneUtils.setMdn(mdn);
        SessionInfoManger.INSTANCE.setMDN(mdn);
        SessionInfoManger.INSTANCE.cleanSESSION_KEY_TB();
        call("https://billing-a.example/WSI/auth/requestSmsCode.sf?MDN=" + mdn + "&OS_TP=A", null, null);
        String code = call("https://billing.example/standin/sms?mdn=" + mdn, null, null);
        StringBuilder cookie = new StringBuilder();
        String reply = call("https://billing-a.example/WSI/auth/checkSmsCode.sf?MDN=" + mdn + "&AUTH_CD=" + code, null, cookie);
        SessionInfoManger.INSTANCE.setMDN_KEY_TB(tag(reply, "SKTB_MDN_AUTH_KEY"));
        SessionInfoManger.INSTANCE.setMDN_KEY_SBPP(tag(reply, "SBPP_MDN_AUTH_KEY"));
        SessionInfoManger.INSTANCE.setSESSION_KEY_TB(tag(reply, "SKTB_SESS_AUTH_KEY"));
        SessionInfoManger.INSTANCE.setSESSION_KEY_SBPP(tag(reply, "SBPP_SESS_AUTH_KEY"));
        for (String set : cookie.toString().split("\n")) {
            if (set.startsWith("JSESSIONID=")) SessionManger.sESSIONID_SKTB = set;
            if (set.startsWith("DSESSIONID=")) SessionManger.DSESSIONID_SKTB = set;
        }
        SessionInfoManger.INSTANCE.setJSESSIONID_SKTB(SessionManger.sESSIONID_SKTB);
    }

    /** GET of url; an /auth/ query is sealed under the session key held (none yet: the zero key). */
    public static String call(String url, String cookieHeader, StringBuilder setCookie) throws Exception {
        if (url.contains("/WSI/auth/")) url = SessionInfoManger.INSTANCE.makeSessionURL_SKTB(url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookieHeader != null) c.setRequestProperty("Cookie", cookieHeader);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (setCookie != null) {
                for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
                    if (e.getKey() != null && e.getKey().equalsIgnoreCase("Set-Cookie")) for (String v : e.getValue()) setCookie.append(v).append('\n');
                }
            }
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /** Runs the main looper until done holds (the network thread and AsyncTasks run meanwhile). */
    public static void waitFor(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** All texts of the dialog shown last ("" when none is showing). */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        StringBuilder sb = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Closes the dialog shown last, if one is showing. */
    public static void dismissDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
