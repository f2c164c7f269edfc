/*
 * Hosts a stack of navigation views inside one content frame, picks the first view from the tab
 * index in the launching intent, and passes back-key presses, activity results and show-window
 * events to those views. onLoadWindow sets the layout, then runs initialize, installEvent and
 * setBottomMenu in that order. initialize creates the navigation controller that every later
 * method reads, so it must run first. The bottom area switches between the tab buttons and an
 * edit-mode delete/cancel pair, and those two buttons act on the top view only when it is a
 * mailbox list view.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.CategoryCodeEnum;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.view.BaseNavigationView;
import com.skt.smartbill.page.view.SB_S3110_BillComView;
import com.skt.smartbill.page.view.SB_S3210_BillDayView;
import com.skt.smartbill.page.view.SB_S3300_CategoryBillerListView;
import com.skt.smartbill.page.view.SB_S5200_PaySearchView;
import com.skt.smartbill.page.view.SB_S5210_PayDetailView;
import com.skt.smartbill.page.view.SB_S7110_RateMonthView;
import com.skt.smartbill.page.view.SB_S8400_MailBoxListView;
import com.skt.smartbill.page.view.SB_S8400_MailBoxView;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

/**
 * <p>
 * Title: 통합메뉴(GNB) 화면
 * </p>
 */
public class SB_S0001_GNBPage extends Page implements View.OnClickListener {
	/**
	 * Tab codes read by setTabMenu and onKeyDown; TAB_MAIN closes this page instead of pushing a
	 * view, and the two bill sub-tabs, rate and pay fall to the default back-key branch.
	 */
	public static final int TAB_MAIN = 1000;
	public static final int TAB_BILL = 1100;
	public static final int TAB_BILL_SUB_S3300 = 1101;
	public static final int TAB_BILL_SUB_S3210 = 1102;
	public static final int TAB_MAILBOX = 1200;
	public static final int TAB_RATE = 1300;
	public static final int TAB_PAY = 1400;

	/* Navigation Key */
	public static final String BUNDLE_KEY_TAB_INDEX = "BUNDLE_KEY_TAB_INDEX : int";
	/**
	 * The whole string, including the type suffix, is the literal intent extra key, so senders
	 * must use these constants exactly.
	 */
	public static final String BUNDLE_KEY_INDEX_OF_CATEGORY = "BUNDLE_KEY_INDEX_OF_CATEGORY : int";
	/* 전역변수 선언 */
	private int m_nIndexOfCategory = -1;
	/**
	 * Stays -1 until setTabMenu runs with an index other than TAB_MAIN; -1 takes the default
	 * branch in onKeyDown.
	 */
	private int m_nIndexOfGlobalNavigation = -1;
	/* 네비게이션 컨트롤러 */
	private SB_NavigationController m_oGnbOfNaviController = null;
	
	private SB_Data.MemberDao memberDao = null;
	private SB_SharedPrefManager utility = null;
	/**
	 * Time of the last accepted click, used by onClick to ignore taps closer than 500 ms apart.
	 */
	public long m_ButtonClickTime=0;

	/**
	 * 편집 삭제 메뉴 hide
	 */
	public void hideDeleteView() {
		CLOG.debug(">> hideDeleteView()");

		// The delete-mode bar and the tab bar are shown one at a time; showDeleteView does the
		// reverse of these two steps.
		LinearLayout llDelete = (LinearLayout) findViewById(R.id.SB_S000_LL_BOTTOM_BILL_LIST_DELETE_MODE);
		llDelete.setVisibility(android.view.View.GONE);

		LinearLayout llBtn = (LinearLayout) findViewById(R.id.SB_S000_LL_BOTTOM_GNB);
		llBtn.setVisibility(android.view.View.VISIBLE);
	}

	/* 페이지 초기화 */
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		/* 네비게이션 컨트롤러 생성 */
		FrameLayout flLayout = (FrameLayout) findViewById(R.id.SB_S0000_FL_CONTENTS);
		// Must exist before setTabMenu below, which clears and pushes onto this controller.
		m_oGnbOfNaviController = new SB_NavigationController(this, flLayout);

