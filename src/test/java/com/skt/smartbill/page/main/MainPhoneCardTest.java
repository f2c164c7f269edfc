package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBWebCommon;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.SB_S0000_MainPage;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The telecom card of a member who gets the e-bill (a class of its own: the member opens the app from its start, which
 * the other card tests' sign-in in the same run would mislead): a bill's notice (고객 안내) and the payment check (납부 확인),
 * each tapped by a finger above the closed cards, and the card with a notice fits above them down to its last row.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPhoneCardTest {

	@Test
	public void noticeAndPaymentCheckAreTappedByAFinger() throws Exception {
		SB_S0000_MainPage main = Phone.openAsMember(Phone.freshNumber());
		View shown = main.getWindow().getDecorView();
		// last month's bill carries no notice: its card offers none
		assertEquals(View.GONE, main.findViewById(R.id.fl_bill_list).findViewById(R.id.fl_bill_card_opened).findViewById(R.id.ib_custom_info).getVisibility());

		// the bill of three months ago carries one: 고객 안내 shows it
		Calendar oldest = Calendar.getInstance();
		oldest.add(Calendar.MONTH, -3);
		Phone.tap(shown, "월 선택");
		Phone.pickMonth(ShadowDialog.getLatestDialog(), oldest.get(Calendar.YEAR), oldest.get(Calendar.MONTH) + 1);
		// a finger's drag swipes the card and can't scroll it: its last row (납부마감일) lies wholly above the closed cards
		ViewGroup cards = main.findViewById(R.id.fl_bill_list);
		View due = cards.getChildAt(0).findViewById(R.id.ll_due_date);
		int[] dueAt = new int[2], closedAt = new int[2];
		due.getLocationInWindow(dueAt);
		cards.getChildAt(1).getLocationInWindow(closedAt);
		assertTrue("납부마감일 ends at y=" + (dueAt[1] + due.getHeight()) + " under the closed cards from y=" + closedAt[1], dueAt[1] + due.getHeight() <= closedAt[1]);
		Phone.tap(shown, "고객 안내");
		assertTrue(Member.dialogText(), Member.dialogText().contains("고객님의 약정 기간이 다음 달에 끝납니다."));
		Phone.tap(Member.dialog().getWindow().getDecorView(), "확인");

		// 납부 확인 opens the e-bill's payment list
		Phone.tap(shown, "납부 확인");
		Intent payments = Member.nextStarted(10000);
		assertEquals(TBWebCommon.class.getName(), payments.getComponent().getClassName());
		assertEquals("pay_list", payments.getStringExtra("extra_bill_menu"));
	}
}
