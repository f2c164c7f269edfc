package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.main.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new user certifies the phone by the SMS code and joins: terms (the second row names the term it opens), name check, completion; the ad consent ticked there shows on in 설정. */
@RunWith(RobolectricTestRunner.class)
public class NewUserJoinTest {

	@Test
	public void certifiesBySmsAndJoins() throws Exception {
		String mdn = Phone.freshNumber();
		Phone.certify(mdn);
		SB_S0012_TermCheckPage terms = Phone.confirmUntil(SB_S0012_TermCheckPage.class, 30000);
		// only the rows the page reads show: the optional one for a user of 14 or more alone
		String rows = "전체 동의 | 서비스 이용약관 | 전체 보기 | 개인(신용)정보 수집 이용 동의 | 전체 보기 | ";
		assertEquals(rows + "광고성 정보 수신 동의 | 전체 보기 | 다음 | ", rows(terms));
		// each term's row names the document its "전체 보기" opens; the optional one goes for a user under 14
		for (int[] row : new int[][] {{R.id.reg_term_check_2, R.id.reg_term_see_2}, {R.id.reg_term_check_4, R.id.reg_term_see_4}}) {
			String name = ((TextView) terms.findViewById(row[0])).getText().toString();
			terms.findViewById(row[1]).performClick();
			String title = ((TextView) Phone.follow(SB_S0033_TermPage.class, 5000).findViewById(R.id.SB_S0033_TITLE)).getText().toString();
			assertTrue(title + " opened by " + name, title.replace(" ", "").endsWith(name.replace(" ", "")));
		}
		terms.findViewById(R.id.reg_term_14under).performClick();
		assertFalse(terms.findViewById(R.id.reg_term_check_4).isShown());
		assertEquals(rows + "다음 | ", rows(terms));
		terms.findViewById(R.id.reg_term_14over).performClick();
		SB_S0013_NameCheckPage nameCheck = Phone.agree(terms);
		type(nameCheck, "홍길동", "19900115");
		Phone.tap(nameCheck.getWindow().getDecorView(), "실명 확인");

		SB_S0015_RegComplete done = Phone.confirmUntil(SB_S0015_RegComplete.class, 30000);
		assertEquals("홍길동", ((TextView) done.findViewById(R.id.reg_complete_name)).getText().toString());
		assertEquals("1990.01.15", ((TextView) done.findViewById(R.id.reg_complete_birth)).getText().toString());
		assertEquals(mdn.substring(0, 3) + "-" + mdn.substring(3, 7) + "-" + mdn.substring(7),
				((TextView) done.findViewById(R.id.reg_complete_phone)).getText().toString());
		Phone.tap(done.getWindow().getDecorView(), "확인");
		Phone.follow(LoginMethodSelectPage.class, 5000).findViewById(R.id.tv_confirm).performClick();
		// the ad row ticked at the join: 설정's ad notice is on, after the service info the name check loaded
		SB_S0000_MainPage main = Phone.follow(SB_S0000_MainPage.class, 5000);
		Phone.tap(main.getWindow().getDecorView(), "메뉴");
		Phone.settle(main); // the menu slides in
		Phone.tap(main.findViewById(R.id.fl_side_menu), "설정");
		assertTrue(Phone.follow(SettingPage.class, 5000).findViewById(R.id.ib_event_push_allow).isSelected());
	}

	/**
	 * Types the name and birth date on the name check page as a user does: a field that is closed
	 * shows only its word ("이름", "생년월일"), which she taps to open it, then she touches the input.
	 */
	static void type(SB_S0013_NameCheckPage page, String name, String birth) {
		type(page, R.id.reg_name_name, "이름", R.id.reg_name_name_input, name);
		type(page, R.id.reg_name_birth, "생년월일", R.id.reg_name_birth_input, birth);
	}

	private static void type(SB_S0013_NameCheckPage page, int closed, String word, int input, String text) {
		if (page.findViewById(closed).getVisibility() == View.VISIBLE) Phone.tap(page.getWindow().getDecorView(), word);
		EditText field = page.findViewById(input);
		Phone.touch(field);
		field.setText(text);
	}

	/** The words the term page shows from "전체 동의" down. */
	private static String rows(SB_S0012_TermCheckPage terms) {
		String shown = Member.texts(terms.findViewById(R.id.reg_term_root));
		return shown.substring(shown.indexOf("전체 동의"));
	}
}
