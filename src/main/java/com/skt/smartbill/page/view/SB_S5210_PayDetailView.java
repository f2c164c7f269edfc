/*
 * Shows the details of one payment history record as a navigation screen. The constructor stores
 * the record, then initialize inflates the layout, builds the title bar and fills key/value rows
 * by pairing a string array with the record's fields by position, and installEvent hooks up the
 * confirm button. Web-address and phone rows open external activities, and on non-Wi-Fi
 * connections a confirmation popup, guarded by a flag in SB_DataManager, can come before a web
 * launch. Banners rotate through MSG_BANNER messages on the inherited main handler, and a WebView
 * banner variant hides itself using a static error flag.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data.BannerDao;
import com.skt.smartbill.data.dao.SB_Data.PayHistoryDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;

public class SB_S5210_PayDetailView extends BaseNavigationView implements View.OnClickListener,SB_TitleBarLayout.OnEventListener
{
	/**
	 * Static, so it is shared by every instance. onReceivedError and the probe callback set it,
	 * and setWebViewBanner resets it. Both web clients read it to decide whether to hide the
	 * WebView.
	 */
	private static boolean isReceivedError = false;
	private final int MSG_BANNER = 0;
	private FrameLayout 			m_rootlayoutOfTitleBar = null;
	private SB_TitleBarLayout 		titleBarLayout = null;
	private Context					m_Context = null;
	private SB_DataManager				bannerDataManager = null; 
	private PayHistoryDao 			payHistory = null;
	private RelativeLayout 			m_RL_Banner = null;
	private ImageView 				m_IV_Banner = null;
	private ArrayList<BannerDao> 	m_listBanner = null;
	/**
	 * Built up piece by piece in setWebViewBanner and overwritten at the start of each call.
	 */
	private String 					url = null;		// Url
	/**
	 * Sent as banr_position_id and os_type in the WebView banner query string.
	 */
	private String strVIEW_ID = "3";			// Banner Position
	private String strOS_TYPE = "A";   			// OS Type
	 

	
	public SB_S5210_PayDetailView(Context context,Page parent,SB_NavigationController navigationStack, PayHistoryDao obj)
	{
		super(context, parent, navigationStack);
		CLOG.debug(">> SB_S5210_PayDetailView()");
		
		// Must be assigned before initialize(), because setPayDetail reads its fields. A null
		// record throws inside setPayDetail, and the catch below only logs it, which leaves the
		// screen partly built.
		payHistory = obj;
		
		try
		{
			initialize();
			installEvent();
			SB_Util.setGlobalFont(context, this);
		}
		catch (Exception e) 
		{
			CLOG.error(e);
		}
	}
	
	// Url Link
		private void linkUrl(final Uri uri)
		{
			// On Wi-Fi the URI opens at once. Otherwise the shared LTE popup flag decides whether
			// the user is asked first.
			if(SmartbillLinkSBPP_UtillConnector.isWifiEnabled(m_Context))	// WI-FI 연결여부 판단
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				m_Context.startActivity(intent);				
			}
			else
			{
				SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, new BasePopupLayout.OnPopupListener() 
				{
					@Override
					public void onEventFromPopup(String strEvent, int nResultType)
					{
						if (strEvent.equalsIgnoreCase("POPUP_BUTTON_1")) 
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							m_Context.startActivity(intent);
						}
					}
				}, 0);
				
				popup.setTitle(m_Context.getString(R.string.sb_popup_title43));
				popup.setContentText(m_Context.getString(R.string.sb_popup_text43));
				popup.setButtonText(m_Context.getString(R.string.sb_common_confirm), m_Context.getString(R.string.sb_common_cancel));
				
				// The flag is set before show, so while it stays true this helper,
				// queryAboutConnect and the banner click all skip the popup and launch directly.
				if(!SB_DataManager.getInstance(getContext()).getLtePopup())
				{
					// If the parent activity is finishing, nothing launches and the flag stays
					// unset, so the next call tries the popup again.
					if(m_parent.isFinishing()==false )
					{
						SB_DataManager.getInstance(getContext()).setLtePopup(true);
						popup.show(); 
					}
					else
					{
						CLOG.debug(">> getClass():[%s]",getClass().toString());						
					}
				}
				else
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					m_Context.startActivity(intent);
				}
			}
		}	
		
		private void moveToBannerLink(final BannerDao banrararray)
		{
			try
			{
				
				// A null banner or a null link_url does nothing.
				if(banrararray == null)
				{
					return;
				}
				
				if(banrararray.link_url != null) 
				{
					Uri uri = Uri.parse(banrararray.link_url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// The click event is sent only after startActivity returns. If it throws, for
					// example ActivityNotFoundException, the catch logs it and no click is
					// reported.
					m_Context.startActivity(intent);
					
					SB_NetworkManager.getInstance(m_Context).sendBannerClickEvent(new OnProtocolListener()
					{
						@Override
						public void onEventFromProtocol(ResponseDao result) {
							CLOG.debug(">> onEventFromProtocol : Banner Click");
						}
					}, banrararray.banr_id);
				}
			}
			catch (Exception e) 
			{
				CLOG.error(e);
			}
		}
		
		/**
		 * Does the same as linkUrl but takes a string URL and does not check whether the parent is
		 * finishing. The WebView client uses it for links outside the banner list page.
		 */
		private void queryAboutConnect(final String url,Context context)
		{
			// wi-fi 유무 체크는 여기서

			if(SmartbillLinkSBPP_UtillConnector.isWifiEnabled(context))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				m_Context.startActivity(intent);
			}
			else
			{
				// 데이타 네트워크일 경우 팝업 노출
				SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, new BasePopupLayout.OnPopupListener() 
				{
					@Override
					public void onEventFromPopup(String strEvent, int nResultType)
					{
						if (strEvent.equalsIgnoreCase("POPUP_BUTTON_1")) 
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							m_Context.startActivity(intent);
						}
					}
				}, 0);
				
				popup.setTitle(m_Context.getString(R.string.sb_popup_title43));
				popup.setContentText(m_Context.getString(R.string.sb_popup_text43));
				popup.setButtonText(m_Context.getString(R.string.sb_common_confirm), m_Context.getString(R.string.sb_common_cancel));
				
				// 1회 수행시 플래그값 최신화
				if(!SB_DataManager.getInstance(getContext()).getLtePopup()) 
				{
					SB_DataManager.getInstance(getContext()).setLtePopup(true);
					popup.show();
				}
				else 
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					m_Context.startActivity(intent);
				}
			}
		}

		private void setBannerData()
		{
			new Thread(new Runnable()
			{
				public void run() 
				{
					if(m_listBanner != null) 
					{
						for(int i=0;i<m_listBanner.size();i++) 
						{
							BannerDao banArray = m_listBanner.get(i);
							if(banArray.banr_img == null)
								bannerDataManager.decodeBannerImages(i);
						}
					}
					
					final Message msg = m_oMainHandler.obtainMessage();	
					msg.what = MSG_BANNER;
					
					if(!SmartbillLinkSBPP_UtillConnector.isAvailableInternet() || m_listBanner == null || m_listBanner.isEmpty()) 
						msg.arg1 = -1;
					else
						msg.arg1 = 0;
		
					m_oMainHandler.sendMessage(msg);
					
					m_parent.dismissLoading();
				}
			}).start();
		}
		
	/**
	 * @desc 일자,금액,수납사,서비스명,카테고리명,CP URL,CP 연락처
	 * @return void
	 */
	private void setPayDetail()
	{
		// Entries pair by index with payDetailValue. Index 0 (date) and index 1 (amount) fill
		// fixed views, and from index 2 on each entry inflates a row. Index 5 is treated as a web
		// link and index 6 as a phone link, so the array order must match the value order.
		String[] payDetailList = getResources().getStringArray(R.array.micro_pay_detail);
		
		// The time is converted by invertPayDateFormat and the amount is formatted as a price
		// before display. The other fields are shown as they are.
		String[] payDetailValue = {
				SB_Util.invertPayDateFormat(payHistory.time, true), 
				SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(payHistory.amount), 
				payHistory.pg_name,
				payHistory.svc_name,
				payHistory.cat_name,
				payHistory.cp_url,
				payHistory.cp_tel,
				payHistory.pay_type};
		
		LinearLayout ll_content_1 	= (LinearLayout)findViewById(R.id.SB_S5210_LL_CONTENT1);
		RelativeLayout ll_layout 	= (RelativeLayout)findViewById(R.id.SB_S5210_TV_ITEM);
		TextView title				= (TextView)findViewById(R.id.SB_S5210_TV_ITEM_KEY);
		TextView info				= (TextView)findViewById(R.id.SB_S5210_TV_ITEM_VALUE);
		title.setText(payDetailList[0]);
		
		// A null value leaves the layout's default text in place.
		if(payDetailValue[0] != null)
			info.setText(payDetailValue[0]);
		
		TextView titleforone				= (TextView)findViewById(R.id.SB_S5210_TV_ITEM_KEY_2);
		TextView infoforone				= (TextView)findViewById(R.id.SB_S5210_TV_ITEM_VALUE_2);
		titleforone.setText(payDetailList[1]);
		
		if(payDetailValue[1] != null) 
		{
			infoforone.setText(payDetailValue[1]);
			infoforone.setTextColor(getResources().getColorStateList(R.color.cc03100_n));
		}
		
		LinearLayout ll_contens_middle 	= (LinearLayout)findViewById(R.id.SB_S5210_LL_CONTENS_MIDDLE);
		// Cleared first so that running this again does not add duplicate rows.
		ll_contens_middle.removeAllViews();
		
		// 3번째 인덱스부터 시작
		for(int i = 2; i < payDetailList.length; i++) 
		{
			// Uses the inherited context field, which initialize has also copied into m_Context.
			LayoutInflater mLiInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = mLiInflater.inflate(R.layout.list_item_sb_s5210_pay_detail_list, null);

			TextView lavletitem;
			TextView valletitem;
			ImageView ivlinkitem;

			lavletitem 			= (TextView)v.findViewById(R.id.SB_S5210_TV_ITEM_KEY_3);
			valletitem 			= (TextView)v.findViewById(R.id.SB_S5210_TV_ITEM_VALUE_3);
			ivlinkitem 			= (ImageView)v.findViewById(R.id.SB_S5210_IV_ITEM_VALUE_IMAGE);
			
			// Hidden by default. Only the link rows at index 5 and 6 make it visible.
			ivlinkitem.setVisibility(View.GONE);
			
			CLOG.debug("setPayDetail() i=" + i + " / " +  payDetailValue[i]);
			
			lavletitem.setText(payDetailList[i]);
			if(payDetailValue[i] != null)
			{
				valletitem.setText(payDetailValue[i]);
			}

			//CP URL인 경우 링크
			if(i == 5)
			{
				ivlinkitem.setVisibility(View.VISIBLE);
				ivlinkitem.setBackgroundResource(R.drawable.bt02300_n);
				valletitem.setTextSize(getResources().getDimensionPixelSize(R.dimen.y_12)) ;
				
				// A null value still gets an empty underlined text, but no click listener is
				// attached below.
				final SpannableString content = new SpannableString(payDetailValue[i] != null ? payDetailValue[i] : "");
				content.setSpan(new UnderlineSpan(),0 , content.length(), 0);
				valletitem.setText(content);
				
				if(payDetailValue[i] != null)
				{
					final Uri uri = Uri.parse("http://" + payDetailValue[i]);
					
					View.OnClickListener listener = new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							linkUrl(uri);
						}
					};
					
					valletitem.setOnClickListener(listener);
					ivlinkitem.setOnClickListener(listener);
				}
			}
			//타이틀에 전화번호인 경우 링크
			else if(i == 6)
			{
				ivlinkitem.setVisibility(View.VISIBLE);
				ivlinkitem.setBackgroundResource(R.drawable.bt02400_n);
				
				final SpannableString content = new SpannableString(payDetailValue[i] != null ? payDetailValue[i] : "");
				content.setSpan(new UnderlineSpan(),0 , content.length(), 0);
				valletitem.setText(content);
				
				if(payDetailValue[i] != null)
				{
					// A phone value such as "0212345678" becomes "tel:0212345678" and is opened
					// with ACTION_VIEW directly, with no Wi-Fi popup.
					final Uri uri = Uri.parse("tel:"+payDetailValue[i]);
					
					View.OnClickListener listener = new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							m_Context.startActivity(intent);
						}
					};
					
					valletitem.setOnClickListener(listener);
					ivlinkitem.setOnClickListener(listener);
				}
			}
			else
			{
				// Rows without a link icon get right padding of the R.dimen.x_14 size in pixels.
				final int _26px				= m_Context.getResources().getDimensionPixelSize(R.dimen.x_14);
				valletitem.setPadding(0, 0, _26px, 0);
			}
        	ll_contens_middle.addView(v);
		}

	}

	/**
	 * @desc TitleBarLayout 세팅
	 * @return void
	 */
	private void setTitleBarLayout()
	{
		CLOG.debug(">> setTitleBarLayout()");
		
		titleBarLayout.setTitleText(m_Context.getString(R.string.sb_s5100_title_coin));
		
		// The title text is set before the bar is added to the frame from the inflated layout.
		m_rootlayoutOfTitleBar.addView(titleBarLayout);

		titleBarLayout.setLeftSoftKey(0);
		
		CLOG.debug("<< setTitleBarLayout()");
	}
	
	@Override
	protected void handlingMessage(Message msg)
	{
		switch(msg.what)
		{
			case MSG_BANNER:
			{
				// arg1 is the banner index to show, and a negative value hides the banner area. An
				// index past the end wraps to 0, so with 3 banners the sequence runs 0, 1, 2, then
				// 3 wraps back to 0.
				int index = msg.arg1;
				
				if(index < 0) 
				{
					m_RL_Banner.setVisibility(View.GONE);
					return;
				}
				
				// 설정된 인덱스값이 배너 사이즈를 초과할 경우 0으로 인덱스 설정
				if(index > m_listBanner.size() -1)
					index = 0;
				
				// The area becomes visible even when the view is not shown. In that case no image
				// is set and no next message is posted, so the rotation stops.
				m_RL_Banner.setVisibility(View.VISIBLE);
				
				// 현재 화면에 보이는 상태에서만 배너 노출
				if(isShown()) 
				{	
					m_IV_Banner.setImageBitmap(m_listBanner.get(index).banr_img);
					// The index is stored as the tag so onClick can find which banner was tapped.
					m_IV_Banner.setTag(index);
					
					CLOG.debug("++ CHANGE Banner Image [%d]", index);
					CLOG.debug("++ Banner ID [%s]", m_listBanner.get(index).banr_id);
					CLOG.debug("++ Banner Link Url [%s]", m_listBanner.get(index).link_url);
					CLOG.debug("++ Banner File Url [%s]", m_listBanner.get(index).banr_file_url);
					
					// 시간차를 두고 다음 인덱스 값 전송
					Message msg2 = m_oMainHandler.obtainMessage();	
					msg2.what = MSG_BANNER;
					// The next index is posted 3000 ms later only when there are two or more
					// banners, so a single banner is drawn once and not refreshed.
					msg2.arg1 = index + 1;
					
					if(m_listBanner.size() > 1)
						m_oMainHandler.sendMessageDelayed(msg2, 3000L);
				}
				
				break;
			}
		}
	}
	
	@Override
	public void initialize()
	{
		CLOG.debug(">> initialize()");
		
		// Copied before setTitleBarLayout and setPayDetail run, because both use m_Context.
		m_Context = context;
		bannerDataManager = SB_DataManager.getInstance(getContext());
		
		// Clears earlier children so a repeated initialize does not stack layouts.
		removeAllViews();
		
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.view_sb_s5210_pay_detail, this, true);
				
		m_rootlayoutOfTitleBar = (FrameLayout)findViewById(R.id.SB_S5210_FL_TOP);
		// This view is passed as the listener, so title bar events arrive in onEventFromTitleView.
		titleBarLayout = new SB_TitleBarLayout(m_Context, 1, this);
		setTitleBarLayout();	
		
		// 일자,금액,수납사,서비스명,카테고리명,CP URL,CP 연락처
		setPayDetail();	
		//Banner
		m_RL_Banner = (RelativeLayout) findViewById(R.id.SB_RL_BANNER_LAYOUT);
		// Banner data is read from the data manager here. The rotation and the banner click both
		// index into this list.
		m_listBanner = (ArrayList<BannerDao>) bannerDataManager.getListBanner();
		((TextView)findViewById(R.id.SB_S5210_TV_RESULT_MSG)).setVisibility(View.GONE);
		((Button)findViewById(R.id.SB_S5210_BT_CONFIRM)).setVisibility(View.VISIBLE);
	}

	@Override
	public void installEvent() 
	{
		CLOG.debug(">> installEvent()");
		((Button)findViewById(R.id.SB_S5210_BT_CONFIRM)).setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.SB_S5210_BT_CONFIRM:
				// When popView returns true, the back press is forwarded to the parent activity.
				if(m_naviController.popView())
					m_parent.onBackPressed();
				break;
			case R.id.SB_IV_BANNER_LAYOUT:	// Banner click event
				
				if(v.getTag() == null)
					return;
				
				// The tag is set only by handlingMessage, so with no tag yet the method returns
				// early before this cast.
				final int index = (Integer)v.getTag();
				
				if(m_listBanner == null)
					return;
				
				final BannerDao bannerDao = m_listBanner.get(index);
				
				// Uses the same popup flag as linkUrl. If any of these paths has already shown the
				// popup, this one goes straight to the link.
				if(SmartbillLinkSBPP_UtillConnector.isWifiEnabled(m_Context))	// WI-FI 연결여부 판단
				{
					moveToBannerLink(bannerDao);
				}
				else
				{
					SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, new BasePopupLayout.OnPopupListener() 
					{
						@Override
						public void onEventFromPopup(String strEvent, int nResultType)
						{
							if (bannerDao == null) return;
							if (strEvent.equalsIgnoreCase("POPUP_BUTTON_1")) 
							{
								moveToBannerLink(bannerDao);
							}
						}
					}, 0);
					
					popup.setTitle(getContext().getString(R.string.sb_popup_title43));
					popup.setContentText(getContext().getString(R.string.sb_popup_text43));
					popup.setButtonText(getContext().getString(R.string.sb_common_confirm), getContext().getString(R.string.sb_common_cancel));
					
					if(!SB_DataManager.getInstance(getContext()).getLtePopup()) 
					{
						SB_DataManager.getInstance(getContext()).setLtePopup(true);
						popup.show();
					}
					else
					{
						if(bannerDao != null) moveToBannerLink(bannerDao);
					}
				}
				break;
		}
	}

	@Override
	public void onEventFromTitleView(int nEventType) 
	{
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", nEventType);
		
		switch(nEventType)
		{
			// Event 0 shows the parent's bottom frame again before popping this view. Event 11
			// pushes the payment management screen.
			case 0: 
				((FrameLayout)m_parent.findViewById(R.id.SB_S0000_FL_BOTTOM)).setVisibility(View.VISIBLE);
				if(m_naviController.popView()) m_parent.onBackPressed();
				break;
			case 11: 
				m_naviController.pushTabView(new SB_S5100_PayManageView(getContext(), m_parent, m_naviController));
				break;
		}
	}
	
	@Override
	public void onShowWindow()
	{
		// Only delegates to the base class.
		super.onShowWindow();
	}



	protected void setWebViewBanner(WebView webView, String custCode, String mdnNo)
	{
		// JavaScript is enabled, zoom and scroll bars are turned off, and the cache is cleared and
		// disabled, so each load fetches the page again.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setFocusableInTouchMode(false);
		webView.getSettings().setSupportZoom(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new SB_WebChromeClient());
		webView.setWebViewClient(new SB_WebViewClient());

		// The base address depends on ServerConfig.isRealServer_V4.
		url = ServerConfig.isRealServer_V4()? "https://m.billing.example/m":"http://203.0.113.10/m";
		url += "/banner/AppBannerList.do";
		// Reset before the probe so an earlier failure does not hide the new load. The runnable
		// passed to probeBanner sets the flag, so the WebView is hidden if the probe calls it.
		isReceivedError = false;
		// open Connection to Banner Server
		probeBanner(url, webView, new Runnable() {
			public void run() {
				isReceivedError = true;
			}
		});

		// WebView Banner Display
		url += "?cust_code=" + custCode + "&";
		// The query is appended after the probe, so the probe gets the bare path. For custCode
		// "C1" and mdnNo "0101" the load URL ends in
		// "AppBannerList.do?cust_code=C1&mdn=0101&view_click_chk=V&banr_position_id=3&os_type=A".
		url += "mdn=" + mdnNo + "&";
		url += "view_click_chk=" + "V" + "&";
		url += "banr_position_id=" + strVIEW_ID + "&";
		url += "os_type=" + strOS_TYPE;
		CLOG.info("PayDetailView Banner URL : " + url);
		webView.loadUrl(url);
	}


	/**
	 * Keeps the WebView hidden while progress is below 100. At 100 it becomes visible unless the
	 * shared error flag is set.
	 */
	private class SB_WebChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);

			if (newProgress < 100) {
				view.setVisibility(View.GONE);
			} else {
				if(isReceivedError) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);

				}
			}
		}
	}

	private class SB_WebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);

			// Hides the page again on finish if an error arrived during the load.
			if (isReceivedError) view.setVisibility(View.GONE); // receive Error
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Setting the flag keeps the progress callback from showing the view again when it
			// reaches 100.
			isReceivedError = true;

			CLOG.error("errorCode : " + errorCode);
			CLOG.error("description : " + description);
			CLOG.error("failingUrl : " + failingUrl);

			view.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			boolean ret = true;

			CLOG.debug("URL : " + url);

			// After an error, for a null URL, or for one of 10 or fewer characters after trimming,
			// false is returned so the WebView handles the load itself. Banner list URLs reload in
			// this WebView. Any other URL is sent to queryAboutConnect and true cancels loading it
			// in place.
			if (!isReceivedError && url != null && url.trim().length() > 10)	// 정상적으로 접속 되었으면
			{
				if(url.startsWith("http://203.0.113.10/m/banner/AppBannerList.do") || url.startsWith("https://m.billing.example/m/banner/AppBannerList.do")) 
				{
					view.loadUrl(url);	// 전체 페이지 내용을 바로 보여줌
				} 
				else 
				{
						
					queryAboutConnect(url, m_Context);
				}
			}
			else
				ret = false;

			return ret;
		}
	}	

}
