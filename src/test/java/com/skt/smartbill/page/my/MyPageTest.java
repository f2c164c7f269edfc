package com.skt.smartbill.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.main.Member;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My page lists the billers the member joined (as the server has them) and the bills received from them. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

	@Test
	public void listsRegisteredAndReceivedBills() throws Exception {
		Member.signedIn();
		MyPage my = (MyPage) Member.open(new Intent(Member.app(), MyPage.class));
		List<SB_Data.OrgDao> joined = SB_DBManager.getInstance(Member.app()).selectJoinOrgTable(null, null);
		assertEquals(3, joined.size());
		Member.until("the registered bills", 5000, () -> {
			String shown = Member.texts(my.findViewById(R.id.fl_container));
			for (SB_Data.OrgDao org : joined) if (!shown.contains(org.cat_name)) return false;
			return true;
		});

		my.findViewById(R.id.ll_rcv_list).performClick();
		Member.until("the received bills", 5000, () -> {
			ListView list = my.findViewById(R.id.list);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		ListAdapter received = ((ListView) my.findViewById(R.id.list)).getAdapter();
		// the list opens on the latest month: that month's bills
		List<SB_Data.CntntDao> bills = new ArrayList<>();
		String month = "";
		for (SB_Data.CntntDao bill : SB_DBManager.getInstance(Member.app()).selectCntntTable(null, null)) {
			if (!CntntTypeCodeEnum.BILL.getCode().equals(bill.cntnt_type)) continue; // letters are rows too
			if (bill.pblsh_mth.compareTo(month) > 0) {
				month = bill.pblsh_mth;
				bills.clear();
			}
			if (bill.pblsh_mth.equals(month)) bills.add(bill);
		}
		assertEquals(3, bills.size());
		assertEquals(bills.size(), received.getCount());
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < received.getCount(); i++) rows.append(Member.texts(received.getView(i, null, (ListView) my.findViewById(R.id.list))));
		for (SB_Data.CntntDao bill : bills) {
			assertTrue(rows.toString(), rows.toString().contains(bill.cntnt_name)
					&& rows.toString().contains(String.format("%,d", Integer.parseInt(bill.amnt_pay_money))));
		}
	}
}
