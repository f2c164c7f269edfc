package com.skt.smartbill.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.KeyStoreHelper;

import org.json.JSONObject;

public class SB_DBManager extends SQLExcutor implements ISBDatabase {

    /**
     * Description  : 통신사(SKT, SKB)의 가장 최근 청구 일자를 가져온다.
     */
    public synchronized String getInvDtbyTelco() {
        String retVal = "";

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = m_SQLiteOpenHelper.getReadableDatabase();
            String query = "SELECT MAX(INV_DT) FROM SBPP_CNTNT_MAIN WHERE par_org_code = 'SKT' OR par_org_code= 'SKB'";

            CLOG.debug("getInvDtbyTelco, query:" + query);
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                // MAX over zero matching rows still yields one row holding NULL, so this returns
                // null rather than "" when no SKT or SKB rows exist; "" comes back only after an
                // exception.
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

        // Stays 0 when the update throws.
        long l_rowCnt = 0;

        try {
            // The key is quoted and escaped before it goes into the WHERE clause.
            String whereClause = ("cntnt_key=" + DatabaseUtils.sqlEscapeString(cntntKey));

            ContentValues cv = new ContentValues();
            // The plain JSON is stored first, so it stays the saved value on API levels below 23
            // or when encryption returns an empty string.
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
