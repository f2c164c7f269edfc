package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.skt.smartbill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new user certifies the phone by the SMS code and joins: terms, name check, completion. */
@RunWith(RobolectricTestRunner.class)
public class NewUserJoinTest {

	@Test
	public void certifiesBySmsAndJoins() throws Exception {
		String mdn = Phone.freshNumber();
		SB_S0013_NameCheckPage nameCheck = Phone.certifyAndAgree(mdn);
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
