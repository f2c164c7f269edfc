/*
 * Copies bill rows from the ebill store (DBManager) into the SBPP content tables (SB_DBManager),
 * then edits or deletes those copies. The three insert methods load the whole bill list with
 * BillAllSelectData and keep the rows whose value, check flag and file name equal the caller's
 * arguments. They map each kept row into an SB_Data.CntntDao, and the _Main variant also builds a
 * CntntMainDao under the same key. The update and delete methods build SQL where clauses on
 * cntnt_code or cntnt_key and pass every value through escapeSql. addAllSmartbillData copies every
 * bill on a background thread through buildCntntDao. Failures are logged with CLOG and come back
 * as -1 (or 0 for the count method) instead of being thrown.
 */
package com.skt.smartbill.shared;

import android.content.Context;

import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Smartbill과 SBPP간 연동 Connector
 * Smartbill에서 사용하는 데이터를 SBPP에서 사용가능하도록 SBPP Data Model(SB_Data)로 변환
 *
 */
@SuppressWarnings("unused")
public class SmartbillLinkSBPP_DataConnector {

    /**
     * 테이블에 청구서 데이타 insert
     */
    public static long insertCntntTableFromBillListSaveData(Context context, String svc_num_ISP, String ISP_POSSIBLE_YN,
                                                         String ls_ctn_sn, String ls_skey, String ISP_PW_SEND_METHOD,
                                                         String ls_gb_cd, String ls_inv_dt, String ls_contents, String zip_passwd) {

        CLOG.info(">> insertCntntTableFromBillListSaveData()");
        CLOG.info("++ls_price  :" + ls_contents);
        CLOG.info("++ls_gb_cd:" + ls_gb_cd);
        CLOG.info("++ls_inv_dt:" + ls_inv_dt);

        // SB_DBManager is fetched through getInstance, while a new DBManager is built on every
        // call.
        SB_DBManager smartbillDBManager = SB_DBManager.getInstance(context);
        DBManager dbManager = new DBManager(context);

        // Stays -1 when no row matches or the list is empty; with several matching rows it ends
        // holding the return value of the last insert.
        long result = -1l;

        try {
            ArrayList<EbillListData> ebillLists = dbManager.BillAllSelectData();
            // An empty or null list is thrown as an exception so the catch block logs it and the
            // method returns -1.
            if (ebillLists == null || ebillLists.size() < 1)
                throw new Exception("##### 데이터가 존재하지 않습니다 #####");

            // gb_cd "0" marks a sample bill, and nothing is inserted for it. This check runs
            // inside the try after the list is loaded, so a null ls_gb_cd is caught and logged and
            // gives -1.
            if (ls_gb_cd.equals("0")) {
                CLOG.info("++ This is Sample Bill");
                return -1;
            }

            for (EbillListData ebillData : ebillLists) {
                // A row is used only when all three fields match. A null svc_num_ISP,
                // ISP_POSSIBLE_YN or ls_skey throws NullPointerException, which the catch turns
                // into -1.
                if (svc_num_ISP.equals(ebillData.getDblsvalue()) && ISP_POSSIBLE_YN.equals(ebillData.getDblscheck()) &&
                        ls_skey.equals(ebillData.getDbfilename())) {
                    SB_Data.CntntDao cntntDao = new SB_Data.CntntDao();
                    // The bill key becomes cntnt_code, and cntnt_key later copies it, so both
                    // columns hold the value the update and delete methods search by.
                    cntntDao.cntnt_code = ebillData.getDblskey();
                    cntntDao.org_code = OrgEnum.SKT.getOrgCode();
                    cntntDao.org_subcode = OrgEnum.SKT.getOrgCode();
                    cntntDao.cntnt_schd_code = "0";
                    cntntDao.seq_num = ebillData.getDbSeqNum();
                    cntntDao.cntnt_name = ebillData.getDblsvalue();
                    cntntDao.cntnt_type = CntntTypeCodeEnum.BILL.getCode();
                    cntntDao.pblsh_mth = ebillData.getDbInvdt();
                    cntntDao.amnt_pay_money = ebillData.getDbPrice();
                    // 21111231 is the exact value the pay_end_date overload of
                    // updateCntntTableFromBillListReadUpdate looks for; only rows still holding it
                    // receive a real end date.
                    cntntDao.pay_end_date = "21111231";
                    cntntDao.peroid_type = "R";
                    cntntDao.tmpl_id = "";

                    // gb_cd "2" or "10" sets req_yn to Y; "3" and every other code set N.
                    if (ls_gb_cd.equals("2") || ls_gb_cd.equals("10")) {
                        cntntDao.req_yn = "Y";
                        cntntDao.cntnt_name = ebillData.getDblsvalue();
                    } else if (ls_gb_cd.equals("3")) {
                        cntntDao.req_yn = "N";
                        cntntDao.cntnt_name = ebillData.getDblsvalue();
                    } else {
                        cntntDao.req_yn = "N";
                    }

                    cntntDao.file_url = ebillData.getDbfilename();
                    // Each row gets its own empty sub-image list and a data size of "0".
                    cntntDao.listSubImage = new ArrayList<>();
                    cntntDao.check_yn = ebillData.getDblscheck();
                    cntntDao.cntnt_data_size = "0";

                    cntntDao.cntnt_key = cntntDao.cntnt_code;
                    cntntDao.org_name = "[SKTelecom]";
                    cntntDao.enc_key_type = ebillData.getDblsencry();
                    cntntDao.gb_cd = ebillData.getDbGbCd();
                    cntntDao.svc_type = ebillData.getDblssvctype();
                    // Runs once per matching row and overwrites result each time.
                    result = smartbillDBManager.insertCntntTable(cntntDao);
                }
            }

        } catch (Exception e) {
            // If an exception comes after an insert has already succeeded, result keeps that
            // insert's value rather than -1.
            CLOG.error(e);
        }

        return result;
    }

