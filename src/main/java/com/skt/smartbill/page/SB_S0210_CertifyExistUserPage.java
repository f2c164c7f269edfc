/*
 * Carries over an account that was registered under an earlier phone number. The page shows the
 * first digits of that old number and asks for the last four; on a match it sends a
 * customer-inheritance request. The network manager answers through onEventFromProtocol, which
 * saves the returned grade, builds a before/after message and shows a popup tagged
 * ID_PROTOCOL_SUCCES. Confirming that popup in onEventFromPopup compares the grade required by the
 * caller with the new grade, then either shows a blocking popup or requests service info. The old
 * customer code, number and grade must arrive as intent extras, because the old number is cut with
 * substring and never checked for null.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

/**
 * Acts as click, protocol, title-bar and popup listener, so every callback for this page comes
 * back into the same instance and shares its fields.
 */
public class SB_S0210_CertifyExistUserPage extends Page implements View.OnClickListener, OnProtocolListener, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener  {

	/**
	 * Each key is a fixed prefix plus "String" from getSimpleName, e.g.
	 * "BUNDLE_KEY_OF_OLD_CUST_CODE::String". Callers must build their intent with these constants,
	 * not the bare prefix.
	 */
	public static final String BUNDLE_KEY_OF_OLD_CUST_CODE 	= "BUNDLE_KEY_OF_OLD_CUST_CODE::" 	+ String.class.getSimpleName();
	public static final String BUNDLE_KEY_OF_OLD_MDN 		= "BUNDLE_KEY_OF_OLD_MDN_CODE::" 	+ String.class.getSimpleName();
	public static final String BUNDLE_KEY_OF_OLD_GRADE 		= "BUNDLE_KEY_OF_OLD_GRADE::"		+ String.class.getSimpleName();
	
	private String m_strOldCustCodeFromBundle;
	private String m_strOldMDNFromBundle;
	private String m_strOldGradeFromBundle;
	private String m_strCERT_TYPE; 				// 인증구분
	private String m_strORG_ID; 				// 기관 ID
	private String m_strLINK_URL;  				// 연결페이지
	private String m_strAPPLY_GRADE;  			// 인증자 요구회원등급
	/**
	 * Set from the inheritance response and read later in onEventFromPopup to decide whether the
	 * required grade is met.
	 */
	private String m_strCurrentGRADE;			// 고객등급
	private String m_strAuthToken;

	/**
	 * Popup tags passed to SB_ButtonPopup and returned as nTag in onEventFromPopup. They select
	 * the follow-up: grade check, closing the page, or returning to the main page.
	 */
	private final int ID_PROTOCOL_SUCCES					=   100;
	private final int ID_PROTOCOL_SUCCES_JOINLIST			=   101;
	private final int ID_PROTOCOL_EXCEPTION					=   102;

	private Context m_context;

	/**
	 * SB_NetworkManager
	 *
	 * @see com.skt.smartbill.network.SB_NetworkManager
	 */
	private SB_NetworkManager protocolManager;

	/**
	 * SB_DataManager
	 *
	 * @see com.skt.smartbill.data.SB_DataManager
	 */
	private SB_DataManager dataManager;

	/**
	 * 로딩 팝업
	 *
	 * @see com.skt.smartbill.page.popup.SB_LoadingPopup
	 */
	private SB_LoadingPopup loadingPopup;

	///////////////////////////////////////////////////////////////////////////
	////////////////////////////// 각종 초기화 메소드 ////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	public SB_S0210_CertifyExistUserPage(){

		// Everything starts null; onLoadWindow and initialize fill these fields.
		this.m_strOldCustCodeFromBundle = null;
		this.m_strOldMDNFromBundle 		= null;
		this.m_strOldGradeFromBundle  	= null;
		this.m_strCERT_TYPE 			= null;
		this.m_strORG_ID 				= null;
		this.m_strLINK_URL 				= null;
		this.m_strAPPLY_GRADE 			= null;
		this.m_strCurrentGRADE 			= null;
		this.m_strAuthToken 			= null;

