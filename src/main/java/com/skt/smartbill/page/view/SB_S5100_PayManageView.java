/*
 * Shows an auto-payment management screen: pay-history records grouped by company, paged with a
 * "view more" footer, with cancellation per group and a rotating banner. initialize builds the
 * layout, starts decoding banners on a background thread and requests the first page of records
 * for the previous and current month. Each OK reply goes through createAutoPayData, which appends
 * groups to m_arrAutoPayList and counts the new ones in m_NewCpCount. createAutoPayLayout then
 * adds views for just those groups on the UI thread. A cancel click stores the group index in
 * m_CancelingIndex, confirms through a popup and sends the cancel request; failures reset that
 * index and show popups via m_oMainHandler.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IPayHistoryProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.common.SB_DinamicAutoPayLayout;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>코인정보 > 자동납부관리</p>
 */
public class SB_S5100_PayManageView extends BaseNavigationView implements View.OnClickListener, OnProtocolListener, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {
	///! 이미지 보기
	private final int MSG_BANNER				= 0;

	///! 네트워크가 없을 경우
	private final int MSG_DIALOG_NET_NULL		= 100;
	///! 네트워크 에러
	private final int MSG_DIALOG_NET_ERROR		= 101;

	///! 팝업
	private final int DIALOG_AUTOPAY = 0;
	
	private FrameLayout					m_rootlayoutOfTitleBar = null;
	private SB_TitleBarLayout			titleBarLayout = null;
	private	Context						m_Context = null;
	 // 자동납부관리 항목
	private ArrayList<AutoPayData>	 	m_arrAutoPayList = new ArrayList<AutoPayData>();
	/**
	 * Holds one SB_DinamicAutoPayLayout per group, in m_arrAutoPayList order, followed by the
	 * view-more footer while more records remain; the cancel reply finds group views by this child
	 * order.
	 */
	private LinearLayout 				m_LL_Root = null;
	/**
	 * Footer inflated once by setViewMoreButton and reused; it is taken out before each later page
	 * is appended so that it stays the last child.
	 */
	private LinearLayout				m_LL_ViewMore = null;
	// 배너
	private SB_DataManager 				bannerManager 	= null;
	private RelativeLayout 				m_RL_Banner		= null;
	private ImageView					m_IV_Banner		= null;
	/**
	 * Taken from bannerManager in initialize; entries with no decoded image are filled by the
	 * thread in setBannerData, and the banner ImageView's tag holds the index of the entry on
	 * screen.
	 */
	private	ArrayList<SB_Data.BannerDao>		m_ListBanner	= null;
	// 자동납부 취소 항목 선택 시 해당 Index 
	private int							m_CancelingIndex	= -1;

	/**
	 * Total record count from the latest pay-history reply; it stays zero until the first reply,
	 * so createAutoPayLayout removes the footer only from the second reply on.
	 */
	private int 						m_TotalSvcCount		= 0;
	/**
	 * Running count of records received over all pages, used as the start of the next request.
	 * Example: with 25 in total and 10 received, "view more" asks from record 11, and the footer
	 * comes back since 25 > 10.
	 */
	private int 						m_CurSvcCount		= 0;

	/**
	 * Number of groups made by the last createAutoPayData call; createAutoPayLayout builds views
	 * only for the last m_NewCpCount entries of m_arrAutoPayList.
	 */
	private int							m_NewCpCount		= 0;

	/**
	 * Query period as two yyyyMM strings, index 0 the previous month and index 1 the current one;
	 * set in initialize and reused for every later page.
	 */
	private String						[] m_date			= new String[2];


	
	/**
	 * Any exception from initialize or installEvent is logged and swallowed, so a failed setup
	 * leaves a partly built view instead of failing construction.
	 */
	public SB_S5100_PayManageView(Context context, Page parent, SB_NavigationController controller) {
		super(context, parent, controller);
		
		CLOG.debug(">> SB_S5100_PayManageView()");

		try {

			//컨텐츠 및 기타 설정
			initialize();
			//버튼 이벤트 등록
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}	
	}

