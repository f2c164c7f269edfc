package com.skt.smartbill.data.db;

import android.content.ContentValues;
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
 * All public methods are synchronized on this instance, so its reads and writes run one at a time.
 */
public class SB_DBManager extends SQLExcutor implements ISBDatabase {

    private static SB_DBManager instance;

	/**
	 * CNTNT KEY가 존재하지 않을 때만 SBPP_CNTNT_MAIN 테이블에 insert
	 * @param cntntMainDao
	 * @return insert 결과, 이미 존재하거나 실패 시 -1
	 */
	public synchronized long insertCntntMainTableIfNotHas(final SB_Data.CntntMainDao cntntMainDao) {
		try {
			//### 존재하지 않을 경우에만 insert
			List<SB_Data.CntntMainDao> tempCntntMainDaoList = selectCntntMainTable(new StringBuilder().append("cntnt_key").append(" = '").append(String.valueOf(cntntMainDao.cntnt_key).replace("'", "''")).append("'").toString(), null);
			// An existing row gives -1, the same value as a failure, so callers cannot tell the
			// two apart.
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
			// The dao's org_code and org_name are stored in the par_org_code and par_org_name
			// columns.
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
			// From API 23 on, the encrypted text replaces the plain value put above. If encryption
			// returns empty, the plain value is kept.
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
	 * Every column, cntnt_key included, is overwritten on the rows matched by whereClause.
	 * whereClause is passed on unchanged. Any exception gives -1.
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
	 * Removes the rows matched by whereClause, passed on unchanged. Any exception gives -1.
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
        // inv_dt is compared as text. limitDay must use the same format and width as inv_dt for <=
        // to follow date order.
        String whereClause = "sbpp_type" + " = 'F' AND " +
                "inv_dt" + " <= '" + String.valueOf(limitDay).replace("'", "''") + "' ";
		try {
			return super.DELETE("SBPP_CNTNT_MAIN", whereClause, true);
		} catch (Exception e) {
		}

		return -1;
    }

    
    
    /**
     * Returns the sbpp_type of the first matching row. If several rows match, which one comes
     * first is not fixed. Returns null when nothing matches or the query fails.
     */
    public synchronized String selectSBPPType(String parOrgCode) {
		CLOG.debug("selectSBPPType, parOrgCode:" + parOrgCode);
		
    	String sbppType = null;
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	
    	String query = "SELECT sbpp_type FROM SBPP_CNTNT_MAIN WHERE par_org_code = ?";
		
		try {
			// Each query opens its own database handle and closes it in finally, after the cursor.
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
		
    	List<String> tbInvDtList = null;
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	
    	// GROUP BY makes each inv_dt appear once. ASC sorts them as text.
    	String query = "SELECT inv_dt FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? AND acnt_num = ? GROUP BY inv_dt ORDER BY inv_dt ASC";
		
		try {
			db = m_SQLiteOpenHelper.getReadableDatabase();
			CLOG.debug("selectTBInvDtList, query:" + query);
			cursor = db.rawQuery(query, new String[] {parOrgCode, acnt_num});
			if (cursor.moveToFirst() == true) {
				// The list is created only when a row exists, so no match or an error returns
				// null, not an empty list.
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
			// The org code is always SKT here. Only the account number and the family flag vary.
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
		
		MainMultiBillCardDTO multiBillCard = null;
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	
    	// The inner query keeps one row per acnt_num, and order_dt is the text of inv_dt followed
    	// by the text of download_dt. Sorting it descending lists the most recently downloaded
    	// accounts first. The join adds SBPP_CNTNT columns by cntnt_key.
    	String query = "SELECT * FROM (SELECT *, MAX(inv_dt || download_dt) AS order_dt FROM SBPP_CNTNT_MAIN WHERE par_org_code = ? AND inv_dt = ? GROUP BY acnt_num ORDER BY order_dt DESC) T1 LEFT OUTER JOIN SBPP_CNTNT T2 ON T1.cntnt_key = T2.cntnt_key WHERE T1.cntnt_key IS NOT NULL";
		
		try {
			db = m_SQLiteOpenHelper.getReadableDatabase();
			CLOG.debug("selectTBBillCardData, query:" + query);
			cursor = db.rawQuery(query, new String[] {parOrgCode, invDt});
			List<MainSingleBillCardDTO> billCardDataList = new ArrayList<MainSingleBillCardDTO>();
			if (cursor.moveToFirst() == true) {
				do {
					MainSingleBillCardDTO singleCard = readColumns(cursor);
					//### 계좌번호가 headerAcntNumber와 같은 카드는 리스트의 첫번째로
					if(!TextUtils.isEmpty(headerAcntNumber) && headerAcntNumber.equals(singleCard.getAcntNum()))
						billCardDataList.add(0, singleCard);
					else
						billCardDataList.add(singleCard);
				} while (cursor.moveToNext());
			}
			if(billCardDataList.size() > 0) {
				multiBillCard = new MainMultiBillCardDTO();
				// Every card passed the same par_org_code filter, so the first card's org code and
				// name apply to the whole list.
				multiBillCard.setOrgCode(billCardDataList.get(0).getOrgCode());
				multiBillCard.setOrgName(billCardDataList.get(0).getOrgName());
				// Index 0 is the header account's card when one was found. Otherwise it is the
				// newest card.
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
	
}
