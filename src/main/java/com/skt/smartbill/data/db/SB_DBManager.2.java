package com.skt.smartbill.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dto.MyBillCategoryDTO;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;

/**
 * Every database access is serialized on this instance. The synchronized methods and the
 * synchronized (this) blocks share one monitor, so insertRawDataTable can call selectRawDataTable
 * and deleteRawDataTable on the same thread.
 */
public class SB_DBManager extends SQLExcutor implements ISBDatabase {

	/**
	 * Returns null, not an empty list, when no row matches or any step fails. The "no data"
	 * exception below exists only to reach that path, so callers must check for null.
	 */
	@Override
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

	@Override
	public synchronized long insertRawDataTable(SB_Data.RawDataDao data) {
		long result = -1;
		// The url goes into the SQL literal with every single quote doubled, so a'b becomes
		// 'a''b'. A null url becomes the text null.
		try {
			// duplicated query
			String selection = "json_url = '" + String.valueOf(data.json_url).replace("'", "''") + "'";
			List<SB_Data.RawDataDao> cache = selectRawDataTable(selection, null);
			if (cache != null && cache.size() > 0) {
				// Rows with the same json_url are removed before the insert, so this path keeps at
				// most one row per url.
				deleteRawDataTable(selection);
			}
			// query
			ContentValues cValues = new ContentValues();
			cValues.put("encry_type", data.encry_type);
			cValues.put("json_url", data.json_url);
			cValues.put("json_binary", data.json_binary);

			// The result stays -1 if anything above throws.
			result = super.INSERT("SBPP_RAW_DATA", cValues, true);

		} catch (Exception e) {

		}
		return (long) result;
	}

	@Override
	public synchronized long deleteRawDataTable(String where) {
		long result = -1;
		try {
			result = super.DELETE("SBPP_RAW_DATA", where, true);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Builds one DTO per category in query order. A null rgst_status drops the status filter, and
	 * false for isIncludePennCategory leaves out cat_id 1000.
	 */
	public List<MyBillCategoryDTO> selectMyBillCatOrgList(
			String rgst_status, boolean isIncludePennCategory) {

		List<MyBillCategoryDTO> catSubCatOrgList = new ArrayList<MyBillCategoryDTO>();
		SQLiteDatabase db = null;
		Cursor cur = null;
		MyBillCategoryDTO catDto = null; // 카테고리
		MyBillCategoryDTO subCatDto = null; // 하위 카테고리
		synchronized (this) {
		try {
			db = m_SQLiteOpenHelper.getReadableDatabase();

			String query = "SELECT T1.* FROM SBPP_ORGANIZATION AS T1 INNER JOIN SBPP_CATEGORY AS T2 ON T1.sub_cat_id = T2.sub_cat_id";

			String strWhere = "";
 
			if (rgst_status != null) {
				strWhere += String
						.format(" WHERE T1.rgst_status = '%s'",rgst_status.replace("'", "''"));
			}

			// 1000 카테고리 제외시 조건 추가
			if (!isIncludePennCategory) {

				// The first condition opens the WHERE clause and a later one joins with AND.
				if (strWhere.length() > 0)
					strWhere += " AND";
				else
					strWhere += " WHERE";

				strWhere += String.format(" T1.cat_id != '%s'","1000");

			}

			// Sort orders are cast to integers so "10" sorts after "9" instead of before "2". Rows
			// of one category must arrive together, because a new category DTO starts whenever
			// cat_id differs from the previous row.
			query += strWhere;

			// 정렬
			query += " ORDER BY CAST(T2.cat_sort_order AS INTEGER) ASC, CAST(T2.sub_cat_sort_order AS INTEGER) ASC";
			
			CLOG.debug("selectMyBillCatOrgList, query:" + query);
			
			cur = db.rawQuery(query, null);

			if (cur.moveToFirst()) {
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

						// Maps cat_id to the number given to MyBillCategoryDTO; for example,
						// cat_id 6 gets 1. Other cat ids add no entry to the list.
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
						// Only category 2 nests its rows under sub-categories, and a new one
						// starts whenever sub_cat_id changes. Other categories hold their rows
						// directly.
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
					else{
						catDto.addOrgDao(dao);
					}
					
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			// On failure, the categories grouped so far are still returned.
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			// The database is closed after every call and opened again by the next one.
			if (db != null) {
				db.close();
			}
		}
		}
		return catSubCatOrgList;
	}

	/**
	 * Returns only organizations with rgst_status 'Y', sorted like the category list. The result
	 * is an empty list, never null, when nothing matches or the query fails.
	 */
	public List<SB_Data.OrgDao> selectJoinedOrgList() {
		List<SB_Data.OrgDao> cache = new ArrayList<SB_Data.OrgDao>();
		Cursor cur = null;
		SQLiteDatabase db = null;
		synchronized (this) {
		try {
			db = m_SQLiteOpenHelper.getReadableDatabase();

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

	/**
	 * Reads the same columns as selectJoinedOrgList but with no status filter.
	 */
	public List<SB_Data.OrgDao> selectAllOrg() {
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
}