	/**
	 * <p>자동납부 데이터 생성(실제 리스트에 적용될 형태로 가공하기 위함)</p>
	 *
	 * @param dao
	 */
	private void createAutoPayData(IPayHistoryProtocolDao.GetPayHistory.ResponseGetPayHistory dao) {

		// 최초는 마지막 객체(현재 화면에 보여진 최신 목록)로 초기화
		int cpId = m_arrAutoPayList.size()-1;

		// 새롭게 cp_code 생성시 갯수 0으로 초기화
		m_NewCpCount = 0;
		// Groups consecutive records by company name, compared case-insensitively. The first
		// record of each reply always opens a new group; each later one joins the current group or
		// opens another. Example: with 3 groups shown and records A, A, B, cpId starts at 2, A
		// becomes group 3, the second A joins it, B becomes group 4 and m_NewCpCount ends at 2.
		for(int nIndex = 0; nIndex <  dao.listPayHistory.size(); nIndex++) {
			SB_Data.PayHistoryDao tempDao = dao.listPayHistory.get(nIndex);
			CLOG.debug("===========================================");
			CLOG.debug("CP CODE : " + tempDao.cp_code);
			CLOG.debug("CP NAME : " + tempDao.cp_name);
			CLOG.debug("SVC NAME : " + tempDao.svc_name);
			CLOG.debug("SVC CODE : " + tempDao.svc_mgmt_num);
			CLOG.debug("===========================================");

			if(nIndex == 0) {
				cpId = insertItem(tempDao, cpId);
			} else {
				AutoPayData tempData = m_arrAutoPayList.get(cpId);
				if(tempData.strCompany.equalsIgnoreCase(tempDao.cp_name)) {
					insertSubItem(tempDao ,tempData);
				} else {
					cpId = insertItem(tempDao, cpId);
				}
			}
		}
	}

	/**
	 * <p>자동납부 최신정보 데이터를 받아와서 리스트에 뿌려줌.</p>
	 *
	 * @param dao
	 */
	private void createAutoPayLayout(IPayHistoryProtocolDao.GetPayHistory.ResponseGetPayHistory dao) {
		CLOG.debug(">> createAutoPayLayout()");

		// From the second reply on the footer is removed so that new groups go above it;
		// setViewMoreButton appends it again if records remain.
		if(m_TotalSvcCount > 0) {
			m_LL_Root.removeView(m_LL_ViewMore);
		}

		m_TotalSvcCount = dao.totalCount;
		// Accumulates rather than replaces, since each reply holds one page only.
		m_CurSvcCount += dao.listPayHistory.size();

		// 리스트 레이아웃 생성
		if (m_arrAutoPayList != null && m_arrAutoPayList.size() > 0) {

			// 화면 전환
			((FrameLayout)findViewById(R.id.SB_S5100_FL_NO_LIST)).setVisibility(View.GONE);
			((ScrollView)findViewById(R.id.SB_S5100_SV_AUTOPAY)).setVisibility(View.VISIBLE);

			int nLeng	=	m_arrAutoPayList.size();
			// Starting at nLeng - m_NewCpCount keeps groups already on screen from being added
			// twice; with 5 groups of which 2 are new, views are built for indices 3 and 4.
			for (int nIndex = (nLeng-m_NewCpCount); nIndex < nLeng; nIndex++) {
				SB_DinamicAutoPayLayout payListItem = new SB_DinamicAutoPayLayout(m_Context, m_arrAutoPayList.get(nIndex), this);
				m_LL_Root.addView(payListItem);
			}

			if(m_TotalSvcCount > m_CurSvcCount) {
				// 더보기 버튼 생성
				setViewMoreButton();
			}

		} else {
			// 화면 전환
			((FrameLayout)findViewById(R.id.SB_S5100_FL_NO_LIST)).setVisibility(View.VISIBLE);
			((ScrollView)findViewById(R.id.SB_S5100_SV_AUTOPAY)).setVisibility(View.GONE);
		}

	}

