package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.page.main.Member;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new user whose number is with another carrier joins: he picks his carrier, and the name check
 * goes through that carrier's check (the stand-in's finds him only with the carrier of his number),
 * which confirms the person by a code sent to the phone; the line, no customer of the carrier, gets
 * no e-bill of it.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherCarrierJoinTest {

	@Test
	public void picksHisCarrierAndConfirmsTheNameByACodeSentToThePhone() throws Exception {
		// a block of another carrier, where the page's first carrier (Olleh KT) is not his
		String mdn = "019" + Phone.freshNumber().substring(4), carrier = "LG U+";
		SB_S0013_NameCheckPage nameCheck = Phone.certifyAndAgree(mdn);
		NewUserJoinTest.type(nameCheck, "최민준", "19920707");

		// the carrier row ("통신사") offers the carriers as rows of a list; he picks his
		Phone.touch(nameCheck.findViewById(R.id.reg_name_carrier));
		ListView carriers = Phone.dialog().findViewById(R.id.lv_spinner);
		int row = Arrays.asList(nameCheck.getResources().getStringArray(R.array.telecom_select)).indexOf(carrier);
		View shown = carriers.getAdapter().getView(row, null, carriers);
		assertEquals(carrier, ((TextView) shown.findViewById(R.id.tv_value)).getText().toString());
		carriers.performItemClick(shown, row, row);
		Phone.idle();

		Phone.tap(nameCheck.getWindow().getDecorView(), "실명 확인");
		String confirm = nameCheck.getString(R.string.sb_s1300_telecom) + " : " + carrier;
		assertTrue(Phone.dialogText(), Phone.dialogText().contains(confirm));

		SB_S0018_InputCertifyNumPage code = Phone.confirmUntil(SB_S0018_InputCertifyNumPage.class, 30000);
		Phone.tap(code.getWindow().getDecorView(), "확인"); // no code typed yet: the notice asks for it
		assertTrue(Phone.dialogText(), Phone.dialogText().contains("인증번호를 입력해 주세요"));
		Phone.press(R.id.btn_positive);
		EditText typed = code.findViewById(R.id.reg_certify_num_input);
		Phone.touch(typed);
		typed.setText(Phone.smsTo(mdn));
		Phone.tap(code.getWindow().getDecorView(), "확인");
		Phone.until("the code to be checked", 30000, code::isFinishing);
		shadowOf(nameCheck).receiveResult(code.getIntent(), shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());

		SB_S0015_RegComplete done = Phone.confirmUntil(SB_S0015_RegComplete.class, 30000);
		assertEquals("최민준", ((TextView) done.findViewById(R.id.reg_complete_name)).getText().toString());

		// on to the main screen: the e-bill server, asked as the app started, has no customer on this line
		Phone.tap(done.getWindow().getDecorView(), "확인");
		LoginMethodSelectPage method = Phone.follow(LoginMethodSelectPage.class, 5000);
		method.findViewById(R.id.rb_auto_login).performClick();
		Phone.press(R.id.btn_positive);
		method.findViewById(R.id.tv_confirm).performClick();
		SB_S0000_MainPage main = Phone.follow(SB_S0000_MainPage.class, 5000);
		Phone.until("the cards", 10000, () -> Member.texts(main.findViewById(R.id.fl_bill_list)).length() > 0);
		// no telecom e-bill card for the line (it shows the line, masked), and no e-bill stored
		String cards = Member.texts(main.findViewById(R.id.fl_bill_list));
		assertFalse(cards, cards.contains(mdn.substring(0, 3) + "-****-" + mdn.substring(mdn.length() - 4)));
		assertTrue(new DBManager(Phone.app()).BillAllSelectData().isEmpty());
	}
}
