package com.skt.smartbill.page;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Screens9SmokeTest {
	@Test
	public void opens() throws Exception {
		JoinedMember.join();
		Class<?>[] pages = {SB_S0030_NoticePage.class, GuidePage.class, SB_S0032_TermListPage.class, CustomerCenterPage.class,
				SettingPage.class, MemberCancelPage.class, SB_S0021_RegisterDReceiptPage.class, SB_S0022_RegisterDReceiptResultPage.class,
				SB_S0060_CouponPage.class, SB_S0061_CouponDetailPage.class, LocationInfoUseNoticePage.class, SB_S0028_RegisterDReceiptTermPage.class,
				SB_S9800_CommonPage.class, SB_S9810_WebOrgPage.class, SB_S0026_RegisterGasWaterPage.class, SB_S0027_RegisterLocalPage.class,
				SB_S0025_RegisterBillWebPage.class};
		StringBuilder fails = new StringBuilder();
		for (Class<?> c : pages) {
			try {
				Activity a = Phone.open(new Intent(Phone.app(), c));
				Phone.pass(2000);
				System.out.println("OPENED " + c.getSimpleName() + " dialog=" + Phone.dialogText());
			} catch (Throwable t) {
				System.out.println("FAILED " + c.getSimpleName());
				t.printStackTrace(System.out);
				fails.append(c.getSimpleName()).append(' ');
			}
		}
		System.out.println("FAILS: " + fails);
	}
}