    /**
     * 테이블에 청구서 데이타 insert: 청구서 보관함 Tab 구성반영 전용
     */
    public static long insertCntntTableFromBillListSaveData(Context context, String svc_num_ISP, String ISP_POSSIBLE_YN,
                                                         String ls_ctn_sn, String ls_skey, String ISP_PW_SEND_METHOD,
                                                         String ls_gb_cd, String ls_inv_dt, String ls_contents, String zip_passwd
                                                         , String svc_type, String orgClass) {

        CLOG.info(">> insertCntntTableFromBillListSaveData()");

        SB_DBManager smartbillDBManager = SB_DBManager.getInstance(context);
        DBManager dbManager = new DBManager(context);

        long result = -1l;

        // This check sits before the try, so a null ls_gb_cd throws NullPointerException to the
        // caller instead of being logged.
        if (ls_gb_cd.equals("0")) {
            CLOG.info("++ This is Sample Bill");
            return -1;
        }

        try {
            ArrayList<EbillListData> ebillLists = dbManager.BillAllSelectData();
            if (ebillLists == null || ebillLists.size() < 1)
                throw new Exception("##### 데이터가 존재하지 않습니다 #####");

            for (EbillListData ebillData : ebillLists) {
                if (svc_num_ISP.equals(ebillData.getDblsvalue()) && ISP_POSSIBLE_YN.equals(ebillData.getDblscheck()) &&
                        ls_skey.equals(ebillData.getDbfilename())) {
                    SB_Data.CntntDao cntntDao = new SB_Data.CntntDao();
                    cntntDao.cntnt_code = ebillData.getDblskey();
                    cntntDao.cntnt_schd_code = "0";
                    cntntDao.seq_num = ebillData.getDbSeqNum();

                    // orgClass "B" selects the SKB org code, and any other value falls back to
                    // SKT. A null orgClass throws inside the try and gives -1.
                    if(orgClass.equals("B")) {
                        cntntDao.org_code = OrgEnum.SKB.getOrgCode();
                        cntntDao.org_subcode = OrgEnum.SKB.getOrgCode();
                        cntntDao.cntnt_name = ebillData.getDblsvalue();
                    } else {
                        cntntDao.org_code = OrgEnum.SKT.getOrgCode();
                        cntntDao.org_subcode = OrgEnum.SKT.getOrgCode();
                        cntntDao.cntnt_name = ebillData.getDblsvalue();
                    }

                    cntntDao.cntnt_type = CntntTypeCodeEnum.BILL.getCode();
                    cntntDao.pblsh_mth = ebillData.getDbInvdt();
                    cntntDao.amnt_pay_money = ebillData.getDbPrice();
                    cntntDao.pay_end_date = "21111231";
                    cntntDao.peroid_type = "R";
                    cntntDao.tmpl_id = "";

                    // Only codes "2" and "10" give req_yn Y; every other code gives N.
                    if (ls_gb_cd.equals("2") || ls_gb_cd.equals("10")) {
                        cntntDao.req_yn = "Y";
                    } else {
                        cntntDao.req_yn = "N";
                    }

                    cntntDao.file_url = ebillData.getDbfilename();
                    cntntDao.listSubImage = new ArrayList<>();
                    cntntDao.check_yn = ebillData.getDblscheck();
                    cntntDao.cntnt_data_size = "0";

                    cntntDao.cntnt_key = cntntDao.cntnt_code;
                    // The bracketed label follows the same orgClass choice as the org code above,
                    // so the two always agree.
                    if(orgClass.equals("B")) {
                        cntntDao.org_name = "[SKBroadband]";
                    } else {
                        cntntDao.org_name = "[SKTelecom]";
                    }
                    cntntDao.enc_key_type = ebillData.getDblsencry();
                    cntntDao.gb_cd = ebillData.getDbGbCd();
                    // svc_type comes from the argument, not from the stored bill row.
                    cntntDao.svc_type = svc_type;
                    result = smartbillDBManager.insertCntntTable(cntntDao);
                }
            }

        } catch (Exception e) {
            CLOG.error(e);
        }

        return result;
    }

