/*
 * Shows a monthly payment history list with month navigation, plus a rotating image banner and a
 * web banner. A query is made for one month at a time, limited to the current month and roughly
 * the three months before it. Creating the view builds the layout and posts MSG_INIT, which
 * fetches the banner list and requests the first page. Arrow buttons, the month title's date
 * picker and the list footer's "more" button all issue the same paged request. onEventFromProtocol
 * turns each response into adapter rows, and the changeMonth flag tells it whether to reset the
 * list first. Banner and web-page links open externally, after a one-time data-usage prompt when
 * Wi-Fi is off.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IPayHistoryProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.common.SB_CalendarLayout;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_DatePickPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.Calendar;

public class SB_S5200_PaySearchView extends BaseNavigationView implements View.OnClickListener, AdapterView.OnItemClickListener, OnProtocolListener, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

	/**
	 * Popup type ids; each popup reports its id back to onEventFromPopup as eventIndex.
	 */
	private final int DIALOG_DATE_PICKER = 0;
	private final int DIALOG_DATE_INVALID = 1;
	
	/**
	 * Passed to the banner-link confirmation popup, whose anonymous listener handles it, so
	 * onEventFromPopup never sees it.
	 */
	private final int DIALOG_CONNECT_INTERNET = 2;
	
	/**
	 * Handler "what" codes read by handlingMessage.
	 */
	private final int MSG_INIT = 100;
	private final int MSG_BANNER = 200;

	private FrameLayout				m_rootlayoutOfTitleBar = null;
	private SB_TitleBarLayout		titleBarLayout = null;
	
	private Context					m_Context = null;
	
	private SB_CalendarLayout			calendarLayout = null;
	private TextView 					m_TV_YearMonth = null;
	private ListView 					m_LV_Paid = null;
	private PaidListAdapter 			paidAdapter = null;
	private Calendar					m_Calendar = null;
	/**
	 * Total number of history records the server reports for the selected month; compared with the
	 * adapter count to decide whether more pages remain.
	 */
	private int							m_Count = 0;
	private SB_DataManager 				appDataManager = null;
	private LinearLayout 				m_LL_listFooter = null;
	
	private RelativeLayout				m_RL_Banner = null;
	private ImageView					m_IV_Banner = null;
	private ArrayList<SB_Data.BannerDao>		m_listBanner = null;
	
	/**
	 * Set by setDateControllerText whenever the shown month changes; the next successful list
	 * response resets the list before appending and then clears it.
	 */
	private boolean						changeMonth = false;
	
	private String						url = null;
	/**
	 * Sent as banr_position_id and os_type in the web banner query string.
	 */
	private String						strVIEW_ID = "2";
	private String						strOS_TYPE = "A";
	
	/**
	 * Static, so it is shared by every instance; setWebViewBanner resets it, and the error paths
	 * and probe callback set it so both web clients keep the banner hidden.
	 */
	private static boolean isReceivedError = false;
	
	
	public SB_S5200_PaySearchView(Context context, Page wrapper, SB_NavigationController navigation) {
		super(context, wrapper, navigation);
		
		CLOG.debug(">> SB_S5200_PaySearchView()");
		
		m_Context = context;
		
		// initialize must run first because installEvent looks up views that the inflated layout
		// creates; a failure in either is only logged, leaving a partly built view.
		try {
			initialize();
			
			installEvent();
			
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	
	// 조회해야 하는 월을 구하기.
	private String getPayHistoryMonth() 
	{
		// Builds the yyyyMM key for the request from m_Calendar, creating it with the current time
		// if no month was chosen yet; e.g. month index 6 (July) gives the four-digit year followed
		// by 07.
		String payHistoryMonth = "";
		
		if(m_Calendar == null)
		{
			m_Calendar = Calendar.getInstance();
		}
		
		int year = m_Calendar.get(Calendar.YEAR);
		int month = m_Calendar.get(Calendar.MONTH) + 1;				
		
		payHistoryMonth = String.format("%04d%02d",year, month); 
		
		return payHistoryMonth;
	}
	
	// 달력 좌우 버튼 눌렀을 시 달력에 표시된 주소 유효성 검사
	private boolean isValidPeriod(Calendar c) 
	{
		// A month is valid only if c lies before now and after now minus three months. Example:
		// today is the 15th of May; a picked date of 1 March passes, 1 February fails because 15
		// February is later, and any June date fails the first test.
		CLOG.debug(">> isOverValidPeriod");
		
		Calendar sysDate = Calendar.getInstance();
		boolean isValid = true;

		if (sysDate.after(c)) 
		{
			sysDate.add(Calendar.MONTH, -3);
			if(sysDate.before(c))
			{
				isValid = true;
			}
			else
			{
				isValid = false;
			}
		} 
		else 
		{
			isValid = false;
		}
		
		return isValid;
	}
	
	private void moveToBannerLink(final SB_Data.BannerDao banner){
		
		try{
	    	// A null banner or a banner without a link does nothing; otherwise the link opens in
	    	// an external viewer and a click event for banr_id is reported, with the reply only
	    	// logged.
	    	if(banner != null){
		    	if(banner.link_url != null){
		        	Uri uZum = Uri.parse(banner.link_url);
		        	Intent intentZum = new Intent(Intent.ACTION_VIEW, uZum);        	               
		        	m_Context.startActivity(intentZum);
		        	
		        	SB_NetworkManager.getInstance(m_Context).sendBannerClickEvent(new OnProtocolListener() {
						
						@Override
						public void onEventFromProtocol(SB_ProtocolDao.ResponseDao request) {
							CLOG.debug(">> onEventFromProtocol : Banner Click");
							
						}
					}, banner.banr_id);
		 	       
		    	}
	    	}
        	
		} catch (Exception e){
			CLOG.error(e);
		}
	}
	
	/**
	 * Check the status of the Wi-Fi connection.
	 */
	private void queryAboutConnect(final String url, final Context context) {
		
		// Wi-Fi goes straight to startBrowse, as do in-app page links and kakaolink URLs. Any
		// other URL on mobile data asks for confirmation the first time. The flag is stored before
		// the popup is shown, so from then on startBrowse is called without asking, whichever
		// button was pressed.
		if(SmartbillLinkSBPP_UtillConnector.isWifiEnabled(context))
		{
			startBrowse(url, context);
		}
		else
		{
			if(url.contains("com.skt.smartbill://page") || url.contains("kakaolink:"))
			{
				startBrowse(url, context);
			}
			else
			{				
				SB_ButtonPopup alert = new SB_ButtonPopup(m_Context, new BasePopupLayout.OnPopupListener() {
					
					@Override
					public void onEventFromPopup(String button_index, int popupType) {
						// Only the first button (confirm) continues; cancel just closes the popup.
						if ( button_index.equalsIgnoreCase("POPUP_BUTTON_1") ) {	
							startBrowse(url, context);
						}
					}
				}, 0);
					
				// title
				alert.setTitle(m_Context.getString(R.string.sb_popup_title43));
				
				// message body
				alert.setContentText(m_Context.getString(R.string.sb_popup_text43));
						
				// set button
				alert.setButtonText(m_Context.getString(R.string.sb_common_confirm),m_Context.getString(R.string.sb_common_cancel));

				if( !SB_DataManager.getInstance(getContext()).getLtePopup() ) 
				{
					SB_DataManager.getInstance(getContext()).setLtePopup(true);
					alert.show();
				} 
				else 
				{
					startBrowse(url, context);
				}
			}
		}
	}
	
	private void setBannerData() {
		// Decodes missing banner bitmaps off the main thread, then posts MSG_BANNER: arg1 0 starts
		// the rotation at the first banner, -1 hides the banner when offline or the list is empty.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if( m_listBanner != null ){
					for(int i=0; i< m_listBanner.size(); i++){
						if(m_listBanner.get(i).banr_img == null){
							appDataManager.decodeBannerImages(i);
						}
					}	
				}
			
				Message msg = m_oMainHandler.obtainMessage();
	        	msg.what = MSG_BANNER;
	        	
	        	if(SmartbillLinkSBPP_UtillConnector.isAvailableInternet()){
	        		
	        		if(m_listBanner != null && !m_listBanner.isEmpty()){
	        			
	        			msg.arg1 = 0;
	        		
	        		} else {
	        			
	        			msg.arg1 = -1;
	        		}
	        		
	        	} else {
	        		
	        		msg.arg1 = -1;
	        	}

	        	m_oMainHandler.sendMessage(msg);
			}
		});

		thread.start();
	}
	

	private void setCalenderLayout() {
		// The calendar starts at the current time, and m_Calendar is the same object that
		// calendarLayout holds, so later in-place edits to either affect both.
		calendarLayout = new SB_CalendarLayout(m_Context, m_parent, null);
		calendarLayout.setCalendar(Calendar.getInstance());
		m_Calendar = calendarLayout.getCalendar();
		m_TV_YearMonth = (TextView) findViewById(R.id.SB_COMMON_DATE_CONTROL_TV_TITLE);
		m_TV_YearMonth.setOnClickListener(this);
		
		setDateControllerText();
		
		changeMonth = false;
		paidAdapter = new PaidListAdapter(m_Context, null);
		m_LV_Paid = (ListView) findViewById(R.id.SB_S5200_LV_PAYLIST);
		LayoutInflater inflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer holds the "more" button. It starts invisible and is only made visible by
		// onEventFromProtocol when unloaded records remain.
		m_LL_listFooter = (LinearLayout) inflater.inflate(R.layout.list_item_sb_s9400_notice_list_footerview, null, false);
		((Button)m_LL_listFooter.findViewById(R.id.SB_S9410_BT_NOTICE_MORE)).setOnClickListener(this);
		m_LL_listFooter.setVisibility(View.INVISIBLE);
		m_LV_Paid.addFooterView(m_LL_listFooter);
		m_LV_Paid.setAdapter(paidAdapter);
		// The ListView shows this view instead of the list while the adapter has no rows.
		m_LV_Paid.setEmptyView(findViewById(R.id.SB_S5100_FL_NO_LIST));
	}
	
	private void setDateControllerText() 
	{
		CLOG.debug(">> setDateControllerText()");
		int year = m_Calendar.get(Calendar.YEAR);
		int monthOfYear = m_Calendar.get(Calendar.MONTH) + 1;
		
		Calendar cal = Calendar.getInstance();
		ImageButton rightBtn = (ImageButton) findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT);
		
		// The right arrow is disabled while the current month is shown, because later months fail
		// isValidPeriod anyway.
		if(year == cal.get(Calendar.YEAR) && monthOfYear == cal.get(Calendar.MONTH) + 1 )
		{
			rightBtn.setEnabled(false);
		}
		else
		{
			rightBtn.setEnabled(true);
		}
		
		String monthStr = monthOfYear + "";
		if(monthOfYear <= 9){
			monthStr = "0" + monthOfYear;
		}
		// The month is zero-padded to two digits and joined to the year with the localized
		// separator string.
		m_TV_YearMonth.setText(year + getContext().getString(R.string.sb_common_date_control) + monthStr);
		changeMonth = true;
	}
	
	private void setTitleBarLayout() {
		
		CLOG.debug(">> setTitleBarLayout()");
		
		// Title bar events return to onEventFromTitleView; left key code 0 matches the case there
		// that finishes the activity.
		titleBarLayout.setLeftSoftKey(0);
		titleBarLayout.setTitleText(m_Context.getString(R.string.sb_s5100_title_coin));
		m_rootlayoutOfTitleBar.addView(titleBarLayout);
		
		CLOG.debug("<< setTitleBarLayout()");
	}
	
	private void showPopupInvalidDate()
	{
		// Uses this view as listener with DIALOG_DATE_INVALID, which onEventFromPopup has no case
		// for, so confirming only closes the popup.
		SB_ButtonPopup alert = new SB_ButtonPopup(m_Context, this, DIALOG_DATE_INVALID);
		
		// title
		alert.setTitle(getContext().getString(R.string.sb_popup_title46));		
		
		// message body
		alert.setContentText(getContext().getString(R.string.sb_popup_text46));
				
		// set button
		alert.setButtonText(m_Context.getString(R.string.sb_common_confirm));
		alert.show();
	}
	
	private void startBrowse(String url, Context context) {
		
		CLOG.debug(">> startBrowse()   url=" + url);
		
		String packageName = null;
		String ReferUrl = null;
		String redirectUrl = "";

		try {
			
			// The URL may carry comma-separated parts: a value shaped A,B,C gives redirect A,
			// package B and referrer C; extra parts are ignored and missing ones stay null.
			String[] urlSplit = url.split(",");

			for(int i=0; i<urlSplit.length; i++)
			{
				CLOG.debug("++ urlSplit=" + urlSplit[i]);
				if(i==0){
					redirectUrl = urlSplit[i];
				}
				
				else if(i==1)
				{
					packageName = urlSplit[i];
				}
				
				else if(i==2)
				{
					ReferUrl = urlSplit[i];
				}
			}
			
			// An empty first part (for example a URL starting with a comma) opens nothing.
			if(redirectUrl.equals("")) {
				
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
			m_parent.startActivity(i);
			
		} catch (Exception ex) {
			
			// If starting the activity throws, such as when no app handles the URI, the user is
			// sent to the app market with the package and referrer parsed above.
			CLOG.error("++ Exception:" + ex.getMessage());
			
			SB_Util.installAppMarket(m_Context, packageName, ReferUrl);
		}
	}
	
	@Override
	protected void handlingMessage(Message msg)
	{
		switch(msg.what)
		{
		case MSG_INIT:
			
			// MSG_INIT is posted from initialize, so it runs after the constructor has also
			// finished installEvent. It loads the cached banner list and then requests the first
			// page (start index 1) for the selected month.
			m_listBanner = (ArrayList<SB_Data.BannerDao>) appDataManager.getListBanner();
			m_parent.showLoading();
			try {
				SB_NetworkManager.getInstance(m_Context).requestGetPayHistoryList(this, 1, "00", getPayHistoryMonth(), null);
			} catch (Exception e) {
				CLOG.error(e);
				m_parent.dismissLoading();
			}
			break;
			
		case MSG_BANNER:
			// Negative arg1 hides the banner. An index past the end wraps to 0, so with three
			// banners, index 2 is shown and schedules 3, which shows banner 0.
			if(msg.arg1 < 0){
				m_RL_Banner.setVisibility(View.GONE);
				break;
			} else if(msg.arg1 > m_listBanner.size() - 1){
				msg.arg1 = 0;
			}
			
			m_RL_Banner.setVisibility(View.VISIBLE);
        	// The shown index is stored as the image's tag so a click can find the matching banner
        	// in m_listBanner.
        	m_IV_Banner.setImageBitmap(m_listBanner.get(msg.arg1).banr_img); 
        	m_IV_Banner.setTag(Integer.valueOf(msg.arg1));
        	
        	CLOG.debug("++ CHANGE Banner Image [%d]", msg.arg1);
        	CLOG.debug("++ Banner ID [%s]", m_listBanner.get(msg.arg1).banr_id);
        	CLOG.debug("++ Banner Link Url [%s]", m_listBanner.get(msg.arg1).link_url);
        	CLOG.debug("++ Banner File Url [%s]", m_listBanner.get(msg.arg1).banr_file_url);
        	        	
        	Message msgBanner = m_oMainHandler.obtainMessage();
        	msgBanner.what = MSG_BANNER;
        	msgBanner.arg1 = msg.arg1 + 1;
        	
        	// Rotation repeats every three seconds only when there are at least two banners; a
        	// single banner stays fixed.
        	if(m_listBanner.size() > 1){
        		m_oMainHandler.sendMessageDelayed(msgBanner, 3000);
        	}
        	
			break;
		}
	}

	@Override
	public void initialize()
	{
		CLOG.debug(">> initialize()");
		// Loading is shown here and dismissed at the end of onEventFromProtocol, or by the error
		// paths of the first request.
		m_parent.showLoading();
		appDataManager = SB_DataManager.getInstance(getContext());
		removeAllViews();
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.view_sb_s5200_pay_search, this, true);

		// Applies the app-wide font to every view of the newly inflated layout.
		SB_Util.setGlobalFont(m_parent, (ViewGroup) layout);

		m_rootlayoutOfTitleBar = (FrameLayout)findViewById(R.id.SB_S5200_FL_TOP);
		titleBarLayout = new SB_TitleBarLayout(m_Context, 1, this);

		//타이틀 바 생성
		setTitleBarLayout();

		//달력설정
		setCalenderLayout();
		
		//월 데이터 설정 (요청 성공시 리스트 설정작업 진행)
		m_oMainHandler.sendEmptyMessage(MSG_INIT);
		
		// Builds the web banner from the logged-in member's customer code.
		setWebViewBanner((WebView)findViewById(R.id.WEBVIEW), SB_DataManager.getInstance(m_Context).getMemberDao().cust_code);
	}
	
	@Override
	public void installEvent()
	{
		CLOG.debug(">> installEvent()");
		ImageButton leftBtn = (ImageButton) findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_LEFT);
		leftBtn.setOnClickListener(this);
		
		ImageButton rightBtn = (ImageButton) findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT);
		rightBtn.setOnClickListener(this);
		
		ListView paidList = (ListView) findViewById(R.id.SB_S5200_LV_PAYLIST);
		paidList.setOnItemClickListener(this);
		
		m_RL_Banner = (RelativeLayout) findViewById(R.id.SB_RL_BANNER_LAYOUT);
		RelativeLayout m_RL_Banner = (RelativeLayout) findViewById(R.id.SB_RL_BANNER_LAYOUT);

		// The container click opens a fixed in-app page link, which queryAboutConnect always
		// forwards to startBrowse because it matches the app scheme.
		m_RL_Banner.setOnClickListener(this);
	}
	
	/**
	 * This method is the method to respond to the clicking.
	 */
	@Override
	public void onClick(View v) {
		
		CLOG.debug(">> onClick : " + v.getClass().getName());
		
		// For the arrow buttons this calendar is edited in place; an invalid month is stepped back
		// by the opposite amount before the popup, so the shown month stays unchanged.
		Calendar c = calendarLayout.getCalendar();

		switch (v.getId()) {

		case R.id.SB_S9410_BT_NOTICE_MORE:
			if(paidAdapter != null) {
				// A next page is only requested while the server total exceeds the rows loaded;
				// the start index is one past the loaded count, e.g. 10 loaded of 25 requests from
				// 11.
				if(m_Count > paidAdapter.getCount()){
					try {
						SB_NetworkManager.getInstance(m_Context).requestGetPayHistoryList(this, (paidAdapter.getCount()+1), "00", getPayHistoryMonth(), null);
					} catch (Exception e) {
						CLOG.error(e);
						m_parent.dismissLoading();
					}
				}
			}
			m_parent.showLoading();
			break;

		case R.id.SB_RL_BANNER_LAYOUT:			
			
			queryAboutConnect("com.skt.smartbill://page?pageInfo=16", m_Context);
			
			break;
			
		case R.id.SB_COMMON_DATE_CONTROL_IB_LEFT:
				
			c.add(Calendar.MONTH, -1);
			
			if(isValidPeriod(c)) 
			{	
				m_parent.showLoading();
				// The list is cleared at once so old rows don't show while the new month loads;
				// setDateControllerText then marks the next response as a month change.
				if(!paidAdapter.isEmpty())
				{
					paidAdapter.clearAll();
				}
				calendarLayout.setCalendar(c);
				m_Calendar = calendarLayout.getCalendar();
				setDateControllerText();
				try {
					SB_NetworkManager.getInstance(m_Context).requestGetPayHistoryList(this, 1, "00", getPayHistoryMonth(), null);
				} catch (Exception e) {
					CLOG.error(e);
					m_parent.dismissLoading();
				}
			}
			else
			{
				c.add(Calendar.MONTH, 1);
				showPopupInvalidDate();
			}
			break;

		case R.id.SB_COMMON_DATE_CONTROL_TV_TITLE:
			
			// The picker starts at the shown month; its choice comes back through onEventFromPopup
			// as DIALOG_DATE_PICKER.
			SB_DatePickPopup popup = new SB_DatePickPopup(context, this, c, DIALOG_DATE_PICKER);
			popup.show();
			break;

		case R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT:
	
			c.add(Calendar.MONTH, 1);
			
			if(isValidPeriod(c)) 
			{	
				m_parent.showLoading();
				if(!paidAdapter.isEmpty())
				{
					paidAdapter.clearAll();
				}
				calendarLayout.setCalendar(c);
				m_Calendar = calendarLayout.getCalendar();
				setDateControllerText();
				try {
					SB_NetworkManager.getInstance(m_Context).requestGetPayHistoryList(this, 1, "00", getPayHistoryMonth(), null);
				} catch (Exception e) {
					CLOG.error(e);
					m_parent.dismissLoading();
				}
			}
			else
			{
				c.add(Calendar.MONTH, -1);
				showPopupInvalidDate();
			}
			
			break;
			
		case R.id.SB_IV_BANNER_LAYOUT:
				
				if(v.getTag() != null){
					
					// The tag is the banner index that handlingMessage set when it displayed the
					// image.
					int index = (Integer) v.getTag();
					
		        	if(m_listBanner != null){
		        		
		        		final SB_Data.BannerDao banner = m_listBanner.get(index);

		        		if(SmartbillLinkSBPP_UtillConnector.isWifiEnabled(m_Context)) {
		        			
		        			moveToBannerLink(banner);
		        			
		        		}else{
		        			
		        			SB_ButtonPopup alert = new SB_ButtonPopup(m_Context, new BasePopupLayout.OnPopupListener() {
		    					
		    					@Override
		    					public void onEventFromPopup(String button_index, int popupType) {
		    						if ( button_index.equalsIgnoreCase("POPUP_BUTTON_1") ) {	
		    							
		    							if(banner != null ){
		    								moveToBannerLink(banner);
		    							}
		    						}
		    					}
		    				}, DIALOG_CONNECT_INTERNET);
		    					
		    				// title
		    				alert.setTitle(getContext().getString(R.string.sb_popup_title43));
		    				
		    				// message body
		    				alert.setContentText(getContext().getString(R.string.sb_popup_text43));
		    				
		    				// set button
		    				alert.setButtonText(getContext().getString(R.string.sb_common_confirm),getContext().getString(R.string.sb_common_cancel));
		        			
		    				// Same one-time confirmation as queryAboutConnect: on Wi-Fi the link
		    				// opens directly, otherwise only the first mobile-data click asks, and
		    				// later clicks open without asking.
		    				if( !SB_DataManager.getInstance(getContext()).getLtePopup() ) {
		    					SB_DataManager.getInstance(getContext()).setLtePopup(true);		    					
		    					alert.show();
		    				} else {
		    					if(banner != null ){
		    						moveToBannerLink(banner);
		    					}
		    				}
		        		}
		        	}
				
				}
				
				break;
		}

	}

	@Override
	public void onEventFromPopup(String message, int eventIndex) {
		
		CLOG.debug(">> onSBPopupClickEvent()");
		
		switch(eventIndex) 
		{
			case DIALOG_DATE_PICKER :
				
				// The picker result is "year-month" with a 1-based month, e.g. a month part of 03
				// becomes Calendar index 2; the check uses the first day at 00:00:01.
				String[] parsMsg = message.split("-");
				int year = Integer.parseInt(parsMsg[0]);
				int month2 = Integer.parseInt(parsMsg[1]) - 1;
				
				Calendar c = Calendar.getInstance();
				c.set(year, month2, 1, 0, 0, 1);
				
				if(isValidPeriod(c)) 
				{	
					m_parent.showLoading();
					if(!paidAdapter.isEmpty())
					{
						paidAdapter.clearAll();
					}
					// Only the year and month of m_Calendar change, so its day and time stay as
					// before; an invalid pick leaves the shown month unchanged.
					m_Calendar.set(Calendar.YEAR, year);
					m_Calendar.set(Calendar.MONTH, month2);
					calendarLayout.setCalendar(m_Calendar);
					setDateControllerText();
					
					try {
						SB_NetworkManager.getInstance(m_Context).requestGetPayHistoryList(this, 1, "00", getPayHistoryMonth(), null);
					} catch (Exception e) {
						CLOG.error(e);
						m_parent.dismissLoading();
					}
				}
				else
				{
					showPopupInvalidDate();
				}
				
				break;
		}
		
	}
	
	/**
	 * This method is when the response from the server
	 */
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
		
		try {
			if(response != null) {
				
				if(ResultCodeEnum.OK.getCode().equals(response.result_code)) 
				{
					// Other successful response types are ignored, but loading is still dismissed
					// below.
					if(response instanceof IPayHistoryProtocolDao.GetPayHistory.ResponseGetPayHistory){
						
						IPayHistoryProtocolDao.GetPayHistory.ResponseGetPayHistory res = (IPayHistoryProtocolDao.GetPayHistory.ResponseGetPayHistory)response;
						m_Count = res.totalCount;
						
						if(changeMonth == true)
						{
							// On a month change with more pages left, all copies of the footer are
							// removed and it is added back once, and a new adapter is set;
							// otherwise the current adapter is only emptied.
							if(res.totalCount > res.listPayHistory.size())
							{
								while(m_LV_Paid.removeFooterView(m_LL_listFooter))
								{
								}
								m_LV_Paid.addFooterView(m_LL_listFooter);
								paidAdapter = new PaidListAdapter(m_Context, null);
								m_LV_Paid.setAdapter(paidAdapter);
							}
							else
							{
								paidAdapter.clearAll();
							}							
							
							changeMonth = false;
						}
						
						paidAdapter.addList(res.listPayHistory);
						
						// With everything loaded the footer is removed, which hides the "more"
						// button; example: total 25 with 10 rows keeps it visible, and after a
						// third page of 5 it is removed.
						if(m_Count <= paidAdapter.getCount())
						{
							if(m_LL_listFooter != null)
							{
								m_LV_Paid.removeFooterView(m_LL_listFooter);
							}
						}
						else
						{
							m_LL_listFooter.setVisibility(View.VISIBLE);
						}
					}
				}
				else 
				{
					// A non-OK result code shows the server's code and message; a null response
					// means the request failed and shows a generic network error, unless the
					// activity is closing.
					SB_ButtonPopup alert = new SB_ButtonPopup(m_Context, null, 0);
					alert.showNetworkResult(response.result_code, response.result_msg);
				}
				
			} else {
				
				if(!m_parent.isFinishing()) {
					
					SB_ButtonPopup alert = new SB_ButtonPopup(m_Context, null, 0);
					
					alert.showNetworkError();
				}
			}
			
		} catch (Exception e) {
			
			CLOG.error(e);
			m_parent.dismissLoading();
		}
		
		// Runs after both the normal path and the catch block, so loading always ends once a
		// response arrives.
		m_parent.dismissLoading();
	}

	@Override
	public void onEventFromTitleView(int eventIndex) {
		
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", eventIndex);
		
		switch(eventIndex){
		
		// Code 0 is the left soft key set in setTitleBarLayout and closes the screen; 11 shows a
		// "coming soon" style popup; other codes are ignored.
		case 0:
			m_parent.finish();
			break;
		
		case 11:
			//임시로 준비중 팝업 호출
			SB_ButtonPopup alert = new SB_ButtonPopup(m_Context, null, 0);		
			alert.showWillUpdate();		
			break;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Opens the detail screen for the tapped row and hides the bottom tab bar while it is on
		// top.
		SB_Data.PayHistoryDao history = paidAdapter.getItem(position);
		
		SB_S5210_PayDetailView detailView = new SB_S5210_PayDetailView(m_Context, m_parent, m_naviController, history);
		m_naviController.pushView(detailView);
		
		FrameLayout tabMenu = (FrameLayout)m_parent.findViewById(R.id.SB_S0000_FL_BOTTOM);
		tabMenu.setVisibility(View.GONE);
		
	}
	
	@Override
	public void onShowWindow() {
		super.onShowWindow();
		
	}
	
	protected void setWebViewBanner(WebView webview, String cust_code)
	{
		// JavaScript is on for the banner page, and caching is disabled and cleared so each load
		// fetches fresh content.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setFocusableInTouchMode(false);
		webview.getSettings().setSupportZoom(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.clearCache(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		
		webview.setWebChromeClient(new SB_WebChromeClient());
		webview.setWebViewClient(new SB_WebViewClient());
		
		// The base address depends on the server config; the error flag is reset before the probe,
		// whose callback marks the banner as failed.
		url = ServerConfig.isRealServer_V4() ? "https://m.billing.example/m" : "http://203.0.113.10/m";
		url += "/banner/AppBannerList.do";
		isReceivedError = false;
		
		probeBanner(url, webview, new Runnable() {
			public void run() {
				isReceivedError = true;
			}
		});
		
		// Adds the customer code, the view/click marker "V", the banner position id and the OS
		// type as query parameters.
		url += "?cust_code=" + cust_code;
		url += "&";
		url += "view_click_chk=" + "V";
		url += "&";
		url += "banr_position_id=" + strVIEW_ID;
		url += "&";
		url += "os_type=" + strOS_TYPE;
		
		CLOG.info("PaySearchView Banner URL : " + url);
		
		webview.loadUrl(url);
	}
	
	/**
	 * Keeps its own row list in m_item; getCount, getItem and getView are overridden to read it,
	 * so the list given to the superclass is not used for these.
	 */
	class PaidListAdapter extends ArrayAdapter<SB_Data.PayHistoryDao>{
		
		private Context m_context = null;
		private ArrayList<SB_Data.PayHistoryDao> m_item = null;
		
		public PaidListAdapter(Context context, ArrayList<SB_Data.PayHistoryDao> item)
		{
			super(context, 0, item);
			m_context = context;
			
			if(item != null)
			{
				m_item = item;
			}
			else
			{
				m_item = new ArrayList<SB_Data.PayHistoryDao>();
			}
		}
		
		/**
		 * A null page adds nothing and triggers no refresh.
		 */
		public void addList(ArrayList<SB_Data.PayHistoryDao> item)
		{
			if(m_item == null)
			{
				m_item = new ArrayList<SB_Data.PayHistoryDao>();
			}
			if(item != null)
			{
				m_item.addAll(item);
				this.notifyDataSetChanged();
			}
		}
		
		public void setList(ArrayList<SB_Data.PayHistoryDao> item)
		{
			if(item != null && !item.isEmpty()){
				m_item = item;
				this.notifyDataSetChanged();
			}
		}
		
		public void clearAll()
		{
			if(m_item == null)
			{
				m_item = new ArrayList<SB_Data.PayHistoryDao>();
			}
			m_item.clear();
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount()
		{
			if(m_item != null){
				return m_item.size();
			}else{
				return 0;
			}
		}
		
		@Override
		public SB_Data.PayHistoryDao getItem(int position)
		{
			// Returns null for a negative, empty or out-of-range position instead of throwing;
			// such a lookup is only logged.
			if(m_item.isEmpty() ==false && position > -1)
			{
				try {
					
					return m_item.get(position);
				} catch (IndexOutOfBoundsException e) {
					
					CLOG.error(e);
				}
			}
			return null;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{			
			CLOG.debug(">> getView()");
			
			// Each call inflates a new row; a null field keeps the layout's default text for that
			// TextView.
			View itemView = null;
			LayoutInflater inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.list_item_sb_s5200_paid_list, null);
			
			SB_Util.setGlobalFont(getContext(), (ViewGroup) itemView);
			
			SB_Data.PayHistoryDao item = m_item.get(position);
			
			if(item != null)
			{
				TextView tv_company = (TextView) itemView.findViewById(R.id.SB_S5200_TV_COMPANY);
				if(item.svc_name != null)
				{
					tv_company.setText(item.svc_name);
				}
				TextView tv_price = (TextView) itemView.findViewById(R.id.SB_S5200_TV_PRICE);
				if(item.amount != null)
				{
					tv_price.setText(SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(item.amount));
				}
				TextView tv_date = (TextView) itemView.findViewById(R.id.SB_S5200_TV_PAIDINFO_DATE);
				if(item.time != null)
				{
					tv_date.setText(SB_Util.invertPayDateFormat(item.time, false));
				}
				TextView tv_payCompany = (TextView) itemView.findViewById(R.id.SB_S5200_TV_PAIDINFO_COMPANY);
				if(item.pg_name != null)
				{
					tv_payCompany.setText(item.pg_name);
				}
				
				ImageView new_bg = (ImageView) itemView.findViewById(R.id.SB_S5200_IB_NEW_BG);
				
				// A check_yn of "N" shows the new-item marker; any other value, including null,
				// hides it.
				if("N".equals(item.check_yn))
				{
					new_bg.setVisibility(View.VISIBLE);	
				}
				else
				{
					new_bg.setVisibility(View.GONE);
				}
			}
			
			return itemView;
		}
		
	}
	
	private class SB_WebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The banner stays hidden until loading reaches 100 and is only shown then if no error
            // was recorded.
            if(newProgress < 100){
                view.setVisibility(View.GONE);
            }else{
                if(isReceivedError){
                    view.setVisibility(View.GONE);
                }else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class SB_WebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if(isReceivedError){
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            isReceivedError = true;

            CLOG.error("errorCode : " + errorCode);
            CLOG.error("description : " + description);
            CLOG.error("failingUrl : " + failingUrl);
            view.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CLOG.debug("URL : " + url);

            // Returning false lets the WebView load the URL itself; this happens after an error or
            // when the URL is null or at most 10 characters after trimming.
            if(isReceivedError || url == null || url.trim().length() <= 10){
                return false;
            }

            // Banner list pages reload inside the WebView; any other link goes to
            // queryAboutConnect and opens outside, and returning true stops the WebView from
            // loading it.
            if(url.startsWith("http://203.0.113.10/m/banner/AppBannerList.do")
                    || url.startsWith("https://m.billing.example/m/banner/AppBannerList.do")){
                view.loadUrl(url);
            }else {
                queryAboutConnect(url, m_Context);
            }

            return true;
        }
    }
}
