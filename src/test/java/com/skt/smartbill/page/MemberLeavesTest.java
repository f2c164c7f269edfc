package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.page.main.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The member leaves from the settings page: first the e-bill (through its cancel page) and the billers
 * (through the bill server's web pages), then at once, on the same page, the service; the app ends, and the server no longer knows
 * the member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostedWebView.class)
public class MemberLeavesTest {

	@Test
	public void leavesTheService() throws Exception {
		Phone.openAsMember(Phone.freshNumber());
		SettingPage first = (SettingPage) Phone.open(new Intent(Phone.app(), SettingPage.class));
		Phone.tap(first.findViewById(R.id.fl_content), "회원 탈퇴");
		MemberCancelPage withBillers = Phone.follow(MemberCancelPage.class, 5000);
		assertFalse(withBillers.findViewById(R.id.tv_member_cancel).isEnabled()); // the e-bill and billers first
		// the e-bill's cancel page sends the cancel, and hands the app its result
		Phone.tagged(withBillers.getWindow().getDecorView(), R.id.tv_unreg, "1001").performClick();
		EbillWebPage cancelled = new EbillWebPage(2).load("해지 신청");
		assertTrue(cancelled.html, cancelled.html.contains("종이 청구서를 받고 계십니다"));
		cancelled.tap("확인");
		for (String org : new String[] {"ORG_TEL", "ORG_GAS"}) JoinedMember.applyThroughWebPage(org);
		// the last biller from its row: back from its page, the member may leave at once
		JoinedMember.submitFromRow(withBillers, Phone.listed(withBillers.findViewById(R.id.rv_reg_bill_list), "카드대금").findViewById(R.id.tv_unreg));
		Phone.until("the leaving allowed", 30000, () -> withBillers.findViewById(R.id.tv_member_cancel).isEnabled());
		String shown = Member.texts(withBillers.getWindow().getDecorView());
		assertTrue(shown, shown.contains("등록된 청구서가 없습니다.")); // the page says why she may leave now
		Phone.swipeInMenu(withBillers); // the side menu lists its rows and leads on
		assertTrue(Member.texts(withBillers.findViewById(R.id.fl_side_menu)).contains("홈 | 설정"));
		Phone.tap(withBillers.findViewById(R.id.fl_side_menu), "이용안내");
		Phone.follow(GuidePage.class, 5000);

		TextView leave = withBillers.findViewById(R.id.tv_member_cancel);
		assertTrue(SessionInfoManger.INSTANCE.existMDN_key()); // certified until now
		leave.performClick();
		Phone.press(R.id.btn_positive);
		Phone.until("the end of membership", 30000, () -> Phone.dialogText().contains("탈퇴 완료"));
		Phone.press(R.id.btn_positive);

		Intent exit = Phone.nextStarted(5000);
		assertEquals(SB_S0000_MainPage.class.getName(), exit.getComponent().getClassName());
		assertTrue(exit.getBooleanExtra("BUNDLE_KEY_EXIT_APP", false));
		assertTrue(withBillers.isFinishing());

		// the server no longer knows the member: the service info the intro loads answers 0008 (no member)
		JoinedMember.Replies r = new JoinedMember.Replies();
		SB_NetworkManager.getInstance(Phone.app()).requestGetServiceInfo(r);
		IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo info = r.await(IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo.class);
		assertNull(info.cust_code);
		assertEquals("0008", info.result_code);
	}
}