    /**
     * 테이블에 청구서 Main 데이타 insert
     */
    public static long insertCntntTableFromBillListSaveData_Main(Context context, String svc_num_ISP, String ISP_POSSIBLE_YN,
                                                          String ls_ctn_sn, String ls_skey, String ISP_PW_SEND_METHOD,
                                                          String ls_gb_cd, String ls_inv_dt, String ls_contents, String mdn,
                                                          String rep_svc_num, String mask_svc_num, String svc_type,
                                                          String orgClass, String download_dt, String acnt_num, String svc_mgmt_num
                                                          , String pay_mthd, String pay_bank, String pay_amt
                                                          , String pay_prd, String pay_date_info
                                                          , String msg_contents, String msg_text1, String msg_text2, String msg_text3
                                                          , JSONObject jsonObject) {

        CLOG.info(">> insertCntntTableFromBillListSaveData_Main() "+ls_inv_dt);
        TBLog.i("test",">> insertCntntTableFromBillListSaveData_Main() "+ls_inv_dt);

        SB_DBManager smartbillDBManager = SB_DBManager.getInstance(context);
        DBManager dbManager = new DBManager(context);

        // The sample-bill check runs before anything is read, so gb_cd "0" returns -1 without
        // touching either store.
        if (ls_gb_cd.equals("0")) {
            CLOG.info("++ This is Sample Bill");
            return -1;
        }

        long result = -1l;

        try {
            ArrayList<EbillListData> ebillLists = dbManager.BillAllSelectData();
            if (ebillLists == null || ebillLists.size() < 1)
                throw new Exception("##### 데이터가 존재하지 않습니다 #####");

            for (EbillListData ebillData : ebillLists) {
                if (svc_num_ISP.equals(ebillData.getDblsvalue()) && ISP_POSSIBLE_YN.equals(ebillData.getDblscheck()) &&
                        ls_skey.equals(ebillData.getDbfilename())) {
                    SB_Data.CntntDao cntntDao = new SB_Data.CntntDao();
                    cntntDao.cntnt_code = ebillData.getDblskey();
                    cntntDao.cntnt_schd_code = "0";
                    cntntDao.seq_num = ebillData.getDbSeqNum();

                    if(orgClass.equals("B")) {
                        cntntDao.org_code = OrgEnum.SKB.getOrgCode();
                        cntntDao.org_subcode = OrgEnum.SKB.getOrgCode();
                        cntntDao.cntnt_name = ebillData.getDblsvalue();
                    } else {
                        cntntDao.org_code = OrgEnum.SKT.getOrgCode();
                        cntntDao.org_subcode = OrgEnum.SKT.getOrgCode();
                        cntntDao.cntnt_name = ebillData.getDblsvalue();
                    }

                    cntntDao.cntnt_type = CntntTypeCodeEnum.BILL.getCode();
                    cntntDao.pblsh_mth = ebillData.getDbInvdt();
                    cntntDao.amnt_pay_money = ebillData.getDbPrice();
                    cntntDao.pay_end_date = "21111231";
                    cntntDao.peroid_type = "R";
                    cntntDao.tmpl_id = "";

                    if (ls_gb_cd.equals("2") || ls_gb_cd.equals("10")) {
                        cntntDao.req_yn = "Y";
                    } else {
                        cntntDao.req_yn = "N";
                    }

                    cntntDao.file_url = ebillData.getDbfilename();
                    cntntDao.listSubImage = new ArrayList<>();
                    cntntDao.check_yn = ebillData.getDblscheck();
                    cntntDao.cntnt_data_size = "0";

                    cntntDao.cntnt_key = cntntDao.cntnt_code;
                    // The label comes from OrgEnum.getOrgName rather than a fixed bracketed
                    // string.
                    if(orgClass.equals("B")) {
                        cntntDao.org_name = OrgEnum.SKB.getOrgName();
                    } else {
                        cntntDao.org_name = OrgEnum.SKT.getOrgName();
                    }
                    cntntDao.enc_key_type = ebillData.getDblsencry();
                    cntntDao.gb_cd = ebillData.getDbGbCd();
                    cntntDao.svc_type = svc_type;
                    // The content row is inserted first; the main row below reuses its org_code
                    // and org_name.
                    result = smartbillDBManager.insertCntntTable(cntntDao);

                    SB_Data.CntntMainDao cntntMainDao = new SB_Data.CntntMainDao();
                    // Keyed by the same bill key as cntntDao.cntnt_key, so
                    // deleteCntntTableFromBillDeleteData's cntnt_key clause removes this row
                    // together with the content row.
                    cntntMainDao.cntnt_key = ebillData.getDblskey();
                    cntntMainDao.pay_amt = pay_amt;
                    cntntMainDao.pay_bank = pay_bank;
                    cntntMainDao.pay_date_info = pay_date_info;
                    cntntMainDao.msg_text1 = msg_text1;
                    cntntMainDao.msg_text2 = msg_text2;
                    cntntMainDao.msg_text3 = msg_text3;
                    cntntMainDao.svc_mgmt_num = svc_mgmt_num;
                    // gb_cd and inv_dt come from the caller's arguments, not from the stored row.
                    cntntMainDao.gb_cd = ls_gb_cd;
                    cntntMainDao.inv_dt = ls_inv_dt;
                    cntntMainDao.svc_type = svc_type;
                    cntntMainDao.acnt_num = acnt_num;
                    cntntMainDao.mdn = mdn;
                    cntntMainDao.rep_svc_num = rep_svc_num;
                    cntntMainDao.mask_svc_num = mask_svc_num;
                    cntntMainDao.pay_mthd = pay_mthd;
                    cntntMainDao.pay_prd = pay_prd;
                    cntntMainDao.org_code = cntntDao.org_code;
                    cntntMainDao.title = ebillData.getDblsvalue();
                    cntntMainDao.download_dt = download_dt;
                    cntntMainDao.org_name = cntntDao.org_name;
                    // The whole JSON object is stored as text in tb_add_info. fmly_yn is read from
                    // the nested "aebill" object with optString, which gives an empty string when
                    // the key is absent. When jsonObject is null, both fields are left unset.
                    if(jsonObject != null) {
                        cntntMainDao.tb_add_info = jsonObject.toString();
                        JSONObject aebillJsonObject = jsonObject.optJSONObject("aebill");
                        if(aebillJsonObject != null)
                            cntntMainDao.fmly_yn = aebillJsonObject.optString("FMLY_YN");
                    }
                    // A negative return from the main insert forces result to -1 even though the
                    // content row was already inserted and stays in the table.
                    if(smartbillDBManager.insertCntntMainTable(cntntMainDao) < 0l)
                        result = -1l;
                }
            }

        } catch (Exception e) {
            CLOG.error(e);
        }

        return result;
    }

