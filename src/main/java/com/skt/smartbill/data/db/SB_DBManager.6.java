package com.skt.smartbill.data.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dto.MainMultiBillCardDTO;
import com.skt.smartbill.data.dto.MainSingleBillCardDTO;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.KeyStoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every query method takes the lock on this instance and closes the database it opened in its
 * finally block. The lock keeps one call from closing the helper's database while another call on
 * this object is still reading it. Errors are swallowed, so callers see null instead of an
 * exception.
 */
public class SB_DBManager extends SQLExcutor implements ISBDatabase {
    // singleton instance
    private static SB_DBManager instance;

    public MainMultiBillCardDTO selectSKTBillCardData(String invDt, String preSelectedAt, boolean bsFamily) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        synchronized (this){
            String query;
            MainMultiBillCardDTO multiBillCardDto = null;
            MainSingleBillCardDTO billCardDto;
            List<MainSingleBillCardDTO> billCardDtoList = null;

            CLOG.debug("selectTBBillCardData, invDt:" + invDt + ", acntNum:" + preSelectedAt + ", familyOrNot:" + bsFamily);

            try {
                db = m_SQLiteOpenHelper.getReadableDatabase();

                /**
                 * SBPP 데이터 목록과 문서정보를 JOIN 하여 한건의 row 가 아닌 문서정보가 빠진 row는 제거한다.
                 * 각 데이터는 최신부터 정렬한다.
                 */

                String listName = bsFamily ? "(gb_cd IN ('8', '9') OR fmly_yn = 'Y')" : "gb_cd NOT IN ('8', '9') AND (fmly_yn IS NULL OR fmly_yn != 'Y')";

                // SQLite fills bare columns in a MAX() group from the row holding the maximum, so
                // each acnt_num yields the columns of its newest row. The concatenation compares
                // as text, so it only orders correctly while both parts have a fixed width.
                query = "SELECT * FROM (SELECT *, MAX(inv_dt || download_dt) AS order_dt" +
                        " FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? AND " +
                        "inv_dt = ? AND " + listName + " GROUP BY acnt_num" +
                        " ORDER BY order_dt DESC) T1 LEFT OUTER JOIN SBPP_CNTNT" +
                        " T2 ON T1.cntnt_key = T2.cntnt_key WHERE T1.cntnt_key IS NOT NULL";

                CLOG.debug("selectTBBillCardData, query:" + query);

                // Bind values follow the placeholder order: org code first, then invDt. The org
                // code is always the SKT one, whatever the caller passes.
                cursor = db.rawQuery(query, new String[]{OrgEnum.SKT.getOrgCode(), invDt});

                billCardDtoList = new ArrayList<>();

                if(cursor.moveToFirst()) {
                    do {
                        billCardDto = readColumns(cursor);
                        // GROUP BY acnt_num leaves at most one row per account, so only one card
                        // can move to the front. The other cards keep their newest-first order.
                        if(!TextUtils.isEmpty(preSelectedAt) && preSelectedAt.equals(billCardDto.getAcntNum())) {
                            billCardDtoList.add(0, billCardDto);
                        }
                        else {
                            billCardDtoList.add(billCardDto);
                        }
                    }while(cursor.moveToNext());
                }

                // An empty result returns null, not an empty DTO. Org code and name come from the
                // first card, which is the preselected account when it was found.
                if(billCardDtoList.size() > 0) {
                    multiBillCardDto = new MainMultiBillCardDTO();
                    multiBillCardDto.setOrgCode(billCardDtoList.get(0).getOrgCode());
                    multiBillCardDto.setOrgName(billCardDtoList.get(0).getOrgName());
                    multiBillCardDto.setSelectedIndex(0);
                    multiBillCardDto.setBillCardDataList(billCardDtoList);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(cursor != null) {
                    cursor.close();
                }
                if(db != null) {
                    db.close();
                }
            }

            return multiBillCardDto;
        }
    }

