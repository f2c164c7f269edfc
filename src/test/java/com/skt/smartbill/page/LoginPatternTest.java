package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.smartbill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A login pattern is set (drawn twice; a second draw that does not match asks for the first one
 * again; a new one drawn once and cancelled leaves it), then checked at the next start; a wrong one
 * is refused; a forgotten one is reset by the SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPatternTest {
	private static final int[] PATTERN = {0, 3, 6, 7, 8};

	@Test
	public void patternIsSetThenCheckedAndWrongOneRefused() throws Exception {
		String mdn = Phone.freshNumber();
		Phone.withNumber(mdn);
		LoginMethodSelectPage method = (LoginMethodSelectPage) Phone.open(new Intent(Phone.app(), LoginMethodSelectPage.class));
		method.findViewById(R.id.rb_pattern_input).performClick();
		method.findViewById(R.id.tv_confirm).performClick();

		LoginPatternSettingPage setting = Phone.follow(LoginPatternSettingPage.class, 5000);
		View view = setting.findViewById(R.id.pattern_lock_view);
		Phone.draw(view, PATTERN);
		Phone.pass(1000);
		assertEquals(setting.getString(R.string.login_pattern_setting_check), text(setting, R.id.tv_title));
		Phone.draw(view, 2, 5, 8, 7, 6); // not the one she drew first
		Phone.idle();
		assertEquals("패턴이 일치하지 않습니다. 처음에 그린 패턴을 한 번 더 그려 주세요.", text(setting, R.id.tv_msg));
		Phone.pass(1000);
		Phone.draw(view, PATTERN); // as the page asks: the first one again
		Phone.pass(1000);
		assertEquals(SB_S0000_MainPage.class.getName(), Phone.nextStarted(1000).getComponent().getClassName());

		// she starts a new one, draws it once and cancels: the one she set stays
		LoginMethodSelectPage again = (LoginMethodSelectPage) Phone.open(new Intent(Phone.app(), LoginMethodSelectPage.class));
		again.findViewById(R.id.rb_pattern_input).performClick();
		again.findViewById(R.id.tv_confirm).performClick();
		LoginPatternSettingPage change = Phone.follow(LoginPatternSettingPage.class, 5000);
		Phone.draw(change.findViewById(R.id.pattern_lock_view), 2, 5, 8, 7, 6);
		Phone.pass(1000);
		change.findViewById(R.id.tv_pattern_cancel).performClick();
		Phone.follow(LoginMethodSelectPage.class, 5000);

		LoginPatternCheckPage check = (LoginPatternCheckPage) Phone.open(new Intent(Phone.app(), LoginPatternCheckPage.class));
		View lock = check.findViewById(R.id.pattern_lock_view);
		Phone.draw(lock, 2, 5, 8, 7, 6);
		Phone.idle();
		assertEquals(check.getString(R.string.login_partern_check_wrong_msg), text(check, R.id.tv_msg));
		Phone.pass(1000);
		assertNull("a wrong pattern opened a screen", Phone.nextStarted(500));

		Phone.draw(lock, PATTERN);
		Phone.pass(1000);
		assertEquals(SB_S0000_MainPage.class.getName(), Phone.nextStarted(1000).getComponent().getClassName());

		// at a later start she has forgotten it: 패턴 재설정 leads to the SMS code, and then to the choice of a login method
		LoginPatternCheckPage forgotten = (LoginPatternCheckPage) Phone.open(new Intent(Phone.app(), LoginPatternCheckPage.class));
		Phone.tap(forgotten.getWindow().getDecorView(), "패턴 재설정");
		SmsAuthPage sms = Phone.follow(SmsAuthPage.class, 5000);
		Phone.tap(sms.getWindow().getDecorView(), "인증번호 발송하기");
		Phone.until("the notice of the SMS", 30000, () -> Phone.dialogText().contains("문자를 확인"));
		Phone.press(R.id.btn_positive);
		((EditText) sms.findViewById(R.id.reg_mdn_num_input)).setText(Phone.smsTo(mdn));
		Phone.tap(sms.getWindow().getDecorView(), "인증하기");
		Phone.until("the certification", 30000, () -> Phone.dialogText().contains("인증 완료"));
		Phone.press(R.id.btn_positive);
		Phone.tap(sms.getWindow().getDecorView(), sms.getString(R.string.btn_confirm));
		shadowOf(forgotten).receiveResult(sms.getIntent(), shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
		Phone.follow(LoginMethodSelectPage.class, 5000);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
