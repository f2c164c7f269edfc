/*
 * Writes rows straight into SB_DBManager's tables and reads them back: a bill with two images, the
 * main-screen cards built from card rows of several accounts, and the carrier billers'
 * registration flags set from one code. Each test takes the singleton for the Robolectric
 * application. tearDown releases it and clears the number set on TelephoneUtils, so one test's
 * number does not reach the next. The helpers build the DAOs, and store pairs each card row with
 * the content row that the card query joins to.
 */
package com.skt.smartbill.data.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dto.MainBillCardDTO;
import com.skt.smartbill.data.dto.MainMultiBillCardDTO;
import com.skt.smartbill.data.dto.MainSingleBillCardDTO;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The stored bills, bill cards and carrier billers that bill detail, the main screen and the e-bill link read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SB_DBManagerTest {

    private Application app;
    private SB_DBManager db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = SB_DBManager.getInstance(app);
    }

    @After
    public void tearDown() {
        SB_DBManager.release();
        TelephoneUtils.setMdn(null);
    }

    @Test
    public void billIsReadBackWithItsContentAndImages() {
        // insertImageTable returns a positive value for a new file_url. The second URL holds an
        // apostrophe, so the insert must cope with a quote inside the value.
        assertTrue(db.insertImageTable(image("http://img.example/a.png", "I", "http://link.example/a", new byte[]{1, 2})) > 0);
        assertTrue(db.insertImageTable(image("http://img.example/b's.png", "B", "http://link.example/b", new byte[]{3})) > 0);
        // an image already stored is not stored twice
        assertEquals(-1, db.insertImageTable(image("http://img.example/a.png", "I", "x", new byte[]{9})));

        // The bill sets neither check_yn nor reg_data. The reads below show the values the table
        // fills in.
        SB_Data.CntntDao bill = new SB_Data.CntntDao();
        bill.cntnt_key = "ORG1_C1_0001";
        bill.cntnt_code = "C1";
        bill.org_code = "ORG1";
        bill.org_name = "가스공사";
        bill.cntnt_name = "5월 도시가스 요금";
        bill.amnt_pay_money = "32100";
        bill.file_url = "bill/ORG1_C1_0001.json";
        bill.listSubImage = new ArrayList<>();
        bill.listSubImage.add(sub("http://img.example/a.png"));
        bill.listSubImage.add(sub("http://img.example/b's.png"));
        // The bill carries only its sub-images' URLs. On read, each sub-image's file_type and
        // link_url come back from the image row with the same URL.
        assertTrue(db.insertCntntTable(bill) > 0);

        List<SB_Data.CntntDao> read = db.selectCntntTable("cntnt_key = 'ORG1_C1_0001'", null);
        assertEquals(1, read.size());
        SB_Data.CntntDao got = read.get(0);
        assertEquals("5월 도시가스 요금", got.cntnt_name);
        assertEquals("32100", got.amnt_pay_money);
        assertEquals("bill/ORG1_C1_0001.json", got.file_url);
        // check_yn defaults to N. reg_data is filled with a timestamp in yyyy-MM-dd HH:mm:ss form.
        assertEquals("N", got.check_yn);
        assertTrue(got.reg_data.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(2, got.listSubImage.size());
        assertEquals("I", got.listSubImage.get(0).file_type);
        assertEquals("http://link.example/b", got.listSubImage.get(1).link_url);
        // The blob round-trips byte for byte. The first stored bytes {1, 2} remain after the
        // duplicate carrying {9} was refused.
        assertArrayEquals(new byte[]{1, 2}, db.selectImageTable("file_url = 'http://img.example/a.png'", null).get(0).binary);
        assertEquals(1, db.selectCntntTableCount("org_code = 'ORG1'"));
        // A query with no matching row yields null rather than an empty list.
        assertNull(db.selectCntntTable("cntnt_key = 'none'", null));
    }

    @Test
    public void mainCardsGroupCarrierBillsOfTheLatestMonthByAccount() {
        // This number decides which card is selected within the first carrier's group.
        TelephoneUtils.setMdn("01012345678");
        // each card row comes with the bill content it is joined to
        store(main("SKT_A1", "SKT", "202405", "20240510120000", "A-100", "", "01099990000", "N"));
        store(main("SKT_A2", "SKT", "202405", "20240512120000", "A-100", "", "01099990000", "N"));
        store(main("SKT_B", "SKT", "202405", "20240511120000", "B-200", "", "01012345678", "N"));
        store(main("SKT_C", "SKT", "202404", "20240410120000", "C-300", "", "01077770000", "N"));
        store(main("SKT_F", "SKT", "202405", "20240511130000", "F-400", "8", "01066660000", "N"));
        store(main("SKB_D", "SKB", "202405", "20240509120000", "D-500", "", "", "N"));
        store(main("ORG1_1", "ORG1", "202404", "20240420120000", "", "", "", "F"));
        store(main("ORG1_2", "ORG1", "202405", "20240520120000", "", "", "", "F"));

        List<MainBillCardDTO> cards = db.selectMainBillCardData(app);

        // Four cards result: the first carrier's 202405 accounts, a separate card holding the
        // gb_cd 8 account, the second carrier, and one single card for ORG1.
        assertEquals(4, cards.size());
        MainMultiBillCardDTO skt = (MainMultiBillCardDTO) cards.get(0);
        assertEquals(OrgEnum.SKT.getOrgCode(), skt.getOrgCode());
        // The first card lists two entries, B-200 and A-100. C-300, billed only in 202404, is not
        // among them.
        assertEquals(2, skt.getBillCardDataList().size());
        // the card of the phone's own number comes first, then each account's newest bill
        assertEquals("SKT_B", skt.getSelectedBillCardData().getCntntKey());
        // Of A-100's two 202405 bills only the later download is kept: A2, downloaded on the 12th,
        // over A1, downloaded on the 10th.
        assertEquals("SKT_A2", skt.getBillCardDataList().get(1).getCntntKey());
        MainMultiBillCardDTO family = (MainMultiBillCardDTO) cards.get(1);
        assertEquals("SKT_F", family.getSelectedBillCardData().getCntntKey());
        assertEquals("SKB_D", ((MainMultiBillCardDTO) cards.get(2)).getSelectedBillCardData().getCntntKey());
        MainSingleBillCardDTO other = (MainSingleBillCardDTO) cards.get(3);
        // ORG1 keeps only its 202405 bill. The template URL comes from the joined content row, and
        // the name comes from the card row.
        assertEquals("ORG1_2", other.getCntntKey());
        assertEquals("http://tmpl.example/ORG1_2", other.getTemplateUrl());
        assertEquals("ORG1 청구서", other.getOrgName());
        assertEquals(MainBillCardDTO.TYPE_BILL_SINGLE, other.getType());
    }

    @Test
    public void carrierJoinCodeSetsWhichCarrierBillersAreRegistered() {
        db.insertOrgTable(carrier(OrgEnum.SKT));
        db.insertOrgTable(carrier(OrgEnum.SKB));

        // "A" marks both carrier billers Y, and "T" marks only the first. Any other code, here
        // "X", sets both back to N.
        db.updateTBRgstStatusInOrgTable("A");
        assertEquals("Y", status(OrgEnum.SKT));
        assertEquals("Y", status(OrgEnum.SKB));

        db.updateTBRgstStatusInOrgTable("T");
        assertEquals("Y", status(OrgEnum.SKT));
        assertEquals("N", status(OrgEnum.SKB));

        db.updateTBRgstStatusInOrgTable("X");
        assertEquals("N", status(OrgEnum.SKT));
        assertEquals("N", status(OrgEnum.SKB));
    }

    /**
     * Pairs each card row with a content row under the same key. The content's template URL ends
     * with that key, which the single-card assertion checks.
     */
    private void store(SB_Data.CntntMainDao card) {
        db.insertCntntMainTable(card);
        SB_Data.CntntDao content = new SB_Data.CntntDao();
        content.cntnt_key = card.cntnt_key;
        content.org_code = card.org_code;
        content.org_name = card.org_name;
        content.template_url = "http://tmpl.example/" + card.cntnt_key;
        db.insertCntntTable(content);
    }

    /**
     * Reads rgst_status from the first org row whose org_id matches. The id is placed into the
     * WHERE text as a quoted literal.
     */
    private String status(OrgEnum org) {
        return db.selectOrgTable("org_id = '" + org.getOrgId() + "'", null).get(0).rgst_status;
    }

    /**
     * A carrier biller that starts unregistered, with N, and takes its id, code and name from
     * OrgEnum.
     */
    private static SB_Data.OrgDao carrier(OrgEnum org) {
        SB_Data.OrgDao dao = new SB_Data.OrgDao();
        dao.org_id = org.getOrgId();
        dao.org_code = org.getOrgCode();
        dao.org_name = org.getOrgName();
        dao.rgst_status = "N";
        return dao;
    }

    /**
     * Builds a card row. org_id and org_name are derived from the org code, e.g. ORG1 gives
     * ORG1_ID and "ORG1 청구서", the name the single card is expected to show.
     */
    private static SB_Data.CntntMainDao main(String key, String org, String invDt, String downloadDt,
                                             String acnt, String gbCd, String repSvcNum, String sbppType) {
        SB_Data.CntntMainDao dao = new SB_Data.CntntMainDao();
        dao.cntnt_key = key;
        dao.org_code = org;
        dao.org_id = org + "_ID";
        dao.org_name = org + " 청구서";
        dao.inv_dt = invDt;
        dao.download_dt = downloadDt;
        dao.acnt_num = acnt;
        dao.gb_cd = gbCd;
        dao.rep_svc_num = repSvcNum;
        dao.sbpp_type = sbppType;
        return dao;
    }

    /**
     * An image row keyed by file_url. The table keeps the first row stored for each URL.
     */
    private static SB_Data.ImageDao image(String url, String type, String link, byte[] binary) {
        SB_Data.ImageDao dao = new SB_Data.ImageDao();
        dao.file_url = url;
        dao.file_type = type;
        dao.link_url = link;
        dao.binary = binary;
        return dao;
    }

    /**
     * A sub-image reference that sets only the URL. The type and link come from the image table
     * when the bill is read.
     */
    private static SB_Data.ImageSubDao sub(String url) {
        SB_Data.ImageSubDao dao = new SB_Data.ImageSubDao();
        dao.file_url = url;
        return dao;
    }
}