    /**
     * 테이블에 청구서 번호와 일치하는 데이타 수신프로세스 진행여부 Auto 수정
     *
     * @param cntnt_code(청구서 번호), check_yn(수신프로세스 진행여부), amnt_pay_money(결제금액, 월정액상품 관련 내용 반영된 결제금액)
     */
    public static long updateCntntTableFromBillListReadUpdate(Context context, String cntnt_code, String check_yn, String amnt_pay_money) {
        CLOG.info(">> updateCntntTableFromBillListReadUpdate()");

        SB_DBManager smartbillDBManager = SB_DBManager.getInstance(context);
        long result = -1l;

        try {
            // The code is placed in a quoted literal through escapeSql, so a single quote in it
            // does not end the string early.
            List<SB_Data.CntntDao> cntntDaos =
                    smartbillDBManager.selectCntntTable("cntnt_code = '" + escapeSql(cntnt_code) + "'", null);
            if (cntntDaos == null || cntntDaos.size() < 1)
                throw new Exception("##### 데이터가 존재하지 않습니다 #####");

            for (SB_Data.CntntDao cntntDao : cntntDaos) {
                // The loop stops at the first row whose code matches ignoring case, so
                // updateCntntTable is called at most once. A null cntnt_code throws here once rows
                // exist, and the method returns -1.
                if (cntnt_code.equalsIgnoreCase(cntntDao.cntnt_code)) {
                    cntntDao.check_yn = check_yn;
                    // amnt_pay_money is replaced outright with the caller's string; no arithmetic
                    // is done here.
                    cntntDao.amnt_pay_money = amnt_pay_money;
                    result = smartbillDBManager.updateCntntTable(cntntDao, "cntnt_code = '" + escapeSql(cntnt_code) + "'");
                    break;
                }
            }
        } catch (Exception e) {
            CLOG.error(e);
        }

        return result;
    }

