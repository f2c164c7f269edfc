/*
 * A consent-and-join screen: five consent checkboxes are kept in step with an "agree all" box,
 * three WebViews load terms pages by POST, and clause buttons open a clause page for one tab. The
 * join button stores location preferences, requires boxes 1, 2 and 5, then sends a registration
 * request. An OK registration response triggers a service-info request, whose OK response is
 * handed to protocolManager.doGetServiceInfo with m_oMainHandler. onLoadWindow must run first: it
 * reads the intent extras, then calls initialize before installEvent, because installEvent
 * registers listeners on checkboxes that initialize looks up.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 가입서비스 변경 페이지
 * [SB_S0300]
 */
public class SB_S0300_ChangeServicePage extends Page implements View.OnClickListener, OnProtocolListener, BasePopupLayout.OnPopupListener{

	private Context					m_Context;

	private SB_NetworkManager 		protocolManager				= null;		// 요청 및 응답 Protocol 메세지 처리
	private SB_DataManager 			userDataManager				= null;		// 사용자 Data 객체
	
	/**
	 * Time of the last back press that showed the exit toast; onExitApp compares the next press
	 * against it.
	 */
	private long                    m_lCurTime                          = 0;                // 뒤로가기 버튼을 누를 때, 시간 체크 하기 위한 변수 
	private boolean                 m_bExitApp                          = false;            // 뒤로가기 버튼을 누를 때, 어플 종료를 판단 하기 위한 변수
	
	/**
	 * Read from the "CERT_TYPE" intent extra; the value "I" sends back and left-key presses to the
	 * existing-user page instead of the exit logic.
	 */
	private String                  m_strCERT_TYPE 						= null;
	/**
	 * From the "IS_CUST_CERT" extra; when true a single back press finishes the page with no
	 * double-press check.
	 */
	private boolean					m_isCustCert			= false;

	private final int       POPUP_GO_MAIN             = 1001;
	private SB_LoadingPopup loadingPopup              = null;                   // Loading Dialog
	
	/**
	 * Passed as the "CLAUSE_TAB" extra to the clause page to pick which terms tab it opens.
	 */
	private final int 		CLAUSE_TAB1 = 1001;
	private final int 		CLAUSE_TAB2 = 1002;
	private final int 		CLAUSE_TAB3 = 1003;
	private final int       CLAUSE_TAB4 = 1004;
	private final int       CLAUSE_TAB5 = 1005;
	
	/**
	 * Page 처리를 위한 Message Event 처리
	 */
	@Override
	protected void handlingMessage(Message oMsg) {
		switch (oMsg.what){
		// Opens the main page, then the name-check page on top with CERT_TYPE "R", and finishes
		// this page so back does not return here.
		case 0:{
			dismissLoading();
			show(SB_S0000_MainPage.class, null);
			final Bundle mBundle = new Bundle();
			mBundle.putString("CERT_TYPE", "R");
			mBundle.putString("UI_TYPE", "INDUCE_NAME_CHECK");
			show(SB_S1300_NameCheckPage.class, mBundle);
			finish();
		}
			break;

		case 1:{
			
			// Only an Exception payload is shown; any other object, or none, is ignored, and
			// super.handlingMessage still runs for every message.
			if(oMsg.obj != null){
				if(oMsg.obj instanceof Exception){
					handleExceptionFromProtocol((Exception)oMsg.obj);
				}
			}
		}break;
		}
	
		super.handlingMessage(oMsg);
	}

	/**
	 * 사용 변수를 초기화 한다.
	 */
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		m_Context = this;
		{
			// Both managers are shared instances; protocolManager calls back into
			// onEventFromProtocol because this page passes itself as the listener.
			protocolManager = SB_NetworkManager.getInstance(this);
			userDataManager = SB_DataManager.getInstance(this);

			loadingPopup     = new SB_LoadingPopup(this, null, 0);                              // 로딩 레이어 관련
			// Not cancelable, so the user cannot dismiss the loading layer while a registration or
			// service-info request is pending.
			loadingPopup.setCancelable(false);
		}
		