	/**
	 * <p>cp_name 변경되었을 시 아이템 생성</p>
	 *
	 * @param dao
	 * @param cpId
	 */
	private int insertItem(SB_Data.PayHistoryDao dao, int cpId) {
		// Appends a new group seeded from dao and returns its index: cpId holds the previous
		// group's index, so after the increment it equals the position add gives the group while
		// ids match list positions. The group also counts in m_NewCpCount and gets dao as its
		// first row.
		if(m_arrAutoPayList == null) {
			m_arrAutoPayList = new ArrayList<AutoPayData>();
		}

		cpId++;

		m_NewCpCount++;

		AutoPayData tempData = new AutoPayData();
		tempData.id = cpId;
		tempData.strCompany = dao.cp_name;
		tempData.svcMgmtNum = dao.svc_mgmt_num;
		tempData.tySvc = dao.ty_svc;
		tempData.cpCode = dao.cp_code;
		tempData.pgId = dao.pg_id;
		tempData.nisasType = dao.nisas_type;
		// The group counts as active when its first record has cancel_yn "N", in any case; any
		// other value, null included, gives false.
		tempData.isAutoPay = "N".equalsIgnoreCase(dao.cancel_yn);
		tempData.arrPayCompanyInfoList = new ArrayList<AutoPaySubData>();

		insertSubItem(dao ,tempData);

		m_arrAutoPayList.add(tempData);

		return cpId;
	}

	/**
	 * Adds one payment row (time, service name, amount, service number) to the group's list,
	 * creating the list first if it is null.
	 */
	private void insertSubItem(SB_Data.PayHistoryDao dao ,AutoPayData versionData) {
		if(versionData.arrPayCompanyInfoList == null) {
			versionData.arrPayCompanyInfoList = new ArrayList<AutoPaySubData>();
		}

		boolean isNewSubItem = true;

		if(isNewSubItem) {
			AutoPaySubData autoPayData = new AutoPaySubData();
			autoPayData.setDate(dao.time);
			autoPayData.setPayTitle(dao.svc_name);
			autoPayData.setPrice(dao.amount);
			autoPayData.setSvcNum(dao.svc_mgmt_num);
			//insert
			versionData.arrPayCompanyInfoList.add(autoPayData);
		}
	}

