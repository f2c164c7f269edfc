/*
 * Shows a help menu with three entries that open the usage guide, the terms page and the FAQ page;
 * each click also sends a statistics request through SB_NetworkManager. onLoadWindow inflates the
 * layout, and initialize gets the network manager and builds the title bar before installEvent
 * attaches the click handlers, so statsService is set before any click. Both the back key and
 * title bar event 0 return to the main page with the same intent flags and finish this screen.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.skt.smartbill.R;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

public class SB_S9900_HelpPage extends Page implements View.OnClickListener, SB_TitleBarLayout.OnEventListener {

	private Context m_Context = null;

	/**
	 * Set in initialize; onClick uses it for every statistics request.
	 */
	private SB_NetworkManager statsService = null;
	
	/**
	 * 타이틀 레이아웃 생성
	 */
	private void setTitleBarLayout() {

		CLOG.debug(">> setTitleBarLayout()");

		SB_TitleBarLayout titleBarlayout;

		titleBarlayout = new SB_TitleBarLayout(this, 1, this);
		titleBarlayout.setLeftSoftKey(0);
		titleBarlayout.setTitleText(getString(R.string.sb_s9600_title_help));
		
		FrameLayout topLayout = (FrameLayout) findViewById(R.id.SB_S9600_FL_TOP);
		topLayout.addView(titleBarlayout);
	}

	@Override
	public void initialize() {

		CLOG.debug(">> initialize()");

		statsService = SB_NetworkManager.getInstance(this);
		
		setTitleBarLayout();
	}

	@Override
	public void installEvent() {

		CLOG.debug(">> installEvent()");

		/** 이용안내 */
		findViewById(R.id.SB_S9600_RL_INFO).setOnClickListener(this);
		findViewById(R.id.SB_S9600_RL_CLAUSE).setOnClickListener(this);
		findViewById(R.id.SB_S9600_RL_FAQ).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {

		// Back returns to the main page instead of the previous screen, then closes this one.
		Intent localIntent = new Intent(this, SB_S0000_MainPage.class);

		// FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
		localIntent.setFlags(603979776);

		startActivity(localIntent);

		finish();
	}
    
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.SB_S9600_RL_CLAUSE:

				show(SB_S1400_ClausePage.class, null);
				// Each entry sends its own single-element code array to requestGetStats right
				// after opening its page.
				statsService.new requestGetStats().execute(new String[]{"23"});
			break;

			/** 이용안내 */
			case R.id.SB_S9600_RL_INFO:

				Bundle bundle = new Bundle();

				// SB_S9800_CommonPage is told which path and title to show through the URL and
				// TITLE bundle keys.
				bundle.putString("URL", "/appFaq/getHelp.do?");
				bundle.putString("TITLE", "이용안내");
				show(SB_S9800_CommonPage.class, bundle);
				statsService.new requestGetStats().execute(new String[]{"22"});
			break;

			case R.id.SB_S9600_RL_FAQ:

				show(SB_S9600_FaqPage.class, null);
				statsService.new requestGetStats().execute(new String[]{"24"});
			break;
		}
	}

	@Override
	public void onEventFromTitleView(int event) {

		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", event);

		switch (event) {
			case 0:
				
				Intent localIntent = new Intent(this, SB_S0000_MainPage.class);

				// Same navigation as onBackPressed.
				localIntent.setFlags(603979776);

				startActivity(localIntent);

				finish();
				
				break;
		}
	}

	@Override
	protected void onLoadWindow() {

		CLOG.debug(">> onLoadWindow()");
		setContentView(R.layout.page_sb_s9900_help);

		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));

		// initialize must run before installEvent so that statsService and the title bar exist
		// before any handler; errors are only logged.
		try {
			m_Context = this;
			initialize();
			installEvent();
			setBottomMenu(this);
		}
		catch (Exception e) {
			CLOG.error(e);
		}
	}
}
