package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone whose member has joined and signed in, made the way the certify, join and intro pages do it
 * (SessionManger and SB_NetworkManager against the stand-in server), so a test can open the screens
 * reached from the main page.
 */
final class JoinedMember {

	/** Collects what the app hands to its listeners. */
	static final class Replies implements OnProtocolListener, com.skt.smartbill.network.session.listener.OnProtocolListener {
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
		<T> T await(Class<T> type) throws InterruptedException {
			long end = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < end) {
				Phone.idle();
				synchronized (this) {
					if (!received.isEmpty()) {
						Object o = received.remove(0);
						assertEquals(type, o.getClass());
						return (T) o;
					}
				}
				Thread.sleep(50);
			}
			throw new AssertionError("no " + type.getSimpleName() + " within 30 s");
		}
	}

	/** Certifies a fresh number by SMS, joins and loads the service info; returns the number. */
	static String join() throws Exception {
		String mdn = Phone.freshNumber();
		Phone.withNumber(mdn);
		SessionManger.initContext(Phone.app());
		Replies r = new Replies();
		SessionManger.INSTANCE.setListener(r);
		SessionManger.INSTANCE.request_CertiSMS_SBPP(mdn, "S");
		r.await(SessionProtocolDao.SMSConfirm.ResponseSMSConfirm.class);
		SessionManger.INSTANCE.receiveMDN_KEY_SBPP(mdn, Phone.smsTo(mdn));
		SessionProtocolDao.MDNConfirm.ResponseMDNConfirm keys = r.await(SessionProtocolDao.MDNConfirm.ResponseMDNConfirm.class);
		assertEquals("0000", keys.result_code);
		SessionManger.INSTANCE.setMDN_Key(keys);

		SB_NetworkManager manager = SB_NetworkManager.getInstance(Phone.app());
		manager.requestDoCustRegist(r, "push-token-1", true, false, false);
		manager.doDoCustRegist(r.await(IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist.class));

		manager.requestGetServiceInfo(r);
		IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo info = r.await(IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo.class);
		assertEquals("0000", info.result_code);
		final Message[] done = {null};
		manager.doGetServiceInfo(info, new Handler(Looper.getMainLooper(), msg -> {
			done[0] = Message.obtain(msg);
			return true;
		}), 7);
		Phone.until("the service info to be stored", 30000, () -> done[0] != null);
		assertNotNull(done[0]);
		assertEquals("doGetServiceInfo failed: " + done[0].obj, 0, done[0].what);
		return mdn;
	}

	private JoinedMember() {
	}
}
