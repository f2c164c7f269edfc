package com.skt.smartbill.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.KeyStoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * All public methods synchronize on this instance, so the existence check and the write inside
 * insertCntntMainTable cannot interleave with other calls on the same manager.
 */
public class SB_DBManager extends SQLExcutor implements ISBDatabase {

    // SBPP_CNTNT_MAIN 데이터 조회
    public synchronized List<SB_Data.CntntMainDao> selectCntntMainTable(String whereClause, String orderBy) {

        Cursor cursor = null;
        List<SB_Data.CntntMainDao> listDao = null;

        try
        {
            cursor = super.SELECT("SBPP_CNTNT_MAIN", null, whereClause, orderBy, true);
            // Throwing here skips list creation, which is why callers must treat null as "no
            // rows".
            if(cursor == null || cursor.moveToFirst() == false) {
                throw new Exception("##### 조회된 데이터가 없습니다 #####");
            }

            listDao = new ArrayList<>();

            do {
                SB_Data.CntntMainDao mainDao = new SB_Data.CntntMainDao();
                mainDao.cntnt_key         = cursor.getString(cursor.getColumnIndex("cntnt_key"));
                mainDao.pay_amt           = cursor.getString(cursor.getColumnIndex("pay_amt"));
                mainDao.pay_bank          = cursor.getString(cursor.getColumnIndex("pay_bank"));
                mainDao.pay_date_info     = cursor.getString(cursor.getColumnIndex("pay_date_info"));
                mainDao.msg_text1         = cursor.getString(cursor.getColumnIndex("msg_text1"));
                mainDao.msg_text2         = cursor.getString(cursor.getColumnIndex("msg_text2"));
                mainDao.msg_text3         = cursor.getString(cursor.getColumnIndex("msg_text3"));
                mainDao.org_code          = cursor.getString(cursor.getColumnIndex("par_org_code"));
                mainDao.title             = cursor.getString(cursor.getColumnIndex("title"));
                mainDao.icon_url          = cursor.getString(cursor.getColumnIndex("icon_url"));
                mainDao.bg_start_color    = cursor.getString(cursor.getColumnIndex("bg_start_color"));
                mainDao.bg_end_color      = cursor.getString(cursor.getColumnIndex("bg_end_color"));
                mainDao.download_dt       = cursor.getString(cursor.getColumnIndex("download_dt"));
                mainDao.seq_num           = cursor.getString(cursor.getColumnIndex("seq_num"));
                mainDao.org_id            = cursor.getString(cursor.getColumnIndex("org_id"));
                mainDao.org_name          = cursor.getString(cursor.getColumnIndex("par_org_name"));
                mainDao.bill_id           = cursor.getString(cursor.getColumnIndex("bill_id"));
                mainDao.svc_mgmt_num      = cursor.getString(cursor.getColumnIndex("svc_mgmt_num"));
                mainDao.gb_cd             = cursor.getString(cursor.getColumnIndex("gb_cd"));
                mainDao.inv_dt            = cursor.getString(cursor.getColumnIndex("inv_dt"));
                mainDao.svc_type          = cursor.getString(cursor.getColumnIndex("svc_type"));
                mainDao.acnt_num          = cursor.getString(cursor.getColumnIndex("acnt_num"));
                mainDao.mdn               = cursor.getString(cursor.getColumnIndex("mdn"));
                mainDao.rep_svc_num       = cursor.getString(cursor.getColumnIndex("rep_svc_num"));
                mainDao.mask_svc_num      = cursor.getString(cursor.getColumnIndex("mask_svc_num"));
                mainDao.pay_mthd          = cursor.getString(cursor.getColumnIndex("pay_mthd"));
                mainDao.pay_prd           = cursor.getString(cursor.getColumnIndex("pay_prd"));
                mainDao.sbpp_type         = cursor.getString(cursor.getColumnIndex("sbpp_type"));
                mainDao.extra1            = cursor.getString(cursor.getColumnIndex("extra1"));
                mainDao.extra2            = cursor.getString(cursor.getColumnIndex("extra2"));
                mainDao.extra3            = cursor.getString(cursor.getColumnIndex("extra3"));
                mainDao.extra4            = cursor.getString(cursor.getColumnIndex("extra4"));
                mainDao.extra5            = cursor.getString(cursor.getColumnIndex("extra5"));
                mainDao.tb_add_info       = cursor.getString(cursor.getColumnIndex("tb_add_info"));
                mainDao.pay_item_list     = cursor.getString(cursor.getColumnIndex("pay_item_list"));
                mainDao.cust_idnt_num     = cursor.getString(cursor.getColumnIndex("cust_idnt_num"));
                mainDao.use_start_date    = cursor.getString(cursor.getColumnIndex("use_start_date"));
                mainDao.use_end_date      = cursor.getString(cursor.getColumnIndex("use_end_date"));
                mainDao.cust_cntr_num     = cursor.getString(cursor.getColumnIndex("cust_cntr_num"));
                mainDao.fmly_yn           = cursor.getString(cursor.getColumnIndex("fmly_yn"));

                // tb_add_info may be stored either encrypted or plain (see insertCntntMainTable),
                // so it is only decrypted when it is recognised as encrypted. Below M it is
                // returned exactly as stored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(KeyStoreHelper.isEncryptedTbAddInfo(mainDao.tb_add_info)) {
                        mainDao.tb_add_info = KeyStoreHelper.decryptTbAddInfoString(mainDao.tb_add_info);
                    }
                }

                listDao.add(mainDao);
            } while (cursor.moveToNext());
        }
        catch (Exception e) {
            // no rows or a read error: return whatever was read so far
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return listDao;
    }

    // SBPP_CNTNT_MAIN 데이터 존재 유무 체크
    public synchronized int selectCntntMainTableCount(String whereClause) {

        Cursor cursor = null;
        int nCount = 0;

        try
        {
            cursor = super.SELECT("SBPP_CNTNT_MAIN", null, whereClause, null, true);
            // moveToFirst only tests for emptiness; getCount below still counts every row of the
            // cursor.
            if(cursor == null || cursor.moveToFirst() == false) {
                throw new Exception("##### 조회된 데이터가 없습니다 #####");
            }

            nCount = cursor.getCount();
        }
        catch (Exception e) {
            // no rows or a read error: count stays 0
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return nCount;
    }

    // SBPP_CNTNT_MAIN INSERT
    public synchronized long insertCntntMainTable(SB_Data.CntntMainDao cntntMainDao) {

        CLOG.debug("insertCntntMainTable, orgName:" + cntntMainDao.org_name +
            ", cntntKey:" + cntntMainDao.cntnt_key);

        long lReturn = -1;

        try {

            ContentValues cv = new ContentValues();
            cv.put("cntnt_key",        cntntMainDao.cntnt_key);
            cv.put("pay_amt",          cntntMainDao.pay_amt);
            cv.put("pay_bank",         cntntMainDao.pay_bank);
            cv.put("pay_date_info",    cntntMainDao.pay_date_info);
            cv.put("msg_text1",        cntntMainDao.msg_text1);        // 항목1~3
            cv.put("msg_text2",        cntntMainDao.msg_text2);
            cv.put("msg_text3",        cntntMainDao.msg_text3);
            cv.put("par_org_code",     cntntMainDao.org_code);         // 조직코드
            cv.put("title",            cntntMainDao.title);            // 제목
            cv.put("icon_url",         cntntMainDao.icon_url);         // 아이콘URL
            cv.put("bg_start_color",   cntntMainDao.bg_start_color);   // From Color
            cv.put("bg_end_color",     cntntMainDao.bg_end_color);     // End Color
            cv.put("download_dt",      cntntMainDao.download_dt);
            cv.put("seq_num",          cntntMainDao.seq_num);
            cv.put("bill_id",          cntntMainDao.bill_id);          //청구서ID(청구서ID)
            cv.put("sbpp_type",        cntntMainDao.sbpp_type);        //SBPPTYPE
            cv.put("org_id",           cntntMainDao.org_id);           //조직ID(조직ID)
            cv.put("par_org_name",     cntntMainDao.org_name);         //조직ID(조직이름)
            cv.put("svc_mgmt_num",     cntntMainDao.svc_mgmt_num);     //서비스관리(서비스관리번호)
            cv.put("gb_cd",            cntntMainDao.gb_cd);            //구분코드(구분코드)
            cv.put("svc_type",         cntntMainDao.svc_type);         //서비스명(서비스명)
            cv.put("inv_dt",           cntntMainDao.inv_dt);           //청구일자(청구일자)
            cv.put("acnt_num",         cntntMainDao.acnt_num);         //계정번호(계정번호)
            cv.put("mdn",              cntntMainDao.mdn);              //전화번호(전화번호)
            cv.put("rep_svc_num",      cntntMainDao.rep_svc_num);      //대표번호(대표번호)
            cv.put("mask_svc_num",     cntntMainDao.mask_svc_num);
            cv.put("pay_mthd",         cntntMainDao.pay_mthd);         //결제방법(결제방법)
            cv.put("pay_prd",          cntntMainDao.pay_prd);
            cv.put("extra1",           cntntMainDao.extra1);           //예비(예비1)
            cv.put("extra2",           cntntMainDao.extra2);           //예비(예비2)
            cv.put("extra3",           cntntMainDao.extra3);           //예비(예비3)
            cv.put("extra4",           cntntMainDao.extra4);           //예비(예비4)
            cv.put("extra5",           cntntMainDao.extra5);           //예비(예비5)

            // The plain value goes in first so the column is still written when encryption is
            // unavailable (below M) or yields an empty string.
            cv.put("tb_add_info",      cntntMainDao.tb_add_info);      //추가정보

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String hashTbAddInfo = KeyStoreHelper.encryptTbAddInfoString(cntntMainDao.tb_add_info);
                if(!TextUtils.isEmpty(hashTbAddInfo)) {
                    // Overwrites the plain value put above; readers rely on isEncryptedTbAddInfo
                    // to tell the two forms apart.
                    cv.put("tb_add_info",      hashTbAddInfo);      //추가정보
                }
            }

            cv.put("pay_item_list",    cntntMainDao.pay_item_list);    //결제항목리스트
            cv.put("cust_idnt_num",    cntntMainDao.cust_idnt_num);    //고객식별번호
            cv.put("use_start_date",   cntntMainDao.use_start_date);   //청구서사용시작일자
            cv.put("use_end_date",     cntntMainDao.use_end_date);     //청구서사용종료일자
            cv.put("cust_cntr_num",    cntntMainDao.cust_cntr_num);    //고객계약번호
            cv.put("fmly_yn",          cntntMainDao.fmly_yn);          //가족여부

            // String.valueOf turns a null key into the text "null", so a null cntnt_key matches a
            // row whose key is the literal string null rather than failing.
            String whereClause = "cntnt_key = " + DatabaseUtils.sqlEscapeString(String.valueOf(cntntMainDao.cntnt_key));

            // Re-entering another synchronized method is allowed because Java monitors are
            // reentrant. This reads and decrypts every matching row only to decide between INSERT
            // and UPDATE.
            List<SB_Data.CntntMainDao> daoList = selectCntntMainTable(whereClause, null);
            // A null list also results from a read error, so a failed lookup falls through to
            // INSERT.
            if (daoList == null || daoList.size() <= 0) {
                lReturn = super.INSERT("SBPP_CNTNT_MAIN", cv, true);
            } else {
                super.UPDATE("SBPP_CNTNT_MAIN", cv, whereClause, true);
            }
        }
        catch (Exception e) {
            // failure leaves the result at -1
        }

        return lReturn;
    }

    /**
     * Returns the newest SBPP_CNTNT_MAIN row for parOrgCode, or null when none exists or the query
     * fails.
     */
    public synchronized SB_Data.CntntMainDao selectLastFnuBillInfo(String parOrgCode) {

        CLOG.debug("selectLastFnuBillInfo, parOrgCode:" + parOrgCode);

        SB_Data.CntntMainDao cntntMainDao = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // Ordering concatenates inv_dt and seq_num as text, so it is lexical. For equal inv_dt,
        // seq_num "9" ranks above "10" because "9" > "1". If either column is NULL the key is
        // NULL, and SQLite sorts NULL lowest, so such rows come last in DESC.
        final String query =
            "SELECT * FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? ORDER BY (inv_dt || seq_num) DESC";

        try
        {
            db = m_SQLiteOpenHelper.getReadableDatabase();

            CLOG.debug("selectLastFnuBillInfo, query:" + query);
            cursor = db.rawQuery(query, new String[] { parOrgCode });

            // Only the first row, the newest by the ordering above, is read.
            if(cursor != null && cursor.moveToFirst()) {
                // The object exists before the columns are read. If a getString call throws, the
                // partly filled object is still returned.
                cntntMainDao = new SB_Data.CntntMainDao();
                cntntMainDao.cntnt_key      = cursor.getString(cursor.getColumnIndex("cntnt_key"));
                cntntMainDao.pay_amt        = cursor.getString(cursor.getColumnIndex("pay_amt"));
                cntntMainDao.pay_bank       = cursor.getString(cursor.getColumnIndex("pay_bank"));
                cntntMainDao.pay_date_info  = cursor.getString(cursor.getColumnIndex("pay_date_info"));
                cntntMainDao.msg_text1      = cursor.getString(cursor.getColumnIndex("msg_text1"));
                cntntMainDao.msg_text2      = cursor.getString(cursor.getColumnIndex("msg_text2"));
                cntntMainDao.msg_text3      = cursor.getString(cursor.getColumnIndex("msg_text3"));
                cntntMainDao.org_code       = cursor.getString(cursor.getColumnIndex("par_org_code"));
                cntntMainDao.title          = cursor.getString(cursor.getColumnIndex("title"));
                cntntMainDao.icon_url       = cursor.getString(cursor.getColumnIndex("icon_url"));
                cntntMainDao.bg_start_color = cursor.getString(cursor.getColumnIndex("bg_start_color"));
                cntntMainDao.bg_end_color   = cursor.getString(cursor.getColumnIndex("bg_end_color"));
                cntntMainDao.download_dt    = cursor.getString(cursor.getColumnIndex("download_dt"));
                cntntMainDao.seq_num        = cursor.getString(cursor.getColumnIndex("seq_num"));
                cntntMainDao.org_id         = cursor.getString(cursor.getColumnIndex("org_id"));
                cntntMainDao.org_name       = cursor.getString(cursor.getColumnIndex("par_org_name"));
                cntntMainDao.bill_id        = cursor.getString(cursor.getColumnIndex("bill_id"));
                cntntMainDao.svc_mgmt_num   = cursor.getString(cursor.getColumnIndex("svc_mgmt_num"));
                cntntMainDao.gb_cd          = cursor.getString(cursor.getColumnIndex("gb_cd"));
                cntntMainDao.inv_dt         = cursor.getString(cursor.getColumnIndex("inv_dt"));
                cntntMainDao.svc_type       = cursor.getString(cursor.getColumnIndex("svc_type"));
                cntntMainDao.acnt_num       = cursor.getString(cursor.getColumnIndex("acnt_num"));
                cntntMainDao.mdn            = cursor.getString(cursor.getColumnIndex("mdn"));
                cntntMainDao.rep_svc_num    = cursor.getString(cursor.getColumnIndex("rep_svc_num"));
                cntntMainDao.mask_svc_num   = cursor.getString(cursor.getColumnIndex("mask_svc_num"));
                cntntMainDao.pay_mthd       = cursor.getString(cursor.getColumnIndex("pay_mthd"));
                cntntMainDao.pay_prd        = cursor.getString(cursor.getColumnIndex("pay_prd"));
                cntntMainDao.sbpp_type      = cursor.getString(cursor.getColumnIndex("sbpp_type"));
                cntntMainDao.extra1         = cursor.getString(cursor.getColumnIndex("extra1"));
                cntntMainDao.extra2         = cursor.getString(cursor.getColumnIndex("extra2"));
                cntntMainDao.extra3         = cursor.getString(cursor.getColumnIndex("extra3"));
                cntntMainDao.extra4         = cursor.getString(cursor.getColumnIndex("extra4"));
                cntntMainDao.extra5         = cursor.getString(cursor.getColumnIndex("extra5"));
                cntntMainDao.tb_add_info    = cursor.getString(cursor.getColumnIndex("tb_add_info"));
                cntntMainDao.pay_item_list  = cursor.getString(cursor.getColumnIndex("pay_item_list"));
                cntntMainDao.cust_idnt_num  = cursor.getString(cursor.getColumnIndex("cust_idnt_num"));
                cntntMainDao.use_start_date = cursor.getString(cursor.getColumnIndex("use_start_date"));
                cntntMainDao.use_end_date   = cursor.getString(cursor.getColumnIndex("use_end_date"));
                // Unlike selectCntntMainTable, fmly_yn is not read here.
                cntntMainDao.cust_cntr_num  = cursor.getString(cursor.getColumnIndex("cust_cntr_num"));

                // Same conditional decryption as in selectCntntMainTable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(KeyStoreHelper.isEncryptedTbAddInfo(cntntMainDao.tb_add_info)) {
                        cntntMainDao.tb_add_info = KeyStoreHelper.decryptTbAddInfoString(cntntMainDao.tb_add_info);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null) {
                cursor.close();
            }

            // The database obtained above is closed along with the cursor. SQLiteOpenHelper
            // reopens it on the next getReadableDatabase call.
            if(db != null) {
                db.close();
            }
        }

        return cntntMainDao;
    }

    /**
     * Returns the SBPP_CNTNT template joined to the newest SBPP_CNTNT_MAIN bill for subOrgCode, or
     * null when none matches or the query fails.
     */
    public synchronized SB_Data.CntntDao selectLastTemplateBillInfo(String subOrgCode) {

        CLOG.debug("selectLastTemplateBillInfo, subOrgCode:" + subOrgCode);

        SB_Data.CntntDao template = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        final String query =
            "SELECT T2.* FROM SBPP_CNTNT_MAIN T1 INNER JOIN SBPP_CNTNT T2 ON T1.cntnt_key = T2.cntnt_key WHERE T2.org_subcode = ? ORDER BY (T1.inv_dt || T1.seq_num) DESC";

        try
        {
            db = m_SQLiteOpenHelper.getReadableDatabase();

            CLOG.debug("selectLastTemplateBillInfo, query:" + query);
            cursor = db.rawQuery(query, new String[] { subOrgCode });

            if(cursor != null && cursor.moveToFirst()) {
                template = new SB_Data.CntntDao();
                // cust_code is filled from the extra1 column of SBPP_CNTNT.
                template.cust_code         = cursor.getString(cursor.getColumnIndex("extra1"));
                template.cntnt_code        = cursor.getString(cursor.getColumnIndex("cntnt_code"));
                template.cntnt_key         = cursor.getString(cursor.getColumnIndex("cntnt_key"));
                template.org_code          = cursor.getString(cursor.getColumnIndex("org_code"));
                template.org_subcode       = cursor.getString(cursor.getColumnIndex("org_subcode"));
                template.cntnt_schd_code   = cursor.getString(cursor.getColumnIndex("cntnt_schd_code"));
                template.seq_num           = cursor.getString(cursor.getColumnIndex("seq_num"));
                template.cntnt_name        = cursor.getString(cursor.getColumnIndex("cntnt_name"));
                template.cntnt_type        = cursor.getString(cursor.getColumnIndex("cntnt_type"));
                template.pblsh_mth         = cursor.getString(cursor.getColumnIndex("pblsh_mth"));
                template.amnt_pay_money    = cursor.getString(cursor.getColumnIndex("amnt_pay_money"));
                // Several column names differ from the field names: pay_end_day, period_type,
                // reg_date and cntnt_filesSize feed pay_end_date, peroid_type, reg_data and
                // cntnt_data_size. Renaming either side breaks the mapping.
                template.pay_end_date      = cursor.getString(cursor.getColumnIndex("pay_end_day"));
                template.peroid_type       = cursor.getString(cursor.getColumnIndex("period_type"));
                template.tmpl_id           = cursor.getString(cursor.getColumnIndex("tmpl_id"));
                template.req_yn            = cursor.getString(cursor.getColumnIndex("req_yn"));
                template.file_url          = cursor.getString(cursor.getColumnIndex("file_url"));
                template.template_url      = cursor.getString(cursor.getColumnIndex("template_url"));
                template.template_version  = cursor.getString(cursor.getColumnIndex("template_version"));
                template.reg_data          = cursor.getString(cursor.getColumnIndex("reg_date"));
                // getColumnIndex returns -1 for an absent column and getString(-1) throws. The
                // template is then returned with only the fields read up to that point.
                template.cntnt_data_size   = cursor.getString(cursor.getColumnIndex("cntnt_filesSize"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null) {
                cursor.close();
            }

            if(db != null) {
                db.close();
            }
        }

        return template;
    }

}
