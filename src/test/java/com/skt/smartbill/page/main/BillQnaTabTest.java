package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.SB_S0000_MainPage;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;
import com.skt.smartbill.page.view.SB_S0001_BillQnaView;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bill detail's Q&A tab shows the biller's page of the bill's template, handed the bill whose body names the biller. */
@RunWith(RobolectricTestRunner.class)
public class BillQnaTabTest {

	@Test
	public void qnaTabShowsWhomToAsk() throws Exception {
		Member.signedIn();
		SB_S0000_MainPage main = (SB_S0000_MainPage) Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		Member.until("the cards", 10000, () -> Member.texts(main.findViewById(R.id.fl_bill_list)).length() > 0);
		main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened).findViewById(R.id.ll_total_amt).performClick();
		Intent detail = Member.nextStarted(5000);
		SB_Data.CntntDao bill = SB_DBManager.getInstance(Member.app())
				.selectCntntTable("cntnt_key='" + detail.getStringExtra("BUNDLE_KEY_CNTNT_KEY") + "'", null).get(0);
		// the biller's template comes anew from the server (the app keeps templates under this folder)
		File templates = new File("/data/data/com.skt.smartbill/templete/" + bill.org_code);
		if (templates.exists()) Files.walk(templates.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		SB_S0003_GNBBillDetailPage page = (SB_S0003_GNBBillDetailPage) Member.open(detail);
		WebView billView = page.findViewById(R.id.SB_S0000_BILL_DETAIL_WEBVIEW);
		Member.until("the bill's template", 30000, () -> shadowOf(billView).getLastLoadedUrl() != null);

		Phone.tap(page.getWindow().getDecorView(), "문의처");
		WebView web = page.findViewById(R.id.SB_S0001_BILL_QNA_WEBVIEW);
		String qna = shadowOf(web).getLastLoadedUrl();
		assertTrue(qna, qna.startsWith("file://" + templates.getPath() + "/") && qna.endsWith("/index_qna.html"));
		assertTrue(new File(qna.substring(7)).isFile());
		// the page asks for the bill and is handed it: the body names the biller, the view takes it as its tag
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sendEventToApp:onRequestBillData");
		String script = shadowOf(web).getLastEvaluatedJavascript();
		assertTrue(script, script.startsWith("sendData(") && script.contains("\\\"A1\\\":\\\"" + bill.org_name + "\\\""));
		View view = web;
		while (!(view instanceof SB_S0001_BillQnaView)) view = (View) view.getParent();
		assertEquals(bill.org_name, view.getTag());
	}
}
