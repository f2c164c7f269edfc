/*
 * Lists the bills stored on the device for one bill type and downloads bills the server reports as
 * not yet received. Each resume reloads rows from the database on a background thread and rebuilds
 * the list adapter, or shows an empty-state adapter when there are no rows. The download chain
 * runs in order: intro request, then receiveNotReceivedBill fills mAuthCheckDataQueue, then
 * requestBillDownloadIfNeed takes one item and sends an auth check. receiveAuthCheck then starts
 * BillFileDownloadTask, which writes a temp file and sends a receive-bill request, and receiveBill
 * saves the file and its database row before asking for the next item. currentAuthCheck and
 * mBillDataTempFile are shared by these steps, so only one queue item may be in flight at a time.
 * Edit mode has no field of its own and is read from the visibility of the edit bar.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.common.TBMenuLink;
import com.skt.smartbill.ebill.com.skt.smartbill.data.AuthCheckData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.ReceiveBillData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.parser.PullParserHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the view click listener for the header buttons and the network listener for all
 * three protocols; onResponseReceived tells the replies apart by request id.
 */
public class TBBillList extends TBBaseActivity implements View.OnClickListener, NetworkEventListener {
	
	/**
	 * Modes are never stored; getCurrentMode derives them from whether mRlEdit is visible.
	 */
	private static final int MODE_GENERAL = 0;
	
	private static final int MODE_EDIT = 1;
	
	/**
	 * Read once in initLayout; when the extra is missing the activity behaves as BILL_TYPE_NORMAL.
	 */
	public static final String EXTRA_BILL_TYPE = "extra_bill_type";
	
	public static final int BILL_TYPE_NORMAL = 0;
	public static final int BILL_TYPE_FAMILY = 1;
	public static final int BILL_TYPE_THIS_MONTH = 2; //이번달 청구서
	
	private BillListAdapter billListAdapter;
	/**
	 * Chooses the database query in updateBillList and, for the family type, limits the download
	 * queue to GB_CD "8" or "9".
	 */
	private int mBillType;
	
	private ListView mLvBillList;
	private View mRlBillSummary;
	private TextView mTvNotViewedCount;
	private TextView mTvReceivedCount;
	private Button mBtnEdit;
	private Button mBtnSelectAll;
	private View mRlEdit;
	
	/**
	 * Consumed from the head by requestBillDownloadIfNeed; a fresh list replaces it on each
	 * successful intro reply, so earlier leftover items are dropped.
	 */
	private List<AuthCheckData> mAuthCheckDataQueue; // 추가로 가져올 데이터
	/**
	 * The queue item being processed, set by requestBillDownloadIfNeed and then read and filled by
	 * receiveAuthCheck, BillFileDownloadTask and receiveBill.
	 */
	private AuthCheckData currentAuthCheck;
	/**
	 * Written by BillFileDownloadTask in the cache directory and moved into the files directory by
	 * receiveBill.
	 */
	private File mBillDataTempFile; // 청구서 임시 저장 파일
	
