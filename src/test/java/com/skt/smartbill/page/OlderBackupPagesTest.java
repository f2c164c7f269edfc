package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.main.Member;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older backup screen sends a checked bill to the bill server, and the restore screen lists it and brings it back. */
@RunWith(RobolectricTestRunner.class)
public class OlderBackupPagesTest {
	@Test
	public void backsUpACheckedBillThatTheRestoreScreenThenListsAndRestores() throws Exception {
		Member.signedIn();
		SB_S6100_BackupPage backup = (SB_S6100_BackupPage) Phone.open(new Intent(Phone.app(), SB_S6100_BackupPage.class));
		ExpandableListView bills = backup.findViewById(R.id.SB_S6100_LV_BACKUPLIST);
		Phone.until("the bills to back up", 30000, () -> bills.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = bills.getExpandableListAdapter();
		SB_Data.CntntDao bill = ((SB_S6100_BackupPage.SB_BillInfoDao) adapter.getChild(0, 0)).cntntDao;
		adapter.getChildView(0, 0, false, null, bills).findViewById(R.id.SB_3120_IV_ICON_CHECK_BOX).performClick();

		Phone.tap(backup.getWindow().getDecorView(), "백업"); // the backup key, by the word a screen reader reads
		click(Phone.dialog(), backup.getString(R.string.sb_common_confirm));
		Phone.until("the backup to end", 60000, () -> !backup.getWindow().getDecorView().isShown()
				|| bills.getExpandableListAdapter() != adapter);

		SB_S6200_RestorePage restore = (SB_S6200_RestorePage) Phone.open(new Intent(Phone.app(), SB_S6200_RestorePage.class));
		ExpandableListView backups = restore.findViewById(R.id.SB_S6200_LV_RESTORELIST);
		Phone.until("the backups", 30000, () -> backups.getExpandableListAdapter() != null);
		ExpandableListAdapter listed = backups.getExpandableListAdapter();
		assertEquals(1, listed.getGroupCount());
		assertEquals(1, listed.getChildrenCount(0));
		// under the bill's title, sent with the backup in the sealed query
		String row = Member.texts(listed.getChildView(0, 0, false, null, backups));
		assertTrue(row, row.contains(bill.cntnt_name));

		// the bill is gone from the phone; the restore downloads the backup's zip and brings it back
		SB_DBManager db = SB_DBManager.getInstance(Phone.app());
		String where = "cntnt_key='" + bill.cntnt_key + "'";
		db.deleteCntntTable(where);
		listed.getChildView(0, 0, false, null, backups).findViewById(R.id.SB_3120_IV_ICON_CHECK_BOX).performClick();
		restore.findViewById(R.id.SB_S6200_IB_RESTORE).performClick();
		Phone.idle();
		click(Phone.dialog(), restore.getString(R.string.sb_common_confirm));
		Phone.until("the bill to come back", 60000, () -> db.selectCntntTable(where, null) != null);
		List<SB_Data.CntntDao> back = db.selectCntntTable(where, null);
		assertEquals(bill.cntnt_name, back.get(0).cntnt_name);
		assertEquals(bill.amnt_pay_money, back.get(0).amnt_pay_money);
	}

	/** Clicks the button of the dialog that shows this text. */
	private static void click(Dialog d, String text) {
		assertNotNull("no dialog", d);
		Phone.tap(d.getWindow().getDecorView(), text);
	}
}
