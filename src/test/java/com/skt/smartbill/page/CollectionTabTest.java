package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.main.MainWebFragment;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;
import com.skt.smartbill.utillity.AES256Cipher;
import com.skt.smartbill.utillity.KeyStoreHelper;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collection tab's page asks for the line's latest bill (PO7000) and is handed its summary, sealed with the member's key. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTabTest {

	@Test
	public void collectionPageGetsTheLinesBill() throws Exception {
		Phone.member(Phone.freshNumber());
		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		Phone.follow(LoginPatternCheckPage.class, 30000);
		SB_S0000_MainPage main = Phone.follow(SB_S0000_MainPage.class, 5000);
		SB_DBManager db = SB_DBManager.getInstance(Phone.app());
		Phone.until("the e-bills", 60000, () -> db.getInvDtbyTelco() != null && SB_DataManager.getInstance(Phone.app()).getSvcMgmtNum() != null);

		main.findViewById(R.id.tv_collection).performClick();
		Phone.idle();
		MainWebFragment tab = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MainWebFragment) tab = (MainWebFragment) f;
		assertNotNull(tab);
		WebView web = (WebView) tab.getView();
		AES256Cipher sealed = new AES256Cipher(KeyStoreHelper.getPMSecretKey(Phone.app()));
		String ask = sealed.aesEncode("{\"action_code\":\"PO7000\",\"callback_func\":\"moa.show\"}");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "pocketmobile://" + URLEncoder.encode(ask, "utf-8"));

		Phone.until("the page's callback", 30000, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:moa.show('"));
		String call = shadowOf(web).getLastLoadedUrl();
		JSONObject reply = new JSONObject(sealed.aesDecode(call.substring("javascript:moa.show('".length(), call.length() - 2)));
		SB_Data.CntntMainDao latest = db.selectLastFnuBillInfo("SKT");
		JSONObject bill = reply.getJSONObject("aebill");
		assertEquals(reply.toString(), "0", bill.getString("RESULT_CD"));
		assertEquals(latest.inv_dt, reply.getString("INV_DT"));
		assertEquals(latest.inv_dt, bill.getString("INVO_DT"));
		assertEquals(latest.pay_amt, bill.getString("INVO_AMT"));
	}
}
