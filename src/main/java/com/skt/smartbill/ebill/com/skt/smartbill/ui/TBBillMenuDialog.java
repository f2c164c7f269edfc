/*
 * Full-screen menu dialog shown over a TBWebTemplate activity. It pairs a column of left tabs with
 * a scrolling list of bill menu rows, using one of three menu sets picked from the company class
 * letter and the bill's service type. Each setup method fills MenuData rows for MenuListAdapter
 * and tags every tab with the adapter position of its first row. Tab clicks scroll the list to
 * that row, and user scrolling moves the tab highlight back through selectLeftTabMenu; both paths
 * share mCurrTabIndex. A row click dismisses the dialog and, after a short delay, loads a URL in
 * the activity, opens a web page or starts a native screen.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.common.TBMenuLink;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dialog is the single View.OnClickListener for the tab views, the dim background, the close
 * button and every list row, and onClick dispatches on the view id.
 */
public class TBBillMenuDialog extends Dialog implements View.OnClickListener{

	private static final String TAG = TBBillMenuDialog.class.getSimpleName();
	
	/**
	 * Host activity cast from the constructor's context; every menu action, string lookup and URL
	 * build goes through it.
	 */
	private TBWebTemplate mActivity;
	/**
	 * Read once in the constructor. "T" selects the SKT layout and menu sets; any other value,
	 * null included, selects the SKB ones.
	 */
	private String mCompanyClassLetter;
	/**
	 * Bill whose invoice date supplies the month title and whose service type picks the SKT wired
	 * or wireless menu. It is also passed to every bill URL built by TBMenuLink.
	 */
	private EbillListData billListData;
	/**
	 * Tab views in top-to-bottom order. Each tag holds an Integer adapter position, and the scroll
	 * listener assumes these positions rise with the list index.
	 */
	private List<View> mLeftTabMenuList;
	/**
	 * Index into mLeftTabMenuList of the highlighted tab; it starts at 0 in each setup method and
	 * is changed afterwards only by selectLeftTabMenu.
	 */
	private int mCurrTabIndex;
	
	/**
	 * Found in onCreate, and it must be set before setMenuData, which attaches the footer, adapter
	 * and scroll listener to it.
	 */
	private ListView mMenuListView;
	private MenuListAdapter mMenuListAdapter;
	
	/**
	 * Row action kinds read in executeMenu: template rows go to the activity's loadUrl, web rows
	 * to goWeb, and native rows to executeNativeMenu with the row's Intent.
	 */
	private static final int MENU_TEMPLATE	= 0;
	private static final int MENU_WEB 		= 1;
	private static final int MENU_NATIVE	= 2;
	
	// 메뉴 실행 딜레이 : 다이얼로그를 닫고 해당 시간 후에 메뉴 실행
	private static final int MENU_EXECUTE_DELAY = 250;
	
	/*
	 * 생성자
	 */
	public TBBillMenuDialog(Context context, EbillListData billListData) {
		// The cast limits the dialog to a TBWebTemplate host; any other Context throws
		// ClassCastException here. The company letter is read now because onCreate picks the
		// layout from it.
		super(context, R.style.TBBillMenuDialog);
		mActivity = (TBWebTemplate) context;
		mCompanyClassLetter = mActivity.getCompanyClassLetter();
		this.billListData = billListData;
	}
	
