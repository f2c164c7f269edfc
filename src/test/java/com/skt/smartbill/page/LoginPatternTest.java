package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.skt.smartbill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A login pattern is set (drawn twice), then checked at the next start; a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginPatternTest {
	private static final int[] PATTERN = {0, 3, 6, 7, 8};

	@Test
	public void patternIsSetThenCheckedAndWrongOneRefused() throws Exception {
		LoginMethodSelectPage method = (LoginMethodSelectPage) Phone.open(new Intent(Phone.app(), LoginMethodSelectPage.class));
		method.findViewById(R.id.rb_pattern_input).performClick();
		method.findViewById(R.id.tv_confirm).performClick();

		LoginPatternSettingPage setting = Phone.follow(LoginPatternSettingPage.class, 5000);
		View view = setting.findViewById(R.id.pattern_lock_view);
		Phone.draw(view, PATTERN);
		Phone.pass(1000);
		assertEquals(setting.getString(R.string.login_pattern_setting_check), text(setting, R.id.tv_title));
		Phone.draw(view, PATTERN);
		Phone.pass(1000);
		assertEquals(SB_S0000_MainPage.class.getName(), Phone.nextStarted(1000).getComponent().getClassName());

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
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