    /**
     * When consideredFamily is true, orgCode is matched against par_org_code. Otherwise it is
     * matched against T2.org_subcode through an inner join, so rows with no SBPP_CNTNT entry drop
     * out. Dates are ordered as text, oldest first.
     */
    public List<String> selectInvDtList(String orgCode, boolean consideredFamily){

        SQLiteDatabase db = null;
        Cursor cursor = null;

        synchronized (this){
            String query;
            List<String> listData = null;

            CLOG.debug("selectInvDtList, orgCode:" + orgCode);

            try{
                db = m_SQLiteOpenHelper.getReadableDatabase();

                query = "SELECT inv_dt FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? GROUP BY inv_dt ORDER BY inv_dt ASC";

                if(!consideredFamily){
                    query = "SELECT T1.inv_dt FROM SBPP_CNTNT_MAIN T1 INNER JOIN SBPP_CNTNT" +
                            " T2 ON T1.cntnt_key = T2.cntnt_key WHERE T2.org_subcode" +
                            " = ? GROUP BY T1.inv_dt ORDER BY T1.inv_dt ASC";
                }

                CLOG.debug("selectInvDtList, query:" + query);

                cursor = db.rawQuery(query, new String[]{orgCode});

                // The list is only created once a row exists, so no match returns null rather than
                // an empty list.
                if(cursor.moveToFirst()){
                    listData = new ArrayList<>();

                    do{
                        listData.add(cursor.getString(0));
                    }while(cursor.moveToNext());
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }finally {
                if(cursor != null){
                    cursor.close();
                }

                if(db != null){
                    db.close();
                }
            }

            return listData;
        }
    }

    /**
     * Only the first row is used. With the parent code, only sbpp_type 'F' rows qualify. With a
     * sub code, only rows with a non-empty file_url qualify. Either way the newest by
     * download_dt||seq_num wins.
     */
    public MainSingleBillCardDTO selectSBBillCardData(String orgCode, String invDt, boolean bParOrgCode){
        SQLiteDatabase db = null;
        Cursor cursor = null;

        synchronized (this) {
            String query;

            CLOG.debug("selectSbBillCardData, orgCode:" + orgCode + ", invDt:" + invDt + ", isParOrgCode:" + bParOrgCode);

            try {
                db = m_SQLiteOpenHelper.getReadableDatabase();

                /**
                 * SBBILL 데이터 목록 중 문서정보 테이블과 조인하여 데이터가 존재하는 값들만 목록에 포함된다.
                 * 각 item 들의 file_url 값이 정상이고, 해당 item 들의 가장 최근 데이터만 취한다.
                 */

                query = "SELECT * FROM SBPP_CNTNT_MAIN T1 LEFT OUTER JOIN SBPP_CNTNT" +
                        " T2 ON T1.cntnt_key = T2.cntnt_key WHERE T1.par_org_code" +
                        " = ? AND T1.inv_dt = ? AND T1.sbpp_type = 'F' ORDER BY T1.download_dt||T1.seq_num DESC";

                // The sort key is text, so seq_num width matters. With equal download_dt, seq_num
                // "9" sorts above "10" because '9' > '1'.
                if(!bParOrgCode){
                    query = "SELECT * FROM SBPP_CNTNT_MAIN T1 INNER JOIN SBPP_CNTNT" +
                            " T2 ON T1.cntnt_key = T2.cntnt_key WHERE T2.org_subcode" +
                            " = ? AND T1.inv_dt = ? AND LENGTH(T2.file_url)" + " > 0" + " ORDER BY T1.download_dt||T1.seq_num DESC";
                }

                CLOG.debug("selectSbBillCardData, query:" + query);

                cursor = db.rawQuery(query, new String[]{orgCode, invDt});

                if(cursor.moveToFirst()) {

                    MainSingleBillCardDTO billCardDTO = new MainSingleBillCardDTO();

                    // getColumnIndex returns -1 for a missing column, and getString(-1) throws.
                    // The catch then turns any absent column into a null result for the whole
                    // method.
                    billCardDTO.setOrgCode(cursor.getString(cursor.getColumnIndex("par_org_code")));
                    // This value is overwritten below by par_org_name.
                    billCardDTO.setOrgName(cursor.getString(cursor.getColumnIndex("org_name")));
                    billCardDTO.setSvcMgmtNum(cursor.getString(cursor.getColumnIndex("svc_mgmt_num")));
                    billCardDTO.setGbCd(cursor.getString(cursor.getColumnIndex("gb_cd")));
                    billCardDTO.setInvDt(cursor.getString(cursor.getColumnIndex("inv_dt")));
                    billCardDTO.setSvcType(cursor.getString(cursor.getColumnIndex("svc_type")));
                    billCardDTO.setAcntNum(cursor.getString(cursor.getColumnIndex("acnt_num")));
                    billCardDTO.setMdn(cursor.getString(cursor.getColumnIndex("mdn")));
                    billCardDTO.setRepSvcNum(cursor.getString(cursor.getColumnIndex("rep_svc_num")));
                    billCardDTO.setMaskSvcNum(cursor.getString(cursor.getColumnIndex("mask_svc_num")));
                    billCardDTO.setPayMthd(cursor.getString(cursor.getColumnIndex("pay_mthd")));
                    billCardDTO.setPayBank(cursor.getString(cursor.getColumnIndex("pay_bank")));
                    billCardDTO.setPayAmt(cursor.getString(cursor.getColumnIndex("pay_amt")));
                    billCardDTO.setPayPrd(cursor.getString(cursor.getColumnIndex("pay_prd")));
                    billCardDTO.setPayDateInfo(cursor.getString(cursor.getColumnIndex("pay_date_info")));
                    billCardDTO.setMsgText1(cursor.getString(cursor.getColumnIndex("msg_text1")));
                    billCardDTO.setMsgText2(cursor.getString(cursor.getColumnIndex("msg_text2")));
                    billCardDTO.setMsgText3(cursor.getString(cursor.getColumnIndex("msg_text3")));
                    billCardDTO.setCustCode(cursor.getString(cursor.getColumnIndex("cntnt_code")));
                    billCardDTO.setCntntKey(cursor.getString(cursor.getColumnIndex("cntnt_key")));
                    billCardDTO.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    billCardDTO.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
                    billCardDTO.setTemplateVersion(cursor.getString(cursor.getColumnIndex("template_version")));
                    billCardDTO.setTemplateUrl(cursor.getString(cursor.getColumnIndex("template_url")));
                    billCardDTO.setTmplId(cursor.getString(cursor.getColumnIndex("tmpl_id")));

                    billCardDTO.setEncKeyType(cursor.getString(cursor.getColumnIndex("enc_key_type")));

                    billCardDTO.setBillId(cursor.getString(cursor.getColumnIndex("bill_id")));

                    billCardDTO.setSbppType(cursor.getString(cursor.getColumnIndex("sbpp_type")));

                    // Only a 'T' row shows its sub code as the org code. The parent-code query
                    // selects 'F' rows only, so this can only apply to the sub-code query.
                    if("T".equals(billCardDTO.getSbppType())) {
                        billCardDTO.setOrgCode(cursor.getString(cursor.getColumnIndex("org_subcode")));
                    }

                    billCardDTO.setDownloadDt(cursor.getString(cursor.getColumnIndex("download_dt")));
                    billCardDTO.setOrgId(cursor.getString(cursor.getColumnIndex("org_id")));
                    billCardDTO.setOrgName(cursor.getString(cursor.getColumnIndex("par_org_name")));

                    billCardDTO.setTbAddInfo(cursor.getString(cursor.getColumnIndex("tb_add_info")));
                    billCardDTO.setPayItemList(cursor.getString(cursor.getColumnIndex("pay_item_list")));
                    billCardDTO.setCustIdntNum(cursor.getString(cursor.getColumnIndex("cust_idnt_num")));
                    billCardDTO.setUseStartDate(cursor.getString(cursor.getColumnIndex("use_start_date")));
                    billCardDTO.setUseEndDate(cursor.getString(cursor.getColumnIndex("use_end_date")));
                    billCardDTO.setCustCntrNum(cursor.getString(cursor.getColumnIndex("cust_cntr_num")));

                    // 안드로이드 6.0 이상만 data encrypting 사용
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Values that are not marked as encrypted are kept as stored. Below
                        // Android 6.0 the stored value is returned without any decryption attempt.
                        if (KeyStoreHelper.isEncryptedTbAddInfo(billCardDTO.getTbAddInfo())) {
                            String decryptedTbAddInfo = KeyStoreHelper.decryptTbAddInfoString(billCardDTO.getTbAddInfo());
                            billCardDTO.setTbAddInfo(decryptedTbAddInfo);
                        }
                    }

                    // The finally block still closes the cursor and database before this value
                    // reaches the caller.
                    return billCardDTO;
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(cursor != null) {
                    cursor.close();
                }
                if(db != null) {
                    db.close();
                }
            }
        }
        // Reached when no row matched or the query failed.
        return null;
    }

    /**
     * Returns the newest row by inv_dt || download_dt for an org code with a non-empty acnt_num.
     * With bsFamily false no family filter is applied, so family rows are included as well. No
     * match or an error returns null.
     */
    public SB_Data.CntntMainDao selectLastTbBillInfo(String orgCode, boolean bsFamily){
        SQLiteDatabase db = null;
        Cursor cursor = null;

        synchronized (this) {
            String query = "";
            SB_Data.CntntMainDao data = null;

            CLOG.debug("selectLastTbBillInfo");

            try {
                db = m_SQLiteOpenHelper.getReadableDatabase();

                // Unlike the bill card queries, this reads SBPP_CNTNT_MAIN alone, so every column
                // read below must exist in that table.
                query =
                        "SELECT * FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? AND LENGTH(acnt_num) > 0" +
                                (bsFamily ? " AND (gb_cd IN ('8', '9') OR fmly_yn = 'Y')" : "") +
                        " ORDER BY inv_dt || download_dt DESC";

                CLOG.debug("selectLastTbBillInfo, query:" + query);


                cursor = db.rawQuery(query, new String[]{orgCode});

                if(cursor.moveToFirst()) {
                    data = new SB_Data.CntntMainDao();
                    data.cntnt_key = cursor.getString(cursor.getColumnIndex("cntnt_key"));
                    data.pay_amt = cursor.getString(cursor.getColumnIndex("pay_amt"));
                    data.pay_bank = cursor.getString(cursor.getColumnIndex("pay_bank"));
                    data.pay_date_info = cursor.getString(cursor.getColumnIndex("pay_date_info"));
                    data.msg_text1 = cursor.getString(cursor.getColumnIndex("msg_text1"));
                    data.msg_text2 = cursor.getString(cursor.getColumnIndex("msg_text2"));
                    data.msg_text3 = cursor.getString(cursor.getColumnIndex("msg_text3"));
                    data.org_code = cursor.getString(cursor.getColumnIndex("par_org_code"));
                    data.title = cursor.getString(cursor.getColumnIndex("title"));
                    data.icon_url = cursor.getString(cursor.getColumnIndex("icon_url"));
                    data.bg_start_color = cursor.getString(cursor.getColumnIndex("bg_start_color"));
                    data.bg_end_color = cursor.getString(cursor.getColumnIndex("bg_end_color"));
                    data.download_dt = cursor.getString(cursor.getColumnIndex("download_dt"));
                    data.seq_num = cursor.getString(cursor.getColumnIndex("seq_num"));
                    data.org_id = cursor.getString(cursor.getColumnIndex("org_id"));
                    data.org_name = cursor.getString(cursor.getColumnIndex("par_org_name"));
                    data.bill_id = cursor.getString(cursor.getColumnIndex("bill_id"));
                    data.svc_mgmt_num = cursor.getString(cursor.getColumnIndex("svc_mgmt_num"));
                    data.gb_cd = cursor.getString(cursor.getColumnIndex("gb_cd"));
                    data.inv_dt = cursor.getString(cursor.getColumnIndex("inv_dt"));
                    data.svc_type = cursor.getString(cursor.getColumnIndex("svc_type"));
                    data.acnt_num = cursor.getString(cursor.getColumnIndex("acnt_num"));
                    data.mdn = cursor.getString(cursor.getColumnIndex("mdn"));
                    data.rep_svc_num = cursor.getString(cursor.getColumnIndex("rep_svc_num"));
                    data.mask_svc_num = cursor.getString(cursor.getColumnIndex("mask_svc_num"));
                    data.pay_mthd = cursor.getString(cursor.getColumnIndex("pay_mthd"));
                    data.pay_prd = cursor.getString(cursor.getColumnIndex("pay_prd"));
                    data.sbpp_type = cursor.getString(cursor.getColumnIndex("sbpp_type"));
                    data.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
                    data.extra2 = cursor.getString(cursor.getColumnIndex("extra2"));
                    data.extra3 = cursor.getString(cursor.getColumnIndex("extra3"));
                    data.extra4 = cursor.getString(cursor.getColumnIndex("extra4"));
                    data.extra5 = cursor.getString(cursor.getColumnIndex("extra5"));

                    data.tb_add_info = cursor.getString(cursor.getColumnIndex("tb_add_info"));
                    data.pay_item_list = cursor.getString(cursor.getColumnIndex("pay_item_list"));
                    data.cust_idnt_num = cursor.getString(cursor.getColumnIndex("cust_idnt_num"));
                    data.use_start_date = cursor.getString(cursor.getColumnIndex("use_start_date"));
                    data.use_end_date = cursor.getString(cursor.getColumnIndex("use_end_date"));
                    data.cust_cntr_num = cursor.getString(cursor.getColumnIndex("cust_cntr_num"));
                    data.fmly_yn = cursor.getString(cursor.getColumnIndex("fmly_yn"));

                    // 안드로이드 6.0 이상만 data encrypting 사용
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Same rule as for bill cards: only marked values are decrypted, and only
                        // on Android 6.0 and above.
                        if (KeyStoreHelper.isEncryptedTbAddInfo(data.tb_add_info)) {
                            String decryptedTbAddInfo = KeyStoreHelper.decryptTbAddInfoString(data.tb_add_info);
                            data.tb_add_info = decryptedTbAddInfo;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(cursor != null) {
                    cursor.close();
                }
                if(db != null) {
                    db.close();
                }
            }

            return data;
        }
    }

}
