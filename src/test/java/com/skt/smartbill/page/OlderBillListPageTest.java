package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.main.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The older bill list of one biller shows this month's bill that the app holds for it, none for last
 * month (the month arrows), and its title bar's key leads to the bill registration, which its back key leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderBillListPageTest {
	@Test
	public void listsTheBillerBillOfThisMonth() throws Exception {
		Member.signedIn();
		List<SB_Data.CntntDao> held = SB_DBManager.getInstance(Phone.app()).selectCntntTable("org_code = 'ORG_CARD'", null);
		assertNotNull(held);

		Intent intent = new Intent(Phone.app(), SB_S0002_GNBBillListPage.class).putExtra("BUNDLE_KEY_ORG_CODE", "ORG_CARD");
		SB_S0002_GNBBillListPage page = (SB_S0002_GNBBillListPage) Phone.open(intent);
		ExpandableListView list = page.findViewById(R.id.SB_S3120_EXPANDABLE_LIST_VIEW);
		Phone.until("the bill list", 30000, () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(1, adapter.getChildrenCount(0));
		TextView title = adapter.getChildView(0, 0, false, null, list).findViewById(R.id.SB_3120_TV_TITLE_TEXT);
		assertEquals(held.get(0).cntnt_name, title.getText().toString());

		// the month arrows and the title bar's key, tapped by their words
		View root = page.getWindow().getDecorView();
		Phone.tap(root, page.getString(R.string.sb_common_prev_month));
		Phone.until("last month's empty list", 30000, () -> list.getExpandableListAdapter().getGroupCount() == 0);
		Phone.tap(root, page.getString(R.string.sb_common_next_month));
		Phone.until("this month's list again", 30000, () -> list.getExpandableListAdapter().getGroupCount() > 0);
		Phone.tap(root, page.getString(R.string.sb_common_title_bill_regist));
		leaveByTheBackKey(Phone.follow(SB_S2100_RegisterBillListPage.class, 5000));
	}

	/** Leaves an older page by its title bar's back key, tapped by its word: a picture beside the title, not a bar above it. */
	static void leaveByTheBackKey(Activity page) {
		View key = page.findViewById(R.id.SB_COMMON_TITLE_2DEPTH_IV_LEFT_SOFT_KEY), title = page.findViewById(R.id.SB_COMMON_TITLE_2DEPTH_TV_TITLE);
		if (!key.isShown()) {
			key = page.findViewById(R.id.SB_COMMON_TITLE_3DEPTH_IV_LEFT_SOFT_KEY);
			title = page.findViewById(R.id.SB_COMMON_TITLE_3DEPTH_TV_TITLE);
		}
		assertTrue(key + " beside " + title, key.getRight() <= title.getLeft() && key.getTop() < title.getBottom());
		Phone.tap(page.getWindow().getDecorView(), page.getString(R.string.string_npki_prev_step));
		assertTrue(page.isFinishing());
	}
}
