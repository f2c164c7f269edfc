package com.skt.smartbill.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.ISmsAuthProtocolDao;
import com.skt.smartbill.network.session.SessionInfoManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The session under the bill server calls: SMS code, renewal on 4002, and a lost connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkSessionTest {
	private SB_NetworkManager manager;

	@Before
	public void setUp() throws Exception {
		Context context = StandInClient.phone();
		StandInClient.certify();
		manager = SB_NetworkManager.getInstance(context);
	}

	/** The SMS code: a wrong one is refused with 4003, the one sent to the phone passes. */
	@Test
	public void checksSmsCode() throws Exception {
		StandInClient.Listener l = new StandInClient.Listener();
		manager.requestGetSmsAuthCode(StandInClient.MDN, l);
		assertEquals("0000", l.await(ISmsAuthProtocolDao.GetAuthCode.ResponseGetAuthCode.class).result_code);
		String code = StandInClient.control("sms?mdn=" + StandInClient.MDN);

		manager.requestCheckSmsAuthCode(StandInClient.MDN, code.equals("000000") ? "111111" : "000000", l);
		assertEquals("4003", l.await(ISmsAuthProtocolDao.CheckAuthCode.ResponseCheckAuthCode.class).result_code);
		manager.requestCheckSmsAuthCode(StandInClient.MDN, code, l);
		assertEquals("0000", l.await(ISmsAuthProtocolDao.CheckAuthCode.ResponseCheckAuthCode.class).result_code);
	}

	/** An ended session: the server answers 4002, the app renews its session and sends again. */
	@Test
	public void renewsSessionOn4002() throws Exception {
		StandInClient.join(manager);
		String key = SessionInfoManger.INSTANCE.getSESSION_KEY_SBPP();
		StandInClient.control("expire");

		StandInClient.Listener l = new StandInClient.Listener();
		manager.requestGetServiceInfo(l);
		assertEquals("0000", l.await(IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo.class).result_code);
		assertNotEquals(key, SessionInfoManger.INSTANCE.getSESSION_KEY_SBPP());
	}

	/** The connection drops before any reply: the listener gets null, the screens' error case. */
	@Test
	public void droppedConnectionGivesNull() throws Exception {
		String fault = "fault?host=" + StandInClient.HOST + "&path=/m/appCust/getServiceInfo.do&mode=";
		StandInClient.control(fault + "drop");
		try {
			StandInClient.Listener l = new StandInClient.Listener();
			manager.requestGetServiceInfo(l);
			assertNull(l.await());
		} finally {
			StandInClient.control(fault + "off");
		}
	}
}
