package com.skt.smartbill.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.data.dto.MainBillCardDTO;
import com.skt.smartbill.data.dto.MainMultiBillCardDTO;
import com.skt.smartbill.data.dto.MainSingleBillCardDTO;
import com.skt.smartbill.terminal.Telephone;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.KeyStoreHelper;

import java.util.ArrayList;

/**
 * Reads bill card data from SBPP_CNTNT_MAIN, joined with SBPP_CNTNT where content rows are needed.
 * The methods are synchronized on this instance, and each one opens its own database handle and
 * closes it before returning.
 */
public class SB_DBManager extends SQLExcutor implements ISBDatabase {

    private static SB_DBManager instance = null;

    /**
     * Returns the account number of the newest non-family row for the given organisation code.
     * Returns an empty string when no row has a non-empty acnt_num or when the query fails.
     */
    public synchronized String selectAcntNum(String parOrgCode) {
        CLOG.debug("selectAcntNum");
        SQLiteDatabase sqlDB = null;
        Cursor cursor = null;

        String result = "";

        try {
            sqlDB = m_SQLiteOpenHelper.getReadableDatabase();

            String query = "SELECT acnt_num FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? AND LENGTH(acnt_num) > 0 ";
            // The IS NULL branch is required because NULL != 'Y' is NULL in SQL, which would
            // silently drop rows with no fmly_yn. The sort key is a text concatenation, so
            // download_dt breaks ties only between rows whose inv_dt strings are equal.
            query += "AND (fmly_yn IS NULL OR fmly_yn != 'Y') ORDER BY inv_dt || download_dt DESC";
            CLOG.debug("selectAcntNum, query:" + query);

            cursor = sqlDB.rawQuery(query, new String[]{parOrgCode});
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("acnt_num"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (sqlDB != null) {
                sqlDB.close();
            }
        }

        return result;
    }

    /**
     * Builds the main card list in a fixed order: the SKT card, the SKT family card, the SKB card,
     * then one card per other org_id. Each SKT/SKB group is added only when its latest inv_dt is
     * non-null. On an exception the cards collected so far are returned.
     */
    public synchronized ArrayList<MainBillCardDTO> selectMainBillCardData(Context context) {
        CLOG.debug("selectMainBillCardData");
        ArrayList<MainBillCardDTO> resultArrayList = new ArrayList<>();

        SQLiteDatabase sqlDB = null;
        Cursor cursor = null;

        String query = "";

        ArrayList<MainSingleBillCardDTO> sktList = new ArrayList<>();
        ArrayList<MainSingleBillCardDTO> sktFamilyList = new ArrayList<>();
        ArrayList<MainSingleBillCardDTO> skbList = new ArrayList<>();
        ArrayList<MainSingleBillCardDTO> etcList = new ArrayList<>();

        String sktInvDate = null;
        String sktFamilyInvDate = null;
        String skbInvDate = null;

        try {
            sqlDB = m_SQLiteOpenHelper.getReadableDatabase();
            /*****
             * SKT 청구서 : 최신 청구월의 명세서를 계정별로 묶고, 대표번호가 단말에 등록된 번호인 카드를 대표카드(첫 번째)로 표시한다.
             * 단말에 등록된 번호가 없으면 가장 최신 청구월의 최신 다운로드 정보를 기준으로 대표 카드를 표시한다.
             */
            String sktWhere = "";
            sktWhere += "gb_cd NOT IN ('8', '9') ";
            sktWhere += "AND " + "(fmly_yn IS NULL OR fmly_yn != 'Y') ";
            sktWhere += "AND " + "par_org_code = ?";
            // MAX() always returns one row. It holds NULL when no row matches, and the null check
            // below then skips the whole group.
            query = "SELECT MAX(inv_dt) FROM SBPP_CNTNT_MAIN WHERE " + sktWhere;
            CLOG.debug("selectMainBillCardData, query:" + query);
            cursor = sqlDB.rawQuery(query, new String[]{OrgEnum.SKT.getOrgCode()});
            if (cursor.moveToFirst()) {
                sktInvDate = cursor.getString(0);
            }
            cursor.close();

            CLOG.debug("selectMainBillCardData, skt inv_dt:" + sktInvDate);
            if (sktInvDate != null) {
                sktWhere += " AND inv_dt = ?";
                // SQLite fills the bare columns of a MAX() aggregate from the row that holds the
                // maximum. So each acnt_num group yields its newest row by inv_dt||download_dt.
                // The LEFT OUTER JOIN keeps cards that have no SBPP_CNTNT row; their T2 columns
                // read as null.
                query =
                        "SELECT * FROM (" +
                                "SELECT *, MAX (inv_dt||download_dt) AS order_dt " +
                                "FROM SBPP_CNTNT_MAIN " +
                                "WHERE " + sktWhere + " " +
                                "GROUP BY acnt_num " +
                                "ORDER BY order_dt DESC" +
                                ") T1 " +
                                "LEFT OUTER JOIN " +
                                "SBPP_CNTNT T2 " +
                                "ON T1.cntnt_key=T2.cntnt_key";
                CLOG.debug("selectMainBillCardData, query:" + query);
                // The bind order must follow the placeholders: par_org_code first, then the inv_dt
                // appended above.
                cursor = sqlDB.rawQuery(query, new String[]{OrgEnum.SKT.getOrgCode(), sktInvDate});
                if (cursor.moveToFirst()) {
                    do {
                        MainSingleBillCardDTO singleDTO = readColumns(cursor);
                        // Every matching card is inserted at index 0. If several rows match the
                        // device number, the last one read ends up first.
                        if (Telephone.getMdn(context).equals(singleDTO.getRepSvcNum())) {
                            sktList.add(0, singleDTO);
                        } else {
                            sktList.add(singleDTO);
                        }
                    } while (cursor.moveToNext());

                    if (sktList.size() > 0) {
                        MainMultiBillCardDTO multiDTO = new MainMultiBillCardDTO();
                        // The group's org code and name come from its first card, which for SKT is
                        // the device-number card when one exists.
                        multiDTO.setOrgCode(sktList.get(0).getOrgCode());
                        multiDTO.setOrgName(sktList.get(0).getOrgName());
                        multiDTO.setBillCardDataList(sktList);
                        multiDTO.setSelectedIndex(0);
                        resultArrayList.add(multiDTO);
                    }
                }
                cursor.close();
            }

            // SKT 가족결합 청구서
            query = "SELECT MAX(inv_dt) FROM SBPP_CNTNT_MAIN WHERE (gb_cd IN ('8', '9') OR fmly_yn = 'Y') AND par_org_code = ?";
            CLOG.debug("selectMainBillCardData, query:" + query);
            cursor = sqlDB.rawQuery(query, new String[]{OrgEnum.SKT.getOrgCode()});
            if (cursor.moveToFirst()) {
                sktFamilyInvDate = cursor.getString(0);
            }
            cursor.close();

            CLOG.debug("selectMainBillCardData, skt family inv_dt:" + sktFamilyInvDate);
            if (sktFamilyInvDate != null) {
                // This reassigns rather than appends, so the first query's inv_dt filter does not
                // carry over. The family group uses its own latest month, which can differ from
                // the SKT month.
                sktWhere = "(gb_cd IN ('8', '9') OR fmly_yn = 'Y') ";
                sktWhere += "AND " + "par_org_code = ? ";
                sktWhere += "AND " + "inv_dt = ?";
                query = "SELECT * FROM (SELECT *, MAX (inv_dt||download_dt) AS order_dt FROM SBPP_CNTNT_MAIN WHERE " + sktWhere + " GROUP BY acnt_num ORDER BY order_dt DESC) T1 LEFT OUTER JOIN SBPP_CNTNT T2 ON T1.cntnt_key=T2.cntnt_key";

                CLOG.debug("selectMainBillCardData, query:" + query);
                cursor = sqlDB.rawQuery(query, new String[]{OrgEnum.SKT.getOrgCode(), sktFamilyInvDate});
                if (cursor.moveToFirst()) {
                    do {
                        MainSingleBillCardDTO singleDTO = readColumns(cursor);
                        sktFamilyList.add(singleDTO);
                    } while (cursor.moveToNext());

                    if (sktFamilyList.size() > 0) {
                        MainMultiBillCardDTO multiDTO = new MainMultiBillCardDTO();
                        multiDTO.setOrgCode(sktFamilyList.get(0).getOrgCode());
                        multiDTO.setOrgName(sktFamilyList.get(0).getOrgName());
                        multiDTO.setBillCardDataList(sktFamilyList);
                        multiDTO.setSelectedIndex(0);
                        resultArrayList.add(multiDTO);
                    }
                }
                cursor.close();
            }

            // SKB has no family split; every SKB row for its latest month is grouped by account.
            query = "SELECT MAX(inv_dt) FROM SBPP_CNTNT_MAIN WHERE par_org_code = ?";
            CLOG.debug("selectMainBillCardData, query:" + query);
            cursor = sqlDB.rawQuery(query, new String[]{OrgEnum.SKB.getOrgCode()});
            if (cursor.moveToFirst()) {
                skbInvDate = cursor.getString(0);
            }
            cursor.close();

            CLOG.debug("selectMainBillCardData, skb inv_dt:" + skbInvDate);
            if (skbInvDate != null) {
                query = "SELECT * FROM (" +
                        "SELECT *, MAX (inv_dt||download_dt) AS order_dt " +
                        "FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? " +
                        "AND inv_dt = ? GROUP BY acnt_num " +
                        "ORDER BY order_dt DESC" +
                        ") T1 " +
                        "LEFT OUTER JOIN " +
                        "SBPP_CNTNT T2 " +
                        "ON T1.cntnt_key=T2.cntnt_key";

                CLOG.debug("selectMainBillCardData, query:" + query);
                cursor = sqlDB.rawQuery(query, new String[]{OrgEnum.SKB.getOrgCode(), skbInvDate});
                if (cursor.moveToFirst()) {

                    do {
                        MainSingleBillCardDTO singleDTO = readColumns(cursor);
                        skbList.add(singleDTO);
                    } while (cursor.moveToNext());

                    if (skbList.size() > 0) {
                        MainMultiBillCardDTO multiDTO = new MainMultiBillCardDTO();
                        multiDTO.setOrgCode(skbList.get(0).getOrgCode());
                        multiDTO.setOrgName(skbList.get(0).getOrgName());
                        multiDTO.setSelectedIndex(0);
                        multiDTO.setBillCardDataList(skbList);

                        resultArrayList.add(multiDTO);
                    }
                }
                cursor.close();
            }

            /************응용채널 카드들**************
             * SKT 와 SKB 를 제외한 기관은 org_id 별로 가장 최신 명세서 하나씩 카드로 만든다.
             */
            query = "SELECT * FROM (" +
                    "SELECT *, MAX(inv_dt||download_dt) AS order_dt " +
                    "FROM SBPP_CNTNT_MAIN WHERE " +
                    "par_org_code != ? AND par_org_code != ? GROUP BY org_id ORDER BY order_dt DESC" +
                    ") " +
                    "T1 " +
                    "LEFT OUTER JOIN " +
                    "SBPP_CNTNT T2 " +
                    "ON  " +
                    "T1.cntnt_key = T2.cntnt_key " +
                    "WHERE" +
                    " " +
                    "T1.sbpp_type = 'F'" +
                    " OR LENGTH(T2.file_url) > 0";

            CLOG.debug("selectMainBillCardData, query:" + query);
            cursor = sqlDB.rawQuery(query, new String[]{OrgEnum.SKT.getOrgCode(), OrgEnum.SKB.getOrgCode()});
            if (cursor.moveToFirst()) {

                do {
                    MainSingleBillCardDTO etcData = new MainSingleBillCardDTO();
                    etcData.setOrgCode(cursor.getString(cursor.getColumnIndex("par_org_code")));
                    etcData.setOrgName(cursor.getString(cursor.getColumnIndex("org_name")));
                    etcData.setSvcMgmtNum(cursor.getString(cursor.getColumnIndex("svc_mgmt_num")));
                    etcData.setGbCd(cursor.getString(cursor.getColumnIndex("gb_cd")));
                    etcData.setInvDt(cursor.getString(cursor.getColumnIndex("inv_dt")));
                    etcData.setSvcType(cursor.getString(cursor.getColumnIndex("svc_type")));
                    etcData.setAcntNum(cursor.getString(cursor.getColumnIndex("acnt_num")));
                    etcData.setMdn(cursor.getString(cursor.getColumnIndex("mdn")));
                    etcData.setRepSvcNum(cursor.getString(cursor.getColumnIndex("rep_svc_num")));
                    etcData.setMaskSvcNum(cursor.getString(cursor.getColumnIndex("mask_svc_num")));
                    etcData.setPayMthd(cursor.getString(cursor.getColumnIndex("pay_mthd")));
                    etcData.setPayBank(cursor.getString(cursor.getColumnIndex("pay_bank")));
                    etcData.setPayAmt(cursor.getString(cursor.getColumnIndex("pay_amt")));
                    etcData.setPayPrd(cursor.getString(cursor.getColumnIndex("pay_prd")));
                    etcData.setPayDateInfo(cursor.getString(cursor.getColumnIndex("pay_date_info")));
                    etcData.setMsgText1(cursor.getString(cursor.getColumnIndex("msg_text1")));
                    etcData.setMsgText2(cursor.getString(cursor.getColumnIndex("msg_text2")));
                    etcData.setMsgText3(cursor.getString(cursor.getColumnIndex("msg_text3")));
                    etcData.setCustCode(cursor.getString(cursor.getColumnIndex("cntnt_code")));
                    etcData.setCntntKey(cursor.getString(cursor.getColumnIndex("cntnt_key")));
                    etcData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    etcData.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
                    etcData.setTemplateVersion(cursor.getString(cursor.getColumnIndex("template_version")));
                    etcData.setTemplateUrl(cursor.getString(cursor.getColumnIndex("template_url")));
                    etcData.setTmplId(cursor.getString(cursor.getColumnIndex("tmpl_id")));
                    etcData.setEncKeyType(cursor.getString(cursor.getColumnIndex("enc_key_type")));
                    etcData.setBillId(cursor.getString(cursor.getColumnIndex("bill_id")));
                    etcData.setSbppType(cursor.getString(cursor.getColumnIndex("sbpp_type")));
                    // For 'T' rows the card carries org_subcode in place of par_org_code.
                    if ("T".equals(etcData.getSbppType())) {
                        etcData.setOrgCode(cursor.getString(cursor.getColumnIndex("org_subcode")));
                    }
                    etcData.setDownloadDt(cursor.getString(cursor.getColumnIndex("download_dt")));
                    etcData.setOrgId(cursor.getString(cursor.getColumnIndex("org_id")));
                    // This overwrites the org_name set earlier, so the card shows par_org_name.
                    etcData.setOrgName(cursor.getString(cursor.getColumnIndex("par_org_name")));
                    etcData.setTbAddInfo(cursor.getString(cursor.getColumnIndex("tb_add_info")));
                    etcData.setPayItemList(cursor.getString(cursor.getColumnIndex("pay_item_list")));
                    etcData.setCustIdntNum(cursor.getString(cursor.getColumnIndex("cust_idnt_num")));
                    etcData.setUseStartDate(cursor.getString(cursor.getColumnIndex("use_start_date")));
                    etcData.setUseEndDate(cursor.getString(cursor.getColumnIndex("use_end_date")));
                    etcData.setCustCntrNum(cursor.getString(cursor.getColumnIndex("cust_cntr_num")));

                    // TB 데이터 복호화
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (KeyStoreHelper.isEncryptedTbAddInfo(etcData.getTbAddInfo())) {
                            String decrypted = KeyStoreHelper.decryptTbAddInfoString(etcData.getTbAddInfo());
                            etcData.setTbAddInfo(decrypted);
                        }
                    }

                    etcList.add(etcData);
                } while (cursor.moveToNext());

                // Other-organisation cards keep the query's order_dt descending order and always
                // follow the SKT and SKB cards.
                for (int i = 0; i < etcList.size(); i++) {
                    resultArrayList.add(etcList.get(i));
                }
            }
            cursor.close();
        } catch (Exception e) {
            // The exception is only logged, and the caller receives a partial list, not an error.
            CLOG.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (sqlDB != null) {
                sqlDB.close();
            }
        }
        return resultArrayList;
    }

}
