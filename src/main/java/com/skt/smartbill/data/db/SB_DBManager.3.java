package com.skt.smartbill.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.data.dao.SB_Data.EventDao;
import com.skt.smartbill.data.dao.SB_Data.MicroPayNewDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_Data.SubOrgDao;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;

/**
 * 스마트빌 디비 도메인 처리담당 클래스
 * 
 */
public class SB_DBManager extends SQLExcutor implements ISBDatabase {

	/**
	 * 기관 정보 리스트 조회
	 * @param condition
	 * @param columns
	 * @return ArrayList<OrgDao>
	 */
	@Override
	public synchronized ArrayList<OrgDao> selectOrgTable(String condition, String columns) {

		Cursor mCursor = null;
		ArrayList<OrgDao> orgList = null;

		try {

			mCursor = super.SELECT("SBPP_ORGANIZATION", null, condition, columns, true);
			// The thrown message is only used to leave the try. The exception is swallowed
			// silently.
			if (mCursor == null || !mCursor.moveToFirst()) {
				throw new Exception("##### \uc870\ud68c\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4 #####");
			}

			// The list is created only after at least one row exists. No rows or a null cursor
			// make the throw below land in the empty catch, so the caller gets null, not an empty
			// list. If a later row fails, the rows read so far are returned.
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
	@Override
	public synchronized long insertOrgTable(OrgDao org) {
		CLOG.info(">> insertOrgTable()");
		CLOG.info("++ org.org_name : [%s]", org.org_name);

		long returnVal = -1;

		try {

			// 작은따옴표는 SQL 문자열 안에서 이스케이프
			String condition = "org_id = \'" + String.valueOf(org.org_id).replace("'", "''") + "\'";

			List<OrgDao> orgList = selectOrgTable(condition, null);

			// An existing row is deleted and a full new row is inserted instead of updated, so no
			// old column survives. Both calls take this object's monitor again on the same thread,
			// which Java allows because synchronized is reentrant.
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
	@Override
	public synchronized long insertOrUpdateOrgTable(OrgDao org) {
		CLOG.info(">> insertOrUpdateOrgTable()");
		CLOG.info("++ org.org_name : [%s]", org.org_name);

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
			cursor = SELECT("SBPP_ORGANIZATION", null, condition, null, true);

			// If SELECT returns null, getCount throws here. The error is logged and -1 is
			// returned.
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
	@Override
	public synchronized long updateRgstStatusInOrgTable(String orgId, String status) {

		CLOG.debug("updateRgstStatusInOrgTable, orgId:" + orgId + ", rgstStatus:" + status);

		long returnVal = -1;
		Cursor cursor = null;

		try{
			String[] selectColumns = {"rgst_status"};
			String where = "org_id = '" + String.valueOf(orgId).replace("'", "''") + "'";

			cursor = SELECT("SBPP_ORGANIZATION", selectColumns, where, null, true);

			// An update runs only when the row exists and the stored status differs. An unchanged
			// status or a missing row returns -1, the same as a failure. A null status throws on
			// equals and also ends in -1.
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

		// Switching on a null coClCd throws NullPointerException, which this method does not
		// catch. Any code other than A, T or B sets both to "N". The results of the individual
		// updates are ignored.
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
	@Override
	public synchronized long deleteOrgTable(String condition) {

		long returnVal = -1;

		try {

			// The condition is passed through unchanged, so it must already be a valid, escaped
			// SQL expression. Failures are swallowed and return -1.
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
	@Override
	public synchronized long updatePayCntntTable(String condition, String extra2) {

		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();
			params.put("extra2", extra2);

			// Only extra2 is written. The caller's condition selects the rows and is used as
			// given.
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
	@Override
	public synchronized List<EventDao> selectEventTable(String condition, String columns) {

		Cursor mCursor = null;
		List<EventDao> eventList = null;

		try {

			mCursor = super.SELECT("SBPP_EVENT", null, condition, columns, true);
			// Same contract as selectOrgTable: null when nothing matches, possibly a partial list
			// if a row fails mid-read.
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
	@Override
	public synchronized long insertEventTable(EventDao event) {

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

			// event_id is concatenated without escaping and compared as a quoted literal.
			String condition = "event_id = \'" + event.event_id + "\'";

			List<EventDao> eventList = selectEventTable(condition, null);

			// check_yn is written only on first insert, so an update keeps the read flag the user
			// already set.
			if (eventList != null && eventList.size() > 0) { // 데이터가 존재 할 경우 업데이트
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
	@Override
	public synchronized long updateEventTable(String condition, String check_yn) {

		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();
			params.put("check_yn", check_yn);

			// Only check_yn changes. The condition is used as given.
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
	@Override
	public synchronized int selectEventTableCount(String condition) {

		Cursor mCursor = null;
		int eventCount = 0;

		try {

			mCursor = super.SELECT("SBPP_EVENT", null, condition, null, true);
			// The count is 0 both when no row matches and when SELECT fails or returns null, so
			// callers cannot tell these apart.
			if (mCursor == null || !mCursor.moveToFirst()) {
				throw new Exception("##### \uc870\ud68c\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4 #####");
			}

			// getCount is the full number of matching rows. moveToFirst above only rules out the
			// empty case.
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
	@Override
	public synchronized long deleteEventTable(String condition) {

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
	@Override
	public synchronized List<MicroPayNewDao> selectMicroPayTable(String condition, String columns) {

		Cursor mCursor = null;
		List<MicroPayNewDao> microPayList = null;

		try {

			// Returns null when nothing matches. Only the four columns read here are filled in
			// each object.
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
	@Override
	public synchronized long insertMicroPayTable(MicroPayNewDao mpay) {

		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();

			params.put("buy_num", mpay.buy_num); // 구매고유번호
			// trade_date stores the date and time joined into one string, while trade_time stores
			// the time alone again.
			params.put("trade_date", mpay.trade_date + mpay.trade_time); // 거래일시
			params.put("trade_time", mpay.trade_time); // 결제 시간

			String condition = "buy_num = \'" + String.valueOf(mpay.buy_num).replace("'", "''") + "\'";

			List<MicroPayNewDao> mPayList = selectMicroPayTable(condition, null);

			// On update check_yn is left as it was. Only a new row starts at "N".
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
	@Override
	public synchronized long updateMicroPayNewTable(String condition, String check_yn) {

		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();
			params.put("check_yn", check_yn);

			// Only check_yn changes on the matching payment rows.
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
	@Override
	public synchronized int selectMicroPayTableCount(String condition) {

		Cursor mCursor = null;
		int microPayCount = 0;

		try {

			mCursor = super.SELECT("SBPP_MPAY", null, condition, null, true);
			// As in selectEventTableCount, 0 covers both no rows and a failed query.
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
	@Override
	public synchronized List<OrgDao> selectJoinOrgTable(String condition, String columns) {

		Cursor mCursor = null;
		List<OrgDao> joinOrgList = null;

		try {

			// Only org_id, org_code, org_name, img_file_url and org_level are read. Other fields
			// such as rgst_status stay unset on the returned objects.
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
	@Override
	public synchronized long insertJoinOrgTable(OrgDao orgList) {

		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();

			params.put("org_id", orgList.org_id); // 기관 id
			params.put("org_code", orgList.org_code); // 기관 code
			params.put("org_name", orgList.org_name); // 기관 이름
			params.put("img_file_url", orgList.img_file_url); // 이미지 url
			params.put("rgst_status", orgList.rgst_status); // 등록 여부
			// A parent row points up_org_code at its own org_code, so a parent and its children
			// share one up_org_code value.
			params.put("up_org_code", orgList.org_code); // 상위 조직 코드
			params.put("org_level", "P"); // 기관 레벨(P: 부모, C : 하위)

			String escapedOrgCode = String.valueOf(orgList.org_code).replace("'", "''");

			if (orgList.subOrgDao != null) {
				ContentValues subOrgList = new ContentValues();

				// Child rows are always replaced, never merged: every existing 'C' row under this
				// parent is deleted before the new list is inserted. When subOrgDao is null,
				// existing children are left untouched.
				String up_office_code_condition = "up_org_code = \'" + escapedOrgCode + "\' AND org_level = \'C\'";

				List<OrgDao> subJoinOrgList = selectJoinOrgTable(up_office_code_condition, null);

				if (subJoinOrgList != null && subJoinOrgList.size() > 0) { // 하위 지점 존재할 경우 삭제
					super.DELETE("SBPP_JOIN_ORGANIZATION", up_office_code_condition, true);
				}

				// One ContentValues is reused for every child; each put replaces the previous
				// child's value for the same key. Children take the parent's image URL and
				// registration status, with up_org_code set to the parent's org_code.
				for (SubOrgDao subOrg : orgList.subOrgDao) {
					subOrgList.put("org_id", subOrg.sub_org_id); // 기관 id
					subOrgList.put("org_code", subOrg.sub_org_code); // 기관 code
					subOrgList.put("org_name", subOrg.sub_org_name); // 기관 이름
					subOrgList.put("img_file_url", orgList.img_file_url); // 이미지 url
					subOrgList.put("rgst_status", orgList.rgst_status); // 등록 여부
					subOrgList.put("up_org_code", orgList.org_code); // 상위 조직 코드
					subOrgList.put("org_level", "C"); // 기관 레벨(P: 부모, C : 하위)

					super.INSERT("SBPP_JOIN_ORGANIZATION", subOrgList, true);
				}
			}

			// The parent is matched by org_code alone. If no row matches, a new parent row is
			// inserted.
			String condition = "org_code = \'" + escapedOrgCode + "\'";

			List<OrgDao> joinOrgList = selectJoinOrgTable(condition, null);

			// The return value reflects only the parent row. Results of the child inserts are
			// discarded.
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
	@Override
	public synchronized long updateJoinOrgTableYN(String condition, String value) {

		long returnVal = -1;

		try {

			ContentValues params = new ContentValues();
			params.put("rgst_status", value); // 등록 여부

			// Sets rgst_status on every row the condition matches, parents and children alike.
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
	@Override
	public synchronized long deleteJoinOrgTable(String condition) {

		long returnVal = -1;

		try {

			returnVal = super.DELETE("SBPP_JOIN_ORGANIZATION", condition, true);

		} catch (Exception e) {
		}

		return returnVal;

	}

}