	/*
	 * 메뉴 실행
	 */
	private void executeMenu(final MenuData menuData) {
		// Dismissing first and deferring the action by MENU_EXECUTE_DELAY lets the dialog close
		// before the activity loads a page or opens a screen. The Handler binds to the calling
		// thread's looper, which is the UI thread when reached from onClick.
		this.dismiss();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The row's type decides whether its URL or its Intent is used; an unknown type
				// falls to default and does nothing.
				switch (menuData.mMenuType) {
				case MENU_TEMPLATE:
					mActivity.loadUrl(menuData.mMenuLinkUrl);
					break;
					
				case MENU_WEB:
					mActivity.goWeb(menuData.mMenuLinkUrl);
					break;
					
				case MENU_NATIVE:
					executeNativeMenu(menuData.mMenuIntent);
					break;
					
				default:
					break;
				}
			}
		}, MENU_EXECUTE_DELAY);
	}
	
	/*
	 * 네이티브 메뉴 실행
	 */
	private void executeNativeMenu(Intent intent) {
		// An absent extra reads as 0, which takes the plain start path; only value 1, set on the
		// family bill rows, triggers the database check.
		int billType = intent.getIntExtra("extra_bill_type", 0);
		if (billType == 1) {
			// Counts the family bills stored for this company letter in the app database; the
			// query runs inside the delayed Runnable on the handler's thread.
			int familyBillCount = ((EbillApp) mActivity.getApplication()).getDBInstance().getFamilyBillCount(mCompanyClassLetter);
			if (familyBillCount > 0) {
				mActivity.startTBActivity(intent);
			} else {
				// With no family bills the screen is not opened. An OK/Cancel alert is shown
				// instead, and only a button code of -1 from its listener calls requestFamAbleChk
				// on the activity.
				TBAlertPopupDialog.showOkCancelDialog(mActivity,
						mActivity.getString(R.string.tb_main_alert_have_no_family_bill),
						new TBAlertPopupDialog.OnClickListener() {
							
							@Override
							public void onClick(int which) {
								if (which == -1) {
									mActivity.requestFamAbleChk();
								}
							}
						});
			}
		} else {
			mActivity.startTBActivity(intent);
		}
	}
	
	/*
	 * 결제 URL 반환
	 * set된 파라미터를 URL로 조합해서 리턴한다. (ACT_CD는 TRG_LIST)
	 */
	private String getPayUrl() {
		
		// Collects the payment page parameters: service management number and CI from the
		// activity, the device MDN, OS type, app version and company letter. They are then passed
		// with the payment path to TBMenuLink.makeHttpMenuURL. This runs while the SKT menus are
		// built, so the values are fixed when the dialog is created, not when the row is tapped.
		Map<String, String> param = new HashMap<String, String>();		
		String mdn = TelephoneUtils.getMdn(mActivity); // 실제 MDN 정보
		param.put("MY_SVC_MGMT_NUM", mActivity.loadSvcMgmtNum());
		param.put("MY_CNNT_INFO", mActivity.loadCI());    	
		param.put("ACT_CD", "TRG_LIST");    	
		param.put("MY_SVC_NUM", mdn);
		param.put("OS_TYPE", "A");
		param.put("APP_VER", TBUtil.loadVersionName(mActivity));
		param.put("MY_CO_CL_CD", mCompanyClassLetter);
		
		String url = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb/payment/PaymentCtrl.jsp", param);
		
		return url;
	}
	
	/*
	 * 좌측 메뉴 선택
	 * 선택한 탭 메뉴만 선택 상태로 바꾼다.
	 */
	private void selectLeftTabMenu(View leftTabMenu, boolean isNeedToScroll) {
		// Clicking an already highlighted tab does nothing, not even a scroll. Otherwise tabs are
		// matched by view id, so only the tab with the clicked id is selected, every other is
		// cleared, and mCurrTabIndex records its list index.
		if (!leftTabMenu.isSelected()) {
			// 선택된 View id 저장
			int targetTabId = leftTabMenu.getId();
			// 리스트 셀렉션 변경
			for (int i = 0; i < mLeftTabMenuList.size(); i++) {
				View tabMenu = mLeftTabMenuList.get(i);
				if (tabMenu.getId() == targetTabId) {
					tabMenu.setSelected(true);
					// 현재 선택된 탭 인덱스 저장
					mCurrTabIndex = i;
				} else {
					tabMenu.setSelected(false);
				}
			}
			// 왼쪽 탭 클릭으로 호출된 경우 스크롤
			if (isNeedToScroll) {
				// Puts the tab's first row at the very top of the list; the tag must be an Integer
				// set by the menu setup or unboxing throws. The scroll listener skips this jump
				// because the scroll state is normally idle. Passing false, as the scroll listener
				// does, leaves the list where the user put it.
				mMenuListView.setSelectionFromTop((Integer) leftTabMenu.getTag(), 0);
			}
		}
	}
	
	/*
	 * 메뉴 데이터 세팅
	 */
	private void setMenuData() {
		// 회사별 메뉴 정보를 다르게 세팅
		if ("T".equals(mCompanyClassLetter)) {
			// 무선/유선 처리를 위해 billListData 세팅 후에 호출해야 한다.
			if ("M".equals(billListData.getDblssvctype())) {
				// SKT bills with service type "M" get the wireless set and any other type gets the
				// wired set. Both look up the family, T-letter and payment tabs by id, so they
				// rely on the SKT layout that onCreate chooses under the same "T" test.
				setMenuDataForSKTWireless();
			} else {
				setMenuDataForSKTWired();
			}
		} else {
			// Every letter other than "T" gets the SKB set, which pairs with the SKB layout chosen
			// in onCreate.
			setMenuDataForSKB();
		}
		// 메뉴 스크롤 리스너
		mMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// Starts at 0, the value of SCROLL_STATE_IDLE, so onScroll calls that come before any
			// touch scroll, such as after setAdapter or setSelectionFromTop, return at once.
			int mCurrScrollState = 0;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				TBLog.d(TAG, "onScrollStateChanged, scrollState=" + scrollState);
				// Kept so onScroll can tell user-driven movement (touch scroll or fling) from
				// programmatic jumps.
				mCurrScrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				TBLog.d(TAG, "onScroll, firstVisibleItem=" + firstVisibleItem
						+ ", visibleItemCount=" + visibleItemCount);
				// 인덱스로 이동한 경우 수행하지 않는다.
				if (mCurrScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					return;
				}
				// 탭 변경 체크
				// 현재 탭 인덱스와 보여지는 첫번째 아이템 기반으로 왼쪽 탭을 변경한다. (역순일 경우도 체크한다.)
				int currTabPos = (Integer) mLeftTabMenuList.get(mCurrTabIndex).getTag();
				// The search starts at the highlighted tab and walks its neighbours, relying on
				// tab positions rising with the list index. moveTabIndex ends on the last tab
				// whose start position is not after firstVisibleItem.
				int moveTabIndex = mCurrTabIndex;
				// 아래로 스크롤한 경우
				if (firstVisibleItem > currTabPos) {
					// Example with the SKT wired tags 0, 8, 9, 10, 11, 12 and tab 0 highlighted.
					// firstVisibleItem 9 steps to index 1 (8, no match), then index 2 (9, equal),
					// and stops on tab 2. firstVisibleItem 5 steps to index 1, finds 5 < 8 and
					// steps back to 0. If the loop runs out, as when the footer is the first
					// visible item, the last tab is chosen.
					for (int i = mCurrTabIndex + 1; i < mLeftTabMenuList.size(); i++) {
						int tabPos = (Integer) mLeftTabMenuList.get(i).getTag();
						moveTabIndex++;
						// 역방향인 경우
						if (firstVisibleItem < tabPos) {
							moveTabIndex--;
							break;
						} else if (firstVisibleItem == tabPos) {
							break;
						}
					}
				// 위로 스크롤한 경우
				} else if (firstVisibleItem < currTabPos) {
					// Example with the same tags and tab 4 (position 11) highlighted:
					// firstVisibleItem 9 passes index 3 (10) and stops at index 2 (9). Tab 0 is
					// tagged 0 in every setup, so the walk stops at index 0 at the latest.
					for (int i = mCurrTabIndex - 1; i >= 0; i--) {
						int tabPos = (Integer) mLeftTabMenuList.get(i).getTag();
						moveTabIndex--;
						// 역방향인 경우
						if (firstVisibleItem >= tabPos) {
							break;
						}
					}
				}
				TBLog.d(TAG, "onSCroll, mCurrTabIndex=" + mCurrTabIndex
						+ ", nextTabIndex=" + moveTabIndex);
				// 탭 클릭으로 바뀐경우가 아니라면 스크롤된 상태에 맞게 탭을 선택해준다.
				if (mCurrTabIndex != moveTabIndex) {
					// No scroll here, so only the highlight moves, and the new tab becomes the
					// starting point for the next onScroll.
					selectLeftTabMenu(mLeftTabMenuList.get(moveTabIndex), false);
				}
			}
		});
	}
	
	/*
	 * 메뉴 데이터 세팅 (SKB)
	 */
	private void setMenuDataForSKB() {
		// Looks up the four SKB tab views by id; each must exist in the inflated layout or the
		// calls below throw NullPointerException.
		View recentBillTab = findViewById(R.id.rl_menu_recent_bill);
		View billListTab = findViewById(R.id.rl_menu_bill_list);
		View bletterTab = findViewById(R.id.rl_menu_bletter);
		View useGuide = findViewById(R.id.rl_menu_use_guide);
		
		// 최근 고지서 초기 선택상태
		recentBillTab.setSelected(true);
		// Matches the highlight just set on recentBillTab, which is the first entry added to
		// mLeftTabMenuList.
		mCurrTabIndex = 0;
		
		// 좌측 탭 처리
		mLeftTabMenuList = new ArrayList<View>();
		mLeftTabMenuList.add(recentBillTab);
		mLeftTabMenuList.add(billListTab);
		mLeftTabMenuList.add(bletterTab);
		mLeftTabMenuList.add(useGuide);
		
		for (View v : mLeftTabMenuList) {
			// Tab clicks go to onClick, which sends the letter and guide tabs through the block
			// check.
			v.setOnClickListener(TBBillMenuDialog.this);
		}
		
		// 메뉴 데이터 생성
		List<MenuData> menuDataList = new ArrayList<TBBillMenuDialog.MenuData>();
		
		// 최근 고지서 탭 처리
		String invdt = billListData.getDbInvdt();
		// The invoice date string needs at least six characters with digits at indexes 4 and 5.
		// The first four become the year text and the next two parse to the month, so "07" gives
		// 7. Shorter text throws StringIndexOutOfBoundsException, and non-digits throw
		// NumberFormatException.
		String year = invdt.substring(0, 4);
		int month = Integer.parseInt(invdt.substring(4, 6));
		
		MenuData menuData;
		
		// 이달의 고지서
		menuData = new MenuData();
		// Only the first row of the recent bill group sets this flag, which makes the adapter also
		// show the month title on it.
		menuData.mIsFirst2DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_format_this_month_bill, year, month);
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_bill_summary);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.PAYMENT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		// Each tab tag is the adapter position of that tab's first row; the eight recent bill rows
		// take positions 0 to 7. Adding or removing a row above a tab means updating every later
		// tag.
		recentBillTab.setTag(0);
		
		// 요금상세 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_bill_detail);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.SUMMARY, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 이용패턴 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_use_pattern);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.DETAIL, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 약정/할부 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_agreement_installment);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.EQPALLOT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// B TV Contents 
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_btv_contents);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.TVCT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// B납부정보조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_payment_info);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.PAYINFO, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 포인트 상세 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_point_detail);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.POINT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 고객정보 타이틀이지만 본 메뉴는 "이벤트" 메뉴
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_cust_info);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.EVENT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 청구서 목록
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_bill_list);
		// Native row whose Intent targets TBBillList with bill type 0, which executeNativeMenu
		// starts without the family check.
		menuData.mMenuIntent = new Intent(mActivity, TBBillList.class);
		menuData.mMenuIntent.putExtra("extra_bill_type", 0);
		menuData.mMenuType = MENU_NATIVE;
		menuDataList.add(menuData);
		// Position 8 is the row right after the eight recent bill rows.
		billListTab.setTag(8);
		
		// 납/독촉장
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_b_letter);
		
		Map<String, String> letterParam = new HashMap<String, String>();
		letterParam.put("CO_CL_CD", mCompanyClassLetter);
		letterParam.put("from", "submain");

		// Web row for the letter page, built from the company code and a "from" parameter and
		// opened through goWeb.
		menuData.mMenuLinkUrl = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb/letter/Letter.jsp", letterParam);
		menuData.mMenuType = MENU_WEB;
		menuDataList.add(menuData);
		bletterTab.setTag(9);
		
		// 이용방법
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_use_guide);

		Map<String, String> guideParam = new HashMap<String, String>();
		guideParam.put("co_cl_cd", mCompanyClassLetter);
		guideParam.put("tab", "y");
		guideParam.put("from", "submain");

		menuData.mMenuLinkUrl = TBMenuLink.makeHttpMenuURL("/mobileweb/guide/Guide.html", guideParam);
		menuData.mMenuType = MENU_WEB;
		menuDataList.add(menuData);
		useGuide.setTag(10);
		
		// 어댑터 생성
		mMenuListAdapter = new MenuListAdapter(menuDataList);
		
		// 마지막 아이템 선택을 위해 푸터뷰를 추가해준다.
		Resources r = mActivity.getResources();
		// The blank footer lets even the last row scroll to the top, so setSelectionFromTop can
		// place the bottom tabs' rows there. Example: a usable screen height of 1800 px, a 200 px
		// header, a 150 px one-depth row and 3 dp converting to 9 px give 1800 - 200 - 150 + 9 =
		// 1459 px.
		int item1depthHeight = r.getDimensionPixelSize(R.dimen.tb_menu_item_1depth_height);
		int footerHeight = TBUtil.getScreenHeightWithoutStatusBar(mActivity)
								- r.getDimensionPixelSize(R.dimen.tb_menu_header_height)
								- item1depthHeight
								+ TBUtil.dpToPixel(mActivity, 3);	// list view 완전 하단 위치
		TBLog.d(TAG, "setMenuData, footerHeight=" + footerHeight);
		View footerView = new View(mActivity);
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, footerHeight));
		// The footer is added before setAdapter because older ListView versions throw
		// IllegalStateException for addFooterView once an adapter is set. The footer takes the
		// list position right after the last menu row.
		mMenuListView.addFooterView(footerView);
		mMenuListView.setAdapter(mMenuListAdapter);
	}
	
	/*
	 * 메뉴 데이터 세팅 (SKT 유선)
	 */
	private void setMenuDataForSKTWired() {
		// Same structure as the SKB setup but with six tabs, including family bills and payment.
		// Its eight recent bill rows end with the notice row instead of the event row.
		View recentBillTab = findViewById(R.id.rl_menu_recent_bill);
		View billListTab = findViewById(R.id.rl_menu_bill_list);
		View familyBillTab = findViewById(R.id.rl_menu_family_bill);
		View tletterTab = findViewById(R.id.rl_menu_tletter);
		View paymentTab = findViewById(R.id.rl_menu_payment);
		View useGuideTab = findViewById(R.id.rl_menu_use_guide);
		
		// 최근 고지서 초기 선택상태
		recentBillTab.setSelected(true);
		mCurrTabIndex = 0;
		
		// 좌측 탭 처리
		mLeftTabMenuList = new ArrayList<View>();
		mLeftTabMenuList.add(recentBillTab);
		mLeftTabMenuList.add(billListTab);
		mLeftTabMenuList.add(familyBillTab);
		mLeftTabMenuList.add(tletterTab);
		mLeftTabMenuList.add(paymentTab);
		mLeftTabMenuList.add(useGuideTab);
		
		for (View v : mLeftTabMenuList) {
			v.setOnClickListener(TBBillMenuDialog.this);
		}
		
		// 메뉴 데이터 생성
		List<MenuData> menuDataList = new ArrayList<TBBillMenuDialog.MenuData>();

		MenuData menuData;

		// 최근 고지서 탭 처리
		String invdt = billListData.getDbInvdt();
		String year = invdt.substring(0, 4);
		// Same invoice date requirement as in setMenuDataForSKB.
		int month = Integer.parseInt(invdt.substring(4, 6));
		
		// 이달의 고지서
		menuData = new MenuData();
		menuData.mIsFirst2DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_format_this_month_bill, year, month);
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_bill_summary);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.PAYMENT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		// Tags follow row positions: recent bill 0, bill list 8, family 9, T-letter 10, payment
		// 11, use guide 12.
		recentBillTab.setTag(0);
		
		// 요금상세 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_bill_detail);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.SUMMARY, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 이용패턴 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_use_pattern);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.DETAIL, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 약정/할부 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_agreement_installment);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.EQPALLOT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// B TV Contents 보기
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_btv_contents);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.TVCT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// B납부정보조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_payment_info);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.PAYINFO, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 포인트 상세 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_point_detail);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.POINT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);

		// 고지서통보서비스
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_notice);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.NOTICE, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 청구서 목록
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_bill_list);
		menuData.mMenuIntent = new Intent(mActivity, TBBillList.class);
		menuData.mMenuIntent.putExtra("extra_bill_type", 0);
		menuData.mMenuType = MENU_NATIVE;
		menuDataList.add(menuData);
		billListTab.setTag(8);
		
		// 가족요금조회
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_family_bill);
		menuData.mMenuIntent = new Intent(mActivity, TBBillList.class);
		// Bill type 1 marks the family view, so executeNativeMenu checks the family bill count
		// before starting it.
		menuData.mMenuIntent.putExtra("extra_bill_type", 1);
		menuData.mMenuType = MENU_NATIVE;
		menuDataList.add(menuData);
		familyBillTab.setTag(9);
		
		// 납/독촉장
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_t_letter);
		
		Map<String, String> letterParam = new HashMap<String, String>();
		letterParam.put("CO_CL_CD", mCompanyClassLetter);
		letterParam.put("from", "submain");

		menuData.mMenuLinkUrl = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb/letter/Letter.jsp", letterParam);
		menuData.mMenuType = MENU_WEB;
		menuDataList.add(menuData);

		tletterTab.setTag(10);
		
		// 납부하기
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_tab_payment);
		// The payment URL is built now by getPayUrl from the account values the activity holds at
		// this moment.
		menuData.mMenuLinkUrl = getPayUrl();
		menuData.mMenuType = MENU_WEB;
		menuDataList.add(menuData);
		
		paymentTab.setTag(11);
		
		// 이용방법
		Map<String, String> guideParam = new HashMap<String, String>();
		guideParam.put("co_cl_cd", mCompanyClassLetter);
		guideParam.put("tab", "y");
		guideParam.put("from", "submain");

		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_use_guide);
		menuData.mMenuLinkUrl = TBMenuLink.makeHttpMenuURL("/mobileweb/guide/Guide.html", guideParam);
		menuData.mMenuType = MENU_WEB;
		menuDataList.add(menuData);
		useGuideTab.setTag(12);
		
		// 어댑터 생성
		mMenuListAdapter = new MenuListAdapter(menuDataList);
		
		// 푸터뷰 추가
		Resources r = mActivity.getResources();
		int item1depthHeight = r.getDimensionPixelSize(R.dimen.tb_menu_item_1depth_height);
		int footerHeight = TBUtil.getScreenHeightWithoutStatusBar(mActivity)
								- r.getDimensionPixelSize(R.dimen.tb_menu_header_height)
								- item1depthHeight
								+ TBUtil.dpToPixel(mActivity, 3);	// list view 완전 하단 위치
		TBLog.d(TAG, "setMenuData, footerHeight=" + footerHeight);
		View footerView = new View(mActivity);
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, footerHeight));
		mMenuListView.addFooterView(footerView);
		mMenuListView.setAdapter(mMenuListAdapter);
	}
	
	/*
	 * 메뉴 데이터 세팅 (SKT 무선)
	 */
	private void setMenuDataForSKTWireless() {
		// Seven tabs, adding an offering tab. The recent bill group has nine rows, with mobile
		// payment detail and event included, so every later tag is one higher than in the wired
		// set.
		View recentBillTab = findViewById(R.id.rl_menu_recent_bill);
		View billListTab = findViewById(R.id.rl_menu_bill_list);
		View familyBillTab = findViewById(R.id.rl_menu_family_bill);
		View tletterTab = findViewById(R.id.rl_menu_tletter);
		View paymentTab = findViewById(R.id.rl_menu_payment);
		View offeringTab = findViewById(R.id.rl_menu_offering);
		View useGuideTab = findViewById(R.id.rl_menu_use_guide);
		
		// 최근 고지서 초기 선택상태
		recentBillTab.setSelected(true);
		mCurrTabIndex = 0;
		
		// 좌측 탭 처리
		mLeftTabMenuList = new ArrayList<View>();
		mLeftTabMenuList.add(recentBillTab);
		mLeftTabMenuList.add(billListTab);
		mLeftTabMenuList.add(familyBillTab);
		mLeftTabMenuList.add(tletterTab);
		mLeftTabMenuList.add(paymentTab);
		mLeftTabMenuList.add(offeringTab);
		mLeftTabMenuList.add(useGuideTab);
		
		for (View v : mLeftTabMenuList) {
			v.setOnClickListener(TBBillMenuDialog.this);
		}
		
		// 메뉴 데이터 생성
		List<MenuData> menuDataList = new ArrayList<TBBillMenuDialog.MenuData>();

		MenuData menuData;

		// 최근 고지서 탭 처리
		String invdt = billListData.getDbInvdt();
		String year = invdt.substring(0, 4);
		int month = Integer.parseInt(invdt.substring(4, 6));
		
		// 이달의 고지서
		menuData = new MenuData();
		menuData.mIsFirst2DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_format_this_month_bill, year, month);
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_bill_summary);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.PAYMENT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		// Positions here: recent bill 0, bill list 9, family 10, T-letter 11, payment 12, offering
		// 13, use guide 14.
		recentBillTab.setTag(0);
		
		// 요금상세 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_bill_detail);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.SUMMARY, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 이용패턴 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_use_pattern);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.DETAIL, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 약정/할부 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_agreement_installment);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.EQPALLOT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 모바일결제내역조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_mobile_payment_detail);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.MICROPAY, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 납부정보조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_payment_info);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.PAYINFO, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 포인트 상세 조회
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_point_detail);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.POINT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 고지서통보서비스
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_notice);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.NOTICE, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 이벤트
		menuData = new MenuData();
		menuData.m2DepthMenuTitle = mActivity.getString(R.string.tb_menu_recent_bill_sub_event);
		menuData.mMenuLinkUrl = TBMenuLink.makeBillMenuURL(mActivity, TBMenuLink.BillMenu.EVENT, billListData, true);
		menuData.mMenuType = MENU_TEMPLATE;
		menuDataList.add(menuData);
		
		// 청구서 목록
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_bill_list);
		menuData.mMenuIntent = new Intent(mActivity, TBBillList.class);
		menuData.mMenuIntent.putExtra("extra_bill_type", 0);
		menuData.mMenuType = MENU_NATIVE;
		menuDataList.add(menuData);
		billListTab.setTag(9);
		
		// 가족요금조회
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_family_bill);
		menuData.mMenuIntent = new Intent(mActivity, TBBillList.class);
		menuData.mMenuIntent.putExtra("extra_bill_type", 1);
		menuData.mMenuType = MENU_NATIVE;
		menuDataList.add(menuData);
		familyBillTab.setTag(10);
		
		// 납/독촉장
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_t_letter);
		
		Map<String, String> letterParam = new HashMap<String, String>();
		letterParam.put("CO_CL_CD", mCompanyClassLetter);
		letterParam.put("from", "submain");

		menuData.mMenuLinkUrl = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb/letter/Letter.jsp", letterParam);
		menuData.mMenuType = MENU_WEB;
		menuDataList.add(menuData);

		tletterTab.setTag(11);
		
		// 납부하기
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_tab_payment);
		menuData.mMenuLinkUrl = getPayUrl();
		menuData.mMenuType = MENU_WEB;
		menuDataList.add(menuData);
		paymentTab.setTag(12);
		
		// 오퍼링
		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_tab_offering);
		Map<String, String> offerParam = new HashMap<String, String>();
		offerParam.put("CO_CL_CD", mCompanyClassLetter);
		offerParam.put("OFFER_CD", "PP");
		// The service number is read from the activity's shared preferences under req_svc_num, and
		// the given default is used when the key is absent.
		offerParam.put("SVC_MGMT_NUM", mActivity.mSharedPrefManager.getSharedValueByString("req_svc_num", ""));
		menuData.mMenuLinkUrl = TBMenuLink.makeHttpMenuURL("/WSI/mobileweb/offer/Offer.jsp", offerParam);
		menuData.mMenuType = MENU_WEB;
		menuDataList.add(menuData);
		offeringTab.setTag(13);

		// 이용방법
		Map<String, String> guideParam = new HashMap<String, String>();
		guideParam.put("co_cl_cd", mCompanyClassLetter);
		guideParam.put("tab", "y");
		guideParam.put("from", "submain");

		menuData = new MenuData();
		menuData.mIs1DepthMenu = true;
		menuData.m1DepthMenuTitle = mActivity.getString(R.string.tb_menu_use_guide);
		menuData.mMenuLinkUrl = TBMenuLink.makeHttpMenuURL("/mobileweb/guide/Guide.html", guideParam);
		menuData.mMenuType = MENU_WEB;
		menuDataList.add(menuData);
		useGuideTab.setTag(14);
		
		// 어댑터 생성
		mMenuListAdapter = new MenuListAdapter(menuDataList);
		
		// 푸터뷰 추가
		Resources r = mActivity.getResources();
		int item1depthHeight = r.getDimensionPixelSize(R.dimen.tb_menu_item_1depth_height);
		int footerHeight = TBUtil.getScreenHeightWithoutStatusBar(mActivity)
								- r.getDimensionPixelSize(R.dimen.tb_menu_header_height)
								- item1depthHeight
								+ TBUtil.dpToPixel(mActivity, 3);	// list view 완전 하단 위치
		TBLog.d(TAG, "setMenuData, footerHeight=" + footerHeight);
		View footerView = new View(mActivity);
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, footerHeight));
		// Added before setAdapter for the same reason as in setMenuDataForSKB.
		mMenuListView.addFooterView(footerView);
		mMenuListView.setAdapter(mMenuListAdapter);
	}

	/*
	 * onClick 처리
	 */
	@Override
	public void onClick(View v) {
		// Tab, close and row ids all share this one handler.
		switch (v.getId()) {
		// 좌측 탭 (차단 상태 확인 필요)
		case R.id.rl_menu_bletter:
		case R.id.rl_menu_tletter:
		case R.id.rl_menu_payment:
		case R.id.rl_menu_use_guide:
		case R.id.rl_menu_offering:
			// While the app-wide block flag is set, these tabs show the block message and close
			// the menu instead of scrolling. The recent bill, bill list and family tabs below skip
			// this check.
			if (EbillApp.IS_Block) {
				TBAlertPopupDialog.showOkDialog(mActivity, EbillApp.Block_Msg);
				this.dismiss();
				
			} else {
				selectLeftTabMenu(v, true);
			}
			break;

		// 좌측 탭
		case R.id.rl_menu_recent_bill:
		case R.id.rl_menu_bill_list:
		case R.id.rl_menu_family_bill:
			selectLeftTabMenu(v, true);
			break;

		// 닫기
		case R.id.rl_dim:
		case R.id.ib_close:
			this.dismiss();
			break;
			
		// 2th Depth 메뉴
		case R.id.ll_menu_item:
			// The row's MenuData comes from the tag that getView writes on every bind, so a
			// recycled row always runs the entry it currently shows.
			executeMenu((MenuData) v.getTag());
			break;
			
		default:
			break;
		}
	}

	/**
	 * The layout choice uses the same "T" test as setMenuData, so the tab ids match the setup
	 * method that runs. The window is stretched to fill the screen after setContentView. The list
	 * view must be found before setMenuData, which adds the footer, adapter and scroll listener to
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 회사별 메뉴 레이아웃을 다르게 세팅
		if ("T".equals(mCompanyClassLetter)) {
			setContentView(R.layout.dialog_tb_bill_menu_skt);
		} else {
			setContentView(R.layout.dialog_tb_bill_menu_skb);
		}
		// 다이얼로그 전체화면 설정
		this.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// 닫기 리스너
		findViewById(R.id.rl_dim).setOnClickListener(TBBillMenuDialog.this);
		findViewById(R.id.ib_close).setOnClickListener(TBBillMenuDialog.this);
		// 리스트뷰
		mMenuListView = (ListView) findViewById(R.id.lv_2depth_menu);
		
		// 메뉴 데이터 세팅
		setMenuData();
	}
	
	/*
	 * 메뉴 데이터 정보
	 */
	class MenuData {
		/**
		 * One list row. The 1depth title is shown for one-depth rows and above the first two-depth
		 * row. The URL serves template and web rows, the Intent serves native rows, and mMenuType
		 * holds one of the MENU_ constants.
		 */
		String m1DepthMenuTitle;	// 1depth 메뉴
		String m2DepthMenuTitle;	// 2depth 메뉴
		String mMenuLinkUrl;		// 템플릿, 웹 메뉴 URL
		/**
		 * True for rows that show only the one-depth title, such as bill list, letters and use
		 * guide.
		 */
		boolean mIs1DepthMenu;
		/**
		 * Set only on the first recent bill row, so the adapter also shows the month header on it.
		 */
		boolean mIsFirst2DepthMenu;
		int mMenuType;
		Intent mMenuIntent;
	}
	
	/*
	 * 메뉴 리스트 아이템 뷰홀더
	 */
	class MenuItemViewHolder {
		/**
		 * Views of one inflated row, cached in the row's tag so recycled rows skip findViewById.
		 */
		View mLlMenuItem;
		View mLl1DepthMenu;
		TextView mTv1DepthMenuTitle;
		View mLl2DepthMenu;
		TextView mTv2DepthMenuTitle;
	}
	
	/*
	 * 메뉴 리스트 어댑터
	 */
	class MenuListAdapter extends BaseAdapter {
		
		/**
		 * Keeps the list passed in by a setup method; row order defines the positions that the tab
		 * tags point at.
		 */
		private List<MenuData> mMenuList;
		
		/*
		 * 생성자
		 */
		public MenuListAdapter(List<MenuData> menuList) {
			mMenuList = menuList;
		}
		
		/**
		 * Counts only menu rows; ListView adds the footer around this adapter itself.
		 */
		@Override
		public int getCount() {
			return mMenuList.size();
		}

		@Override
		public Object getItem(int position) {
			return mMenuList.get(position);
		}

		/**
		 * Finds a row by identity rather than equals and scans every row, so the last match wins.
		 * A row that is not in the list yields 0, the same as the first row.
		 */
		public int getPosition(MenuData menuData) {
			int pos = 0;
			for (int i = 0; i < mMenuList.size(); i++) {
				if (mMenuList.get(i) == menuData) {
					pos = i;
				}
			}
			return pos;
		}
		
		/**
		 * Item ids are simply the row positions.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered. The click listener goes on
			// ll_menu_item once, at inflation, and the holder is kept in the row's tag.
			View v = convertView;
			if (v == null) {
				v = View.inflate(getContext(), R.layout.tb_bill_menu_item, null);
				MenuItemViewHolder vh = new MenuItemViewHolder();
				vh.mLlMenuItem = (View) v.findViewById(R.id.ll_menu_item);
				vh.mLlMenuItem.setOnClickListener(TBBillMenuDialog.this);
				vh.mLl1DepthMenu = (View) v.findViewById(R.id.ll_1depth_menu);
				vh.mTv1DepthMenuTitle = (TextView) v.findViewById(R.id.tv_1depth_menu_title);
				vh.mLl2DepthMenu = (View) v.findViewById(R.id.ll_2depth_menu);
				vh.mTv2DepthMenuTitle = (TextView) v.findViewById(R.id.tv_2depth_menu_title);
				
				v.setTag(vh);
			}
			
			MenuItemViewHolder vh = (MenuItemViewHolder) v.getTag();
			
			MenuData menuData = (MenuData) getItem(position);
			// Rewritten on every bind, so onClick reads the entry now shown and not the one the
			// recycled view first held.
			vh.mLlMenuItem.setTag(menuData);
			// Both branches set the visibility of both title blocks, because a recycled row may
			// have been the other kind.
			if (menuData.mIs1DepthMenu) {
				vh.mLl1DepthMenu.setVisibility(View.VISIBLE);
				vh.mLl2DepthMenu.setVisibility(View.GONE);
				vh.mTv1DepthMenuTitle.setText(menuData.m1DepthMenuTitle);
				// One-depth rows get their title plus the "링크" suffix as the accessibility label.
				vh.mTv1DepthMenuTitle.setContentDescription(menuData.m1DepthMenuTitle + "링크");
			} else {
				vh.mLl2DepthMenu.setVisibility(View.VISIBLE);
				// 처음 나오는 이달고지서는 접근성 라벨을 별도로 추가해준다.
				if (menuData.mIsFirst2DepthMenu) {
					vh.mLl1DepthMenu.setVisibility(View.VISIBLE);
					vh.mTv1DepthMenuTitle.setText(menuData.m1DepthMenuTitle);
					vh.mTv1DepthMenuTitle.setContentDescription(menuData.m1DepthMenuTitle);
				} else {
					// Other two-depth rows hide the header, so only the entry title shows.
					vh.mLl1DepthMenu.setVisibility(View.GONE);
				}
				vh.mTv2DepthMenuTitle.setText(menuData.m2DepthMenuTitle);
			}
			return v;
		}
	}
}
