package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.smartbill.data.dao.IBillProtocolDao;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A member of the stand-in server (stubs/standin, started by the build) on this phone: certified by
 * the SMS code, joined and signed in through the app's own network manager, so that the main
 * screen finds the member, the organisations and the bills in the app's database. Also opens the
 * screens the app starts and reads their texts.
 */
public final class Member {
	public static final String HOST = "m.billing.example";
	/** This phone's number: one for the run, the app keeps the number it read first. */
	static final String MDN = String.format("010%08d", (System.nanoTime() / 1000) % 100000000L);

	/** Collects what the app hands to its protocol listeners. */
	public static final class Listener implements OnProtocolListener, com.skt.smartbill.network.session.listener.OnProtocolListener {
		final List<Object> received = new ArrayList<>();

		@Override
		public synchronized void onEventFromProtocol(SB_ProtocolDao.ResponseDao obj) {
			received.add(obj == null ? "null" : obj);
		}

		@Override
		public synchronized void onEventFromProtocol(Session_ProtocolDao.ResponseDao dao) {
			received.add(dao == null ? "null" : dao);
		}

		@SuppressWarnings("unchecked")
		public <T> T await(Class<T> type) throws InterruptedException {
			long end = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < end) {
				idle();
				synchronized (this) {
					if (!received.isEmpty()) {
						Object o = received.remove(0);
						assertEquals(type, o.getClass());
						return (T) o;
					}
				}
				Thread.sleep(50);
			}
			throw new AssertionError("no callback within 30 s");
		}
	}

	public final String mdn;
	public final String custCode;

	private Member(String mdn, String custCode) {
		this.mdn = mdn;
		this.custCode = custCode;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** This phone's number, certified, joined and signed in: the app holds its bills. */
	public static Member signedIn() throws Exception {
		return signedIn(3);
	}

	/**
	 * Signs in as {@link #signedIn()}, asks for last month's phone bill again and signs in once more, when it
	 * comes down: two months hold bills. Returns last month.
	 */
	public static Calendar signedInWithLastMonthsBill() throws Exception {
		Member member = signedIn();
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		IBillProtocolDao.RegistBillReissue.RequestRegistBillReissue reissue = new IBillProtocolDao.RegistBillReissue.RequestRegistBillReissue();
		reissue.cust_code = member.custCode;
		reissue.org_code = "ORG_TEL";
		reissue.req_mth = new SimpleDateFormat("yyyyMM").format(last.getTime());
		Listener l = new Listener();
		SB_NetworkManager.getInstance(app()).excuteRequest(reissue, l);
		assertEquals("0000", l.await(IBillProtocolDao.RegistBillReissue.ResponseRegistBillReissue.class).result_code);
		signedIn(4);
		return last;
	}

	/** Signs in as {@link #signedIn()}, waiting until the app holds this many bills. */
	public static Member signedIn(int bills) throws Exception {
		String mdn = MDN;
		Application app = app();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(mdn);
		SessionManger.initContext(app);
		// the first run's notice of the permissions was shown (the intro does that)
		SB_SharedPrefManager.getInstance(app).setSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "Y");

		Listener l = new Listener();
		SessionManger.INSTANCE.setListener(l);
		SessionManger.INSTANCE.request_CertiSMS_SBPP(mdn, "S");
		l.await(SessionProtocolDao.SMSConfirm.ResponseSMSConfirm.class);
		SessionManger.INSTANCE.receiveMDN_KEY_SBPP(mdn, control("sms?mdn=" + mdn).trim());
		SessionProtocolDao.MDNConfirm.ResponseMDNConfirm keys = l.await(SessionProtocolDao.MDNConfirm.ResponseMDNConfirm.class);
		assertEquals("0000", keys.result_code);
		SessionManger.INSTANCE.setMDN_Key(keys);

		SB_NetworkManager manager = SB_NetworkManager.getInstance(app);
		manager.requestDoCustRegist(l, "push-token-1", true, false, false);
		IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist regist = l.await(IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist.class);
		manager.doDoCustRegist(regist);

		manager.requestGetServiceInfo(l);
		IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo info = l.await(IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo.class);
		assertEquals("0000", info.result_code);
		final Message[] done = {null};
		manager.doGetServiceInfo(info, new Handler(Looper.getMainLooper(), msg -> {
			done[0] = Message.obtain(msg);
			return true;
		}), 7);
		until("the sign-in", 30000, () -> done[0] != null);
		assertEquals("sign-in failed: " + done[0].obj, 0, done[0].what);
		// the bills not yet received come down with their files on the app's own threads
		int[] seen = {-1, 0};
		until("the bills", 30000, () -> {
			List<SB_Data.CntntDao> rows = SB_DBManager.getInstance(app).selectCntntTable(null, null);
			int n = rows == null ? 0 : rows.size();
			// settled: at least the bills asked for, and no more coming for a while
			seen[1] = n == seen[0] ? seen[1] + 1 : 0;
			seen[0] = n;
			return n >= bills && seen[1] >= 10;
		});
		return new Member(mdn, regist.cust_code);
	}

	/** A control call of the stand-in server (see StandInServer.control). */
	public static String control(String command) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://" + HOST + "/standin/" + command).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (and lets the app's threads work) until the condition holds. */
	public static void until(String what, long millis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		fail("timed out waiting for " + what);
	}

	/** Creates, starts and resumes the activity an intent names. */
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	/** The next activity the app starts, within the time given (null if none). */
	public static Intent nextStarted(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			Intent i;
			while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null) return i;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Opens the next activity the app starts, which must be of the given class. */
	public static <T extends Activity> T follow(Class<T> expected, long millis) throws Exception {
		Intent i = nextStarted(millis);
		assertNotNull("no screen after " + millis + " ms, expected " + expected.getSimpleName() + "; dialog: " + dialogText(), i);
		if (!i.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + " but the app started " + i.getComponent().getClassName());
		}
		return expected.cast(open(i));
	}

	/** The dialog in front, if one is showing (the loading indicator aside). */
	public static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && !(d instanceof SB_LoadingPopup)) return d;
		}
		return null;
	}

	public static String dialogText() {
		Dialog d = dialog();
		return d == null ? "" : texts(d.getWindow().getDecorView());
	}

	/** The visible texts under a view, separated by " | ". */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
