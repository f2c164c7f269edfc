package com.skt.smartbill.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Test side of the stand-in server (stubs/standin, started by the build): the phone's number and
 * SMS inbox, faults, and waiting for the app's callbacks on the main looper.
 */
final class StandInClient {
	/** The phone number every network test runs with. */
	static final String MDN = "01055501234";
	static final String HOST = "m.billing.example";

	/** Collects what the app hands to its listeners. */
	static final class Listener implements OnProtocolListener, com.skt.smartbill.network.session.listener.OnProtocolListener {
		final List<Object> received = new ArrayList<>();

		@Override
		public synchronized void onEventFromProtocol(SB_ProtocolDao.ResponseDao obj) {
			received.add(obj == null ? "null" : obj);
		}

		@Override
		public synchronized void onEventFromProtocol(Session_ProtocolDao.ResponseDao dao) {
			received.add(dao == null ? "null" : dao);
		}

		/** The first callback, running the main looper until it comes (null stands for "null"). */
		Object await() throws InterruptedException {
			long end = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				synchronized (this) {
					if (!received.isEmpty()) {
						Object o = received.remove(0);
						return "null".equals(o) ? null : o;
					}
				}
				Thread.sleep(50);
			}
			throw new AssertionError("no callback within 30 s");
		}

		@SuppressWarnings("unchecked")
		<T> T await(Class<T> type) throws InterruptedException {
			Object o = await();
			assertNotNull("no response", o);
			assertEquals(type, o.getClass());
			return (T) o;
		}
	}

	/** The phone of the tests: its number, and the phone permissions granted. */
	static Context phone() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(MDN);
		SessionManger.initContext(app);
		return app;
	}

	/** SMS certification as the certify page runs it: code by SMS, then MDN and session keys. */
	static void certify() throws Exception {
		Listener l = new Listener();
		SessionManger.INSTANCE.setListener(l);
		SessionManger.INSTANCE.request_CertiSMS_SBPP(MDN, "S");
		l.await(SessionProtocolDao.SMSConfirm.ResponseSMSConfirm.class);
		SessionManger.INSTANCE.receiveMDN_KEY_SBPP(MDN, control("sms?mdn=" + MDN));
		SessionProtocolDao.MDNConfirm.ResponseMDNConfirm keys = l.await(SessionProtocolDao.MDNConfirm.ResponseMDNConfirm.class);
		assertEquals("0000", keys.result_code);
		SessionManger.INSTANCE.setMDN_Key(keys);
	}

	/** Joining with this phone (the server answers the member it already has for the number). */
	static IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist join(SB_NetworkManager manager) throws Exception {
		Listener l = new Listener();
		manager.requestDoCustRegist(l, "push-token-1", true, false, false);
		IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist regist = l.await(IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist.class);
		manager.doDoCustRegist(regist);
		return regist;
	}

	/** Service info as the intro page loads it: requested, then stored by doGetServiceInfo. */
	static IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo signIn(SB_NetworkManager manager) throws Exception {
		Listener l = new Listener();
		manager.requestGetServiceInfo(l);
		IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo info = l.await(IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo.class);
		assertEquals("0000", info.result_code);
		final Message[] done = {null};
		manager.doGetServiceInfo(info, new Handler(Looper.getMainLooper(), msg -> {
			done[0] = Message.obtain(msg);
			return true;
		}), 7);
		long end = System.currentTimeMillis() + 30000;
		while (done[0] == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNotNull("doGetServiceInfo did not finish", done[0]);
		assertEquals("doGetServiceInfo failed: " + done[0].obj, 0, done[0].what);
		return info;
	}

	/** A control call of the stand-in server (see StandInServer.control). */
	static String control(String command) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://" + HOST + "/standin/" + command).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
