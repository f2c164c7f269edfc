/*
 * Writes the legacy e-bill file one version below IDBCreator.DB_VERSION with a single bill row. It
 * then opens the file through Old_DatabaseHelper.getInstance and expects get to return that row
 * unchanged.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy e-bill database: a file an earlier release left at a lower version is opened with its bills. */
@RunWith(RobolectricTestRunner.class)
public class Old_DatabaseHelperTest {

	@Test
	public void olderFileKeepsItsBills() {
		Application app = RuntimeEnvironment.getApplication();
		File path = app.getDatabasePath(IDBCreator.OLD_DB_NAME);
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("CREATE TABLE TB_BILL_LIST (_id INTEGER PRIMARY KEY, ls_invdt TEXT)");
		old.execSQL("INSERT INTO TB_BILL_LIST (ls_invdt) VALUES ('20240301')");
		// Setting the version one below current makes the helper take its upgrade path; _id is
		// filled in automatically as the INTEGER PRIMARY KEY.
		old.setVersion(IDBCreator.DB_VERSION - 1);
		old.close();

		Cursor bills = Old_DatabaseHelper.getInstance(app).get("TB_BILL_LIST", new String[] {"ls_invdt"});
		assertEquals(1, bills.getCount());
		bills.moveToFirst();
		assertEquals("20240301", bills.getString(0));
	}
}
