package com.skt.smartbill.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.text.TextUtils;

import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dto.MainSingleBillCardDTO;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.KeyStoreHelper;

import java.util.ArrayList;
import java.util.List;

public class SB_DBManager extends SQLExcutor implements ISBDatabase {
	
	private static SB_DBManager instance;

	/**
	 * String.valueOf turns null into the text "null", so a null argument matches the literal
	 * 'null', not SQL NULL; the result is wrapped in single quotes with inner quotes doubled.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	private MainSingleBillCardDTO readColumns(Cursor cursor) {
		MainSingleBillCardDTO data = new MainSingleBillCardDTO();

		try{
			int i = 0;
			// 식별자
			i = cursor.getColumnIndex("par_org_code");
			data.setOrgCode(cursor.getString(i));
			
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

			// Read after org_name into the same setter, so par_org_name is the value kept.
			i = cursor.getColumnIndex("par_org_name");
			data.setOrgName(cursor.getString(i));

			i = cursor.getColumnIndex("tb_add_info");
			data.setTbAddInfo(cursor.getString(i));
			
			i = cursor.getColumnIndex("fmly_yn");
			data.setFmlyYn(cursor.getString(i));

			// Decryption runs only on API 23 and later, after every column is read; on older
			// versions the stored tb_add_info is returned as is.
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

		ArrayList<SB_Data.CntntBillDao> ArrayList = new ArrayList<SB_Data.CntntBillDao>();

		Cursor c = null;
		try {

			String int_orgCodes = "";
			String int_start_dt = "";
			String int_gbcode = "";
			String int_mdn = "";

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

			// Both bounds filter inclusively on inv_dt; a start alone filters on download_dt
			// instead; an end without a start adds no date filter.
			if (start_dt != null && end_dt != null) {

				int_start_dt = "(SBPP_CNTNT_MAIN.inv_dt >= " + quote(start_dt)
						+ "  AND SBPP_CNTNT_MAIN.inv_dt <= " + quote(end_dt)
						+ ") ";

			}else if (start_dt != null) {

				int_start_dt = "SBPP_CNTNT_MAIN.download_dt >= " + quote(start_dt)
						+ " ";
			}

			if (gbcdArray != null && gbcdArray.size() > 0) {

				for (String str : gbcdArray) {

					if (str != null && TextUtils.isEmpty(str) == false) {
						if (TextUtils.isEmpty(int_gbcode)) {
							// Each code is tried against gb_cd and svc_type, e.g. ["A","B"] gives
							// gb_cd='A' OR svc_type='A' OR gb_cd='B' OR svc_type='B'; the
							// parentheses added below keep the ORs from binding with the ANDs.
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

				// The family filter applies only when no gb_cd list is given; a non-empty list
				// replaces it.
				if(Family_has) {
					int_gbcode = "(SBPP_CNTNT_MAIN.gb_cd IN ('8', '9') OR SBPP_CNTNT_MAIN.fmly_yn = 'Y')";
				}
			}// end if-else

			if (mdn != null && TextUtils.isEmpty(mdn) == false) {

				int_mdn = "SBPP_CNTNT_MAIN.mdn = " + quote(mdn) + " ";
			}

			// The parts are ANDed in the order org codes, dates, gb_cd, mdn; if all are empty the
			// query has no WHERE and returns every row.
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

			// Throwing here just jumps to the catch so an empty list is returned and the cursor is
			// still closed.
			if (c == null || !c.moveToFirst()) {
				throw new Exception("##### 조회된 데이터가 없습니다 #####");
			}

			// A row is kept if it has a non-empty file_url or sbpp_type "F"; the rules below then
			// override that.
			do {

				boolean b_file = false;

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
					// This check comes last on purpose, so this one org code is dropped even when
					// it is SKT, SKB or has a file; moving it earlier would let the SKT/SKB rule
					// put it back.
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

					// Falls back to title when cntnt_name is null or holds the text "null" in any
					// case.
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

			// SQLite accepts "==" as equality.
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

			// SQLite takes the bare columns from the row holding MAX(download_dt), so each
			// rep_svc_num yields the fields of its latest download only.
			String sub_query = "(SELECT * , MAX ( download_dt ) AS download_dt FROM SBPP_CNTNT_MAIN WHERE ("
					+ query_where + ") GROUP BY rep_svc_num)";
			String tables = sub_query;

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

		Cursor c = null;
		// hide_yn is not put, so an update keeps the row's current hide flag.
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

			// The lookup and the write below run while this synchronized method holds the lock, so
			// two calls cannot both insert the same sub_cat_id.
			String query_where = "sub_cat_id = " + quote(dao.sub_cat_id);

			c = SELECT("SBPP_CATEGORY", null, query_where, null, true);

			// A null cursor throws here and the method returns -1.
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
		// Rows whose hide_yn is NULL fail both this test and "= 'Y'" in SQL, so they appear in
		// neither the visible nor the hidden list.
		String whereClause = "hide_yn != 'Y'";
		// CAST makes the sort numeric, so "10" sorts after "9" instead of before "2".
		String orderBy = "CAST(cat_sort_order AS INTEGER) ASC, CAST(sub_cat_sort_order AS INTEGER) ASC";
		return selectCategoryTable(whereClause, orderBy);
	}

	/*
	 * 숨김 카테고리 리스트
	 */
	public synchronized List<SB_Data.NewCatDao> selectHideCategoryList() {
		String whereClause = "hide_yn = 'Y'";
		String orderBy = null;
		return selectCategoryTable(whereClause, orderBy);
	}

	public synchronized List<SB_Data.NewCatDao> selectCategoryTable(String whereClause, String orderBy) {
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

		// Stays 0 when the update throws.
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
		long result = 0;
		try {
			result = DELETE("SBPP_CATEGORY", whereClause, true);
		} catch (Exception e) {
		}
		return result;
	}
}