	/** 이번달 청구서 월 (yyyyMM) */
	private String mThisMonth; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initLayout looks up views by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tb_bill_list);
		
		initLayout();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up rows added by downloads and viewed flags changed by
		// the bill screen.
		updateBillList();
	}
	
	private void initLayout() {
		// Sets the title and right button by bill type, then attaches a header holding the summary
		// counts, download button and edit controls, so list row 0 is the header rather than a
		// bill.
		TBTopNavigationBar topNavigationBar = (TBTopNavigationBar) findViewById(R.id.tb_top_navigation_bar);
		Intent intent = getIntent();
		mBillType = intent.getIntExtra(EXTRA_BILL_TYPE, BILL_TYPE_NORMAL);
		switch (mBillType) {
		case BILL_TYPE_FAMILY:
			topNavigationBar.setTitle(getString(R.string.tb_bill_list_family_bill_title));
			topNavigationBar.setRightButton(3);
			break;
			
		case BILL_TYPE_THIS_MONTH:
			mThisMonth = intent.getStringExtra("extra_this_month");
			LOG.debug("++ mThisMonth="+mThisMonth);
			// The this-month title is shown only when the extra equals the current device month in
			// the same yyyyMM format; any other value, or a null one, falls back to the normal
			// title.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
			String mSysMonth = sdf.format(new Date()).toString();
			LOG.debug("++ mSysMonth="+mSysMonth);
			
			if(mThisMonth != null && mThisMonth.equals(mSysMonth)){
				topNavigationBar.setTitle(getString(R.string.tb_bill_list_this_month_title));
			}else{
				topNavigationBar.setTitle(getString(R.string.tb_bill_list_title));
			}
			topNavigationBar.setRightButton(0);
			break;
			
		case BILL_TYPE_NORMAL:
			topNavigationBar.setTitle(getString(R.string.tb_bill_list_title));
			topNavigationBar.setRightButton(0);
			break;
			
		default:
			break;
		}
		
		mLvBillList = (ListView)findViewById(R.id.lv_bill_list);
		View headerView = View.inflate(mContext, R.layout.tb_bill_list_header, null);
		/** 이번달 청구서는 다운로드 영역을 숨긴다. */
		if(!TextUtils.isEmpty(mThisMonth)){
			headerView.findViewById(R.id.ll_bill_download).setVisibility(View.GONE);
		}else{
			headerView.findViewById(R.id.btn_download).setOnClickListener(this);
		}
		
		mLvBillList.addHeaderView(headerView);
		
		mRlBillSummary = headerView.findViewById(R.id.rl_bill_summary);
		mTvNotViewedCount = (TextView) headerView.findViewById(R.id.tv_not_viewed_count);
		mTvReceivedCount = (TextView) headerView.findViewById(R.id.tv_received_count);
		mBtnEdit = (Button) headerView.findViewById(R.id.btn_edit);
		mBtnEdit.setOnClickListener(this);
		mBtnSelectAll = (Button) headerView.findViewById(R.id.btn_select_all);
		mBtnSelectAll.setOnClickListener(this);
		View deleteSelectedItemButton = headerView.findViewById(R.id.btn_delete_selected_item);
		deleteSelectedItemButton.setOnClickListener(this);
		mRlEdit = headerView.findViewById(R.id.rl_edit);
	}

	/**
	 * The query runs in doInBackground and the views are updated in onPostExecute on the UI
	 * thread. Each run builds a new adapter, which clears every check flag and leaves edit mode.
	 * The not-viewed count is the number of rows whose dblscheck is "N". For example, rows flagged
	 * Y, N, N show 2 not viewed and 3 received.
	 */
	private void updateBillList() {
		new AsyncTask<Void, Void, List<EbillListData>>() {
			@Override
			protected List<EbillListData> doInBackground(Void... params) {
				List<EbillListData> ebillListDataList = null;
				if (mBillType == BILL_TYPE_FAMILY) { //가족
					ebillListDataList = mDBManager.selectFamilyBillList(mCompanyClassLetter);
				} else {
					// mThisMonth is passed as is, so for the normal type it is null.
					ebillListDataList = mDBManager.selectBillList(mCompanyClassLetter, mThisMonth, false); 
				}
				
				return ebillListDataList;
			}

			@Override
			protected void onPostExecute(List<EbillListData> ebillListDataList) {
				if (ebillListDataList.size() > 0) {
					mRlBillSummary.setVisibility(View.VISIBLE);
					int notViewdBillCount = 0;
					for (EbillListData data: ebillListDataList) {
						if ("N".equals(data.getDblscheck())) {
							notViewdBillCount++;
						}
					}
					
					mTvNotViewedCount.setText(String.valueOf(notViewdBillCount));
					mTvReceivedCount.setText(String.valueOf(ebillListDataList.size()));
					// Hiding the edit bar returns the screen to general mode, and the button text
					// is reset to match.
					mRlEdit.setVisibility(View.GONE);

					mBtnEdit.setText(R.string.tb_bill_list_edit);
					
					List<BillItemData> billItemDataList = new ArrayList<BillItemData>();
					for (EbillListData data: ebillListDataList) {
						billItemDataList.add(new BillItemData(data));
					}
					billListAdapter = new BillListAdapter(billItemDataList);
					mLvBillList.setAdapter(billListAdapter);
				} else {
					mRlBillSummary.setVisibility(View.GONE);
					mLvBillList.setAdapter(new EmptyListAdapter());
				}
			};
		}.execute();
	}
	
	
	@Override
	public void onClick(View v) {
		// Returns early when the base activity's click check reports false.
		if (isButtonClickAvailable() == false) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_download: //조회 클릭 시
			checkNoticeAndRequestNotReceivedBill();
			break;
			
		case R.id.btn_edit:
			toggleMode();
			break;
			
		case R.id.btn_select_all:
			// The button's selected state is the current toggle value, so the row flags and the
			// button are both set to its inverse.
			boolean isSelected = v.isSelected();
			setSelectAllButtonSelected(!isSelected);
			billListAdapter.selectAll(!isSelected);
			break;
			
		case R.id.btn_delete_selected_item:
			deleteSelectedBill();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Entering edit mode shows the bar and clears every check. Leaving only redraws the rows,
	 * because getView hides the check boxes once getCurrentMode reports general mode.
	 */
	private void toggleMode() {
		if (mRlEdit.getVisibility() != View.VISIBLE) {
			mRlEdit.setVisibility(View.VISIBLE);
			mBtnEdit.setText(R.string.tb_bill_list_complete);
			setSelectAllButtonSelected(false);
			billListAdapter.selectAll(false);
		} else {
			mRlEdit.setVisibility(View.GONE);
			mBtnEdit.setText(R.string.tb_bill_list_edit);
			billListAdapter.notifyDataSetChanged();
		}
	}

	private int getCurrentMode() {
		int mode = MODE_GENERAL;
		if (mRlEdit.getVisibility() == View.VISIBLE) {
			mode = MODE_EDIT;
		}
		return mode;
	}
	
	/**
	 * The selected state is also what the select-all case in onClick reads back as the toggle
	 * value.
	 */
	private void setSelectAllButtonSelected(boolean selected) {
		mBtnSelectAll.setSelected(selected);
		if (selected) {
			mBtnSelectAll.setText(R.string.tb_bill_list_deselect_all);
		} else {
			mBtnSelectAll.setText(R.string.tb_bill_list_select_all);
		}
	}
	
	private void deleteSelectedBill() {
		// The checked items are collected before the dialog opens, and that list is what gets
		// deleted on confirm.
		final List<BillItemData> selectedBillList = billListAdapter.getSelectedBillList();
		if (selectedBillList.size() == 0) {
			TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_bill_list_alert_not_selected_bill));
		} else {
			String alertMessage = getString(R.string.tb_bill_list_alert_delete_bill_format, selectedBillList.size());
			TBAlertPopupDialog.showOkCancelDialog(mContext, alertMessage, new TBAlertPopupDialog.OnClickListener() {
				@Override
				public void onClick(int which) {
					// Each item is removed from the adapter list first. Its stored file is then
					// deleted only when the database delete reports success, so a failed row keeps
					// its file on disk.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						boolean mResult;
						for (BillItemData billItemData: selectedBillList) {
							billListAdapter.mBillItemList.remove(billItemData);
							// DB 삭제가 정상 처리되었는지 확인
							mResult = mDBManager.BillDeleteData(billItemData.ebillListData.getDblskey());
							
							CLOG.info(">> result:" + mResult);
							CLOG.info(">> file_url:" + billItemData.ebillListData.getDbfilename());
							// DB 에서 삭제된 경우에만 파일 삭제
							if(mResult){
								File saveBillFile = new File(mContext.getFilesDir(), billItemData.ebillListData.getDbfilename());
								saveBillFile.delete();
							}
						}
						// Reloading when nothing is left swaps in EmptyListAdapter and hides the
						// summary, which only updateBillList does.
						if (billListAdapter.isEmpty()) { //전체삭제
							updateBillList();
						} else {
							// Recounts the remaining rows with the same "N" rule as
							// updateBillList, without another database query.
							int notViewdCount = 0;
							List<BillItemData> billItemDataList = billListAdapter.mBillItemList;
							for (BillItemData billItemData: billItemDataList) {
								if ("N".equals(billItemData.ebillListData.getDblscheck())) {
									notViewdCount++;
								}
							}
							mTvNotViewedCount.setText(String.valueOf(notViewdCount));
							mTvReceivedCount.setText(String.valueOf(billListAdapter.getCount()));
							
							billListAdapter.notifyDataSetChanged();
						}
					}
					
				}
			});
		}
		
	}

	/**
	 * First step of the download chain; its reply arrives in onResponseReceived under
	 * PROTOCOL_REQUEST_INTROPAGE.
	 */
	private void requestNotReceivedBill() {
		Request request = MakeHttpRequest.requestIntroInfo(mContext, IConst.PROTOCOL_REQUEST_INTROPAGE, this);
		mNetworkManager.requestServerData(request);
		showLoadingDialog();
	}

	@Override
	public void onResponseReceived(Response networkResponse) {
		// The four fixed reply texts are checked before any parsing. In those branches
		// requestBillDownloadIfNeed is not called, so the chain stops and any items left in the
		// queue wait for the next download.
		String responseData = (String) networkResponse.getResponseData();
		int requestId = networkResponse.getRequest().m_nRequestId;
		
		TBLog.d(TAG, "onResponseReceived, responseData=" + responseData + ", requestId=" + requestId);
		
		if (responseData == "Server System Block") {
			dismissLoadingDialog();
			showBlockMsg();
		} else if (responseData == "Network Connection Error") {
			dismissLoadingDialog();
			if (NetworkUtils.isRoamingEnabled(mContext)) {
				TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_alert_network_connect_fail_by_roaming));
			} else {
				TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_alert_network_connect_fail));
			}
		} else if (responseData == "MDN Error") {
			dismissLoadingDialog();
			TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_alert_mdn_error_title), getString(R.string.tb_alert_mdn_error));
		} else if (responseData == "Server System Error") {
			dismissLoadingDialog();
			TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_alert_network_system_error));
		} else if (responseData != null) {
			// Replies are trimmed before parsing. Only the intro reply closes the loading dialog
			// here, because the other two continue the chain, which keeps the dialog open.
			responseData = responseData.trim();
			switch (requestId) {
			case IConst.PROTOCOL_RECEIVE_BILL: {
				receiveBill(responseData);
				break;
			}
			case IConst.PROTOCOL_CHECK_AUTH: {
				receiveAuthCheck(responseData);
				break;
			}
			case IConst.PROTOCOL_REQUEST_INTROPAGE : {
				dismissLoadingDialog();
				receiveNotReceivedBill(responseData);
				break;
			}
			default : 
				break;
			}
		}
		
	}

	private void receiveNotReceivedBill(String responseData) {
		try {
			HashMap<String, String> map;
			PullParserHandler parser = new PullParserHandler();
			// The first parsed map carries RESULT_CD; the code reads GB_CD, INV_DT and the account
			// fields from the items it loops over.
			ArrayList<HashMap<String, String>> mRlist = parser.StartCheckIntroPullParser(responseData, 2);
			for (HashMap<String,String> entry : mRlist) {
				for (Map.Entry<String, String> iterator : entry.entrySet()) {
					TBLog.d(TAG, "receiveNotReceiveBill, entry[key:" + iterator.getKey() + ", value:" + iterator.getValue() + "]");
				}
			}
			map = mRlist.get(0);
			
			if ("0".equals(map.get("RESULT_CD"))) {
				int size = mRlist.size()-1;
				mAuthCheckDataQueue = new ArrayList<AuthCheckData>();
			
				for (int i=0; i < size; i++) {
					HashMap<String, String> item = mRlist.get(i);
					String GBcode = item.get("GB_CD");
					
					// For the family list, items whose GB_CD is not "8" or "9" are not queued.
					if (mBillType == BILL_TYPE_FAMILY && !("8".equals(GBcode) || "9".equals(GBcode))) {
						continue;
					}
					
					String mInvDate = item.get("INV_DT");
					// An eight-character INV_DT is turned into the following month in yyyyMM form,
					// with the day digits dropped. Month 05 becomes 06 of the same year, and month
					// 12 rolls to 01 of the next year. Values of any other length are kept
					// unchanged.
					if (mInvDate.length() == 8) {
						int year = Integer.parseInt(mInvDate.substring(0, 4));
						int month = Integer.parseInt(mInvDate.substring(4, 6)) + 1;
						if (month > 12) {
							year++;
							month = 1;
						}
						mInvDate = String.format("%04d%02d", year, month);
						TBLog.d(TAG, "receiveNotReceivedBill, invDt=" + mInvDate);
					}
					
					AuthCheckData authCheckData = new AuthCheckData();
					authCheckData.setInvDate(mInvDate);
					// Uses the service number from shared preferences, with "N" as the default
					// when none is stored.
					authCheckData.setServiceMgmtNum(mSharedPrefManager.getSharedValueByString("req_svc_num", "N"));
					authCheckData.setGBCode(GBcode);
					authCheckData.setRSCode(item.get("RS_GUBUN"));
					authCheckData.setM_SvcType(item.get("SVC_TYPE"));
					authCheckData.setM_AcntNum(item.get("ACNT_NUM"));
					authCheckData.setM_repSvcNum(item.get("REP_SVC_NUM"));
					authCheckData.setSvcNum(TelephoneUtils.getMdn(mContext));
					mAuthCheckDataQueue.add(authCheckData);
					
				}
				
				// The count shown in the dialog is the number of queued items, and the chain
				// starts only when the positive button is pressed.
				int billCountNotReceived = mAuthCheckDataQueue.size();
				if (billCountNotReceived > 0) {
					TBAlertPopupDialog.showOkCancelDialog(mContext, getString(R.string.tb_bill_list_alert_request_not_received_bill_format, billCountNotReceived), new TBAlertPopupDialog.OnClickListener() {
						
						@Override
						public void onClick(int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								requestBillDownloadIfNeed();
							}
						}
					}); 
				} else {
					TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_bill_list_alert_not_exist_not_received_bill));
				}
			} else {
				TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_bill_list_alert_not_exist_not_received_bill));
			}
		} catch (Exception e) {
			e.printStackTrace();
			TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_alert_unknown_error));
		}
	}
	
	private void receiveAuthCheck(String responseData) {
		// On RESULT_CD "0" it copies the reply fields into currentAuthCheck, adjusts its GB code
		// and starts the file download. On any other result, or on an exception, it moves on to
		// the next queued item, so one bad item does not stop the rest.
		try {
			LinkedHashMap<String, String> map; 
			PullParserHandler parser = new PullParserHandler();
			map = parser.StartProtocolPullParser(responseData).get(0);
			
			if ("0".equals(map.get("RESULT_CD"))) { //0 : 조회완료
				
				String mFileURL = map.get("FILE_URL");
				TBLog.d(TAG, "receiveAuthCheck, fileUrl=" + mFileURL);
				
				String TotalYN = map.get("TOT_YN");
				String UsageType = map.get("CO_CL_CD");
				String reBillSeqNum = map.get("REBILL_SEQ_NUM");
				String CheckEncrypto = map.get("SECU_YN");
				String Mdn = map.get("MDN");
				String SvcType = map.get("SVC_TYPE");
				String MaskSvcNum = map.get("MASK_SVC_NUM");	
				currentAuthCheck.setM_maskSvcNum(MaskSvcNum);
				
				String SvcCd = map.get("SVC_CD");
				currentAuthCheck.setM_SvcCd(SvcCd);
				
				String SvcCdNm = map.get("SVC_CD_NM");
				currentAuthCheck.setM_SvcCdNum(SvcCdNm);
				
				String mInvDate = currentAuthCheck.getInvDate();
				
				// GB code rewrite rules. If TOT_YN is "Y" and the code is "8", it becomes "9".
				// Otherwise, for CO_CL_CD "T": when TOT_YN is "Y" and SVC_TYPE is "M", code "2"
				// becomes "10" and any other code becomes "5"; else RS_GUBUN "R" becomes "6". For
				// example, GB "2", CO_CL_CD "T", TOT_YN "Y", SVC_TYPE "M" gives "10". This runs
				// before makeM_strDBFilename is called.
				if("Y".equals(TotalYN) && "8".equals(currentAuthCheck.getGBCode()))
				{
					currentAuthCheck.setGBCode("9");
				}
				else if("T".equals(UsageType))
				{
					if("Y".equals(TotalYN) && "M".equals(SvcType))
					{
						if("2".equals(currentAuthCheck.getGBCode()))	
							currentAuthCheck.setGBCode("10");
						else
							currentAuthCheck.setGBCode("5");						
					}						 
					else
					{
						if("R".equals(currentAuthCheck.getRSCode())){
							currentAuthCheck.setGBCode("6");					
						}
					}
				}
				String mGbcd = currentAuthCheck.getGBCode();
				// The file name is the text after the last "/" of FILE_URL, so ".../a/b.pdf" gives
				// "b.pdf". A URL with no slash gives lastIndexOf -1, so the whole string is used.
				String mFilename = mFileURL.substring(mFileURL.lastIndexOf("/")+1);
				
				currentAuthCheck.setInvDate(mInvDate);
				currentAuthCheck.setM_Mdn(Mdn);
				String strDBFilename = currentAuthCheck.makeM_strDBFilename(); 
				
				currentAuthCheck.setM_strFilename_map(mFilename);
				currentAuthCheck.setM_strDBFilename_map(strDBFilename);
				currentAuthCheck.setM_strCoCl(UsageType);
				currentAuthCheck.setM_StrReBillSeqNum(reBillSeqNum);
				currentAuthCheck.setM_strEncryCode(CheckEncrypto);
				
				// The download runs off the UI thread; its onPostExecute either sends the
				// receive-bill request or advances the queue.
				BillFileDownloadTask billFileDownloadTask = new BillFileDownloadTask();
				billFileDownloadTask.execute(mFileURL); // 다운로드 URL
			} else {
				requestBillDownloadIfNeed(); //조회 결과가 없어도 다음 청구서를 요청한다.
			}
		} catch (Exception e) {
			e.printStackTrace();
			requestBillDownloadIfNeed();
		}
	}

	private void receiveBill(String responseData) {
		// On RESULT_CD "0" the cached temp file is moved into the app's files directory under the
		// FILE_URL name. A database row is inserted only when no row with that file name exists,
		// and the list reloads only when the insert returns a positive row id. The finally block
		// always advances the queue.
		try {
			PullParserHandler parser = new PullParserHandler();
			HashMap<String, String> map = parser.StartProtocolPullParser(responseData).get(0);
			if ("0".equals(map.get("RESULT_CD"))) {
				// 기기의 /data/data/<application_package>/files 에 저장한다.
				File saveBillFile = new File(mContext.getFilesDir(), currentAuthCheck.getM_strFilename_map());
				
				TBUtil.moveFile(mBillDataTempFile, saveBillFile);
				// If the move failed, the target does not exist and nothing is saved for this
				// item.
				if (saveBillFile.exists()) {
					long rowId = -1;
					boolean isDuplicated = false;
					
					//DB 에 downloaded bill 과 중복된 파일이 있는 지 여부 확인
					int mCount = mDBManager.BillListRepit_filename(currentAuthCheck.getM_strFilename_map(), currentAuthCheck.getM_OldDBFilename());
					TBLog.d(TAG, "receiveBill, filename="+currentAuthCheck.getM_strFilename_map() + ", count=" + mCount);
					if(mCount != 0) {
						// 중복 bill 파일이 있음
						isDuplicated = true;
					}
					
					TBLog.d(TAG, "receiveBill, title=" + currentAuthCheck.getM_strDBFilename_map());
					TBLog.d(TAG, "receiveBill, getM_Mdn()=" + currentAuthCheck.getM_Mdn());
					TBLog.d(TAG, "receiveBill, getSvcNum()=" + currentAuthCheck.getSvcNum());
					
					if (isDuplicated == false) {
						String mMdn = "";
						mMdn = currentAuthCheck.getM_Mdn();
						
						// The MDN from the reply wins; when it is empty, the device number that
						// receiveNotReceivedBill stored as the service number is used instead.
						if(TextUtils.isEmpty(mMdn)){ //조회결과에 MDN 값 없을때, 회선번호 사용
							mMdn = currentAuthCheck.getSvcNum();
						}
						
						currentAuthCheck.setM_Mdn(mMdn);
						rowId = mDBManager.BillListSaveData(currentAuthCheck);
						
						TBLog.d(TAG, "receiveBill, rowId=" + rowId);
						if(rowId > 0) {
							updateBillList();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//수신 결과와 무관하게 다음 청구서를 요청한다.
			requestBillDownloadIfNeed();
		}
	}
	
	/**
	 * Takes the head of the queue into currentAuthCheck and sends the auth check for it. When the
	 * queue is null or empty, it closes the loading dialog, which is where the chain ends. The
	 * dialog is shown only if not already up, so one dialog spans all items.
	 */
	private void requestBillDownloadIfNeed() {
		if (mAuthCheckDataQueue != null && mAuthCheckDataQueue.size() > 0) {
			if (isLoadingDialogShowing() == false) {
				showLoadingDialog();
			}
			
			currentAuthCheck = mAuthCheckDataQueue.remove(0);
			Request request = MakeHttpRequest.requestSmartBillCheckAuth(this,
					IConst.PROTOCOL_CHECK_AUTH, this, currentAuthCheck, TBUtil.getApplicationVersionName(mContext));
			mNetworkManager.requestServerData(request);
		} else {
			dismissLoadingDialog();
		}
	}
	
	/**
	 * Wraps a database row with the check flag used in edit mode. The flag lives here, not in the
	 * row view, so it survives view recycling.
	 */
	class BillItemData {
		EbillListData ebillListData;
		boolean mIsChecked;
		
		BillItemData(EbillListData item) {
			this.ebillListData = item;
		}
	}
	
	/**
	 * Holds the row list that deleteSelectedBill edits directly. mCheckedBillCount counts checked
	 * rows so the select-all button can follow single checks; selectAll resets it.
	 */
	class BillListAdapter extends BaseAdapter implements View.OnClickListener {
		private List<BillItemData> mBillItemList;
		private int mCheckedBillCount;
		
		BillListAdapter(List<BillItemData> billItemnList) {
			this.mBillItemList = billItemnList;
		}
		
		public List<BillItemData> getAllBillList() {
			return mBillItemList;
		}
		
		/**
		 * Returns a new list, so callers can remove items from mBillItemList while iterating the
		 * result.
		 */
		public List<BillItemData> getSelectedBillList() {
			List<BillItemData> allBillList = mBillItemList;
			List<BillItemData> selectedBillList = new ArrayList<BillItemData>();
			
			for (BillItemData billItemData: allBillList) {
				if (billItemData.mIsChecked) {
					selectedBillList.add(billItemData);
				}
			}
			
			return selectedBillList;
		}
		
		@Override
		public int getCount() {
			return mBillItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBillItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 열람 여부, 청구서 구분코드, 사업자 구분, 서비스 유형에 따라 아이콘 결정
		private int getBillIconResourceId(EbillListData ebill) {
			// A null usage type is treated as "T" and a null service type as "M". parseInt throws
			// if the stored GB code is not numeric. For example, a viewed row with GB 1, usage "T"
			// and service "W" gets tb_bill_open_wired.
			String isCheckBill = ebill.getDblscheck();
			int billType = Integer.parseInt(ebill.getDbGbCd());
			String usageType = ebill.getDblscocl();
			if (usageType == null) {
				usageType = "T";
			}
			
			String svcType = ebill.getDblssvctype();
			if(svcType == null)
			{
				svcType = "M";
			}
			
			int iconResourceId = -1;
			
			if ("Y".equals(isCheckBill)) {
				switch(billType) {
				case 5:
					iconResourceId = R.drawable.tb_bill_open_all;
					break;
				case 1: {
					if ("B".equals(usageType)) {
						if ("C".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_open_wiredwireless;
						} else if ("W".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_open_wired;
						}
						
					} else {
						if ("C".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_open_wiredwireless;
						} else if ("W".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_open_wired;
						} else {
							iconResourceId = R.drawable.tb_bill_open;
						}
					}
					break;
				}
				case 2:
				case 3:
					if ("B".equals(usageType)) {
						if ("C".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_open_wiredwireless_re;
						} else if ("W".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_open_wired_re;
						}
						
					} else {
						if ("C".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_open_wiredwireless_re;
						} else if ("W".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_open_wired_re;
						} else {
							iconResourceId = R.drawable.tb_bill_open_re;
						}
					}
					break;
				case 4:
					iconResourceId = R.drawable.tb_bill_open_unpaid;
					break;
				case 6:
					iconResourceId = R.drawable.tb_bill_open_deputy;
					break;
				case 8:
					iconResourceId = R.drawable.tb_bill_open_family;
					break;
				case 9:
					iconResourceId = R.drawable.tb_bill_open_family;
					break;
				case 10:
					iconResourceId = R.drawable.tb_bill_open_re;
					break;
				default:
					iconResourceId = R.drawable.tb_bill_open;
					break;
				}
			} else { // 읽지 않음
				switch(billType) {
				case 5:
					iconResourceId = R.drawable.tb_bill_close_all;
					break;
				case 1:{
					if ("B".equals(usageType)) {
						if ("C".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_close_wiredwireless;
						} else if ("W".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_close_wired;
						}
						
					} else {
						if ("C".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_close_wiredwireless;
						} else if ("W".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_close_wired;
						} else {
							iconResourceId = R.drawable.tb_bill_close;
						}
					}
					break;
				}
				
				case 2:
				case 3:
					
					if ("B".equals(usageType)) {
						if ("C".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_close_wiredwireless_re;
						} else if ("W".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_close_wired_re;
						}
						
					} else {
						if ("C".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_close_wiredwireless_re;
						} else if ("W".equals(svcType)) {
							iconResourceId = R.drawable.tb_bill_close_wired_re;
						} else {
							iconResourceId = R.drawable.tb_bill_close_re;
						}
					}
					break;
				case 4:
					iconResourceId = R.drawable.tb_bill_close_unpaid;
					break;
				
				case 6:
					iconResourceId = R.drawable.tb_bill_close_deputy;
					break;
					
				case 8:
					iconResourceId = R.drawable.tb_bill_close_family;
					break;
					
				case 9:
					iconResourceId = R.drawable.tb_bill_close_family;
					break;
					
				case 10:
					iconResourceId = R.drawable.tb_bill_close_re;
					break;
				default:
					iconResourceId = R.drawable.tb_bill_close;
					break;
				}
			}
			return iconResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused through convertView. Listeners are attached once at inflate
			// time, while the tags are reset to the current item on every bind, so a click always
			// resolves to the row's present data.
			View billListItemView = convertView;
			if (billListItemView == null) {
				billListItemView = View.inflate(mContext, R.layout.tb_bill_list_item, null);
				BillItemViewHolder holder = new BillItemViewHolder();
				holder.mBillListItem = billListItemView.findViewById(R.id.ll_bill_list_item);
				holder.mIbCheck = (ImageButton) billListItemView.findViewById(R.id.ib_check);
				holder.mIvBillIcon = (ImageView) billListItemView.findViewById(R.id.iv_bill_icon);
				holder.mTvBillTitle = (TextView) billListItemView.findViewById(R.id.tv_bill_title);
				holder.mIvListArrow = (ImageView) billListItemView.findViewById(R.id.iv_list_arrow);
				billListItemView.setTag(holder);
				
				holder.mBillListItem.setOnClickListener(this);
				holder.mIbCheck.setOnClickListener(this);
			}
			
			BillItemViewHolder holder = (BillItemViewHolder) billListItemView.getTag();
			
			BillItemData item = (BillItemData) getItem(position);
			holder.mBillListItem.setTag(item);
			holder.mIbCheck.setTag(item);
			
			// Viewed and unviewed rows use swapped background and text-colour selectors.
			if ("Y".equals(item.ebillListData.getDblscheck())) {
				holder.mBillListItem.setBackgroundResource(R.drawable.selector_tb_f9fafb_ffffff);
				holder.mTvBillTitle.setTextColor(getResources().getColorStateList(R.color.selector_7c7d86_34353b));
			} else {
				holder.mBillListItem.setBackgroundResource(R.drawable.selector_tb_ffffff_f9fafb);
				holder.mTvBillTitle.setTextColor(getResources().getColorStateList(R.color.selector_34353b_7c7d86));
			}
			int iconId = getBillIconResourceId(item.ebillListData);
			holder.mIvBillIcon.setBackgroundResource(iconId);
			holder.mIvBillIcon.setContentDescription(selectDesc(iconId)); // for talk back
			
			/**
			 * 가족 청구서(8, 9)는 제목의 회선번호를 마스킹하여 표시
			 * */
			int dbGbCd = Integer.parseInt(item.ebillListData.getDbGbCd());
			String mTitle = item.ebillListData.getDblsvalue();
			if(mTitle.contains("*")){ //마스킹 처리된 회선번호
				holder.mTvBillTitle.setText(mTitle);
			}else if(dbGbCd == 8 || dbGbCd == 9){
				//(회선번호) 형태로 파싱하여 번호부분이 숫자로 이루어진 경우 마스킹처리
				int first = mTitle.indexOf("(");
				int last = mTitle.indexOf(")");
				
				if(first > -1 && last > -1){
					String mNumberStr = mTitle.substring(first + 1, last);
					
					if(mNumberStr.length() > 0 && SpUtil.isStringNumber(mNumberStr)){
						String mTargetText = SpUtil.changeMdnString(mNumberStr);
						String mMaskText = mTitle.replace(mNumberStr, mTargetText);
						holder.mTvBillTitle.setText(mMaskText);
					}else{
						holder.mTvBillTitle.setText(mTitle);
					}
					
				}else{
					holder.mTvBillTitle.setText(mTitle);
				}
			}else{
				holder.mTvBillTitle.setText(mTitle);
			}
			
			// The check state is restored from the item on each bind, because a recycled view may
			// still show another row's state.
			if (getCurrentMode() == MODE_EDIT) {
				holder.mIbCheck.setVisibility(View.VISIBLE);
				holder.mIbCheck.setSelected(item.mIsChecked);
				holder.mIvListArrow.setVisibility(View.GONE);
			} else {
				holder.mIbCheck.setVisibility(View.GONE);
				holder.mIvListArrow.setVisibility(View.VISIBLE);
			}
			
			return billListItemView;
		}

		

		/**
		 * Keeps mCheckedBillCount equal to the number of set flags: the full size when selecting
		 * and 0 when clearing.
		 */
		private void selectAll(boolean isSelectAll) {
			if (isSelectAll) {
				mCheckedBillCount = mBillItemList.size();
			} else {
				mCheckedBillCount = 0;
			}
			for (BillItemData billItemData: mBillItemList) {
				billItemData.mIsChecked = isSelectAll;
			}
			
			notifyDataSetChanged();
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_bill_list_item: {
				if (getCurrentMode() == MODE_GENERAL) {
					BillItemData billItemData = (BillItemData) v.getTag();
					String url = TBMenuLink.makeBillMenuURL(mContext, billItemData.ebillListData, null, null);
					TBBillList.this.goBill(url, billItemData.ebillListData);
				}
				break;
			}
			case R.id.ib_check: { //Selected 는 컨트롤 제어, Tag는 Data 로 사용
				// The new state is the inverse of the view's selected state, and the counter moves
				// by one in the same direction. For example, with 3 rows and 2 checked, checking
				// the third makes the count 3, which equals the size, so select-all turns on.
				// Counts between 0 and the size leave that button unchanged.
				boolean isSelected = false; 
				if (!v.isSelected()) {
					isSelected = true;
				}
				if(isSelected){
					mCheckedBillCount = mCheckedBillCount + 1;
				}else{
					mCheckedBillCount = mCheckedBillCount - 1;
				}
				
				BillItemData billItemData = (BillItemData) v.getTag();
				
				billItemData.mIsChecked = isSelected;
				
				TBLog.d(TAG, "onClick, mCheckedBillCount=" + mCheckedBillCount);
				
				if(mCheckedBillCount == 0){
					setSelectAllButtonSelected(false);
				}else if(mCheckedBillCount == mBillItemList.size()){
					setSelectAllButtonSelected(true);
				}
				
				notifyDataSetChanged();
				break;
			}
				
			}
		}
		
		/**
		 * talk back에서 캡쳐해서 읽게 될 image에 대한 description 정의
		 */
		private CharSequence selectDesc(int src) {
			String desc = "";
			switch (src) {
			case R.drawable.tb_bill_open:
				desc = "무선 열람";
				break;
			case R.drawable.tb_bill_open_wired:
				desc = "유선 열람";
				break;
			case R.drawable.tb_bill_open_re:
				desc = "재발행 열람";
				break;
			case R.drawable.tb_bill_open_wired_re:
				desc = "재발행 열람";
				break;
			case R.drawable.tb_bill_open_all:
				desc = "다회선 열람";
				break;
			case R.drawable.tb_bill_open_unpaid:
				desc = "미납 열람";
				break;
			case R.drawable.tb_bill_open_deputy:
				desc = "대리인 열람";
				break;
			case R.drawable.tb_bill_open_wiredwireless_re:
				desc = "재발행 열람";
				break;
			case R.drawable.tb_bill_open_wiredwireless:
				desc = "유무선 열람";
				break;
			case R.drawable.tb_bill_open_family:
				desc = "가족 열람";
				break;
			case R.drawable.tb_bill_close:
				desc = "무선 미열람";
				break;
			case R.drawable.tb_bill_close_wired:
				desc = "유선 미열람";
				break;
			case R.drawable.tb_bill_close_re:
				desc = "재발행 미열람";
				break;
			case R.drawable.tb_bill_close_wired_re:
				desc = "재발행 미열람";
				break;
			case R.drawable.tb_bill_close_all:
				desc = "다회선 미열람";
				break;
			case R.drawable.tb_bill_close_unpaid:
				desc = "미납 미열람";
				break;
			case R.drawable.tb_bill_close_deputy:
				desc = "대리인 미열람";
				break;
			case R.drawable.tb_bill_close_wiredwireless_re:
				desc = "재발행 미열람";
				break;
			case R.drawable.tb_bill_close_wiredwireless:
				desc = "유무선 미열람";
				break;
			case R.drawable.tb_bill_close_family:
				desc = "가족 미열람";
				break;
			}
			return desc;
		}
	}
	
	/**
	 * Cached in each row view's tag by getView so lookups by id happen only when a view is
	 * inflated.
	 */
	class BillItemViewHolder {
		View mBillListItem;
		ImageButton mIbCheck;
		ImageView mIvBillIcon;
		TextView mTvBillTitle;
		ImageView mIvListArrow;
	}
	
	/**
	 * Shows a single row with the reissue and guide buttons. A new view is inflated on every call,
	 * and getItem returns null because the row has no data.
	 */
	class EmptyListAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.tb_bill_list_item_empty, null);
			view.findViewById(R.id.btn_reissue).setOnClickListener(this);
			view.findViewById(R.id.btn_use_guide).setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_reissue: {
				// Members go to reissue, others to join. When the notice action is "0", the notice
				// is shown first and reissue opens only if the notice doing value is "0", through
				// goReissue, which starts without CLEAR_TOP. Otherwise the reissue screen opens
				// directly with CLEAR_TOP.
				if (checkMember()) {
					final DataManager noticeManager = DataManager.getInstance();
					if ("0".equals(noticeManager.getNoticeAction())) { 
						TBAlertPopupDialog.showOkDialog(mContext, noticeManager.getNoticeContent(), new TBAlertPopupDialog.OnClickListener() {
							
							@Override
							public void onClick(int which) {
								if ("0".equals(noticeManager.getNoticeDoing())) {
									goReissue();
								}
							}
						});
					} else {
						Intent reissue = new Intent(mContext, TBReissue.class);
						reissue.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startTBActivity(reissue);
					}
				} else {
					goJoin();
				}
				break;
			}
			
			case R.id.btn_use_guide: {
				// The guide page gets the company class letter and tab=y as query parameters.
				Map<String, String> param = new HashMap<String, String>();
				param.put("co_cl_cd", mCompanyClassLetter);
				param.put("tab", "y");
				goWeb(TBMenuLink.makeHttpMenuURL("/mobileweb/guide/Guide.html", param));
				break;
			}
			
			default :
				break;
			}
		}
		
	}
	
	private void goReissue() {
		Intent reissue = new Intent(mContext, TBReissue.class); 
		startTBActivity(reissue);
	}
	
	class BillFileDownloadTask extends AsyncTask<String, Void, ReceiveBillData> {

		@Override
		protected ReceiveBillData doInBackground(String... params) {
			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			HttpURLConnection conn = null;
			
			ReceiveBillData receiveBillData = null;
			try {
				URL url = new URL(params[0]);
				conn = (HttpURLConnection)url.openConnection();
				// Both timeouts are in milliseconds, so each is 10 seconds.
				conn.setConnectTimeout(10 * 1000); // set 10 seconds
				conn.setReadTimeout(10 * 1000); //set 10 seconds
				in = new BufferedInputStream(conn.getInputStream());
				
				int bufferSize = 4 * 1024;
				byte[] buf = new byte[bufferSize];
				int n;
				
				// getContentLength returns -1 when the length is unknown; in that case, and for 0,
				// no file is written.
				int fileSize = conn.getContentLength();
				TBLog.d(TAG, "doInBackground, fileSize=" + fileSize);
				if (fileSize > 0) {
					// 기기의 cache 디렉터리에 임시 저장한다.
					mBillDataTempFile = new File(mContext.getCacheDir(), currentAuthCheck.getM_strFilename_map());
					
					out = new BufferedOutputStream(new FileOutputStream(mBillDataTempFile));
					while((n = in.read(buf)) !=-1) {
						out.write(buf, 0, n);
					}
					
					// Streams and the connection are closed here and set to null, so the finally
					// block only closes what an exception left open.
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
					
					conn.disconnect();
					conn = null;
					
					if (mBillDataTempFile.exists()) {
						receiveBillData = new ReceiveBillData();
						receiveBillData.setSvcMgmtNum(currentAuthCheck.getServiceMgmtNum());
						receiveBillData.setGbCd(currentAuthCheck.getGBCode()); // 청구서구분코드
						receiveBillData.setInvDt(currentAuthCheck.getInvDate()); // 청구월
						// The size reported to the server is the Content-Length header value, not
						// a count of the bytes written.
						receiveBillData.setFileSize(String.valueOf(fileSize));
						receiveBillData.setRsGb(currentAuthCheck.getRSCode()); // 재발행 구분
						receiveBillData.setSvcNum(currentAuthCheck.getSvcNum()); // 회선번호
						receiveBillData.setPrtSvcNum(currentAuthCheck.getParentNum());
						receiveBillData.setM_repSvcNum(currentAuthCheck.getM_repSvcNum());
						receiveBillData.setM_reBillSeqNum(currentAuthCheck.getM_StrReBillSeqNum());
						receiveBillData.setM_acnt_num(currentAuthCheck.getM_AcntNum());
					}
					
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ioException) {}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException ioException) {}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			
			return receiveBillData;
		
		}
		
		@Override
		protected void onPostExecute(ReceiveBillData receiveBillData) {
			// Runs on the UI thread; this activity is the listener, so the reply reaches
			// receiveBill through PROTOCOL_RECEIVE_BILL.
			if (receiveBillData != null) {
				Request request = MakeHttpRequest.requestReceiveBill(mContext, IConst.PROTOCOL_RECEIVE_BILL, TBBillList.this, receiveBillData); // Receive Bill Flow
				mNetworkManager.requestServerData(request);
			} else {
				requestBillDownloadIfNeed();
			}
		}
		
	}
	
	private void checkNoticeAndRequestNotReceivedBill() {
		final DataManager noticeManager = DataManager.getInstance();
		// When the notice action is "0", the notice is shown first and the request goes out only
		// if the notice doing value is "0". Any other action sends the request at once.
		if ("0".equals(noticeManager.getNoticeAction())) {
			TBAlertPopupDialog.showOkDialog(mContext, noticeManager.getNoticeContent(), new TBAlertPopupDialog.OnClickListener() {
				
				@Override
				public void onClick(int which) {
					if ("0".equals(noticeManager.getNoticeDoing())) {
						requestNotReceivedBill();
					}
				}
			});
		} else {
			requestNotReceivedBill();
		}
	}
}
