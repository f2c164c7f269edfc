/*
 * Shows one month of stored bills in an expandable list grouped by the year part of each bill's
 * publish month, either for all billers or for the biller code passed in the bundle. The
 * constructor reads the bundle and calls initialize, then installEvent. setListAdapter queries the
 * local database and, when the shared pay flag is "Y", first sends pay-list requests. It otherwise
 * posts TaskRefreshList to the main handler, which rebuilds m_maps and hands it to
 * CExpandableListAdapter. Network replies arrive in onEventFromProtocol and popup answers in
 * onEventFromPopup; both use m_isPayResult to decide when to reload. A separate web view shows a
 * banner for the current month with its own load-timeout task.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.common.code.RequestCodeEnum;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetBillInfo.RequestGetBillInfo;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetNoRecvBillList.ResponzeGetNoRecvBillList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetPayList.RequestGetPayList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetPayList.ResponseGetPayList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetReissueBill.RequestGetReissueBill;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetReissueBill.ResponseGetReissueBill;
import com.skt.smartbill.data.dao.SB_Data.CntntDao;
import com.skt.smartbill.data.dao.SB_Data.MemberDao;
import com.skt.smartbill.data.dao.SB_Data.NoRecvCntntDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_Data.PayCntntDao;
import com.skt.smartbill.data.dao.SB_Data.WebOrgDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.network.SB_Protocol;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.SB_DownLoader;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S0001_GNBPage;
import com.skt.smartbill.page.SB_S0002_GNBBillListPage;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;
import com.skt.smartbill.page.SB_S0200_CertifyUserPage;
import com.skt.smartbill.page.SB_S1300_NameCheckPage;
import com.skt.smartbill.page.SB_S2100_RegisterBillListPage;
import com.skt.smartbill.page.SB_S6100_BackupPage;
import com.skt.smartbill.page.SB_S9810_WebOrgPage;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_DatePickPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.utillity.DigitalReceiptManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SB_S3120_BillComListView extends BaseNavigationView implements View.OnClickListener, ExpandableListView.OnChildClickListener, SB_Const, OnProtocolListener, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

	/**
	 * Tags passed to SB_ButtonPopup and SB_DatePickPopup and read back as nTag in onEventFromPopup
	 * to pick the branch; a popup built with tag -1 or 0 matches no branch.
	 */
	public static final int POPUP_KIND_NORECEIVED = 100;
	public static final int POPUP_KIND_DELETE = 200;
	public static final int POPUP_KIND_DATE = 300;
	public static final int POPUP_KIND_MEMBER = 400;
	public static final int POPUP_WEB_BILL = 500;

	// 납부처리 완료 결과 메세지
	private static int m_isPayResult = 0;
	
	//수신해야할 청구서 개수
	public static int m_nRecvCntnt = 0;
	/**
	 * Static counters reset to zero in onEventFromPopup before a batch download of unreceived
	 * bills; isReceiveBillIng reports receiving in progress while their sum is below m_nRecvCntnt.
	 */
	public static int m_nSuccess = 0;
	public static int m_nFail = 0;
	
	//납부해야할 청구서 개수
	public static int m_nPayCntnt = 0;
	
	/**
	 * Static progress shared by the banner clients: SB_WebChromeClient writes the latest
	 * percentage and SB_TimeoutHandler polls it from its background thread and resets it to 0
	 * before each load.
	 */
	private static int PAGE_LOAD_PROGRESS = 0;
	// 수신한 청구서가 있을 경우 돌려주는 종료 REQUEST CODE
	public static int RESULT_BILL_COM_BACK = 50000;

	/**
	 * An empty string means the whole month for all billers; any other value restricts queries to
	 * that biller, its sub-organisations, or its own subcode, and changes the title bar tab and
	 * the back key.
	 */
	private String m_strOrgCodeFromBundle = null;
	private String m_strFromMainFromBundle = null;
    private String m_strInvoDtFromBundle = null;
	private boolean m_isDeleteModeFromBundle = false;
    private boolean m_isThisMonthTabFromBundle = false;
	private SB_DataManager appDataStore = null;
	private SB_DBManager localDb = null;
	private SB_NetworkManager networkManager = null;
	
	/**
	 * Last unreceived-bill list from the server; the POPUP_KIND_NORECEIVED confirm turns each
	 * entry into one download request.
	 */
	List<NoRecvCntntDao> m_noRecvCntntDao = null;
	/**
	 * Bills of the shown month from the local database; setListAdapter replaces it and
	 * mUpdateHandler or TaskRefreshList adds to it before grouping.
	 */
	List<CntntDao> m_listCntnt = null;
	List<PayCntntDao> m_payCntntDao = null;
	
	/**
	 * Year key to bill rows for the adapter; a HashMap, so group order follows key iteration
	 * order, and the adapter receives this same map object.
	 */
	HashMap<String, List<SB_BillInfoDao>> m_maps = null;
	/**
	 * Becomes true only when a reissue-month reply carries the OK result code; stays false until
	 * that reply arrives.
	 */
	private boolean m_isReIssue = false;

	//청구서 뷰
	private ExpandableListView m_ListViewOfContents = null;
	
	/**
	 * Month shown on screen; whenever it is set from a picked or bundled date the day is forced to
	 * 1 so adding months cannot roll over short months.
	 */
	private Calendar m_Calendar = null;
	private TextView m_textViewOfDateController = null;
	private Button editRelativeLayout = null;
	private Button backupRelativeLayout = null;
	private Button deleteRelativeLayout = null;
	private Button cancelRelativeLayout = null;
	private Context m_Context = null;
	/**
	 * Found in setDateControllerText and disabled when the shown month is the current one;
	 * getViewBanner treats a disabled button as being on the current month.
	 */
	private ImageButton rightButton = null;
	/**
	 * Latest banner load-timeout task, cancelled from onPageFinished.
	 */
	private SB_TimeoutHandler timeoutHandler = null;
	private RelativeLayout layout = null;
	private WebView webViewBanner = null;
	/**
	 * Static error flag for the banner page, cleared before each banner load and set by load or
	 * main-frame HTTP errors; both clients keep the banner hidden while it is set.
	 */
	private static boolean isReceivedError = false;

	private String url = "";
	private String bannerParam = "";
	private String strOS_TYPE = "A";

	// 청구서
	class SB_BillInfoDao {
		/**
		 * Wraps one stored bill with its row state: m_isChecked marks it for deletion in delete
		 * mode and is reset whenever the row is drawn outside delete mode.
		 */
		public CntntDao cntnt		= null;

		public boolean m_isChecked		= false;  // 청구서 선택 유무
		public boolean m_isArrowEnable	= false;  // 회전 화살표 사용 유무

		public SB_BillInfoDao(CntntDao cntnt, boolean isChecked, boolean isArrowEnable) {
			this.cntnt		= cntnt;
			this.m_isChecked			= isChecked;
			this.m_isArrowEnable		= isArrowEnable;
		}
	}

	// 청구서 한개 업데이트
	public Handler mUpdateHandler = new Handler() {
		// Adds the single bill in msg.obj to the top of m_listCntnt and to its year group, then
		// refreshes the list; on an empty map it installs a new adapter and expands the first
		// group, otherwise it reuses the current adapter.
		public void handleMessage(Message msg) {
			CLOG.info(">> handleMessage()");
			boolean isNoList = false;
			
			// Emptiness is checked before the insert, because afterwards the map always holds at
			// least the new group.
			if (m_maps == null || m_maps.size() == 0) {
				isNoList = true;
			}

			CntntDao cntnt = (CntntDao) msg.obj;
			if (m_listCntnt == null) {
				m_listCntnt = new ArrayList<CntntDao>();
			}
			m_listCntnt.add(0, cntnt);


			// The group key is the first four characters of pblsh_mth, the year part of its yyyyMM
			// month.
			final String year = cntnt.pblsh_mth.substring(0, 4);

			if (!m_maps.containsKey(year)) {
				m_maps.put(year,new ArrayList<SB_BillInfoDao>());
			}

			m_maps.get(year).add(new SB_BillInfoDao(cntnt, false, false));

			CExpandableListAdapter adapter = null;

			// A new adapter is needed here because the list may have been shown without groups;
			// expanding group 0 opens the only group just created.
			if(isNoList) {
				adapter = new CExpandableListAdapter(m_maps);
				m_ListViewOfContents.setAdapter(adapter);
				m_ListViewOfContents.expandGroup(0);
			} else {
				adapter = (CExpandableListAdapter)m_ListViewOfContents.getExpandableListAdapter();
			}

			adapter.setData(m_maps);

		}
	};

	// 뷰 갱신 시작
	private class TaskRefreshList implements Runnable {
		/**
		 * Runs on the main handler so adapter and list-view changes happen on the UI thread even
		 * when setListAdapter was called from a worker thread.
		 */
		@Override
		public void run() {
			CLOG.debug(">> TaskRefreshList : Run()");
            m_ListViewOfContents.setGroupIndicator(null);

			// A fresh map on every run, so check marks from earlier runs are dropped and each bill
			// appears once per refresh.
			m_maps = new HashMap<String, List<SB_BillInfoDao>>();
			
			if(m_listCntnt == null)
				m_listCntnt = new ArrayList<CntntDao>();
			
			//전자영수증 등록 기관이 있으면 진입
			if("".equals(m_strOrgCodeFromBundle) && DigitalReceiptManager.getInstance(m_Context).isDigitalReceiptRegistered()) {
				// Only for the all-billers view with a registered digital receipt; MONTH is
				// zero-based, so index 2 becomes 3 and is zero-padded to 03 in the yyyyMM key.
				String currentYearMonth = String.format("%04d%02d", m_Calendar.get(Calendar.YEAR), m_Calendar.get(Calendar.MONTH) + 1);
				
				//당월 전자영수증이 있으면 월별 청구서 항목을 추가
				if(DigitalReceiptManager.getInstance(m_Context).existBillForMonth(currentYearMonth)) {
					// Synthetic list entry for the month's digital receipts, marked by the
					// digital-receipt marker in org_code and cntnt_code so onChildClick and
					// getChildView can recognise it; amount "0" keeps the price formatting
					// working.
					CntntDao entity = new CntntDao();
					entity.org_code = "smartbill://DigitalReceipt";
					entity.cntnt_code = "smartbill://DigitalReceipt";
					entity.cntnt_name = DigitalReceiptManager.getInstance(m_Context).getDReceiptMonthlyTitle(currentYearMonth);
					entity.pblsh_mth = currentYearMonth;
					entity.amnt_pay_money = "0";
					entity.org_name = m_Context.getString(R.string.sb_s3120_bill_title);
					
					//전자영수증 월별 항목이 없는 경우 삽입한다.
					if(m_listCntnt.size() > 0) {
						// Only the last element is checked, because the entry is appended at the
						// end; this keeps a second refresh of the same list from adding a
						// duplicate.
						if("smartbill://DigitalReceipt".equals(m_listCntnt.get(m_listCntnt.size()-1).org_code)) {
							CLOG.debug(">> 이미 전자영수증 월별 항목이 있음");
						} else {
							CLOG.debug(">> 0. 전자영수증 월별 청구서 추가");
							m_listCntnt.add(m_listCntnt.size(), entity);
						}
					} else {
						CLOG.debug(">> 1. 전자영수증 월별 청구서 추가");
						m_listCntnt.add(m_listCntnt.size(), entity);
					}
					
				}
			}

			// Groups every bill by year into the new map; e.g. three bills from two different
			// years give two groups.
			if(m_listCntnt != null && m_listCntnt.size() > 0)
			{
				CLOG.debug(">> TaskRefreshList m_listCntnt :" + m_listCntnt);

				for(CntntDao cntnt: m_listCntnt)
				{
					final String year = cntnt.pblsh_mth.substring(0, 4);

					if (!m_maps.containsKey(year)) {
						m_maps.put(year,new ArrayList<SB_BillInfoDao>());
					}

					m_maps.get(year).add(new SB_BillInfoDao(cntnt, false, false));
				}
			}

			// The adapter is created once and later refreshes swap its data, which keeps the list
			// view's adapter instance stable.
			if (m_ListViewOfContents.getExpandableListAdapter() == null) {
				CExpandableListAdapter adapter = new CExpandableListAdapter(m_maps);
				m_ListViewOfContents.setAdapter(adapter);
			}
			else {
				((CExpandableListAdapter)m_ListViewOfContents.getExpandableListAdapter()).setData(m_maps);
			}

			// Expands one group per key, counting from 0 to the number of keys minus one; the key
			// itself is only used for counting.
			if(m_maps != null){
				final Set<String> keys = m_maps.keySet();
				int i = 0;
				for (@SuppressWarnings("unused")
				String key : keys) {
					m_ListViewOfContents.expandGroup(i++);
				}
			}

			// Closes the loading dialog shown by setListAdapter or initialize once the list is
			// filled.
			if (m_parent.isShowLoading()) {
				m_parent.dismissLoading();
			}
		}
	}

	/**
	 * Reads the launch options from the bundle; a null bundle throws inside the try block, so the
	 * error is only logged and initialize and installEvent are skipped.
	 */
	public SB_S3120_BillComListView(Context context, Page parent, SB_NavigationController naviController, Bundle bundle) {
		super(context, parent, naviController);
		CLOG.debug(">> SB_S3120_BillComListView()");
		m_Context = context;
		
		try {
			if(bundle == null) throw new Exception("##### invalid bundle #####");

			m_strOrgCodeFromBundle		= bundle.getString("BUNDLE_KEY_ORG_CODE");
			m_isDeleteModeFromBundle	= bundle.getBoolean("BUNDLE_KEY_IS_DELETE_MODE : boolean", false);
            m_isThisMonthTabFromBundle	= bundle.getBoolean("BUNDLE_KEY_IS_THISMONTH_TAB", false);
			m_strFromMainFromBundle	= bundle.getString("BUNDLE_KEY_FROM_MAIN");
            m_strInvoDtFromBundle = bundle.getString("BUNDLE_KEY_INVO_DT");

			CLOG.debug("++ m_strInvoDtFromBundle     :: [%s]", m_strInvoDtFromBundle);
			CLOG.debug("++ m_strOrgCodeFromBundle     :: [%s]", m_strOrgCodeFromBundle);
			CLOG.debug("++ m_isDeleteModeFromBundle   :: [%s]", m_isDeleteModeFromBundle);
			CLOG.debug("++ m_isThisMonthTabFromBundle :: [%s]", m_isThisMonthTabFromBundle);
			CLOG.debug("++ m_strFromMainFromBundle    :: [%s]", m_strFromMainFromBundle);
			CLOG.debug("++ m_isPayResult :: [%s]",m_isPayResult);
			CLOG.debug(">> getPayData m_payFlag 1 :: [%s]", SB_DataManager.getInstance(getContext()).getPayData());
			// A pay flag of "E" is left by a failed pay sync; resetting it to "Y" makes the next
			// setListAdapter call send the pay-list requests again.
			if(SB_DataManager.getInstance(getContext()).getPayData().equalsIgnoreCase("E")){
				SB_DataManager.getInstance(getContext()).setPayData("Y");
				CLOG.debug(">> getPayData m_payFlag 2 :: [%s]", SB_DataManager.getInstance(getContext()).getPayData());
			}
			
            // initialize must run before installEvent, which attaches listeners to views that
            // initialize inflates and looks up.
            initialize();
            
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	// 이달의 청구서내용이 없는경우 '보~~' 체크를 한다.
	private boolean checkListView() {
		// Returns true when the caller should leave this screen because the current month has
		// nothing to show; it returns false when a web biller entry for this screen is published
		// for the current month, and loads m_listCntnt as a side effect in the all-billers case.
		boolean isNoList		= false;
		String strCurMth  		= "";
		String strPblshMth 		= "";
		String strPblshYN 		= "N";
		
        List<WebOrgDao> listWebOrgs = appDataStore.getListWebOrg("S3120");
        CLOG.debug("++ listWebOrgs.size():" + listWebOrgs.size());
        if(listWebOrgs.size() > 0) {
        	for (WebOrgDao strWebOrgDao : listWebOrgs) {
				String pblshYn = strWebOrgDao.pblsh_yn.trim();
				
				// Any single entry with "Y" or "y" is enough to mark the month as published.
				if (pblshYn != null && !pblshYn.equals("") && (pblshYn.equals("Y") || pblshYn.equals("y"))) {
					strPblshYN = "Y";
				}
			}
        	
            strCurMth = SpUtil.INSTANCE.getCurrentDateMonth();
			// Only the first web biller entry's month is compared with the current month.
			strPblshMth = listWebOrgs.get(0).pblsh_mth.trim();
            
            CLOG.debug("++ pblshYN:" + strPblshYN);
            CLOG.debug("++ pblshMth:" + strPblshMth);
		} 

		// [보~~~] 표시 조건
        if(strCurMth.equals(strPblshMth) && strPblshYN.equals("Y")) {
        	// A published current month counts as not empty, since the banner has content to show.
        	isNoList = false;
        } else {
			// yyyyMM key of the shown month; MONTH is zero-based, hence the + 1.
			String currentYM = String.format("%04d%02d", m_Calendar.get(Calendar.YEAR), m_Calendar.get(Calendar.MONTH) + 1);
			
			if(m_strOrgCodeFromBundle.equals("")) {
				// LIKE with a trailing % matches every pblsh_mth that starts with the month key.
				String strWhere = "cntnt_type = '" + CntntTypeCodeEnum.BILL.getCode() + "' AND pblsh_mth LIKE '" + currentYM + "%'";
				// Rows come newest first by reg_date; with a non-empty biller code no query runs
				// and the method returns false.
				m_listCntnt = localDb.selectCntntTable(strWhere, "reg_date DESC");

				if(m_listCntnt == null || m_listCntnt.size() == 0) {
					isNoList = true;
				}
			}
        }
        

		return isNoList;

	}
	
	/**
	 * Hides the banner, then reloads it only when the shown month is the current one and a web
	 * biller entry for this screen is published for that month; must follow setDateControllerText,
	 * which sets rightButton and its enabled state.
	 */
	private void getViewBanner() {
		layout = (RelativeLayout) findViewById(R.id.SB_RL_BANNER_LAYOUT);
		webViewBanner = (WebView)findViewById(R.id.WEBVIEW);

		String strCurMth  		= "";
		String strPblshMth 		= "";
		String strPblshYN 		= "N";
		
        List<WebOrgDao> listWebOrgs = appDataStore.getListWebOrg("S3120");
        CLOG.debug("++ listWebOrgs.size():" + listWebOrgs.size());
        if(listWebOrgs.size() > 0) {
        	for (WebOrgDao strWebOrgDao : listWebOrgs) {
				String pblshYn = strWebOrgDao.pblsh_yn.trim();
				
				if (pblshYn != null && !pblshYn.equals("") && (pblshYn.equals("Y") || pblshYn.equals("y"))) {
					strPblshYN = "Y";
				}
			}
        	
            strCurMth = SpUtil.INSTANCE.getCurrentDateMonth();
			strPblshMth = listWebOrgs.get(0).pblsh_mth.trim();
            
            CLOG.debug("++ pblshYN:" + strPblshYN);
            CLOG.debug("++ pblshMth:" + strPblshMth);
            CLOG.debug("++ rightButton.isEnabled:" + rightButton.isEnabled());
		} 
        
        // Hiding first removes a banner left from another month; SB_WebChromeClient shows it again
        // only once the new page reaches 100 percent without error.
        layout.setVisibility(View.GONE);
        webViewBanner.setVisibility(View.GONE);
        if(rightButton != null) {
			if(!rightButton.isEnabled()) { // 이달조회 화면인 경우 배너 정책 적용
				if(strCurMth.equals(strPblshMth) && strPblshYN.equals("Y")) {
					// The banner request carries the member's cust_code and the published month.
					setWebViewBanner(webViewBanner, SB_DataManager.getInstance(m_Context).getMemberDao().cust_code, strPblshMth);
				}
			}        	
        }
	}

	/**
	 * 영수증 보관함 수신 상태 체크
	 */
	public static boolean isReceiveBillIng() {
		// Also resets m_isPayResult to 0 as a side effect. Receiving is in progress only when a
		// positive count is expected and fewer replies arrived: expected 5 with 3 successes and 1
		// failure gives 4 < 5, so true; 0 expected gives false.
		m_isPayResult = 0;

		CLOG.debug(">> isReceiveBill()");

		CLOG.error("m_nRecvCntnt : " + m_nRecvCntnt);
		CLOG.error("m_nSuccess : " + m_nSuccess);
		CLOG.error("m_nFail : " + m_nFail);

		boolean isReceiveBill = false;

		int result = m_nSuccess + m_nFail;

		if(m_nRecvCntnt > 0){
			if(result < m_nRecvCntnt)
				isReceiveBill = true;
			else
				isReceiveBill =  false;
		}else{
			isReceiveBill = false;
		}

		return  isReceiveBill;
	}
	
	/**
	 * 전체 납부완료요청
	 */
	private void requestGetPaySuccess() {
		// Sends one pay-list request for the bundled biller code and sets the pay flag to "N" so
		// setListAdapter does not request again; nothing is sent without a member.
		CLOG.debug(">> requestGetPaySuccess()");
		
		MemberDao member = SB_DataManager.getInstance(getContext()).getMemberDao();
		
		if(member != null) {
			RequestGetPayList request = new RequestGetPayList();
			request.cust_code  = member.cust_code; 
	        request.par_org_code = m_strOrgCodeFromBundle;
			
			networkManager.excuteRequest(request, this);
			SB_DataManager.getInstance(getContext()).setPayData("N");
		}
	}
	
	/**
	 * dayView 화면에서 납부완료요청
	 */
	private void requestGetPaySuccessDayView(List<CntntDao> listCntnt) {
		// Sends one pay-list request per distinct org_code among the given bills, skipping the two
		// BillerCodeEnum billers; e.g. orgs A, A, B give two requests, one for A and one for B. An
		// empty list sends nothing and leaves the pay flag unchanged.
		CLOG.debug(">> requestGetPaySuccessDayView()");
		
		List<CntntDao> tmpListCntnt = new ArrayList<CntntDao>();
		int j;
		
		if(listCntnt.size() > 0) {
			for(int i=0; i<listCntnt.size(); i++) {
				CntntDao cntnt = listCntnt.get(i);
				j=0;
				boolean ischk = false;
				
				// The first bill of each org_code is kept and later duplicates are skipped by the
				// inner scan.
				if(!cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) && !cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) {
					if(tmpListCntnt.size() > 0) {
						for(j=0; j<tmpListCntnt.size(); j++) {
							if(cntnt.org_code.equals(tmpListCntnt.get(j).org_code)) {
								ischk = true;
								break;
							}
						}
					}
					if(!ischk) {
						tmpListCntnt.add(cntnt);
					}
				}
			}
            
			CLOG.debug("++ tmpListCntnt.size= " + tmpListCntnt.size());
			// With no eligible biller the state becomes 3, so the check after this call in
			// setListAdapter sees a value other than 1 and posts the refresh at once.
			if(tmpListCntnt.size() == 0) {
				m_isPayResult = 3;
				if(m_parent.isShowLoading()) {
					m_parent.dismissLoading();
				}
			} else {
				for(j=0; j<tmpListCntnt.size(); j++) {
					MemberDao member = SB_DataManager.getInstance(getContext()).getMemberDao();
					
					if(member != null) {
						RequestGetPayList request = new RequestGetPayList();
						request.cust_code = member.cust_code; 
						request.par_org_code = tmpListCntnt.get(j).org_code;
	
						networkManager.excuteRequest(request, this);
					}
				}
			}
			// "N" marks the sync as sent, so the reloads started by each reply do not request
			// again.
			SB_DataManager.getInstance(getContext()).setPayData("N");
		}
	}
	
	/**
	 * 재발행 가능 월 조회
	 */
	private void requestReissueMonth() {
		// Asks the server which months can be reissued for the bundled biller; m_isPayResult 4
		// makes a failed (null) reply close the loading dialog without an error popup.
		CLOG.debug(">> requestReissueMonth()");
		
		MemberDao member = SB_DataManager.getInstance(getContext()).getMemberDao();
		
		if(member != null) {
			m_isPayResult = 4;
			
			RequestGetReissueBill request = new RequestGetReissueBill();
			request.cust_code  = member.cust_code;
			request.org_code = m_strOrgCodeFromBundle;
			
			networkManager.excuteRequest(request, this);
		}
	}
	
	/**
	 * Writes the shown year and zero-padded month into the date control, e.g. month 7 becomes
	 * "07", and disables the right arrow on the current month so it cannot move past today.
	 */
	private void setDateControllerText() {
		CLOG.debug(">> setDateControllerText()");
		int year = m_Calendar.get(Calendar.YEAR);
		int month = m_Calendar.get(Calendar.MONTH) + 1;
		
		Calendar cal = Calendar.getInstance();
		// rightButton is looked up here, which is why getViewBanner has to run after this method.
		rightButton = (ImageButton)findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT);
		if(year == cal.get(Calendar.YEAR) && month == (cal.get(Calendar.MONTH) + 1)) {
			rightButton.setEnabled(false);
		} else {
			rightButton.setEnabled(true);
		}
        
		String strMonth = month+"";
		if(month <= 9)
			strMonth = "0" + month;

		m_textViewOfDateController.setText(	year + getContext().getString(R.string.sb_common_date_control) + strMonth);
	}

	
	/**
	 * 리스트뷰 갱신
	 */
	private synchronized void setListAdapter(boolean isShowLoading) {
		// Synchronized because it is called from worker threads and from the UI thread. It reloads
		// m_listCntnt for the shown month, then either starts a pay sync (state 1, refresh
		// deferred to the replies) or posts TaskRefreshList.
		CLOG.debug(">> setListAdapter()");

		if (isShowLoading) {
			// Also called on worker threads: the loading dialog is made and shown on the UI thread.
			m_parent.runOnUiThread(new Runnable() { public void run() { m_parent.showLoading(); } });
		}

		// yyyyMM prefix of the shown month used in every query below.
		String currentDate = String.format("%04d%02d", m_Calendar.get(Calendar.YEAR), m_Calendar.get(Calendar.MONTH) + 1);
		
		
		if(m_strOrgCodeFromBundle.equals("")) {
			String strWhere = "cntnt_type = '" + CntntTypeCodeEnum.BILL.getCode() + "' AND pblsh_mth LIKE '" + currentDate + "%'";
			
			m_listCntnt = localDb.selectCntntTable(strWhere, "reg_date DESC");
		}else {
			// Finds child organisations whose up_org_code is the bundled code, so a parent biller
			// shows the bills of all its sub-organisations.
			String subOrgWhereQuery = "up_org_code = '"+m_strOrgCodeFromBundle+"'";
			
			List<OrgDao> listJoinOrgs = localDb.selectJoinOrgTable(subOrgWhereQuery, null);
			
			if (listJoinOrgs != null) {
				CLOG.info(">> listJoinOrgs.size():" + listJoinOrgs.size());
			}

			if(listJoinOrgs != null && listJoinOrgs.size() > 0) {
				String strWhere = "cntnt_type = '" + CntntTypeCodeEnum.BILL.getCode() + "' AND pblsh_mth LIKE '" + currentDate + "%'" + " AND org_subcode IN  (";
				
				// Builds the IN list with a comma after each code and a closing parenthesis after
				// the last, e.g. codes X and Y give ('X','Y').
				for(int i = 0; i < listJoinOrgs.size(); i++) {
					CLOG.info(">> orgDao.org_name:" + listJoinOrgs.get(i).org_name);
										
					if(i+1 == listJoinOrgs.size())
						strWhere += "'" + listJoinOrgs.get(i).org_code +"')";
					else
						strWhere += "'" + listJoinOrgs.get(i).org_code +"',";
					
				}

				CLOG.debug(">> JoinOrgTable SQL : " + strWhere);
				
				m_listCntnt = localDb.selectCntntTable(strWhere, "reg_date DESC");
				
			} else {
				// Without child organisations, bills are matched on org_subcode equal to the
				// bundled code itself.
				String strWhere = "org_subcode = '" + m_strOrgCodeFromBundle + "' AND cntnt_type = '" + CntntTypeCodeEnum.BILL.getCode() + "' AND pblsh_mth LIKE '" + currentDate + "%'";
				
				m_listCntnt = localDb.selectCntntTable(strWhere, "reg_date DESC");
			}
		}

		CLOG.debug(">> getPayData m_payFlag ++" + SB_DataManager.getInstance(getContext()).getPayData());
		// Pay sync only when the flag is "Y" and the query returned a list; state 1 tells the rest
		// of the class a sync is pending.
		if(SB_DataManager.getInstance(getContext()).getPayData().equalsIgnoreCase("Y") && m_listCntnt != null) {
			m_isPayResult = 1;
			requestGetPaySuccessDayView(m_listCntnt);
		}

		CLOG.debug(">> m_isPayResult ++" + m_isPayResult);
		
		// While the state is still 1 the refresh is skipped; each pay-list reply reloads the list
		// through setListAdapter.
		if(m_isPayResult != 1) {
			m_oMainHandler.post(new TaskRefreshList());
		}
	}

	/**
	 * Builds the title bar; the tab type's second argument depends on whether a biller code was
	 * bundled.
	 */
	private void setTitleBarLayout() {
		CLOG.debug(">> setTitleBarLayout()");
		FrameLayout flTop = (FrameLayout) findViewById(R.id.SB_S3120_FL_TOP);

		SB_TitleBarLayout titlebar = new SB_TitleBarLayout(getContext(), 0, this);
		titlebar.setTitleText(getResources().getString(R.string.sb_s3120_title_bill_list));
		titlebar.setLeftSoftKey(0);
		if(m_strOrgCodeFromBundle.equals("")) {
			titlebar.setTabType(1, 1);
		} else {
			titlebar.setTabType(1, 0);
		}
		titlebar.setRightSoftKey(13);
		flTop.addView(titlebar);
	}

	/**
	 * Sets up the managers and layout, may redirect to the main tab when the current month is
	 * empty, then loads the list either on a worker thread or, for a bundled invoice date,
	 * directly for that month.
	 */
	@Override
	public void initialize() {
		
		CLOG.debug(">> initialize()");
		appDataStore = SB_DataManager.getInstance(getContext());
		localDb = SB_DBManager.getInstance(getContext());
		networkManager = SB_NetworkManager.getInstance(getContext());

		removeAllViews();
		
		m_Calendar = Calendar.getInstance();

		// Only when opened from main without an invoice date; if checkListView finds nothing for
		// the current month, the main page is opened on its tab and this page is finished, while
		// the rest of the method still runs.
		if(m_strFromMainFromBundle != null && m_strFromMainFromBundle.equals("Y") && (m_strInvoDtFromBundle == null || m_strInvoDtFromBundle.equals("")) ) {
			if( checkListView() ) {
				Bundle bundle = new Bundle();
				bundle.putInt("BUNDLE_KEY_TAB_INDEX : int", 1100);
				m_parent.show(SB_S0001_GNBPage.class, bundle);
				m_parent.finish();
			}}

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.view_sb_s3120_bill_com_list, this, true);
		SB_Util.setGlobalFont(m_parent, (ViewGroup) rootView);
		
		setTitleBarLayout();

		m_ListViewOfContents = (ExpandableListView) findViewById(R.id.SB_S3120_EXPANDABLE_LIST_VIEW);
		m_ListViewOfContents.setEmptyView(findViewById(R.id.SB_S3120_FL_NO_LIST));

		// Shown before any loading starts; TaskRefreshList or a protocol reply closes it.
		m_parent.showLoading();

		// Clears any pay-sync state left in the static field by an earlier instance.
		m_isPayResult = 0;
		m_textViewOfDateController = (TextView) findViewById(R.id.SB_COMMON_DATE_CONTROL_TV_TITLE);

		//수신 다이얼로그 표시, 해당 다이얼로그 팝업 이후 setListAdapter호출을 위해 쓰레드로 처리함.
		new Thread(new Runnable() {
			// Worker thread so the unreceived-bill popup can appear before the list loads. On the
			// this-month tab, a receive still in progress shows a notice on the UI thread and
			// returns without loading the list; otherwise unreceived bills are requested.
			@Override
			public void run() {
				//[보] 이동시 해당 화면으로 넘어옵니다.
		        if(m_isThisMonthTabFromBundle) {
		        	//영수증 보관함이 수신중이면 리스트 조회를 하지 않고 리스트 조회를 호출한 기관들에게 영수증 보관함 수신 중임을 알린다.
		        	if(isReceiveBillIng()) {
		        		
						m_parent.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SB_ButtonPopup popup = new SB_ButtonPopup(getContext(), null, -1);
								popup.setTitle(getContext().getString(R.string.sb_will_title));
								popup.setContentText(getContext().getString(R.string.sb_common_receiving_bill));
								popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
								popup.show();
							}
						});
						
						return;
		        	}
					// The reply arrives in onEventFromProtocol as ResponzeGetNoRecvBillList.
					SB_NetworkManager.getInstance(getContext()).requestGetNoRecvBillList(SB_S3120_BillComListView.this);
		        }
		        
		        // With an invoice date the list is loaded below for that month instead, so it is
		        // not loaded here a second time.
		        if(m_strInvoDtFromBundle == null || m_strInvoDtFromBundle.equals(""))
		        	setListAdapter(true);
				
			}
		}).start();
		
		// The bundled date starts with yyyyMM: characters 0 to 4 give the year and 4 to 6 the
		// month, which becomes zero-based by subtracting 1 and is set with day 1.
		if(m_strInvoDtFromBundle != null && !m_strInvoDtFromBundle.equals("")){
			String strYear = m_strInvoDtFromBundle.substring(0, 4); // 년
            String strMonth = m_strInvoDtFromBundle.substring(4, 6); // 월

            m_Calendar.set(Integer.parseInt(strYear), Integer.parseInt(strMonth) - 1, 1);

            setDateControllerText();
            setListAdapter(true);
            getViewBanner();
		}else{
			setDateControllerText();
		}

		// ** 수정(Edit) 버튼
		backupRelativeLayout = (Button) findViewById(R.id.SB_COMMON_DATE_CONTROL_RL_BACKUP);
		// Backup and edit buttons start visible because the screen opens outside delete mode;
		// setDeleteMode swaps them with delete and cancel.
		editRelativeLayout = (Button) findViewById(R.id.SB_COMMON_DATE_CONTROL_RL_EDIT);
		deleteRelativeLayout = (Button) findViewById(R.id.SB_COMMON_DATE_CONTROL_RL_DELETE);
		cancelRelativeLayout = (Button) findViewById(R.id.SB_COMMON_DATE_CONTROL_RL_CANCEL);
		
		backupRelativeLayout.setVisibility(View.VISIBLE);
		editRelativeLayout.setVisibility(View.VISIBLE);
		
		// Runs after setDateControllerText so rightButton exists and reflects the shown month.
		getViewBanner();
		// The bill list page opens its reissue tab once this view knows the biller offers months.
		requestReissueMonth();
	}

	/**
	 * Attaches click handlers to views that initialize looked up, so it must be called after it.
	 */
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		if (m_ListViewOfContents != null) {
			m_ListViewOfContents.setOnChildClickListener(this);
		}

		findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_LEFT).setOnClickListener(this);
		findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT).setOnClickListener(this);
		m_textViewOfDateController.setOnClickListener(this);

		backupRelativeLayout.setOnClickListener(this);
		editRelativeLayout.setOnClickListener(this);
		deleteRelativeLayout.setOnClickListener(this);
		cancelRelativeLayout.setOnClickListener(this);
	}

	/**
	 * Result of the reissue-month lookup; false until its reply arrives.
	 */
	public boolean isReissue() {
		return m_isReIssue;
	}

	/**
	 * Request code 1000 is the code used to open the backup page in onClick; on return the list is
	 * reloaded on a worker thread.
	 */
	@Override
	public void onActivityForResult(int nRequestCode, int nResultCode, Intent data) {
		CLOG.debug(">> onActivityForResult");
		CLOG.debug("++ requestCode=" + nRequestCode+" / resultCode=" + nResultCode);


		if(nRequestCode == 1000){

			new Thread(new Runnable() {
				@Override
				public void run() {
					setListAdapter(true);
				}
			}).start();

		}

		super.onActivityForResult(nRequestCode, nResultCode, data);
	}
	
	/**
	 * In normal mode opens the tapped bill; in delete mode toggles its check mark. The tapped
	 * row's tag is the CntntDao set in getChildView; returns true so the event is consumed.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		CLOG.debug(">> onChildClick()");
		CLOG.debug("++ parent : [%s]", parent);
		CLOG.debug("++ v : [%s]", v);
		CLOG.debug("++ groupPosition : [%s]", groupPosition);
		CLOG.debug("++ childPosition : [%s]", childPosition);
		CLOG.debug("++ id : [%s]", id);

		if(!m_isDeleteModeFromBundle) { //일반모드가 일경우 상세 페이지로 업데이트
			final CntntDao cntnt = (CntntDao)v.getTag();
			CLOG.debug("++ 선택한 청구서 KEY : [%s]", cntnt.cntnt_key);
			CLOG.debug("++ cntnt.org_code : [%s]", cntnt.org_code);

			// Bills of the two BillerCodeEnum billers open their own detail pages through the page
			// connector with the content code.
			if( BillerCodeEnum.SKT.getCode().equalsIgnoreCase(cntnt.org_code) ){
				SmartbillLinkSBPP_PageConnector.setS_bFragSBPP(1);
				SmartbillLinkSBPP_PageConnector.startSKTEbillDetailPage(getContext(), cntnt.cntnt_code);
			} else if( BillerCodeEnum.SKB.getCode().equalsIgnoreCase(cntnt.org_code) ) {
				SmartbillLinkSBPP_PageConnector.setS_bFragSBPP(1);
				SmartbillLinkSBPP_PageConnector.startSKBEbillDetailPage(getContext(), cntnt.cntnt_code);
			} else if(DigitalReceiptManager.isDigitalReceiptOrg(cntnt.org_code)) { //전자영수증 청구서는 팝업 링크를 제거하고 월별 캘린더 도메인을 연결함.
				// Digital-receipt entries open the receipt calendar for the shown month instead of
				// a bill page.
				String currentDate = String.format("%04d%02d", m_Calendar.get(Calendar.YEAR), m_Calendar.get(Calendar.MONTH) + 1);
				DigitalReceiptManager.getInstance(m_Context).goCalendarPage(m_Context, currentDate);
			} else {
				// Other bills are encrypted: the bundle carries the key and template data for the
				// detail or certification page.
				Bundle bundle = new Bundle();
				bundle.putString("BUNDLE_KEY_CNTNT_KEY",			cntnt.cntnt_key);
				bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION",	cntnt.template_version);
				bundle.putString("BUNDLE_KEY_TEMPLATE_ID",		cntnt.tmpl_id);
				bundle.putString("BUNDLE_KEY_TEMPLATE_URL",		cntnt.template_url);

				String strEncKeyType = cntnt.enc_key_type;
				
				CLOG.error("cntnt.enc_key_type :: "+ strEncKeyType);
				
				if(strEncKeyType == null || strEncKeyType.equals("")) {
					strEncKeyType ="C"; // 기본 복호화 수단은 본인인증
				}

				bundle.putString("BUNDLE_KEY_ENC_KEY_TYPE", strEncKeyType);
				
				// Types "R" and "C", including the "C" default used when the type is blank, always
				// go through user certification with a result code.
				if((strEncKeyType.equalsIgnoreCase("R") || strEncKeyType.equalsIgnoreCase("C"))) {
					m_parent.showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
				} else {
					// Any other type first tries to decrypt with the content key; a non-empty
					// result is stored and the detail page opens directly, otherwise certification
					// is used.
					String decryptedPhone = SmartbillLinkSBPP_UtillConnector.doDecryptPhoneNum(getContext(), cntnt.cntnt_key);
					
					if(decryptedPhone != null && !decryptedPhone.equals("")) {
						SB_DataManager.getInstance(getContext()).setDecryptBill(decryptedPhone);
						m_parent.show(SB_S0003_GNBBillDetailPage.class, bundle);
					} else {
						m_parent.showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
					}
					
				}
			}
		}else{ //삭제 모드 업데이트로 아이콘 변경
			// Digital-receipt entries cannot be checked, so the tap is consumed without a change.
			final CntntDao cntnt = (CntntDao)v.getTag();
			//전자영수증인 경우 체크 상태를 바꾸지 않음
			if(DigitalReceiptManager.isDigitalReceiptOrg(cntnt.org_code)) {
				return true;
			}
			
			// The row state is toggled on the adapter's item for this group and child position,
			// then the list redraws the check icon.
			final CExpandableListAdapter adapter = (CExpandableListAdapter) m_ListViewOfContents.getExpandableListAdapter();
			SB_BillInfoDao item = (SB_BillInfoDao) adapter.getChild(groupPosition, childPosition);
            item.m_isChecked = !item.m_isChecked;

			CLOG.debug(">> notifyDataSetChanged()");
			adapter.notifyDataSetChanged();

		}
		return true;
	}

	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick(View v)");
		CLOG.debug(" v.getId(): [%s]", v.getId());
		switch (v.getId()) {
		// 수정
		case R.id.SB_COMMON_DATE_CONTROL_RL_EDIT:
			((SB_S0002_GNBBillListPage)m_parent).setDeleteMode(true);
			break;
		// 삭제
		case R.id.SB_COMMON_DATE_CONTROL_RL_DELETE:
			// Shows the delete confirmation or a notice, depending on whether any row is checked.
			onClickOfDeleteButtonFromNavigation();
			break;
		// 날짜 이동 버튼
		case R.id.SB_COMMON_DATE_CONTROL_IB_LEFT:
			// Moves one month back; the date text is updated first because getViewBanner reads the
			// right arrow state it sets.
			m_Calendar.add(Calendar.MONTH, -1);

			setDateControllerText();
			setListAdapter(true);
			
			getViewBanner();
			break;
		// 날짜 이동 버튼
		case R.id.SB_COMMON_DATE_CONTROL_TV_TITLE:
			// The picker returns the chosen date as text split on "-" in the POPUP_KIND_DATE
			// branch of onEventFromPopup.
			SB_DatePickPopup popup = new SB_DatePickPopup(context, this, m_Calendar, POPUP_KIND_DATE);
			popup.show();
			break;
		case R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT:
			// Moving forward is only possible while the right arrow is enabled, i.e. before the
			// current month.
			m_Calendar.add(Calendar.MONTH, 1);

			setDateControllerText();
			getViewBanner();
			setListAdapter(true);
			break;
		case R.id.SB_COMMON_DATE_CONTROL_RL_BACKUP:
			 //네트워크 연결 상태 체크
			if(!NetworkUtils.isNetworkEnabled(context)){
				// Backup needs the network; without it only the network error popup is shown.
				new SB_ButtonPopup(context, null, 0).showNetworkError();
				break;
			}

			MemberDao member = SB_DataManager.getInstance(context).getMemberDao();

			if(member != null && member.grade == null)
				member.grade = "";

			// Only certified or full members may back up; a null grade was replaced by "" above so
			// these comparisons cannot throw on it.
			if(member != null && (member.grade.equalsIgnoreCase(UserCodeEnum.MemberOfCertified.getCode())
					|| member.grade.equalsIgnoreCase(UserCodeEnum.MemberOfFull.getCode()))){

				// Request code 1000 makes onActivityForResult reload the list when the backup page
				// returns.
				m_parent.showForResult(SB_S6100_BackupPage.class, null, 1000);

				//백업하기 버튼을 누를 시 발현 되는 로그
				networkManager.new requestGetStats().execute(new String[]{"8"});

			} else {
				// Offline or a non-associate grade gets the plain no-member-info notice; an
				// associate gets a confirm popup whose confirm leads to name checking.
				if(SB_Util.isOffLine(context)){
					SB_ButtonPopup popup2 = new SB_ButtonPopup(context, null, 0);
					popup2.setTitle(context.getString(R.string.sb_will_title));
					popup2.setContentText(context.getString(R.string.sb_popup_no_memberinfo));
					popup2.setButtonText(context.getString(R.string.sb_common_confirm));
					popup2.show();
				} else {
					if(member != null && UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(member.grade)) {
						SB_ButtonPopup popup2 = new SB_ButtonPopup(context, this, POPUP_KIND_MEMBER);
						popup2.setTitle(context.getString(R.string.sb_will_title));
						popup2.setContentText(context.getString(R.string.sb_popup_only_memberofcertified_full));
						popup2.setButtonText(context.getString(R.string.sb_common_confirm), context.getString(R.string.sb_common_cancel));
						popup2.show();
					} else {
						SB_ButtonPopup popup2 = new SB_ButtonPopup(context, null, 0);
						popup2.setTitle(context.getString(R.string.sb_will_title));
						popup2.setContentText(context.getString(R.string.sb_popup_no_memberinfo));
						popup2.setButtonText(context.getString(R.string.sb_common_confirm));
						popup2.show();
					}
				}
			}

			break;
		case R.id.SB_COMMON_DATE_CONTROL_RL_CANCEL:
			((SB_S0002_GNBBillListPage)m_parent).setDeleteMode(false);
			break;
		default:

			break;
		}
	}
	
	/**
	 * [삭제] 버튼 클릭
	 */
	public void onClickOfDeleteButtonFromNavigation() {
		// Opens the delete confirmation only if at least one row is checked; with rows but none
		// checked it shows a notice, and with no adapter or no groups it shows the no-bills
		// notice.
		CLOG.info(">> onClickOfDeleteButtonFromNavigation()");
		CExpandableListAdapter adapter = (CExpandableListAdapter) m_ListViewOfContents.getExpandableListAdapter();

		// 선택한 청구서가 없으면 삭제할 수 없습니다.
		if (adapter != null && (adapter == null || adapter.getGroupCount() != 0)) {

			boolean isChecked = false;
			
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				for (int j = 0; j < adapter.getChildrenCount(i); j++) {

					final SB_BillInfoDao item = (SB_BillInfoDao) adapter.getChild(i, j);
					if (item.m_isChecked) {
						isChecked = true;
						// The break leaves only the inner loop; the result is the same since
						// isChecked stays true.
						break;
					}
				}
			}

			if (isChecked) {
				CLOG.info("-- 삭제 팝업!!!!");
				SB_ButtonPopup popup = new SB_ButtonPopup(context, this, POPUP_KIND_DELETE);
				popup.setTitle(getContext().getString(R.string.sb_will_title));
				popup.setContentText(getContext().getString(R.string.sb_popup_text20));
				popup.setButtonText(getContext().getString(R.string.sb_common_confirm), getContext().getString(R.string.sb_common_cancel));
				popup.show();
			}else {
				// Tag -1 matches no branch in onEventFromPopup, so closing the notice does nothing
				// more.
				SB_ButtonPopup popup = new SB_ButtonPopup(context, this, -1);
				popup.setTitle(getContext().getString(R.string.sb_popup_title20));
				popup.setContentText(getContext().getString(R.string.sb_popup_text20_1));
				popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
				popup.show();
			}


		} else {
			CLOG.info("-- 청구서 없습니다.");
			SB_ButtonPopup popup = new SB_ButtonPopup(getContext(), this, -1);
			popup.setTitle(getContext().getString(R.string.sb_will_title));
			popup.setContentText(getContext().getString(R.string.sb_popup_no_deleted_bill));
			popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
			popup.show();
		}
	}
	
	@Override
	public void onEventFromPopup(final String clickFlag, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", clickFlag);
		CLOG.debug("++ nTag : [%s]", nTag);

		// Confirming the unreceived count resets the reply counters, then a worker thread turns
		// each unreceived entry into a bill-info request in one SB_DownLoader batch that is
		// executed at once.
		if(nTag == POPUP_KIND_NORECEIVED) { // 미수신 청구서 본인인증
			if(m_noRecvCntntDao != null && m_noRecvCntntDao.size() > 0) {
					m_nSuccess = 0;
					m_nFail = 0;
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							SB_DownLoader protocolBatch = new SB_DownLoader(networkManager);
							SB_DataManager appDataStore = SB_DataManager.getInstance(getContext());

							for (NoRecvCntntDao noRecvCntntDao : m_noRecvCntntDao) {
								RequestGetBillInfo request = new RequestGetBillInfo();
								// Each request carries the current member's IDs and the entry's
								// org, content, schedule, sequence, request and template fields.
								request.cust_id = appDataStore.getMemberDao().cust_id;
								request.cust_code = appDataStore.getMemberDao().cust_code;
								request.org_code = noRecvCntntDao.org_code;
								request.cntnt_code = noRecvCntntDao.cntnt_code;
								request.cntnt_schd_code = noRecvCntntDao.cntnt_schd_code;
								request.seq_num = noRecvCntntDao.seq_num;
								request.req_yn = noRecvCntntDao.req_yn;
								request.tmpl_id = noRecvCntntDao.tmpl_id;
								
								SB_Protocol protocol = new SB_Protocol(getContext(), request);
								protocolBatch.addProtocol(protocol);
							}

							// 모은 프로토콜을 한번에 처리
							SB_NetworkManager.getInstance(getContext()).excuteDownLoader(protocolBatch);
						}
					}).start();
					
			}
		} else if(nTag == POPUP_KIND_DELETE) { // 청구서 삭제
			// POPUP_BUTTON_1 is the confirm button; checked rows are collected on the UI thread
			// before the worker starts, since the adapter is read here.
			if (clickFlag.equals("POPUP_BUTTON_1")) {
				m_parent.showLoading();
				
				CExpandableListAdapter adapter = (CExpandableListAdapter) m_ListViewOfContents.getExpandableListAdapter();
				final List<CntntDao> listCntnt = new ArrayList<CntntDao>();
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					for (int j = 0; j < adapter.getChildrenCount(i); j++) {

						SB_BillInfoDao item = (SB_BillInfoDao) adapter.getChild(i, j);
						if(item.m_isChecked)
							listCntnt.add(item.cntnt);
					}
				}
				
				// Deletes each checked bill off the UI thread, then reloads the list; nothing is
				// reloaded when no bill was checked.
				new Thread(new Runnable() {
					@Override
					public void run() {
						File tmpFile = null;
						
						if(listCntnt != null && listCntnt.size() > 0) {
							for (CntntDao cntnt : listCntnt) {
								// Bills of the two BillerCodeEnum billers live in a separate
								// database keyed by content code; their stored file under the app
								// files directory is removed only after the database delete
								// succeeds.
								if(cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) || cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) {
									DBManager m_BillDeleteManager= new DBManager(context);
									boolean result = m_BillDeleteManager.BillDeleteData(cntnt.cntnt_code);
									
									CLOG.info(">> result:" + result);
									CLOG.info(">> file_url:"+cntnt.file_url);
									if(result) { //청구서를 성공적으로 삭제했는지 확인
										tmpFile = new File(m_Context.getFilesDir(), cntnt.file_url);
										if(tmpFile.exists())
											tmpFile.delete();
									}
									
								} else {
									

									// CntntTable 삭제.
									String strWhere = "cntnt_key = '" + cntnt.cntnt_key + "'";
									// Other bills: the content row is deleted by key, and its raw
									// data row is deleted by json_url only if at least one content
									// row was removed.
									long delCnt = localDb.deleteCntntTable(strWhere);

									// Jsonfile DB 삭제.
									strWhere = "json_url = '" + cntnt.file_url + "'";
									
									CLOG.info(">> delCnt:" + delCnt);
									if (delCnt > 0)
										localDb.deleteRawDataTable(strWhere);
								}
							}

							setListAdapter(true);
						}


					}
				}).start();
			}
		} else if(nTag == POPUP_KIND_DATE) { // 날짜 이동
			// The picked date is split on "-": the first part is the year and the second the
			// 1-based month, e.g. a second part of "07" sets month index 6, always with day 1.
			String[] strDate = clickFlag.split("-");
			m_Calendar.set(Integer.parseInt(strDate[0]), Integer.parseInt(strDate[1]) - 1, 1);
			setDateControllerText();
            setListAdapter(true);
            
            getViewBanner();
        } else if(nTag == POPUP_KIND_MEMBER){ // 정회원 이상만 사용가능
        	// Confirm opens name checking with CERT_TYPE "R" so an associate member can upgrade.
        	if (clickFlag.equals("POPUP_BUTTON_1")) {
				Bundle bundle = new Bundle();
				bundle.putString("CERT_TYPE", "R");
				m_parent.show(SB_S1300_NameCheckPage.class, bundle);
			}
        } else if(nTag == POPUP_WEB_BILL) {
        	// The web-bill notice for non-certified members closes the page once dismissed.
        	m_parent.finish();
        }
	}

	// 이벤트 처리
	@Override
	public void onEventFromProtocol(ResponseDao response) {
		// Handles every network reply; a null response means the request failed, and m_isPayResult
		// tells which request it was.
		CLOG.info(">> onEventFromProtocol()");
		CLOG.info("++ response : [%s]", response);


		if(response == null){
			CLOG.info("++ ResponseGetPayList is : [%s]", response instanceof ResponseGetPayList);
			CLOG.info("++ m_isPayResult is : [%s]", m_isPayResult);
			// A failed pay sync marks the flag "E" so the next screen start retries, and the list
			// is still reloaded with state 3.
			if (m_isPayResult == 1) {
				SB_DataManager.getInstance(getContext()).setPayData("E");
				m_isPayResult = 3;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						setListAdapter(true);
					}
				}).start();
			}else if (m_isPayResult != 4) {
				// Any other failure except the reissue lookup shows an error popup that tells a
				// missing network apart from a server error.
				m_parent.dismissLoading();

				SB_ButtonPopup popup = new SB_ButtonPopup(getContext(), null, -1);
				popup.setTitle(getContext().getString(R.string.sb_will_title));
				if(!NetworkUtils.isNetworkEnabled(getContext())){
					popup.setContentText(getContext().getString(R.string.sb_network_error));
				}else{
					popup.setContentText(getContext().getString(R.string.sb_popup_text61));
				}
				popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
				// Popups are skipped when the page is finishing, since its window is going away.
				if(!m_parent.isFinishing()) {
					popup.show();
				}
			} else {
				m_parent.dismissLoading();
			}
		} else {
			if (response instanceof ResponzeGetNoRecvBillList) {
				CLOG.info("-- 미수신 청구서 리스트!!!! ");
				// The unreceived reply ends any pay-sync state and closes the loading dialog
				// before the popup.
				m_isPayResult = 0;
				
				m_parent.dismissLoading();
				
				m_noRecvCntntDao = null;
				m_noRecvCntntDao = ((ResponzeGetNoRecvBillList) response).listNoRecvCntnt;

				// A null list shows the no-bill notice with no listener, so nothing follows it.
				if (m_noRecvCntntDao == null) {
					SB_ButtonPopup popup = new SB_ButtonPopup(getContext(), null, 0);
					
					popup.setTitle(getContext().getString(R.string.sb_will_title));
					popup.setContentText(getContext().getString(R.string.sb_popup_no_received_bill));
					popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
					
					if(!m_parent.isFinishing()) {
						popup.show();
					}

				} else {
					//팝업으로 개수 출력
					m_nRecvCntnt = m_noRecvCntntDao.size();
					CLOG.info("-- 미수신 청구서 개수 = %d개 ", m_nRecvCntnt);
					// This listener and tag make the confirm start the download, even when the
					// count is zero and the no-bill text is shown.
					SB_ButtonPopup popup = new SB_ButtonPopup(getContext(), this, POPUP_KIND_NORECEIVED);
					popup.setTitle(getContext().getString(R.string.sb_will_title));
					
					if(m_nRecvCntnt <= 0){
						popup.setContentText(getContext().getString(R.string.sb_popup_no_received_bill));
					} else {
						popup.setContentText(String.format(getContext().getString(R.string.sb_popup_noreceived_bill_count), m_nRecvCntnt));
					}

					popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
					if(!m_parent.isFinishing()) {
						popup.show();
					}
				}
			} else if (response instanceof ResponseGetReissueBill) {
				CLOG.info("--재발행 가능월 조회!!!! ");
				ResponseGetReissueBill dao = (ResponseGetReissueBill) response;
				
				// Only the OK result code enables reissue; any other code clears the flag.
				if (ResultCodeEnum.OK.getCode().equals(dao.result_code)) {
					m_isReIssue = true;
				}else{
					m_isReIssue = false;
				}
			} else if (response instanceof ResponseGetPayList) {
				CLOG.info("--납부완료 청구서 리스트!!!! ");
				// Each pay-list reply closes the loading dialog and replaces m_payCntntDao.
				m_parent.dismissLoading();
				
				ResponseGetPayList dao = (ResponseGetPayList) response;
				
				m_payCntntDao = null;
				m_payCntntDao = ((ResponseGetPayList) response).listPayCntnt;
				// A non-OK result marks the flag "E" and state 3 so the list is shown without pay
				// marks and the sync is retried on the next start.
				if(!ResultCodeEnum.OK.getCode().equals(dao.result_code)){
					m_isPayResult = 3;
					SB_DataManager.getInstance(getContext()).setPayData("E");
				} else {
					// The flag was set to "N" when the requests went out, so a "Y" here means no
					// sync of this screen is pending and the reply is treated like a failure.
					if(m_payCntntDao != null && !SB_DataManager.getInstance(getContext()).getPayData().equalsIgnoreCase("Y")) {
						m_nPayCntnt = m_payCntntDao.size();
						CLOG.info("-- 납부완료 청구서 개수 = %d개 ", m_nPayCntnt);
						if(m_nPayCntnt < 0) {
							m_isPayResult = 0;
						}else{
							CLOG.info("m_listCntnt %d개", m_listCntnt.size());
							CLOG.info("m_payCntntDao %d개", m_payCntntDao.size());

							List<CntntDao> listCntnts = new ArrayList<CntntDao>();
							if(m_listCntnt != null && m_listCntnt.size() > 0 ) {
								for(CntntDao cntnt : m_listCntnt) {
									for(PayCntntDao payCntnt : m_payCntntDao) {
										// A stored bill counts as paid when six fields match:
										// parent org, sub org, content code, schedule code,
										// sequence number and request flag, all compared ignoring
										// case.
										if(cntnt.org_code.equalsIgnoreCase(payCntnt.par_org_code) && cntnt.org_subcode.equalsIgnoreCase(payCntnt.org_code) && cntnt.cntnt_code.equalsIgnoreCase(payCntnt.cntnt_code) && cntnt.cntnt_schd_code.equalsIgnoreCase(payCntnt.cntnt_schd_code) && cntnt.seq_num.equalsIgnoreCase(payCntnt.seq_num) && cntnt.req_yn.equalsIgnoreCase(payCntnt.req_yn)) {
											listCntnts.add(cntnt);
										}
									}
								}
								
								CLOG.info("listCntnts %d개", listCntnts.size());

								if(listCntnts != null && listCntnts.size() >= 0) {
									//대상 기관의 전체 청구서 납부 여부 초기화
									String strWhere = "org_code = '" + m_strOrgCodeFromBundle + "'" +" AND cntnt_type = '" + CntntTypeCodeEnum.BILL.getCode() + "'";
									long lUpdate = localDb.updatePayCntntTable(strWhere, "N");
									long result = 0;
									
									CLOG.info("납부완료초기화 %d개", lUpdate);

									// Sums the updated rows per content key for the log; e.g. two
									// matches updating one row each give 2.
									for(CntntDao cntnt : listCntnts) {
										strWhere = "cntnt_key='" + cntnt.cntnt_key+"'";
										long lPay = localDb.updatePayCntntTable(strWhere, "Y");
										result = result + lPay;
									}

									CLOG.info("납부완료세팅%d개", result);
									
									m_isPayResult = 2; // 성공
									
								}else{
									m_isPayResult = 0; // 완료청구서 없음
								}
							}
						}
					} else {
						m_isPayResult = 3;
						SB_DataManager.getInstance(getContext()).setPayData("E");
					}

				}

				// Every pay-list reply reloads the list; since the flag is no longer "Y",
				// setListAdapter sends nothing new and posts the refresh unless the state is still
				// 1.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						setListAdapter(true);
					}
				}).start();

			}
		}

	}

	@Override
	public void onEventFromTitleView(int nEventCode) {

		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", nEventCode);

		switch (nEventCode) {
		// 좌측 상단 버튼
		case 0:

			if (m_isDeleteModeFromBundle) {

				if (m_parent instanceof SB_S0002_GNBBillListPage){
					((SB_S0002_GNBBillListPage) m_parent).setDeleteMode(false); //삭제 취소
				}
				
			} else {
				CLOG.debug("++ m_parent = " + m_parent);
				CLOG.debug("++ m_naviController.getStackSize() = " + m_naviController.getStackSize());
				CLOG.debug("++ m_naviController.getCurrentView() = " + m_naviController.getCurrentView());

				m_parent.finish();
			}

			break;
		case 1: 			// 우측 상단 '보~~'
			m_parent.show(SB_S2100_RegisterBillListPage.class, null);

			//[보] 버튼을 누를 시 발현 되는 로그
			networkManager.new requestGetStats().execute(new String[]{"6"});
			break;
		// 항목 뒤로 가기
		case 10:
			// Only the single-biller view returns to the day view, with RESULT_BILL_DAY_MOVE as
			// the page result.
			if (!m_strOrgCodeFromBundle.equals("")) {
				m_parent.setResult(SB_S3110_BillComView.RESULT_BILL_DAY_MOVE);
				m_parent.finish();
			}
			break;
		case 11:
			Bundle m_Bundle = new Bundle();
            m_Bundle.putInt("BUNDLE_KEY_TAB_INDEX : int", 1100);
            m_parent.show(SB_S0001_GNBPage.class, m_Bundle);
			m_parent.finish();
      	  break;
		}
	}

	/**
	 * Switches between normal and delete mode: getChildView and onChildClick read the flag, the
	 * list redraws, and the four date-control buttons swap visibility.
	 */
	public void setDeleteMode(boolean isDeleteMode) {
		m_isDeleteModeFromBundle = isDeleteMode;

		if(m_ListViewOfContents != null) {
			CExpandableListAdapter adapter = (CExpandableListAdapter) m_ListViewOfContents.getExpandableListAdapter();
			if(adapter != null) {
				CLOG.debug(">> notifyDataSetChanged()");
				adapter.notifyDataSetChanged();
			}
		}

		if (m_isDeleteModeFromBundle) {

			backupRelativeLayout.setVisibility(View.GONE);
			editRelativeLayout.setVisibility(View.GONE);
			deleteRelativeLayout.setVisibility(View.VISIBLE);
			cancelRelativeLayout.setVisibility(View.VISIBLE);
		} else {

			backupRelativeLayout.setVisibility(View.VISIBLE);
			editRelativeLayout.setVisibility(View.VISIBLE);
			deleteRelativeLayout.setVisibility(View.GONE);
			cancelRelativeLayout.setVisibility(View.GONE);

		}
	}
	
	/**
	 * Serves m_maps to the list: each group is a year key at its index in keySet().toArray(),
	 * recomputed on every call, and each child is one SB_BillInfoDao of that group's list.
	 */
	private class CExpandableListAdapter extends BaseExpandableListAdapter {
		/**
		 * Holds the map object it was given, so changes made to m_maps show after
		 * notifyDataSetChanged; a null argument gives an empty map.
		 */
		private HashMap<String, List<SB_BillInfoDao>> m_listItems = null;
		
		public CExpandableListAdapter(HashMap<String, List<SB_BillInfoDao>> listItems) {
			if (listItems != null) {
				m_listItems = listItems;
			} else {
				m_listItems = new HashMap<String, List<SB_BillInfoDao>>();
			}
		}

		/**
		 * Positions stay valid only while the map's keys are unchanged between calls, because
		 * group order comes from the key set.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object[] groups = m_listItems.keySet().toArray();
			return m_listItems.get(groups[groupPosition]).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Builds a bill row: inflates a fresh layout each call, sets the check icon, title,
		 * category, amount, overdue tint, new badge and registration date, and tags the view with
		 * the bill for onChildClick.
		 */
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_sb_s3120_bill_com_list, null);
			SB_Util.setGlobalFont(getContext(), (ViewGroup) convertView);
			
			ImageView icon_check_box = (ImageView) convertView.findViewById(R.id.SB_3120_IV_ICON_CHECK_BOX);
			final TextView title_text = (TextView) convertView.findViewById(R.id.SB_3120_TV_TITLE_TEXT);
			TextView title = (TextView) convertView.findViewById(R.id.SB_3120_TV_TITLE);
			final TextView title_price = (TextView) convertView.findViewById(R.id.SB_3120_TV_TITLE_PRICE);
			final LinearLayout deadline = (LinearLayout) convertView.findViewById(R.id.SB_3120_LL_DEADLINE);
			final RelativeLayout ll_newbgMini = (RelativeLayout) convertView.findViewById(R.id.SB_S3120_RL_NEWBG_MINI);
			final TextView txt_gbname = (TextView)convertView.findViewById(R.id.SB_3120_GB_NAME);
			
			TextView item_day = (TextView) convertView.findViewById(R.id.SB_3120_TV_TITLE_DAY);
			TextView item_won = (TextView) convertView.findViewById(R.id.SB_3120_TV_TITLE_PRICE_WON);

			Object[] groups = m_listItems.keySet().toArray();

			// The cast holds because every group list in this class is created as an ArrayList.
			final SB_BillInfoDao item = ((ArrayList<SB_BillInfoDao>) m_listItems.get(groups[groupPosition])).get(childPosition);

			// Outside delete mode the check box is hidden and the row's check mark is cleared, so
			// leaving delete mode drops selections on redrawn rows.
			if(!m_isDeleteModeFromBundle) {
				icon_check_box.setVisibility(View.GONE);
				item.m_isChecked = false;
			} else { // 삭제 모드
				icon_check_box.setVisibility(View.VISIBLE);
				if(item.m_isChecked){
					icon_check_box.setBackgroundResource(R.drawable.ui01100_f); // 체크 이미지
				} else {
					icon_check_box.setBackgroundResource(R.drawable.ui01100_n);
				}
				//전자영수증이면 체크박스를 disable
				if(DigitalReceiptManager.isDigitalReceiptOrg(item.cntnt.org_code)) {
					// Digital-receipt rows show the disabled check icon, matching onChildClick
					// which ignores taps on them in delete mode.
					icon_check_box.setEnabled(false);
					icon_check_box.setBackgroundResource(R.drawable.ui01100_d);
				}
			}
			
			// For the two BillerCodeEnum billers, text between the first "(" and first ")" is
			// reformatted with SpUtil.changeMdnString when it is numeric; e.g. Name(12345) has
			// 12345 replaced by its formatted form.
			if(item.cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) || item.cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) {
				String strtitle = item.cntnt.cntnt_name;
				
				int start = strtitle.indexOf("(");
				int end = strtitle.indexOf(")");

				if(start > -1 && end > -1) {
					String mdn 	= strtitle.substring(start+1, end); 
					if(mdn != null && mdn.length() > 0 && SpUtil.isStringNumber(mdn))	{
						title_text.setText(strtitle.replace(mdn, SpUtil.changeMdnString(mdn)));
					} else {
						title_text.setText(item.cntnt.cntnt_name);
					}
				} else {
					title_text.setText(item.cntnt.cntnt_name);
				}
				
			} else {
				title_text.setText(item.cntnt.cntnt_name);
			}

			String strGB_CD = TBUtil.getGbName(item.cntnt.svc_type, item.cntnt.gb_cd);
			txt_gbname.setText(strGB_CD);

			// The two special billers get fixed bracketed category labels; any other biller shows
			// its org_name in brackets.
			if(item.cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) || item.cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) {
				if(item.cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode())) {
					title.setText("[이동통신사]");
				} else if(item.cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) {
					title.setText("[초고속인터넷사]");
				}
			} else {
				title.setText("[" + item.cntnt.org_name + "]");
			}
			
			// A comma-formatted result of "N" is treated as not yet read: a text replaces the
			// amount and the currency unit is hidden.
			String iPrice = SB_Util.insertCommas(item.cntnt.amnt_pay_money);
			if(iPrice.equalsIgnoreCase("N")) {
				iPrice = getContext().getString(R.string.sb_s3210_no_read_bill);
				item_won.setVisibility(View.GONE);
			} else {
				item_won.setVisibility(View.VISIBLE);
			}
			
			title_price.setText(iPrice);

			//전자영수증 (청구서 금액 표시 안함)
			if(DigitalReceiptManager.isDigitalReceiptOrg(item.cntnt.org_code)) {
				// Digital-receipt rows never show an amount.
				title_price.setText("");
				item_won.setVisibility(View.GONE);
			}

			// The deadline marker starts hidden and only overdue bills of other billers show it.
			deadline.setVisibility(View.GONE);

			
			if(item.cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) || item.cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) {
				
			} else {
				// pay_end_date must be exactly eight characters, yyyyMMdd. cal2 is a clone of now
				// with only the date changed, so it keeps the current time of day and a due date
				// of today is not before now and is not overdue.
				String strEndDate = item.cntnt.pay_end_date;
				
				if(strEndDate != null && strEndDate.length() == 8) {
					String strYear = strEndDate.substring(0, 4) ;
					String strMonth = strEndDate.substring(4, 6);
					String strDay = strEndDate.substring(6, 8) ;

					CLOG.info("++ strYear  : [%s]", strYear);
					CLOG.info("++ strMonth : [%s]", strMonth);
					CLOG.info("++ strDay   : [%s]", strDay);

					Calendar cal1 = Calendar.getInstance();
					Calendar cal2 = (Calendar) cal1.clone();
					
					cal2.set(Integer.parseInt(strYear), Integer.parseInt(strMonth) - 1, Integer.parseInt(strDay));
					
					if (cal2.before(cal1)) {
						deadline.setVisibility(View.VISIBLE);

						ColorStateList cl = getResources().getColorStateList(R.color.cc04300_n);
						title_text.setTextColor(cl);
						title_price.setTextColor(cl);
						title.setTextColor(cl);
						item_day.setTextColor(cl);
						item_won.setTextColor(cl);
					}
				}

				CLOG.info("++ item.cntnt.pay_yn: [%s]", item.cntnt.pay_yn);

				// A paid bill shows the paid text in place of the amount and hides the unit.
				if ("Y".equalsIgnoreCase(item.cntnt.pay_yn)) {
					title_price.setText(R.string.sb_s3120_pay);
					item_won.setVisibility(View.GONE);
				}
			}


			ll_newbgMini.setVisibility(View.GONE);

			CLOG.info("++ item.cntnt.check_yn: [%s]", item.cntnt.check_yn);

			// The new badge marks unread bills, but not in delete mode.
			if ("N".equalsIgnoreCase(item.cntnt.check_yn) && !m_isDeleteModeFromBundle) {
				ll_newbgMini.setVisibility(View.VISIBLE);
			}

			// reg_data needs at least ten characters laid out as yyyy-MM-dd; characters 2-4, 5-7
			// and 8-10 become yy/MM/dd, e.g. abcd-ef-gh gives cd/ef/gh.
			String strRegDate = item.cntnt.reg_data;
			if (strRegDate != null && strRegDate.length() >= 10) {

				String strYear = strRegDate.substring(2, 4) ;
				String strMonth = strRegDate.substring(5, 7);
				String strDay = strRegDate.substring(8, 10) ;

				item_day.setText(strYear + "/" + strMonth + "/" + strDay);
			}

			// The tag is the bill itself, which onChildClick reads back from the tapped view.
			convertView.setTag(item.cntnt);

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			Object[] groups = m_listItems.keySet().toArray();
			
			return m_listItems.get(groups[groupPosition]).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			
			return m_listItems.keySet().toArray()[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return m_listItems.keySet().toArray().length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			CLOG.debug("[return] : "+groupPosition);
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_sb_common_expandablelist_group, null);
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * Set Expandable List Group item
		 * 
		 * @param listItems HashMap<String, List<SB_BillInfoDao>>
		 */
		public void setData(HashMap<String, List<SB_BillInfoDao>> listItems) {
			if (listItems != null) {
				m_listItems = listItems;
			} else {
				m_listItems.clear();
			}
			
			CLOG.debug(">> notifyDataSetChanged()");
			notifyDataSetChanged();
		}
	}
	/**
	 * 배너 웹뷰에서 사용하는 WebViewClient
	 * 웹 로딩에 따른 이벤트를 처리한다.
	 *
	 */
	private class SB_WebViewClient extends WebViewClient {

		/**
		 * A finished load stops the timeout task and hides the banner if an error was recorded
		 * during the load.
		 */
		@Override
		public void onPageFinished(WebView view, String url)
		{
			CLOG.debug(">> SB_WebViewClient::onPageFinished()");
			CLOG.debug(">> ++ url : [%s]", url);

			super.onPageFinished(view, url);

			if(timeoutHandler != null)
				timeoutHandler.cancel(true);

			//비정상 화면인 경우(400~599의 error code page)
			if(isReceivedError == true) {
				layout.setVisibility(View.GONE);
				webViewBanner.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			CLOG.debug(">> SB_WebViewClient::onPageStarted()");
			CLOG.debug(">> ++ url : [%s]", url);

			timeoutHandler = new SB_TimeoutHandler(m_Context, view, 15*1000);
			timeoutHandler.execute();

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			isReceivedError = true;

			CLOG.error("errorCode : "+errorCode);
			CLOG.error("description : "+description);
			CLOG.error("failingUrl : "+failingUrl);


			layout.setVisibility(View.GONE);
			webViewBanner.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}

		// 비정상 화면인 경우(400~599의 error code page)
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
			if (request.isForMainFrame()) {
				CLOG.error(request.getUrl() + " is error page." + " getResponseCode is " + errorResponse.getStatusCode());
				isReceivedError = true;
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", url);

			SB_WebviewUtility messageHandler = new SB_WebviewUtility();

			if( !messageHandler.excuteMessage(m_Context, url) ) {

				if(url.toLowerCase().contains("sendEventToApp:onClickedThisBill".toLowerCase())){
					try {
						// Only certified members may use the this-bill action; others get a notice
						// whose tag closes the page.
						if(!UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(appDataStore.getMemberDao().grade) ) {
							SB_ButtonPopup popup = new SB_ButtonPopup(context, SB_S3120_BillComListView.this,POPUP_WEB_BILL);
							popup.setTitle(context.getString(R.string.sb_will_title));
							popup.setContentText(context.getString(R.string.sb_popup_only_memberofcertified));
							popup.setButtonText(context.getString(R.string.sb_common_confirm));
							popup.show();
						} else {
							// The text after the action marker is split on ":", e.g.
							// ...onClickedThisBill:A1:B2 gives action A1 and org B2; any other
							// part count is ignored.
							String strTmp = url.split("onClickedThisBill:")[1];
							String [] arrString = strTmp.split(":");
							if(arrString.length == 2) {

								String actionId = arrString[0];
								String orgCode = arrString[1];

								String custCode = appDataStore.getMemberDao().cust_code;
								String osType = "A";
								String osVer = Build.VERSION.RELEASE;
								String clickType = "M";

								CLOG.debug("++ actionId: [%s]", actionId);
								CLOG.debug("++ orgCode: [%s]", orgCode);
								CLOG.debug("++ custCode: [%s]", custCode);
								CLOG.debug("++ osType: [%s]", osType);
								CLOG.debug("++ osVer: [%s]", osVer);
								CLOG.debug("++ clickType: [%s]", clickType);

								Map<String, String> params = new HashMap<String, String>();
								String addParams = "";

								params.put("ACTION_ID", actionId);
								params.put("ORG_CODE", orgCode);
								params.put("CUST_CODE", custCode);
								params.put("OS_TYPE", osType);
								params.put("OS_VER", osVer);
								params.put("CLICK_TYPE", clickType);

								try {
									// The six parameters are joined by SB_Util.addParameters; on
									// an encoding error addParams stays empty and the page still
									// opens.
									addParams = SB_Util.addParameters(params);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								// A relative gateway path handed to the web page together with the
								// parameters to post.
								String strGCD_URL = "/appEns/commonGateway.do";

								CLOG.debug("++ url :" + strGCD_URL);
								CLOG.debug("++ param :" + addParams);

								Bundle b = new Bundle();
								b.putString("URL", strGCD_URL); // network url
								b.putString("TITLE", ""); // title
								b.putString("PARAM", addParams); // post 방식 param


								m_parent.show(SB_S9810_WebOrgPage.class, b);

								//현재고객이 선택한 기관정보를 0으로 리셋해주어야 탭 마다 붙는 인디케이터가 동작하지 않는다.
								HashMap<String, String> pblshCntPref = new HashMap<String, String>();

								// Clears the chosen biller's published count and subtracts it from
								// the total, e.g. total 7 and biller count 3 leave total 4 and the
								// biller at "0"; nothing changes when the biller has no stored
								// count.
								pblshCntPref	= appDataStore.getPblshCnt();

								if(pblshCntPref != null && orgCode != null && !orgCode.equals("") && pblshCntPref.get(orgCode) != null) {
									int pblshCnt	= Integer.parseInt(pblshCntPref.get(orgCode));
									int totCnt		= 0;

									CLOG.debug("++ pblshCnt :" + pblshCnt);

									totCnt = appDataStore.getTotPblshCnt();

									CLOG.debug("++ totCnt :" + totCnt);

									totCnt = totCnt -pblshCnt;

									appDataStore.setTotPblshCnt(totCnt);

									pblshCntPref.remove(orgCode);

									// 해당기관 발행성공 0으로 set
									pblshCntPref.put(orgCode, "0");

									appDataStore.setPblshCnt(pblshCntPref);
								}

							}
						}
					} catch (Exception e) {
						// Any parsing or data error in this action is only logged, and the method
						// still returns true.
						CLOG.error(e);
					}
				} else {
					view.loadUrl(url);
				}
			}

			return true;
		}

	}

	/**
	 * Configures the banner web view without zoom, scroll bars or cache, clears the error flag,
	 * and posts the customer code, OS type and published month to the banner gateway of the server
	 * chosen by ServerConfig.
	 */
	protected void setWebViewBanner(WebView bannerWebView, String ownCode, String pblshMth) {

		bannerWebView.getSettings().setJavaScriptEnabled(true);
		bannerWebView.setFocusableInTouchMode(false);
		bannerWebView.getSettings().setSupportZoom(false);
		bannerWebView.setHorizontalScrollBarEnabled(false);
		bannerWebView.setVerticalScrollBarEnabled(false);
		// The cache is cleared and disabled so each month's banner is fetched fresh.
		bannerWebView.clearCache(true);
		bannerWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		bannerWebView.setWebChromeClient(new SB_WebChromeClient());
		bannerWebView.setWebViewClient(new SB_WebViewClient());

		// url 설정, 테스트 서버 설정
		url = "";
		// Cleared before the load so an error from an earlier banner does not hide this one.
		isReceivedError = false;
		
		//다른 탭 V4인 tab은 실서버에만 붙여야함~~~
		if(ServerConfig.isRealServer_V4())
			url = "https://m.billing.example/m";
		else
			url = "http://203.0.113.10/m";

		// The gateway path is appended to whichever base address was chosen above.
		url =  url + "/appEns/bannerGateway.do";

		Map<String, String> params = new HashMap<String, String>();

		params.put("CUST_CODE", ownCode);
		params.put("OS_TYPE", strOS_TYPE);
		params.put("PBLSH_MTH", pblshMth);

		try {
			// If encoding fails, bannerParam keeps its earlier value, initially the empty string.
			bannerParam = SB_Util.addParameters(params);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		CLOG.info("E&S Banner URL : "+url);

		// The parameters go in the POST body as the bytes of bannerParam in the platform default
		// charset.
		bannerWebView.postUrl(url, bannerParam.getBytes());

	}

	private class SB_WebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView bannerWebView, int newProgress)
		{
			CLOG.debug(">> SB_WebChromeClient::onProgressChanged()");
			CLOG.debug(">> newProgress::" + newProgress);
			super.onProgressChanged(bannerWebView, newProgress);
			PAGE_LOAD_PROGRESS = newProgress;

			if( newProgress < 100 ) {
				layout.setVisibility(View.GONE);
				webViewBanner.setVisibility(View.GONE);
				bannerWebView.setVisibility(View.GONE);
			}else {
				if(isReceivedError == true)	{
					layout.setVisibility(View.GONE);
					webViewBanner.setVisibility(View.GONE);
					bannerWebView.setVisibility(View.GONE);
				}else {
					layout.setVisibility(View.VISIBLE);
					webViewBanner.setVisibility(View.VISIBLE);
					bannerWebView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 일정 시간동안 페이지 로딩이 되지 않을 경우 서버와 통신이 여의치 않다고 판단하고, 페이지를 로딩하지 않도록 분기하기 위한 핸들러.
	 */
	private class SB_TimeoutHandler extends AsyncTask<Void, Void, String>  {

		/**
		 * Result strings returned by doInBackground and checked in onPostExecute.
		 */
		private final static String CONNECTION_TIMEOUT = "CONNECTION_TIMEOUT";
		private final static String PAGE_LOADED = "PAGE_LOADED";

		/**
		 * Timeout in milliseconds, 15000 from onPageStarted.
		 */
		private int CONNECTION_TIMEOUT_UNIT = 0;

		private Context mContext = null;
		private WebView webView;
		private Time startTime = new Time();
		private Time currentTime = new Time();
		private Boolean loaded = false;

		public SB_TimeoutHandler(Context context, WebView webView, int timeoutUnit)
		{
			mContext = context;
			this.webView = webView;
			CONNECTION_TIMEOUT_UNIT = timeoutUnit;
		}

		@Override
		protected String doInBackground(Void... params) {

			String result = "";

			while(!loaded) {

				currentTime.setToNow();

				// toMillis(true) converts both Time values the same way, so the difference is the
				// elapsed milliseconds.
				long timeInterval = currentTime.toMillis(true)  - startTime.toMillis(true);

				if(PAGE_LOAD_PROGRESS != 100 && timeInterval > CONNECTION_TIMEOUT_UNIT) {
					result = CONNECTION_TIMEOUT;
					break;
				}
				else if(PAGE_LOAD_PROGRESS == 100) {
					loaded = true;
				}
			}

			if(result.equals("") && loaded)
				result = PAGE_LOADED;


			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if(CONNECTION_TIMEOUT.equalsIgnoreCase(result))	{
				CLOG.debug(">> SB_TimeoutHandler(): TIME OUT !!!");
				layout.setVisibility(View.GONE);
				webViewBanner.setVisibility(View.GONE);
			}

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			startTime.setToNow();

			PAGE_LOAD_PROGRESS = 0;
		}
	}
	
}
