/*
 * Shows an information screen with a title bar and one button that opens the terms page.
 * onLoadWindow sets the layout and font, stores the page as m_Context, then builds the title bar
 * and attaches the click listener. On click, connectivity is checked first: online it navigates,
 * offline it shows a network-error popup instead.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

public class SB_S9500_InfoPage extends Page implements View.OnClickListener , SB_TitleBarLayout.OnEventListener{

	/**
	 * Assigned in onLoadWindow before installEvent attaches the listener, so it is set whenever
	 * onClick runs.
	 */
	private Context m_Context;

	// ****************************************************************************************************		
	// Common & Override Function
	// ****************************************************************************************************

	/**
	 * Title Bar Layout을 설정한다.
	 */
	private void setTitleBarLayout()
	{
		CLOG.debug(">> setTitleBarLayout()");

		FrameLayout	fl	= (FrameLayout)findViewById(R.id.SB_S9500_FL_TOP);
		SB_TitleBarLayout layout = new SB_TitleBarLayout(this, 1, this);
		layout.setLeftSoftKey(0);
		layout.setTitleText(getString(R.string.sb_s9500_title_info));
		
		fl.addView(layout);
		
		fl		= null;
		layout	= null;
	}	
	
	
	@Override
	public void initialize() {
		
		CLOG.debug(">> initialize()");
			
		setTitleBarLayout();
	}

	@Override
	public void installEvent() {
		
		CLOG.debug(">> installEvent()");
		
		findViewById(R.id.SB_S9500_IB_CLAUSE).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {

		boolean network = NetworkUtils.isNetworkEnabled(m_Context);
		if (network) {
			// No extras are passed to the terms page.
			show(SB_S1400_ClausePage.class, null);
		}else{
			// No listener is given, so this page takes no action when the popup closes and stays
			// open.
			new SB_ButtonPopup(m_Context, null, 0).showNetworkError();
		}
		
	}
	
	@Override
	public void onEventFromTitleView(int nEvent) 
	{
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", nEvent);
		
		switch(nEvent) {
			// Event 0 closes the page; other event codes are ignored.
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
		
		setContentView(R.layout.page_sb_s9500_info);
		
		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));
		
		try {
			
			m_Context = this;
			
			initialize();
			installEvent();
		
		} catch (Exception e) {

			// Errors during setup are only logged; unlike a missing notice id on the detail page,
			// the page is not finished here.
			CLOG.error(e);				
		}	
	}
}
