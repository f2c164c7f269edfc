/*
 * Sets up a page that shows the device's phone number and offers two buttons, each opening another
 * page with CERT_TYPE "I" and closing this one. A stored customer code decides whether one extra
 * section is visible. onLoadWindow sets the layout first, then calls initialize and then
 * installEvent, because both look up views by id. Messages sent to the page can open the main page
 * or show an exception's message in a popup. Back needs two presses within 2.5 seconds to close
 * the page.
 */
package com.skt.smartbill.page;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

/**
 * 본인인증 기존가입자 진입 화면<BR>
 */
public class SB_S0600_ExistUserPage extends Page implements View.OnClickListener, OnProtocolListener {
	public static final String	BUNDLE_KEY_OF_OLD_MDN		 	= "BUNDLE_KEY_OF_OLD_MDN_CODE::String";
	public static final String	BUNDLE_KEY_OF_OLD_CUST_CODE		= "BUNDLE_KEY_OF_OLD_CUST_CODE::String";
	
	private SB_NetworkManager 	protocolManager 				= null;
	
	/**
	 * Time in milliseconds of the back press that last showed the exit toast; read only together
	 * with m_bExitApp.
	 */
	private long 		m_lCurTime 								= 0L;
	/**
	 * Set by the first back press; it is never cleared, so after that the saved time alone decides
	 * whether a press closes the page.
	 */
	private boolean 	m_bExitApp 								= false;
	
	/**
	 * initialize
	 *
	 * @throws Exception
	 */
	@Override public void initialize() {
		CLOG.debug(">> initialize()");
		protocolManager = SB_NetworkManager.getInstance(this);
		
		// MDN 표시
		String strMdn = SmartbillLinkSBPP_UtillConnector.getMDN(this);
		((TextView)findViewById(R.id.SB_S0600_TV_MOBILE_NUM)).setText(SB_Util.changeMdnString(strMdn));
		addLoadingLayout();
			// If no value is stored, the default "S" applies, so the section is shown unless some
			// other code has been saved.
			String strCustCommCode = SB_SharedPrefManager.getInstance(this).getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
			if ("S".equals(strCustCommCode)) {
				((LinearLayout)findViewById(R.id.SB_S0600_LL_NEW3)).setVisibility(View.VISIBLE);
			} else {
				((LinearLayout)findViewById(R.id.SB_S0600_LL_NEW3)).setVisibility(View.GONE);
			}
	}
	
	/**
	 * install event
	 *
	 * @throws Exception
	 */
	@Override public void installEvent() {
		CLOG.debug(">> installEvent()");
		((Button)findViewById(R.id.SB_S0600_IB_AGREE)			).setOnClickListener(this);
		((Button)findViewById(R.id.SB_S0600_IB_CERTIFY)			).setOnClickListener(this);
	}
	
	/**
	 * handling message
	 *
	 * @param message
	 */
	@Override protected void handlingMessage(Message message) {
		// Message 0 replaces this page with the main page, and message 1 carries an Exception in
		// obj that is shown in a popup. The superclass handler still runs for every message,
		// including unknown ones.
		switch(message.what) {
		case 0:
			show(SB_S0000_MainPage.class, null);
			finish();
			break;
		
		case 1:
			if(message.obj != null && message.obj instanceof Exception) {
				Exception e = (Exception)message.obj;
				handleExceptionFromProtocol(e);
			}
			break;
			
		default:
			break;
		}
		super.handlingMessage(message);
	}
	
	/**
	 * on click
	 *
	 * @param v
	 */
	@Override public void onClick(View v) {
		CLOG.debug(">> onClick()");
		CLOG.debug("++ v : [%s]", v);
		int nResId = v.getId();
		switch (nResId) {
			case R.id.SB_S0600_IB_AGREE:		// 약관동의
				{
					Bundle bundle = new Bundle();
					// Both buttons send the same "I" value. Calling finish afterwards removes this
					// page, so back on the next page does not return here.
					bundle.putString("CERT_TYPE", "I");
					
					show(SB_S0300_ChangeServicePage.class, bundle);
					finish();
				}
				break;
			case R.id.SB_S0600_IB_CERTIFY:		// 본인인증
				{
					Bundle bundle = new Bundle();
					bundle.putString("CERT_TYPE", "I");
					
					show(SB_S1300_NameCheckPage.class, bundle);
					finish();
				}
				break;
		}
		
	}
	
	/**
	 * OnBackPressed
	 *
	 */
	@Override public void onBackPressed() {
		CLOG.debug(">> onBackPressed()");
		if (m_bExitApp) {
			// Worked example: a toast at t=10000 ms opens a window up to 12500. A press at 12000
			// closes the page, while a press at 13000 shows the toast again and opens a new window
			// ending at 15500.
			long lAddTime = m_lCurTime + 2500L;
			if (System.currentTimeMillis() <= lAddTime) {
				finish();
			} else {
				m_bExitApp = true;
				m_lCurTime = System.currentTimeMillis();
				createToast(getString(R.string.sb_app_exit));
			}
		} else {
			m_bExitApp = true;
			m_lCurTime = System.currentTimeMillis();
			createToast(getString(R.string.sb_app_exit));
		}
	}
	
	/**
	 * on event from protocol
	 *
	 * @param dao
	 */
	@Override public void onEventFromProtocol(SB_ProtocolDao.ResponseDao dao) {
		// The response is only logged, and no page state changes.
		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", dao);
		
	}
	
	@Override protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		setContentView(R.layout.page_sb_s0600_exist_userinfo);
		View parent = findViewById(android.R.id.content);
		SB_Util.setGlobalFont(this, (ViewGroup)parent);
		// An exception from either step is logged and not rethrown, so the page can stay open
		// without its text or click listeners set.
		try {
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	
	private void handleExceptionFromProtocol(Exception e) {
		CLOG.debug(">> handleExceptionFromProtocol()");
		SB_ButtonPopup sbPopup = new SB_ButtonPopup(SB_S0600_ExistUserPage.this, null, 0);
		sbPopup.setTitle(getString(R.string.sb_will_title));
		sbPopup.setContentText(e.getMessage());
		sbPopup.setButtonText(getString(R.string.sb_common_confirm));
		sbPopup.show();
	}
}
