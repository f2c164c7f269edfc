package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.SB_S0000_MainPage;
import com.skt.smartbill.page.popup.SB_WebViewPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen opens with the server's popup notice and its posted popup; "don't show again" keeps
 * the popup from being posted to the member.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPopupsTest {

	@Test
	public void popupsShowUntilTheMemberDeclinesTheMainPopup() throws Exception {
		Member.signedIn();
		Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		Member.until("the popup notice", 10000, () -> Member.dialogText().contains("서비스 점검이 있습니다."));
		SB_WebViewPopup popup = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof SB_WebViewPopup && d.isShowing()) popup = (SB_WebViewPopup) d;
		popup.findViewById(R.id.SB_MAINPOPUP_IB_BTN1).performClick();

		// the service info the intro loads next no longer carries it
		long end = System.currentTimeMillis() + 30000;
		IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo info;
		do {
			Member.Listener l = new Member.Listener();
			SB_NetworkManager.getInstance(Member.app()).requestGetServiceInfo(l);
			info = l.await(IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo.class);
			assertEquals("0000", info.result_code);
		} while (info.mainPopup != null && System.currentTimeMillis() < end);
		assertNull(info.mainPopup);
	}
}