    /**
     * 테이블에 청구서 번호와 일치하는 데이타 빌 데이터 정보 수정 - [NFC사용 유무, 로그인 내외사 사용유무]
     *
     * @param cntnt_code(청구서 번호), bill_data(결제금액, NFC사용 유무, 로그인 내외사 사용정보)
     */
    public static long updateCntntTableFromBillList(Context context, String cntnt_code, String bill_data) {
        CLOG.info(">> updateCntntTableFromBillList()");

        SB_DBManager smartbillDBManager = SB_DBManager.getInstance(context);
        long result = -1l;

        try {
            List<SB_Data.CntntDao> cntntDaos =
                    smartbillDBManager.selectCntntTable("cntnt_code = '" + escapeSql(cntnt_code) + "'", null);
            if (cntntDaos == null || cntntDaos.size() < 1)
                throw new Exception("##### 데이터가 존재하지 않습니다 #####");

            for (SB_Data.CntntDao cntntDao : cntntDaos) {
                if (cntnt_code.equalsIgnoreCase(cntntDao.cntnt_code)) {
                    // bill_data is overwritten as a whole, so the caller must pass every part of
                    // it, not only the part that changed.
                    cntntDao.bill_data = bill_data;
                    result = smartbillDBManager.updateCntntTable(cntntDao, "cntnt_code = '" + escapeSql(cntnt_code) + "'");
                    break;
                }
            }
        } catch (Exception e) {
            CLOG.error(e);
        }

        return result;
    }

    /**
     * 테이블에 청구서번호와 일치하는 낙장불입을 위한 데이타 수신프로세스 진행여부 Auto 수정
     *
     * @param cntnt_code(청구서 번호), pay_end_date(결제 종료일시)
     */
    public static long updateCntntTableFromBillListReadUpdate(Context context, String cntnt_code, String pay_end_date) {
        CLOG.info(">> updateCntntTableFromBillListReadUpdate()");

        // Null arguments return -1 before the database is opened, so escapeSql never turns them
        // into the text "null".
        if (cntnt_code == null || pay_end_date == null)
            return -1;

        SB_DBManager smartbillDBManager = SB_DBManager.getInstance(context);
        long result = -1l;

        try {
            List<SB_Data.CntntDao> cntntDaos =
                    smartbillDBManager.selectCntntTable("cntnt_code = '" + escapeSql(cntnt_code) + "'", null);
            if (cntntDaos == null || cntntDaos.size() < 1)
                throw new Exception("##### 데이터가 존재하지 않습니다 #####");

            for (SB_Data.CntntDao cntntDao : cntntDaos) {
                // Only a row still holding 21111231 is changed, so once a real end date is
                // written, later calls leave it alone and return -1.
                if (cntnt_code.equalsIgnoreCase(cntntDao.cntnt_code) && "21111231".equalsIgnoreCase(cntntDao.pay_end_date)) {
                    cntntDao.pay_end_date = pay_end_date;
                    result = smartbillDBManager.updateCntntTable(cntntDao, "cntnt_code = '" + escapeSql(cntnt_code) + "'");
                    break;
                }
            }
        } catch (Exception e) {
            CLOG.error(e);
        }

        return result;
    }

