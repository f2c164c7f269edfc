package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.page.my.MyPage;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A member registers a biller that her customer on an earlier number holds: the bill server's page leads
 * the app to confirm her as that customer's owner, the app takes the customer over, and the page shows the
 * biller as hers. Taken over with no name check she is a plain member, whose next start has her grade adjusted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class BillerInheritTest {

	@Test
	public void takesOverTheEarlierCustomerThatHoldsTheBiller() throws Exception {
		String older = Phone.freshNumber();
		Phone.member(older); // 김영희 on her earlier number, whose customer gets the card company's bills
		JoinedMember.signIn();
		String earlier = SB_DataManager.getInstance(Phone.app()).getMemberDao().cust_code;
		SB_SharedPrefManager.getInstance(Phone.app()).clearSharedValue(); // her new phone
		Phone.member(Phone.freshNumber()); // and number: a customer of its own, of the same person
		JoinedMember.signIn();
		JoinedMember.applyThroughWebPage("ORG_CARD"); // which gets no card company's bills

		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		Phone.follow(LoginPatternCheckPage.class, 30000);
		Activity main = Phone.follow(SB_S0000_MainPage.class, 5000);
		main.findViewById(R.id.ll_bill_subs).performClick();
		MyPage my = Phone.follow(MyPage.class, 5000);
		Phone.until("the card company's row", 5000, () -> Phone.listed(my.findViewById(R.id.rv_cat_list), "카드") != null);
		Phone.listed(my.findViewById(R.id.rv_cat_list), "카드").findViewById(R.id.tv_reg).performClick();
		Intent started = Phone.nextStarted(5000);
		SB_S0025_RegisterBillWebPage register = (SB_S0025_RegisterBillWebPage) Phone.open(started);

		// the page's form leads to the earlier customer's page, whose end has the app confirm the owner
		WebView web = register.findViewById(R.id.register_web_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String next = JoinedMember.submit(PostedWebView.page(web));
		assertTrue(next, client.shouldOverrideUrlLoading(web, next));
		String page = PostedWebView.page(web);
		assertTrue(page, page.startsWith("200 ") && page.contains("카드대금") && page.contains(older.substring(7)));
		client.onPageFinished(web, next);
		SB_S0017_CertifyExistUserPage owner = Phone.follow(SB_S0017_CertifyExistUserPage.class, 5000);
		((EditText) owner.findViewById(R.id.reg_exist_mdn_input)).setText(older.substring(7));
		// what it asks for, under the number's label, and the two choices in words
		String shown = com.skt.smartbill.page.main.Member.texts(owner.getWindow().getDecorView());
		assertTrue(shown, shown.matches(".*휴대폰 번호 마지막 4자리를 입력해 주세요\\. \\| 휴대폰 번호 \\| [-0-9]+ \\| .* \\| 건너뛰기 \\| 회원정보 가져오기 \\| "));
		Phone.tap(owner.getWindow().getDecorView(), "회원정보 가져오기");
		Phone.until("the change of membership", 30000, () -> Phone.dialogText().contains("회원 정보 변경"));
		// taken over on the older number's word alone, her certified membership turns plain: the app asks to go on
		assertTrue(Phone.dialogText(), Phone.dialogText().contains("변경됩니다. 계속하시겠습니까?"));
		Phone.press(R.id.btn_positive);
		Phone.until("the owner confirmed", 30000, owner::isFinishing);
		assertEquals(earlier, SB_DataManager.getInstance(Phone.app()).getMemberDao().cust_code);

		// the page, posted again for the earlier customer, shows the biller as the member's
		shadowOf(register).receiveResult(owner.getIntent(), Activity.RESULT_OK, null);
		page = PostedWebView.page(web);
		assertTrue(page, page.startsWith("200 ") && page.contains("카드대금") && page.contains("해지"));

		// her next start: a plain member is sent to the page that adjusts her grade, whose button makes the change
		JoinedMember.adjustGrade();

		// and the start after it leads her to the main screen, where My page lets her, an associate now, register a biller:
		// the grade check passes and the biller asks her to check her name first
		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		Phone.follow(SB_S0100_IntroPage.class, 5000);
		Phone.follow(LoginPatternCheckPage.class, 30000);
		main = Phone.follow(SB_S0000_MainPage.class, 5000);
		main.findViewById(R.id.ll_bill_subs).performClick();
		MyPage mine = Phone.follow(MyPage.class, 5000);
		Phone.until("the cash receipts' row", 5000, () -> Phone.listed(mine.findViewById(R.id.rv_cat_list), "현금영수증") != null);
		Phone.listed(mine.findViewById(R.id.rv_cat_list), "현금영수증").findViewById(R.id.tv_reg).performClick();
		assertTrue(Phone.dialogText(), Phone.dialogText().contains("실명 확인을 진행하시겠습니까?"));
		Phone.press(R.id.btn_positive);
		SB_S0013_NameCheckPage check = Phone.follow(SB_S0013_NameCheckPage.class, 5000);
		assertEquals("ORG_CASH", check.getIntent().getStringExtra("ORG_ID"));
	}
}
