/*
 * Gives the app one shared gateway to its local SQLite tables: bill contents, templates, images,
 * raw JSON data, organizations, categories, events, micro-payment history and the main bill-card
 * rows. Most methods either map Cursor rows into data objects or fill ContentValues from one and
 * hand them to the inherited SELECT, INSERT, UPDATE and DELETE helpers. The card and date-list
 * methods instead open the database from the inherited helper and run raw SQL joins between
 * SBPP_CNTNT_MAIN and SBPP_CNTNT. Every public instance method except updateTmplTable holds the
 * instance monitor, through the synchronized modifier or a synchronized block, so the
 * check-then-write upserts cannot interleave through this manager. Errors are swallowed: readers
 * return null, an empty list or what they had read, and writers return -1 or 0; on API 23 and up,
 * tb_add_info is encrypted on some writes and decrypted on reads through KeyStoreHelper.
 */
package com.skt.smartbill.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_Data.EventDao;
import com.skt.smartbill.data.dao.SB_Data.MicroPayNewDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_Data.SubOrgDao;
import com.skt.smartbill.data.dto.MainBillCardDTO;
import com.skt.smartbill.data.dto.MainMultiBillCardDTO;
import com.skt.smartbill.data.dto.MainSingleBillCardDTO;
import com.skt.smartbill.data.dto.MyBillCategoryDTO;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.KeyStoreHelper;
import com.skt.smartbill.utillity.SB_Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Singleton over SQLExcutor. Within this class only getInstance calls the private constructor, and
 * each instance it builds gets its own SB_SQLiteOpenHelper.
 */
public class SB_DBManager extends SQLExcutor implements ISBDatabase {
    /**
     * Shared instance. getInstance writes it under a lock and release clears it.
     */
    private static SB_DBManager instance = null;

    private SB_DBManager(Context context, SQLiteOpenHelper openHelper) {
        super(context, openHelper);
    }

    /**
     * Double-checked creation. The unlocked read returns quickly once an instance exists. The
     * second read inside the lock stops two threads that both saw null from building two managers.
     * Only the context given to the call that actually builds the manager is used. Later calls
     * ignore their argument.
     */
    public static SB_DBManager getInstance(Context context) {
        SB_DBManager se = instance;

        if (se == null) {
            // The lock is the SB_DataManager class object, not this class, so creation also waits
            // on any other code that synchronizes on that class.
            synchronized (SB_DataManager.class) {
                se = instance;
                if (se == null) {
                    SQLiteOpenHelper openHelper = new SB_SQLiteOpenHelper(context);
                    instance = se = new SB_DBManager(context, openHelper);
                }
            }
        }

        return se;
    }

