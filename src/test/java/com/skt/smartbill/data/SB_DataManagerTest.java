/*
 * Stores a one-row category list and a one-biller list through SB_DataManager, then reads them
 * back with SB_DBManager queries. The reads check how billers group under their categories and
 * that a hidden category stays hidden after the list is stored again. setUp takes both singletons
 * for the Robolectric application, and tearDown releases both after each test.
 */
package com.skt.smartbill.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.skt.smartbill.common.CategoryId;
import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.data.dto.MyBillCategoryDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The billers and categories the server sends, as My page and the biller registration list them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SB_DataManagerTest {

    private SB_DataManager dataManager;
    private SB_DBManager db;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        dataManager = SB_DataManager.getInstance(app);
        db = SB_DBManager.getInstance(app);
    }

    @After
    public void tearDown() {
        // Releasing both singletons after each test keeps the instances from one test out of the
        // next.
        SB_DBManager.release();
        SB_DataManager.release();
    }

    @Test
    public void billersAreListedUnderTheirCategories() {
        // Categories are stored before billers, so the biller's LIFE and GAS ids already have
        // category rows to fall under when the list is read.
        dataManager.insertCategoryListToDB(categories());
        dataManager.insertOrgListToDB(orgs());

        // A null first argument with true as the second gives the full list, carrier entry
        // included. It has two entries: the carrier category first, then LIFE. The carrier entry
        // lists OrgEnum's two carrier billers in that order, although this test stores neither.
        List<MyBillCategoryDTO> all = db.selectMyBillCatOrgList(null, true);
        assertEquals(2, all.size());
        MyBillCategoryDTO carriers = all.get(0);
        assertEquals(MyBillCategoryDTO.TYPE_COM_SVC, carriers.getType());
        assertEquals(OrgEnum.SKT.getOrgCode(), carriers.getOrgDaoList().get(0).org_code);
        assertEquals(OrgEnum.SKB.getOrgCode(), carriers.getOrgDaoList().get(1).org_code);
        MyBillCategoryDTO life = all.get(1);
        // The stored biller is nested as category LIFE, then its sub-category by sub_cat_name,
        // then its org_name.
        assertEquals(CategoryId.OneDepth.LIFE, life.getCatId());
        assertEquals("도시가스", life.getSubCatList().get(0).getCatName());
        assertEquals("가스공사", life.getSubCatList().get(0).getOrgDaoList().get(0).org_name);

        // registered billers only, without the carrier category
        List<MyBillCategoryDTO> registered = db.selectMyBillCatOrgList("Y", false);
        // "Y" keeps only billers whose rgst_status is Y, and false drops the carrier entry. That
        // leaves one category, whose first sub-category holds GAS01.
        assertEquals(1, registered.size());
        assertEquals("GAS01", registered.get(0).getSubCatList().get(0).getOrgDaoList().get(0).org_code);
    }

    @Test
    public void hiddenCategoryStaysHiddenWhenTheListIsStoredAgain() {
        dataManager.insertCategoryListToDB(categories());
        // Marks the GAS sub-category hidden between two stores of the same list. The second insert
        // must keep that flag rather than reset it.
        db.updateHideYnInCategoryTable(CategoryId.TwoDepth.GAS, "Y");

        dataManager.insertCategoryListToDB(categories());

        List<SB_Data.NewCatDao> hidden = db.selectHideCategoryList();
        assertEquals(1, hidden.size());
        assertEquals(CategoryId.TwoDepth.GAS, hidden.get(0).sub_cat_id);
        for (SB_Data.NewCatDao visible : db.selectVisibleCategoryList()) {
            assertFalse(CategoryId.TwoDepth.GAS.equals(visible.sub_cat_id));
        }
        // Two visible rows remain although the test stores one category row, so the second visible
        // row comes from rows this test did not insert.
        assertEquals(2, db.selectVisibleCategoryList().size());
    }

    /**
     * One category row that pairs the LIFE top category with the GAS sub-category. Sort orders are
     * strings.
     */
    private static List<SB_Data.NewCatDao> categories() {
        SB_Data.NewCatDao gas = new SB_Data.NewCatDao();
        gas.cat_id = CategoryId.OneDepth.LIFE;
        gas.cat_name = "생활요금";
        gas.cat_sort_order = "2";
        gas.sub_cat_id = CategoryId.TwoDepth.GAS;
        gas.sub_cat_name = "도시가스";
        gas.sub_cat_sort_order = "1";
        List<SB_Data.NewCatDao> list = new ArrayList<>();
        list.add(gas);
        return list;
    }

    /**
     * One biller in that category, registered through rgst_status Y. The registered-only query is
     * expected to return its code, GAS01.
     */
    private static List<SB_Data.OrgDao> orgs() {
        SB_Data.OrgDao org = new SB_Data.OrgDao();
        org.org_id = "GAS01_ID";
        org.org_code = "GAS01";
        org.org_name = "가스공사";
        org.cat_id = CategoryId.OneDepth.LIFE;
        org.cat_name = "생활요금";
        org.sub_cat_id = CategoryId.TwoDepth.GAS;
        org.sub_cat_name = "도시가스";
        org.rgst_status = "Y";
        List<SB_Data.OrgDao> list = new ArrayList<>();
        list.add(org);
        return list;
    }
}