    /**
     * 청구서 전체 데이터 삭제
     */
    public static long deleteCntntTableFromBillAllDeleteData(Context context) {
        CLOG.info(">> deleteCntntTableFromBillAllDeleteData()");

        SB_DBManager smartbillDBManager = SB_DBManager.getInstance(context);
        DBManager dbManager = new DBManager(context);
        long result = -1l;

        try {
            ArrayList<EbillListData> ebillLists = dbManager.BillAllSelectData();
            if (ebillLists == null || ebillLists.size() < 1)
                throw new Exception("##### 데이터가 존재하지 않습니다 #####");

            // Joins one clause per bill with " OR ". For keys A and B the string becomes
            // "cntnt_code = 'A' OR cntnt_code = 'B' OR ", and the substring call drops the
            // trailing four characters " OR ". The empty-list check above keeps that length from
            // going negative.
            String whereClause = "";
            for (EbillListData ebillData : ebillLists) {
                whereClause += "cntnt_code = '" + escapeSql(ebillData.getDblskey()) + "' OR ";
            }
            // Only content rows are deleted here; matching main-table rows are left in place.
            result = smartbillDBManager.deleteCntntTable(whereClause.substring(0, whereClause.length() - 4));

        } catch (Exception e) {
            CLOG.error(e);
        }

        return result;
    }

    /**
     * 테이블에서 청구서번호와 일치하는 데이타 삭제
     *
     * @param cntnt_code(청구서 번호)
     */
    public static long deleteCntntTableFromBillDeleteData(Context context, String cntnt_code) {
        CLOG.info(">> deleteCntntTableFromBillDeleteData()");

        SB_DBManager smartbillDBManager = SB_DBManager.getInstance(context);
        long result = -1l;

        try {
            // Runs in its own try, so a failure here still lets the main-table delete below run.
            String whereClause = "cntnt_code = '" + escapeSql(cntnt_code) + "'";
            result = smartbillDBManager.deleteCntntTable(whereClause);
        } catch (Exception e) {
            CLOG.error(e);
        }

        try {
            String whereClause = "cntnt_key = '" + escapeSql(cntnt_code) + "'";
            // Main-table rows are matched on cntnt_key, which the insert methods set to the same
            // bill key. Only a return of exactly -1 overrides the first delete's result.
            if(smartbillDBManager.deleteCntntMainTable(whereClause) == -1l)
                result = -1l;
        } catch (Exception e) {
            CLOG.error(e);
        }

        return result;
    }

