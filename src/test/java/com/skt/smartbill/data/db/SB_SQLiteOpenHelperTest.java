/*
 * Each test writes the bill database file by hand at an old schema version, closes it, and only
 * then opens it through SB_DBManager.getInstance, which must raise the file to version 8. The
 * checks cover three things: rows written before the upgrade still read back, columns the old
 * schema lacked read as null, and the new columns and tables accept writes. The helpers openOld
 * and version reach the file directly at ISBDatabase.DATABASE_NAME, outside the manager. tearDown
 * calls SB_DBManager.release so that each test's getInstance opens its own freshly written file.
 */
package com.skt.smartbill.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.skt.smartbill.data.dao.SB_Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** An installed app's bill database of an older version is brought up to version 8 with its rows kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SB_SQLiteOpenHelperTest {

    /**
     * The organization table as it stood at version 6. It has 16 columns and no bg_color, so the
     * upgraded row must read that column as null. The version-4 test reuses it as well.
     */
    private static final String ORG_V6 = "create table SBPP_ORGANIZATION ( org_id text primary key, org_code text not null, "
            + "cat_id text not null, cat_name text not null, sub_cat_id text not null, sub_cat_name text not null, "
            + "org_name text not null, cust_cntr_num text not null, home_page_url text not null, img_file_url text not null, "
            + "intro text not null, grade_yn text not null, rgst_status text not null, post_yn text not null, "
            + "link_url text not null, res_ci_use_cd text not null )";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SB_DBManager.release();
    }

    @Test
    public void version6GainsTheNewColumnsAndKeepsItsBills() {
        // The version is set after the tables and rows and the file is closed before getInstance,
        // so the manager finds version 6 and runs its upgrade on the existing rows.
        SQLiteDatabase old = openOld();
        old.execSQL(ORG_V6);
        old.execSQL("create table SBPP_CNTNT_MAIN ( cntnt_key text primary key , pay_amt text , pay_bank text , "
                + "pay_date_info text , msg_text1 text , msg_text2 text , msg_text3 text , par_org_code text , title text , "
                + "icon_url text , bg_start_color text , bg_end_color text , download_dt text , seq_num text , bill_id text , "
                + "sbpp_type text , org_id text , par_org_name text , svc_mgmt_num text , gb_cd text , svc_type text , "
                + "inv_dt text , acnt_num text , mdn text , rep_svc_num text , mask_svc_num text , pay_mthd text , "
                + "pay_prd text , extra1 text, extra2 text, extra3 text, extra4 text, extra5 text )");
        // Only four columns get values; every other column of this row stays null.
        old.execSQL("insert into SBPP_CNTNT_MAIN (cntnt_key, par_org_code, inv_dt, pay_amt) values ('K6', 'SKT', '202405', '45000')");
        old.execSQL("insert into SBPP_ORGANIZATION values ('O1', 'GAS01', '2', '생활요금', '8', '도시가스', '가스공사', '', '', '', '', 'N', 'Y', 'N', '', 'N')");
        old.setVersion(6);
        old.close();

        SB_DBManager db = SB_DBManager.getInstance(app);

        List<SB_Data.CntntMainDao> bills = db.selectCntntMainTable("cntnt_key = 'K6'", null);
        assertEquals("45000", bills.get(0).pay_amt);
        // fmly_yn and tb_add_info are not in the version-6 bill table, so after the upgrade this
        // old row must read null for both.
        assertNull(bills.get(0).fmly_yn);
        assertNull(bills.get(0).tb_add_info);
        SB_Data.OrgDao org = db.selectOrgTable("org_id = 'O1'", null).get(0);
        assertEquals("가스공사", org.org_name);
        assertNull(org.bg_color);

        // A bill written after the upgrade checks that the added columns, such as fmly_yn and
        // use_start_date, store and return values.
        SB_Data.CntntMainDao family = new SB_Data.CntntMainDao();
        family.cntnt_key = "K7";
        family.org_code = "SKT";
        family.fmly_yn = "Y";
        family.use_start_date = "20240501";
        db.insertCntntMainTable(family);
        SB_Data.CntntMainDao read = db.selectCntntMainTable("cntnt_key = 'K7'", null).get(0);
        assertEquals("Y", read.fmly_yn);
        assertEquals("20240501", read.use_start_date);
        // A positive result is taken to mean the category table exists once the upgrade has run.
        assertTrue(db.insertOrUpdateCategoryTable(category()) > 0);
        assertEquals(8, version());
    }

    @Test
    public void version4GainsTheBillCardTableAndTheBranchColumns() {
        // A version-4 file has no SBPP_CNTNT_MAIN table, so the bill insert below works only if
        // the upgrade creates that table.
        SQLiteDatabase old = openOld();
        old.execSQL(ORG_V6);
        old.execSQL("create table SBPP_JOIN_ORGANIZATION ( org_id text primary key, org_code text not null, "
                + "org_name text not null, img_file_url text not null, rgst_status text not null )");
        old.execSQL("insert into SBPP_JOIN_ORGANIZATION values ('J1', 'SHOP', '상점', '', 'Y')");
        old.setVersion(4);
        old.close();

        SB_DBManager db = SB_DBManager.getInstance(app);

        assertEquals("상점", db.selectJoinOrgTable("org_code = 'SHOP'", null).get(0).org_name);
        SB_Data.OrgDao parent = new SB_Data.OrgDao();
        parent.org_id = "J2";
        parent.org_code = "MART";
        parent.org_name = "마트";
        parent.rgst_status = "Y";
        db.insertJoinOrgTable(parent);
        // org_level is never set on parent, yet it must read back as "P" from the branch columns
        // the upgrade adds.
        assertEquals("P", db.selectJoinOrgTable("org_code = 'MART'", null).get(0).org_level);

        SB_Data.CntntMainDao bill = new SB_Data.CntntMainDao();
        bill.cntnt_key = "K1";
        bill.org_code = "GAS01";
        bill.fmly_yn = "N";
        db.insertCntntMainTable(bill);
        assertEquals("N", db.selectCntntMainTable("cntnt_key = 'K1'", null).get(0).fmly_yn);
        assertTrue(db.insertOrUpdateCategoryTable(category()) > 0);
        assertEquals(8, version());
    }

    private SQLiteDatabase openOld() {
        // A fresh Robolectric sandbox may lack the databases directory, and openOrCreateDatabase
        // needs it to exist.
        app.getDatabasePath(ISBDatabase.DATABASE_NAME).getParentFile().mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(ISBDatabase.DATABASE_NAME), null);
    }

    private int version() {
        // The file is opened read-only and apart from the manager, so the check reads only the
        // stored version number; finally closes it even if getVersion throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(ISBDatabase.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return db.getVersion();
        } finally {
            db.close();
        }
    }

    /**
     * The ids match the organization row inserted in the version-6 test: cat_id "2" and sub_cat_id
     * "8".
     */
    private static SB_Data.NewCatDao category() {
        SB_Data.NewCatDao cat = new SB_Data.NewCatDao();
        cat.cat_id = "2";
        cat.cat_name = "생활요금";
        cat.cat_sort_order = "2";
        cat.sub_cat_id = "8";
        cat.sub_cat_name = "도시가스";
        cat.sub_cat_sort_order = "1";
        return cat;
    }
}