    /**
     * Closes the current manager through the inherited close and drops it, so the next getInstance
     * builds a fresh helper and manager.
     */
    public static void release() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /***********************************************************************************************
     * conntent (cntnt)
     **********************************************************************************************/
    public synchronized List<SB_Data.CntntDao> selectCntntTable(String whereClause, String whereArgs) {
        // Reads SBPP_CNTNT rows matching whereClause into content objects. The result is null when
        // nothing matches or the read fails before the first row, and a partial list when a later
        // row fails. For each row the stored image-URL list is split and every URL is looked up in
        // SBPP_IMAGE, so one call can run one extra query per stored image.
        List<SB_Data.CntntDao> listContent = null;
        Cursor cursor = null;
        try {

            cursor = super.SELECT("SBPP_CNTNT", null, whereClause, whereArgs, true);
            // No rows is turned into an exception so that control jumps to the catch, which
            // returns listContent while it is still null.
            if (cursor != null && cursor.moveToFirst()) {
                listContent = new ArrayList<SB_Data.CntntDao>();

                do {
                    SB_Data.CntntDao cntntDao = new SB_Data.CntntDao();

                    // cust_code here and svc_type further down are both read from the extra1
                    // column, so the two fields always hold the same value.
                    cntntDao.cust_code = cursor.getString(cursor.getColumnIndex("extra1"));
                    cntntDao.cntnt_code = cursor.getString(cursor.getColumnIndex("cntnt_code"));
                    cntntDao.org_code = cursor.getString(cursor.getColumnIndex("org_code"));
                    cntntDao.org_subcode = cursor.getString(cursor.getColumnIndex("org_subcode"));
                    cntntDao.cntnt_schd_code = cursor.getString(cursor.getColumnIndex("cntnt_schd_code"));
                    cntntDao.seq_num = cursor.getString(cursor.getColumnIndex("seq_num"));
                    cntntDao.cntnt_name = cursor.getString(cursor.getColumnIndex("cntnt_name"));
                    cntntDao.cntnt_type = cursor.getString(cursor.getColumnIndex("cntnt_type"));
                    cntntDao.pblsh_mth = cursor.getString(cursor.getColumnIndex("pblsh_mth"));
                    cntntDao.amnt_pay_money = cursor.getString(cursor.getColumnIndex("amnt_pay_money"));
                    cntntDao.pay_end_date = cursor.getString(cursor.getColumnIndex("pay_end_day"));
                    cntntDao.peroid_type = cursor.getString(cursor.getColumnIndex("period_type"));
                    cntntDao.tmpl_id = cursor.getString(cursor.getColumnIndex("tmpl_id"));
                    cntntDao.req_yn = cursor.getString(cursor.getColumnIndex("req_yn"));
                    cntntDao.file_url = cursor.getString(cursor.getColumnIndex("file_url"));
                    cntntDao.template_url = cursor.getString(cursor.getColumnIndex("template_url"));
                    cntntDao.template_version = cursor.getString(cursor.getColumnIndex("template_version"));

                    // img_urls holds the image URLs joined by ' ; ', with a trailing separator.
                    // The insert and update methods below write it in that form.
                    String urls = cursor.getString(cursor.getColumnIndex("img_urls"));

                    cntntDao.reg_data = cursor.getString(cursor.getColumnIndex("reg_date"));
                    cntntDao.cntnt_data_size = cursor.getString(cursor.getColumnIndex("cntnt_filesSize"));

                    // file_id 들을 삽입
                    if (urls != null) {
                        // Example: 'a.png ; b.png ; ' splits into two tokens, because String.split
                        // drops the trailing empty piece. An empty img_urls gives one empty token,
                        // whose lookup matches only an image row stored with an empty file_url.
                        String[] tokens = urls.split(" ; ");
                        if (tokens != null) {
                            cntntDao.listSubImage = new ArrayList<SB_Data.ImageSubDao>();
                            for (String s : tokens) {
                                // Single quotes in the URL are doubled so the value stays one SQL
                                // string literal. This nested call enters the monitor this thread
                                // already holds, which works because Java locks are reentrant.
                                List<SB_Data.ImageDao> listImage = selectImageTable("file_url = '" + s.replace("'", "''") + "'", null);
                                // Only the first matching image row is copied. A URL with no
                                // stored image is skipped, so listSubImage can be shorter than the
                                // token list, and it stays an empty list when none resolve.
                                if (listImage != null) {
                                    SB_Data.ImageSubDao subdao = new SB_Data.ImageSubDao();
                                    subdao.file_type = listImage.get(0).file_type;
                                    subdao.file_url = listImage.get(0).file_url;
                                    subdao.link_url = listImage.get(0).link_url;

                                    cntntDao.listSubImage.add(subdao);
                                }
                            }
                        }
                    }

                    // For this table extra1 to extra4 carry svc_type, pay_yn, bill_data and gb_cd,
                    // the same mapping updateCntntTable writes.
                    cntntDao.check_yn = cursor.getString(cursor.getColumnIndex("check_yn"));
                    cntntDao.cntnt_key = cursor.getString(cursor.getColumnIndex("cntnt_key"));
                    cntntDao.org_name = cursor.getString(cursor.getColumnIndex("org_name"));
                    cntntDao.enc_key_type = cursor.getString(cursor.getColumnIndex("enc_key_type"));
                    cntntDao.svc_type = cursor.getString(cursor.getColumnIndex("extra1"));
                    cntntDao.pay_yn = cursor.getString(cursor.getColumnIndex("extra2"));
                    cntntDao.bill_data = cursor.getString(cursor.getColumnIndex("extra3"));
                    cntntDao.gb_cd = cursor.getString(cursor.getColumnIndex("extra4"));
                    listContent.add(cntntDao);
                } while (cursor.moveToNext());
            } else {
                throw new Exception("##### 조회된 데이터가 없습니다 #####");
            }
        } catch (Exception e) {
            // A no-row exception or any read error ends the scan and returns what has been
            // collected, possibly null. The finally block still closes the cursor.
            return listContent;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listContent;
    }

    public synchronized int selectCntntTableCount(String whereClause) {
        // Counts matching SBPP_CNTNT rows by fetching them all and reading getCount. The result is
        // 0 both for no match and for any failure.
        int nTotalCount = 0;
        Cursor cursor = null;
        try {
            cursor = super.SELECT("SBPP_CNTNT", null, whereClause, null, true);
            if (cursor != null && cursor.moveToFirst()) {
                nTotalCount = cursor.getCount();
            } else {
                throw new Exception("##### 조회된 데이터가 없습니다 #####");
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return nTotalCount;
    }

    public synchronized long insertCntntTable(SB_Data.CntntDao cntntDao) {
        // Upserts by cntnt_key. If a row with that key exists, it is rewritten mostly from its own
        // stored values: only check_yn and reg_date come from the argument, and extra2, extra3 and
        // extra5 are blanked. Otherwise a new row is built entirely from the argument. The new
        // row's INSERT result is returned; the update path and any failure both return -1.
        long nId = -1;
        try {
            // String.valueOf turns a null key into the text 'null', so a null cntnt_key searches
            // for that literal instead of failing. Quotes are doubled to keep the literal intact.
            String strWhere = "cntnt_key = '" + String.valueOf(cntntDao.cntnt_key).replace("'", "''") + "'";
            // This reuses the full reader, which also loads image rows. A null list means either
            // no match or a read failure, and both lead to the insert branch.
            List<SB_Data.CntntDao> listCntnt = selectCntntTable(strWhere, null);
            if (listCntnt != null && listCntnt.size() > 0) {
                // db 에 있는 정보를 업데이트...
                ContentValues cv = new ContentValues();
                // This branch copies from listCntnt.get(0), the row already stored, so these
                // columns keep their current values. org_code and file_url are not in this set at
                // all and stay untouched.
                cv.put("cntnt_code", listCntnt.get(0).cntnt_code);
                cv.put("org_subcode", listCntnt.get(0).org_subcode);
                cv.put("cntnt_schd_code", listCntnt.get(0).cntnt_schd_code);
                cv.put("seq_num", listCntnt.get(0).seq_num);
                cv.put("cntnt_name", listCntnt.get(0).cntnt_name);
                cv.put("cntnt_type", listCntnt.get(0).cntnt_type);
                cv.put("pblsh_mth", listCntnt.get(0).pblsh_mth);
                cv.put("amnt_pay_money", listCntnt.get(0).amnt_pay_money);
                cv.put("pay_end_day", listCntnt.get(0).pay_end_date);
                cv.put("period_type", listCntnt.get(0).peroid_type);
                cv.put("tmpl_id", listCntnt.get(0).tmpl_id);
                cv.put("req_yn", listCntnt.get(0).req_yn);
                cv.put("template_url", listCntnt.get(0).template_url);
                cv.put("template_version", listCntnt.get(0).template_version);

                // file_id 들 삽입
                String strFileId = "";
                if (listCntnt.get(0).listSubImage != null) {
                    // Rebuilds img_urls from the image entries the reader could resolve, each
                    // followed by ' ; '. Stored URLs with no SBPP_IMAGE row therefore drop out of
                    // the rewritten list.
                    Iterator<SB_Data.ImageSubDao> iterator = listCntnt.get(0).listSubImage.iterator();
                    while (iterator.hasNext()) {
                        strFileId = strFileId + iterator.next().file_url;
                        strFileId = strFileId + " ; ";
                    }
                }

                cv.put("img_urls", strFileId);
                // A null or empty check_yn is set to 'N' on the caller's object itself, so the
                // argument is changed as a side effect in both branches.
                if (cntntDao.check_yn == null || (cntntDao.check_yn != null && cntntDao.check_yn.length() == 0)) {
                    cntntDao.check_yn = "N";
                }
                cv.put("check_yn", cntntDao.check_yn);
                cv.put("cntnt_filesSize", listCntnt.get(0).cntnt_data_size);
                // An 8-character reg_data is passed with cntnt_code and the current time to
                // SB_Util.getDateTime. Any other length, or null, uses the current time alone.
                // Whatever that helper returns is stored as reg_date.
                if (cntntDao.reg_data != null && cntntDao.reg_data.length() == 8) {
                    String strDateTime = SB_Util.getDateTime(cntntDao.cntnt_code, cntntDao.reg_data, System.currentTimeMillis());
                    cv.put("reg_date", strDateTime);
                } else {
                    String strDateTime = SB_Util.getDateTime(System.currentTimeMillis());
                    cv.put("reg_date", strDateTime);
                }
                cv.put("cntnt_key", listCntnt.get(0).cntnt_key);
                cv.put("org_name", listCntnt.get(0).org_name);
                cv.put("enc_key_type", listCntnt.get(0).enc_key_type);
                cv.put("extra1", listCntnt.get(0).svc_type); // svc_type
                cv.put("extra2", "");// pay_yn
                cv.put("extra3", "");// bill_data
                cv.put("extra4", listCntnt.get(0).gb_cd); // gb_cd
                cv.put("extra5", "");// extra5

                // The UPDATE result is not kept, so nId stays -1 on this path even when the row
                // changed.
                super.UPDATE("SBPP_CNTNT", cv, strWhere, true);
            } else {
                // No stored row exists, so every column comes from the argument, including
                // org_code and file_url, which the update path leaves alone.
                ContentValues cv = new ContentValues();
                cv.put("cntnt_code", cntntDao.cntnt_code);
                cv.put("org_code", cntntDao.org_code);
                cv.put("org_subcode", cntntDao.org_subcode);
                cv.put("cntnt_schd_code", cntntDao.cntnt_schd_code);
                cv.put("seq_num", cntntDao.seq_num);
                cv.put("cntnt_name", cntntDao.cntnt_name);
                cv.put("cntnt_type", cntntDao.cntnt_type);
                cv.put("pblsh_mth", cntntDao.pblsh_mth);
                cv.put("amnt_pay_money", cntntDao.amnt_pay_money);
                cv.put("pay_end_day", cntntDao.pay_end_date);
                cv.put("period_type", cntntDao.peroid_type);
                cv.put("tmpl_id", cntntDao.tmpl_id);
                cv.put("req_yn", cntntDao.req_yn);
                cv.put("file_url", cntntDao.file_url);
                cv.put("template_url", cntntDao.template_url);
                cv.put("template_version", cntntDao.template_version);

                // file_id 들 삽입
                String strFileId = "";
                // Serializes the argument's image URLs in the ' ; ' form that selectCntntTable
                // splits. For example, a.png and b.png become 'a.png ; b.png ; ', and a null list
                // stores an empty string.
                if (cntntDao.listSubImage != null) {
                    Iterator<SB_Data.ImageSubDao> iterator = cntntDao.listSubImage.iterator();
                    while (iterator.hasNext()) {
                        strFileId = strFileId + iterator.next().file_url;
                        strFileId = strFileId + " ; ";
                    }
                }

                cv.put("img_urls", strFileId);
                if (cntntDao.check_yn == null || (cntntDao.check_yn != null && cntntDao.check_yn.length() == 0)) {
                    cntntDao.check_yn = "N";
                }
                cv.put("check_yn", cntntDao.check_yn);
                cv.put("cntnt_filesSize", cntntDao.cntnt_data_size);
                if (cntntDao.reg_data != null && cntntDao.reg_data.length() == 8) {
                    String strDateTime = SB_Util.getDateTime(cntntDao.cntnt_code, cntntDao.reg_data, System.currentTimeMillis());
                    cv.put("reg_date", strDateTime);
                } else {
                    String strDateTime = SB_Util.getDateTime(System.currentTimeMillis());
                    cv.put("reg_date", strDateTime);
                }
                cv.put("cntnt_key", cntntDao.cntnt_key);
                cv.put("org_name", cntntDao.org_name);
                cv.put("enc_key_type", cntntDao.enc_key_type);
                cv.put("extra1", cntntDao.svc_type);
                cv.put("extra2", "");
                cv.put("extra3", "");
                cv.put("extra4", cntntDao.gb_cd);
                cv.put("extra5", "");
                nId = super.INSERT("SBPP_CNTNT", cv, true);
            }
        } catch (Exception e) {
            // Any exception, including one from a null argument, gives -1.
            nId = -1;
        }
        return nId;
    }

    public synchronized long updateCntntTable(SB_Data.CntntDao cntntDao, String strWhere) {
        // Overwrites the SBPP_CNTNT rows matched by strWhere with the argument's fields, nulls
        // included. Returns the inherited UPDATE result, or -1 on an exception. Unlike
        // insertCntntTable, check_yn and reg_date are stored exactly as given, and pay_yn and
        // bill_data go into extra2 and extra3. template_url and template_version are not in this
        // set, so they keep their stored values.
        long nId = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("cntnt_code", cntntDao.cntnt_code);
            cv.put("org_code", cntntDao.org_code);
            cv.put("org_subcode", cntntDao.org_subcode);
            cv.put("cntnt_schd_code", cntntDao.cntnt_schd_code);
            cv.put("seq_num", cntntDao.seq_num);
            cv.put("cntnt_name", cntntDao.cntnt_name);
            cv.put("cntnt_type", cntntDao.cntnt_type);
            cv.put("pblsh_mth", cntntDao.pblsh_mth);
            cv.put("amnt_pay_money", cntntDao.amnt_pay_money);
            cv.put("pay_end_day", cntntDao.pay_end_date);
            cv.put("period_type", cntntDao.peroid_type);
            cv.put("tmpl_id", cntntDao.tmpl_id);
            cv.put("req_yn", cntntDao.req_yn);
            cv.put("file_url", cntntDao.file_url);

            // file_id 들 삽입
            String strFileId = "";
            // Same ' ; ' joined form the reader splits. A null image list stores an empty string,
            // which clears the stored list.
            if (cntntDao.listSubImage != null) {
                Iterator<SB_Data.ImageSubDao> iterator = cntntDao.listSubImage.iterator();
                while (iterator.hasNext()) {
                    strFileId = strFileId + iterator.next().file_url;
                    strFileId = strFileId + " ; ";
                }
            }

            cv.put("img_urls", strFileId);
            cv.put("check_yn", cntntDao.check_yn);
            cv.put("cntnt_filesSize", cntntDao.cntnt_data_size);
            // reg_date is written raw here. insertCntntTable runs it through SB_Util.getDateTime
            // instead.
            cv.put("reg_date", cntntDao.reg_data);
            cv.put("cntnt_key", cntntDao.cntnt_key);
            cv.put("org_name", cntntDao.org_name);
            cv.put("enc_key_type", cntntDao.enc_key_type);
            cv.put("extra1", cntntDao.svc_type);
            cv.put("extra2", cntntDao.pay_yn);
            cv.put("extra3", cntntDao.bill_data);
            cv.put("extra4", cntntDao.gb_cd);
            cv.put("extra5", "");

            nId = super.UPDATE("SBPP_CNTNT", cv, strWhere, true);
        } catch (Exception e) {
            nId = -1;
        }
        return nId;
    }

    public long updateTmplTable(SB_Data.TemplateDao tmpl, String strWhere) {
        // Rewrites the SBPP_TMPL rows matched by strWhere from the argument and stamps reg_date
        // with the current time. The split version columns are stored as the caller supplies them;
        // they are not derived from tmpl_version as in insertTmplTable. This method does not take
        // the instance monitor itself.
        long nId = -1;
        try {

            ContentValues cv = new ContentValues();
            cv.put("cntnt_id", tmpl.cntnt_id);
            cv.put("org_id", tmpl.Org_id);
            cv.put("org_code", tmpl.Org_code);
            cv.put("tmpl_id", tmpl.tmpl_id);
            cv.put("tmpl_name", tmpl.tmpl_name);
            cv.put("tmpl_file_url", tmpl.tmpl_file_url);
            cv.put("tmpl_version", tmpl.tmpl_version);
            cv.put("tmpl_version_major_minor", tmpl.tmpl_version_major_minor);
            cv.put("tmpl_version_extra", tmpl.tmpl_version_extra);
            cv.put("tmpl_install_yn", tmpl.tmpl_install_yn);
            cv.put("tmpl_key", tmpl.tmpl_key);
            cv.put("reg_date", SB_Util.getDateTime(System.currentTimeMillis()));

            nId = super.UPDATE("SBPP_TMPL", cv, strWhere, true);
        } catch (Exception e) {
            nId = -1;
        }
        return nId;
    }

    public synchronized long deleteCntntTable(String strWhere) {
        // Deletes the SBPP_CNTNT rows selected by the raw strWhere clause. Returns the inherited
        // DELETE result, or -1 on an exception.
        long nId = -1;
        try {
            nId = super.DELETE("SBPP_CNTNT", strWhere, true);
        } catch (Exception e) {
            nId = -1;
        }

        return nId;
    }

    /***********************************************************************************************
     * template (tmpl)
     **********************************************************************************************/
    public synchronized List<SB_Data.TemplateDao> selectTmplTable(String whereClause, String whereArgs) {
        // Maps SBPP_TMPL rows matching whereClause to template objects. The result is null when
        // nothing matches or the read fails before the first row, and a partial list if a later
        // row fails.
        List<SB_Data.TemplateDao> listTmpl = null;
        Cursor cursor = null;
        try {
            cursor = super.SELECT("SBPP_TMPL", null, whereClause, whereArgs, true);
            if (cursor != null && cursor.moveToFirst()) {
                listTmpl = new ArrayList<SB_Data.TemplateDao>();

                do {
                    SB_Data.TemplateDao templateDao = new SB_Data.TemplateDao();

                    templateDao.tmpl_id = cursor.getString(cursor.getColumnIndex("tmpl_id"));
                    templateDao.Org_id = cursor.getString(cursor.getColumnIndex("org_id"));
                    templateDao.Org_code = cursor.getString(cursor.getColumnIndex("org_code"));
                    templateDao.cntnt_id = cursor.getString(cursor.getColumnIndex("cntnt_id"));
                    templateDao.tmpl_name = cursor.getString(cursor.getColumnIndex("tmpl_name"));
                    templateDao.tmpl_file_url = cursor.getString(cursor.getColumnIndex("tmpl_file_url"));
                    templateDao.tmpl_version = cursor.getString(cursor.getColumnIndex("tmpl_version"));
                    templateDao.tmpl_version_major_minor = cursor.getString(cursor.getColumnIndex("tmpl_version_major_minor"));
                    templateDao.tmpl_version_extra = cursor.getString(cursor.getColumnIndex("tmpl_version_extra"));
                    templateDao.tmpl_install_yn = cursor.getString(cursor.getColumnIndex("tmpl_install_yn"));
                    templateDao.tmpl_key = cursor.getString(cursor.getColumnIndex("tmpl_key"));
                    listTmpl.add(templateDao);
                } while (cursor.moveToNext());
            } else {
                throw new Exception("##### 조회된 데이터가 없습니다 #####");
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listTmpl;
    }

    public synchronized int selectTmplTableCount(String whereClause) {
        // Counts matching SBPP_TMPL rows through getCount. The result is 0 for no match and for
        // any failure.
        int nTotalCount = 0;
        Cursor cursor = null;
        try {
            cursor = super.SELECT("SBPP_TMPL", null, whereClause, null, true);
            if (cursor != null && cursor.moveToFirst()) {
                nTotalCount = cursor.getCount();
            } else {
                throw new Exception("##### 조회된 데이터가 없습니다 #####");
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return nTotalCount;
    }

    public synchronized long insertTmplTable(SB_Data.TemplateDao templateDao) {
        // Inserts a template only when no row with the same tmpl_key exists. An existing key
        // returns -1 and leaves the stored row as it is. A new row always starts with
        // tmpl_install_yn 'N' and reg_date set to the current time.
        long nId = -1;
        try {
            String strWhere = "tmpl_key = '" + String.valueOf(templateDao.tmpl_key).replace("'", "''") + "'";
            // The count is also 0 when the lookup itself fails, and in that case the insert goes
            // ahead.
            int nResult = selectTmplTableCount(strWhere);

            ContentValues cv = new ContentValues();
            cv.put("cntnt_id", templateDao.cntnt_id);
            cv.put("org_id", templateDao.Org_id);
            cv.put("org_code", templateDao.Org_code);
            cv.put("tmpl_id", templateDao.tmpl_id);
            cv.put("tmpl_name", templateDao.tmpl_name);
            cv.put("tmpl_file_url", templateDao.tmpl_file_url);
            cv.put("tmpl_version", templateDao.tmpl_version);
            StringTokenizer st = new StringTokenizer(templateDao.tmpl_version, ".");
            String strMajor = st.nextToken();
            String strMinor = st.nextToken();
            String strExtra = st.nextToken();
            cv.put("tmpl_version_major_minor", "" + strMajor + "." + strMinor);
            cv.put("tmpl_version_extra", "" + strExtra);

            cv.put("tmpl_install_yn", "N");
            cv.put("tmpl_key", templateDao.tmpl_key);
            cv.put("reg_date", SB_Util.getDateTime(System.currentTimeMillis()));

            // The values are built before the duplicate check is applied, so a malformed version
            // returns -1 whether or not the key is already stored.
            if (nResult > 0) {
                nId = -1;
            } else {
                nId = super.INSERT("SBPP_TMPL", cv, true);
            }
        } catch (Exception e) {
            nId = -1;
        }
        return nId;
    }

    public synchronized long deleteTmplTable(String strWhere) {
        // Deletes the SBPP_TMPL rows selected by strWhere. Returns the DELETE result, or -1 on an
        // exception.
        long nId = -1;
        try {
            nId = super.DELETE("SBPP_TMPL", strWhere, true);
        } catch (Exception e) {
            nId = -1;
        }

        return nId;
    }

    /***********************************************************************************************
     * images (image)
     **********************************************************************************************/
    public synchronized List<SB_Data.ImageDao> selectImageTable(String whereClause, String whereArgs) {
        // Maps SBPP_IMAGE rows, including the file_binary blob, into image objects. The result is
        // null when nothing matches or the first read fails. selectCntntTable and insertImageTable
        // both call this with a quoted file_url equality.
        List<SB_Data.ImageDao> listImage = null;
        Cursor cursor = null;
        try {
            cursor = super.SELECT("SBPP_IMAGE", null, whereClause, whereArgs, true);
            if (cursor != null && cursor.moveToFirst()) {
                listImage = new ArrayList<SB_Data.ImageDao>();

                do {
                    SB_Data.ImageDao imageDao = new SB_Data.ImageDao();

                    imageDao.file_url = cursor.getString(cursor.getColumnIndex("file_url"));
                    imageDao.file_type = cursor.getString(cursor.getColumnIndex("file_type"));
                    imageDao.link_url = cursor.getString(cursor.getColumnIndex("link_url"));
                    imageDao.binary = cursor.getBlob(cursor.getColumnIndex("file_binary"));
                    listImage.add(imageDao);
                } while (cursor.moveToNext());
            } else {
                throw new Exception("##### 조회된 데이터가 없습니다 #####");
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listImage;
    }

    public synchronized long insertImageTable(SB_Data.ImageDao imageDao) {
        // Stores each file_url at most once through this method. An existing URL returns -1. A new
        // row is written only when file_url, file_type, link_url and binary are all non-null;
        // otherwise nothing is inserted and -1 is returned.
        long nId = -1;
        try {
            // skip images that are already stored
            String strWhere = "file_url = '" + String.valueOf(imageDao.file_url).replace("'", "''") + "'";
            List<SB_Data.ImageDao> listImage = selectImageTable(strWhere, null);
            // selectImageTable returns null both for no match and for a read error, so a failed
            // lookup is treated as not stored and the insert is attempted.
            if (listImage != null) {
                nId = -1;
            } else {
                ContentValues cv = new ContentValues();
                cv.put("file_url", imageDao.file_url);
                cv.put("file_type", imageDao.file_type);
                cv.put("link_url", imageDao.link_url);
                cv.put("file_binary", imageDao.binary);

                if (imageDao.file_url != null && imageDao.file_type != null && imageDao.link_url != null && imageDao.binary != null) {
                    nId = super.INSERT("SBPP_IMAGE", cv, true);
                }
            }
        } catch (Exception e) {
            nId = -1;
        }
        return nId;
    }

    public synchronized long updateImageTable(SB_Data.ImageDao imageDao, String strWhere) {
        // Overwrites all four image columns, nulls included, on every row matching strWhere.
        // Returns the UPDATE result, or -1 on an exception.
        long nId = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("file_url", imageDao.file_url);
            cv.put("file_type", imageDao.file_type);
            cv.put("link_url", imageDao.link_url);
            cv.put("file_binary", imageDao.binary);

            nId = super.UPDATE("SBPP_IMAGE", cv, strWhere, true);
        } catch (Exception e) {
            nId = -1;
        }
        return nId;
    }

    public synchronized long deleteImageTable(String strWhere) {
        // Deletes the SBPP_IMAGE rows selected by strWhere. Returns the DELETE result, or -1 on an
        // exception.
        long nId = -1;
        try {
            nId = super.DELETE("SBPP_IMAGE", strWhere, true);
        } catch (Exception e) {
            nId = -1;
        }

        return nId;
    }

	/**
	 * Reads SBPP_RAW_DATA rows into objects holding encry_type, json_url and the json_binary blob.
	 * The result is null when nothing matches or the read fails before the first row.
	 */
	public synchronized List<SB_Data.RawDataDao> selectRawDataTable(String where,
			String orderby) {
		Cursor cur = null;
		List<SB_Data.RawDataDao> cache = null;

		try {
			cur = super.SELECT("SBPP_RAW_DATA", null, where,
					orderby, true);

			if (cur != null && cur.moveToFirst()) {
				cache = new ArrayList<SB_Data.RawDataDao>();
				do {
					SB_Data.RawDataDao dao = new SB_Data.RawDataDao();

					dao.encry_type = cur.getString(cur
							.getColumnIndex("encry_type"));
					dao.json_url = cur
							.getString(cur.getColumnIndex("json_url"));
					dao.json_binary = cur.getBlob(cur
							.getColumnIndex("json_binary"));

					cache.add(dao);
				} while (cur.moveToNext());
			} else {
				throw new Exception("##### 조회된 데이터가 없습니다 #####");
			}
		} catch (Exception e) {

		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return cache;
	}

	/**
	 * Keeps the newest data per json_url: existing rows for the URL are deleted, then a new row is
	 * inserted. The delete and the insert are two separate calls. If the insert throws, the delete
	 * has already run and -1 is returned.
	 */
	public synchronized long insertRawDataTable(SB_Data.RawDataDao data) {
		long result = -1;
		try {
			// duplicated query
			String selection = "json_url = '" + String.valueOf(data.json_url).replace("'", "''") + "'";
			List<SB_Data.RawDataDao> cache = selectRawDataTable(selection, null);
			if (cache != null && cache.size() > 0) {
				deleteRawDataTable(selection);
			}
			// query
			ContentValues cValues = new ContentValues();
			cValues.put("encry_type", data.encry_type);
			cValues.put("json_url", data.json_url);
			cValues.put("json_binary", data.json_binary);

			result = super.INSERT("SBPP_RAW_DATA", cValues, true);

		} catch (Exception e) {

		}
		return result;
	}

	public synchronized long deleteRawDataTable(String where) {
		// Deletes the SBPP_RAW_DATA rows selected by where. Returns the DELETE result, or -1 on an
		// exception.
		long result = -1;
		try {
			result = super.DELETE("SBPP_RAW_DATA", where, true);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Builds the category tree for the bill list. Organizations are joined to their category rows,
	 * optionally filtered by rgst_status and by leaving out cat_id '1000', and sorted by numeric
	 * category and sub-category order. Each change of cat_id starts a new top-level entry. Under
	 * cat_id '2' organizations are grouped again per sub_cat_id; in other known categories they
	 * are held directly. The list is never null, and on an error it holds what was built before
	 * the failure.
	 */
	public List<MyBillCategoryDTO> selectMyBillCatOrgList(
			String rgst_status, boolean isIncludePennCategory) {

		List<MyBillCategoryDTO> catSubCatOrgList = new ArrayList<MyBillCategoryDTO>();
		SQLiteDatabase db = null;
		Cursor cur = null;
		MyBillCategoryDTO catDto = null; // 카테고리
		MyBillCategoryDTO subCatDto = null; // 하위 카테고리
		// The whole query runs under the instance monitor, taken as a block here rather than
		// through the method modifier.
		synchronized (this) {
		try {
			// Opens the database straight from the inherited helper instead of the SELECT helper,
			// and closes it in finally.
			db = m_SQLiteOpenHelper.getReadableDatabase();

			// The INNER JOIN drops any organization whose sub_cat_id has no SBPP_CATEGORY row.
			String query = "SELECT T1.* FROM SBPP_ORGANIZATION AS T1 INNER JOIN SBPP_CATEGORY AS T2 ON T1.sub_cat_id = T2.sub_cat_id";

			String strWhere = "";
 
			// Example: rgst_status 'Y' with isIncludePennCategory false gives " WHERE
			// T1.rgst_status = 'Y' AND T1.cat_id != '1000'". With null and true no WHERE clause is
			// added.
			if (rgst_status != null) {
				strWhere += String
						.format(" WHERE T1.rgst_status = '%s'",rgst_status.replace("'", "''"));
			}

			// 1000 카테고리 제외시 조건 추가
			if (!isIncludePennCategory) {

				// AND or WHERE depends on whether the status filter already opened the clause.
				if (strWhere.length() > 0)
					strWhere += " AND";
				else
					strWhere += " WHERE";

				strWhere += String.format(" T1.cat_id != '%s'","1000");

			}

			// The ORDER BY appended next casts both sort-order columns to INTEGER, so '10' sorts
			// after '9' rather than before '2' as plain text would.
			query += strWhere;

			// 정렬
			query += " ORDER BY CAST(T2.cat_sort_order AS INTEGER) ASC, CAST(T2.sub_cat_sort_order AS INTEGER) ASC";
			
			CLOG.debug("selectMyBillCatOrgList, query:" + query);
			
			cur = db.rawQuery(query, null);

			if (cur.moveToFirst()) {
				// These hold the previous row's ids, and a change starts a new group. Grouping
				// therefore depends on the sort keeping each cat_id's rows together; if two
				// categories shared a cat_sort_order, their rows could interleave and create
				// repeated entries.
				String tmpCatId = null;
				String tmpSubCatId = null;

				do {
					SB_Data.OrgDao dao = new SB_Data.OrgDao();
					dao.cat_id = cur.getString(cur.getColumnIndex("cat_id"));
					dao.sub_cat_id = cur.getString(cur.getColumnIndex("sub_cat_id"));
					dao.cat_name = cur
							.getString(cur.getColumnIndex("cat_name"));
					dao.sub_cat_name = cur.getString(cur
							.getColumnIndex("sub_cat_name"));
					dao.org_id = cur.getString(cur.getColumnIndex("org_id"));
					dao.org_name = cur
							.getString(cur.getColumnIndex("org_name"));
					dao.org_code = cur
							.getString(cur.getColumnIndex("org_code"));
					dao.img_file_url = cur.getString(cur
							.getColumnIndex("img_file_url"));
					dao.link_url = cur
							.getString(cur.getColumnIndex("link_url"));
					dao.res_ci_use_cd = cur.getString(cur
							.getColumnIndex("res_ci_use_cd"));
					dao.grade_yn = cur.getString(cur.getColumnIndex("grade_yn"));
					dao.rgst_status = cur.getString(cur
							.getColumnIndex("rgst_status"));

					// 카테고리 분류
					if (!dao.cat_id.equals(tmpCatId)) {
						tmpCatId = dao.cat_id;

						// Maps each known cat_id to a fixed MyBillCategoryDTO constructor value:
						// '1000' gives 0, '6' gives 1, and '2' to '5' give their own number. Any
						// other id sets catDto to null, so that category's organizations join no
						// group. A null cat_id throws in the equals above, and the build ends with
						// the list so far.
						switch (tmpCatId) {
							case "1000":
								catDto = new MyBillCategoryDTO(0);
								break;
							case "6":
								catDto = new MyBillCategoryDTO(1);
								break;
							case "2":
								catDto = new MyBillCategoryDTO(2);
								break;
							case "3":
								catDto = new MyBillCategoryDTO(3);
								break;
							case "4":
								catDto = new MyBillCategoryDTO(4);
								break;
							case "5":
								catDto = new MyBillCategoryDTO(5);
								break;
							default:
								catDto = null;
						}

						if (catDto != null) {
							catDto.setCatId(dao.cat_id);
							catDto.setCatName(dao.cat_name);

							// 카테고리 추가
							catSubCatOrgList.add(catDto);
						}
					}
					
					// 카테고리 2의 경우에만 하위 항목 분류
					if(dao.cat_id.equals("2")){
						// A new sub_cat_id under category '2' starts a sub-group seeded with this
						// organization, and later rows with the same sub_cat_id are added to it.
						// catDto is never null here, because '2' always maps to a DTO.
						if (!dao.sub_cat_id.equals(tmpSubCatId)) {
							tmpSubCatId = dao.sub_cat_id;
							
							// 하위 카테고리 분류
							subCatDto = new MyBillCategoryDTO(2);
							subCatDto.setCatId(dao.sub_cat_id);
							subCatDto.setCatName(dao.sub_cat_name);
							subCatDto.addOrgDao(dao);
							
							// 카테고리에 추가
							catDto.addSubCategoryDTO(subCatDto);
						}else{
							subCatDto.addOrgDao(dao);
						}
					}
					// 기타 항목
					else if (catDto != null) {
						// Outside category '2' each organization goes straight into the current
						// category, if that category is one of the mapped ids.
						catDto.addOrgDao(dao);
					}
					
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			// The error is printed and swallowed. finally closes both the cursor and the database
			// handle.
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		}
		return catSubCatOrgList;
	}

	public List<SB_Data.OrgDao> selectJoinedOrgList() {
		// Returns organizations with rgst_status 'Y' that also have a category row, in category
		// then sub-category sort order. The list is empty, never null, when none match or the
		// query fails. Unlike selectMyBillCatOrgList, this reads the contact, homepage, intro,
		// post and colour columns but not res_ci_use_cd.
		List<SB_Data.OrgDao> cache = new ArrayList<SB_Data.OrgDao>();
		Cursor cur = null;
		SQLiteDatabase db = null;
		synchronized (this) {
		try {
			db = m_SQLiteOpenHelper.getReadableDatabase();

			// The INNER JOIN leaves out registered organizations whose sub_cat_id has no category
			// row.
			String query = "SELECT T1.* FROM SBPP_ORGANIZATION AS T1 INNER JOIN SBPP_CATEGORY AS T2 ON T1.sub_cat_id = T2.sub_cat_id WHERE T1.rgst_status = 'Y' ORDER BY CAST(T2.cat_sort_order AS INTEGER) ASC, CAST(T2.sub_cat_sort_order AS INTEGER) ASC";
			
			CLOG.debug("selectJoinedOrgList, query:" + query);
			cur = db.rawQuery(query, null);

			if (cur.moveToFirst()) {
				do {
					SB_Data.OrgDao dao = new SB_Data.OrgDao();
					dao.org_id = cur.getString(cur.getColumnIndex("org_id"));
					dao.cat_id = cur.getString(cur.getColumnIndex("cat_id"));
					dao.cat_name = cur
							.getString(cur.getColumnIndex("cat_name"));
					dao.sub_cat_id = cur.getString(cur.getColumnIndex("sub_cat_id"));
					dao.sub_cat_name = cur.getString(cur
							.getColumnIndex("sub_cat_name"));
					dao.org_code = cur
							.getString(cur.getColumnIndex("org_code"));
					dao.org_name = cur
							.getString(cur.getColumnIndex("org_name"));
					dao.cust_cntr_num = cur.getString(cur
							.getColumnIndex("cust_cntr_num"));
					dao.home_page_url = cur.getString(cur
							.getColumnIndex("home_page_url"));
					dao.img_file_url = cur.getString(cur
							.getColumnIndex("img_file_url"));
					dao.intro = cur.getString(cur.getColumnIndex("intro"));
					dao.grade_yn = cur.getString(cur.getColumnIndex("grade_yn"));
					dao.rgst_status = cur.getString(cur
							.getColumnIndex("rgst_status"));
					dao.post_yn = cur.getString(cur.getColumnIndex("post_yn"));
					dao.link_url = cur
							.getString(cur.getColumnIndex("link_url"));
					dao.bg_color = cur.getString(cur.getColumnIndex("bg_color"));
					dao.bg_border_color = cur.getString(cur
							.getColumnIndex("bg_border_color"));
					cache.add(dao);
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		}
		return cache;
	}

	public List<SB_Data.OrgDao> selectAllOrg() {
		// Same join and order as selectJoinedOrgList but with no status filter, so it returns
		// every organization that has a category row. The list is empty, never null, when none
		// match or on an error.
		List<SB_Data.OrgDao> cache = new ArrayList<SB_Data.OrgDao>();
		Cursor cur = null;
		SQLiteDatabase db = null;
		synchronized (this) {
		try {
			db = m_SQLiteOpenHelper.getReadableDatabase();

			String query = "SELECT T1.* FROM SBPP_ORGANIZATION AS T1 INNER JOIN SBPP_CATEGORY AS T2 ON T1.sub_cat_id = T2.sub_cat_id ORDER BY CAST(T2.cat_sort_order AS INTEGER) ASC, CAST(T2.sub_cat_sort_order AS INTEGER) ASC";
			CLOG.debug("selectAllOrg, query:" + query);
			cur = db.rawQuery(query, null);

			if (cur.moveToFirst()) {
				do {
					SB_Data.OrgDao dao = new SB_Data.OrgDao();
					dao.org_id = cur.getString(cur.getColumnIndex("org_id"));
					dao.cat_id = cur.getString(cur.getColumnIndex("cat_id"));
					dao.cat_name = cur
							.getString(cur.getColumnIndex("cat_name"));
					dao.sub_cat_id = cur
							.getString(cur.getColumnIndex("sub_cat_id"));
					dao.sub_cat_name = cur.getString(cur
							.getColumnIndex("sub_cat_name"));
					dao.org_code = cur
							.getString(cur.getColumnIndex("org_code"));
					dao.org_name = cur
							.getString(cur.getColumnIndex("org_name"));
					dao.cust_cntr_num = cur.getString(cur
							.getColumnIndex("cust_cntr_num"));
					dao.home_page_url = cur.getString(cur
							.getColumnIndex("home_page_url"));
					dao.img_file_url = cur.getString(cur
							.getColumnIndex("img_file_url"));
					dao.intro = cur.getString(cur.getColumnIndex("intro"));
					dao.grade_yn = cur.getString(cur.getColumnIndex("grade_yn"));
					dao.rgst_status = cur.getString(cur
							.getColumnIndex("rgst_status"));
					dao.post_yn = cur.getString(cur.getColumnIndex("post_yn"));
					dao.link_url = cur
							.getString(cur.getColumnIndex("link_url"));
					dao.bg_color = cur.getString(cur.getColumnIndex("bg_color"));
					dao.bg_border_color = cur.getString(cur
							.getColumnIndex("bg_border_color"));

					cache.add(dao);
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		}
		return cache;
	}

    /*
     * 스마트빌 디비 도메인 처리담당 클래스
     * 
     */
	/**
	 * 기관 정보 리스트 조회
	 * @param condition
	 * @param columns
	 * @return ArrayList<OrgDao>
	 */
	public synchronized ArrayList<OrgDao> selectOrgTable(String condition, String columns) {

		// Reads SBPP_ORGANIZATION on its own, without the category join, so organizations that
		// lack a category are included. The result is null rather than empty when nothing matches.
		// The thrown message only serves to jump to the catch. res_ci_use_cd is not copied here.
		Cursor mCursor = null;
		ArrayList<OrgDao> orgList = null;

		try {

			mCursor = super.SELECT("SBPP_ORGANIZATION", null, condition, columns, true);
			if (mCursor == null || !mCursor.moveToFirst()) {
				throw new Exception("##### \uc870\ud68c\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4 #####");
			}

			orgList = new ArrayList<OrgDao>();

			do {
				OrgDao org = new OrgDao();
				org.org_id = mCursor.getString(mCursor.getColumnIndex("org_id"));
				org.cat_id = mCursor.getString(mCursor.getColumnIndex("cat_id"));
				org.cat_name = mCursor.getString(mCursor.getColumnIndex("cat_name"));
				org.sub_cat_id = mCursor.getString(mCursor.getColumnIndex("sub_cat_id"));
				org.sub_cat_name = mCursor.getString(mCursor.getColumnIndex("sub_cat_name"));
				org.org_code = mCursor.getString(mCursor.getColumnIndex("org_code"));
				org.org_name = mCursor.getString(mCursor.getColumnIndex("org_name"));
				org.cust_cntr_num = mCursor.getString(mCursor.getColumnIndex("cust_cntr_num"));
				org.home_page_url = mCursor.getString(mCursor.getColumnIndex("home_page_url"));
				org.img_file_url = mCursor.getString(mCursor.getColumnIndex("img_file_url"));
				org.intro = mCursor.getString(mCursor.getColumnIndex("intro"));
				org.grade_yn = mCursor.getString(mCursor.getColumnIndex("grade_yn"));
				org.rgst_status = mCursor.getString(mCursor.getColumnIndex("rgst_status"));
				org.post_yn = mCursor.getString(mCursor.getColumnIndex("post_yn"));
				org.link_url = mCursor.getString(mCursor.getColumnIndex("link_url"));
				org.bg_color = mCursor.getString(mCursor.getColumnIndex("bg_color"));
				org.bg_border_color = mCursor.getString(mCursor.getColumnIndex("bg_border_color"));
				orgList.add(org);

			} while (mCursor.moveToNext());

		} catch (Exception e) {
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return orgList;
	}

	/**
	 * 기관 정보 삽입
	 * @param org
	 * @return 삽입 결과, 실패 시 -1
	 */
	public synchronized long insertOrgTable(OrgDao org) {
		// org is read for these log lines outside the try, so a null org throws out of the method
		// instead of returning -1.
		CLOG.info(">> insertOrgTable()");
		CLOG.info("++ org.org_name : [%s]", org.org_name);

		// Replaces by org_id: an existing row is deleted before the insert, so no column of the
		// old row is carried over. The delete and the insert are separate calls. If the insert
		// fails after the delete, -1 is returned and the old row is already gone.
		long returnVal = -1;

		try {

			// 작은따옴표는 SQL 문자열 안에서 이스케이프
			String condition = "org_id = \'" + String.valueOf(org.org_id).replace("'", "''") + "\'";

			// selectOrgTable returns null for no match and for a failure, so either case goes
			// straight to the insert.
			List<OrgDao> orgList = selectOrgTable(condition, null);

			if (orgList != null && orgList.size() > 0) { // 데이터가 존재 할 경우 삭제한 후 인서트
				deleteOrgTable(condition);
			}

			ContentValues params = new ContentValues();

			params.put("org_id", org.org_id); // 기관 id
			params.put("cat_id", org.cat_id); // 카테고리 id
			params.put("cat_name", org.cat_name); // 카테고리명
			params.put("sub_cat_id", org.sub_cat_id); // 서브 카테고리 id
			params.put("sub_cat_name", org.sub_cat_name); // 서브 카테고리명
			params.put("org_code", org.org_code); // 기관 코드
			params.put("org_name", org.org_name); // 기관 이름
			params.put("cust_cntr_num", org.cust_cntr_num); // 고객 센터 번호
			params.put("home_page_url", org.home_page_url); // 홈페이지 url
			params.put("img_file_url", org.img_file_url); // 이미지 파일 url
			params.put("intro", org.intro); // 기관 소개
			params.put("grade_yn", org.grade_yn); // 등급제 여부
			params.put("rgst_status", org.rgst_status); // 기관 등록 여부
			params.put("post_yn", org.post_yn); // 등록 옵션
			params.put("link_url", org.link_url); // 링크 url
			params.put("res_ci_use_cd", org.res_ci_use_cd); // 앱 CI사용 여부
			params.put("bg_color", org.bg_color); // 백그라운드 컬러
			params.put("bg_border_color", org.bg_border_color); // 백그라운드 보더 컬러
			
			returnVal = super.INSERT("SBPP_ORGANIZATION", params, true);

		} catch (Exception e) {
		}

		return returnVal;
	}

	/**
	 * 기관 정보 삽입 또는 갱신
	 * @param org
	 * @return 처리 결과, 실패 시 -1
	 */
	public synchronized long insertOrUpdateOrgTable(OrgDao org) {
		// org must be non-null: it is dereferenced in these log calls and while params is filled,
		// and both happen outside the try.
		CLOG.info(">> insertOrUpdateOrgTable()");
		CLOG.info("++ org.org_name : [%s]", org.org_name);

		// Unlike insertOrgTable, an existing org_id row is updated in place, so columns not listed
		// in params keep their stored values. Every listed column is still written, so null fields
		// in org are put into params as nulls.
		long returnVal = -1;
		Cursor cursor = null;
		
		ContentValues params = new ContentValues();

		params.put("org_id", org.org_id); // 기관 id
		params.put("cat_id", org.cat_id); // 카테고리 id
		params.put("cat_name", org.cat_name); // 카테고리명
		params.put("sub_cat_id", org.sub_cat_id); // 서브 카테고리 id
		params.put("sub_cat_name", org.sub_cat_name); // 서브 카테고리명
		params.put("org_code", org.org_code); // 기관 코드
		params.put("org_name", org.org_name); // 기관 이름
		params.put("cust_cntr_num", org.cust_cntr_num); // 고객 센터 번호
		params.put("home_page_url", org.home_page_url); // 홈페이지 url
		params.put("img_file_url", org.img_file_url); // 이미지 파일 url
		params.put("intro", org.intro); // 기관 소개
		params.put("grade_yn", org.grade_yn); // 등급제 여부
		params.put("rgst_status", org.rgst_status); // 기관 등록 여부
		params.put("post_yn", org.post_yn); // 등록 옵션
		params.put("link_url", org.link_url); // 링크 url
		params.put("res_ci_use_cd", org.res_ci_use_cd); // 앱 CI사용 여부
		params.put("bg_color", org.bg_color); // 백그라운드 컬러
		params.put("bg_border_color", org.bg_border_color); // 백그라운드 보더 컬러

		try{
			
			String condition = "org_id = \'" + String.valueOf(org.org_id).replace("'", "''") + "\'";
			// getCount picks INSERT for a new org_id and UPDATE otherwise. Any exception is logged
			// and leaves -1.
			cursor = SELECT("SBPP_ORGANIZATION", null, condition, null, true);

			if(cursor.getCount() == 0){
				returnVal = INSERT("SBPP_ORGANIZATION", params, true);
			}else{
				returnVal = UPDATE("SBPP_ORGANIZATION", params, condition, true);
			}

		}catch(Exception e){
			CLOG.error(e);
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}

		return returnVal;
	}

	/**
	 * 기관 정보 등록 여부 갱신
	 * @param orgId
	 * @param status
	 * @return 갱신 결과, 변경이 없거나 실패 시 -1
	 */
	public synchronized long updateRgstStatusInOrgTable(String orgId, String status) {

		CLOG.debug("updateRgstStatusInOrgTable, orgId:" + orgId + ", rgstStatus:" + status);

		// Writes the new rgst_status only when the org row exists and its stored value differs.
		// Example: stored 'N' and status 'Y' runs the UPDATE; stored 'Y' and status 'Y' returns -1
		// without writing. An unknown orgId also returns -1, the same value as a failure.
		long returnVal = -1;
		Cursor cursor = null;

		try{
			String[] selectColumns = {"rgst_status"};
			String where = "org_id = '" + String.valueOf(orgId).replace("'", "''") + "'";

			cursor = SELECT("SBPP_ORGANIZATION", selectColumns, where, null, true);

			// status.equals is called only after a row is found, so a null status throws there, is
			// logged, and returns -1.
			if (cursor.moveToFirst() && !status.equals(cursor.getString(cursor.getColumnIndex("rgst_status")))) {
				ContentValues updateColumns = new ContentValues();
				updateColumns.put("rgst_status", status);

				returnVal = UPDATE("SBPP_ORGANIZATION", updateColumns, where, true);
			}
		}catch(Exception e){
			CLOG.error(e);
		}finally{
			if (cursor != null) {
				cursor.close();
			}

		}

		return returnVal;
	}

	/**
	 * 회사 구분 코드에 따라 SKT/SKB 기관 등록 여부 일괄 갱신
	 * @param coClCd
	 */
	public synchronized void updateTBRgstStatusInOrgTable(String coClCd) {

		CLOG.debug("updateTBRgstStatusInOrgTable, coClCd:" + coClCd);

		// Sets the registration flag of the OrgEnum.SKT and OrgEnum.SKB rows from the code. 'A'
		// sets both to 'Y', 'T' only the first, 'B' only the second, and any other value sets both
		// to 'N'. A null coClCd makes the String switch throw NullPointerException, and nothing
		// here catches it. Each call re-enters the monitor already held.
		switch(coClCd){
			case "A":
				this.updateRgstStatusInOrgTable(OrgEnum.SKT.getOrgId(), "Y");
				this.updateRgstStatusInOrgTable(OrgEnum.SKB.getOrgId(), "Y");
				break;
			case "T":
				this.updateRgstStatusInOrgTable(OrgEnum.SKT.getOrgId(), "Y");
				this.updateRgstStatusInOrgTable(OrgEnum.SKB.getOrgId(), "N");
				break;
			case "B":
				this.updateRgstStatusInOrgTable(OrgEnum.SKT.getOrgId(), "N");
				this.updateRgstStatusInOrgTable(OrgEnum.SKB.getOrgId(), "Y");
				break;
			default:
				this.updateRgstStatusInOrgTable(OrgEnum.SKT.getOrgId(), "N");
				this.updateRgstStatusInOrgTable(OrgEnum.SKB.getOrgId(), "N");
				break;
		}
	}

	/**
	 * 기관 정보 삭제
	 * @param condition
	 * @return 삭제 결과, 실패 시 -1
	 */
	public synchronized long deleteOrgTable(String condition) {

		// Deletes the SBPP_ORGANIZATION rows selected by condition. insertOrgTable also calls it
		// before inserting. Returns the DELETE result, or -1 on an exception.
		long returnVal = -1;

		try {

			returnVal = super.DELETE("SBPP_ORGANIZATION", condition, true);

		} catch (Exception e) {
		}

		return returnVal;

	}

	/**
	 * 결제 콘텐츠 정보의 extra2 갱신
	 * @param condition
	 * @param extra2
	 * @return 갱신 결과, 실패 시 -1
	 */
	public synchronized long updatePayCntntTable(String condition, String extra2) {

		// Only extra2 changes, the column selectCntntTable reads back as pay_yn. Every row
		// matching condition is updated.
		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();
			params.put("extra2", extra2);

			returnVal = super.UPDATE("SBPP_CNTNT", params, condition, true);

		} catch (Exception e) {
		}

		return returnVal;

	}

	/**
	 * 이벤트 발생 정보 리스트 조회
	 * @param condition
	 * @param columns
	 * @return List<EventDao>
	 */
	public synchronized List<EventDao> selectEventTable(String condition, String columns) {

		// Maps SBPP_EVENT rows, reading event_id as an int. The result is null when nothing
		// matches. show_start_dt, show_end_dt and mod_dt, which insertEventTable writes, are not
		// read back here.
		Cursor mCursor = null;
		List<EventDao> eventList = null;

		try {

			mCursor = super.SELECT("SBPP_EVENT", null, condition, columns, true);
			if (mCursor == null || !mCursor.moveToFirst()) {
				throw new Exception("##### \uc870\ud68c\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4 #####");
			}

			eventList = new ArrayList<EventDao>();

			do {
				EventDao event = new EventDao();
				event.event_id = mCursor.getInt(mCursor.getColumnIndex("event_id"));
				event.org_id = mCursor.getString(mCursor.getColumnIndex("org_id"));
				event.org_name = mCursor.getString(mCursor.getColumnIndex("org_name"));
				event.event_name = mCursor.getString(mCursor.getColumnIndex("event_name"));
				event.body = mCursor.getString(mCursor.getColumnIndex("body"));
				event.link_url = mCursor.getString(mCursor.getColumnIndex("link_url"));
				event.img_file_name = mCursor.getString(mCursor.getColumnIndex("img_file_name"));
				event.img_file_path = mCursor.getString(mCursor.getColumnIndex("img_file_path"));
				event.check_yn = mCursor.getString(mCursor.getColumnIndex("check_yn"));
				
				eventList.add(event);

			} while (mCursor.moveToNext());

		} catch (Exception e) {
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return eventList;
	}

	/**
	 * 이벤트 발생 정보 삽입
	 * @param event
	 * @return 처리 결과, 실패 시 -1
	 */
	public synchronized long insertEventTable(EventDao event) {

		// Upserts by event_id. check_yn is set to 'N' only on a new row. An update leaves the
		// stored check_yn alone, so the flag survives when the same event is stored again.
		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();

			params.put("event_id", event.event_id); // 이벤트 pk
			params.put("org_id", event.org_id); // 기관 id
			params.put("org_name", event.org_name); // 기관 name
			params.put("event_name", event.event_name); // 이벤트 이름
			params.put("body", event.body); // 이벤트 타이틀
			params.put("link_url", event.link_url); // 링크 url
			params.put("img_file_name", event.img_file_name); // 이벤트 이미지 파일 이름
			params.put("img_file_path", event.img_file_path); // 이벤트 이미지 파일 Path
			params.put("show_start_dt", event.show_start_dt); // 시작일
			params.put("show_end_dt", event.show_end_dt); // 종료일
			params.put("mod_dt", event.mod_dt); // 수정 일시

			// event_id is numeric, so it is put into the quoted literal without escaping.
			String condition = "event_id = \'" + event.event_id + "\'";

			List<EventDao> eventList = selectEventTable(condition, null);

			if (eventList != null && eventList.size() > 0) { // 데이터가 존재 할 경우 업데이트
				// The update result is returned. For a new row, the INSERT result is returned, or
				// -1 on an exception.
				returnVal = super.UPDATE("SBPP_EVENT", params, condition, true);
			} else {
				params.put("check_yn", "N"); // 체크 여부 default
				returnVal = super.INSERT("SBPP_EVENT", params, true);
			}

		} catch (Exception e) {
		}

		return returnVal;

	}

	/**
	 * 이벤트 발생 정보 업데이트
	 * @param condition
	 * @param check_yn
	 * @return 갱신 결과, 실패 시 -1
	 */
	public synchronized long updateEventTable(String condition, String check_yn) {

		// Sets check_yn on every SBPP_EVENT row matching condition. Returns the UPDATE result, or
		// -1 on an exception.
		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();
			params.put("check_yn", check_yn);

			returnVal = super.UPDATE("SBPP_EVENT", params, condition, true);

		} catch (Exception e) {
		}

		return returnVal;

	}

	/**
	 * 이벤트 발생 정보 카운트
	 * @param condition
	 * @return int
	 */
	public synchronized int selectEventTableCount(String condition) {

		// Counts matching SBPP_EVENT rows through getCount. The result is 0 for no match and for
		// any failure.
		Cursor mCursor = null;
		int eventCount = 0;

		try {

			mCursor = super.SELECT("SBPP_EVENT", null, condition, null, true);
			if (mCursor == null || !mCursor.moveToFirst()) {
				throw new Exception("##### \uc870\ud68c\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4 #####");
			}

			eventCount = mCursor.getCount();

		} catch (Exception e) {
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return eventCount;
	}

	/**
	 * 이벤트 발생 정보 삭제
	 * @param condition
	 * @return 삭제 결과, 실패 시 -1
	 */
	public synchronized long deleteEventTable(String condition) {

		// Deletes the SBPP_EVENT rows selected by condition. Returns the DELETE result, or -1 on
		// an exception.
		long returnVal = -1;

		try {

			returnVal = super.DELETE("SBPP_EVENT", condition, true);

		} catch (Exception e) {
		}

		return returnVal;

	}

	/**
	 * 미니결제 결제성공 이력 조회
	 * @param condition
	 * @param columns
	 * @return List<MicroPayNewDao>
	 */
	public synchronized List<MicroPayNewDao> selectMicroPayTable(String condition, String columns) {

		// Reads SBPP_MPAY rows. The trade_date read back holds the date with the time appended,
		// because insertMicroPayTable stores it that way. The result is null when nothing matches.
		Cursor mCursor = null;
		List<MicroPayNewDao> microPayList = null;

		try {

			mCursor = super.SELECT("SBPP_MPAY", null, condition, columns, true);
			if (mCursor == null || !mCursor.moveToFirst()) {
				throw new Exception("##### \uc870\ud68c\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4 #####");
			}

			microPayList = new ArrayList<MicroPayNewDao>();

			do {
				MicroPayNewDao mpay = new MicroPayNewDao();
				mpay.buy_num = mCursor.getString(mCursor.getColumnIndex("buy_num"));
				mpay.trade_date = mCursor.getString(mCursor.getColumnIndex("trade_date"));
				mpay.trade_time = mCursor.getString(mCursor.getColumnIndex("trade_time"));
				mpay.check_yn = mCursor.getString(mCursor.getColumnIndex("check_yn"));
				microPayList.add(mpay);

			} while (mCursor.moveToNext());

		} catch (Exception e) {
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return microPayList;
	}


	/**
	 * 미니결제 결제성공 이력 삽입
	 * @param mpay
	 * @return 처리 결과, 실패 시 -1
	 */
	public synchronized long insertMicroPayTable(MicroPayNewDao mpay) {

		// Upserts by buy_num, and only a new row gets check_yn 'N'. The result is the UPDATE or
		// INSERT return, or -1 on an exception.
		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();

			params.put("buy_num", mpay.buy_num); // 구매고유번호
			// The stored trade_date is the two strings joined. An eight-digit date and a
			// four-digit time give one twelve-digit string, and a null time appends the text
			// 'null'.
			params.put("trade_date", mpay.trade_date + mpay.trade_time); // 거래일시
			params.put("trade_time", mpay.trade_time); // 결제 시간

			String condition = "buy_num = \'" + String.valueOf(mpay.buy_num).replace("'", "''") + "\'";

			List<MicroPayNewDao> mPayList = selectMicroPayTable(condition, null);

			if (mPayList != null && mPayList.size() > 0) { // 데이터가 존재 할 경우 업데이트
				returnVal = super.UPDATE("SBPP_MPAY", params, condition, true);
			} else {
				params.put("check_yn", "N"); // 체크 여부 default
				returnVal = super.INSERT("SBPP_MPAY", params, true);
			}

		} catch (Exception e) {
		}

		return returnVal;

	}

	/**
	 * 미니결제 결제성공 이력 업데이트
	 * @param condition
	 * @param check_yn
	 * @return 갱신 결과, 실패 시 -1
	 */
	public synchronized long updateMicroPayNewTable(String condition, String check_yn) {

		// Sets check_yn on every SBPP_MPAY row matching condition. Returns the UPDATE result, or
		// -1 on an exception.
		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();
			params.put("check_yn", check_yn);

			returnVal = super.UPDATE("SBPP_MPAY", params, condition, true);

		} catch (Exception e) {
		}

		return returnVal;

	}

	/**
	 * 미니결제 결제성공 이력 카운트
	 * @param condition
	 * @return int
	 */
	public synchronized int selectMicroPayTableCount(String condition) {

		// Counts matching SBPP_MPAY rows through getCount. The result is 0 for no match and for
		// any failure.
		Cursor mCursor = null;
		int microPayCount = 0;

		try {

			mCursor = super.SELECT("SBPP_MPAY", null, condition, null, true);
			if (mCursor == null || !mCursor.moveToFirst()) {
				throw new Exception("##### \uc870\ud68c\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4 #####");
			}

			microPayCount = mCursor.getCount();

		} catch (Exception e) {
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return microPayCount;
	}

	/**
	 * 미니결제 번호 등록 기관 리스트 조회
	 * @param condition
	 * @param columns
	 * @return List<OrgDao>
	 */
	public synchronized List<OrgDao> selectJoinOrgTable(String condition, String columns) {

		// Reads SBPP_JOIN_ORGANIZATION, which holds parent rows with org_level 'P' and child rows
		// with 'C' that point to their parent through up_org_code. rgst_status and up_org_code are
		// not copied into the result, and the result is null when nothing matches.
		Cursor mCursor = null;
		List<OrgDao> joinOrgList = null;

		try {

			mCursor = super.SELECT("SBPP_JOIN_ORGANIZATION", null, condition, columns, true);
			if (mCursor == null || !mCursor.moveToFirst()) {
				throw new Exception("##### \uc870\ud68c\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4 #####");
			}

			joinOrgList = new ArrayList<OrgDao>();

			do {
				OrgDao org = new OrgDao();
				org.org_id = mCursor.getString(mCursor.getColumnIndex("org_id"));
				org.org_code = mCursor.getString(mCursor.getColumnIndex("org_code"));
				org.org_name = mCursor.getString(mCursor.getColumnIndex("org_name"));
				org.img_file_url = mCursor.getString(mCursor.getColumnIndex("img_file_url"));
				org.org_level = mCursor.getString(mCursor.getColumnIndex("org_level"));

				joinOrgList.add(org);

			} while (mCursor.moveToNext());

		} catch (Exception e) {
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return joinOrgList;
	}

	/**
	 * 미니결제 번호 등록 기관 리스트 삽입
	 * @param orgList
	 * @return 처리 결과, 실패 시 -1
	 */
	public synchronized long insertJoinOrgTable(OrgDao orgList) {

		// Stores a parent organization and, when subOrgDao is set, replaces its whole set of child
		// rows: existing children under the same up_org_code are deleted and each sub-organization
		// is inserted at level 'C'. The parent is then upserted by org_code. The result is the
		// parent's INSERT or UPDATE return; child insert results are ignored.
		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();

			params.put("org_id", orgList.org_id); // 기관 id
			params.put("org_code", orgList.org_code); // 기관 code
			params.put("org_name", orgList.org_name); // 기관 이름
			params.put("img_file_url", orgList.img_file_url); // 이미지 url
			params.put("rgst_status", orgList.rgst_status); // 등록 여부
			// A parent row points at itself through up_org_code. That is why the child delete also
			// filters on org_level 'C', so the parent is not removed with its children.
			params.put("up_org_code", orgList.org_code); // 상위 조직 코드
			params.put("org_level", "P"); // 기관 레벨(P: 부모, C : 하위)

			// The org code is quote-doubled once and reused in both conditions. A null org code
			// becomes the text 'null'.
			String escapedOrgCode = String.valueOf(orgList.org_code).replace("'", "''");

			if (orgList.subOrgDao != null) {
				// One ContentValues object serves every child. Each loop pass overwrites all seven
				// keys, so no value carries over from one child to the next.
				ContentValues subOrgList = new ContentValues();

				String up_office_code_condition = "up_org_code = \'" + escapedOrgCode + "\' AND org_level = \'C\'";

				List<OrgDao> subJoinOrgList = selectJoinOrgTable(up_office_code_condition, null);

				// Existing children are deleted whenever any exist, even if the new list is empty,
				// so an empty subOrgDao clears them. A null subOrgDao skips this block and leaves
				// them in place.
				if (subJoinOrgList != null && subJoinOrgList.size() > 0) { // 하위 지점 존재할 경우 삭제
					super.DELETE("SBPP_JOIN_ORGANIZATION", up_office_code_condition, true);
				}

				for (SubOrgDao subOrg : orgList.subOrgDao) {
					subOrgList.put("org_id", subOrg.sub_org_id); // 기관 id
					subOrgList.put("org_code", subOrg.sub_org_code); // 기관 code
					subOrgList.put("org_name", subOrg.sub_org_name); // 기관 이름
					subOrgList.put("img_file_url", orgList.img_file_url); // 이미지 url
					subOrgList.put("rgst_status", orgList.rgst_status); // 등록 여부
					subOrgList.put("up_org_code", orgList.org_code); // 상위 조직 코드
					subOrgList.put("org_level", "C"); // 기관 레벨(P: 부모, C : 하위)

					// Each child takes the parent's image URL and rgst_status.
					super.INSERT("SBPP_JOIN_ORGANIZATION", subOrgList, true);
				}
			}

			String condition = "org_code = \'" + escapedOrgCode + "\'";

			List<OrgDao> joinOrgList = selectJoinOrgTable(condition, null);

			if (joinOrgList != null && joinOrgList.size() > 0) { // 데이터가 존재 할 경우 업데이트
				returnVal = super.UPDATE("SBPP_JOIN_ORGANIZATION", params, condition, true);
			} else {
				returnVal = super.INSERT("SBPP_JOIN_ORGANIZATION", params, true);
			}

		} catch (Exception e) {
		}

		return returnVal;

	}

	/**
	 * 미니결제 번호 등록 기관 리스트 업데이트
	 * @param condition
	 * @param value
	 * @return 갱신 결과, 실패 시 -1
	 */
	public synchronized long updateJoinOrgTableYN(String condition, String value) {

		// Sets rgst_status on every SBPP_JOIN_ORGANIZATION row matching condition, which covers
		// parents and children alike when the condition matches both.
		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();
			params.put("rgst_status", value); // 등록 여부

			returnVal = super.UPDATE("SBPP_JOIN_ORGANIZATION", params, condition, true);

		} catch (Exception e) {
		}

		return returnVal;

	}

	/**
	 * 미니결제 번호 등록 기관 삭제
	 * @param condition
	 * @return 삭제 결과, 실패 시 -1
	 */
	public synchronized long deleteJoinOrgTable(String condition) {

		// Deletes the SBPP_JOIN_ORGANIZATION rows selected by condition. Returns the DELETE
		// result, or -1 on an exception.
		long returnVal = -1;

		try {

			returnVal = super.DELETE("SBPP_JOIN_ORGANIZATION", condition, true);

		} catch (Exception e) {
		}

		return returnVal;

	}

    /*
     * All public methods synchronize on this instance, so the existence check and the write inside
     * insertCntntMainTable cannot interleave with other calls on the same manager.
     */
    // SBPP_CNTNT_MAIN 데이터 조회
    public synchronized List<SB_Data.CntntMainDao> selectCntntMainTable(String whereClause, String orderBy) {

        // Maps SBPP_CNTNT_MAIN rows to CntntMainDao, renaming par_org_code and par_org_name to
        // org_code and org_name. The result is null when nothing matches, and a partial list if a
        // later row fails.
        Cursor cursor = null;
        List<SB_Data.CntntMainDao> listDao = null;

        try
        {
            cursor = super.SELECT("SBPP_CNTNT_MAIN", null, whereClause, orderBy, true);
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

                // Only on API 23 and up, and only for values KeyStoreHelper recognises as
                // encrypted, is tb_add_info replaced by its decryption. Rows stored as plain text
                // read back unchanged.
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

        // Counts matching SBPP_CNTNT_MAIN rows through getCount. The result is 0 for no match and
        // for any failure.
        Cursor cursor = null;
        int nCount = 0;

        try
        {
            cursor = super.SELECT("SBPP_CNTNT_MAIN", null, whereClause, null, true);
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

        // cntntMainDao is dereferenced in this log call outside the try, so a null argument throws
        // out of the method.
        CLOG.debug("insertCntntMainTable, orgName:" + cntntMainDao.org_name +
            ", cntntKey:" + cntntMainDao.cntnt_key);

        // Upserts by cntnt_key. A new row returns the INSERT result. An existing row runs UPDATE
        // and still returns -1, the same value as a failure.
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

            cv.put("tb_add_info",      cntntMainDao.tb_add_info);      //추가정보

            // tb_add_info was put as plain text above and is replaced here only when the
            // KeyStoreHelper output is non-empty. An empty result from encryption leaves the plain
            // value stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String hashTbAddInfo = KeyStoreHelper.encryptTbAddInfoString(cntntMainDao.tb_add_info);
                if(!TextUtils.isEmpty(hashTbAddInfo)) {
                    cv.put("tb_add_info",      hashTbAddInfo);      //추가정보
                }
            }

            cv.put("pay_item_list",    cntntMainDao.pay_item_list);    //결제항목리스트
            cv.put("cust_idnt_num",    cntntMainDao.cust_idnt_num);    //고객식별번호
            cv.put("use_start_date",   cntntMainDao.use_start_date);   //청구서사용시작일자
            cv.put("use_end_date",     cntntMainDao.use_end_date);     //청구서사용종료일자
            cv.put("cust_cntr_num",    cntntMainDao.cust_cntr_num);    //고객계약번호
            cv.put("fmly_yn",          cntntMainDao.fmly_yn);          //가족여부

            // sqlEscapeString wraps the key in single quotes and doubles any inside it.
            // String.valueOf makes a null key the literal 'null'.
            String whereClause = "cntnt_key = " + DatabaseUtils.sqlEscapeString(String.valueOf(cntntMainDao.cntnt_key));

            // A null list covers both no match and a failed read, and either one leads to INSERT.
            List<SB_Data.CntntMainDao> daoList = selectCntntMainTable(whereClause, null);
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

    public synchronized SB_Data.CntntMainDao selectLastFnuBillInfo(String parOrgCode) {

        CLOG.debug("selectLastFnuBillInfo, parOrgCode:" + parOrgCode);

        // Returns the newest row for parOrgCode, ordered by inv_dt followed by seq_num as one text
        // value. The result is null when none exists or on an error. Because the comparison is
        // textual, for the same inv_dt a seq_num of '9' ranks above '10'. fmly_yn is not copied
        // here.
        SB_Data.CntntMainDao cntntMainDao = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // parOrgCode is bound as a ? argument, so it needs no escaping.
        final String query =
            "SELECT * FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? ORDER BY (inv_dt || seq_num) DESC";

        try
        {
            db = m_SQLiteOpenHelper.getReadableDatabase();

            CLOG.debug("selectLastFnuBillInfo, query:" + query);
            cursor = db.rawQuery(query, new String[] { parOrgCode });

            if(cursor != null && cursor.moveToFirst()) {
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
                cntntMainDao.cust_cntr_num  = cursor.getString(cursor.getColumnIndex("cust_cntr_num"));

                // Same conditional decryption as selectCntntMainTable, applied to the single row
                // returned.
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

            if(db != null) {
                db.close();
            }
        }

        return cntntMainDao;
    }

    public synchronized SB_Data.CntntDao selectLastTemplateBillInfo(String subOrgCode) {

        CLOG.debug("selectLastTemplateBillInfo, subOrgCode:" + subOrgCode);

        // Returns the SBPP_CNTNT row for the newest main entry, by inv_dt then seq_num, among
        // content rows whose org_subcode matches and whose cntnt_key also appears in
        // SBPP_CNTNT_MAIN. Only the columns read below are filled: the image list, check_yn,
        // org_name, enc_key_type and the extra2 to extra4 fields stay at their defaults. The
        // result is null when nothing matches.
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
                template.pay_end_date      = cursor.getString(cursor.getColumnIndex("pay_end_day"));
                template.peroid_type       = cursor.getString(cursor.getColumnIndex("period_type"));
                template.tmpl_id           = cursor.getString(cursor.getColumnIndex("tmpl_id"));
                template.req_yn            = cursor.getString(cursor.getColumnIndex("req_yn"));
                template.file_url          = cursor.getString(cursor.getColumnIndex("file_url"));
                template.template_url      = cursor.getString(cursor.getColumnIndex("template_url"));
                template.template_version  = cursor.getString(cursor.getColumnIndex("template_version"));
                template.reg_data          = cursor.getString(cursor.getColumnIndex("reg_date"));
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

	/**
	 * CNTNT KEY가 존재하지 않을 때만 SBPP_CNTNT_MAIN 테이블에 insert
	 * @param cntntMainDao
	 * @return insert 결과, 이미 존재하거나 실패 시 -1
	 */
	public synchronized long insertCntntMainTableIfNotHas(final SB_Data.CntntMainDao cntntMainDao) {
		// Unlike insertCntntMainTable, this method never updates. An existing cntnt_key returns -1
		// with the stored row untouched, and a new one returns the INSERT result. The key's quotes
		// are doubled by hand here, which gives the same literal as sqlEscapeString.
		try {
			//### 존재하지 않을 경우에만 insert
			List<SB_Data.CntntMainDao> tempCntntMainDaoList = selectCntntMainTable(new StringBuilder().append("cntnt_key").append(" = '").append(String.valueOf(cntntMainDao.cntnt_key).replace("'", "''")).append("'").toString(), null);
			if (null != tempCntntMainDaoList && 0 < tempCntntMainDaoList.size()) {
				return -1;
			}
			ContentValues cValues = new ContentValues();
			cValues.put("cntnt_key", cntntMainDao.cntnt_key);
			cValues.put("pay_amt", cntntMainDao.pay_amt);
			cValues.put("pay_bank", cntntMainDao.pay_bank);
			cValues.put("pay_date_info", cntntMainDao.pay_date_info);
			cValues.put("msg_text1", cntntMainDao.msg_text1);
			cValues.put("msg_text2", cntntMainDao.msg_text2);
			cValues.put("msg_text3", cntntMainDao.msg_text3);
			cValues.put("par_org_code", cntntMainDao.org_code);
			cValues.put("title", cntntMainDao.title);
			cValues.put("icon_url", cntntMainDao.icon_url);
			cValues.put("bg_start_color", cntntMainDao.bg_start_color);
			cValues.put("bg_end_color", cntntMainDao.bg_end_color);
			
			cValues.put("download_dt", cntntMainDao.download_dt);
			cValues.put("seq_num", cntntMainDao.seq_num);
			cValues.put("bill_id", cntntMainDao.bill_id);
			cValues.put("par_org_name", cntntMainDao.org_name);
			cValues.put("sbpp_type", cntntMainDao.sbpp_type);
			cValues.put("org_id", cntntMainDao.org_id);
			cValues.put("svc_mgmt_num", cntntMainDao.svc_mgmt_num);
			cValues.put("gb_cd", cntntMainDao.gb_cd);
			cValues.put("svc_type", cntntMainDao.svc_type);			
			cValues.put("inv_dt", cntntMainDao.inv_dt);
			cValues.put("acnt_num", cntntMainDao.acnt_num);
			cValues.put("mdn", cntntMainDao.mdn);			
			cValues.put("rep_svc_num", cntntMainDao.rep_svc_num);
			cValues.put("mask_svc_num", cntntMainDao.mask_svc_num);			
			cValues.put("pay_mthd", cntntMainDao.pay_mthd);
			cValues.put("pay_prd", cntntMainDao.pay_prd);
			cValues.put("extra1", cntntMainDao.extra1);
			cValues.put("extra2", cntntMainDao.extra2);
			cValues.put("extra3", cntntMainDao.extra3);
			cValues.put("extra4", cntntMainDao.extra4);
			cValues.put("extra5", cntntMainDao.extra5);
			cValues.put("tb_add_info", cntntMainDao.tb_add_info);
			// Same order as insertCntntMainTable: the plain value is put first and replaced by the
			// encrypted text only when that text is non-empty. 23 is the API level for Android
			// 6.0.
			if(Build.VERSION.SDK_INT >= 23) {
				String tb_add_info = KeyStoreHelper.encryptTbAddInfoString(cntntMainDao.tb_add_info);
				if(!TextUtils.isEmpty(tb_add_info))
					cValues.put("tb_add_info", tb_add_info); // ENCRYPT
			}

			cValues.put("pay_item_list", cntntMainDao.pay_item_list);
			cValues.put("cust_idnt_num", cntntMainDao.cust_idnt_num);
			cValues.put("use_start_date", cntntMainDao.use_start_date); 
			cValues.put("use_end_date", cntntMainDao.use_end_date);
			cValues.put("cust_cntr_num", cntntMainDao.cust_cntr_num);
			cValues.put("fmly_yn", cntntMainDao.fmly_yn);
			
			return super.INSERT("SBPP_CNTNT_MAIN", cValues, true);
		} catch (Exception e) {
		}
		
		return -1;
	}
	
	/**
	 * Overwrites every column of the rows matched by whereClause. tb_add_info is written exactly
	 * as given, with no encryption step, unlike both insert paths. The readers still handle such
	 * values, because they decrypt only what KeyStoreHelper marks as encrypted.
	 */
	public synchronized long updateCntntMainTable(final SB_Data.CntntMainDao cntntMainDao, String whereClause) {
		try {
			ContentValues cValues = new ContentValues();
			cValues.put("cntnt_key", cntntMainDao.cntnt_key);
			cValues.put("pay_amt", cntntMainDao.pay_amt);
			cValues.put("pay_bank", cntntMainDao.pay_bank);
			cValues.put("pay_date_info", cntntMainDao.pay_date_info);
			cValues.put("msg_text1", cntntMainDao.msg_text1);
			cValues.put("msg_text2", cntntMainDao.msg_text2);
			cValues.put("msg_text3", cntntMainDao.msg_text3);
			cValues.put("par_org_code", cntntMainDao.org_code);
			cValues.put("title", cntntMainDao.title);		
			cValues.put("icon_url", cntntMainDao.icon_url);		
			cValues.put("bg_start_color", cntntMainDao.bg_start_color);			
			cValues.put("bg_end_color", cntntMainDao.bg_end_color);
			
			cValues.put("download_dt", cntntMainDao.download_dt);
			cValues.put("seq_num", cntntMainDao.seq_num);
			cValues.put("bill_id", cntntMainDao.bill_id);
			cValues.put("sbpp_type", cntntMainDao.sbpp_type);
			cValues.put("org_id", cntntMainDao.org_id);
			cValues.put("par_org_name", cntntMainDao.org_name);
			cValues.put("svc_mgmt_num", cntntMainDao.svc_mgmt_num);
			cValues.put("gb_cd", cntntMainDao.gb_cd);
			cValues.put("svc_type", cntntMainDao.svc_type);			
			cValues.put("inv_dt", cntntMainDao.inv_dt);
			cValues.put("acnt_num", cntntMainDao.acnt_num);
			cValues.put("mdn", cntntMainDao.mdn);			
			cValues.put("rep_svc_num", cntntMainDao.rep_svc_num);
			cValues.put("mask_svc_num", cntntMainDao.mask_svc_num);
			cValues.put("pay_mthd", cntntMainDao.pay_mthd);
			cValues.put("pay_prd", cntntMainDao.pay_prd);
			cValues.put("extra1", cntntMainDao.extra1);
			cValues.put("extra2", cntntMainDao.extra2);
			cValues.put("extra3", cntntMainDao.extra3);
			cValues.put("extra4", cntntMainDao.extra4);
			cValues.put("extra5", cntntMainDao.extra5);
			cValues.put("tb_add_info", cntntMainDao.tb_add_info);
			cValues.put("pay_item_list", cntntMainDao.pay_item_list);
			cValues.put("cust_idnt_num", cntntMainDao.cust_idnt_num);
			cValues.put("use_start_date", cntntMainDao.use_start_date); 
			cValues.put("use_end_date", cntntMainDao.use_end_date);
			cValues.put("cust_cntr_num", cntntMainDao.cust_cntr_num);
			cValues.put("fmly_yn", cntntMainDao.fmly_yn);
			
			return super.UPDATE("SBPP_CNTNT_MAIN", cValues, whereClause, true);
		} catch (Exception e) {
		}
		
		return -1;
	}

	/**
	 * Deletes the SBPP_CNTNT_MAIN rows selected by whereClause. Returns the DELETE result, or -1
	 * on an exception.
	 */
	public synchronized long deleteCntntMainTable(String whereClause) {
		try {
			return super.DELETE("SBPP_CNTNT_MAIN", whereClause, true);
		} catch (Exception e) {
		}

		return -1;
    }

    /**
     * sbpp_type이 'F'인 카드 중 inv_dt가 지정한 날짜 이하인 레코드를 지운다.
     * @param limitDay 기준 날짜 (이 날짜 이하를 삭제한다)
     * @return DELETE 결과, 실패 시 -1
     */
    public synchronized long deleteCntntMainTableFnuLimitDay(String limitDay) {
        // inv_dt is compared as text, so limitDay must use the same fixed-width format as the
        // stored values. Example: with limitDay '0105', 'F' rows at '0104' and '0105' are deleted
        // and '0106' stays. Rows with any other sbpp_type are never touched.
        String whereClause = "sbpp_type" + " = 'F' AND " +
                "inv_dt" + " <= '" + String.valueOf(limitDay).replace("'", "''") + "' ";
		try {
			return super.DELETE("SBPP_CNTNT_MAIN", whereClause, true);
		} catch (Exception e) {
		}

		return -1;
    }

    
    
    public synchronized String selectSBPPType(String parOrgCode) {
		CLOG.debug("selectSBPPType, parOrgCode:" + parOrgCode);
		
    	// Returns sbpp_type of the first row SQLite yields for parOrgCode. The query has no ORDER
    	// BY, so when there are several rows this code does not fix which one comes first. The
    	// result is null when there are none.
    	String sbppType = null;
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	
    	String query = "SELECT sbpp_type FROM SBPP_CNTNT_MAIN WHERE par_org_code = ?";
		
		try {
			db = m_SQLiteOpenHelper.getReadableDatabase();
			CLOG.debug("selectSBPPType, query:" + query);
			cursor = db.rawQuery(query, new String[] {parOrgCode});
			if (cursor.moveToFirst() == true) {
				sbppType = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
			if(null != db)
				db.close();
		}
		
		return sbppType;
	}
    
    /**
     * 해당 TB 사업자와 계좌번호의 납부일 리스트를 오름차순으로 반환한다
     * @param parOrgCode TB 사업자 코드
     * @param acnt_num 계좌번호
     * @return 납부일 리스트, 없으면 null
     */
    public synchronized List<String> selectTBInvDtList(String parOrgCode, String acnt_num) {
		CLOG.debug("selectTBInvDtList, orgCode:" + parOrgCode + ", acntNum:" + acnt_num);
		
    	// GROUP BY makes each inv_dt appear once. Example: rows at '03', '01', '03' yield ['01',
    	// '03']. The result is null, not empty, when none match.
    	List<String> tbInvDtList = null;
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	
    	String query = "SELECT inv_dt FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? AND acnt_num = ? GROUP BY inv_dt ORDER BY inv_dt ASC";
		
		try {
			db = m_SQLiteOpenHelper.getReadableDatabase();
			CLOG.debug("selectTBInvDtList, query:" + query);
			cursor = db.rawQuery(query, new String[] {parOrgCode, acnt_num});
			if (cursor.moveToFirst() == true) {
				tbInvDtList = new ArrayList<String>();
				do {
					tbInvDtList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
			if(null != db)
				db.close();
		}
		
		return tbInvDtList;
	}

    /**
     * SKT 사업자의 가족 또는 개별 회선 납부일 리스트를 오름차순으로 반환한다
     * @param acntNum 계좌번호
     * @param familyOrNot true면 가족 회선, false면 개별 회선
     * @return 납부일 리스트, 없으면 null
     */
    public synchronized List<String> selectSKTInvDtList(String acntNum, boolean familyOrNot) {
		CLOG.debug("selectSKTInvDtList, acntNum:" + acntNum + ", familyOrNot:" + familyOrNot);

		// par_org_code is always bound to OrgEnum.SKT's code; only the account varies.
		List<String> invDtList = null;
    	SQLiteDatabase db = null;
    	Cursor cursor = null;

		try {
			db = m_SQLiteOpenHelper.getReadableDatabase();
			//### 가족 회선: gb_cd가 8, 9 이거나 fmly_yn이 'Y'
			String where = familyOrNot ? "(gb_cd IN ('8', '9') OR fmly_yn = 'Y')"
					: "gb_cd NOT IN ('8', '9') AND (fmly_yn IS NULL OR fmly_yn != 'Y')";
	    	String query = "SELECT inv_dt FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? AND acnt_num = ? AND "
					+ where + " GROUP BY inv_dt ORDER BY inv_dt ASC";
	    	CLOG.debug("selectSKTInvDtList, query:" + query);
			cursor = db.rawQuery(query, new String[] {OrgEnum.SKT.getOrgCode(), acntNum});
			if (cursor.moveToFirst() == true) {
				invDtList = new ArrayList<String>();
				do {
					invDtList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
			if(null != db)
				db.close();
		}
		
		return invDtList;
	}
	
	/**
	 * @brief TB 사업자 코드와 invice date에 해당하는 카드 리스트를 return하는 method
	 * @param parOrgCode TB 사업자 코드
	 * @param invDt TB 사업자 invoice date 
	 * @param headerAcntNumber 리스트의 첫번째로 올릴 계좌번호
	 * @return 카드 리스트, 없으면 null
	 */
	public synchronized MainMultiBillCardDTO selectTBBillCardData(String parOrgCode, String invDt, String headerAcntNumber) {
		CLOG.debug("selectTBBillCardData, orgCode:" + parOrgCode + ", invDt:" + invDt + ", acntNum:" + headerAcntNumber);
		
		// For one org and one inv_dt, keeps one row per acnt_num and builds a multi-card whose org
		// code and name come from its first card. With MAX in the select list, SQLite takes each
		// group's other columns from the row that holds the largest inv_dt||download_dt, so each
		// account shows its latest download.
		MainMultiBillCardDTO multiBillCard = null;
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	
    	// The LEFT JOIN keeps main rows with no SBPP_CNTNT match, whose template columns then read
    	// as null. The outer filter drops groups whose chosen row has no cntnt_key.
    	String query = "SELECT * FROM (SELECT *, MAX(inv_dt || download_dt) AS order_dt FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? AND inv_dt = ? GROUP BY acnt_num ORDER BY order_dt DESC) T1 LEFT OUTER JOIN SBPP_CNTNT T2 ON T1.cntnt_key = T2.cntnt_key WHERE T1.cntnt_key IS NOT NULL";
		
		try {
			db = m_SQLiteOpenHelper.getReadableDatabase();
			CLOG.debug("selectTBBillCardData, query:" + query);
			cursor = db.rawQuery(query, new String[] {parOrgCode, invDt});
			List<MainSingleBillCardDTO> billCardDataList = new ArrayList<MainSingleBillCardDTO>();
			if (cursor.moveToFirst() == true) {
				do {
					// readColumns decrypts tb_add_info where needed. GROUP BY acnt_num gives at
					// most one card per account, so at most one card moves to the front and the
					// rest keep the newest-first order.
					MainSingleBillCardDTO singleCard = readColumns(cursor);
					//### 계좌번호가 headerAcntNumber와 같은 카드는 리스트의 첫번째로
					if(!TextUtils.isEmpty(headerAcntNumber) && headerAcntNumber.equals(singleCard.getAcntNum()))
						billCardDataList.add(0, singleCard);
					else
						billCardDataList.add(singleCard);
				} while (cursor.moveToNext());
			}
			// An empty result returns null rather than an empty multi-card. Selected index 0 is
			// the header account's card when one was found.
			if(billCardDataList.size() > 0) {
				multiBillCard = new MainMultiBillCardDTO();
				multiBillCard.setOrgCode(billCardDataList.get(0).getOrgCode());
				multiBillCard.setOrgName(billCardDataList.get(0).getOrgName());
				multiBillCard.setSelectedIndex(0);
				multiBillCard.setBillCardDataList(billCardDataList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
			if(null != db)
				db.close();
		}
		
		return multiBillCard;
	}

    /**
     * Same grouping as selectTBBillCardData, applied to OrgEnum.SKT's code with the family or
     * non-family filter of selectSKTInvDtList added. preSelectedAt chooses the card moved to the
     * front. The log lines reuse the selectTBBillCardData tag.
     */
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

                String familyCondition = bsFamily ? "(gb_cd IN ('8', '9') OR fmly_yn = 'Y')" : "gb_cd NOT IN ('8', '9') AND (fmly_yn IS NULL OR fmly_yn != 'Y')";

                query = "SELECT * FROM (SELECT *, MAX(inv_dt || download_dt) AS order_dt" +
                        " FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? AND " +
                        "inv_dt = ? AND " + familyCondition + " GROUP BY acnt_num" +
                        " ORDER BY order_dt DESC) T1 LEFT OUTER JOIN SBPP_CNTNT" +
                        " T2 ON T1.cntnt_key = T2.cntnt_key WHERE T1.cntnt_key IS NOT NULL";

                CLOG.debug("selectTBBillCardData, query:" + query);

                // The org code is bound from OrgEnum, and invDt fills the second placeholder.
                cursor = db.rawQuery(query, new String[]{OrgEnum.SKT.getOrgCode(), invDt});

                billCardDtoList = new ArrayList<>();

                if(cursor.moveToFirst()) {
                    do {
                        billCardDto = readColumns(cursor);
                        if(!TextUtils.isEmpty(preSelectedAt) && preSelectedAt.equals(billCardDto.getAcntNum())) {
                            billCardDtoList.add(0, billCardDto);
                        }
                        else {
                            billCardDtoList.add(billCardDto);
                        }
                    }while(cursor.moveToNext());
                }

                // null is returned instead of an empty multi-card when no row survives the query.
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
     * With consideredFamily true, lists the distinct inv_dt values of main rows whose par_org_code
     * equals orgCode. With false, orgCode is matched against org_subcode of the joined content
     * rows instead. Values are ascending, and the result is null when nothing matches.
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
     * Returns one card for orgCode and invDt. With bParOrgCode true it is the newest 'F' main row
     * for that parent code, joined left so it needs no content row. With false it is the newest
     * main row whose joined content has that org_subcode and a non-empty file_url. Newest means
     * download_dt followed by seq_num, compared as text; the result is null when nothing matches.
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

                if(!bParOrgCode){
                    query = "SELECT * FROM SBPP_CNTNT_MAIN T1 INNER JOIN SBPP_CNTNT" +
                            " T2 ON T1.cntnt_key = T2.cntnt_key WHERE T2.org_subcode" +
                            " = ? AND T1.inv_dt = ? AND LENGTH(T2.file_url)" + " > 0" + " ORDER BY T1.download_dt||T1.seq_num DESC";
                }

                CLOG.debug("selectSbBillCardData, query:" + query);

                cursor = db.rawQuery(query, new String[]{orgCode, invDt});

                if(cursor.moveToFirst()) {

                    MainSingleBillCardDTO billCardDTO = new MainSingleBillCardDTO();

                    // SELECT * over both tables returns the columns of both. org name is first
                    // taken from the content row's org_name and then overwritten by par_org_name
                    // further down, so the final value is the main row's.
                    billCardDTO.setOrgCode(cursor.getString(cursor.getColumnIndex("par_org_code")));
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

                    // For sbpp_type 'T' the card's org code becomes the content row's org_subcode
                    // instead of par_org_code.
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
                        if (KeyStoreHelper.isEncryptedTbAddInfo(billCardDTO.getTbAddInfo())) {
                            String decryptedTbAddInfo = KeyStoreHelper.decryptTbAddInfoString(billCardDTO.getTbAddInfo());
                            billCardDTO.setTbAddInfo(decryptedTbAddInfo);
                        }
                    }

                    // Returning inside the try still runs finally, so the cursor and the database
                    // are closed.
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
        return null;
    }

    /**
     * Newest main row for orgCode that has a non-empty acnt_num, by inv_dt then download_dt as
     * text. bsFamily true restricts it to family rows. false adds no family condition at all, so
     * family rows can be returned too. The result is null when nothing matches.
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

    /**
     * Account number of the newest row whose fmly_yn is null or not 'Y' and whose acnt_num is
     * non-empty. The result is an empty string, not null, when none exists or on an error. Unlike
     * the other non-family filters, gb_cd is not checked here.
     */
    public synchronized String selectAcntNum(String parOrgCode) {
        CLOG.debug("selectAcntNum");
        SQLiteDatabase sqlDB = null;
        Cursor cursor = null;

        String result = "";

        try {
            sqlDB = m_SQLiteOpenHelper.getReadableDatabase();

            String query = "SELECT acnt_num FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? AND LENGTH(acnt_num) > 0 ";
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

    public synchronized ArrayList<MainBillCardDTO> selectMainBillCardData(Context context) {
        CLOG.debug("selectMainBillCardData");
        // Assembles the main-screen cards in a fixed order: OrgEnum.SKT non-family, OrgEnum.SKT
        // family, OrgEnum.SKB, then one single card per other org_id. Each multi-card uses only
        // its group's latest inv_dt and keeps one row per acnt_num, the latest download. Groups
        // with no rows are left out. On an error, the list holds the cards built before it.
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
            // This non-family filter is extended with the inv_dt condition below and then replaced
            // by the family filter for the next group.
            sktWhere += "gb_cd NOT IN ('8', '9') ";
            sktWhere += "AND " + "(fmly_yn IS NULL OR fmly_yn != 'Y') ";
            sktWhere += "AND " + "par_org_code = ?";
            query = "SELECT MAX(inv_dt) FROM SBPP_CNTNT_MAIN WHERE " + sktWhere;
            CLOG.debug("selectMainBillCardData, query:" + query);
            // MAX over no rows still yields one row holding NULL, so moveToFirst succeeds,
            // sktInvDate stays null, and the card query is skipped.
            cursor = sqlDB.rawQuery(query, new String[]{OrgEnum.SKT.getOrgCode()});
            if (cursor.moveToFirst()) {
                sktInvDate = cursor.getString(0);
            }
            // Each cursor is closed before the variable is reused. finally closes only the last
            // one, and closing again is harmless.
            cursor.close();

            CLOG.debug("selectMainBillCardData, skt inv_dt:" + sktInvDate);
            if (sktInvDate != null) {
                sktWhere += " AND inv_dt = ?";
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
                // The SQL has two placeholders because sktWhere now ends with the par_org_code and
                // inv_dt conditions.
                cursor = sqlDB.rawQuery(query, new String[]{OrgEnum.SKT.getOrgCode(), sktInvDate});
                if (cursor.moveToFirst()) {
                    do {
                        MainSingleBillCardDTO singleDTO = readColumns(cursor);
                        // getMdn is called once per row, and its result must be non-null because
                        // equals is called on it. The card whose rep_svc_num matches it moves to
                        // the front and becomes the selected card.
                        if (TelephoneUtils.getMdn(context).equals(singleDTO.getRepSvcNum())) {
                            sktList.add(0, singleDTO);
                        } else {
                            sktList.add(singleDTO);
                        }
                    } while (cursor.moveToNext());

                    if (sktList.size() > 0) {
                        MainMultiBillCardDTO multiDTO = new MainMultiBillCardDTO();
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

            // The OrgEnum.SKB group has no family split and no front-card rule; its latest inv_dt
            // alone picks the rows.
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

            // Other orgs: one row per org_id, the newest by inv_dt||download_dt, kept when it is
            // type 'F' or its content row has a file_url. The outer filter runs after grouping, so
            // an org whose newest row fails it gives no card, even if an older row would pass.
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
                    // For type 'T' the card's org code is the content row's org_subcode. Org name
                    // is again replaced by par_org_name below.
                    if ("T".equals(etcData.getSbppType())) {
                        etcData.setOrgCode(cursor.getString(cursor.getColumnIndex("org_subcode")));
                    }
                    etcData.setDownloadDt(cursor.getString(cursor.getColumnIndex("download_dt")));
                    etcData.setOrgId(cursor.getString(cursor.getColumnIndex("org_id")));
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

                // Other-org cards are appended after the multi-cards, in newest-first order.
                for (int i = 0; i < etcList.size(); i++) {
                    resultArrayList.add(etcList.get(i));
                }
            }
            cursor.close();
        } catch (Exception e) {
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

	/**
	 * Wraps a value in single quotes with inner quotes doubled. Example: a'b becomes 'a''b'. A
	 * null value becomes the quoted text 'null' through String.valueOf.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Copies the current row of a joined main/content cursor into a single-card DTO without moving
	 * the cursor. Any exception stops the copy and is printed, and the DTO is still returned with
	 * the fields set so far.
	 */
	private MainSingleBillCardDTO readColumns(Cursor cursor) {
		MainSingleBillCardDTO data = new MainSingleBillCardDTO();

		try{
			int i = 0;
			// 식별자
			i = cursor.getColumnIndex("par_org_code");
			data.setOrgCode(cursor.getString(i));
			
			// org_name comes from the content table and is replaced by par_org_name further down,
			// so the main row's name wins when both exist.
			i = cursor.getColumnIndex("org_name");
			data.setOrgName(cursor.getString(i));

			i = cursor.getColumnIndex("svc_mgmt_num");
			data.setSvcMgmtNum(cursor.getString(i));

			i = cursor.getColumnIndex("gb_cd");
			data.setGbCd(cursor.getString(i));

			i = cursor.getColumnIndex("inv_dt");
			data.setInvDt(cursor.getString(i));

			i = cursor.getColumnIndex("svc_type");
			data.setSvcType(cursor.getString(i));

			i = cursor.getColumnIndex("acnt_num");
			data.setAcntNum(cursor.getString(i));

			i = cursor.getColumnIndex("mdn");
			data.setMdn(cursor.getString(i));

			i = cursor.getColumnIndex("rep_svc_num");
			data.setRepSvcNum(cursor.getString(i));

			i = cursor.getColumnIndex("mask_svc_num");
			data.setMaskSvcNum(cursor.getString(i));

			i = cursor.getColumnIndex("pay_mthd");
			data.setPayMthd(cursor.getString(i));

			i = cursor.getColumnIndex("pay_bank");
			data.setPayBank(cursor.getString(i));

			i = cursor.getColumnIndex("pay_amt");
			data.setPayAmt(cursor.getString(i));

			i = cursor.getColumnIndex("pay_prd");
			data.setPayPrd(cursor.getString(i));

			i = cursor.getColumnIndex("pay_date_info");
			data.setPayDateInfo(cursor.getString(i));

			i = cursor.getColumnIndex("msg_text1");
			data.setMsgText1(cursor.getString(i));

			i = cursor.getColumnIndex("msg_text2");
			data.setMsgText2(cursor.getString(i));

			i = cursor.getColumnIndex("msg_text3");
			data.setMsgText3(cursor.getString(i));

			i = cursor.getColumnIndex("cntnt_code");
			data.setCustCode(cursor.getString(i));

			i = cursor.getColumnIndex("cntnt_key");
			data.setCntntKey(cursor.getString(i));

			i = cursor.getColumnIndex("title");
			data.setTitle(cursor.getString(i));

			i = cursor.getColumnIndex("icon_url");
			data.setIconUrl(cursor.getString(i));

			i = cursor.getColumnIndex("template_version");
			data.setTemplateVersion(cursor.getString(i));

			i = cursor.getColumnIndex("template_url");
			data.setTemplateUrl(cursor.getString(i));

			i = cursor.getColumnIndex("tmpl_id");
			data.setTmplId(cursor.getString(i));

			i = cursor.getColumnIndex("enc_key_type");
			data.setEncKeyType(cursor.getString(i));

			i = cursor.getColumnIndex("bill_id");
			data.setBillId(cursor.getString(i));

			i = cursor.getColumnIndex("sbpp_type");
			data.setSbppType(cursor.getString(i));

			i = cursor.getColumnIndex("download_dt");
			data.setDownloadDt(cursor.getString(i));

			i = cursor.getColumnIndex("org_id");
			data.setOrgId(cursor.getString(i));

			i = cursor.getColumnIndex("par_org_name");
			data.setOrgName(cursor.getString(i));

			i = cursor.getColumnIndex("tb_add_info");
			data.setTbAddInfo(cursor.getString(i));
			
			i = cursor.getColumnIndex("fmly_yn");
			data.setFmlyYn(cursor.getString(i));

			// Decrypts tb_add_info on API 23 and up only when it is marked as encrypted, so plain
			// stored values pass through.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (KeyStoreHelper.isEncryptedTbAddInfo(data.getTbAddInfo())) {
					data.setTbAddInfo(KeyStoreHelper.decryptTbAddInfoString(data.getTbAddInfo()));
				}
			}

		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}

	// 청구서 리스트 가져오기
	public synchronized ArrayList<SB_Data.CntntBillDao> selectCntntMainTableToBillList(
			Context context,
			String[] orgCodes,
			String start_dt,
			String end_dt, ArrayList<String> gbcdArray, String mdn, boolean STB_has, boolean Family_has) {

		// Builds a WHERE clause from the optional filters, each value quoted through quote(),
		// joins SBPP_CNTNT and orders by download_dt descending. A row is then kept only if it has
		// a file, is type 'F', or belongs to one of the two OrgEnum codes, and one fixed org code
		// is always dropped. The list is empty when nothing matches and holds the rows kept so far
		// after a later error.
		ArrayList<SB_Data.CntntBillDao> ArrayList = new ArrayList<SB_Data.CntntBillDao>();

		Cursor c = null;
		try {

			String int_orgCodes = "";
			String int_start_dt = "";
			String int_gbcode = "";
			String int_mdn = "";

			// Example: orgCodes {"A", "", "B"} gives "(SBPP_CNTNT_MAIN.par_org_code = 'A'  OR
			// SBPP_CNTNT_MAIN.par_org_code = 'B' ) ". Null and empty entries are skipped, and a
			// null array adds no org filter.
			if (orgCodes != null) {

				for (String str : orgCodes) {

					if (str != null
							&& TextUtils.isEmpty(str) == false) {

						if (TextUtils.isEmpty(int_orgCodes)) {

							int_orgCodes = "SBPP_CNTNT_MAIN.par_org_code = "
									+ quote(str) + " ";

						} else {

							int_orgCodes = int_orgCodes
									+ " OR SBPP_CNTNT_MAIN.par_org_code = "
									+ quote(str) + " ";

						}

					}

				}

				if (TextUtils.isEmpty(int_orgCodes) == false) {
					int_orgCodes = "(" + int_orgCodes + ") ";
				}

			}

			// Both dates given: inclusive inv_dt range. Only start_dt: a lower bound on
			// download_dt instead. Only end_dt: no date filter at all.
			if (start_dt != null && end_dt != null) {

				int_start_dt = "(SBPP_CNTNT_MAIN.inv_dt >= " + quote(start_dt)
						+ "  AND SBPP_CNTNT_MAIN.inv_dt <= " + quote(end_dt)
						+ ") ";

			}else if (start_dt != null) {

				int_start_dt = "SBPP_CNTNT_MAIN.download_dt >= " + quote(start_dt)
						+ " ";
			}

			// Each code matches either gb_cd or svc_type. The family condition below applies only
			// when gbcdArray is null or empty.
			if (gbcdArray != null && gbcdArray.size() > 0) {

				for (String str : gbcdArray) {

					if (str != null && TextUtils.isEmpty(str) == false) {
						if (TextUtils.isEmpty(int_gbcode)) {
							int_gbcode += "SBPP_CNTNT_MAIN.gb_cd = " + quote(str) + "  OR SBPP_CNTNT_MAIN.svc_type = " + quote(str) + " ";
						} else {
							int_gbcode += " OR SBPP_CNTNT_MAIN.gb_cd = " + quote(str) + "  OR SBPP_CNTNT_MAIN.svc_type = " + quote(str) + " ";
						}

					}

				}

				if (TextUtils.isEmpty(int_gbcode) == false) {
					int_gbcode = "(" + int_gbcode + ") ";
				}

			} else {

				if(Family_has) {
					int_gbcode = "(SBPP_CNTNT_MAIN.gb_cd IN ('8', '9') OR SBPP_CNTNT_MAIN.fmly_yn = 'Y')";
				}
			}// end if-else

			if (mdn != null && TextUtils.isEmpty(mdn) == false) {

				int_mdn = "SBPP_CNTNT_MAIN.mdn = " + quote(mdn) + " ";
			}

			// Filters are joined with AND in the fixed order org, date, gb code, mdn. With no
			// filters the clause stays empty and SELECT receives an empty where string.
			String query_where = "";

			if (TextUtils.isEmpty(int_orgCodes) == false) {

				query_where = int_orgCodes;
			}

			if (TextUtils.isEmpty(int_start_dt) == false) {

				if (TextUtils.isEmpty(query_where) == false) {

					query_where = query_where + " AND ";
				}

				query_where = query_where + int_start_dt;
			}

			if (TextUtils.isEmpty(int_gbcode) == false) {

				if (TextUtils.isEmpty(query_where) == false) {

					query_where = query_where + " AND ";
				}

				query_where = query_where + int_gbcode;
			}

			if (TextUtils.isEmpty(int_mdn) == false) {

				if (TextUtils.isEmpty(query_where) == false) {

					query_where = query_where + " AND ";
				}

				query_where = query_where + int_mdn;
			}

			CLOG.debug("selectCntntMainTableToBillList, where:" + query_where);
			String tables = "SBPP_CNTNT_MAIN LEFT OUTER JOIN SBPP_CNTNT ON SBPP_CNTNT_MAIN.cntnt_key = SBPP_CNTNT.cntnt_key";

			c = super.SELECT(tables, null, query_where, "download_dt DESC", true);

			if (c == null || !c.moveToFirst()) {
				throw new Exception("##### 조회된 데이터가 없습니다 #####");
			}

			do {

				boolean b_file = false;

				// Keep rule: a row is kept if file_url is non-empty or sbpp_type is 'F' in any
				// case, or if par_org_code is one of the two OrgEnum codes. A row with the single
				// excluded code is then dropped regardless. par_org_code must be non-null, since
				// equalsIgnoreCase is called on it.
				if (c.getString(c
						.getColumnIndex("file_url")) != null
						&& !"".equals(c.getString(c.getColumnIndex("file_url")))) {
					b_file = true;
				}

				if (b_file == false) {
					if (c.getString(c
							.getColumnIndex("sbpp_type")) != null
							&& c.getString(
							c.getColumnIndex("sbpp_type"))
							.equalsIgnoreCase("F")) {
						b_file = true;
					}
				}

				// SKT, SKB 는 항상 포함
				if (c.getString(
						c.getColumnIndex("par_org_code")).equalsIgnoreCase(
						OrgEnum.SKT.getOrgCode())
						|| c.getString(
						c.getColumnIndex("par_org_code")).equalsIgnoreCase(
						OrgEnum.SKB.getOrgCode())) {

					b_file = true;

				}

				// 해당 기관 코드는 제외
				if (c.getString(
						c.getColumnIndex("par_org_code")).equalsIgnoreCase(
						"BEZC1HTVB5")) {
					b_file = false;
				}

				if (b_file == true) {

					SB_Data.CntntBillDao dao = new SB_Data.CntntBillDao();
					dao.org_code = c.getString(c
							.getColumnIndex("par_org_code"));
					dao.org_name = c.getString(c
							.getColumnIndex("par_org_name"));
					dao.svc_mgmt_num = c.getString(c
							.getColumnIndex("svc_mgmt_num"));
					dao.gbcode = c.getString(c
							.getColumnIndex("gb_cd"));
					dao.svctype = c.getString(c.getColumnIndex("svc_type"));
					dao.acnt_num = c.getString(c
							.getColumnIndex("acnt_num"));
					dao.mdn = c.getString(c.getColumnIndex("mdn"));
					dao.rep_svc_num = c.getString(c
							.getColumnIndex("rep_svc_num"));
					dao.mask_svc_num = c.getString(c
							.getColumnIndex("mask_svc_num"));
					dao.pay_mthd = c.getString(c
							.getColumnIndex("pay_mthd"));
					dao.pay_bank = c.getString(c
							.getColumnIndex("pay_bank"));

					// SKT, SKB 는 amnt_pay_money 사용
					if (c.getString(
							c.getColumnIndex("par_org_code")).equalsIgnoreCase(
							OrgEnum.SKT.getOrgCode())
							|| c.getString(
							c.getColumnIndex("par_org_code")).equalsIgnoreCase(
							OrgEnum.SKB.getOrgCode())) {

						// For the two OrgEnum codes the amount comes from the content row's
						// amnt_pay_money, which is null when the left join found no content row.
						dao.pay_amt = c.getString(c
								.getColumnIndex("amnt_pay_money"));

					} else {

						dao.pay_amt = c.getString(c
								.getColumnIndex("pay_amt"));
					}

					dao.pay_prd = c.getString(c
							.getColumnIndex("pay_prd"));
					dao.pay_dateinfo = c.getString(c
							.getColumnIndex("pay_date_info"));
					dao.cntnt_code = c.getString(c
							.getColumnIndex("cntnt_code"));
					dao.cntnt_key = c.getString(c
							.getColumnIndex("cntnt_key"));
					dao.template_version = c.getString(c
							.getColumnIndex("template_version"));
					dao.template_url = c.getString(c
							.getColumnIndex("template_url"));
					dao.tmpl_id = c.getString(c
							.getColumnIndex("tmpl_id"));
					dao.enc_key_type = c.getString(c
							.getColumnIndex("enc_key_type"));
					dao.bill_id = c.getString(c
							.getColumnIndex("bill_id"));
					dao.file_url = c.getString(c
							.getColumnIndex("file_url"));

					// A cntnt_name holding the literal text 'null', in any case, counts as missing
					// and falls back to the main row's title.
					if (c.getString(
							c.getColumnIndex("cntnt_name")) != null
							&& c.getString(
							c.getColumnIndex("cntnt_name"))
							.equalsIgnoreCase("null") == false) {
						dao.cntnt_name = c.getString(c
								.getColumnIndex("cntnt_name"));
					} else {
						dao.cntnt_name = c.getString(c
								.getColumnIndex("title"));
					}

					dao.title = c.getString(c.getColumnIndex("title"));

					dao.sbpp_type = c.getString(c
							.getColumnIndex("sbpp_type"));
					dao.download_dt = c.getString(c
							.getColumnIndex("download_dt"));
					dao.org_id = c.getString(c
							.getColumnIndex("org_id"));
					dao.invdate = c.getString(c
							.getColumnIndex("inv_dt"));

					ArrayList.add(dao);
				}
			} while (c.moveToNext());

		} catch (Exception e) {
			// An empty result throws to here and returns the empty list. A failure in a later row
			// returns the rows kept so far.
			CLOG.error(e);
		} finally {

			if (c != null) {
				c.close();
			}
		}

		return ArrayList;
	}

	// 대표 회선별 gb_cd, mdn 가져오기
	public synchronized ArrayList<SB_Data.CntntBillDao> selectCntntMainTableGetMdn(
			Context context, String orgCodes,
			ArrayList<String> gbcdArray) {

		ArrayList<SB_Data.CntntBillDao> ArrayList = new ArrayList<SB_Data.CntntBillDao>();

		Cursor c = null;
		try {

			// One row per rep_svc_num for the given org code, optionally narrowed to rows whose
			// gb_cd or svc_type equals a listed value. With MAX(download_dt) in the select list,
			// SQLite takes each group's other columns from its latest download.
			String int_orgCodes = "par_org_code == " + quote(orgCodes);
			String int_gbcode = "";

			String query_where = int_orgCodes;

			if (gbcdArray != null && gbcdArray.size() > 0) {

				for (String str : gbcdArray) {

					if (str != null && TextUtils.isEmpty(str) == false) {
						if (TextUtils.isEmpty(int_gbcode)) {
							int_gbcode += "SBPP_CNTNT_MAIN.gb_cd = " + quote(str) + "  OR SBPP_CNTNT_MAIN.svc_type = " + quote(str) + " ";
						} else {
							int_gbcode += " OR SBPP_CNTNT_MAIN.gb_cd = " + quote(str) + "  OR SBPP_CNTNT_MAIN.svc_type = " + quote(str) + " ";
						}

					}

				}

				if (TextUtils.isEmpty(int_gbcode) == false) {
					int_gbcode = "(" + int_gbcode + ") ";
				}

				query_where = query_where + " AND ";
				query_where = query_where + int_gbcode;
			}

			String sub_query = "(SELECT * , MAX ( download_dt ) AS download_dt FROM SBPP_CNTNT_MAIN WHERE ("
					+ query_where + ") GROUP BY rep_svc_num)";
			String tables = sub_query;

			// The whole subquery is passed as the table argument, with no where clause, so all
			// filtering happens inside it.
			c = super.SELECT(tables, null, null, "", true);

			if (c == null || !c.moveToFirst()) {
				throw new Exception("##### 조회된 데이터가 없습니다 #####");
			}

			do {

				SB_Data.CntntBillDao dao = new SB_Data.CntntBillDao();
				dao.gbcode = c.getString(c
						.getColumnIndex("gb_cd"));
				dao.svctype = c.getString(c.getColumnIndex("svc_type"));
				dao.mdn = c.getString(c.getColumnIndex("mdn"));
				dao.rep_svc_num = c.getString(c
						.getColumnIndex("rep_svc_num"));
				dao.mask_svc_num = c.getString(c
						.getColumnIndex("mask_svc_num"));

				// Only the line fields are filled on each result: gb_cd, svc_type, mdn,
				// rep_svc_num and mask_svc_num.
				ArrayList.add(dao);

			} while (c.moveToNext());

		} catch (Exception e) {
			CLOG.error(e);
		} finally {

			if (c != null) {
				c.close();
			}

		}

		return ArrayList;
	}

	// 카테고리 정보 INSERT or UPDATE
	public synchronized long insertOrUpdateCategoryTable(SB_Data.NewCatDao dao) {
		CLOG.info(">> insertOrUpdateCategoryTable()");
		CLOG.info("++ dao.sub_cat_name : [%s]", dao.sub_cat_name);

		// Upserts by sub_cat_id. The border colour goes to the column spelled bg_boder_color, the
		// same name selectCategoryTable reads. hide_yn is not written, so an update keeps the
		// stored hide flag. dao must be non-null, because it is read outside the try.
		Cursor c = null;
		ContentValues values = new ContentValues();
		values.put("sub_cat_id", dao.sub_cat_id);
		values.put("cat_id", dao.cat_id);

		values.put("sub_cat_name", dao.sub_cat_name);

		values.put("cat_name", dao.cat_name);

		values.put("sub_cat_sort_order", dao.sub_cat_sort_order);
		values.put("cat_sort_order", dao.cat_sort_order);

		values.put("bg_color", dao.bg_color);
		values.put("bg_boder_color", dao.bg_border_color);
		long ret = -1;
		try {

			String query_where = "sub_cat_id = " + quote(dao.sub_cat_id);

			c = SELECT("SBPP_CATEGORY", null, query_where, null, true);

			// getCount picks INSERT for an unknown sub_cat_id and UPDATE otherwise. The result is
			// -1 on any exception.
			if (c.getCount() == 0) {
				ret = INSERT("SBPP_CATEGORY", values, true);
			} else {
				ret = UPDATE("SBPP_CATEGORY", values, query_where, true);
			}

		} catch (Exception e) {
			CLOG.error(e);
		} finally {

			if (c != null) {
				c.close();
			}
		}

		return ret;
	}

	/*
	 * 숨김이 아닌 카테고리 리스트
	 */
	public synchronized List<SB_Data.NewCatDao> selectVisibleCategoryList() {
		// hide_yn != 'Y' also leaves out rows whose hide_yn is NULL, because a comparison with
		// NULL is not true in SQL.
		String whereClause = "hide_yn != 'Y'";
		String orderBy = "CAST(cat_sort_order AS INTEGER) ASC, CAST(sub_cat_sort_order AS INTEGER) ASC";
		return selectCategoryTable(whereClause, orderBy);
	}

	/*
	 * 숨김 카테고리 리스트
	 */
	public synchronized List<SB_Data.NewCatDao> selectHideCategoryList() {
		// Hidden categories come back in whatever order SQLite returns them, since no order is
		// given.
		String whereClause = "hide_yn = 'Y'";
		String orderBy = null;
		return selectCategoryTable(whereClause, orderBy);
	}

	public synchronized List<SB_Data.NewCatDao> selectCategoryTable(String whereClause, String orderBy) {
		// The list is empty, never null, when nothing matches or the read fails. A failure after
		// the first row returns the rows read so far.
		List<SB_Data.NewCatDao> list = new ArrayList<SB_Data.NewCatDao>();

		Cursor c = null;
		try {

			c = super.SELECT("SBPP_CATEGORY", null, whereClause, orderBy,
					true);

			if (c == null || !c.moveToFirst()) {
				throw new Exception("##### 조회된 데이터가 없습니다 #####");
			}

			do {

				SB_Data.NewCatDao dao = new SB_Data.NewCatDao();
				dao.sub_cat_id = c.getString(c
						.getColumnIndex("sub_cat_id"));
				dao.cat_id = c.getString(c
						.getColumnIndex("cat_id"));

				dao.sub_cat_name = c.getString(c
						.getColumnIndex("sub_cat_name"));

				dao.cat_name = c.getString(c.getColumnIndex("cat_name"));
				dao.sub_cat_sort_order = c.getString(c
						.getColumnIndex("sub_cat_sort_order"));
				dao.cat_sort_order = c.getString(c
						.getColumnIndex("cat_sort_order"));

				dao.bg_color = c.getString(c.getColumnIndex("bg_color"));
				dao.bg_border_color = c
						.getString(c.getColumnIndex("bg_boder_color"));

				CLOG.debug("sub_cat_id:" + dao.sub_cat_id + ", sub_cat_name:"
						+ dao.sub_cat_name);

				list.add(dao);

			} while (c.moveToNext());

		} catch (Exception e) {
		} finally {

			if (c != null) {
				c.close();
			}
		}

		return list;
	}

	// 카테고리 숨김 YN Update
	public synchronized long updateHideYnInCategoryTable(String sub_cat_id, String hide_yn) {

		ContentValues values = new ContentValues();
		values.put("hide_yn", hide_yn);

		// A failure returns 0 here, not the -1 used by the content and organization writers.
		long ret = 0;
		try {

			String query_where = "sub_cat_id = " + quote(sub_cat_id);

			ret = UPDATE("SBPP_CATEGORY", values, query_where,
					true);

		} catch (Exception e) {
		}

		return ret;
	}

	// 카테고리 삭제 ('tableName', 'whereClause') ==> DELETE FROM tableName WHERE whereClause;
	public synchronized long deleteCategoryTable(String whereClause) {
		// Deletes the SBPP_CATEGORY rows selected by whereClause. A failure returns 0.
		long result = 0;
		try {
			result = DELETE("SBPP_CATEGORY", whereClause, true);
		} catch (Exception e) {
		}
		return result;
	}

    /**
     * Description  : 통신사(SKT, SKB)의 가장 최근 청구 일자를 가져온다.
     */
    public synchronized String getInvDtbyTelco() {
        // Returns the largest inv_dt over rows whose par_org_code is one of the two literal codes
        // written in the SQL, instead of binding OrgEnum values. Values compare as text, so they
        // must share one fixed-width format. MAX over no rows gives NULL, so the result is null
        // when none exist and an empty string only when the query fails.
        String retVal = "";

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = m_SQLiteOpenHelper.getReadableDatabase();
            String query = "SELECT MAX(INV_DT) FROM SBPP_CNTNT_MAIN WHERE par_org_code = 'SKT' OR par_org_code= 'SKB'";

            CLOG.debug("getInvDtbyTelco, query:" + query);
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                retVal = cursor.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            if(db != null) {
                db.close();
            }
        }

        return retVal;
    }


    /**
     * Description  : content별 부가 데이터(tb_add_info)를 업데이트함
     *                API 23 이상에서는 암호화에 성공하면 암호화된 값으로 저장함
     */
    public synchronized long updateTbAddInfo(String cntntKey, JSONObject tbAddInfo){

        // Stores the JSON as text on every row with this cntnt_key. On API 23 and up it is
        // replaced by the encrypted text when encryption returns non-empty output. A null
        // tbAddInfo throws on toString, which is logged, and 0 is returned; otherwise the UPDATE
        // result is returned.
        long l_rowCnt = 0;

        try {
            // sqlEscapeString quotes the key and doubles any quote inside it.
            String whereClause = ("cntnt_key=" + DatabaseUtils.sqlEscapeString(cntntKey));

            ContentValues cv = new ContentValues();
            cv.put("tb_add_info",tbAddInfo.toString());

            if (Build.VERSION.SDK_INT >= 23) {
                String tbAddInfoStr = KeyStoreHelper.encryptTbAddInfoString(tbAddInfo.toString());
                if (TextUtils.isEmpty(tbAddInfoStr) == false) {
                    cv.put("tb_add_info",tbAddInfoStr);
                }
            }

            l_rowCnt = UPDATE("SBPP_CNTNT_MAIN",cv,whereClause, true);

            CLOG.debug("updateTbAddInfo, rowCnt:" + l_rowCnt);

        } catch (Exception e) {
            CLOG.error(e);
        }

        return l_rowCnt;
    }
}
