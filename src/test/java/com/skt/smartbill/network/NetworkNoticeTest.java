/*
 * Checks the notice list that the notice screens read. The test phone is set up, certified, joined
 * and signed in through StandInClient, then one organisation's notices are requested and their
 * count, size and organisation id are checked.
 */
package com.skt.smartbill.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.skt.smartbill.data.dao.INoticeeProtocolDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Notices of the organisations, as the notice screens list them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkNoticeTest {

	@Test
	public void listsNoticesOfOneOrganisation() throws Exception {
		// The order matters: phone() sets the number and initialises SessionManger, which
		// certify() then uses to get the session keys that the member calls after it run under.
		Context context = StandInClient.phone();
		StandInClient.certify();
		SB_NetworkManager manager = SB_NetworkManager.getInstance(context);
		StandInClient.join(manager);
		StandInClient.signIn(manager);

		StandInClient.Listener l = new StandInClient.Listener();
		// The boolean the request returns is asserted true. The reply itself only reaches the
		// listener once await idles the main looper.
		assertTrue(manager.requestGetNoticeList(l, "ORG_TEL", 0));
		INoticeeProtocolDao.GetNoticeList.ResponseGetNoticeList list = l.await(INoticeeProtocolDao.GetNoticeList.ResponseGetNoticeList.class);
		assertEquals("0000", list.result_code);
		assertEquals("1", list.noti_cnt);
		assertEquals(1, list.listNoti.size());
		assertEquals("ORG_TEL", list.listNoti.get(0).org_id);
	}
}
