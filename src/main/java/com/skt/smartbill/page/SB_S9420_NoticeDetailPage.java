/*
 * Shows one notice's title, registration date and body. onLoadWindow reads the notice id and date
 * from the launching Intent and closes the page when the id is missing. initialize then builds the
 * title bar, shows a loading indicator and requests the notice by id, with this page as the
 * listener. onEventFromProtocol hides the indicator and either fills the views on the main handler
 * or shows an error popup whose dismissal closes the page.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.dao.INoticeeProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

public class SB_S9420_NoticeDetailPage extends Page implements OnProtocolListener, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

	public final static String BUNDLE_KEY_NOTI_ID = "BUNDLE_KEY_NOTI_ID : [String]";			// 공지사항 ID
	public final static String BUNDLE_KEY_ORG_NAME = "BUNDLE_KEY_ORG_NAME : [String]";		// 공지사항 구분
	public final static String BUNDLE_KEY_MOD_DT = "BUNDLE_KEY_MOD_DT : [String]";			// 공지사항 등록일
	
	// Protocol
	private SB_NetworkManager		protocolManager				= null;			// Protocol Manager
	
	private String					m_strNotiId	= null;
	private String					m_strOrgName	= null;
	private String					m_strModDt	= null;
	// ****************************************************************************************************		
	// Common & Override Function
	// ****************************************************************************************************
	
	/**
	 * 상세내역을 설정한다.
	 * @param strContents
	 */
	private void setNoticeContents(String strContents)
	{
		CLOG.debug(">> setNoticeContents()");

		// Reached only from the runnable posted to the main handler in onEventFromProtocol, so the
		// view is changed on the UI thread.
		TextView tv = (TextView)findViewById(R.id.SB_S9420_TV_CONTENTS);
		tv.setText(strContents);
		tv = null;
	}
	
	/**
	 * 제목과 등록일(yy/MM/dd 형식)을 설정한다.
	 * @param strContents
	 */
	private void setNoticeSubtitle(String strContents)
	{
		CLOG.debug(">> setNoticeSubtitle()");

		TextView tv = (TextView)findViewById(R.id.SB_S9420_TV_SUBTITLE);
		tv.setText(strContents);
		tv = null;
		
		// The date comes from the Intent extra, not from the response, so onLoadWindow must have
		// stored it before the response arrives.
		String subDate = m_strModDt;
		// Needs at least six characters, or substring throws; the first three two-character pairs
		// are joined with slashes, e.g. "abcdefgh" gives "ab/cd/ef" and the rest is dropped.
		subDate = subDate.substring(0,2)+"/"+subDate.substring(2,4)+"/"+subDate.substring(4,6);
		tv = (TextView)findViewById(R.id.SB_S9420_TV_SUBDATE);
		tv.setText(subDate);
		tv = null;
	}
	
	/**
	 * Title Bar Layout을 설정한다.
	 */
	private void setTitleBarLayout()
	{
		CLOG.debug(">> setTitleBarLayout()");

		FrameLayout	fl	= (FrameLayout)findViewById(R.id.SB_S9420_FL_TOP);
		// The title bar reports its key events back to onEventFromTitleView.
		SB_TitleBarLayout layout = new SB_TitleBarLayout(this, 1, this);
		layout.setLeftSoftKey(0);
		layout.setTitleText(getString(R.string.sb_s9410_title_notice));
		
		fl.addView(layout);
		
		fl		= null;
		layout	= null;

		CLOG.debug("<< setTitleBarLayout()");
	}
	
	@Override
	public void initialize() {
		
		CLOG.debug(">> initialize()");
			
		setTitleBarLayout();
		addLoadingLayout();		
		// The indicator stays visible until onEventFromProtocol calls dismissLoading, which it
		// does before handling either a null or a real response.
		showLoading();
		
		protocolManager = SB_NetworkManager.getInstance(this);
		
		INoticeeProtocolDao.GetNoticeInfo.RequestGetNoticeInfo		protocolDao =	new INoticeeProtocolDao.GetNoticeInfo.RequestGetNoticeInfo();
		// m_strNotiId is non-null here because onLoadWindow throws before calling initialize when
		// it is null; trim strips surrounding whitespace before the id is sent.
		protocolDao.noti_id = this.m_strNotiId.trim();
		
		// The result arrives later in onEventFromProtocol rather than being returned here.
		protocolManager.excuteRequest(protocolDao, this);
		
		protocolDao = null;
	}

	@Override
	public void installEvent() 
	{
		CLOG.debug(">> installEvent()");
	}
	
	@Override
	public void onEventFromPopup(String strTag, int nResult) {
		// The only popup this page opens is the error popup, so any result from it, whatever the
		// tag or button, closes the page.
		finish();
	}
	
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {

		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", response);
			
		dismissLoading();
				
		// A null response is treated as a failed request, and the message shown depends on whether
		// the device currently has a network connection.
		if (response == null)	{
			StringBuilder sb = new StringBuilder();		
			sb.append(getString(R.string.sb_will_title));
			SB_ButtonPopup popup = new SB_ButtonPopup(this, this, 0);
			popup.setTitle(sb.toString());
			
			if(NetworkUtils.isNetworkEnabled(this))
				sb = new StringBuilder(getString(R.string.sb_popup_text61));
			else
				sb = new StringBuilder(getString(R.string.sb_network_error));
			
			popup.setContentText(sb.toString());
			sb.setLength(0);
			sb = null;
			popup.setButtonText(getString(R.string.sb_common_confirm));
			// Not cancelable, so the only way out is the button, which reaches onEventFromPopup
			// and closes the page.
			popup.setCancelable(false);
			popup.show();
			popup = null;
				
		} else {
			
			// Responses of any other type are ignored and the text views stay empty.
			if (response instanceof INoticeeProtocolDao.GetNoticeInfo.ResponseGetNoticeInfo) {
				
				// Copied into a final local so the anonymous Runnable can capture it.
				final SB_ProtocolDao.ResponseDao response1 = response;  
				
				m_oMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 화면에 데이터 Setting
						setNoticeSubtitle(((INoticeeProtocolDao.GetNoticeInfo.ResponseGetNoticeInfo)response1).title);
						setNoticeContents(((INoticeeProtocolDao.GetNoticeInfo.ResponseGetNoticeInfo)response1).body);
					}
				});
			} 
		}

	}	
	
	@Override
	public void onEventFromTitleView(int nEvent) 
	{
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", nEvent);
		
		switch(nEvent) {
			// Event 0 closes the page; every other event code is ignored.
			case 0:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onLoadWindow() {
		
		CLOG.debug(">> onLoadWindow()");
		
		setContentView(R.layout.page_sb_s9420_notice_detail);
		
		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));	
		
		
		try {
			// Intent 
			Intent intent = getIntent();
	
			m_strNotiId = intent.getStringExtra(BUNDLE_KEY_NOTI_ID);
			m_strOrgName = intent.getStringExtra(BUNDLE_KEY_ORG_NAME);
			m_strModDt = intent.getStringExtra(BUNDLE_KEY_MOD_DT);
					
			// The throw jumps to the catch below, which logs and finishes, so no request is sent
			// without an id.
			if(m_strNotiId == null)
				throw new Exception("##### 잘못된 공지사항 #####");
			
			initialize();
			installEvent();
			// Reached only when initialize and installEvent return without throwing.
			setBottomMenu(this);

			} catch (Exception e) {
				CLOG.error(e);	
				finish();
		}
		
	}
}
