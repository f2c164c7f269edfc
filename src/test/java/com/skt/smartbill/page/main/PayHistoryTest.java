package com.skt.smartbill.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.IPaymentProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.Phone;
import com.skt.smartbill.page.SB_S0001_GNBPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bill paid by phone shows up in this month's payment history, not in last month's (the month arrows),
 * and its row opens the payment's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHistoryTest {

	@Test
	public void paidBillIsListedInTheMonthsHistory() throws Exception {
		Member.signedIn();
		SB_Data.CntntDao bill = SB_DBManager.getInstance(Member.app()).selectCntntTable("org_code='ORG_CARD' AND cntnt_type='B'", null).get(0);
		Member.Listener l = new Member.Listener();
		SB_NetworkManager.getInstance(Member.app()).requestDoMicroPayment(l, bill.org_subcode, bill.cntnt_code, bill.cntnt_schd_code,
				bill.seq_num, bill.req_yn, "PG_PHONE", "S", "8503151", bill.amnt_pay_money);
		assertEquals("0000", l.await(IPaymentProtocolDao.DoMicroPayment.ResponseDoMicroPayment.class).result_code);

		Intent intent = new Intent(Member.app(), SB_S0001_GNBPage.class).putExtra(SB_S0001_GNBPage.BUNDLE_KEY_TAB_INDEX, SB_S0001_GNBPage.TAB_PAY);
		SB_S0001_GNBPage page = (SB_S0001_GNBPage) Member.open(intent);
		ListView list = page.findViewById(R.id.SB_S5200_LV_PAYLIST);
		String amount = String.format("%,d", Integer.parseInt(bill.amnt_pay_money));
		Member.until("the payment in the list", 30000, () -> listed(list, bill.cntnt_name, amount, "휴대폰"));
		// the banner over the list is asked for with her customer code, over https
		String banner = shadowOf((WebView) page.findViewById(R.id.WEBVIEW)).getLastLoadedUrl();
		assertTrue(banner, banner.startsWith("https://") && banner.contains("cust_code="));

		// last month, by its arrow, holds no payment; this month, by the other arrow, holds it again
		View root = page.getWindow().getDecorView();
		TextView month = page.findViewById(R.id.SB_COMMON_DATE_CONTROL_TV_TITLE);
		String thisMonth = month.getText().toString();
		Phone.tap(root, page.getString(R.string.sb_common_prev_month));
		assertNotEquals(thisMonth, month.getText().toString());
		Member.until("last month's history", 30000, () -> !page.isShowLoading());
		assertFalse(listed(list, bill.cntnt_name));
		Phone.tap(root, page.getString(R.string.sb_common_next_month));
		assertEquals(thisMonth, month.getText().toString());
		Member.until("the payment in this month's list again", 30000, () -> listed(list, bill.cntnt_name, amount, "휴대폰"));

		// its row opens the detail: the card company's category, home page and phone, and the payment's status (1: paid)
		list.performItemClick(list.getChildAt(0), 0, 0);
		String detail = Member.texts(page.getWindow().getDecorView());
		assertTrue(detail, detail.contains("상품분류 | 카드 | 서비스 URL | www.card-company.example | 고객센터 | 1588-0022 | 결제상태 | 1 |"));
	}

	/** Whether the list, laid out whole, shows each of these texts. */
	private static boolean listed(ListView list, String... texts) {
		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		String shown = Member.texts(list);
		list.requestLayout(); // the page lays it out in its place again
		for (String text : texts) if (!shown.contains(text)) return false;
		return true;
	}
}