    /**
     * SQL 문자열 리터럴에 넣을 값의 작은따옴표 이스케이프
     */
    private static String escapeSql(String value) {
        // String.valueOf turns null into the four letters "null", so the clause compares against
        // that text instead of throwing. Each single quote is doubled, so O'Neil becomes O''Neil
        // inside the SQL literal.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Maps one bill row with no caller arguments. The organisation comes from the row's own
     * getDblscocl value, and each field read from the row is null-checked before use.
     */
    private static SB_Data.CntntDao buildCntntDao(EbillListData ebillData) {
        SB_Data.CntntDao cntntDao = new SB_Data.CntntDao();
        cntntDao.cntnt_code = ebillData.getDblskey();
        cntntDao.cntnt_schd_code = "0";
        cntntDao.seq_num = ebillData.getDbSeqNum();

        // "B" selects SKB; null or any other value falls back to SKT.
        if(ebillData.getDblscocl() != null && ebillData.getDblscocl().equals("B")) {
            cntntDao.org_code = OrgEnum.SKB.getOrgCode();
            cntntDao.org_subcode = OrgEnum.SKB.getOrgCode();
            cntntDao.cntnt_name = ebillData.getDblsvalue();
        } else {
            cntntDao.org_code = OrgEnum.SKT.getOrgCode();
            cntntDao.org_subcode = OrgEnum.SKT.getOrgCode();
            cntntDao.cntnt_name = ebillData.getDblsvalue();
        }

        cntntDao.cntnt_type = CntntTypeCodeEnum.BILL.getCode();
        cntntDao.pblsh_mth = ebillData.getDbInvdt();
        cntntDao.amnt_pay_money = ebillData.getDbPrice();
        cntntDao.pay_end_date = "21111231";
        cntntDao.peroid_type = "R";
        cntntDao.tmpl_id = "";

        // reg_data is only set when inv_dt is exactly six characters long, and otherwise keeps its
        // default. For code "1", the int 14 is appended as text, so a six-character value gains
        // "14" and becomes eight characters long.
        if (ebillData.getDbGbCd() != null && ebillData.getDbGbCd().equals("1")) {
            if (ebillData.getDbInvdt() != null && ebillData.getDbInvdt().length() == 6) {
                cntntDao.reg_data = ebillData.getDbInvdt() + 14;
            }
            cntntDao.req_yn = "N";
        }
        else if (ebillData.getDbGbCd() != null && (ebillData.getDbGbCd().equals("2") || ebillData.getDbGbCd().equals("10"))) {
            if (ebillData.getDbInvdt() != null && ebillData.getDbInvdt().length() == 6) {
                // Codes "2" and "10" take reg_data from SB_Util.getCurrnetDate and are the only
                // codes that get req_yn Y.
                cntntDao.reg_data = SB_Util.getCurrnetDate();
            }
            cntntDao.req_yn = "Y";
        }
        else if (ebillData.getDbGbCd() != null && ebillData.getDbGbCd().equals("3")) {
            if (ebillData.getDbInvdt() != null && ebillData.getDbInvdt().length() == 6) {
                // Code "3" also uses the current date, but with req_yn N.
                cntntDao.reg_data = SB_Util.getCurrnetDate();
            }
            cntntDao.req_yn = "N";
        }
        else if (ebillData.getDbGbCd() != null && ebillData.getDbGbCd().equals("4")) {
            if (ebillData.getDbInvdt() != null && ebillData.getDbInvdt().length() == 6) {
                // Code "4" appends "01" to the six-character inv_dt and adds a suffix to the name
                // after the org-based name is set.
                cntntDao.reg_data = ebillData.getDbInvdt() + "01";
            }
            cntntDao.req_yn = "N";
            cntntDao.cntnt_name = cntntDao.cntnt_name + " 미납 안내문 ";
        }
        else if (ebillData.getDbGbCd() != null && ebillData.getDbGbCd().equals("5")) {
            if (ebillData.getDbInvdt() != null && ebillData.getDbInvdt().length() == 6) {
                // Code "5" appends 14 the same way code "1" does.
                cntntDao.reg_data = ebillData.getDbInvdt() + 14;
            }
            cntntDao.req_yn = "N";
        }
        else if (ebillData.getDbGbCd() != null && ebillData.getDbGbCd().equals("5")) {
            if (ebillData.getDbInvdt() != null && ebillData.getDbInvdt().length() == 6) {
                cntntDao.reg_data = ebillData.getDbInvdt() + 14;
            }
            cntntDao.req_yn = "N";
        }
        else {
            // Null or any other code leaves reg_data unset and gives req_yn N.
            cntntDao.req_yn = "N";
        }

        cntntDao.file_url = ebillData.getDbfilename();
        cntntDao.listSubImage = new ArrayList<>();
        cntntDao.check_yn = ebillData.getDblscheck();
        cntntDao.cntnt_data_size = "0";

        cntntDao.cntnt_key = cntntDao.cntnt_code;
        if(ebillData.getDblscocl() != null && ebillData.getDblscocl().equals("B")) {
            cntntDao.org_name = "[SKBroadband]";
        } else {
            cntntDao.org_name = "[SKTelecom]";
        }
        // When the row has no encryption type, enc_key_type keeps the CntntDao default.
        if(ebillData.getDblsencry() != null)
            cntntDao.enc_key_type = ebillData.getDblsencry();
        cntntDao.gb_cd = ebillData.getDbGbCd();
        cntntDao.svc_type = ebillData.getDblssvctype();
        return cntntDao;
    }

    /**
     * 청구서 전체 데이터 -> SBPP DB 복사
     */
    public static void addAllSmartbillData(final Context context) {
        CLOG.info(">> addAllSmartbillData()");

        // The copy runs on a new thread, so the method returns before any row is written and gives
        // callers no completion signal or result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SB_DBManager smartbillDBManager = SB_DBManager.getInstance(context);
                DBManager dbManager = new DBManager(context);

                try {
                    // Reads through BillAllSelectDataSbpp, not the BillAllSelectData used by the
                    // single-bill inserts.
                    ArrayList<EbillListData> ebillLists = dbManager.BillAllSelectDataSbpp();
                    if (ebillLists == null || ebillLists.size() < 1)
                        throw new Exception("##### 데이터가 존재하지 않습니다 #####");

                    for (EbillListData ebillData : ebillLists) {
                        // A null gb_cd throws here, and the catch below ends the whole copy, so
                        // later bills are skipped.
                        if (ebillData.getDbGbCd().equals("0")) {
                            CLOG.info("++ This is Sample Bill");
                            continue;
                        }

                        SB_Data.CntntDao cntntDao = buildCntntDao(ebillData);

                        if(cntntDao != null) {
                            // The insert result is ignored; the main row is built next even if
                            // this insert did not succeed.
                            smartbillDBManager.insertCntntTable(cntntDao);

                            SB_Data.CntntMainDao cntntMainDao = new SB_Data.CntntMainDao();
                            cntntMainDao.cntnt_key = cntntDao.cntnt_key;
                            // pay_date_info takes pay_end_date, which buildCntntDao always sets to
                            // 21111231.
                            cntntMainDao.pay_date_info = cntntDao.pay_end_date;
                            cntntMainDao.gb_cd = cntntDao.gb_cd;
                            cntntMainDao.inv_dt = cntntDao.pblsh_mth;
                            cntntMainDao.svc_type = cntntDao.svc_type;
                            cntntMainDao.pay_mthd = cntntDao.pay_mthd;
                            cntntMainDao.org_code = cntntDao.org_code;
                            cntntMainDao.title = cntntDao.cntnt_name;
                            // download_dt is the publish month with "99999999" appended; for a
                            // six-character month the result is fourteen characters.
                            cntntMainDao.download_dt = cntntDao.pblsh_mth + "99999999";
                            cntntMainDao.org_name = cntntDao.org_name;
                            // The main row goes through insertCntntMainTableIfNotHas instead of
                            // insertCntntMainTable.
                            smartbillDBManager.insertCntntMainTableIfNotHas(cntntMainDao);
                        }
                    }
                } catch (Exception e) {
                    CLOG.error(e);
                }
            }
        }).start();
    }

    /**
     * 테이블에 청구서 관련 데이타 삭제
     */
    public static int selecctCntntTableFromBillList(Context context, String start_date, String end_date, String org_code) {
        // Finds content rows for org_code whose reg_date lies in the range, deletes each one's
        // bill from the ebill store through BillDeleteData, and returns how many of those deletes
        // reported success.
        CLOG.info(">> selecctCntntTableFromBillList()");
        CLOG.info(">> param orgCode :" + org_code);
        CLOG.info(">> param date :" + start_date);
        CLOG.info(">> param date :" + end_date);

        DBManager dbManager = new DBManager(context);
        SB_DBManager smartbillDBManager = SB_DBManager.getInstance(context);
        ArrayList targetList = new ArrayList();
        int selectCount = 0;

        try {
            //구분
            List<SB_Data.CntntDao> cntntDaos =
                    smartbillDBManager.selectCntntTable("org_code = '" + escapeSql(org_code) + "'", null);

            // An org with no content rows throws, which the catch logs, and the method returns 0.
            if (cntntDaos == null || cntntDaos.size() < 1)
                throw new Exception("Data is null");

            //기간
            List<SB_Data.CntntDao> cntntDaos2 = new ArrayList<SB_Data.CntntDao>();
            for (SB_Data.CntntDao cntntDao : cntntDaos) {
                // The range check is inclusive at both ends, and each bound goes through SQLite's
                // Datetime function. The results come back ordered by reg_date DESC.
                String whereClause = "cntnt_type = '" + CntntTypeCodeEnum.BILL.getCode() + "' AND " +
                        "org_code = '" + escapeSql(org_code) + "' AND (reg_date >= Datetime('" + escapeSql(start_date)
                        + "') AND reg_date <= Datetime('" + escapeSql(end_date) + "'))";
                CLOG.info(">> whereRegDate :" + whereClause);
                // The clause does not use the loop variable, so each pass runs the same query, and
                // cntntDaos2 ends as that query's result.
                cntntDaos2 = smartbillDBManager.selectCntntTable(whereClause, "reg_date DESC");
            }

            // A null result gives 0 with nothing deleted.
            if(cntntDaos2 == null)
                return 0;

            for(int i = 0; i < cntntDaos2.size(); i++) {
                targetList.add(cntntDaos2.get(i).cntnt_code);
                // 청구서 삭제 후 성공 건수 집계
                boolean resultTB = dbManager.BillDeleteData(cntntDaos2.get(i).cntnt_code);
                CLOG.info(">> resultTB:" + resultTB);
                if(resultTB) {
                    selectCount++;
                }
            }

        } catch (Exception e) {
            CLOG.error(e);
        }

        // An exception in the middle of the loop leaves the count of deletes that succeeded before
        // it.
        return selectCount;
    }

}
