package com.skt.smartbill.page;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

/**
 *	[화면명 : 버전정보 페이지]
 *	주메뉴 > 전체메뉴 > 환경설정  > 버전정보 
 */
public class SB_S9300_VersionPage extends Page implements View.OnClickListener, SB_TitleBarLayout.OnEventListener
{
	@Override
	public void initialize() 
	{
		CLOG.debug(">> initialize()");
		
		setTitleBarLayout();
		setVersionInfo();
	}
	
	@Override
	public void installEvent() 
	{
		CLOG.debug(">> installEvent()");
		
		findViewById(R.id.SB_S9300_BT_OLDVERSION).setOnClickListener(this);
	}

	@Override
	protected void onLoadWindow() 
	{
		CLOG.debug(">> onLoadWindow()");

		setContentView(R.layout.page_sb_s9300_version);
		// If initialize throws, installEvent is skipped and the error is only logged. The page
		// stays open without a click handler.
		try 
		{
			// initialze part
			initialize();
			installEvent();	
		} 
		catch (Exception e) 
		{
			CLOG.error(e);
		}
	}
	
	
	@Override
	protected void onDestroy()
	{
		CLOG.debug(">> onDestroy()");
			
		super.onDestroy();
	}
	
	
	@Override
	protected void onResume()
	{
		CLOG.debug(">> onResume()");
		
		// This runs on every resume, so the labels and the button show the values stored at that
		// moment, not the ones from first load.
		setVersionInfo();
			
		super.onResume();
	}
	
	@Override
	public void onClick(View view) 
	{
		CLOG.debug(">> onEventFromTitleView()");
		
		int nViewId = view.getId();
		
		switch (nViewId) 
		{
			// 최신버전 사용 가능 안내 - 닫기버튼
			case R.id.SB_S9300_BT_OLDVERSION:
				
				// 메인 화면으로 이동하도록 Intent 설정
      			Intent intent = new Intent(SB_S9300_VersionPage.this, SB_S0000_MainPage.class);
      			// CLEAR_TOP with SINGLE_TOP returns to an existing main page and closes the pages
      			// above it, instead of stacking a new copy. kill_app_version is set only from this
      			// button.
      			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      			intent.putExtra("kill_app_version", true);// 최신버전사용가능안내 flag 설정
      			startActivity(intent);
      			finish();
				
				break;
				default:
				break;
		}
	}
	
	
	@Override
	public void onEventFromTitleView(int nEvent) 
	{
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", nEvent);
		
		// 백키 이벤트 처리 
		switch (nEvent) 
		{
    		// 백키 
    		case 0: finish();
    		    break;
    		    
    		default:
    		    break;
		}
	}
	
	
	/**
	 * 타이틀바 설정 
	 */
	private void setTitleBarLayout()
	{
		CLOG.debug(">> setTitleBarLayout()");

		FrameLayout oTopLayout = (FrameLayout)findViewById(R.id.SB_S9300_FL_TOP);
		SB_TitleBarLayout oTitleBarLayout = new SB_TitleBarLayout(this, 1, this);
		oTitleBarLayout.setLeftSoftKey(0);
		oTitleBarLayout.setTitleText(getString(R.string.sb_s9300_title_version));
		oTopLayout.addView(oTitleBarLayout);
	}
	
	/**
	 * 버전 정보 설정
	 */
	private void setVersionInfo() 
	{
		CLOG.debug(">> setVersionInfo()");
		
		// 현재 버전 정보 표시
		String strCurrentVersion = SB_DataManager.getInstance(this).getAppVersionName();
		TextView oCurrentLabel = (TextView)findViewById(R.id.SB_S9300_TV_CURRENT_VERSION);
		oCurrentLabel.setText("v " + strCurrentVersion);
		
		// 최신 버전 정보가 저장되어 있지 않으면 현재 버전으로 표시
		String strLatelyVersion = SB_DataManager.getInstance(this).getLatelyVersionName();
		// With no stored latest version, the current one stands in. Both labels then match, and
		// the comparison below is made against the same value.
		if (strLatelyVersion == null)
		{
			strLatelyVersion = strCurrentVersion;
		}
		String strLatelyVersionText = "v " + strLatelyVersion;

		TextView oLatelyLabel = (TextView)findViewById(R.id.SB_S9300_TV_LATELY_VERSION);
		oLatelyLabel.setText(strLatelyVersionText);
		
		// 업데이트 버튼 또는 최신 버전 표시 
		setUpdateBtn(strLatelyVersion);
	}
	
	/**
	 * 업데이트 버튼 또는 최신 버전 표시
	 * @param strLatelyVersion - 최신버전
	 */
	private void setUpdateBtn(String strLatelyVersion) 
	{
		// TRACE
		CLOG.debug(">> setUpdateBtn()");
		
		
		((FrameLayout)findViewById(R.id.SB_S9300_FL_LATELY)).setVisibility(View.GONE);
		// Both views are hidden first, so each call leaves exactly one of them visible. onResume
		// depends on this when it runs the check again.
		findViewById(R.id.SB_S9300_BT_OLDVERSION).setVisibility(View.GONE);
		
		// 현재 설치되어 있는 버전과 최신 버전 비교
		int nApplicationVersion = SB_Util.checkVersion(SB_DataManager.getInstance(this).getAppVersionName(), strLatelyVersion);
		
		// 비교 결과가 1005 또는 1006인 경우 버튼 표시
		if (nApplicationVersion == 1005 || nApplicationVersion == 1006)
		{
			findViewById(R.id.SB_S9300_BT_OLDVERSION).setVisibility(View.VISIBLE);
		}
		// 그 외의 경우 최신 버전 영역 표시 
		else
		{
			((FrameLayout)findViewById(R.id.SB_S9300_FL_LATELY)).setVisibility(View.VISIBLE);
		}
	}
}
