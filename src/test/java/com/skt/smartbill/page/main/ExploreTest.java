package com.skt.smartbill.page.main;

import android.content.Intent;

import com.skt.smartbill.page.SB_S0000_MainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	@Test
	public void explore() throws Exception {
		Member m = Member.signedIn();
		SB_S0000_MainPage main = (SB_S0000_MainPage) Member.open(new Intent(Member.app(), SB_S0000_MainPage.class));
		for (int i = 0; i < 40; i++) { Member.idle(); Thread.sleep(100); }
		System.out.println("MAIN TEXTS: " + Member.texts(main.getWindow().getDecorView()));
		System.out.println("DIALOG: " + Member.dialogText());
		main.findViewById(com.skt.smartbill.R.id.fl_bill_list).findViewById(com.skt.smartbill.R.id.ll_total_amt).performClick();
		Intent next = Member.nextStarted(3000);
		System.out.println("NEXT: " + next + " " + (next == null ? "" : next.getExtras()));
		if (next != null) {
			android.app.Activity a = Member.open(next);
			for (int i = 0; i < 40; i++) { Member.idle(); Thread.sleep(100); }
			System.out.println("NEXT TEXTS: " + Member.texts(a.getWindow().getDecorView()));
			System.out.println("DIALOG2: " + Member.dialogText());
			Intent n2 = Member.nextStarted(3000);
			System.out.println("NEXT2: " + n2);
		}
	}
}
