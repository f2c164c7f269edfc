/*
 * Shows the backups stored on the server as an expandable list grouped by organization code, and
 * restores or deletes the checked entries one request at a time. onLoadWindow runs initialize and
 * installEvent, shows the loading popup and asks for the backup list. The GetBackupList response
 * feeds setRestoreList, which builds the grouped map and the adapter. A button click takes a
 * snapshot of the checked entries into m_listCheckBillInfo, and the confirm popup queues one
 * request per entry in m_listRequestDao. processRequest sends the request whose index is the
 * number of responses finished so far. Each response handler updates m_nSuccess or m_nFail on a
 * worker thread and calls processRequest again, while mUpdateHandler shows progress on the UI
 * thread.
 */
package com.skt.smartbill.page;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBackupProtocolDao.GetBackupList.RequestGetBackupList;
import com.skt.smartbill.data.dao.IBackupProtocolDao.GetBackupList.ResponseGetBackupList;
import com.skt.smartbill.data.dao.IBackupProtocolDao.GetRestoreList.RequestGetRestoreList;
import com.skt.smartbill.data.dao.IBackupProtocolDao.GetRestoreList.ResponseGetRestoreList;
import com.skt.smartbill.data.dao.IBackupProtocolDao.RemoveBackupList.RequestRemoveBackupList;
import com.skt.smartbill.data.dao.IBackupProtocolDao.RemoveBackupList.ResponseRemoveBackupList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetBillInfo.ResponseGetBillInfo;
import com.skt.smartbill.data.dao.SB_Data.CntntDao;
import com.skt.smartbill.data.dao.SB_Data.ImageDao;
import com.skt.smartbill.data.dao.SB_Data.ImageSubDao;
import com.skt.smartbill.data.dao.SB_Data.MemberDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_Data.RawDataDao;
import com.skt.smartbill.data.dao.SB_Data.RestoreBillDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.RequestDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.SB_Network;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.xml.SB_XMLParser;
import com.skt.smartbill.network.xml.SB_BillXMLParser;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_UtilCompression;
import com.skt.smartbill.utillity.SB_UtilFiles;
import com.skt.smartbill.utillity.SB_Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/********************************************************
* 파일명      : SB_S6200_RestorePage.java
* 설명        : 백업/복원(스마트빌) 그룹 리스트
*/
public class SB_S6200_RestorePage extends Page implements OnClickListener, SB_Const, OnProtocolListener, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

	

	// ################ private ########################

	private SB_NetworkManager protocolManager = null;				// 프로토콜 관리자
	private SB_DBManager dbManager = null;							// DB 관리자
	/**
	 * Filled by requestRestore or requestDelete in the same order as m_listCheckBillInfo;
	 * processRequest reads it by index m_nSuccess + m_nFail, and resetRequestData empties it after
	 * the batch.
	 */
	private List<RequestDao> m_listRequestDao = null;			// 요청 리스트
	private SB_LoadingPopup loadingPopup = null;				// 로딩 팝업
	private ExpandableListView m_EL_Restore = null;				// 복원 리스트
	private List<RestoreBillDao> m_listRestoreBill = null;		// 복원 리스트
	/**
	 * One entry per server backup item, in server order, rebuilt by setRestoreList; the adapter's
	 * rows and onClick's checked scan share these same objects.
	 */
	private List<SB_BillInfoDao> m_listAllBillInfo = null;		// 빌 정보 리스트 (전체)
	/**
	 * Snapshot of the checked entries taken in onClick; its size is the batch total used by
	 * processRequest, onEventFromPopup and mUpdateHandler.
	 */
	private List<SB_BillInfoDao> m_listCheckBillInfo = null;	// 빌 정보 리스트 (체크됨)
	private List<OrgDao> m_listOrgDao = null;					// 기관 코드 리스트
	private Context m_context = null;							// 컨텍스트
	
	/**
	 * Updated from worker threads in onEventFromProtocol; together with m_nFail it gives both the
	 * next request index and the progress shown.
	 */
	private int m_nSuccess = 0;									// 성공 건수
	private int m_nFail = 0;									// 실패 건수
	/**
	 * Non-zero while a batch runs; onEventFromProtocol uses it to count a null response as a
	 * failed item instead of a failed list load.
	 */
	private int m_nPopupMode = 0;								// 팝업 형태 (0=없음,1001=복원,1002=삭제)

	private final int POPUP_DO_RESTORE = 1001;					// 복원 팝업 인덱스
	private final int POPUP_DO_DELETE = 1002;					// 삭제 팝업 인덱스



	// ################ method #########################

	/**
	* 압축 파일 해제
	* @param pbBuffer 버퍼데이터
	* @return 압축 해제 폴더 경로 (데이터가 없으면 빈 문자열)
	*/
	private String getUnZipFile(byte[] pbBuffer) {

		// The zip bytes go to a file named by appending "fileZip" directly to the folder path, so
		// with time 1700 the folder is tempbackup/1700 and the zip is tempbackup/1700fileZip; both
		// sit under tempbackup, which removeZipFile deletes.
		CLOG.debug( ">> getUnZipFile()" );
		
		String fileUnZipUrl = "";									// 압축 해제 파일 경로
		if (pbBuffer != null) {
			// The millisecond timestamp gives each restore its own extraction folder.
			fileUnZipUrl = "/data/data/com.skt.smartbill/tempbackup/" + System.currentTimeMillis();

			// 폴더 생성
			SB_UtilFiles.createDirectory(this, fileUnZipUrl);
			// 압축 파일 생성
			String filePath = fileUnZipUrl + "fileZip";
			// 압축 관련 객체
			SB_UtilCompression zipCompressor = new SB_UtilCompression();
			// 파일 객체
			File file = new File(filePath);
			// 압축 해지 phase
			FileOutputStream fileoutputstream = null;
			// Errors are printed and swallowed, so the folder path is still returned and the
			// caller's later file reads are what fail.
			try {

				file.createNewFile();
				fileoutputstream = new FileOutputStream(file);

				// 데이터 작성
				fileoutputstream.write(pbBuffer);
				// The stream is closed before unzipping so all bytes are on disk; the close in
				// finally matters only when write throws first.
				fileoutputstream.close();
				// 데이터 압축 해지
				zipCompressor.unzip(file, new File(fileUnZipUrl));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fileoutputstream != null) {
					try {
						fileoutputstream.close();
					} catch (Exception e) {
					}
				}
			}
		}
		// Returns an empty string when the buffer is null, and no folder is created.
		return fileUnZipUrl;
	}
	
	/**
	 * 로딩 팝업 숨김
	 */
	private void hidePopup() {

		CLOG.debug( ">> hidePopup()" );
		
		// Setting the field to null makes showPopup build a new loading popup next time.
		if (loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup = null;
		}
	}

	/**
	 * 공통 팝업 사용
	 * @param strTitle 타이틀 문구
	 * @param strContent 본문 문구
	 */
	private void popupCommon(String strTitle, String strContent) {

		CLOG.debug(">> popupCommon()");
		
		// With no listener and id -1, the popup only informs; its button reports nothing back to
		// this page.
		SB_ButtonPopup popup = new SB_ButtonPopup(this,null,-1);
		popup.setTitle(strTitle);
		popup.setContentText(strContent);
		popup.setButtonText(getString(R.string.sb_common_confirm));
		popup.show();
	}
	
	/**
	 * 요청 처리 프로세스
	 */
	private void processRequest() {
		
		// 메시지
		Message message = Message.obtain(mUpdateHandler, m_nPopupMode, m_nSuccess, m_nFail);
		// Posts the progress to the UI-thread handler with what as the mode, arg1 as successes and
		// arg2 as failures; front-of-queue posting puts it ahead of other pending messages.
		mUpdateHandler.sendMessageAtFrontOfQueue(message);
		// 다음 처리
		if (m_nSuccess + m_nFail < m_listCheckBillInfo.size()) {
			RequestDao requestDao = m_listRequestDao.get(m_nSuccess + m_nFail);
			protocolManager.excuteRequest(requestDao, this);
		} else {
			// 압축 파일 삭제
			if (m_nPopupMode == POPUP_DO_RESTORE) {
				// Extraction output exists only after restores, so deletes skip the cleanup.
				removeZipFile();
			}
			// 백업 목록 요청
			requestBackupList();
			// 최종 결과
			resetRequestData();
			// 1초 대기
			try {
				// This pauses whichever thread called; at the end of a batch that is the worker
				// thread of the last response.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 압축 파일 삭제
	 */
	private void removeZipFile() {

		CLOG.debug(">> removeZipFile()");
		
		// Deletes the whole tempbackup directory, which clears every timestamped folder and zip
		// file made during the batch.
		File file = new File("/data/data/com.skt.smartbill/tempbackup/");
		if (SB_UtilFiles.deleteFolder(file)) {
			CLOG.debug("delete folder success!");
		}
	}
	
	/**
	 * 백업 목록 요청
	 */
	private void requestBackupList() {

		CLOG.debug(">> requestBackupList()");
		
		// Without a member record no request is sent, so no list response arrives.
		MemberDao memberDao = SB_DataManager.getInstance(this).getMemberDao();
		if (memberDao != null) {
			RequestGetBackupList request = new RequestGetBackupList();
			request.cust_code = memberDao.cust_code;
			protocolManager.excuteRequest(request, this);
		}
	}

	/**
	 * 삭제 요청
	 * @param billInfo 빌 정보
	 */
	private void requestDelete(SB_BillInfoDao billInfo) {

		CLOG.debug(">> requestDelete()");
		
		// Only queues the request with the backup id of that item; processRequest sends it later.
		MemberDao memberDao = SB_DataManager.getInstance(this).getMemberDao();
		if (memberDao != null) {
			RequestRemoveBackupList request = new RequestRemoveBackupList();
			request.cust_code = memberDao.cust_code;
			request.backup_id = billInfo.m_strBackupId;
			m_listRequestDao.add(request);
		}
	}

	/**
	 * 복원 요청
	 * @param billInfo 빌 정보
	 */
	private void requestRestore(SB_BillInfoDao billInfo) {

		CLOG.debug(">> requestRestore()");
		
		// Only queues the request; processRequest sends it, and the response runs
		// restoreSaveBillInfo.
		MemberDao memberDao = SB_DataManager.getInstance(this).getMemberDao();
		if (memberDao != null) {
			RequestGetRestoreList request = new RequestGetRestoreList();
			request.cust_code = memberDao.cust_code;
			request.backup_id = billInfo.m_strBackupId;
			m_listRequestDao.add(request);
		}
	}
	
	/**
	 * 요청 데이터 초기화
	 */
	private void resetRequestData() {

		CLOG.debug(">> resetRequestData()");
		
		// Mode 0 makes later null responses count as list-load failures again.
		m_nSuccess = 0;
		m_nFail = 0;
		m_nPopupMode = 0;
		m_listRequestDao.clear();
	}
	
	/**
	 * 빌 정보 복원 (이미지 워크시트 작업포함)
	 * @param restoreBillDao 복원 빌 정보 DAO
	 * @return 성공여부
	 */
	private boolean restoreSaveBillInfo(RestoreBillDao restoreBillDao) {
		
		CLOG.debug(">> restoreBillInfo()");

		boolean bResult = false;								// 리턴할 처리결과
		try {
			// The size stated by the server; null leaves 0, and a non-numeric value throws into
			// the catch and returns false.
			String backup_data_size = restoreBillDao.backup_data_size;
			int nSize = 0;
			if (backup_data_size != null) {
				nSize = Integer.parseInt(backup_data_size);
			}
			byte[] pbData = SB_Network.getServerData(restoreBillDao.file_url);
			// The download is used only when its byte count equals the stated size; on a mismatch
			// nothing is unpacked or stored.
			if (nSize == pbData.length) {
				CLOG.error("zip file download is ok!!");
				byte[] pbBuffer = pbData;						// 버퍼데이터
				String filePath = getUnZipFile(pbBuffer);		// 압축 해제 파일 경로
				// The archive folder name is the last URL segment cut at its first dot, so
				// ".../abc/data.zip" gives "data" and the path becomes "<folder>/data/".
				String temp[] = restoreBillDao.file_url.split("/");
				String zipName = temp[temp.length - 1].split("[.]")[0];
				filePath += "/" + zipName + "/";		// fileurl value split to array  ex) data.zip -> [0] =data [1] = zip
				CLOG.error("file path : " + filePath);
				
				// XML 변환
				String strXmlName = "billxml.txt";
				CLOG.error("strXmlName : " + strXmlName);
				// billxml.txt inside that folder is parsed into the bill info, and its content
				// record replaces cntnt_info on the DAO.
				XmlPullParser parser = SB_XMLParser.generateParser(SB_UtilFiles.readFile(new File(filePath + strXmlName)));
				// This instance is replaced by the parser's return value on the next line.
				ResponseGetBillInfo billInfo = new ResponseGetBillInfo();						// 응답 구조체 
				billInfo = SB_BillXMLParser.parseGetBillInfo(parser);		// 응답구조체 파싱
				restoreBillDao.cntnt_info = billInfo.cntnt;									// XML to 응답 CDO
				
				// 구분자 변환
				CntntDao cntntDao = restoreBillDao.cntnt_info;
				// The JSON file is found in the extracted folder by the last segment of the
				// content's file_url.
				temp = cntntDao.file_url.split("/");		// fileurl value split to array
				String strJsonName = temp[temp.length - 1];	// url 중 "/"로 나눈 부분 중 고유값(xxx.json)
				CLOG.error("strJsonName : " + strJsonName);
				byte[] pbJsonData = SB_UtilFiles.readFileToByte(new File(filePath + strJsonName));
				
				// 이미지 변환
				ArrayList<ImageDao> listImageData = new ArrayList<ImageDao>();
				List<ImageSubDao> listSubImage = cntntDao.listSubImage;
				if (listSubImage != null) {
					for (int i = 0; i < listSubImage.size(); i++) {
						// Each image is read by its URL's last segment; the full server URL is
						// kept on the ImageDao for the table row and the saved image.
						temp = listSubImage.get(i).file_url.split("/");	// fileurl value split to array
						String strImageName = temp[temp.length - 1];
						CLOG.error("temp[temp.length-1] : " + temp[temp.length - 1]);
						byte[] pbImageData = SB_UtilFiles.readFileToByte(new File(filePath + strImageName));
						
						ImageDao imageData = new ImageDao();
						imageData.file_url = listSubImage.get(i).file_url;
						imageData.file_type = listSubImage.get(i).file_type;
						imageData.link_url = listSubImage.get(i).link_url;
						imageData.binary = pbImageData;
						listImageData.add(imageData);
					}
				}
				
				// DB 테이블 저장
				CLOG.info( "############# 4. 디비저장 ###################" );
				// Same singleton as the field; this local name hides the field inside the method.
				SB_DBManager dbManager = SB_DBManager.getInstance(this);
				// CNTNT
				dbManager.insertCntntTable(cntntDao);
				// RAW_DATA_TABLE
				RawDataDao rawDataDao = new RawDataDao();
				// The raw-data row stores the JSON bytes with the content's encryption type and
				// URL, after the content row itself is inserted.
				rawDataDao.encry_type = cntntDao.enc_key_type;
				rawDataDao.json_url = cntntDao.file_url;
				rawDataDao.json_binary = pbJsonData;
				dbManager.insertRawDataTable(rawDataDao);
				// IMAGE_TABLE, WORK SHEET
				if (listImageData != null) {
					for (ImageDao item : listImageData) {
						dbManager.insertImageTable(item);
						// Besides the image table, each image is also saved under the content's
						// org subcode, content code, schedule code and sequence number.
						SB_Util.saveBillImage(item.file_url,
								cntntDao.org_subcode,
								cntntDao.cntnt_code,
								cntntDao.cntnt_schd_code,
								cntntDao.seq_num,
								item.binary);
						// Drops the image bytes once stored, so the list no longer holds them.
						item.binary = null;
					}
				}
				
				// Set only after every insert finishes; an exception part way through leaves
				// earlier inserts in place and returns false.
				bResult = true;
			} else {
				CLOG.error("zip file download is fail!!");
				bResult = false;
			}
		} catch (Exception e) {
			CLOG.error(e);
		}
		
		return bResult;
	}

	/**
	 * 복원 리스트 처리
	 */
	private void setRestoreList() {
		
		CLOG.debug(">> setRestoreList()");
		
		// 복원 리스트가 없는 경우 처리
		if( m_listRestoreBill != null && m_listRestoreBill.size() >= 1 ) {
		} else {
			// A null list (failed load) or empty list hides the buttons; setViewUI then picks the
			// network message for null and the no-backup message for empty.
			findViewById(R.id.SB_S6200_RL_BOTTOM).setVisibility( View.GONE );
			// 리스트 영역 세팅
			setViewUI(true);
			// 팝업 숨김
			hidePopup();
			return;
		}

		// 버튼 노출
		findViewById(R.id.SB_S6200_RL_BOTTOM).setVisibility( View.VISIBLE );

		// 빌 리스트 DB 조회
		String strWhere = "cntnt_type" + " = '" + CntntTypeCodeEnum.BILL.getCode() + "'"
						 + " AND " + "org_code" + " != '" + BillerCodeEnum.SKT.getCode() + "'"
						 + " AND " + "org_code" + " != '" + BillerCodeEnum.SKB.getCode() + "'" ;

		// Only the content keys are used, to mark which backups already exist locally.
		List<CntntDao> listCntnt = dbManager.selectCntntTable(strWhere, "reg_date" + " DESC");
		List<String> cntnt_key = new ArrayList<String>();
		if (listCntnt != null) {
			for (int i = 0; i < listCntnt.size(); i++) {
				cntnt_key.add(listCntnt.get(i).cntnt_key);
			}
		}

		m_listAllBillInfo = new ArrayList<SB_BillInfoDao>();
		for (int i = 0; i < m_listRestoreBill.size(); i++) {
			// A backup counts as already restored when its backup_code equals a local content key;
			// such rows show the restore icon.
			boolean isRestore = cntnt_key.contains(m_listRestoreBill.get(i).backup_code);
			SB_BillInfoDao billInfo = new SB_BillInfoDao(m_listRestoreBill.get(i).cntnt_info);
			billInfo.m_strBillTitle = m_listRestoreBill.get(i).cntnt_info.cntnt_name;
			billInfo.m_isRestore = isRestore;
			billInfo.m_strOrgCode = m_listRestoreBill.get(i).cntnt_info.org_code;
			billInfo.m_strBackupId = m_listRestoreBill.get(i).backup_id;
			m_listAllBillInfo.add(billInfo);
		}

		// 빌 기관 리스트
		List<String> billGroupTitle = new ArrayList<String>();
		for (int i = 0; i < m_listRestoreBill.size(); i++) {
			String strBillGroup = m_listRestoreBill.get(i).cntnt_info.org_code;
			// Collects distinct org codes in the order they first appear.
			if (!billGroupTitle.contains(strBillGroup)) {
				billGroupTitle.add(strBillGroup);
			}
		}

		// 빌 리스트 (기관에 따라 분리처리)
		HashMap<SB_BillGroupInfoDao, List<SB_BillInfoDao>> m_billListTree =
				new HashMap<SB_BillGroupInfoDao, List<SB_BillInfoDao>>();
		for (int i = 0; i < billGroupTitle.size(); i++) {
			List<SB_BillInfoDao> listBillInfo = new ArrayList<SB_BillInfoDao>();
			for (int j = 0; j < m_listAllBillInfo.size(); j++) {
				// Org codes are matched without regard to case.
				if (billGroupTitle.get(i).equalsIgnoreCase(m_listAllBillInfo.get(j).m_strOrgCode)) {
					listBillInfo.add(m_listAllBillInfo.get(j));
				}
			}
			SB_BillGroupInfoDao groupbill = new SB_BillGroupInfoDao(billGroupTitle.get(i));
			m_billListTree.put(groupbill, listBillInfo);
		}

		// 기관 리스트 가져오기
		m_listOrgDao = SB_DataManager.getInstance(this).getOrgList();

		// 어댑터 세팅
		CBaseExpandableRestoreListAdapter adapter =
			new CBaseExpandableRestoreListAdapter(m_billListTree);
		m_EL_Restore.setAdapter(adapter);
		m_EL_Restore.setGroupIndicator(null);
		// Only the group the map iterates first is expanded; an empty list returned earlier, so
		// group 0 exists here.
		m_EL_Restore.expandGroup(0);

		// 팝업 숨김
		hidePopup();
	}

	/**
	 * 타이틀바 설정
	 */
	private void setTitleBarLayout() {
		
		CLOG.debug(">> setTitleBarLayout()");
		// 타이틀바
		String barTitleText = getString(R.string.sb_s6100_title_backup);
		// Passing this as the listener routes title bar events to onEventFromTitleView.
		SB_TitleBarLayout titleBar = new SB_TitleBarLayout(this, 0, this);
		titleBar.setTitleText(barTitleText);
		titleBar.setBooksImageVisibility(View.VISIBLE);
		titleBar.setBarImageVisibility(View.GONE);
		titleBar.setLeftSoftKey(0);
		titleBar.setTabType(6, 1);
		FrameLayout panelmenu = (FrameLayout) findViewById(R.id.SB_S6200_FL_TOP);
		panelmenu.addView(titleBar);
	}

	/**
	 * 리스트 영역 UI 처리
	 * @param bNoContent 빌 정보 없음 여부
	 */
	private void setViewUI(boolean bNoContent) {
		
		CLOG.debug(">> setViewUI()");
		// 인터넷 끊김, 데이터 없음 
		findViewById(R.id.SB_S6200_IC_NODATA).setVisibility(View.GONE);
		// 리스트
		((ExpandableListView)findViewById(R.id.SB_S6200_LV_RESTORELIST)).setVisibility(View.GONE);
		if( bNoContent) {
			findViewById(R.id.SB_S6200_IC_NODATA).setVisibility(View.VISIBLE);
			if(m_listRestoreBill == null) {
				((TextView) findViewById(R.id.SB_NODATA_TV_NO_CONTENT)).setText(getString(R.string.sb_s6100_network_unstable));				
			} else {
				((TextView) findViewById(R.id.SB_NODATA_TV_NO_CONTENT)).setText(getString(R.string.sb_s6200_no_bill_recovery));
			}
			// 버튼은 숨김 처리함
			((RelativeLayout) findViewById(R.id.SB_S6200_RL_BOTTOM)).setVisibility(View.GONE);
		} else {
			((ExpandableListView)findViewById(R.id.SB_S6200_LV_RESTORELIST)).setVisibility(View.VISIBLE);
			// 버튼 노출
			((RelativeLayout) findViewById(R.id.SB_S6200_RL_BOTTOM)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 로딩 프로그레스 팝업 노출
	 */
	private void showPopup() {
		
		CLOG.debug(">> showPopup()");
		
		// Rebuilds the popup if hidePopup cleared it; the bottom buttons are hidden while loading.
		if (loadingPopup == null) {
			loadingPopup = new SB_LoadingPopup(this,null,-1);
			loadingPopup.setCancelable( false );
		}
		((RelativeLayout) findViewById(R.id.SB_S6200_RL_BOTTOM)).setVisibility(View.GONE);
		loadingPopup.show();
	}

	
	// ################ inner class #########################

	/**
	 * 빌 리스트 확장형 어댑터 클래스
	 */
	private class CBaseExpandableRestoreListAdapter extends
		BaseExpandableListAdapter {

		// 변수
		private HashMap<SB_BillGroupInfoDao, List<SB_BillInfoDao>> m_listItems = null;

		// 생성자
		public CBaseExpandableRestoreListAdapter(
			HashMap<SB_BillGroupInfoDao, List<SB_BillInfoDao>> listItems) {
			
			// 빌 리스트 할당
			m_listItems = listItems;
		}

		/**
		 * Each method turns the map's key set into an array and indexes it by groupPosition, so
		 * positions stay consistent only while the map is unchanged.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			
			// 그룹 키 파싱
			Object[] keys = m_listItems.keySet().toArray();
			// 해당 자식 리턴
			return m_listItems.get( keys[groupPosition] ).get(childPosition);
		}

		/**
		 * Child ids are positions and are unique only within their group.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {

			// 해당 자식의 위치 리턴
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
			boolean isExpanded, View convertView, ViewGroup parent) {

			// 뷰 객체 할당
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is ignored, so each bind gets
			// fresh listeners and captured state.
			View rowview = inflater.inflate(
				R.layout.list_item_sb_s3120_bill_com_list, null);	
			SB_Util.setGlobalFont(m_context, (ViewGroup)rowview);
			// 빌 정보 획득
			final Object[] keys = m_listItems.keySet().toArray();
			final SB_BillInfoDao billInfo  =
				m_listItems.get( keys[groupPosition] ).get(childPosition);
			// 한줄 구성 처리
			LinearLayout ll_row = (LinearLayout) rowview.findViewById(R.id.SB_3120_RL_PRICE);
			// The price area of this shared row layout is hidden on this screen.
			ll_row.setVisibility(View.GONE);
			TextView tvOrg = (TextView) rowview.findViewById(R.id.SB_3120_TV_TITLE);
			TextView tvTitle = (TextView) rowview.findViewById(R.id.SB_3120_TV_TITLE_TEXT);
			tvOrg.setText("[" + billInfo.cntntDao.org_name + "]");
			tvTitle.setText(billInfo.m_strBillTitle);
			// 빌 아이콘
			int resource = R.drawable.sb_icon_restore_mini;
			// 아이콘 처리
			RelativeLayout rlBlank = (RelativeLayout) rowview.findViewById(
					R.id.SB_S3120_RL_NEWBG_MINI);
			rlBlank.setBackgroundResource(resource);
			
			// The check state is captured at bind time; each click handler toggles from that
			// value, and invalidateViews then rebinds the rows with the new state.
			final boolean isChecked = billInfo.m_isCheck;
			final boolean isRestore = billInfo.m_isRestore;
			final ImageView checkBox = (ImageView) rowview.findViewById(R.id.SB_3120_IV_ICON_CHECK_BOX);
			checkBox.setVisibility(View.VISIBLE);
			if (!isChecked) {
				checkBox.setImageResource(R.drawable.ui01100_n);
			} else {
				checkBox.setImageResource(R.drawable.ui01100_f);
			}
			if (isRestore) {
				rlBlank.setVisibility(View.VISIBLE);
			} else {
				rlBlank.setVisibility(View.GONE);
			}

			// * Handler (Event)
			// 아이템을 클릭하면 상태(체크됨)를 반전한다.
			checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checking a child marks the group checked unless some sibling is still
					// unchecked, so checking the last of 3 unchecked children checks the group.
					if (!isChecked) {
						checkBox.setImageResource(R.drawable.ui01100_f);
						billInfo.m_isCheck = true;
						// 그룹 아이템 체크
						ArrayList<SB_BillInfoDao> childs =
							(ArrayList<SB_BillInfoDao>) CBaseExpandableRestoreListAdapter.this.m_listItems
								.get( keys[groupPosition] );
						((SB_BillGroupInfoDao)keys[groupPosition]).m_isCheck = true;
						for (int i = 0; i < childs.size(); i++) {
							if (!childs.get(i).m_isCheck) {
								((SB_BillGroupInfoDao)keys[groupPosition]).m_isCheck = false;
								break;
							}
						}
					} else {
						checkBox.setImageResource(R.drawable.ui01100_n);
						billInfo.m_isCheck = false;
						// 그룹 아이템 체크
						((SB_BillGroupInfoDao)keys[groupPosition]).m_isCheck = false;
					}

					// Redraws the rows so the group checkbox shows the new group state.
					SB_S6200_RestorePage.this.m_EL_Restore.invalidateViews();
				}
			});

			return rowview;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// 해당 그룹의 자식 크기 리턴
			Object[] keys = m_listItems.keySet().toArray();
			return m_listItems.get( keys[groupPosition] ).size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			// 그룹 정보 (빌 기관) 리턴
			Object[] keys = m_listItems.keySet().toArray();
			return keys[groupPosition];
		}

		@Override
		public int getGroupCount() {

			// 그룹 크기 (빌 기관) 리턴
			Object[] keys = m_listItems.keySet().toArray();
			// One group per distinct org code found in the backup list.
			return keys.length;
		}

		@Override
		public long getGroupId(int groupPosition) {

			// 해당 그룹의 위치 리턴
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

			// 뷰 객체 할당
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowview = null;
			// A new group row is inflated on every call, as for child rows.
			rowview = inflater.inflate(
				R.layout.list_item_sb_s6100_group_list, null);	
			SB_Util.setGlobalFont(m_context, (ViewGroup)rowview);

			// 그룹 위치, 자식 건수, 그룹 이름 추출
			Object[] keys = m_listItems.keySet().toArray();
			int nChildSize = m_listItems.get(keys[groupPosition]).size();
			TextView tvTitle = (TextView)rowview.findViewById(R.id.SB_S6100_TV_LIST_TITLE);
			ImageView ivUpDown = (ImageView)rowview.findViewById(
				R.id.SB_S6100_IV_LIST_TITLE_UP_DOWN);
			// 이미지 변경 (접힘, 펼침)
			if (isExpanded) {
				ivUpDown.setBackgroundResource(R.drawable.bt02000_f);
			} else {
				ivUpDown.setBackgroundResource(R.drawable.bt02000_n);
			}
			String strCode = ((SB_BillGroupInfoDao)keys[groupPosition]).m_strBillTitle;
			String strOrg = "";
			// Matches org codes without regard to case, and the last match wins; with no match the
			// name is empty and the title reads like "  [2]".
			for (int i = 0; i < m_listOrgDao.size(); i++) {
				if (m_listOrgDao.get(i).org_code.equalsIgnoreCase(strCode)) {
					strOrg = m_listOrgDao.get(i).org_name;
				}
			}
			tvTitle.setText(strOrg + "  [" + nChildSize + "]");
			final boolean isChecked = ((SB_BillGroupInfoDao)keys[groupPosition]).m_isCheck;
			final ImageView checkBox = (ImageView) rowview
				.findViewById(R.id.SB_S6100_IV_GROUP_CHECKBOX);
			if (!isChecked) {
				checkBox.setImageResource(R.drawable.ui01100_n);
			} else {
				checkBox.setImageResource(R.drawable.ui01100_f);
			}

			// * 이벤트 처리 (아이템 클릭)
			checkBox.setOnClickListener(new OnClickListener() {
				// 변수
				Set<SB_BillGroupInfoDao> set = CBaseExpandableRestoreListAdapter.this.m_listItems.keySet();
				Object[] keys = set.toArray();
				ArrayList<SB_BillInfoDao> childs =
					(ArrayList<SB_BillInfoDao>) CBaseExpandableRestoreListAdapter.this.m_listItems.get(keys[groupPosition]);

				@Override
				public void onClick(View v) {

					// 체크 상태 변경
					if (!isChecked) {
						// This image holds only until invalidateViews rebinds the row and sets the
						// ui01100 images from the new state.
						checkBox.setImageResource(R.drawable.sb_check_box_mini_sel);
						// 그룹 아이템 체크
						((SB_BillGroupInfoDao)keys[groupPosition]).m_isCheck = true;
						// Checking a group checks every child in it, and unchecking clears them
						// all.
						for (int i = 0; i < childs.size(); i++) {
							childs.get(i).m_isCheck = true;
						}
					} else {
						checkBox.setImageResource(R.drawable.sb_check_box_mini_nor);
						// 그룹 아이템 체크
						((SB_BillGroupInfoDao)keys[groupPosition]).m_isCheck = false;
						for (int i = 0; i < childs.size(); i++) {
							childs.get(i).m_isCheck = false;
						}
					}

					SB_S6200_RestorePage.this.m_EL_Restore.invalidateViews();
				}
			});

			return rowview;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, so they stay valid only while the map is unchanged.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children report selectable, although check changes come only from the checkbox
			// listeners.
			return true;
		}
	}

	/**
	 * 빌 정보 그룹 DTO 클래스
	 */
	public static class SB_BillGroupInfoDao {
		
		// 멤버변수
		public String m_strBillTitle = null;
		/**
		 * m_strBillTitle holds the org code given by setRestoreList; m_isCheck is set by both
		 * child and group clicks.
		 */
		public boolean m_isCheck = false;

		// 생성자
		public SB_BillGroupInfoDao(String strBillName) {
			m_strBillTitle = strBillName;
		}
	}

	/**
	 * 빌 정보 DTO 클래스
	 */
	public static class SB_BillInfoDao {
		
		// 멤버변수
		public CntntDao cntntDao = null;
		/**
		 * Built from the backup's content info; the org code groups the entry and the backup id
		 * goes into restore and delete requests.
		 */
		public String m_strBillTitle = null;
		public String m_strOrgCode = "";
		public String m_strBackupId = "";
		/**
		 * m_isCheck is toggled in the list; m_isRestore is true when the backup already exists
		 * locally.
		 */
		public boolean m_isCheck = false;
		public boolean m_isRestore = false;

		// 생성자
		public SB_BillInfoDao(CntntDao _cntntDao) {
			cntntDao = _cntntDao;
		}
	}

	
	
	// ################ override #########################
	
	/**
	* 변수 초기화
	*/
	@Override
	public void initialize() {

		// Must run before requestBackupList, which needs protocolManager, and before
		// setRestoreList, which queries through dbManager.
		CLOG.debug(">> initialize()");
		
		// 프로토콜 관리자 세팅
		protocolManager = SB_NetworkManager.getInstance(this);
		// DB관리자 세팅
		dbManager = SB_DBManager.getInstance(this);
		// 요청 리스트
		m_listRequestDao = new ArrayList<RequestDao>();
		// 로딩 팝업
		loadingPopup = new SB_LoadingPopup(this,null,-1);
		// The loading popup cannot be cancelled by the user while a request is running.
		loadingPopup.setCancelable( false );
		// 타이틀바
		setTitleBarLayout();
	}

	/**
	* 이벤트 세팅
	*/
	@Override
	public void installEvent() {

		// m_EL_Restore is looked up here, so this must run before the first backup-list response
		// reaches setRestoreList.
		CLOG.debug(">> installEvent()");
		
		// 하단 영역
		((Button)findViewById(R.id.SB_S6200_IB_RESTORE)).setOnClickListener(this);
		((Button)findViewById(R.id.SB_S6200_IB_DELETE)).setOnClickListener(this);
		// 리스트
		m_EL_Restore = (ExpandableListView)findViewById(R.id.SB_S6200_LV_RESTORELIST);
	}

	/**
	* 키 눌림 처리
	*/
	@Override
	public void onBackPressed() {

		// 뒤로가기
		setResult(Activity.RESULT_OK);
		// RESULT_OK is set before finishing so the calling page receives it.
		finish();
		super.onBackPressed();
	}

	/**
	* 클릭 이벤트 처리
	*/
	@Override
	public void onClick(View v) {
		
		CLOG.debug(">> onClick()");
		
		// 변수 선언
		boolean isCheckAll = false;
		
		// 빌 리스트에서 체크 여부 판단
		if ((m_listRestoreBill != null && m_listRestoreBill.size() > 0)) {
			if (m_listAllBillInfo != null && m_listAllBillInfo.size() > 0) {
				// A new snapshot is taken on every click, so later clicks reflect the current
				// checks.
				m_listCheckBillInfo = null;
				m_listCheckBillInfo = new ArrayList<SB_BillInfoDao>();
				for (int i = 0; i < m_listAllBillInfo.size(); i++) {
					if (m_listAllBillInfo.get(i).m_isCheck) {
						// isCheckAll becomes true as soon as any one entry is checked.
						isCheckAll = true;
						m_listCheckBillInfo.add(m_listAllBillInfo.get(i));
					}
				}
				
			} else {
				popupCommon(getString(R.string.sb_will_title), getString(R.string.sb_common_no_list));
				return;
			}
		} else {
			popupCommon(getString(R.string.sb_will_title), getString(R.string.sb_common_no_list));
			return;
		}
		
		// Reached only when the lists exist, so the snapshot is non-null here.
		int nBillSize = m_listCheckBillInfo.size();

		SB_ButtonPopup popup = null;
		switch (v.getId()) {
		case R.id.SB_S6200_IB_RESTORE :			// 복원 버튼
			if (!isCheckAll) {
				popupCommon(getString(R.string.sb_will_title), getString(R.string.sb_s6100_choose_bill));
			} else {
				if (nBillSize > 0 ) {
					// Passing this with POPUP_DO_RESTORE sends the button choice back to
					// onEventFromPopup with that id; the count is formatted into the text.
					popup = new SB_ButtonPopup(this,this,POPUP_DO_RESTORE);
					popup.setTitle(getString(R.string.sb_popup_title35));
					popup.setContentText(String.format(getString(R.string.sb_popup_text35), nBillSize));
					popup.setButtonText(getString(R.string.sb_common_confirm),getString(R.string.sb_common_cancel));
					popup.show();
				}
			}
			break;
		case R.id.SB_S6200_IB_DELETE :			// 삭제 버튼
			if (!isCheckAll) {
				popupCommon(getString(R.string.sb_will_title), getString(R.string.sb_s6100_choose_bill));
			} else {
				// The delete confirmation states no count.
				popup = new SB_ButtonPopup(this,this,POPUP_DO_DELETE);
				popup.setTitle(getString(R.string.sb_popup_title20));
				popup.setContentText(getString(R.string.sb_popup_text20));
				popup.setButtonText(getString(R.string.sb_common_confirm),getString(R.string.sb_common_cancel));
				popup.show();
			}
			break;
		default :
			break;
		}
	}

	/**
	* 소멸 이벤트 처리
	*/
	@Override
	protected void onDestroy() {
		
		CLOG.debug(">> onDestroy()");
		
		// 팝업 캔슬
		if (loadingPopup != null) {
			// Dismisses the loading popup so it does not outlive the page.
			loadingPopup.dismiss();
			loadingPopup = null;
		}
		
		super.onDestroy();
	}

	/**
	* 팝업 이벤트 처리
	*/
	@Override
	public void onEventFromPopup(String message, int popupId) {

		CLOG.debug(">> onEventFromPopup() :: message ="+ message);
		
		// 선택된 갯수
		int nSelectCount = m_listCheckBillInfo.size();

		// 로딩 팝업
		if (loadingPopup == null) {
			loadingPopup = new SB_LoadingPopup(this,null,-1);
			loadingPopup.setCancelable( false );
		}

		// 액션별 처리
		switch (popupId) {
			case POPUP_DO_RESTORE :						// 복원
				// Only POPUP_BUTTON_1, the first (confirm) button, starts a batch; any other
				// message does nothing.
				if (message.equals("POPUP_BUTTON_1")) {
					SB_DataManager.getInstance(this).setPayData("Y");
					// The progress starts as 0 of the selected count.
					loadingPopup.setText(String.format(getString(R.string.sb_s6200_recovery_progress), 0, nSelectCount));
					showPopup();
					// The mode is set before processRequest so its first progress message carries
					// it.
					m_nPopupMode = POPUP_DO_RESTORE;
					// All requests are queued first; processRequest then sends only the first, and
					// each response triggers the next.
					for (int i = 0; i < nSelectCount; i++) {
						requestRestore(m_listCheckBillInfo.get(i));
					}
					processRequest();
				}
				break;
				
			case POPUP_DO_DELETE :						// 삭제
				if (message.equals("POPUP_BUTTON_1")) {
					loadingPopup.setText(String.format(getString(R.string.sb_s6200_delete_progress), 0, nSelectCount));
					showPopup();
					m_nPopupMode = POPUP_DO_DELETE;
					for (int i = 0; i < nSelectCount; i++) {
						requestDelete(m_listCheckBillInfo.get(i));
					}
					processRequest();
				}
				break;
		}
	}

	/**
	* 프로토콜 이벤트 처리 (요청)
	*/
	@Override
	public void onEventFromProtocol(final ResponseDao response) {

		// A null response is treated as a failed request.
		CLOG.debug(">> onEventFromProtocol() :: " + response);
		
		// 팝업 생성
		SB_ButtonPopup popup = new SB_ButtonPopup(this,null,-1);
		try {
			if (response == null) {
				// During a batch the failed item is counted and the next request is sent from a
				// new thread, as in the other response branches.
				if (m_nPopupMode > 0) {
					// 실패 카운팅
					m_nFail++;
					new Thread(new Runnable() {
						@Override
						public void run() {
							// 다음 처리
							processRequest();
						}
					}).start();
				} else {
					// Outside a batch this was the list load; a disconnected network and other
					// failures get different messages.
					popup.setTitle(getString(R.string.sb_will_title));
					if (!NetworkUtils.isNetworkEnabled(this)) {
						// 네트워크 단절
						popup.setContentText(getString(R.string.sb_network_error));
					} else {
						popup.setContentText(getString(R.string.sb_popup_text61));
					}
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.show();
					// 리스트 초기화
					m_listRestoreBill = null;
					// 초기화
					resetRequestData();
					// 리스트 세팅
					setRestoreList();
				}
			} else if (response instanceof ResponseGetBackupList) {
				// On a non-OK result the list is cleared and the server message shown;
				// setRestoreList then displays the network message.
				ResponseGetBackupList responseBackup = (ResponseGetBackupList) response;
				// 성공여부
				if (ResultCodeEnum.OK.getCode().equals(responseBackup.result_code)) {
					// 백업 데이터
					m_listRestoreBill = responseBackup.listBackup;
				} else {
					// 실패 팝업
					m_listRestoreBill = null;
					popup.setTitle(getString(R.string.sb_will_title));
					popup.setContentText(responseBackup.result_msg.toString());
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.show();
				}
				// 리스트 처리
				setRestoreList();
			} else if (response instanceof ResponseGetRestoreList) {
				// Download, unpacking and DB inserts run on a worker thread, which then counts the
				// result and sends the next request.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ResponseGetRestoreList restoreListResponse =
							(ResponseGetRestoreList) response;
						// 성공여부
						if (ResultCodeEnum.OK.getCode().equals(restoreListResponse.result_code)) {
							// 빌 정보 전체 수신
							if (restoreSaveBillInfo(restoreListResponse.backupBill)) {
								// 성공 카운팅
								m_nSuccess++;
							} else {
								// 실패 카운팅
								m_nFail++;
							}
						} else {
							// 실패 카운팅
							m_nFail++;
						}

						// 다음 처리
						processRequest();
					}
				}).start();
			} else if (response instanceof ResponseRemoveBackupList) {
				// The worker thread only counts the result and calls processRequest, the same path
				// as restore.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ResponseRemoveBackupList removeResponse =
							(ResponseRemoveBackupList) response;
						// 성공여부
						if (ResultCodeEnum.OK.getCode().equals(removeResponse.result_code)) {
							// 성공 카운팅
							m_nSuccess++;
						} else {
							// 실패 카운팅
							m_nFail++;
						}

						// 다음 처리
						processRequest();
					}
				}).start();
			}
		} catch (Exception e) {
			// Any exception here is shown to the user, the batch state is reset and the list is
			// redrawn as failed.
			CLOG.error(e);
			popup.setTitle(getString(R.string.sb_will_title));
			popup.setContentText(e.getMessage() != null ? e.getMessage().trim() : e.toString());
			popup.setButtonText(getString(R.string.sb_common_confirm));
			popup.show();
			// 리스트 초기화
			m_listRestoreBill = null;
			// 초기화
			resetRequestData();
			// 리스트 세팅
			setRestoreList();
		}
	}

	/**
	* 타이틀 이벤트 처리
	*/
	@Override
	public void onEventFromTitleView(int eventtype) {

		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", eventtype);
		
		switch (eventtype) {
		// Event 0 closes the page with RESULT_OK; event 10 opens the backup page with request code
		// 1000 and closes this one.
		case 0 :
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case 10 :
			showForResult(SB_S6100_BackupPage.class, null, 1000);
			finish();
			break;
		default :
			break;
		}
	}

	/**
	* 페이지 이벤트 처리
	*/
	@Override
	protected void onLoadWindow() {

		// Layout and fonts are set before initialize, because setTitleBarLayout adds into a view
		// of this layout.
		CLOG.debug(">> onLoadWindow()");
		
		// 뷰 객체 세팅
		setContentView(R.layout.page_sb_s6200_restore);
		// 전체 글씨체 변경
		SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));
		// 컨텍스트 저장
		m_context = this;

		// Any exception during setup is only logged, which can leave the loading popup on screen.
		try {
			// 변수 초기화
			initialize();
			// 이벤트 처리
			installEvent();
			// 로딩 팝업
			if (loadingPopup == null) {
				// initialize already creates the popup; this guard acts only if it is null.
				loadingPopup = new SB_LoadingPopup(this,null,-1);
				loadingPopup.setCancelable( false );
			}
			// The list load shows no progress text.
			loadingPopup.setText("");
			showPopup();
			// 백업 목록 요청
			requestBackupList();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	
	
	
	// ################ handler #########################

	/**
	 * 업데이트 핸들러
	 */
	Handler mUpdateHandler = new Handler() {
		
		/**
		 * 메시지 처리
		 */
		@Override
		public void handleMessage(android.os.Message msg) {
			
			// 성공 / 실패 팝업
			SB_ButtonPopup popup = null;
			// Any mode other than restore gets the delete wording.
			String strFinish = null;
			if (msg.what == POPUP_DO_RESTORE) {
				strFinish = getString(R.string.sb_s6200_recovery_completed);
			} else {
				strFinish = getString(R.string.sb_s6200_delete_completed);
			}
			
			if( loadingPopup != null )
			{
				// Only successes are shown as done, so 2 successes of 3 selected read "2 / 3" with
				// the completion word.
				loadingPopup.setText((msg.arg1) + " / " +
										m_listCheckBillInfo.size() + " " + strFinish);
			}

			// The batch is finished once successes plus failures reach the snapshot size; a
			// summary popup appears only when there was a failure, e.g. 3 selected with 1 failed
			// shows 3, 1 and the action name.
			if (msg.arg1 + msg.arg2 >= m_listCheckBillInfo.size()) {
				// 실패 결과가 있는 경우
				if (msg.arg2 > 0) {
					String strAction;
					if (msg.what == POPUP_DO_RESTORE) {
						strAction = getString(R.string.sb_s6200_recovery);
					} else {
						strAction = getString(R.string.sb_common_delete);
					}
					popup = new SB_ButtonPopup(m_context,null,-1);
					popup.setTitle(getString(R.string.sb_will_title));
					popup.setContentText(String.format(getString(R.string.sb_s6200_failed),
						m_listCheckBillInfo.size(), msg.arg2, strAction));
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.show();
				}
			}
		}
	};
}
