/*
 * Gets the real-time fee through two server calls made in order, an ask (1024) and then a fetch
 * (1025), each answered in XML that is turned into JSON. Both calls share one certified phone
 * number. A fetch made before any ask comes back with result 1, while the fetch after an ask comes
 * back with result 0 and the fee. That fee is fed to the dialog, which must show the masked
 * number, the monthly-charge wording and the total, and must close on its close key.
 */
package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.skt.smartbill.ebill.com.skt.smartbill.EbillStandIn;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.popup.RealtimeFeeDialog;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The real-time fee as the main card's inquiry gets it: asked for (1024), then fetched (1025) and shown in
 * its dialog, which its close key (닫기) closes; fetched without asking first, the server has no answer and
 * the card shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeFeeTest {
	private static final String MDN = "01055500077";

	/**
	 * Sends one hotbill request and blocks until its answer arrives, or until the 20 second limit
	 * in waitFor runs out. The answer goes into a one-element array because a lambda can only
	 * capture effectively final locals. Id 1024 builds the ask request and any other id builds the
	 * fetch request. The returned object is the "aebill" element, or null if the answer has none.
	 */
	private static JSONObject call(Context context, int id) throws Exception {
		Response[] got = {null};
		NetworkEventListener listener = r -> got[0] = r;
		NetworkManager.getInstance(context).requestServerData(id == 1024 ? MakeHttpRequest.requestHotbillReq(context, id, listener, MDN, "")
				: MakeHttpRequest.requestHotbillRes(context, id, listener, MDN, ""));
		EbillStandIn.waitFor(() -> got[0] != null, 20_000);
		return new XmlToJson.Builder((String) got[0].getResponseData()).build().toJson().optJSONObject("aebill");
	}

	@Test
	public void feeSoFarIsShownOnceAskedFor() throws Exception {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		// Certification has to come first, because every call made after it is made for this
		// number.
		EbillStandIn.certify(main.getApplication(), MDN);
		// A fetch with no ask before it is refused with result 1, so this check must run before
		// the ask at the next step.
		assertEquals("1", call(main, 1025).optString("RESULT_CD"));

		assertEquals("0", call(main, 1024).optString("RESULT_CD"));
		JSONObject fee = call(main, 1025);
		assertEquals("0", fee.optString("RESULT_CD"));
		RealtimeFeeDialog dialog = new RealtimeFeeDialog(main);
		dialog.setResponse(fee);
		dialog.show();
		String shown = EbillStandIn.dialogText();
		// The number is masked in the middle: 01055500077 is shown as 010-****-0077.
		assertTrue(shown, shown.contains("010-****-0077") && shown.contains("월정액") && shown.contains(fee.optString("TOT_AMT")));
		// its close key (닫기) closes it
		Phone.tap(dialog.getWindow().getDecorView(), "닫기");
		assertFalse(dialog.isShowing());
	}
}