		{	
			{
			
				// The checkboxes must be found here, before installEvent, which attaches
				// checkedChangeListener to them; allAgreeCheckBox is found only in installEvent.
				agree1CheckBox	= (CheckBox) findViewById(R.id.SB_S0300_IB_AGREE1);		//(필수)이용 약관
				agree2CheckBox	= (CheckBox) findViewById(R.id.SB_S0300_IB_AGREE2);		//(필수)개인정보 수집 및 이용
				agree3CheckBox	= (CheckBox) findViewById(R.id.SB_S0300_IB_AGREE3);		//(선택)추가정보 수집 및 이용
				agree4CheckBox	= (CheckBox) findViewById(R.id.SB_S0300_IB_AGREE4);		//(선택)위치정보수집 이용
				agree5CheckBox	= (CheckBox) findViewById(R.id.SB_S0300_IB_AGREE5);
			}
			
			setRegisterWebview();
		}
	}
		
	/**
	 * 각종 버튼의 이벤트를 등록한다.
	 */
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		{
			((ImageButton) findViewById(R.id.SB_S0300_IB_LEFTKEY)).setOnClickListener(this);
			((Button) findViewById(R.id.SB_S0300_IB_ADDITIONAL_SERVICE)).setOnClickListener(this);
			
			findViewById(R.id.SB_S0300_BT_CLAUSE1).setOnClickListener(this);
			findViewById(R.id.SB_S0300_BT_CLAUSE2).setOnClickListener(this);
			findViewById(R.id.SB_S0300_BT_CLAUSE3).setOnClickListener(this);
			findViewById(R.id.SB_S0300_BT_CLAUSE4).setOnClickListener(this);
			findViewById(R.id.SB_S0300_BT_CLAUSE5).setOnClickListener(this);
			
			allAgreeCheckBox = (CheckBox)findViewById(R.id.SB_S0300_CB_ALL_AGREE);
			allAgreeCheckBox.setOnCheckedChangeListener(checkedChangeListener);
			
			agree1CheckBox.setOnCheckedChangeListener(checkedChangeListener);
			agree2CheckBox.setOnCheckedChangeListener(checkedChangeListener);
			agree3CheckBox.setOnCheckedChangeListener(checkedChangeListener);
			agree4CheckBox.setOnCheckedChangeListener(checkedChangeListener);
			agree5CheckBox.setOnCheckedChangeListener(checkedChangeListener);
		}
	}

	/**
	 * Protocol Data 처리에 대한 Exception 처리 (Server 응답의 이상 처리)
	 * 
	 * @param e Protocol 연동 과정 또는 Protocol 데이터 처리 과정에서 발생한 Exception 
	 */
	private void handleExceptionFromProtocol(Exception e){
	
		// The POPUP_GO_MAIN flag routes the confirm press to onEventFromPopup, which resets the
		// member grade and returns to the main page, so every protocol error ends the flow.
		SB_ButtonPopup mPopup = new SB_ButtonPopup(this, this, POPUP_GO_MAIN);  
		mPopup.setTitle(getString(R.string.sb_popup_title_fail_join)); // 에러발생
		// 에러수신
		mPopup.setContentText(e.getMessage());
		mPopup.setButtonText(getString(R.string.sb_common_confirm)); // 확인
		mPopup.setCancelable(false);
		mPopup.show();
	}
	
	private void onExitApp() {
        // Press timeline with the 2500 ms window: the first press at t=0 sets m_bExitApp and shows
        // a toast; a press at t=2000 finishes; a press at t=3000 instead restarts the timer and
        // toasts again. m_bExitApp is never cleared, so only the elapsed time matters after the
        // first press.
        if (m_isCustCert) {
        	finish();
        } else {
            if (m_bExitApp) {
                if ((System.currentTimeMillis() - m_lCurTime) <= 2500) {
                    finish();
                } else {
                    m_bExitApp  = true;
                    m_lCurTime  = System.currentTimeMillis();
                    createToast(getString(R.string.sb_app_exit));
                }
            } else {
                m_bExitApp  = true;
                m_lCurTime  = System.currentTimeMillis();
                createToast(getString(R.string.sb_app_exit));
            }
        }
    }
	
	
	
	
	/**
     * 전체동의 Checkbox와 개별 동의 Checkbox의 체크 상태를 서로 맞춘다.
     */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		// Suppression flags shared by every callback of this one listener; a flag set before a
		// programmatic setChecked makes the callback it triggers return without acting.
		boolean isAllChecked	= false;// 전체동의 Checkbox체크 확인 SB_S0300_CB_ALL_AGREE
		boolean isAgree1Checked = false;// 첫번째 Checkbox체크 확인 SB_S0300_IB_AGREE1
		boolean isAgree2Checked = false;// 두번째 Checkbox체크 확인 SB_S0300_IB_AGREE2
		boolean isAgree3Checked = false;
		boolean isAgree4Checked = false;// 네번째 Checkbox체크 확인 SB_S0300_IB_AGREE4
		boolean isAgree5Checked = false;
		
		// Runs both for user taps and for setChecked calls made below, since CompoundButton fires
		// the listener only when the checked state actually changes.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			switch( buttonView.getId() )
			{								
				case R.id.SB_S0300_CB_ALL_AGREE :
					
					// isAllChecked is set by the sync block below just before it writes
					// allAgreeCheckBox; this early return stops that write from being treated as a
					// user tap. Without it, unchecking box 3 while all were checked would uncheck
					// all five boxes.
					if(isAllChecked)
					{
						isAllChecked = false;
						break;
					}
					
					
	
					// An isAgreeN flag is set only for a box whose state will change. Each resulting callback
					// then returns early and does not run the sync block, which would otherwise
					// write allAgreeCheckBox back while it is being propagated.
					if(isChecked)
					{
						// A box that is already checked gets false here, because setChecked(true)
						// on it fires no callback and the flag would otherwise stay set and
						// swallow the next real tap.
						isAgree1Checked = !agree1CheckBox.isChecked();
						isAgree2Checked = !agree2CheckBox.isChecked();
						isAgree3Checked = !agree3CheckBox.isChecked();
						isAgree4Checked = !agree4CheckBox.isChecked();
						
						// Box 4 is set first; its case label only consults flags 4, 5 and 3, and
						// flag 4 is already true, so the callback breaks at once.
						agree4CheckBox.setChecked(true);

						agree1CheckBox.setChecked(true);
						agree2CheckBox.setChecked(true);
						agree3CheckBox.setChecked(true);
						
						isAgree5Checked = !agree5CheckBox.isChecked();
						agree5CheckBox.setChecked(true);
						
						
					}
					else
					{
						// Mirror of the checked branch: a flag is set only for a box that is
						// currently checked and will fire a callback when cleared.
						isAgree1Checked = agree1CheckBox.isChecked();
						isAgree2Checked = agree2CheckBox.isChecked();
						isAgree3Checked = agree3CheckBox.isChecked();
						isAgree4Checked = agree4CheckBox.isChecked();
						agree4CheckBox.setChecked(false);

						agree1CheckBox.setChecked(false);
						agree2CheckBox.setChecked(false);
						agree3CheckBox.setChecked(false);
						
						isAgree5Checked = agree5CheckBox.isChecked();
						agree5CheckBox.setChecked(false);
						
					}
					
					break;
					
				// Cases fall through in the order 1, 2, 4, 5, 3 so an unsuppressed tap on any
				// individual box reaches the shared sync block after case 3. On the way it also
				// tests the later cases' flags, which relies on all flags being false outside a
				// propagation.
				case R.id.SB_S0300_IB_AGREE1 :
					if(isAgree1Checked)
					{
						isAgree1Checked = false;
						break;
					}
					
				case R.id.SB_S0300_IB_AGREE2 :
					if(isAgree2Checked)
					{
						isAgree2Checked = false;
						break;
					}
					
				case R.id.SB_S0300_IB_AGREE4 :
					if(isAgree4Checked)
					{
						isAgree4Checked = false;
						break;
					}
					
				case R.id.SB_S0300_IB_AGREE5 :
					if(isAgree5Checked)
					{
						isAgree5Checked = false;
						break;
					}
					
				case R.id.SB_S0300_IB_AGREE3 :
					if(isAgree3Checked)
					{
						isAgree3Checked = false;
						break;
					}
				
					// Recomputes the "agree all" box: when all five are checked it is set to
					// checked, otherwise it is cleared, with isAllChecked set first in either
					// branch. For example, unchecking box 5 while all were checked takes the else
					// branch and clears allAgreeCheckBox only.
					if(agree1CheckBox.isChecked()&&agree2CheckBox.isChecked()&&agree3CheckBox.isChecked()&&agree4CheckBox.isChecked()&&agree5CheckBox.isChecked())
					{
						if(agree1CheckBox.isChecked()&&agree2CheckBox.isChecked()&&agree3CheckBox.isChecked()&&agree4CheckBox.isChecked()&&agree5CheckBox.isChecked()&&!allAgreeCheckBox.isChecked())
						{
							isAllChecked = true;
							allAgreeCheckBox.setChecked(true);
						}
					}
					else
					{
						if(allAgreeCheckBox.isChecked())
						{
							isAllChecked = true;
							allAgreeCheckBox.setChecked(false);
						}
					}
					
					break;

			}
			
			
		}
	};
	
	/**
	 * 팝업에서 발생한 이벤트를 처리한다.
	 */
	@Override
	public void onEventFromPopup(String strTid, int nFlag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", strTid);
		CLOG.debug("++ nTag : [%s]", nFlag);

		// Only POPUP_GO_MAIN is handled; other flags, including 0 from the consent and network
		// popups, do nothing here.
		switch (nFlag) {
		case POPUP_GO_MAIN: {
			// Grade "N" is stored whether or not a member record exists; a fresh record also gets
			// empty cust_id and cust_code before it is saved.
			SB_Data.MemberDao mMemberDao = userDataManager.getMemberDao();
			if (mMemberDao == null) {
				mMemberDao = new SB_Data.MemberDao();
				mMemberDao.grade = "N";
				mMemberDao.cust_id = "";
				mMemberDao.cust_code = "";
			} else {
				mMemberDao.grade = "N";
			}

			userDataManager.setMemberDao(mMemberDao);

			show(SB_S0000_MainPage.class, null);
			finish();
		}break;
		}
	}
	
	/**
	 * SmartBill 서버 데이터 처리 Callback 수신
	 */
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao oResponse) {
		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", oResponse);
		
		// Loading is dismissed for every response; the DoCustRegist branch shows it again before
		// the follow-up request.
		dismissLoading();
		
		// A null response shows the failure popup and still falls into the try block, where
		// neither instanceof test matches null, so nothing else happens.
		if(oResponse == null){
			SB_ButtonPopup mPopup = new SB_ButtonPopup(this, this, POPUP_GO_MAIN);  
			mPopup.setTitle(getString(R.string.sb_popup_title_fail_join));          // 에러발생
			mPopup.setContentText(getString(R.string.sb_popup_fail_join));          // 서버 연결 실패 메시지 (응답 데이터가 없습니다..)
			mPopup.setButtonText(getString(R.string.sb_common_confirm));            // 확인
			mPopup.setCancelable(false);
			mPopup.show();
		}
		
		try{
			// Step one of the chain: an OK registration clears the stored member cust code and
			// starts the service-info request, whose response comes back through this same method.
			if(oResponse instanceof IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist){
				
					// Server에서 처리된 결과 코드에 대한 정상 여부 확인
					if(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(oResponse.result_code)){
						// A non-OK result code is turned into an exception so the catch block
						// below shows it in the failure popup; registration errors put the code in
						// parentheses, service-info errors in brackets.
						throw new Exception(oResponse.result_msg + " (" + oResponse.result_code + ")");
					}
					SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");
					showLoading();
					protocolManager.requestGetServiceInfo(this);
			}
			else if(oResponse instanceof IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo){
				// Server에서 처리된 결과 코드에 대한 정상 여부 확인
				if(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(oResponse.result_code)){
					throw new Exception(oResponse.result_msg + " [" + oResponse.result_code + "]");
				}
				
				// The service-info response is passed on with m_oMainHandler and the value 1;
				// handlingMessage treats what 0 as success navigation and what 1 with an Exception
				// payload as an error.
				protocolManager.doGetServiceInfo((IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo)oResponse,m_oMainHandler, 1);

			}
			
			
		} catch (Exception e) {
			CLOG.error(e);
	                // No popup is created while the activity is finishing, since a dialog cannot
	                // be attached to a window that is going away.
	                if (!isFinishing()) {
				handleExceptionFromProtocol(e);
			}
		}
	}

	/**
	 * 물리 버튼(뒤로 가기 키보드 버튼)
	 */
	@Override
	public void onBackPressed() {
		CLOG.debug(">> onBackPressed()");
		
		// Same routing as the left-key button in onClick: certification type "I"
		// (case-insensitive) returns to the existing-user page, any other value or null goes
		// through onExitApp.
		if (m_strCERT_TYPE != null && m_strCERT_TYPE.equalsIgnoreCase("I")) {
			Intent mIntent = new Intent(this, SB_S0600_ExistUserPage.class);
			startActivity(mIntent);
			finish();
		} else {
			onExitApp();
		}
	}

	/**
	 * 화면의 버튼들의 클릭 이벤트 처리
	 */
	@Override
	public void onClick(View v) {
		// One Bundle per click; only the clause branches fill it.
		Bundle mBundle = new Bundle();
		
		switch(v.getId()){
		
		case R.id.SB_S0300_IB_LEFTKEY:
			if (m_strCERT_TYPE != null && m_strCERT_TYPE.equalsIgnoreCase("I")) {
				Intent mIntent = new Intent(this, SB_S0600_ExistUserPage.class);
				startActivity(mIntent);
				finish();
			} else {
				onExitApp();
			}
			break;
			
		// [(필수)이용약관]
		case R.id.SB_S0300_BT_CLAUSE1:
			
			// Each clause button checks connectivity first, since the clause page loads its terms
			// over the network; offline, a network-error popup with no listener is shown instead.
			if(NetworkUtils.isNetworkEnabled(m_Context)){
				mBundle.putInt("CLAUSE_TAB", CLAUSE_TAB1);
				// Passed to the clause page as true for every clause opened from here.
				mBundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
				show(SB_S1400_ClausePage.class, mBundle);
			}else{
				new SB_ButtonPopup(m_Context, null, 0).showNetworkError();
			}
			break;
			
		// [(필수)개인정보수집및이용]	
		case R.id.SB_S0300_BT_CLAUSE2:
			
			if(NetworkUtils.isNetworkEnabled(m_Context)){

				mBundle.putInt("CLAUSE_TAB", CLAUSE_TAB2);
				mBundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
				show(SB_S1400_ClausePage.class, mBundle);
			}else{
				new SB_ButtonPopup(m_Context, null, 0).showNetworkError();
			}
			break;
			
			
		case R.id.SB_S0300_BT_CLAUSE5:

			if(NetworkUtils.isNetworkEnabled(m_Context)){
				mBundle.putInt("CLAUSE_TAB", CLAUSE_TAB5);
				mBundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
				show(SB_S1400_ClausePage.class, mBundle);
			}else{
				new SB_ButtonPopup(m_Context, null, 0).showNetworkError();
			}
			break;			
		
		//[(선택)위치정보이용]
		case R.id.SB_S0300_BT_CLAUSE4:
			if(NetworkUtils.isNetworkEnabled(m_Context)){
				mBundle.putInt("CLAUSE_TAB", CLAUSE_TAB4);
				mBundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
				show(SB_S1400_ClausePage.class, mBundle);
			}else{
				new SB_ButtonPopup(m_Context, null, 0).showNetworkError();
			}
			break;
			
		// [(선택)개인정보 추가 수집 및 이용]	
		case R.id.SB_S0300_BT_CLAUSE3: 
			if(NetworkUtils.isNetworkEnabled(m_Context)){
				mBundle.putInt("CLAUSE_TAB", CLAUSE_TAB3);
				mBundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
				show(SB_S1400_ClausePage.class, mBundle);
			}else{
				new SB_ButtonPopup(m_Context, null, 0).showNetworkError();
			}
			break;
			
		case R.id.SB_S0300_IB_ADDITIONAL_SERVICE://가입하기 버튼.
		
			// Location preferences are written before the required-consent check, so they are
			// updated even when the join attempt is rejected; "Y"/"N" type goes with the opposite
			// popup value.
			if (agree4CheckBox.isChecked() == true){
				SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_LOCATION_TYPE", "Y");
				SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_LOCATION_POPUP", "N");
			}else{
				SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_LOCATION_TYPE", "N");
				SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_LOCATION_POPUP", "Y");
			}

			userDataManager.setLocationPopup("N");
			
			// Boxes 1, 2 and 5 are required; 3 and 4 are optional and are sent as flags with the
			// registration request.
			if (agree1CheckBox.isChecked() == true && agree2CheckBox.isChecked() == true && agree5CheckBox.isChecked() == true){
				loadingPopup.show();
				
				// Server 연동 (Protocol 통신 처리)
				protocolManager.requestDoCustRegist(this, userDataManager.getPushToken(), agree3CheckBox.isChecked(),agree4CheckBox.isChecked(), false);
				
			}else{ 
				SB_ButtonPopup mPopup_Agree = new SB_ButtonPopup(this, null, 0);
				mPopup_Agree.setTitle(getString(R.string.sb_popup_title2)); //약관동의
				mPopup_Agree.setContentText(getString(R.string.sb_popup_text2_1)); //필수항목을 모두 동의해야 합니다.
				mPopup_Agree.setButtonText(getString(R.string.sb_common_confirm)); //확인
				mPopup_Agree.show();
			}
			break;
		}
	}
	
	
	
	/**
	 * Dismissing the loading dialog here keeps it from outliving the activity's window; the field
	 * is nulled after.
	 */
	@Override
	protected void onDestroy() {
		if ( loadingPopup != null ) {
			loadingPopup.dismiss();
			loadingPopup = null;
		}
		
		super.onDestroy();
	}
	
	/**
	 * Hidden Page 이동
	 */
	private int m_nKeyCount = 0,m_nKeyCode = 0;
	/**
	 * Hidden-page sequence: m_nKeyCount rises only when key 24 and key 25 alternate. Example: 24,
	 * 25, 24, 25, 24 gives counts 1 to 5 and opens the page if ServerConfig.IS_OPEN_HIDDENPAGE is
	 * set. Repeating the same key or pressing any other key resets the count to 0.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CLOG.debug(">> onKeyDown() :: "+keyCode);
		if(keyCode == 24 || keyCode == 25){
			if(keyCode != m_nKeyCode){
				m_nKeyCount++;m_nKeyCode = keyCode;
			}else{
				m_nKeyCount = 0;
			}
		}else{
			m_nKeyCount = 0;
		}
		
		// The page opens only at exactly 5; a sixth alternation makes the count 6 and it does not
		// open again until a reset.
		if(m_nKeyCount == 5 && ServerConfig.IS_OPEN_HIDDENPAGE)show(SB_HiddenPage.class, null);
		// The key is still passed to the superclass, so its normal effect happens as well.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Assigned in initialize (boxes 1 to 5) and installEvent (the "agree all" box); they are null
	 * until those run.
	 */
	private CheckBox allAgreeCheckBox;
	private CheckBox agree1CheckBox;
	private CheckBox agree2CheckBox;
	private CheckBox agree3CheckBox;
	private CheckBox agree4CheckBox;
    private CheckBox agree5CheckBox;
	
	    // 화면을 표현하기 위한 Layout xml 파일을 설정 (화면 UI 및 이벤트 초기화 및 화면 설정)
	@Override
    protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		
		{
			// The layout must be set before initialize, whose findViewById calls would otherwise
			// return null.
			setContentView(R.layout.page_sb_s0300_change_service);
			SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content) );
		}
		
    	{// UI 초기화 수행
    		// Any exception during setup is only logged, leaving the page shown but possibly
    		// without listeners or WebViews.
    		try {
    			
    			Intent intent = getIntent();
    			m_strCERT_TYPE = intent.getStringExtra("CERT_TYPE");
    			CLOG.error("type :: " + m_strCERT_TYPE);

    			m_isCustCert = intent.getBooleanExtra("IS_CUST_CERT", false);

    			this.initialize();
    			this.installEvent();
    		} catch ( Exception e ) {
    			CLOG.error(e);
    		}
    	}
    }

    // Web에서 발생하는 오류 처리를 위한 WebViewClient 정의
  	private final class SB_WebViewClient extends WebViewClient {
  		
  		/**
  		 * Installed on all three terms WebViews by setWebViewOption.
  		 */
  		@Override
  		public void onPageStarted(WebView view, String url, Bitmap favicon){
  			super.onPageStarted(view, url, favicon);
  			
  		}
  		
  		@Override
  		public boolean shouldOverrideUrlLoading(WebView view, String url) {
  			// The return value of excuteMessage decides whether the WebView loads the URL itself:
  			// true means the app handled it and the WebView does not navigate.
  			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
  			CLOG.debug(">> ++ url : [%s]", url);
  			
  			// url Message 처리
  			return new SB_WebviewUtility().excuteMessage(m_Context, url);
  		}

  		/**
  		 * Resource가 존재하지 않을 경우
  		 */
  		@Override
  		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

  			CLOG.debug(">> onReceivedError : " + failingUrl);
  			CLOG.debug(">> ErrorCode : " + errorCode);
  			CLOG.debug(">> Description : " + description);

  			super.onReceivedError(view, errorCode, description, failingUrl);
  		}


  		/**
  		 * Refresh 요청 message를 보냄
  		 */
  		@Override
  		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
  			// Answers the resubmission prompt by sending dontResend and then navigates back
  			// instead of reloading.
  			CLOG.debug(">> onFormResubmission");
  			// The form data is not sent again
  			dontResend.sendToTarget();
  			view.goBack();
  		}
  		
  		@Override
  		public void onPageFinished(WebView view, String url) {
  			CLOG.debug(">> SB_WebViewClient::onPageFinished()");
  			CLOG.debug(">> ++ url : [%s]", url);
  			
  			super.onPageFinished(view, url);
  		}
  	}
  	
  	/**
  	 * Also acts as the popup listener for the confirm dialog it opens, with popup button ids
  	 * arriving as strTid.
  	 */
  	private class SB_WebChromeClient extends WebChromeClient implements BasePopupLayout.OnPopupListener{
  		
  		private Context 	m_context;
  		
  		/**
  		 * 생성자
  		 * 
  		 * @param m_context 팝업을 표시할 Context
  		 */
  		SB_WebChromeClient(Context m_context){
  			this.m_context = m_context;
  		}

  		/**
  		 * Holds the JsResult of the last confirm dialog; each new confirm replaces it.
  		 */
  		private JsResult m_result;
  		private boolean deleteHistory = false;
  		
  		@Override
  		public void onEventFromPopup(String strTid, int nFlag) {
  			CLOG.debug(">> onEventFromPopup()");
  			CLOG.debug("++ message : [%s]", strTid);
  			CLOG.debug("++ nTag : [%s]", nFlag);
  			
  			if(strTid.equals("POPUP_BUTTON_0")){
  				
  			}else if(strTid.equals("POPUP_BUTTON_1")){

  			}else if(strTid.equals("POPUP_BUTTON_2")){

  			}
  		}


  		@Override
  		public boolean onJsConfirm(WebView view, String url, String message,
  				JsResult result) {
  			CLOG.debug(">> SB_WebChromeClient::onJsConfirm()");
  			CLOG.debug("++ url     : [%s]", url);
  			CLOG.debug("++ message : [%s]", message);
  			
  			// The result is kept rather than answered here; returning true tells the WebView the
  			// app is showing its own dialog.
  			this.m_result = result;
  			
  			SB_ButtonPopup mPopup = new SB_ButtonPopup(m_context, this, 0);
  			mPopup.setTitle(getString(R.string.sb_will_title));         // 알림
  			mPopup.setContentText(message);                                 // 메시지
  			mPopup.setButtonText(getString(R.string.sb_common_yes),         // 예
  					getString(R.string.sb_common_no));          // 아니오
  			mPopup.show();

  			return true;
  		}

  		@Override
  		public boolean onJsAlert(WebView view, String url, String message,
  				JsResult result) {
  			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
  			CLOG.debug("++ url     : [%s]", url);
  			CLOG.debug("++ message : [%s]", message);

  			// Alerts are confirmed at once with no popup, so page scripts continue immediately and
  			// no message is shown.
  			result.confirm();
  			return true;
  		}

  		@Override
  		public void onProgressChanged(WebView view, int newProgress) {
  			 super.onProgressChanged(view, newProgress);
  			 CLOG.debug(">> onProgressChanged");
  			 CLOG.debug("++ url : %s", view.getUrl());
  		}
  	}
  	
  	/**
  	 * Each WebView is configured before its POST so JavaScript and the custom clients are in place
  	 * when loading starts.
  	 */
  	private void setRegisterWebview() {

   	 CLOG.debug(">> setRegisterWebview()"); 
  	
   	 WebView mScreenBWebView_1=(WebView)findViewById(R.id.SB_S0300_WEBVIEW_CLAUSE1);//필수
   	 // The second and third WebViews come from the CLAUSE3 and CLAUSE4 layout ids.
   	 WebView mScreenBWebView_2=(WebView)findViewById(R.id.SB_S0300_WEBVIEW_CLAUSE3);// 선택
   	 WebView mScreenBWebView_3=(WebView)findViewById(R.id.SB_S0300_WEBVIEW_CLAUSE4);//선택
   	 
   	 // webview를 설정한다. 
   	 mScreenBWebView_1=setWebViewOption(mScreenBWebView_1);
   	 mScreenBWebView_2=setWebViewOption(mScreenBWebView_2); 
   	 mScreenBWebView_3=setWebViewOption(mScreenBWebView_3);

   	 // 서버 URL 설정하기
   	 String strBaseURL;


   	 // The base URL depends on ServerConfig.isRealServer_V4(); the production host uses HTTPS, the
   	 // other server plain HTTP.
   	 if (ServerConfig.isRealServer_V4()) {
   		 strBaseURL = "https://m.billing.example/m"; 		 
   	 } 	 
   	 else  // 개발&검증 Server 설정
   	 {
   		 strBaseURL = "http://203.0.113.10/m"; 

   	 }
	

   	 // [(필수)이용약관] 요청
   	String strScreenAURL=strBaseURL+"/appBill/getOrganizationTermsFrame.do";
       try {
   	    // The body is the form encoding of one space, the single byte "+", turned into bytes with
   	    // the platform default charset. UnsupportedEncodingException must be caught by Java rules,
   	    // even though "utf-8" is always supported.
   	    mScreenBWebView_1.postUrl(strScreenAURL,  URLEncoder.encode(" ", "utf-8").getBytes());
   		} catch (UnsupportedEncodingException e1) {
   			e1.printStackTrace();
   		}     		
       String strScreenBURL=strBaseURL+"/appTerms/getTermsViewFrame.do";
       try {
   	    mScreenBWebView_2.postUrl(strScreenBURL,  URLEncoder.encode(" ", "utf-8").getBytes());
           
   		} catch (UnsupportedEncodingException e1) {
   			e1.printStackTrace();
   		}
       
       String strScreenCURL=strBaseURL+"/appTerms/getLocationViewFrame.do";
       try {
		mScreenBWebView_3.postUrl(strScreenCURL, URLEncoder.encode(" ", "utf-8").getBytes());
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
		}

  }
   
  /**
   * Mutates and returns the same WebView instance, so the reassignments in setRegisterWebview keep
   * the same object.
   */
  private WebView setWebViewOption(WebView iWebView){
	iWebView.getSettings().setJavaScriptEnabled(true);		
	iWebView.getSettings().setAllowFileAccess(true);
	iWebView.getSettings().setSaveFormData(true);
	// With no cache, each load of a terms page fetches it from the server again.
	iWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //Web Cache를 사용하지 않는 상태 (화면을 이동할 때마다 항상 새롭게  Reload 하려면 필요)
	iWebView.setScrollBarStyle(4);
	// WebView에서 발생하는 Event를 핸들 하기 위한 Client를 설정한다.
   	iWebView.setWebViewClient(new SB_WebViewClient());
   	// A new client pair per WebView, so each confirm dialog's JsResult belongs to the WebView that
   	// raised it.
   	iWebView.setWebChromeClient(new SB_WebChromeClient(this));
	
	return iWebView;
}
}
