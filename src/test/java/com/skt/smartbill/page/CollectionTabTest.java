package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;
import com.skt.smartbill.utillity.AES256Cipher;
import com.skt.smartbill.utillity.KeyStoreHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The real-time and collection tabs' pages ask the app, in links sealed with the member's key, for the line's
 * fee so far (PO6001) and latest bill (PO7000), and are handed them sealed the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class CollectionTabTest {

	/** Follows the shown tab page's pocketmobile:// link as its web view does; what the app hands the page's callback, unsealed. */
	private static JSONObject asked(SB_S0000_MainPage main, AES256Cipher sealed) throws Exception {
		Phone.idle();
		WebView web = (WebView) main.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
		String page = PostedWebView.page(web);
		Matcher link = Pattern.compile("location.href='(pocketmobile://[^']+)'").matcher(page);
		assertTrue(page, link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		Phone.until("the page's callback", 30000, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:show('"));
		String call = shadowOf(web).getLastLoadedUrl();
		return new JSONObject(sealed.aesDecode(call.substring("javascript:show('".length(), call.length() - 2)));
	}

	@Test
	public void tabPagesGetTheLinesFeeAndBill() throws Exception {
		Phone.member(Phone.freshNumber());
		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		Phone.follow(LoginPatternCheckPage.class, 30000);
		SB_S0000_MainPage main = Phone.follow(SB_S0000_MainPage.class, 5000);
		SB_DBManager db = SB_DBManager.getInstance(Phone.app());
		Phone.until("the e-bills", 60000, () -> db.getInvDtbyTelco() != null && SB_DataManager.getInstance(Phone.app()).getSvcMgmtNum() != null);

		AES256Cipher sealed = new AES256Cipher(KeyStoreHelper.getPMSecretKey(Phone.app()));

		// the real-time tab asks the e-bill server to reckon the fee as it opens, and its page fetches it
		main.findViewById(R.id.tv_realtime).performClick();
		Phone.until("the fee asked for", 30000, () -> SB_DataManager.getInstance(Phone.app()).getHotBillReqTime() != 0);
		JSONObject fee = asked(main, sealed).getJSONObject("aebill");
		assertEquals(fee.toString(), "0", fee.getString("RESULT_CD"));
		assertTrue(fee.toString(), fee.getString("TOT_AMT").matches("[0-9,]+원"));

		main.findViewById(R.id.tv_collection).performClick();
		JSONObject reply = asked(main, sealed);
		SB_Data.CntntMainDao latest = db.selectLastFnuBillInfo("SKT");
		JSONObject bill = reply.getJSONObject("aebill");
		assertEquals(reply.toString(), "0", bill.getString("RESULT_CD"));
		assertEquals(latest.inv_dt, reply.getString("INV_DT"));
		assertEquals(latest.inv_dt, bill.getString("INVO_DT"));
		assertEquals(latest.pay_amt, bill.getString("INVO_AMT"));
	}
}
