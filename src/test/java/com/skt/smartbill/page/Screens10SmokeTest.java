package com.skt.smartbill.page;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Screens10SmokeTest {
	@Test
	public void opens() throws Exception {
		JoinedMember.join();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Class<?>[] pages = {SB_S0001_GNBPage.class, SB_S0002_GNBBillListPage.class, SB_S0200_CertifyUserPage.class, SB_S0210_CertifyExistUserPage.class,
				SB_S0300_ChangeServicePage.class, SB_S0600_ExistUserPage.class, SB_S1200_InputCertifyNumPage.class, SB_S1300_NameCheckPage.class,
				SB_S1400_ClausePage.class, SB_S2100_RegisterBillListPage.class, SB_S2200_RegisterBillNativePage.class, SB_S2210_RegisterBillSKTBPage.class,
				SB_S2210_RegisterBillSKTBDetailPage.class, SB_S2210_RegisterBillWebPage.class, SB_S2300_RegisterDReceiptPage.class,
				SB_S2310_RegisterDReceiptResultPage.class, SB_S4410_InputPayinfoPage.class, SB_S4420_ClausePage.class, SB_S4510_ConfirmPayinfoPage.class,
				SB_S6100_BackupPage.class, SB_S6200_RestorePage.class, SB_S8500_MailBoxDetailPage.class, SB_S9000_InfomationPage.class,
				SB_S9120_CustCertPage.class, SB_S9300_VersionPage.class, SB_S9410_NoticePage.class, SB_S9420_NoticeDetailPage.class,
				SB_S9500_InfoPage.class, SB_S9600_FaqPage.class, SB_S9700_RequestBoxPage.class, SB_S9900_HelpPage.class,
				SB_EmulatorPage.class, SB_EmulatorListPage.class, SB_EmulatorMemberPage.class, SB_HiddenPage.class, SB_HiddenDetailPage.class,
				com.skt.smartbill.network.session.ui.CertifyMDNPage.class};
		StringBuilder fails = new StringBuilder();
		for (Class<?> c : pages) {
			try {
				Activity a = Phone.open(new Intent(Phone.app(), c));
				Phone.pass(1000);
				System.out.println("XXOPENED " + c.getSimpleName() + " finishing=" + a.isFinishing() + " dialog=" + Phone.dialogText());
			} catch (Throwable t) {
				System.out.println("XXFAILED " + c.getSimpleName());
				t.printStackTrace(System.out);
				fails.append(c.getSimpleName()).append(' ');
			}
		}
		System.out.println("FAILS: " + fails);
	}
}
