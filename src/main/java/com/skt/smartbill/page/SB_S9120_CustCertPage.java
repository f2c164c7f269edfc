/*
 * Screen shown once re-certification is done. It sets up a title bar and a bottom menu, and its
 * single common button opens SB_S0300_ChangeServicePage with IS_CUST_CERT set, then closes itself.
 * onLoadWindow inflates the layout and runs initialize, installEvent and setBottomMenu in that
 * order, with any exception only logged. The popup and protocol callbacks only log.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

/**
 * 프로그램명 : 재인증 완료 부분
 */
public class SB_S9120_CustCertPage extends Page 
									  implements View.OnClickListener, OnProtocolListener, 
									  			SB_TitleBarLayout.OnEventListener,
									  			BasePopupLayout.OnPopupListener {
	   
	SB_ProtocolDao.ResponseDao responseDao = null;
	SB_TitleBarLayout titleBarLayout = null;

    SB_LoadingPopup loadingPopup = null;
    
	/*****************************************************
	 * setTitleBarLayout : 타이틀
	 *****************************************************/
	private void setTitleBarLayout() {
			CLOG.debug(">> setTitleBarLayout()");
	
			titleBarLayout.setLeftSoftKey(0);
	        titleBarLayout.setTitleText(getString(R.string.sb_s9000_skt_recertification));
	        titleBarLayout.setBarImageVisibility(View.VISIBLE);
	        
	        /* 타이틀 */
	        FrameLayout mRootlayoutOfTitleBar = (FrameLayout)findViewById(R.id.SB_S1300_FL_TOP);
	        mRootlayoutOfTitleBar.addView(titleBarLayout);
	}
	   
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");

		/* CookieSyncManager 초기화 */
        CookieSyncManager.createInstance( this );

        /** 타이틀 바 객체 생성 */
        titleBarLayout = new SB_TitleBarLayout(this, 0, this);
        
        /** 타이틀바 세팅 */
        setTitleBarLayout();	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		
		Button btnMonthlyIssue = (Button)findViewById(R.id.SB_S1300_IB_COMMON_BUTTON);
		btnMonthlyIssue.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.SB_S1300_IB_COMMON_BUTTON: {
			Intent intent = new Intent(this, SB_S0300_ChangeServicePage.class);
	    	// The next page receives IS_CUST_CERT as true, and the finish call right after removes
	    	// this page from the back stack, so Back from there does not return here.
	    	intent.putExtra("IS_CUST_CERT", true);
	    	startActivity(intent);
			finish();
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onEventFromPopup(String message, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
	}

    /* Call back 호출 */
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao dao) {
		CLOG.debug(">> onEventFromProtocol()");
	}

	@Override
	public void onEventFromTitleView(int event) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", event);
    	
		switch ( event ) {
		
		// Event 0 from the title bar closes the page; other events are ignored.
		case 0 :
			finish();
			break;
			
		default :
			break;
		}
	}

	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		setContentView(R.layout.page_sb_s9120_custcert);
		SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));
		try {	
			initialize();
			installEvent();
			setBottomMenu(this);
		} catch(Exception e) {
			CLOG.error(e);
		}
	}

}
