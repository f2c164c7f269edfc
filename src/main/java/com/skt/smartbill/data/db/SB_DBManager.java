package com.skt.smartbill.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Single shared access point to the SBPP_CNTNT, SBPP_TMPL and SBPP_IMAGE tables. Most methods are
 * synchronized on this instance. Java monitors are reentrant, so selectCntntTable can call
 * selectImageTable, and insertCntntTable can call selectCntntTable, without blocking on itself.
 */
public class SB_DBManager extends SQLExcutor implements ISBDatabase {
    private static SB_DBManager instance = null;

    private SB_DBManager(Context context, SQLiteOpenHelper openHelper) {
        super(context, openHelper);
    }

    /**
     * Double-checked creation under the SB_DataManager class lock. The context is used only when
     * no instance exists yet; later calls ignore the argument and return the existing manager.
     */
    public static SB_DBManager getInstance(Context context) {
        SB_DBManager se = instance;

        if (se == null) {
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
     * Closes the database and clears the instance, so the next getInstance call builds a new
     * helper and manager.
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
        // Returns null, not an empty list, when no row matches or the query fails, so callers must
        // check for null. If an exception is thrown after the first row, the rows read so far are
        // returned.
        List<SB_Data.CntntDao> listContent = null;
        Cursor cursor = null;
        try {

            cursor = super.SELECT("SBPP_CNTNT", null, whereClause, whereArgs, true);
            if (cursor != null && cursor.moveToFirst()) {
                listContent = new ArrayList<SB_Data.CntntDao>();

                do {
                    SB_Data.CntntDao cntntDao = new SB_Data.CntntDao();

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

                    String urls = cursor.getString(cursor.getColumnIndex("img_urls"));

                    cntntDao.reg_data = cursor.getString(cursor.getColumnIndex("reg_date"));
                    cntntDao.cntnt_data_size = cursor.getString(cursor.getColumnIndex("cntnt_filesSize"));

                    // file_id 들을 삽입
                    if (urls != null) {
                        // img_urls is written as each url followed by " ; ", e.g. "a.png ; b.png ;
                        // ". split drops trailing empty strings, so this gives ["a.png", "b.png"].
                        // An empty column gives one empty token.
                        String[] tokens = urls.split(" ; ");
                        if (tokens != null) {
                            cntntDao.listSubImage = new ArrayList<SB_Data.ImageSubDao>();
                            for (String s : tokens) {
                                // Each url is looked up in SBPP_IMAGE with single quotes doubled
                                // for the SQL literal. Urls with no stored image are skipped, so
                                // listSubImage can be shorter than the token list. Only the first
                                // matching image row is used.
                                List<SB_Data.ImageDao> listImage = selectImageTable("file_url = '" + s.replace("'", "''") + "'", null);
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
                // Jumping to the catch returns listContent while it is still null; the finally
                // block still closes the cursor first.
                throw new Exception("##### 조회된 데이터가 없습니다 #####");
            }
        } catch (Exception e) {
            return listContent;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listContent;
    }

    /**
     * Number of matching rows, or 0 when nothing matches or the query fails.
     */
    public synchronized int selectCntntTableCount(String whereClause) {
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

    /**
     * Upsert keyed on cntnt_key. String.valueOf turns a null key into the text "null", and single
     * quotes are doubled, so the key it's becomes 'it''s'.
     */
    public synchronized long insertCntntTable(SB_Data.CntntDao cntntDao) {
        long nId = -1;
        try {
            String strWhere = "cntnt_key = '" + String.valueOf(cntntDao.cntnt_key).replace("'", "''") + "'";
            List<SB_Data.CntntDao> listCntnt = selectCntntTable(strWhere, null);
            // For an existing row, most columns are rewritten from the stored row rather than from
            // cntntDao. Only check_yn and reg_date come from the caller, extra2, extra3 and extra5
            // are cleared, and file_url and org_code are not touched. This path never assigns nId,
            // so it returns -1, the same value a failure returns.
            if (listCntnt != null && listCntnt.size() > 0) {
                // db 에 있는 정보를 업데이트...
                ContentValues cv = new ContentValues();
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
                    Iterator<SB_Data.ImageSubDao> iterator = listCntnt.get(0).listSubImage.iterator();
                    while (iterator.hasNext()) {
                        strFileId = strFileId + iterator.next().file_url;
                        strFileId = strFileId + " ; ";
                    }
                }

                cv.put("img_urls", strFileId);
                // Defaults a null or empty check_yn to "N"; this also changes the caller's object.
                if (cntntDao.check_yn == null || (cntntDao.check_yn != null && cntntDao.check_yn.length() == 0)) {
                    cntntDao.check_yn = "N";
                }
                cv.put("check_yn", cntntDao.check_yn);
                cv.put("cntnt_filesSize", listCntnt.get(0).cntnt_data_size);
                // An 8-character reg_data goes through the three-argument getDateTime together
                // with cntnt_code. Anything else, including null, stores the current time.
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

                super.UPDATE("SBPP_CNTNT", cv, strWhere, true);
            } else {
                // New row: every column comes from cntntDao, and the return value is the result of
                // INSERT.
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
            nId = -1;
        }
        return nId;
    }

    /**
     * Overwrites every listed column of the rows matched by strWhere with cntntDao's values,
     * including nulls. Unlike insertCntntTable, check_yn and reg_date are stored as given with no
     * default, and template_url and template_version keep their stored values.
     */
    public synchronized long updateCntntTable(SB_Data.CntntDao cntntDao, String strWhere) {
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

    /**
     * Sets reg_date to the current time on every update. Returns -1 if an exception is thrown.
     */
    public long updateTmplTable(SB_Data.TemplateDao tmpl, String strWhere) {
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

    /**
     * strWhere is passed through unchanged. Returns -1 if an exception is thrown.
     */
    public synchronized long deleteCntntTable(String strWhere) {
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
        // Same contract as selectCntntTable: null when nothing matches or the query fails.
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

    /**
     * Number of matching rows, or 0 when nothing matches or the query fails.
     */
    public synchronized int selectTmplTableCount(String whereClause) {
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

    /**
     * Inserts only when no row has the same tmpl_key; a duplicate returns -1 and writes nothing.
     * The duplicate test uses the count method, which also returns 0 when the query fails.
     */
    public synchronized long insertTmplTable(SB_Data.TemplateDao templateDao) {
        long nId = -1;
        try {
            String strWhere = "tmpl_key = '" + String.valueOf(templateDao.tmpl_key).replace("'", "''") + "'";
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

            // New templates always start as not installed, whatever tmpl_install_yn the caller
            // set.
            cv.put("tmpl_install_yn", "N");
            cv.put("tmpl_key", templateDao.tmpl_key);
            cv.put("reg_date", SB_Util.getDateTime(System.currentTimeMillis()));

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
        // Returns null when no row matches or the query fails. selectCntntTable and
        // insertImageTable rely on null meaning "not stored".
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

    /**
     * Returns -1 and writes nothing when an image with the same file_url is already stored, or
     * when any of file_url, file_type, link_url or binary is null.
     */
    public synchronized long insertImageTable(SB_Data.ImageDao imageDao) {
        long nId = -1;
        try {
            // skip images that are already stored
            String strWhere = "file_url = '" + String.valueOf(imageDao.file_url).replace("'", "''") + "'";
            List<SB_Data.ImageDao> listImage = selectImageTable(strWhere, null);
            // A failed lookup also returns null, so that case is treated as not yet stored.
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

    /**
     * Replaces all four columns, including the binary, in every row matched by strWhere.
     */
    public synchronized long updateImageTable(SB_Data.ImageDao imageDao, String strWhere) {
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
        long nId = -1;
        try {
            nId = super.DELETE("SBPP_IMAGE", strWhere, true);
        } catch (Exception e) {
            nId = -1;
        }

        return nId;
    }

}
