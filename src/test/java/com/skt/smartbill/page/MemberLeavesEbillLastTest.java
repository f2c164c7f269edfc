package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import com.skt.smartbill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The member leaves from the settings page (as MemberLeavesTest, a JVM of its own: the app keeps its state in singletons),
 * her last biller the e-bill: its cancel page gives the leaving page no result, and back on it she may leave at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class MemberLeavesEbillLastTest {

	@Test
	public void leavesOnceTheEbillEnds() throws Exception {
		Phone.openAsMember(Phone.freshNumber());
		SettingPage setting = (SettingPage) Phone.open(new Intent(Phone.app(), SettingPage.class));
		Phone.tap(setting.findViewById(R.id.fl_content), "회원 탈퇴");
		MemberCancelPage leaving = Phone.follow(MemberCancelPage.class, 5000);
		// the billers first, the last from its row: back from its page, the e-bill alone is listed
		for (String org : new String[] {"ORG_TEL", "ORG_GAS"}) JoinedMember.applyThroughWebPage(org);
		JoinedMember.submitFromRow(leaving, Phone.listed(leaving.findViewById(R.id.rv_reg_bill_list), "카드대금").findViewById(R.id.tv_unreg));
		Phone.until("the e-bill alone", 30000, () -> Phone.listed(leaving.findViewById(R.id.rv_reg_bill_list), "카드대금") == null);
		assertFalse(leaving.findViewById(R.id.tv_member_cancel).isEnabled());

		// the e-bill's cancel page comes to the front and cancels; the back key runs its page's aeb_back, which goes back
		Phone.listed(leaving.findViewById(R.id.rv_reg_bill_list), "한빛모바일").findViewById(R.id.tv_unreg).performClick();
		Instrumentation system = ReflectionHelpers.getField(leaving, "mInstrumentation");
		system.callActivityOnPause(leaving);
		system.callActivityOnStop(leaving);
		EbillWebPage cancelled = new EbillWebPage(2).load("해지 신청");
		assertTrue(cancelled.html, cancelled.html.contains("종이 청구서를 받고 계십니다"));
		cancelled.tap("확인");
		Activity cancelPage = (Activity) cancelled.web.getContext();
		cancelPage.onBackPressed();
		cancelled.scriptLink();
		assertTrue(cancelPage.isFinishing());
		system.callActivityOnRestart(leaving);
		system.callActivityOnStart(leaving);
		system.callActivityOnResume(leaving);
		assertEquals(View.GONE, leaving.findViewById(R.id.ll_reg_bill_existed).getVisibility()); // no biller listed
		assertTrue(leaving.findViewById(R.id.tv_member_cancel).isEnabled()); // at once
		leaving.findViewById(R.id.tv_member_cancel).performClick();
		Phone.press(R.id.btn_positive);
		Phone.until("the end of membership", 30000, () -> Phone.dialogText().contains("탈퇴 완료"));
	}
}