	/**
	 * 배너 쇼핑몰 호출
	 * 
	 * @param banner
	 */
	private void moveToBannerLink(final SB_Data.BannerDao banner) {
		// Opens link_url with an ACTION_VIEW intent, then reports the click by banr_id, whose
		// reply is only logged. If starting the activity throws, the exception is logged and no
		// click is reported.
		try {
			
			if(banner != null && banner.link_url != null) {
				Uri uri = Uri.parse(banner.link_url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				m_Context.startActivity(intent);
				
				// 배너 클릭 전송 
				SB_NetworkManager.getInstance(m_Context).sendBannerClickEvent(new OnProtocolListener() {
					@Override
					public void onEventFromProtocol(SB_ProtocolDao.ResponseDao dao) {
						CLOG.debug(">> onEventFromProtocol : Banner Click");
					}
				}, banner.banr_id);
				
				
			}
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	
	/**
	 * <p>쇼핑몰 배너 셋팅, 배너 이미지 순차적으로 변경 </p>
	 */
	private void setBannerData() {
		// Decoding runs on a new thread and only the outcome reaches the UI through
		// m_oMainHandler. arg1 is -1 when there is no internet or no banner, which hides the
		// banner area, and otherwise 0, which starts the rotation at the first banner.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				/*********************************************************************************//*
				 *																					 *
				 *										배너 이미지 디코딩								 *
				 *																					 *
				 */
				if(m_ListBanner != null) {
					for (int ii = 0; ii < m_ListBanner.size(); ii++) {
						// Only entries without a bitmap are decoded, by their index in the list.
						if(m_ListBanner.get(ii).banr_img == null) {
							bannerManager.decodeBannerImages(ii);
						}
					}
				}
				/*																					 *
				 *										배너 이미지 디코딩								 *
				 *																					 *
				 *********************************************************************************/

				Message msg = m_oMainHandler.obtainMessage();
				msg.what = MSG_BANNER;

				if(!SmartbillLinkSBPP_UtillConnector.isAvailableInternet() || m_ListBanner == null || m_ListBanner.isEmpty()) {
					msg.arg1 = -1;
				} else {
					msg.arg1 = 0;
				}
				m_oMainHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * The format arguments wrap part of the string in a font tag, so Html.fromHtml renders that
	 * part in orange.
	 */
	private void setTextColor() {
		CLOG.debug(">> setTextColor()");		
		((TextView)findViewById(R.id.SB_S5100_TV_CONTENTS2)).setText(Html.fromHtml(String.format(getContext().getString(R.string.sb_s5100_contents2), "<font color=#ed8c41>", "</font>")));
	}
	
	/**
	 * <p>타이틀바 설정</p>
	 */
	private void setTitleBarLayout() {
		CLOG.debug(">> setTitleBarLayout()");

		titleBarLayout.setLeftSoftKey(0);
		titleBarLayout.setTitleText(m_Context.getString(R.string.sb_s5100_title_coin));
		titleBarLayout.setBarImageVisibility(View.GONE);
		titleBarLayout.setTabType(5, 1);
		// The title bar object is created in initialize; it is configured and attached here.
		m_rootlayoutOfTitleBar.addView(titleBarLayout);
		
		CLOG.debug("<< setTitleBarLayout()");

	}
	
	/**
	 * The click listener is set on every call, and onClick matches the button id to load the next
	 * page.
	 */
	private void setViewMoreButton() {
		// 더보기 버튼 생성하기
		if(m_LL_ViewMore == null){
			LayoutInflater themeInflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_LL_ViewMore = (LinearLayout)themeInflater.inflate(R.layout.list_item_sb_s9400_notice_list_footerview,null, false);
		}
		
		((Button)m_LL_ViewMore.findViewById(R.id.SB_S9410_BT_NOTICE_MORE)).setOnClickListener(this);;

		m_LL_Root.addView(m_LL_ViewMore);
	}

	/************************************
	 * 오버라이드 영역
	 *
	 */

	@Override
	protected void handlingMessage(Message msg) {
		switch(msg.what) {
		case MSG_BANNER:
			int nPosition = msg.arg1;
			// arg1 carries the banner index to show, or -1 to hide the banner area.
			if(nPosition < 0) {
				m_RL_Banner.setVisibility(View.GONE);
			} else {
				// An index past the end wraps to the first banner; with 3 banners the order is 0,
				// 1, 2, then 3 becomes 0.
				if(nPosition >= m_ListBanner.size()) {
					nPosition = 0;
				}

				// An image is set and the next one scheduled only while the view is shown;
				// otherwise the chain stops, and onShowWindow restarts it at 0.
				if(isShown()) {
					m_IV_Banner.setImageBitmap(m_ListBanner.get(nPosition).banr_img);
					// The tag lets onClick find which banner entry is on screen.
					m_IV_Banner.setTag(nPosition);
					CLOG.debug("++ CHANGE Banner Image [%d]", nPosition);
					CLOG.debug("++ Banner ID [%s]", m_ListBanner.get(nPosition).banr_id);
					CLOG.debug("++ Banner Link Url [%s]", m_ListBanner.get(nPosition).link_url);
					CLOG.debug("++ Banner File Url [%s]", m_ListBanner.get(nPosition).banr_file_url);
					Message msgNext = m_oMainHandler.obtainMessage();
					msgNext.what = MSG_BANNER;

					nPosition++;
					msgNext.arg1 = nPosition;

					// A single banner is shown once with nothing rescheduled; two or more rotate
					// every 3000 ms.
					if(m_ListBanner.size() > 1) {
						m_oMainHandler.sendMessageDelayed(msgNext, 3000);
					}
				}
			}
			break;
		case MSG_DIALOG_NET_NULL:
			new SB_ButtonPopup(m_Context, null, 0).showNetworkError();
			break;
		case MSG_DIALOG_NET_ERROR:
			// A popup with the result code and message appears only when obj holds a response
			// object.
			if(msg.obj != null && msg.obj instanceof SB_ProtocolDao.ResponseDao) {
				SB_ProtocolDao.ResponseDao dao = (SB_ProtocolDao.ResponseDao)msg.obj;
				new SB_ButtonPopup(m_Context, null, 0).showNetworkResult(dao.result_code, dao.result_msg);
			}
			break;
		}
	}


	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");

		m_Context = context;

		bannerManager	= SB_DataManager.getInstance(getContext());
				
		// UI설정
		removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true adds the layout as children of this view, after
		// removeAllViews cleared earlier ones.
		inflater.inflate(R.layout.view_sb_s5100_pay_manage, this, true);
				
		m_rootlayoutOfTitleBar = (FrameLayout)findViewById(R.id.SB_S5100_FL_TOP);
		titleBarLayout = new SB_TitleBarLayout(m_Context, 0, this);
		setTextColor();

		// 타이틀 설정
		setTitleBarLayout();
		// 로딩 시작
		m_parent.showLoading();
		
		// 자동납부관리 항목 레이아웃 생성
		m_LL_Root = (LinearLayout) findViewById(R.id.SB_S5100_LL_AUTOPAY);

		// 배너
		m_RL_Banner		= (RelativeLayout)findViewById(R.id.SB_RL_BANNER_LAYOUT);
		m_IV_Banner		= (ImageView)findViewById(R.id.SB_IV_BANNER_LAYOUT);

		// 배너처리
		m_ListBanner	= (ArrayList<SB_Data.BannerDao>)bannerManager.getListBanner();

		// 배너를 먼저 가져온다.
		m_parent.showLoading();
		// Banner decoding starts before the pay-history request and both finish asynchronously;
		// the loading indicator is dismissed when the protocol reply reaches onEventFromProtocol.
		setBannerData();

		Calendar currentCal = Calendar.getInstance();

		m_date = new String[2];
		// Calendar.MONTH is zero-based, hence the +1. Adding -1 month lets Calendar roll the year
		// back, so a run in January queries from December of the previous year. The request that
		// follows asks from record 1 over these two months.
		m_date[1] = String.format("%04d%02d", currentCal.get(Calendar.YEAR), (currentCal.get(Calendar.MONTH)+1));
		currentCal.add(Calendar.MONTH, -1); // 한달 전 기준
		m_date[0] = String.format("%04d%02d", currentCal.get(Calendar.YEAR), (currentCal.get(Calendar.MONTH)+1));

		// 바로 프로토콜을 호출한다.
		SB_NetworkManager.getInstance(getContext()).requestGetPayHistoryList(this, 1, "03", m_date[0], m_date[1]);
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");

		// 배너클릭
		m_IV_Banner.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick()");
		switch (v.getId()) {
		// The tag is read as the group's index in m_arrAutoPayList. Loading is shown before the
		// popup and dismissed when the popup is declined or the cancel reply arrives.
		case R.id.SB_S5100_IB_AUTOPAY: // 자동납부 취소버튼
			m_parent.showLoading();
			int selectIndex = (Integer)v.getTag();
			
			// Clicking the same group again while its cancel is pending opens no second popup; the
			// index goes back to -1 when the popup is declined or the cancel fails.
			if(m_CancelingIndex != selectIndex) {
				m_CancelingIndex = selectIndex;
				SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, this, DIALOG_AUTOPAY);
				popup.setTitle(getContext().getString(R.string.sb_popup_title45));
				popup.setContentText(getContext().getString(R.string.sb_popup_text45));
				popup.setButtonText(getContext().getString(R.string.sb_common_confirm), getContext().getString(R.string.sb_common_cancel));
				popup.show();
			}
			break;
		case R.id.SB_S9410_BT_NOTICE_MORE:
			m_parent.showLoading();
			// Requests the next page starting after the records already received, over the same
			// two months.
			SB_NetworkManager.getInstance(m_Context).requestGetPayHistoryList(this, m_CurSvcCount+1, "03", m_date[0], m_date[1]);
			break;
		case R.id.SB_IV_BANNER_LAYOUT: // 쇼핑몰 배너
			// The tag stays null until handlingMessage has shown a banner, and then a click does
			// nothing.
			if(v.getTag() != null) {
				int nIndex = (Integer)v.getTag();
				
				if(m_ListBanner != null) {
					final SB_Data.BannerDao banner = m_ListBanner.get(nIndex);

					// On Wi-Fi the link opens at once with no warning.
					if(SmartbillLinkSBPP_UtillConnector.isWifiEnabled(m_Context)) {
						moveToBannerLink(banner);
					} else {
						SB_ButtonPopup popup = 
							new SB_ButtonPopup(m_Context, new BasePopupLayout.OnPopupListener() {
								@Override
								public void onEventFromPopup(String nMessage, int nTag) {
									// Only the first popup button opens the link; any other button
									// just closes the popup.
									if(banner != null && nMessage.equalsIgnoreCase("POPUP_BUTTON_1")) {
										moveToBannerLink(banner);
									}
								}
							}, 0);

						popup.setTitle(getContext().getString(R.string.sb_popup_title43));
						popup.setContentText(getContext().getString(R.string.sb_popup_text43));
						popup.setButtonText(getContext().getString(R.string.sb_common_confirm), getContext().getString(R.string.sb_common_cancel));
						// The data-network warning appears while the flag in SB_DataManager is
						// unset; showing it sets the flag, so later clicks open the link directly.
						if(SB_DataManager.getInstance(getContext()).getLtePopup()) {
							if(banner != null) {
								moveToBannerLink(banner);
							}
						} else {
							SB_DataManager.getInstance(getContext()).setLtePopup(true);
							popup.show();
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onEventFromPopup(String message, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);
		// Only the cancel popup passes this view as its listener with DIALOG_AUTOPAY; the other
		// popups here pass null or their own listener.
		switch(nTag) {
		case DIALOG_AUTOPAY:
			// 자동납부 취소 팝업
			if(message.equalsIgnoreCase("POPUP_BUTTON_1")){
				CLOG.debug("++ 확인버튼");

				// Uses the group index saved when the cancel button was clicked.
				AutoPayData currentData = m_arrAutoPayList.get(m_CancelingIndex);

				SB_NetworkManager.getInstance(m_Context).requestCancelAutoPay(
						this, currentData.svcMgmtNum, currentData.tySvc, currentData.cpCode, currentData.pgId, currentData.nisasType);

			} else {
				m_parent.dismissLoading();
				m_CancelingIndex = -1;
			}
			break;
		}
	}

	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao dao) {
		if(dao != null) {
			// Handles both pay-history and cancel replies; whatever the outcome, the loading
			// indicator is dismissed at the end.
			if(ResultCodeEnum.OK.getCode().equals(dao.result_code)) {
				if(dao instanceof IPayHistoryProtocolDao.GetPayHistory.ResponseGetPayHistory) {
					final IPayHistoryProtocolDao.GetPayHistory.ResponseGetPayHistory resDao = (IPayHistoryProtocolDao.GetPayHistory.ResponseGetPayHistory)dao;
					// Grouping runs on the thread that delivered the reply; only building the
					// views is posted to the UI thread.
					createAutoPayData(resDao);
					
					m_LL_Root.post(new Runnable() {
						@Override
						public void run() {
							createAutoPayLayout(resDao);
						}
					});
				} else if(dao instanceof IPayHistoryProtocolDao.CancelAutoPay.ResponseCancelAutoPay) {
					
					if(m_CancelingIndex > -1) {
						m_LL_Root.post(new Runnable() {
							@Override
							public void run() {
								// Views are matched by position: group ii is read at child ii of
								// m_LL_Root, as groups are added in list order, and the instanceof
								// check skips other children such as the footer. Every group with
								// the cancelled group's cp code is switched off, not only the one
								// clicked.
								String cpCode = m_arrAutoPayList.get(m_CancelingIndex).cpCode;

								for(int ii = 0; ii < m_arrAutoPayList.size(); ii++) {
									if(cpCode.equals(m_arrAutoPayList.get(ii).cpCode)) {
										View layout = m_LL_Root.getChildAt(ii);
										if(layout instanceof SB_DinamicAutoPayLayout) {
											((SB_DinamicAutoPayLayout)layout).setAutoPay(false);
										}
									}
								}
								

							}
						});
					}
				}
			} else {
				// A non-OK reply clears the pending cancel and shows the server's code and message
				// through the handler.
				m_CancelingIndex = -1;
				Message msg = m_oMainHandler.obtainMessage();
				msg.what = MSG_DIALOG_NET_ERROR;
				msg.obj = dao;
				m_oMainHandler.sendMessage(msg);
			}
		} else {
			// A null reply is treated as no network and shows the network error popup.
			m_CancelingIndex = -1;
			// 네트워크 error 표시
			m_oMainHandler.sendEmptyMessage(MSG_DIALOG_NET_NULL);
		}
		m_parent.dismissLoading();
	}

	@Override
	public void onEventFromTitleView(int type) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", type);
		
		switch(type) {
		case 0:	// 이전 버튼
			m_parent.finish();
			break;
		case 10:	// 자동납부 내역(쇼핑몰)
			// Opens the auto-pay history view as a new tab view on the navigation stack.
			m_naviController.pushTabView(new SB_S5200_PaySearchView(getContext(), m_parent, m_naviController));
			break;
		}
	}

	@Override
	public void onShowWindow() {
		// 화면이 다시 보이면 배너 순환을 처음부터 다시 시작
		if(m_RL_Banner != null && m_RL_Banner.getVisibility() == View.VISIBLE && m_ListBanner != null && !m_ListBanner.isEmpty()) {
			Message msg = m_oMainHandler.obtainMessage();
			msg.what = MSG_BANNER;
			msg.arg1 = 0;
			m_oMainHandler.sendMessage(msg);
		}
		// The restart message is queued before the base class handles the window being shown.
		super.onShowWindow();
	}
	/************************************
	 * 오버라이드 영역
	 *
	 */

	/************************************
	 * 추가 내부 클래스
	 *
	 */
	/**
	 * 자동납부 정보에 대한 클래스
	 */
	public class AutoPayData {
		/**
		 * One group: all fields but the row list come from the group's first record, and id equals
		 * the group's index in m_arrAutoPayList.
		 */
		public int id = 0;
		public String strCompany = "";
		public String svcMgmtNum = "";
		public String tySvc = "";
		public String cpCode = "";
		public String pgId = "";
		public String nisasType = "";
		public boolean isAutoPay = false;
		/**
		 * Payment rows of this group, in the order the replies listed them.
		 */
		public ArrayList<AutoPaySubData> arrPayCompanyInfoList = new ArrayList<AutoPaySubData>();
		
	}

	/**
	 * One payment row inside a group: date, service name, amount and service number, all kept as
	 * the strings the reply held.
	 */
	public class AutoPaySubData {
		private String m_strDate = "";
		private String m_strPayTitle = "";
		private String m_strPrice = "";
		private String m_svc_mgmt_num = "";

		public AutoPaySubData() {
		}

		public AutoPaySubData(String m_strDate, String m_strPayTitle, String m_strPrice, String svc_mgmt_num) {
			this.m_strDate = m_strDate;
			this.m_strPayTitle = m_strPayTitle;
			this.m_strPrice = m_strPrice;
			this.m_svc_mgmt_num = svc_mgmt_num;

		}

		public String getDate() {
			return m_strDate;
		}

		public String getPayTitle() {
			return m_strPayTitle;
		}

		public String getPrice() {
			return m_strPrice;
		}

		public String getSvcNum() {
			return m_svc_mgmt_num;
		}

		public void setDate(String date) {
			this.m_strDate = date;
		}

		public void setPayTitle(String payTitle) {
			this.m_strPayTitle = payTitle;
		}

		public void setPrice(String price) {
			this.m_strPrice = price;
		}

		public void setSvcNum(String svc_mgmt_num) {
			this.m_svc_mgmt_num = svc_mgmt_num;

		}
	}
	/************************************
	 * 추가 내부 클래스
	 *
	 */


}
