package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.main.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An associate member on a phone of another carrier registers a biller from the older biller list: the app
 * asks him to check his name and offers the older name check, which offers the carriers to pick from, and
 * the nation and gender rows by their words; the check, confirmed by the code sent to the phone, goes on to
 * the biller's page, whose 신청 registers the biller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class OlderNameCheckPageTest {
	@Test
	public void checksTheNameOfAMemberOfAnotherCarrierAndGoesOnToTheBillersPage() throws Exception {
		// a new member on a number of another carrier's block (019), who has cancelled the card company the stand-in joined him to
		String mdn = JoinedMember.join("019" + Phone.freshNumber().substring(4));
		JoinedMember.applyThroughWebPage("ORG_CARD");
		// his next start has the plain member (GRADE R) made an associate on the page that adjusts his grade, by its button
		JoinedMember.adjustGrade();
		JoinedMember.signIn(); // the start after it

		Activity bills = Phone.open(new Intent(Phone.app(), SB_S0002_GNBBillListPage.class).putExtra("BUNDLE_KEY_ORG_CODE", "ORG_CARD"));
		bills.findViewById(R.id.SB_COMMON_TITLE_2DEPTH_IV_RIGHT_SOFT_KEY).performClick();
		SB_S2100_RegisterBillListPage list = Phone.follow(SB_S2100_RegisterBillListPage.class, 5000);
		Phone.press(list.findViewById(R.id.SB_S2100_LV_LEFT_TAB), "카드", R.id.SB_COMMON_LEFT_MENU);
		assertFalse(Phone.row(list.findViewById(R.id.SB_S2100_LV_REGISTER), "카드대금").contains("등록완료"));
		Phone.press(list.findViewById(R.id.SB_S2100_LV_REGISTER), "카드대금", R.id.SB_S2100_IB_REGISTER);
		assertTrue(Phone.dialogText(), Phone.dialogText().contains("실명 확인을 진행하시겠습니까?"));
		Phone.press(R.id.btn_positive); // yes to the name check the biller needs
		SB_S1300_NameCheckPage page = Phone.follow(SB_S1300_NameCheckPage.class, 5000);

		View root = page.getWindow().getDecorView();
		// the name check the biller needs goes on by 실명 확인; putting it off is not offered here
		assertFalse(Member.texts(root), Member.texts(root).contains(page.getString(R.string.sb_s1300_next_time)));
		Phone.tap(root, "외국인"); // the page turns to English
		assertEquals(page.getString(R.string.sb_s1300_name_eng), ((TextView) page.findViewById(R.id.SB_S1300_TV_NAME)).getText().toString());
		Phone.tap(root, "내국인");

		Spinner carriers = page.findViewById(R.id.spinner_telecom);
		assertEquals(View.VISIBLE, carriers.getVisibility());
		String[] names = page.getResources().getStringArray(R.array.telecom_select);
		carriers.setSelection(1); // LG U+, the carrier of his number
		Phone.idle();
		assertEquals(names[1], ((TextView) carriers.getSelectedView()).getText().toString());
		EditText name = page.findViewById(R.id.SB_S1300_ET_INPUT_NAME);
		Phone.touch(name);
		name.setText("윤서준");
		Phone.touch(page.findViewById(R.id.spinner_birth)); // the picker: ten years back by its year arrow, and 확인
		View back = Phone.dialog().findViewById(R.id.SB_DATEPICKPOPUP_IB_YEAR_MINUS);
		for (int i = 0; i < 10; i++) {
			long t = SystemClock.uptimeMillis();
			back.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			Phone.idle();
			back.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		}
		Phone.tap(Phone.dialog().getWindow().getDecorView(), "확인");
		Phone.tap(root, page.getString(R.string.sb_s1300_radio_2));
		assertTrue(((RadioButton) page.findViewById(R.id.radio_gender_2)).isChecked());

		// 실명 확인, and 확인 on the popup that shows what he entered: the carrier's check sends a code to the phone
		Phone.tap(root, "실명 확인");
		assertTrue(Phone.dialogText(), Phone.dialogText().contains("윤서준") && Phone.dialogText().contains("통신사 : LG U+"));
		Phone.tap(Phone.dialog().getWindow().getDecorView(), "확인");
		SB_S1200_InputCertifyNumPage code = Phone.follow(SB_S1200_InputCertifyNumPage.class, 30000);
		EditText typed = code.findViewById(R.id.SB_S1200_ET_INPUT);
		Phone.touch(typed);
		typed.setText(Phone.smsTo(mdn));
		Phone.tap(code.getWindow().getDecorView(), "실명 확인");
		Phone.until("the code to be checked", 30000, code::isFinishing);
		shadowOf(page).receiveResult(code.getIntent(), shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
		assertTrue(Phone.dialogText(), Phone.dialogText().contains("실명 확인이 완료되었습니다."));
		Phone.tap(Phone.dialog().getWindow().getDecorView(), "확인");

		// on to the biller's page, whose 신청 registers the card company; back on the list, its row reads 등록완료
		SB_S2210_RegisterBillWebPage register = Phone.follow(SB_S2210_RegisterBillWebPage.class, 5000);
		WebView web = register.findViewById(R.id.SB_S2210_WV_REGISTER);
		String shown = PostedWebView.page(web);
		assertTrue(shown, shown.startsWith("200 ") && shown.contains("카드대금") && shown.contains("신청</button>"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, JoinedMember.submit(shadowOf(web).getLastLoadedUrl(), shown)));
		assertTrue(register.isFinishing());
		Phone.requestsEnded("the pages' requests"); // the app turns away requests while its threads are full
		shadowOf(list).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
		Phone.until("the renewed list", 30000, () -> Phone.row(list.findViewById(R.id.SB_S2100_LV_REGISTER), "카드대금").contains("등록완료"));
	}
}
