/*
 * Shows one of five terms documents in a WebView, picked by tab, and for the advertising-message
 * and location tabs adds an agree checkbox whose answer is sent to the server and then stored
 * locally. onLoadWindow reads the intent extras, then initialize builds the title bar and tabs,
 * loads the page and syncs the checkbox, and installEvent wires the clicks. A tab click updates
 * m_nClauseNum and reloads through setTab and setRegisterWebview. The agree button opens a confirm
 * popup, onEventFromPopup sends the request, and onEventFromProtocol stores the result and moves
 * to the main page. m_nClauseNum is the shared state that decides the URL, the preference key and
 * the popup tag at every step.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class SB_S1400_ClausePage extends Page implements View.OnClickListener, OnProtocolListener,
SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

	/**
	 * Tab container now highlighted. setTab sets it, and setInitFocus reads it after each page
	 * finishes; it stays null until setTab first runs.
	 */
	private RelativeLayout selectedLayout;
	/**
	 * Tab containers looked up in initialize. setTab and installEvent both dereference them, so
	 * they must be found before either runs.
	 */
	private RelativeLayout tab1RelativeLayout;
	private RelativeLayout tab2RelativeLayout;
	private RelativeLayout tab3RelativeLayout;
	private RelativeLayout tab4RelativeLayout;
	private RelativeLayout tab5RelativeLayout;
	
	// 로딩 팝업.
	private SB_LoadingPopup loadingPopup  = null;

	// 약관 동의 페이지를 로딩하기 위한 탭 정보.
	private int m_nClauseNum = 0;

	// 탭 이동 구간을 선언.
	private final int CLAUSE_TAB1 = 1001;
	/**
	 * These codes are also the values expected in the "CLAUSE_TAB" intent extra. setTab and
	 * setRegisterWebview treat any other value, such as the default 0, as tab 1, while onClick
	 * only ever assigns these five.
	 */
	private final int CLAUSE_TAB2 = 1002;
	private final int CLAUSE_TAB3 = 1003;
	private final int CLAUSE_TAB4 = 1004;
	private final int CLAUSE_TAB5 = 1005;
	/**
	 * Created lazily by setAgreeCheckBox or onEventFromProtocol, and kept so later calls reuse the
	 * same instance.
	 */
	private SB_SharedPrefManager preferenceManager = null;
	
	// 에러 Dialog 창을 위함.
	private final int DIALOG_ERROR = 1;
	
	// 개인광고성 문자 수신 동의창을 위함.
	private final int DIALOG_AD_AGREE = 2;
	/**
	 * Each tag is passed into the popup it creates and comes back as nTag in onEventFromPopup,
	 * which is how the answer is matched to the tab and choice.
	 */
	private final int DIALOG_AD_NOT_AGREE = 3;
	/**
	 * Read from the intent. When true, the agree bar stays hidden even on the two consent pages,
	 * and title-bar event 0 closes the page without opening the help page.
	 */
	private boolean is_hidden_sb_s1400_fl_agree = false;
	
	// 위치기반 약관 동의창을 위함.
	private final int DIALOG_LOCATION_AGREE = 4;
	/**
	 * Location consent tags, used the same way as the advertising ones above.
	 */
	private final int DIALOG_LOCATION_NOT_AGREE = 5;
	
	/**
	 * 에러 팝업창을 띄우는 함수.
	 */
	private void handleExceptionFromProtocol(Exception e){
		// network error 처리.( network 장애, timeout 등.. )
    	boolean isNotError = NetworkUtils.isNetworkEnabled(SB_S1400_ClausePage.this);
		
		// Tag -1 matches no case in onEventFromPopup, so closing this popup triggers nothing
		// further.
		SB_ButtonPopup errorPopup = new SB_ButtonPopup(SB_S1400_ClausePage.this, SB_S1400_ClausePage.this, -1);

		// isNotError is true when the network is reachable, so the title separates "no network"
		// from any other failure.
		if(!isNotError){
    		errorPopup.setTitle(getString(R.string.sb_network_error));
    	} else {
    		errorPopup.setTitle(getString(R.string.sb_popup_text61_2));
    	}
		// The exception message becomes the body. For protocol failures it carries result_msg
		// followed by the code in parentheses, built in onEventFromProtocol.
		errorPopup.setContentText(e.getMessage());
		errorPopup.setButtonText(getString(R.string.sb_common_confirm));
		errorPopup.setCancelable(false);
		errorPopup.show();
	}
	
	/**
	 * 로딩 종료.
	 */
	private void hidePopup() {
		CLOG.debug(">> hidePopup()");
		// loadingPopup exists only after showPopup has run, so this check makes the call harmless
		// when a page finishes without it.
		if (loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
		}
	}
	
	/**
	 * 개인 광고성 및 위치 기반 동의 체크 박스 체크 설정 함수.
	 */
	private void setAgreeCheckBox(){
		// Stored in the field so onEventFromProtocol can reuse it when it writes the answer back.
		preferenceManager = SB_SharedPrefManager.getInstance(SB_S1400_ClausePage.this);
		
		// Only tabs 3 and 4 carry a consent checkbox; on other tabs it is left as it is. With no
		// stored value the default "N" leaves it unchecked.
		if(m_nClauseNum == CLAUSE_TAB3){
			String ad_recv_type = preferenceManager.getSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", "N");
			
			((CheckBox)(findViewById(R.id.SB_S1400_IB_AGREE))).setChecked("Y".equals(ad_recv_type)? true : false);
			
		} else if(m_nClauseNum == CLAUSE_TAB4){
			String location_type = preferenceManager.getSharedValueByString("SP_KEY_OF_LOCATION_TYPE", "N");
			
			((CheckBox)(findViewById(R.id.SB_S1400_IB_AGREE))).setChecked("Y".equals(location_type)? true : false);
		}
	}
	
	/**
	 * 원하는 탭별 웹 페이지를 호출하는 함수.
	 */
	private void setRegisterWebview() {
		CLOG.debug(">> setRegisterWebview()");
		
		android.webkit.WebView webView = (android.webkit.WebView) findViewById(R.id.SB_S1400_WV_CONTENTS);

		// LOAD_NO_CACHE makes every tab switch fetch the document again instead of reusing a
		// stored copy.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(4);
		webView.setWebViewClient(new SB_WebViewClient());
		webView.setWebChromeClient(new SB_WebChromeClient());

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		String strURL = "";
		String baseUrl;
		
		// onPageStarted makes the same host choice; the two must stay equal or its URL comparisons
		// stop matching.
		if (ServerConfig.isRealServer_V4() == true) {
			baseUrl = "https://m.billing-service.example/m";
		} else {
			baseUrl = "http://203.0.113.10/m";
		}
		
		// Tabs 2 to 5 map to their own paths, and any other value falls back to the terms page
		// used for tab 1, matching setTab's default branch.
		if (m_nClauseNum == CLAUSE_TAB2) {
			strURL = baseUrl + "/appBill/getOrganizationInfo.do";
		} else if(m_nClauseNum == CLAUSE_TAB4){
			strURL = baseUrl + "/appBill/getLocationView.do";
		} else if(m_nClauseNum == CLAUSE_TAB5){
			strURL = baseUrl + "/appBill/getThirdPartyInfo.do";
		} else if(m_nClauseNum == CLAUSE_TAB3){
			strURL = baseUrl + "/appBill/getOrganizationAdAuth.do";
		} else {
			strURL = baseUrl + "/appBill/getOrganizationTerms.do";
		}
		
		// The check runs on a thread of its own so that a slow network does not hold the screen; its
		// answer is taken only while the tab it was asked for is still the one shown.
		final String pageURL = strURL;
		// Example: the user opens tab 2 (1002) and then quickly taps tab 4 (1004). The tab-2
		// thread still holds tab = 1002, sees it differs from the current 1004, and drops both its
		// error popup and its page load.
		final int tab = m_nClauseNum;
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection httpConn = null;
				try {
					URL url = new URL(pageURL);
					// A plain request whose status is checked before the page is posted. Any
					// status other than 200 shows a DIALOG_ERROR popup, whose confirm closes the
					// page through onEventFromPopup.
					httpConn = (HttpURLConnection) url.openConnection();
					CLOG.debug("++ huc.getResponseCode() "+ "    :"+httpConn.getResponseCode());
					if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK){
						runOnUiThread(new Runnable() {
							public void run() {
								// Also skipped when the activity is already finishing, so no
								// dialog is attached to a closing window.
								if (tab != m_nClauseNum || isFinishing()) return;
								SB_ButtonPopup networkPopup = new SB_ButtonPopup(SB_S1400_ClausePage.this, SB_S1400_ClausePage.this, DIALOG_ERROR);
								networkPopup.setTitle(getString(R.string.sb_will_title));
								networkPopup.setContentText(getString(R.string.sb_popup_text41));
								networkPopup.setButtonText(getString(R.string.sb_common_confirm));
								networkPopup.setCancelable(false);
								networkPopup.show();
							}
						});
						return;
					}	
				} catch (Exception e) {
					CLOG.error("++ Exception "+ "    :"+e);
				} finally {
					// Runs on both the early return and the normal path, so the probe connection
					// is always released.
					if (httpConn != null) {
						httpConn.disconnect();
					}
				}
				
				// The body is a single space. URL encoding turns it into "+", which becomes the
				// one posted byte.
				String strPostData = " ";
				
				//for test								
				CLOG.debug("++ strPostData:"+strPostData);
				CLOG.debug("++ strURL     :"+pageURL);
				
				runOnUiThread(new Runnable() {
					public void run() {
						// Only the tab is rechecked here. postUrl must run on the UI thread, which
						// is why it is posted back instead of called from the worker.
						if (tab != m_nClauseNum) return;
						try 
						{
							webView.postUrl(pageURL, URLEncoder.encode(strPostData,"utf-8").getBytes());				
						} 
						catch (UnsupportedEncodingException e) 
						{
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 탭 별 색을 설정하는 함수.
	 * 
	 * 탭에 따른 변수값을 담아줌.
	 */
	private void setTab(int tabNum) {
		// All five tabs are reset first to normal colour, background and a description of their
		// text plus "탭". Then only the chosen tab is marked. Because each description is rebuilt
		// from the text, the selected suffix never piles up across calls.
		ColorStateList Color_cc2200_n = this.getResources().getColorStateList(R.color.cc02200_n);
		ColorStateList Color_dd2b4f_f = this.getResources().getColorStateList(R.color.dd2b4f_f);
		
		TextView tab1Tv = (TextView) findViewById(R.id.SB_S1400_TV_TAB1);
		TextView tab2Tv = (TextView) findViewById(R.id.SB_S1400_TV_TAB2);
		TextView tab3Tv = (TextView) findViewById(R.id.SB_S1400_TV_TAB3);
		TextView tab4Tv = (TextView) findViewById(R.id.SB_S1400_TV_TAB4);
		TextView tab5Tv = (TextView) findViewById(R.id.SB_S1400_TV_TAB5);
		
		tab1Tv.setTextColor(Color_cc2200_n);
		tab2Tv.setTextColor(Color_cc2200_n);
		tab3Tv.setTextColor(Color_cc2200_n);
		tab4Tv.setTextColor(Color_cc2200_n);
		tab5Tv.setTextColor(Color_cc2200_n);
		
		tab1RelativeLayout.setBackgroundResource(R.drawable.tb00400_n);
		tab2RelativeLayout.setBackgroundResource(R.drawable.tb00400_n);
		tab3RelativeLayout.setBackgroundResource(R.drawable.tb00400_n);
		tab4RelativeLayout.setBackgroundResource(R.drawable.tb00400_n);
		tab5RelativeLayout.setBackgroundResource(R.drawable.tb00400_n);

		tab1RelativeLayout.setContentDescription(tab1Tv.getText() + "탭");
		tab2RelativeLayout.setContentDescription(tab2Tv.getText() + "탭");
		tab3RelativeLayout.setContentDescription(tab3Tv.getText() + "탭");
		tab4RelativeLayout.setContentDescription(tab4Tv.getText() + "탭");
		tab5RelativeLayout.setContentDescription(tab5Tv.getText() + "탭");
		
		String strSelected = getString(R.string.sb_common_selected);
		
		// The final else covers CLAUSE_TAB1 and any unknown value, so selectedLayout is never left
		// null after this call.
		if (tabNum == CLAUSE_TAB2) {
			selectedLayout = tab2RelativeLayout;
			tab2Tv.setTextColor(Color_dd2b4f_f);
		} else if (tabNum == CLAUSE_TAB3) {
			selectedLayout = tab3RelativeLayout;
			tab3Tv.setTextColor(Color_dd2b4f_f);
		} else if (tabNum == CLAUSE_TAB4) {
			selectedLayout = tab4RelativeLayout;
			tab4Tv.setTextColor(Color_dd2b4f_f);
		} else if (tabNum == CLAUSE_TAB5) {
			selectedLayout = tab5RelativeLayout;
			tab5Tv.setTextColor(Color_dd2b4f_f);
		} else {
			selectedLayout = tab1RelativeLayout;
			tab1Tv.setTextColor(Color_dd2b4f_f);
		}
		selectedLayout.setBackgroundResource(R.drawable.tb00400_f);
		// Example: tab text "약관" gets the description "약관탭", then the selected string from
		// resources is appended for the chosen tab only.
		selectedLayout.setContentDescription(selectedLayout.getContentDescription() + strSelected);
		selectedLayout.setFocusable(true);
		// Moves focus to the selected tab so accessibility services start from it.
		selectedLayout.requestFocus();
	}

	/**
	 * 상단 타이틀바 레이아웃 설정.
	 */
	private void setTitleBarLayout() {
		CLOG.debug(">> setTitleBarLayout()");

		// Title-bar events come back to onEventFromTitleView, where event 0 closes the page.
		SB_TitleBarLayout sbTitleBarLayout = new SB_TitleBarLayout(this, 1, this);
		sbTitleBarLayout.setLeftSoftKey(0);
		sbTitleBarLayout.setTitleText(getString(R.string.sb_s1400_title));

		((FrameLayout) findViewById(R.id.SB_S1400_FL_TOP)).addView(sbTitleBarLayout);
	}

	/**
	 * 로딩 띄우는 함수.
	 */
	private void showPopup() {
		CLOG.debug(">> showPopup()");
		
		// Created once and reused on later calls. It has no listener and cannot be cancelled by
		// the user.
		if (loadingPopup == null) {
			loadingPopup = new SB_LoadingPopup(this, null, -1); //BaseContext, OnPopupListener, Tag
			loadingPopup.setCancelable(false);
		}
		loadingPopup.show();
	}

	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		
		// setTab must run before setRegisterWebview can finish a page, because onPageFinished
		// calls setInitFocus, which dereferences selectedLayout.
		setTitleBarLayout();
		tab1RelativeLayout = (RelativeLayout) findViewById(R.id.SB_S1400_RL_TAB1);
		tab2RelativeLayout = (RelativeLayout) findViewById(R.id.SB_S1400_RL_TAB2);
		tab3RelativeLayout = (RelativeLayout) findViewById(R.id.SB_S1400_RL_TAB3);
		tab4RelativeLayout = (RelativeLayout) findViewById(R.id.SB_S1400_RL_TAB4);
		tab5RelativeLayout = (RelativeLayout) findViewById(R.id.SB_S1400_RL_TAB5);
		setTab(m_nClauseNum);
		resetPage = false;
		setRegisterWebview();
		// Syncs the checkbox from the stored preference for tabs 3 and 4.
		setAgreeCheckBox();
		
		CLOG.debug("<< initialize()");
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		
		((Button) findViewById(R.id.SB_S1400_BT_AGREE)).setOnClickListener(this);
		tab1RelativeLayout.setOnClickListener(this);
		tab2RelativeLayout.setOnClickListener(this);
		tab3RelativeLayout.setOnClickListener(this);
		tab4RelativeLayout.setOnClickListener(this);
		tab5RelativeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Each tab case ignores a tap on the tab already shown, so it does not reload. Tabs 3 and
		// 4 also resync the checkbox, since each has its own stored answer.
		switch (v.getId() ) {
			case R.id.SB_S1400_RL_TAB1:
				if (m_nClauseNum == CLAUSE_TAB1) {
					break;
				} else {
					m_nClauseNum = CLAUSE_TAB1;
					setTab(m_nClauseNum);
					setRegisterWebview();
				}
				break;
			case R.id.SB_S1400_RL_TAB2:
				if (m_nClauseNum == CLAUSE_TAB2) {
					break;
				} else {
					m_nClauseNum = CLAUSE_TAB2;
					setTab(m_nClauseNum);
					setRegisterWebview();
				}
				break;
			case R.id.SB_S1400_RL_TAB5:
				if (m_nClauseNum == CLAUSE_TAB5) {
					break;
				} else {
					m_nClauseNum = CLAUSE_TAB5;
					setTab(m_nClauseNum);
					setRegisterWebview();
				}
				break;
			case R.id.SB_S1400_RL_TAB4:
				if (m_nClauseNum == CLAUSE_TAB4) {
					break;
				} else {
					m_nClauseNum = CLAUSE_TAB4;
					setTab(m_nClauseNum);
					setRegisterWebview();
					setAgreeCheckBox();
				}
				break;
			case R.id.SB_S1400_RL_TAB3:
				if (m_nClauseNum == CLAUSE_TAB3) {
					break;
				} else {
					m_nClauseNum = CLAUSE_TAB3;
					setTab(m_nClauseNum);
					setRegisterWebview();
					setAgreeCheckBox();
				}
				break;
				
				// 해당 약관별 동의 여부를 눌렀을 때 처리.
			// 현재 개인 광고성 문자 수신 동의 / 위치기반 서비스를 처리함
			case R.id.SB_S1400_BT_AGREE:
				// Nothing is sent yet. The checkbox state picks which confirm popup opens, and its
				// tag carries both the tab and the choice. On tabs other than 3 and 4 the button
				// does nothing.
				boolean checked_flag = ((CheckBox)(findViewById(R.id.SB_S1400_IB_AGREE))).isChecked();
				
				if(m_nClauseNum == CLAUSE_TAB3){
					// 개인광고성 동의의 경우 문자 수신 여부
					if(checked_flag){
						// onEventFromPopup acts only on POPUP_BUTTON_1 from this two-button popup;
						// any other answer leaves everything unchanged.
						SB_ButtonPopup agreePopup = new SB_ButtonPopup(SB_S1400_ClausePage.this, SB_S1400_ClausePage.this, DIALOG_AD_AGREE);
						agreePopup.setTitle(getString(R.string.sb_popup_title59));
						agreePopup.setContentText(getString(R.string.sb_popup_text59));
						agreePopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
						agreePopup.show();
						
					} else { // 개인광고성 문자 수신 미동의하는 경우
						SB_ButtonPopup agreePopup = new SB_ButtonPopup(SB_S1400_ClausePage.this, SB_S1400_ClausePage.this, DIALOG_AD_NOT_AGREE);
						agreePopup.setTitle(getString(R.string.sb_popup_title60));
						agreePopup.setContentText(getString(R.string.sb_popup_text60));
						agreePopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
						agreePopup.show();
					}
					
				} else if(m_nClauseNum == CLAUSE_TAB4){
					// 위치기반 서비스 동의의 경우 위치정보 재공 여부
					if(checked_flag){
						SB_ButtonPopup agreePopup = new SB_ButtonPopup(SB_S1400_ClausePage.this, SB_S1400_ClausePage.this, DIALOG_LOCATION_AGREE);
						agreePopup.setTitle(getString(R.string.sb_s1400_popup_title61));
						agreePopup.setContentText(getString(R.string.sb_s1400_popup_text61));
						agreePopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
						agreePopup.show();
						
					} else { // 위치정보 제공 미동의하는 경우
						SB_ButtonPopup agreePopup = new SB_ButtonPopup(SB_S1400_ClausePage.this, SB_S1400_ClausePage.this, DIALOG_LOCATION_NOT_AGREE);
						agreePopup.setTitle(getString(R.string.sb_s1400_popup_title62));
						agreePopup.setContentText(getString(R.string.sb_s1400_popup_text62));
						agreePopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
						agreePopup.show();
					}
				}
				break;
			default:
				break;
				
		}
	}

	@Override
	public void onEventFromPopup(String strEventDataKey, int nTag) {
		/*
		 * 1.	팝업창의 strEventDataKey처리 <confirm, cancel, etc..>
		 * 2.	nTag값을 기준으로,  각 팝업창을 구별함.
		 */
		
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", strEventDataKey);
		CLOG.debug("++ nTag : [%s]", nTag);
		
		// nTag is the tag given when the popup was built, and strEventDataKey names the button
		// pressed.
		switch (nTag) {
			// 에러 팝업창
			case DIALOG_ERROR: {
				// On DIALOG_ERROR popups, the first button closes this page.
				if (strEventDataKey.equalsIgnoreCase("POPUP_BUTTON_0")) {
					CLOG.debug("++ 확인버튼");
					finish();
				}
			}
			
			// 개인광고성 문자 수신 동의 동의 팝업창
			case DIALOG_AD_AGREE:
			{
				// The customer code comes from the shared member data. Since this page is the
				// listener, the server's reply arrives in onEventFromProtocol. A failure to send
				// is shown through handleExceptionFromProtocol.
				if(strEventDataKey.equals("POPUP_BUTTON_1")){
					SB_NetworkManager protocolManager = SB_NetworkManager.getInstance(SB_S1400_ClausePage.this);
					SB_DataManager dataManager = SB_DataManager.getInstance(SB_S1400_ClausePage.this);
					
					try {
						protocolManager.requestModifyADType(SB_S1400_ClausePage.this, dataManager.getMemberDao().cust_code, "Y", "A");
					} catch (Exception e) {
						e.printStackTrace();
						handleExceptionFromProtocol(e);
					}
				}
				break;
			}
			
			// 개인광고성 문자 수신 미동의 동의 팝업창
			case DIALOG_AD_NOT_AGREE:
			{
				if(strEventDataKey.equals("POPUP_BUTTON_1")){
					SB_NetworkManager protocolManager = SB_NetworkManager.getInstance(SB_S1400_ClausePage.this);
					SB_DataManager dataManager = SB_DataManager.getInstance(SB_S1400_ClausePage.this);
					
					try {
						// The same request as the agree case, but with "N".
						protocolManager.requestModifyADType(SB_S1400_ClausePage.this, dataManager.getMemberDao().cust_code, "N", "A");
					} catch (Exception e) {
						e.printStackTrace();
						handleExceptionFromProtocol(e);
					}
				}
				break;
			}
			
			// 위치기반 서비스 위치정보 재공 동의
			case DIALOG_LOCATION_AGREE:
			{
				if(strEventDataKey.equals("POPUP_BUTTON_1")){
					SB_NetworkManager protocolManager = SB_NetworkManager.getInstance(SB_S1400_ClausePage.this);
					SB_DataManager dataManager = SB_DataManager.getInstance(SB_S1400_ClausePage.this);
					
					try {
						// Location consent uses its own request. The reply again comes back to
						// onEventFromProtocol.
						protocolManager.requestModifyLocationType(SB_S1400_ClausePage.this, dataManager.getMemberDao().cust_code, "Y");
					} catch (Exception e) {
						e.printStackTrace();
						handleExceptionFromProtocol(e);
					}
				}
				break;
			}
			
			// 위치기반 서비스 위치정보 미동의
			case DIALOG_LOCATION_NOT_AGREE:
			{
				if(strEventDataKey.equals("POPUP_BUTTON_1")){
					SB_NetworkManager protocolManager = SB_NetworkManager.getInstance(SB_S1400_ClausePage.this);
					SB_DataManager dataManager = SB_DataManager.getInstance(SB_S1400_ClausePage.this);
					
					try {
						// The same request as the location agree case, but with "N".
						protocolManager.requestModifyLocationType(SB_S1400_ClausePage.this, dataManager.getMemberDao().cust_code, "N");
					} catch (Exception e) {
						e.printStackTrace();
						handleExceptionFromProtocol(e);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
		CLOG.debug(">> onEventFromProtocol()");

		// A null response is treated as a network failure. This popup has no listener, so closing
		// it does nothing else.
		if (response == null) {
			// 네트워크 장애(network error)
			SB_ButtonPopup networkPopup = new SB_ButtonPopup(SB_S1400_ClausePage.this, null, 0);
			networkPopup.setTitle(getString(R.string.sb_will_title));
			
			boolean isNotError = NetworkUtils.isNetworkEnabled(this);			
			if(!isNotError){
				networkPopup.setContentText(getString(R.string.sb_network_error));
			} else {
				networkPopup.setContentText(getString(R.string.sb_popup_text61));
			}
			networkPopup.setButtonText(getString(R.string.sb_common_confirm));
			networkPopup.show();
		} else {
			// 프로토콜 오류(Protocol or Service error)
			if(response.result_code == null) { /* nothing */} 
			else {
				CLOG.debug("++ response.result_code=" + response.result_code);
			}
			
			try {
				// Comparison ignores case. A null result_code fails it too (equalsIgnoreCase
				// returns false for null), so the error text then ends in "(null)".
				if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
					// 요청처리 실패
					throw new Exception(response.result_msg + " (" + response.result_code + ")");
				}
				// 작업 성공.
				boolean checked_flag = ((CheckBox)(findViewById(R.id.SB_S1400_IB_AGREE))).isChecked();
				
				// 탭을 바꾸지 않고 바로 동의한 경우 아직 생성되지 않았을 수 있음.
				if(preferenceManager == null){
					// Needed when the user agrees without ever switching tabs after a path that
					// left the field unset.
					preferenceManager = SB_SharedPrefManager.getInstance(SB_S1400_ClausePage.this);
				}
				
				// The current checkbox state is what gets stored. The Y or N saved here is what
				// setAgreeCheckBox reads back the next time the tab opens.
				if(m_nClauseNum == CLAUSE_TAB3){
					// 개인광고성 문자 수신 여부 update
					if(checked_flag){
						preferenceManager.setSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", "Y");
					} else {
						preferenceManager.setSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", "N");
					}
				} else if(m_nClauseNum == CLAUSE_TAB4){
					// 위치 정보 제공 여부 update
					if(checked_flag){
						preferenceManager.setSharedValueByString("SP_KEY_OF_LOCATION_TYPE", "Y");
					} else {
						preferenceManager.setSharedValueByString("SP_KEY_OF_LOCATION_TYPE", "N");
					}
				}
				
				// Runs only after a successful reply, whichever tab is showing.
				show(SB_S0000_MainPage.class, null);
			} catch (Exception e) {
				CLOG.error(e);
			
				// 작업 실패시.
				if(!isFinishing()){
					// 네트워크 장애도 아니고, 프로토콜 오류도 아닌 경우의 에러 처리를 위함.
					handleExceptionFromProtocol(e);
				}
			}
		}
	}

	@Override
	public void onEventFromTitleView(int tagNum) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", tagNum);

		switch (tagNum) {
			case 0: {
				
				// Unless the page was opened in hidden mode, a member whose grade is set and is
				// neither "N" nor empty is sent to the help page first. The page is always
				// finished afterwards.
				if(!is_hidden_sb_s1400_fl_agree){
					SB_DataManager dataManager = SB_DataManager.getInstance(SB_S1400_ClausePage.this);
					SB_Data.MemberDao memberInfo = dataManager.getMemberDao();

					if((memberInfo != null && memberInfo.grade != null && !memberInfo.grade.equals("N") && !memberInfo.grade.equals(""))){
						show(SB_S9900_HelpPage.class, null);
					}
				}
				finish();
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		
		setContentView(R.layout.page_sb_s1400_clause_main);
		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));

		// 약관 종류 size = 5개 까지.
		Intent intent = getIntent();
		if(intent != null){
			// A missing extra defaults to tab 2. A null intent leaves m_nClauseNum at 0, which
			// setTab and setRegisterWebview treat as tab 1.
			m_nClauseNum = intent.getIntExtra("CLAUSE_TAB", CLAUSE_TAB2);
			is_hidden_sb_s1400_fl_agree = intent.getBooleanExtra("IS_HIDDEN_SB_S1400_FL_AGREE", false);
		}
		
		// initialize must run before installEvent, which needs the tab layouts it finds. Any
		// exception is only logged, which can leave the page half set up.
		try {
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	
	private class SB_WebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Full progress dismisses loadingPopup, if one was shown.
			if (newProgress == 100) {
				hidePopup();
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			/**
			 * 웹에서 발생하는 alert 처리.
			 */

			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
			CLOG.debug("++ message : [%s]", message);

			// Page alerts are confirmed at once without showing a dialog; the message is only
			// logged. Returning true tells the WebView the alert was handled.
			result.confirm();

			return true;
		}
	}

	private final class SB_WebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// 웹페이지가 완료되면 팝업을 종료한다.
			CLOG.debug(">> onPageFinished : " + url);
			
			// isShowLoading, showLoading and dismissLoading are the page's own loading indicator,
			// separate from loadingPopup.
			if(isShowLoading()){
				dismissLoading();
			}
			
			// Schedules the accessibility announcement for the selected tab after every page.
			setInitFocus();
		}

		@Override
		public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
			//웹페이지가 시작되면 팝업을 띄운다.
			CLOG.debug(">> onPageStarted : " + url);
			
			if(!isShowLoading()){
				showLoading();
			}
			
			SB_DataManager dataManager = SB_DataManager.getInstance(SB_S1400_ClausePage.this);
			String baseUrl;
			
			// Must match the host choice in setRegisterWebview, or none of the comparisons below
			// will match.
			if (ServerConfig.isRealServer_V4() == true) {
				baseUrl = "https://m.billing-service.example/m";
			} else {
				baseUrl = "http://203.0.113.10/m";
			}

			// The location and advertising pages show the agree bar unless hidden mode is on;
			// every other page hides it and records its tab as shown. Example: in hidden mode, the
			// location URL skips the first two branches, so the bar is hidden and
			// setShowClauseTab4(true) runs.
			if(url.equalsIgnoreCase(baseUrl+"/appBill/getLocationView.do") && !is_hidden_sb_s1400_fl_agree){
				((RelativeLayout)(findViewById(R.id.SB_S1400_FL_AGREE))).setVisibility(View.VISIBLE);
				
			} else if(url.equalsIgnoreCase(baseUrl+"/appBill/getOrganizationAdAuth.do") && !is_hidden_sb_s1400_fl_agree){
				((RelativeLayout)(findViewById(R.id.SB_S1400_FL_AGREE))).setVisibility(View.VISIBLE);
				
			} else {
				((RelativeLayout)(findViewById(R.id.SB_S1400_FL_AGREE))).setVisibility(View.GONE);
				if(url.equalsIgnoreCase(baseUrl+"/appBill/getOrganizationTerms.do")){
					dataManager.setShowClauseTab1(true);
				}
				if(url.equalsIgnoreCase(baseUrl+"/appBill/getOrganizationInfo.do")){
					dataManager.setShowClauseTab2(true);
				}
				if(url.equalsIgnoreCase(baseUrl+"/appBill/getLocationView.do")){
					dataManager.setShowClauseTab4(true);
				}
				if(url.equalsIgnoreCase(baseUrl+"/appBill/getOrganizationAdAuth.do")){
					dataManager.setShowClauseTab3(true);
				}
				if(url.equalsIgnoreCase(baseUrl+"/appBill/getThirdPartyInfo.do")){
					dataManager.setShowClauseTab5(true);
				}
			}
			
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			CLOG.debug(">> onReceivedError : " + failingUrl);
			CLOG.debug(">> ErrorCode : " + errorCode);
			CLOG.debug(">> Description : " + description);
			
			// Uses DIALOG_ERROR so that confirming it closes the page.
			if(!isFinishing()) {
				SB_ButtonPopup networkPopup = new SB_ButtonPopup(SB_S1400_ClausePage.this, SB_S1400_ClausePage.this, DIALOG_ERROR);
				networkPopup.setTitle(getString(R.string.sb_will_title));
				networkPopup.setContentText(getString(R.string.sb_popup_text41));
				networkPopup.setButtonText(getString(R.string.sb_common_confirm));
				networkPopup.setCancelable(false);
				networkPopup.show();
			}			
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean rc = false;
			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", url);
			SB_WebviewUtility uhandle = new SB_WebviewUtility();
			
			// The utility is tried first. When it declines, the back-button scheme closes the
			// page, and any other URL loads in the same WebView. Either way the method returns
			// true, so the WebView never handles the navigation itself.
			rc = uhandle.excuteMessage(SB_S1400_ClausePage.this, url);
			
			if(rc == false){
				if (url.equalsIgnoreCase("sendEventToApp:onClickedBackButton")) {
					finish();
					rc = true;
				} else {
					view.loadUrl(url);
					rc = true;
				}
			} else {
				rc = true;
			}
			
			return rc;
		}
	}
	
	public void setInitFocus() {
		Runnable rRun = new Runnable() {
			@Override
			public void run() {
				// Sends a focus event for whichever tab is selected when it runs, which is one
				// second after the page finished.
				selectedLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
		};
		selectedLayout.postDelayed(rRun, TimeUnit.SECONDS.toMillis(1));
	}
}
