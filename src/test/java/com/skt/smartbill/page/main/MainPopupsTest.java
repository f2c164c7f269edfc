package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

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
		// the popup's page asks her to confirm: 예 answers it yes, 아니오 no
		WebView page = popup.findViewById(R.id.POPUPWEBVIEW);
		boolean[] confirmed = {false};
		JsResult yes = new JsResult(r -> confirmed[0] = true), no = new JsResult(r -> {});
		shadowOf(page).getWebChromeClient().onJsConfirm(page, page.getUrl(), "확인하시겠습니까?", yes);
		Member.dialog().findViewById(R.id.btn_positive).performClick();
		shadowOf(page).getWebChromeClient().onJsConfirm(page, page.getUrl(), "확인하시겠습니까?", no);
		Member.dialog().findViewById(R.id.btn_negative).performClick();
		assertTrue(confirmed[0] && shadowOf(no).wasCancelled());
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
