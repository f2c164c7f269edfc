package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new user certifies the phone by the SMS code and joins: terms, name check, completion. */
@RunWith(RobolectricTestRunner.class)
public class NewUserJoinTest {

	@Test
	public void certifiesBySmsAndJoins() throws Exception {
		String mdn = Phone.freshNumber();
		Phone.withNumber(mdn);

		Phone.open(new Intent(Phone.app(), Ebill_S0000_IntroPage.class));
		SB_S0011_CertifyMDNPage certify = Phone.follow(SB_S0011_CertifyMDNPage.class, 5000);
		assertEquals(mdn, ((EditText) certify.findViewById(R.id.reg_mdn_input)).getText().toString());

		certify.findViewById(R.id.reg_mdn_send).performClick();
		Phone.until("the SMS code", 30000, () -> {
			try {
				return Phone.smsTo(mdn).matches("[0-9]{6}");
			} catch (Exception e) {
				return false;
			}
		});
		Phone.until("the notice of the SMS", 10000, () -> Phone.dialogText().contains("문자를 확인"));
		Phone.press(R.id.btn_positive);
		((EditText) certify.findViewById(R.id.reg_mdn_num_input)).setText(Phone.smsTo(mdn));
		Thread.sleep(1600); // the page takes no code within 1.5 s of the request
		certify.findViewById(R.id.reg_mdn_send).performClick();
		Phone.until("the certification", 30000, () -> Phone.dialogText().contains("인증 완료"));
		assertTrue(SessionInfoManger.INSTANCE.existMDN_key());
		Phone.press(R.id.btn_positive);
		certify.findViewById(R.id.reg_mdn_next).performClick();

		Phone.follow(SB_S0100_IntroPage.class, 5000);
		SB_S0012_TermCheckPage terms = Phone.confirmUntil(SB_S0012_TermCheckPage.class, 30000);
		terms.findViewById(R.id.reg_term_14over).performClick();
		terms.findViewById(R.id.reg_term_check_all).performClick();
		terms.findViewById(R.id.reg_term_next).performClick();

		SB_S0013_NameCheckPage nameCheck = Phone.confirmUntil(SB_S0013_NameCheckPage.class, 30000);
		((EditText) nameCheck.findViewById(R.id.reg_name_name_input)).setText("홍길동");
		((EditText) nameCheck.findViewById(R.id.reg_name_birth_input)).setText("19900115");
		nameCheck.findViewById(R.id.reg_name_next).performClick();

		SB_S0015_RegComplete done = Phone.confirmUntil(SB_S0015_RegComplete.class, 30000);
		assertEquals("홍길동", ((TextView) done.findViewById(R.id.reg_complete_name)).getText().toString());
		assertEquals("1990.01.15", ((TextView) done.findViewById(R.id.reg_complete_birth)).getText().toString());
		assertEquals(mdn.substring(0, 3) + "-" + mdn.substring(3, 7) + "-" + mdn.substring(7),
				((TextView) done.findViewById(R.id.reg_complete_phone)).getText().toString());
		done.findViewById(R.id.reg_complete_next).performClick();
		Phone.follow(LoginMethodSelectPage.class, 5000);
	}
}
