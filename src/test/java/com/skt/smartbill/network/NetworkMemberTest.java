package com.skt.smartbill.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IMemberProtocolDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Member calls, from SB_NetworkManager through the stand-in server to what the screens read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkMemberTest {
	private Context context;
	private SB_NetworkManager manager;

	@Before
	public void setUp() throws Exception {
		context = StandInClient.phone();
		StandInClient.certify();
		manager = SB_NetworkManager.getInstance(context);
	}

	/** Joining, then the service info the intro page reads and keeps as the member. */
	@Test
	public void joinsAndLoadsServiceInfo() throws Exception {
		IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist regist = StandInClient.join(manager);

		IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo info = StandInClient.signIn(manager);
		assertEquals(regist.cust_code, info.cust_code);
		assertEquals("push-token-1", info.push_token);
		assertEquals("Y", info.ad_recv_type);
		assertEquals(regist.cust_code, SB_DataManager.getInstance(context).getMemberDao().cust_code);
	}

	/** A member the server does not know: its non-0000 code reaches the screen as it is. */
	@Test
	public void removingUnknownMemberIsRefused() throws Exception {
		StandInClient.Listener l = new StandInClient.Listener();
		manager.requestCustRemove(l, "C-none");
		IMemberProtocolDao.CustRemove.ResponseCustRemove removed = l.await(IMemberProtocolDao.CustRemove.ResponseCustRemove.class);
		assertEquals("0008", removed.result_code);
		assertFalse(removed.result_msg.isEmpty());
	}
}