		/* 전달받은 값을 확인해서 알맞은 화면 생성 */
		Intent intent = getIntent();
		// A missing tab extra opens the bill tab; the category extra is only read by the
		// TAB_BILL_SUB_S3300 case in setTabMenu.
		int nIndex = intent.getIntExtra(BUNDLE_KEY_TAB_INDEX, TAB_BILL);
		m_nIndexOfCategory = intent.getIntExtra(BUNDLE_KEY_INDEX_OF_CATEGORY, CategoryCodeEnum.INTERNET.getCode());
		/* 탭 설정 */
		setTabMenu(nIndex);
		
		// Assigned after the first view has already been built and pushed by setTabMenu.
		memberDao = SB_DataManager.getInstance(this).getMemberDao();
		utility = SB_SharedPrefManager.getInstance(this);
	}

	/* 이벤트 설정 */
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		/* 편집 모드의 삭제 버튼 */
		ImageView ivDeleteButton = (ImageView) findViewById(R.id.SB_S000_LL_BOTTOM_BILL_LIST_DELETE_MODE_IV_SOFT_KEY_ICON_DELETE);
		// Both edit-mode buttons share this page as listener, and onClick tells them apart by view
		// id.
		ivDeleteButton.setOnClickListener(this);
		/* 편집 모드의 취소 버튼 */
		ImageView ivCancelButton = (ImageView) findViewById(R.id.SB_S000_LL_BOTTOM_BILL_LIST_DELETE_MODE_IV_SOFT_KEY_ICON_CANCEL);
		ivCancelButton.setOnClickListener(this);
	}

	/* 다른 Activity 에서 리턴 받을 때 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CLOG.debug(">> onActivityResult()");
		CLOG.debug("++ requestCode : [%s]", requestCode);
		CLOG.debug("++ resultCode : [%s]", resultCode);
		CLOG.debug("++ data : [%s]", data);

		/* OnActivityResult 콜백 호출 */
		for (int i = 0; i < m_oGnbOfNaviController.getStackSize(); i++) {
			BaseNavigationView baseVew = (BaseNavigationView) m_oGnbOfNaviController.getView(i);
			baseVew.onActivityForResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick()");

		// Example: a click at 1000 ms is accepted, one at 1300 ms is dropped (300 is not over
		// 500), and one at 1600 ms is accepted; dropped clicks do not move the timestamp.
		if(System.currentTimeMillis()-m_ButtonClickTime > 500){
			m_ButtonClickTime = System.currentTimeMillis();
			switch (v.getId()) {
				// Delete only notifies a top mailbox list view and leaves the delete-mode bar
				// showing.
				case R.id.SB_S000_LL_BOTTOM_BILL_LIST_DELETE_MODE_IV_SOFT_KEY_ICON_DELETE:{
					//현재 최상단의 뷰를 가져옴
					View currentView = m_oGnbOfNaviController.getView(m_oGnbOfNaviController.getStackSize() -1 );
					//현재 뷰의 타입이 우편함목록보기 일때만 처리함
					if(currentView instanceof SB_S8400_MailBoxListView){
						//삭제처리
						((SB_S8400_MailBoxListView) currentView).onClickDeleteCallBack();
					}
					break;
				}
				// Cancel hides the delete-mode bar whatever the top view is, then notifies a top
				// mailbox list view.
				case R.id.SB_S000_LL_BOTTOM_BILL_LIST_DELETE_MODE_IV_SOFT_KEY_ICON_CANCEL:{
					//삭제모드 감추기
					hideDeleteView();
					
					//현재 최상단의 뷰를 가져옴
					View currentView = m_oGnbOfNaviController.getView(m_oGnbOfNaviController.getStackSize() -1 );
					//현재 뷰의 타입이 우편함목록보기 일때만 처리함
					if(currentView instanceof SB_S8400_MailBoxListView){
						//취소버튼 처리
						((SB_S8400_MailBoxListView) currentView).onClickCancelCallBack();
					}
					break;
				}
			}
		}
	}

	/* 소멸자 */
	@Override
	protected void onDestroy() {
		CLOG.debug(">> onDestroy()");
		/* 배너 이미지를 제거한다. */
		SB_DataManager.getInstance(this).freeBannerImages();
		System.gc();
		super.onDestroy();
	}

	/* SoftKey 처리 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CLOG.debug(">> onKeyDown()");

		// The back key is always consumed here, returning true; every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean bFinish = false;
			switch (m_nIndexOfGlobalNavigation) {
			case TAB_MAIN:
			case TAB_BILL:
			case TAB_MAILBOX:
				// While the delete-mode bar is shown, back only leaves edit mode and keeps the
				// current view.
				LinearLayout LLDel = (LinearLayout)findViewById(R.id.SB_S000_LL_BOTTOM_BILL_LIST_DELETE_MODE);
				CLOG.debug("++ LLDel.isShown"+LLDel.isShown());
				if(LLDel.isShown()){
					//삭제모드 감추기
					hideDeleteView();
					//현재 최상단의 뷰를 가져옴
					View currentView = m_oGnbOfNaviController.getView(m_oGnbOfNaviController.getStackSize() -1 );
					//현재 뷰의 타입이 우편함목록보기 일때만 처리함
					if(currentView instanceof SB_S8400_MailBoxListView){
						//취소버튼 처리
						((SB_S8400_MailBoxListView) currentView).onClickCancelCallBack();
					}
					return true;
				}
							
				/* 스택에 화면이 하나만 남았으면 종료한다. */
				if (m_oGnbOfNaviController.getStackSize() > 1) {
					bFinish = false;
					View currentView =  m_oGnbOfNaviController.getView(0);
					CLOG.debug("++ className: [%s]", currentView.getClass().getName());
					// This compares the exact class name, so unlike instanceof a subclass of the
					// mailbox view would not match.
					if(currentView.getClass().getName().equals("com.skt.smartbill.page.view.SB_S8400_MailBoxView")){
						ImageView imageNew = (ImageView)currentView.findViewById(R.id.SB_S7200_ICON_NEWBG_MINI);
						TextView TV_title = (TextView)currentView.findViewById(R.id.SB_S7210_TV_LIST_ITEM_LETTER_TITLE);
						String title=TV_title.getText().toString();
						
						CLOG.debug("++ imageNew : [%s]", imageNew);
						CLOG.debug("++ title : [%s]", title);
						
						// The badge is refreshed only when the badge view exists and the title
						// equals this fixed string.
						if(imageNew!=null && title.equals("\uc9c0\ubc29\uc790\uce58\ub2e8\uccb4 \uc18c\uc2dd\uc9c0")){
							// Counts letter rows whose check_yn is not 'Y'; e.g. a count of 3
							// shows the badge, and 0 hides it.
							String cond = "cntnt_type = '"+CntntTypeCodeEnum.LETTER.getCode()+"' AND check_yn != 'Y'";
							int letterCount = SB_DBManager.getInstance(this).selectCntntTableCount(cond);
							CLOG.debug(">> LetterCount:"+letterCount);
							if(letterCount>0){
								imageNew.setVisibility(View.VISIBLE);
							}else{
								imageNew.setVisibility(View.GONE);
							}
						}
					}
				} else {
					bFinish = true;
				}
				break;
			// Covers the rate, pay and bill sub-tabs, plus the initial -1.
			default:{
				if(((LinearLayout)findViewById(R.id.SB_S000_LL_BOTTOM_BILL_LIST_DELETE_MODE)).isShown()){
					//삭제모드 감추기
					hideDeleteView();
					//현재 최상단의 뷰를 가져옴
					View currentView = m_oGnbOfNaviController.getView(m_oGnbOfNaviController.getStackSize() -1 );
					//현재 뷰의 타입이 우편함목록보기 일때만 처리함
					if(currentView instanceof SB_S8400_MailBoxListView){
						//취소버튼 처리
						((SB_S8400_MailBoxListView) currentView).onClickCancelCallBack();
					}
					return true;
				}
				
				View currentView = m_oGnbOfNaviController.getView(m_oGnbOfNaviController.getStackSize() -1 );
				// When the top view is the pay detail view, the bottom frame is made visible again
				// before that view is popped.
				if(currentView instanceof SB_S5210_PayDetailView)
				{
					FrameLayout cl = (FrameLayout)findViewById(R.id.SB_S0000_FL_BOTTOM);
					cl.setVisibility(View.VISIBLE);
					
				}

				/* 스택에 화면이 하나만 남았으면 종료한다. */
				if (m_oGnbOfNaviController.getStackSize() > 1) {
					bFinish = false;									
				} else {
					bFinish = true;	
					
				}
			}
				
			}
			/* 종료를 위한 스펙을 모두 제거했다면.. */
			if (bFinish) {
				CLOG.debug("++ FINISH!!");
				// Reached only when one or no views remain in the stack.
				finish();
			} else {
				/* 이전 화면으로 돌아간다. */
				m_oGnbOfNaviController.popView();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/* 페이지 생성 */
	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		/* 레이아웃 설정 */
		setContentView(R.layout.page_sb_s0001_gnb);
		/* 초기화 */
		try {
			// An exception in any of the three setup steps is logged, and the steps after it are
			// skipped.
			initialize();
			/* 이벤트 설정 */
			installEvent();
			/* 하단 메뉴 설정 */
			setBottomMenu(this);
		} catch (Exception ex) {			
			CLOG.error(ex); 
		}
	}

	/* 화면 복귀 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/* 화면에 출력 */
	@Override
	protected void onShowWindow() {
		// Each stacked view gets onShowWindow in stack order, bottom first.
		CLOG.debug(">> onShowWindow()");

		/* onShowWindow() 콜백 호출 */
		for (int i = 0; i < m_oGnbOfNaviController.getStackSize(); i++) {
			BaseNavigationView baseVew = (BaseNavigationView)m_oGnbOfNaviController.getView(i);
			baseVew.onShowWindow();
		}
	}

	/**
	 * 탭 메뉴 설정
	 * 
	 * @param nIndex
	 *            : [in] 현재 선택된 탭 인덱스
	 */
	public void setTabMenu(int nIndex) {
		CLOG.debug(">> setTabMenu()");
		CLOG.debug("++ nIndex : [%d]", nIndex);

		// Returns before the stack or m_nIndexOfGlobalNavigation change.
		if (nIndex == TAB_MAIN) {
			finish();
			return;
		}

		/* 편집 모드 설정 */
		hideDeleteView();

		/* 스택이 존재하면 지운다. */
		if (m_oGnbOfNaviController.getStackSize() > 0) {
			// Clearing first makes the pushed tab view the only view, so back from it closes the
			// page.
			m_oGnbOfNaviController.clear();
		}

		/* 선택한 메뉴에 따라 새로 생성한다. */
		switch (nIndex) {
		case TAB_BILL: {
			SB_S3110_BillComView v = new SB_S3110_BillComView(this, this, m_oGnbOfNaviController);
			m_oGnbOfNaviController.pushTabView(v);
		}
			break;
		case TAB_BILL_SUB_S3210: {
			SB_S3210_BillDayView v = new SB_S3210_BillDayView(this, this, m_oGnbOfNaviController);
			m_oGnbOfNaviController.pushTabView(v);
		}
			break;
		case TAB_BILL_SUB_S3300: {
			Bundle bundle = new Bundle();
			// The category code is passed as decimal text, e.g. code 5 becomes "5".
			bundle.putString("BUNDLE_KEY_OF_CATEGORY_CODE", new StringBuilder().append(m_nIndexOfCategory).toString());
			SB_S3300_CategoryBillerListView v = new SB_S3300_CategoryBillerListView(this, this, m_oGnbOfNaviController, bundle);
			m_oGnbOfNaviController.pushTabView(v);
		}
			break;
		case TAB_MAILBOX: {
			m_oGnbOfNaviController.pushTabView(new SB_S8400_MailBoxView(this, this, m_oGnbOfNaviController));
		}
			break;
		case TAB_RATE: {
			m_oGnbOfNaviController.pushTabView(new SB_S7110_RateMonthView(this, this, m_oGnbOfNaviController));
		}
			break;
		case TAB_PAY: {
			m_oGnbOfNaviController.pushTabView(new SB_S5200_PaySearchView(this, this, m_oGnbOfNaviController));
		}
			break;
		}

		// Stored last; onKeyDown uses it to choose its back-key branch.
		m_nIndexOfGlobalNavigation = nIndex;
	}

	/**
	 * 편집 삭제 메뉴 show
	 */
	public void showDeleteView() {
		CLOG.debug(">> showDeleteView()");

		// Opposite of hideDeleteView: shows the delete-mode bar and hides the tab buttons.
		LinearLayout llDelete = (LinearLayout) findViewById(R.id.SB_S000_LL_BOTTOM_BILL_LIST_DELETE_MODE);
		llDelete.setVisibility(android.view.View.VISIBLE);

		LinearLayout llBtn = (LinearLayout) findViewById(R.id.SB_S000_LL_BOTTOM_GNB);
		llBtn.setVisibility(android.view.View.GONE);
	}
}
