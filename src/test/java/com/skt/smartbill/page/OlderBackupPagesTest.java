package com.skt.smartbill.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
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

/**
 * The older backup screen, opened from the settings page, sends the bills that a biller's box checks to the bill
 * server, and the restore screen, opened there too, lists them and brings one back.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderBackupPagesTest {
	@Test
	public void backsUpABillerThatTheRestoreScreenThenListsAndRestores() throws Exception {
		Member.signedIn();
		// the settings page's 클라우드 백업 and 클라우드 복원 keys open the two screens
		View settings = Phone.open(new Intent(Phone.app(), SB_S9000_InfomationPage.class)).getWindow().getDecorView();
		scrollTo(settings.findViewById(R.id.SB_S9000_BT_BILL_BACKUP));
		Phone.tap(settings, "클라우드 백업");
		SB_S6100_BackupPage backup = Phone.follow(SB_S6100_BackupPage.class, 5000);
		ExpandableListView bills = backup.findViewById(R.id.SB_S6100_LV_BACKUPLIST);
		Phone.until("the bills to back up", 30000, () -> bills.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = bills.getExpandableListAdapter();
		SB_Data.CntntDao bill = ((SB_S6100_BackupPage.SB_BillInfoDao) adapter.getChild(0, 0)).cntntDao;
		View root = backup.getWindow().getDecorView();
		// the first biller's box, as big as the other pictures (24dp), checks its bills
		Phone.pass(16);
		View box = backup.findViewById(R.id.SB_S6100_IV_GROUP_CHECKBOX);
		assertTrue(box.getHeight() + " px", box.getHeight() >= 24 * backup.getResources().getDisplayMetrics().density);
		Phone.tap(root, backup.getString(R.string.sb_s6100_select_group));

		Phone.tap(root, "백업"); // the backup key, by the word a screen reader reads
		click(Phone.dialog(), backup.getString(R.string.sb_common_confirm));
		Phone.until("the backup to end", 60000, () -> !backup.getWindow().getDecorView().isShown()
				|| bills.getExpandableListAdapter() != adapter);

		backup.onBackPressed();
		scrollTo(settings.findViewById(R.id.SB_S9000_BT_BILL_RESTORATION));
		Phone.tap(settings, "클라우드 복원");
		SB_S6200_RestorePage restore = Phone.follow(SB_S6200_RestorePage.class, 5000);
		ExpandableListView backups = restore.findViewById(R.id.SB_S6200_LV_RESTORELIST);
		Phone.until("the backups", 30000, () -> backups.getExpandableListAdapter() != null);
		ExpandableListAdapter listed = backups.getExpandableListAdapter();
		assertEquals(1, listed.getGroupCount());
		assertEquals(1, listed.getChildrenCount(0));
		// under the bill's title, sent with the backup in the sealed query, and not marked overdue (it is due on the 25th)
		String row = Member.texts(listed.getChildView(0, 0, false, null, backups));
		assertTrue(row, row.contains(bill.cntnt_name));
		assertFalse(row, row.contains(restore.getString(R.string.sb_s3120_pay_end_date_passed)));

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

	/** Scrolls the page until the view shows whole, as a finger swipes. */
	private static void scrollTo(View v) {
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		Phone.pass(16);
	}

	/** Clicks the button of the dialog that shows this text. */
	private static void click(Dialog d, String text) {
		assertNotNull("no dialog", d);
		Phone.tap(d.getWindow().getDecorView(), text);
	}
}
