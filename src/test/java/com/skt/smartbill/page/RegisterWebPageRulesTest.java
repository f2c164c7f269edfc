/*
 * Opens the bill registration web screen for a stored member of grade R with customer code C1,
 * then calls its web view client's onPageFinished directly with redirect addresses and checks how
 * the screen reacts to each query. A grade arriving with RESULT_CODE 0000 replaces the member's
 * grade and stores the customer code, while another result code leaves both. An earlier customer
 * code and number start the certify-existing-user screen, but only for the first finish. Each test
 * relies on the screen and client that openPage sets up first.
 */
package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the registration page takes from the address the bill server's pages end on
 * (getSubOrganizationListForNotSktRedirect.do and its query).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterWebPageRulesTest {

	private static final String REDIRECT = "https://m.billing.example/m/appBill/getSubOrganizationListForNotSktRedirect.do?";

	private Activity page;
	private WebView web;
	private WebViewClient client;

	@Before
	public void openPage() throws Exception {
		Phone.withNumber("01055500001");
		SB_SharedPrefManager.getInstance(Phone.app()).setSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "Y");
		SB_Data.MemberDao member = new SB_Data.MemberDao();
		member.cust_code = "C1";
		member.grade = "R";
		// The grade starts as R, so reading C after the first finished address shows the screen
		// replaced it.
		SB_DataManager.getInstance(Phone.app()).setMemberDao(member);
		Intent intent = new Intent(Phone.app(), SB_S0025_RegisterBillWebPage.class);
		intent.putExtra("CUST_CODE", "C1");
		intent.putExtra("ORG_ID", "ORG_CARD");
		intent.putExtra("RES_CI_USE_CD", "N");
		intent.putExtra("LINK_URL", "/appBill/getOrganizationCiList.do");
		page = Phone.open(intent);
		web = page.findViewById(R.id.register_web_webview);
		// The client is read from the web view after the screen has set it, so calls on it reach
		// the screen's own handling.
		client = shadowOf(web).getWebViewClient();
	}

	@Test
	public void aNewGradeBecomesTheMembersGrade() {
		client.onPageFinished(web, REDIRECT + "RESULT_CODE=0000&GRADE=C&CUST_CODE=C1&CUST_COMM_CODE=S");
		assertEquals("C", SB_DataManager.getInstance(Phone.app()).getMemberDao().grade);
		assertEquals("C1", SB_SharedPrefManager.getInstance(Phone.app()).getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", ""));

		// With RESULT_CODE 0001 the GRADE F is ignored and C remains.
		client.onPageFinished(web, REDIRECT + "RESULT_CODE=0001&GRADE=F&CUST_CODE=C1");
		assertEquals("C", SB_DataManager.getInstance(Phone.app()).getMemberDao().grade); // only on success
	}

	@Test
	public void anEarlierMembershipIsCertifiedOnce() throws Exception {
		String inherit = REDIRECT + "RESULT_CODE=0000&OLD_CUST_CODE=C0&OLD_MDN=01055500000&OLD_GRADE=C&AUTH_TOKEN=T";
		client.onPageFinished(web, inherit);
		// Reading the next started activity takes it off the queue, so the null below means the
		// second finish started nothing new.
		Intent certify = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(SB_S0017_CertifyExistUserPage.class.getName(), certify.getComponent().getClassName());
		assertEquals("C0", certify.getStringExtra("BUNDLE_KEY_OF_OLD_CUST_CODE::String"));
		assertEquals("01055500000", certify.getStringExtra("BUNDLE_KEY_OF_OLD_MDN_CODE::String"));

		client.onPageFinished(web, inherit); // the page loading again asks no second time
		assertNull(shadowOf(page).getNextStartedActivityForResult());
	}
}