		this.m_context 					= null;
		this.protocolManager 			= null;
		this.dataManager 				= null;
		this.loadingPopup 				= null;
	}

	@Override
	protected void onLoadWindow() {

		CLOG.debug(">> onLoadWindow()");

		setContentView(R.layout.page_sb_s0210_certify_exist_user);
		//페이지 뷰에 자식뷰들 중 전역 폰트를 설정한다.
		SB_Util.setGlobalFont(this, (ViewGroup)this.findViewById(android.R.id.content));

		// Any exception while reading extras or initializing is only logged. For example, a
		// missing old number throws inside setColorText, so installEvent is skipped and the
		// buttons get no listeners.
		try{

			m_context 					= this;

			// The old values are read before initialize() because setColorText inside it needs
			// m_strOldMDNFromBundle.
			Intent intent =getIntent();
			m_strOldCustCodeFromBundle =  intent.getStringExtra(BUNDLE_KEY_OF_OLD_CUST_CODE);
			m_strOldMDNFromBundle =  intent.getStringExtra(BUNDLE_KEY_OF_OLD_MDN);
			this.m_strOldGradeFromBundle =  intent.getStringExtra(BUNDLE_KEY_OF_OLD_GRADE);

			// 각종 초기화 메소드
			initialize();

			// 이벤트 설정
			installEvent();

		}catch(Exception e){
			CLOG.error(e);
		}
	}

	/**
	 * 각종 초기화 메소드
	 *
	 * @throws Exception
	 */
	@Override
	public void initialize() {

		CLOG.debug(">> initialize()");

		// Shared managers; the network manager later delivers responses to this page as
		// OnProtocolListener.
		this.protocolManager 	= SB_NetworkManager.getInstance(this);
		this.dataManager 		= SB_DataManager.getInstance(this);

		setTitleBarLayout();

		// Not cancelable, so it stays up until the response handler, an error path or onDestroy
		// dismisses it.
		loadingPopup = new SB_LoadingPopup(this, null, 0);
		loadingPopup.setCancelable(false);

		setColorText();

		Intent intent = this.getIntent();
		// These extras use plain keys, unlike the BUNDLE_KEY constants above, and may be null;
		// onEventFromPopup treats a null APPLY_GRADE as no requirement.
		m_strCERT_TYPE 		= intent.getStringExtra("CERT_TYPE");
		m_strORG_ID 		= intent.getStringExtra("ORG_ID");
		m_strLINK_URL 		= intent.getStringExtra("LINK_URL");
		m_strAPPLY_GRADE 	= intent.getStringExtra("APPLY_GRADE");
		m_strAuthToken 		= intent.getStringExtra("AUTH_TOKEN");

		// Only whether a token exists is logged, never its value.
		CLOG.debug(">> initialize()   m_strAuthToken=" + (m_strAuthToken != null ? "****" : null));
	}

	/**
	 * 타이틀바 설정
	 */
	private void setTitleBarLayout(){

		CLOG.debug(">> setTitleBarLayout()");

		// Passing this as listener routes title-bar events to onEventFromTitleView, where event 0
		// closes the page.
		SB_TitleBarLayout layout = new SB_TitleBarLayout(this, 0, this);
		layout.setTitleText(getResources().getString(R.string.sb_s0210_title_certify_exist_user));
		layout.setLeftSoftKey(0);
		layout.setBarImageVisibility(0);
		FrameLayout flTitle = (FrameLayout) findViewById(R.id.SB_S0210_FL_TOP);
		flTitle.addView( layout );
	}

	/**
	 * 전화번호 변환 해서 표시
	 */
	private void setColorText(){

		CLOG.debug(">> setColorText()");

		String strHiddenNumber1 = null;
		String strHiddenNumber2 = null;

		// A 10-digit number such as "0111234567" shows "011-123-"; any other length is cut as 11
		// digits, so "01012345678" shows "010-1234-". A number shorter than 7 characters throws
		// here.
		if( m_strOldMDNFromBundle.length() == 10){
			strHiddenNumber1 = m_strOldMDNFromBundle.substring(0,3);
			strHiddenNumber2 = m_strOldMDNFromBundle.substring(3,6);
		}else{
			strHiddenNumber1 = m_strOldMDNFromBundle.substring(0,3);
			strHiddenNumber2 = m_strOldMDNFromBundle.substring(3,7);
		}

		TextView tvMdn= (TextView) this.findViewById(R.id.SB_S0210_TV_MOBILE_NUM);
		tvMdn.setText(strHiddenNumber1 + "-" + strHiddenNumber2 + "-");
	}


	///////////////////////////////////////////////////////////////////////////
	//////////////////////////////// Event //////////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 이벤트 설정
	 */
	@Override
	public void installEvent() {

		CLOG.debug(">> installEvent()");

		// Only these two buttons are wired; both are handled in onClick.
		Button ibNewCert = (Button) this.findViewById(R.id.SB_S0210_IB_NEW);
		Button ibcRestore = (Button) this.findViewById(R.id.SB_S0210_IB_RESTORE);

		ibNewCert.setOnClickListener(this);
		ibcRestore.setOnClickListener(this);
	}

	/**
	 * View Click 이벤트
	 */
	@Override
	public void onClick(View v) {

		CLOG.debug(">> onClick()");
		CLOG.debug("++ v : [%s]", v);

		SB_ButtonPopup infoPopup;

		switch (v.getId()) {
			// Starting a new certification just closes this page and returns to the previous
			// screen.
			case R.id.SB_S0210_IB_NEW: {	// 신규 인증

				this.finish();
			}
			break;

			case R.id.SB_S0210_IB_RESTORE: {	// 복원
				String strInputText = ((EditText)this.findViewById(R.id.SB_S0210_ET_MOBILE_NUM)).getText().toString();
				String strCompareText = null;

				// Takes the last four digits, matching the split in setColorText: "01012345678"
				// gives substring(7,11) = "5678", "0111234567" gives substring(6,10) = "4567".
				if( m_strOldMDNFromBundle.length() == 10 ){
					strCompareText = m_strOldMDNFromBundle.substring(6,10);
				}else{
					strCompareText = m_strOldMDNFromBundle.substring(7,11);
				}

				// Input with fewer than four non-space characters only gets a prompt; nothing is
				// sent.
				if( strInputText == null || strInputText.trim().length() < 4 ){
					infoPopup = new SB_ButtonPopup(this, this, 0);
					infoPopup.setTitle( getString(R.string.sb_will_title) );
					infoPopup.setContentText( getString(R.string.sb_popup_right_number) );
					infoPopup.setButtonText( getString(R.string.sb_common_confirm) );
					infoPopup.show();
					return;
				}

				CLOG.debug("++ strInputText   : [%s]", strInputText );
				CLOG.debug("++ strCompareText : [%s]", strCompareText );

				// 일치하는 경우
				if( strCompareText.equals(strInputText)){

					// Shown before the request and dismissed in onEventFromProtocol once the
					// response arrives.
					loadingPopup.show();

					SB_Data.MemberDao memberDao = dataManager.getMemberDao();
					//RequestDoCustInherit
					try {
						// Sends the current customer code from the member DAO together with the
						// old code, old number and token. This page is the listener, so the result
						// arrives in onEventFromProtocol.
						protocolManager.requestDoCustInherit(this, memberDao.cust_code, m_strOldCustCodeFromBundle, m_strOldMDNFromBundle, m_strAuthToken);
					} catch (Exception e) {
						// If sending fails at once, the loading popup is closed and a
						// non-cancelable notice is shown instead.
						if(loadingPopup  != null)
							loadingPopup.dismiss();
						infoPopup = new SB_ButtonPopup(this, this, 0);
						infoPopup.setTitle(getString(R.string.sb_will_title));
						infoPopup.setContentText( getString(R.string.sb_popup_plane_mode) );
						infoPopup.setButtonText(getString(R.string.sb_common_confirm));
						infoPopup.setCancelable(false);
						infoPopup.show();
						e.printStackTrace();
					}

					// 일치 하지 않는 경우
				}else{
					// The null listener means closing this mismatch popup triggers no
					// onEventFromPopup, so the user can simply retry.
					infoPopup = new SB_ButtonPopup(this, null, 0);
					infoPopup.setTitle( getString(R.string.sb_popup_title_discord_memberinfo));
					infoPopup.setContentText( getString(R.string.sb_popup_discord_memberinfo) );
					infoPopup.setButtonText( getString(R.string.sb_common_confirm) );
					infoPopup.show();
				}
			}
			break;
		}
	}

	/**
	 * TitleBar Event
	 */
	@Override
	public void onEventFromTitleView(int nEventType) {

		CLOG.debug(">> onEventFromTitleView()");
		switch (nEventType) {
		// Event 0 from the title bar closes the page.
		case 0:
			finish();
			break;
		}
	}

	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {

		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", response);

		// A null response or no network closes the loading popup and shows a generic error.
		// Because that popup has no listener, the flow stops here.
		if(response == null || NetworkUtils.isNetworkEnabled(m_context) == false){
			loadingPopup.dismiss();
			SB_ButtonPopup networkErrorPopup = new SB_ButtonPopup(m_context, null, 0);
			networkErrorPopup.showNetworkError();
			return;
		}

		try{
			if(response instanceof IMemberProtocolDao.DoCustInherit.ResponseDoCustInherit){

				// The manager processes the inheritance response before the page reads its grade.
				protocolManager.doDoCustInherit((IMemberProtocolDao.DoCustInherit.ResponseDoCustInherit) response);

				CLOG.debug("++ m_strOldCustCodeFromBundle   :" + this.m_strOldCustCodeFromBundle );
				CLOG.debug("++ m_strOldMDNFromBundle        :" + this.m_strOldMDNFromBundle );
				CLOG.debug("++ m_strOldGradeFromBundle      :" + this.m_strOldGradeFromBundle );
				CLOG.debug("++ m_strCERT_TYPE               :" + this.m_strCERT_TYPE );
				CLOG.debug("++ m_strORG_ID                  :" + this.m_strORG_ID );
				CLOG.debug("++ m_strLINK_URL                :" + this.m_strLINK_URL );
				CLOG.debug("++ m_strAPPLY_GRADE             :" + this.m_strAPPLY_GRADE );

				//적용후 팝업
				String m_strMdn = "";

				String m_strChangeGrade = "";
				String m_strOldGrade = "";

				try{
					m_strMdn = TelephoneUtils.getMdn(this);
					String m_strGrade = ((IMemberProtocolDao.DoCustInherit.ResponseDoCustInherit) response).grade;
					m_strCurrentGRADE = m_strGrade;

					// Maps the new grade code to its display label; any unknown code falls back to
					// the generic member string.
					if( m_strGrade.equals(UserCodeEnum.MemberOfAssociate.getCode()) ){            		// 준회원
						m_strChangeGrade = UserCodeEnum.MemberOfAssociate.getMsg();
					}else if( m_strGrade.equals(UserCodeEnum.MemberOfFull.getCode()) ){            		// 정회원
						m_strChangeGrade = UserCodeEnum.MemberOfFull.getMsg();
					}else if( m_strGrade.equals(UserCodeEnum.MemberOfCertified.getCode()) ){            		// 인증회원
						m_strChangeGrade = UserCodeEnum.MemberOfCertified.getMsg();
					}else if( m_strGrade.equals(UserCodeEnum.MemberOfNot.getCode()) ){
						m_strChangeGrade = UserCodeEnum.MemberOfNot.getMsg();
					}else{
						m_strChangeGrade = getString(R.string.sb_common_member);
					}

					// Same mapping for the grade passed in by the caller. A null old grade throws
					// here, and the empty catch swallows it.
					m_strGrade = m_strOldGradeFromBundle;
					if( m_strGrade.equals(UserCodeEnum.MemberOfAssociate.getCode()) ){            		// 준회원
						m_strOldGrade = UserCodeEnum.MemberOfAssociate.getMsg();
					}else if( m_strGrade.equals(UserCodeEnum.MemberOfFull.getCode()) ){            		// 정회원
						m_strOldGrade = UserCodeEnum.MemberOfFull.getMsg();
					}else if( m_strGrade.equals(UserCodeEnum.MemberOfCertified.getCode()) ){            		// 인증회원
						m_strOldGrade = UserCodeEnum.MemberOfCertified.getMsg();
					}else if( m_strGrade.equals(UserCodeEnum.MemberOfNot.getCode()) ){
						m_strOldGrade = UserCodeEnum.MemberOfNot.getMsg();
					}else{
						m_strOldGrade = getString(R.string.sb_common_member);
					}

				}catch(Exception e){

				}

				CLOG.info("======== 1. 회원정보 셋팅 =============");
				//회원정보 저장
				SB_Data.MemberDao memberDao = dataManager.getMemberDao();
				memberDao.grade = m_strCurrentGRADE;
				dataManager.setMemberDao(memberDao);

				String strOldMDN1 = SB_Util.changeMdnString(m_strOldMDNFromBundle);
				String strCurrentMDN = SB_Util.changeMdnString(m_strMdn);

				// Composed as text16_1 + oldLabel(oldNumber) + text16_2 + newLabel(currentNumber)
				// + text16_3.
				String message = getString(R.string.sb_popup_text16_1) + " " + m_strOldGrade + "(" + strOldMDN1 + ")" + getString(R.string.sb_popup_text16_2) + " " + m_strChangeGrade + "(" + strCurrentMDN + ")" + getString(R.string.sb_popup_text16_3);

				// text16_4 is appended only when the old label equals the certified label and the
				// new label is exactly the literal "일반회원".
				String strChangeGrade = "일반회원";

				if( m_strOldGrade.equals(UserCodeEnum.MemberOfCertified.getMsg())){
					if( m_strChangeGrade.equals(strChangeGrade)){
						message = message + getString(R.string.sb_popup_text16_4);
					}
				}

				// Clears the stored customer code preference by writing an empty string.
				SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");

				loadingPopup.dismiss();

				// Tagged ID_PROTOCOL_SUCCES and not cancelable, so only its button continues the
				// flow into the grade check in onEventFromPopup.
				SB_ButtonPopup certifyPopup = new SB_ButtonPopup(this, this, ID_PROTOCOL_SUCCES);
				certifyPopup.setTitle( getString(R.string.sb_popup_title16) );
				certifyPopup.setContentText( message );
				certifyPopup.setButtonText( getString(R.string.sb_common_confirm) );
				certifyPopup.setCancelable(false);
				certifyPopup.show();

			}else if(response instanceof IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo){

				// Hands the service-info response to the manager along with the page's main
				// handler and the value 1; handlingMessage closes the page on what 1.
				protocolManager.doGetServiceInfo((IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) response, m_oMainHandler, 1);
			}

		} catch (Exception e) {
			// Any failure while handling a response shows a popup tagged ID_PROTOCOL_EXCEPTION,
			// which leads back to the main page.
			CLOG.error(e);
			handleExceptionFromProtocol(e);
		}
	}

	/**
	 * 프로토콜 Exception 처리
	 * @param e
	 */
	private void handleExceptionFromProtocol(Exception e){

		// The exception message becomes the popup text; confirming it opens SB_S0000_MainPage.
		SB_ButtonPopup popup = new SB_ButtonPopup(this, this, ID_PROTOCOL_EXCEPTION);
		popup.setCancelable(false);
		popup.setTitle( getString(R.string.sb_will_title) );
		popup.setContentText(e.getMessage());
		popup.setButtonText( getString(R.string.sb_common_confirm) );
		popup.show();

		if(this.loadingPopup != null)
			this.loadingPopup.dismiss();
	}

	@Override
	public void onEventFromPopup(String strEvent, int nTag) {

		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", strEvent);
		CLOG.debug("++ nTag : [%s]", nTag);

		// Grade-shortfall popups close the page only when the event string is "POPUP_BUTTON_0".
		if(nTag == ID_PROTOCOL_SUCCES_JOINLIST){

			if(strEvent.equals("POPUP_BUTTON_0")){
				finish();
			}
		}else if(nTag == ID_PROTOCOL_SUCCES){

			CLOG.debug("++ m_strOldCustCodeFromBundle:" + m_strOldCustCodeFromBundle );
			CLOG.debug("++ m_strOldMDNFromBundle     :" + m_strOldMDNFromBundle );
			CLOG.debug("++ m_strCERT_TYPE            :" + m_strCERT_TYPE );
			CLOG.debug("++ m_strORG_ID               :" + m_strORG_ID );
			CLOG.debug("++ m_strLINK_URL             :" + m_strLINK_URL);
			CLOG.debug("++ m_strAPPLY_GRADE          :" + m_strAPPLY_GRADE );

			// Required "C": a current grade of "A" or "R" gets the shortfall popup, "C" proceeds,
			// and any other grade, such as null, does nothing. Required "R": "A" gets the popup,
			// while "R" or "C" proceed. Any other or absent requirement always proceeds to
			// requestServiceInfo.
			if( m_strAPPLY_GRADE != null && m_strAPPLY_GRADE != ""){
				if( m_strAPPLY_GRADE.equals("C") ){

					if( "A".equals(m_strCurrentGRADE) ){
						SB_ButtonPopup popup = new SB_ButtonPopup(this, this, ID_PROTOCOL_SUCCES_JOINLIST);
						popup.setTitle( getString(R.string.sb_popup_title_no_memberoffull) );
						popup.setContentText( getString(R.string.sb_popup_no_memberofassociate));
						popup.setButtonText( getString(R.string.sb_common_confirm) );
						popup.show();

					}else if( "R".equals(m_strCurrentGRADE) ){
						SB_ButtonPopup popup = new SB_ButtonPopup(this, this, ID_PROTOCOL_SUCCES_JOINLIST);
						popup.setTitle( getString(R.string.sb_popup_title_no_memberoffull) );
						popup.setContentText( getString(R.string.sb_popup_no_memberofassociate));
						popup.setButtonText( getString(R.string.sb_common_confirm) );
						popup.show();

					}else if( "C".equals(m_strCurrentGRADE) ){
						requestServiceInfo();
					}

				}else if( m_strAPPLY_GRADE.equals("R") ){

					if( "A".equals(m_strCurrentGRADE) ){
						SB_ButtonPopup popup = new SB_ButtonPopup(this, this, ID_PROTOCOL_SUCCES_JOINLIST);
						popup.setTitle( getString(R.string.sb_popup_title_no_memberofassociate) );
						popup.setContentText( getString(R.string.sb_popup_no_memberofassociate));
						popup.setButtonText( getString(R.string.sb_common_confirm) );
						popup.show();

					}else if( "R".equals(m_strCurrentGRADE) ){
						requestServiceInfo();
					}else if( "C".equals(m_strCurrentGRADE) ){
						requestServiceInfo();
					}
				}else{
					requestServiceInfo();
				}
			}else{
				requestServiceInfo();
			}
		}else if(nTag == ID_PROTOCOL_EXCEPTION){
			// After a protocol exception the user is sent to the main page.
			show(SB_S0000_MainPage.class, null);
		}
	}

	@Override
	protected void onDestroy() {

		// The loading popup is dismissed and dropped before the activity is destroyed, because
		// several error paths finish the page while it is still showing.
		if(this.loadingPopup != null){
			this.loadingPopup.dismiss();
			this.loadingPopup = null;
		}

		super.onDestroy();
	}

	@Override
	protected void handlingMessage(Message oMessage) {

		// what 0 closes the page with RESULT_OK, and what 1 closes it with no result set. The
		// message is still passed to the superclass afterwards.
		switch (oMessage.what) {
		case 0:
			setResult(RESULT_OK);
			finish();
			break;

		case 1:
			finish();
			break;

		}

		super.handlingMessage(oMessage);
	}

	/**
	 * 서비스 상품정보 조회
	 *
	 */
	private void requestServiceInfo() {

		CLOG.debug(">> requestServiceInfo()");
		try {
			// The response comes back through onEventFromProtocol. If sending throws, the page
			// closes with RESULT_CANCELED, and onDestroy dismisses the loading popup.
			this.loadingPopup.show();
			this.protocolManager.requestGetServiceInfo(this);
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			this.finish();
		}
	}

}
