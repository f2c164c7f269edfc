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
		Intent next = Member.nextStarted(1000);
		System.out.println("NEXT: " + next);
	}
}
