/*
 * Runs an identity check for a member by collecting name, birth date and gender, and in some cases
 * nationality and carrier, then sending one of two certification requests through
 * SB_NetworkManager. onClick validates the input and opens a confirm popup. The popup's first
 * button reaches onEventFromPopup, which picks requestDoCertName or requestDoCertNotSktName by the
 * stored carrier code. Replies come back through onEventFromProtocol and doCertName, which open
 * the SMS verification page, offer to continue with an existing account, show a grade-based
 * result, or offer the new-service path. Each popup's integer tag routes its button back to one
 * branch of onEventFromPopup. m_Calendar, sBirthday, sGender and the m_strOld* fields carry state
 * between these steps, and the CERT_TYPE intent extra ("R" or not) picks the register or sign-up
 * branch throughout.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.data.dao.SB_Data.MemberDao;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertName.ResponseDoCertName;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName;
import com.skt.smartbill.data.dao.IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_BirthdayPickPopup;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.DigitalReceiptManager;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.util.Calendar;

public class SB_S1300_NameCheckPage extends Page implements View.OnClickListener, OnProtocolListener,
                                                      SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {
	
	/**
	 * Request code used when opening SB_S1200_InputCertifyNumPage. onActivityResult treats a reply
	 * with this code as a certification result and passes it to doCertName.
	 */
	public static final int REQUEST_CODE_SMS = 20000;

	/** 제목바 */
	private SB_TitleBarLayout titleBarLayout = null;
	
	/** 통신사 선택 */
	private Spinner spinner_telecom = null;

	/** 생년월일*/	
	private String[] birthYear = null;
	private String[] birthMonth = null;
	private String[] birthDay = null;
	/**
	 * Set in onClick just before the confirm popup, as YYYYMMDD taken from m_Calendar. It is sent
	 * in every certification request and forwarded to the SMS page.
	 */
	private String sBirthday = null;
	/**
	 * Either "M" or "F", set together with sBirthday. The request for a carrier other than "S"
	 * turns it into "0" or "1" before sending.
	 */
	private String sGender = null;
	
	private int m_currentYear = 0;
	private int m_firstYear = 0;

	/**
	 * The chosen birth date. initialize sets it to 1 January, nineteen years before the current
	 * year. The birthday popup receives it, the ID_POPUP_BIRTHDAY branch overwrites it, and
	 * onClick and setBirthday format it.
	 */
	private Calendar m_Calendar = null;
	/** 생년월일 년 */
	private int m_selectYear= 0;
	/** 생년월일 월 */
	private int m_selectMonth= 0;

	private ArrayAdapter<String> adapterYear = null;
	private ArrayAdapter<String> adapterMonth = null;
	private ArrayAdapter<String> adapterDay = null;

	
	/** 주민번호 1,2 */
	private EditText m_EditTextOfJumin1 = null;
	private EditText m_EditTextOfJumin2 = null;

	/** 프로토콜 */
	private SB_NetworkManager protocolRequester = null;
	
	/** 회원 + 1회 정보관리자 */
	private SB_DataManager memberManager = null;
	
	/** SP 관리자 */
	private SB_SharedPrefManager preferenceManager = null;

	/** 기존고객 번호*/
	private String m_strOldCustCode = null;
	/**
	 * Existing-account values copied from the latest certification response in doCertName. The
	 * ID_PROTOCOL_CONTINUE branch forwards them to SB_S0210_CertifyExistUserPage.
	 */
	private String m_strOldMdn = null;
	private String m_strOldGrade = null;
	/**
	 * Taken from the certification response and passed on in the continue-with-existing-account
	 * bundle.
	 */
	private String m_strAuthToken = null;
	
	/**
	 * Read from the launching intent. "R" selects the register branch everywhere, and any other
	 * value takes the sign-up branch. Several methods call equals or equalsIgnoreCase on it, so
	 * the extra must be present.
	 */
	private String m_strCERT_TYPE = null;

	/** Intent 로부터 받아야 하는 값 */
	private String m_strORG_ID = null;
	/**
	 * Forwarded unchanged to later pages. A non-empty LINK_URL makes ID_POPUP_SUCCES_CERT open a
	 * registration page.
	 */
	private String m_strLINK_URL = null;
	/**
	 * A value of "C" changes which result popup doCertName shows for each member grade.
	 */
	private String m_strAPPLY_GRADE = null;
	/**  응답 결과 코드 */
	private String m_strResultCode = "";
	
	/** UI 타입*/
	private String m_strUiType = null;
	
	/**
	 * In the ID_POPUP_SUCCES_CERT branch, "S" opens the native registration page. Any other value
	 * opens the web page and passes this value along. That branch calls equals on it, so it must
	 * be set whenever LINK_URL is non-empty and is not a digital-receipt organization.
	 */
	private String	m_strResCiUseCd			= null;				/**< RES_CI_USE_CD */

	/** 메시지 타입 - 프로토콜 */
	private final int MSG_FROM_PROTOCOL = 1;

	/**
	 * Tags given to SB_ButtonPopup and returned as nTag to onEventFromPopup, where each one
	 * selects a branch. ID_PROTOCOL_ERROR has no branch there, so the popup that uses it triggers
	 * no action.
	 */
	private final int ID_PROTOCOL_ERROR = 100;
	private final int ID_PROTOCOL_CONTINUE = 101;
	private final int ID_POPUP_CONFIRM = 102;
	private final int ID_POPUP_SUCCES_CERT = 103;
	private final int ID_POPUP_FAIL_CERT = 104;
	private final int ID_POPUP_NEW_SERVICE = 105;
	private final int ID_POPUP_NEW_APP = 106;
	private final int ID_POPUP_CUST_COMM_NAME = 107;
	private final int ID_POPUP_DO_DEL_N_REGIST = 108;
	private final int ID_POPUP_BIRTHDAY = 109;

	/**
	 * Request code used when opening SB_S0210_CertifyExistUserPage. onActivityResult finishes this
	 * page with RESULT_OK whenever a non-SMS request returns RESULT_OK.
	 */
	public static final int ACTIVITY_RESULT_CODE = 1000;	// Intent 응답 코드
	
	/* 내/외국인 선택에 대한 구분값 */
	public static final String NATION_LOCAL = "0";			// 내국인
	public static final String NATION_FOREIGNER = "1"; 		// 외국인
	
	/**
	 * When radioButtonNation02 is checked, every label, popup title and button uses the English
	 * string resources (the _eng ids) instead of the default ones.
	 */
	private RadioButton radioButtonNation01;
	
	private RadioButton radioButtonNation02;
	
	/**
	 * Replaced by setNationUi with the carrier list that matches the selected language.
	 */
	SpinnerItemAdapter telecomAdapter;
	
	
	/**
	 * 메인 핸들러로 전달된 메시지를 처리한다.
	 * @see    com.skt.smartbill.page.Page#handlingMessage(android.os.Message)
	 */
	@Override
	protected void handlingMessage(Message msg)
	{
		// Dispatches on msg.what. The code 0 here is a message code, not a popup tag.
		switch(msg.what)
		{
			case MSG_FROM_PROTOCOL :
			{
				// Only an Exception payload produces a popup. Any other payload falls through to
				// the base handler.
				if(msg.obj != null && msg.obj instanceof Exception) 
				{
					handleExceptionFromProtocol((Exception)msg.obj);
				}
				break;
			}
			// Message code 0 opens the main page and closes this one.
			case 0 :
			{
				show(SB_S0000_MainPage.class, null);
				finish();
				break;
			}
		}
		// The base class sees every message after the local handling.
		super.handlingMessage(msg);
	}
	
	/**
	 * 페이지 컨트롤 변수를 초기화한다.
	 * @see    com.skt.smartbill.page.Page#initialize()
	 */
	@Override
	public void initialize()
	{
		CLOG.debug(">> initialize()");
		
		// The managers are looked up first because the title bar and setUi read the carrier code
		// from preferenceManager.
		protocolRequester = SB_NetworkManager.getInstance(this);
		memberManager = SB_DataManager.getInstance(this);
		preferenceManager = SB_SharedPrefManager.getInstance(this);
		
		titleBarLayout = new SB_TitleBarLayout(this, 0, this);

		m_Calendar = Calendar.getInstance();
		
		Intent intent = getIntent();
		// The intent extras must be read before setTitleBarLayout and setUi, because both branch
		// on CERT_TYPE and UI_TYPE.
		m_strCERT_TYPE = intent.getStringExtra("CERT_TYPE");
		m_strORG_ID = intent.getStringExtra("ORG_ID");
		m_strLINK_URL = intent.getStringExtra("LINK_URL");
		m_strAPPLY_GRADE = intent.getStringExtra("APPLY_GRADE");
		m_strUiType = intent.getStringExtra("UI_TYPE");
		m_strResCiUseCd = intent.getStringExtra("RES_CI_USE_CD");
		
		CLOG.debug("++ m_strCERT_TYPE=" + m_strCERT_TYPE + "   m_strUiType=" + m_strUiType);

		setTitleBarLayout();

		
		// 기본 생년월일: 19년 전 1월 1일
		m_Calendar = Calendar.getInstance();
		// Month index 0 is January, so a current year Y gives a default birth date of 1 January of
		// Y-19.
		m_Calendar.set(m_Calendar.get(Calendar.YEAR)-19, 0, 1);

		spinner_telecom = (Spinner) findViewById(R.id.spinner_telecom);
		// The spinner starts with the default-language carrier list. setNationUi swaps the list
		// when the nationality changes.
		telecomAdapter = new SpinnerItemAdapter(this, R.layout.spinner_layout, getResources().getStringArray(R.array.telecom_select));
		telecomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_telecom.setAdapter(telecomAdapter);
		
		radioButtonNation01 = (RadioButton)findViewById(R.id.radio_nation_1);
		radioButtonNation02 = (RadioButton)findViewById(R.id.radio_nation_2);
		
		// Below API 16 the four radio buttons get extra left padding through setRadioPadding.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			
			setRadioPadding(R.id.radio_nation_1, 10F);
			setRadioPadding(R.id.radio_nation_2, 10F);
			setRadioPadding(R.id.radio_gender_1, 10F);
			setRadioPadding(R.id.radio_gender_2, 10F);
		}
		
		// Writes the default date onto the birthday button before the user picks one.
		setBirthday();

		// setUi runs after the spinner and nationality radios are looked up because it changes
		// their visibility and state.
		setUi();
		// Loading Layout 추가
		addLoadingLayout();
	}

	/**
	 * 페이지 컨트롤에 대해 이벤트 등록을 한다.
	 * @see    com.skt.smartbill.page.Page#installEvent()
	 */
	@Override
	public void installEvent()
	{
		CLOG.debug(">> installEvent()");
		// Both confirm buttons are registered. onClick handles them the same way, and setUi shows
		// only one of them.
		findViewById(R.id.SB_S1300_IB_COMMON_BUTTON).setOnClickListener(this);
		findViewById(R.id.SB_S1300_BT_COMMON_BUTTON2).setOnClickListener(this);
		findViewById(R.id.SB_S1300_BT_COMMON_BUTTON3).setOnClickListener(this);
		// spinner_birth is a Button that opens the birthday popup, not a real Spinner.
		findViewById(R.id.spinner_birth).setOnClickListener(this);
		// Both the row layouts and the radio buttons are registered, so a tap on either the label
		// row or the button selects the option.
		findViewById(R.id.SB_S1300_LL_RADIO_GENDER_1).setOnClickListener(this);
		findViewById(R.id.SB_S1300_LL_RADIO_GENDER_2).setOnClickListener(this);
		findViewById(R.id.radio_gender_1).setOnClickListener(this);
		findViewById(R.id.radio_gender_2).setOnClickListener(this);
		findViewById(R.id.SB_S1300_LL_RADIO_NATION_1).setOnClickListener(this);
		findViewById(R.id.SB_S1300_LL_RADIO_NATION_2).setOnClickListener(this);
		
		radioButtonNation01.setOnClickListener(this);
		radioButtonNation02.setOnClickListener(this);
	}
	
	/**
	 * Intent 응답을 받은 후의 처리를 한다.
	 * @see    com.skt.smartbill.page.Page#onActivityResult(int , int , android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		CLOG.debug(">> onActivityResult()");

			// The SMS page returns the certification fields as extras. They are rebuilt into a
			// ResponseDoCertName and passed to doCertName as if the server had replied. When data
			// is null, nothing happens.
			if(requestCode == REQUEST_CODE_SMS) {

			if(data != null) {

				ResponseDoCertName response = new ResponseDoCertName();
				response.result_code	= data.getStringExtra("RESULT_CODE");
				response.result_msg		= data.getStringExtra("RESULT_MSG");
				response.grade			= data.getStringExtra("GRADE");
				response.cert_type		= data.getStringExtra("CERT_TYPE");
				response.old_cust_code	= data.getStringExtra("OLD_CUST_CODE");
				response.old_grade		= data.getStringExtra("OLD_GRADE");
				response.old_mdn		= data.getStringExtra("OLD_MDN");
				response.auth_token		= data.getStringExtra("AUTH_TOKEN");

				doCertName(response);
			}

		} else {

			// Any other request code, such as ACTIVITY_RESULT_CODE or the web page's 2000, closes
			// this page with RESULT_OK only when the child page succeeded.
			if (resultCode == RESULT_OK)
			{
				setResult(RESULT_OK);
				finish();

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * BACK 버튼을 처리한다.
	 *  
	 * @see    com.skt.smartbill.page.Page#onBackPressed()
	 */
	@Override
	public void onBackPressed()
	{
		CLOG.debug(">> onBackPressed()");
		// Outside the register flow, back opens SB_S0600_ExistUserPage and closes this page. In
		// the register flow it uses the default back behaviour.
		if(!m_strCERT_TYPE.equalsIgnoreCase("R")) {
			Intent i = new Intent(SB_S1300_NameCheckPage.this,
					SB_S0600_ExistUserPage.class);
			startActivity(i);
			finish();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 컨트롤에 대한 클릭 이벤트를 처리한다.
	 * @see    android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		CLOG.debug(">> onClick()");
		CLOG.debug("++ v : [%s]", v);
		
		String sYear = null;
		String sMonth = null;
		String sDay = null;
		
		switch(v.getId()) 
		{
		// The two nationality radios are kept exclusive by hand. setNationUi then relabels the
		// screen in the chosen language.
		case R.id.SB_S1300_LL_RADIO_NATION_1:
		case R.id.radio_nation_1:
			radioButtonNation01.setChecked(true);
			radioButtonNation02.setChecked(false);
			setNationUi();
			break;
			
		case R.id.SB_S1300_LL_RADIO_NATION_2:
		case R.id.radio_nation_2:
			radioButtonNation01.setChecked(false);
			radioButtonNation02.setChecked(true);
			setNationUi();
			break;
			
		case R.id.spinner_birth:
			
			BasePopupLayout.OnPopupListener listener = this;
			SB_BirthdayPickPopup popup = null;
			
			// The last constructor argument is true only when the second nationality radio is
			// checked.
			if(radioButtonNation02.isChecked()) {
				
				popup = new SB_BirthdayPickPopup(this, listener, m_Calendar, ID_POPUP_BIRTHDAY, true);
			} else {
				
				popup = new SB_BirthdayPickPopup(this, listener, m_Calendar, ID_POPUP_BIRTHDAY, false);
			}
			
			
			popup.show();
			break;
			
		// Gender radios are also kept exclusive by hand, so exactly one stays checked after any
		// tap.
		case R.id.SB_S1300_LL_RADIO_GENDER_1:
		case R.id.radio_gender_1:
			((RadioButton)findViewById(R.id.radio_gender_1)).setChecked(true);
			((RadioButton)findViewById(R.id.radio_gender_2)).setChecked(false);
			break;
			
		case R.id.SB_S1300_LL_RADIO_GENDER_2:
		case R.id.radio_gender_2:
			((RadioButton)findViewById(R.id.radio_gender_1)).setChecked(false);
			((RadioButton)findViewById(R.id.radio_gender_2)).setChecked(true);
			break;
			
		case R.id.SB_S1300_IB_COMMON_BUTTON:
		case R.id.SB_S1300_BT_COMMON_BUTTON2:
			
			String name = ((EditText)findViewById(R.id.SB_S1300_ET_INPUT_NAME)).getText().toString();
			// Calendar months are zero-based, so one is added to get the calendar month.
			sYear = String.valueOf(m_Calendar.get(Calendar.YEAR));
			sMonth = String.valueOf(m_Calendar.get(Calendar.MONTH) + 1);
			sDay = String.valueOf(m_Calendar.get(Calendar.DAY_OF_MONTH));
			
			CLOG.debug(">> year :" + sYear + " / month :" + sMonth + " / day :" + sDay);
			
			// Zero-padding keeps month and day at two digits, so month 3 becomes "03" and day 5
			// becomes "05".
			if(Integer.parseInt(sMonth) < 10) {
				sMonth = "0" + sMonth;
			}
			if(Integer.parseInt(sDay) < 10) {
				sDay = "0" + sDay;
			}
			
			
			// Year Y with month 3 and day 5 gives Y followed by "0305". With a four-digit year the
			// result always has eight characters.
			sBirthday = sYear + sMonth + sDay;				// 생년월일(YYYYMMDD)
			
			CLOG.debug(">> sBirthday :" + sBirthday);
			
			// The checks are the same for both nations; only the message language differs. The
			// name must have at least two non-blank characters and no symbol that SB_Util
			// rejects.
			if(radioButtonNation02.isChecked()) {
				if(name == null || name.trim().length() < 2) {
					popupInputError(getString(R.string.sb_s1300_name_hint_eng));
					return;
				} else if (SB_Util.containSymbol(name)) {
					popupInputError(getString(R.string.sb_popup_no_character) + "\n" + "\\ / : * ? \" < > |");
					return;
				} else if (sBirthday == null || sBirthday.trim().length() < 8) {
					popupInputError(getString(R.string.sb_popup_text7_1_eng));
					return;
				}
			} else {
				if(name == null || name.trim().length() < 2) {
					popupInputError(getString(R.string.sb_s1300_name_hint));
					return;
				} else if (SB_Util.containSymbol(name)) {
					popupInputError(getString(R.string.sb_popup_no_character) + "\n" + "\\ / : * ? \" < > |");
					return;
				} else if (sBirthday == null || sBirthday.trim().length() < 8) {
					popupInputError(getString(R.string.sb_popup_text7_1));
					return;
				}
			}
			
			
			
			// A gender must be picked. If neither radio is checked, an error popup appears and
			// nothing is sent.
			boolean isGenderPick_1 = ((RadioButton)findViewById(R.id.radio_gender_1)).isChecked();
			boolean isGenderPick_2 = ((RadioButton)findViewById(R.id.radio_gender_2)).isChecked();
			
			if(isGenderPick_1 || isGenderPick_2) {
				
			} else {
				if(radioButtonNation02.isChecked()) {
					popupInputError(getString(R.string.sb_popup_text7_2_eng));
				} else {
					popupInputError(getString(R.string.sb_popup_text7_2));
				}
				return;
			}
			
			if(isGenderPick_1) {
				//남자 선택
				sGender = "M";
			}else if(isGenderPick_2) {
				//여자 선택
				sGender = "F";
			}
			
			// Only shows the values for confirmation. The request is sent later, when the first
			// button returns ID_POPUP_CONFIRM to onEventFromPopup.
			BasePopupLayout.OnPopupListener pListener = this;
			SB_ButtonPopup showPopup = new SB_ButtonPopup(this, pListener, ID_POPUP_CONFIRM);
			if(radioButtonNation02.isChecked()) {
				
				showPopup.setTitle(getString(R.string.sb_popup_title11_eng));
				
				String contentString = "· " + getString(R.string.sb_s1300_name_eng) + " : ";
				contentString += name;
				contentString += "\n";
				contentString += "· " + getString(R.string.sb_s1300_birth_eng) + " : ";
				// The English text shows the date as YYYY/MM/DD. The default text adds the year,
				// month and day suffix strings instead.
				contentString += sYear + "/" + sMonth + "/" + sDay;
				contentString += "\n";
				contentString += "· " + getString(R.string.sb_s1300_gender_eng) + " : ";
				if(sGender.equals("M")) {
					contentString += getString(R.string.sb_s1300_radio_1_eng);
				} else if(sGender.equals("F")) {
					contentString += getString(R.string.sb_s1300_radio_2_eng);
				}
				
				// The carrier line appears only when the stored carrier code is not "S" and
				// CERT_TYPE is "R". This is the same condition under which setUi shows the
				// spinner.
				if(!"S".equals(preferenceManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S"))
						&& m_strCERT_TYPE.equals("R")) {
					contentString +=  "\n";
					contentString += "· " + getString(R.string.sb_s1300_telecom_eng) + " : ";
					contentString += spinner_telecom.getSelectedItem().toString();	
				}
				
				showPopup.setContentText(contentString + "\n\n" + getString(R.string.sb_popup_text11_eng));
				
				showPopup.setButtonText(getString(R.string.sb_common_yes_eng), getString(R.string.sb_common_no_eng));
			} else {
				showPopup.setTitle(getString(R.string.sb_popup_title11));
				
				String contentString = "· " + getString(R.string.sb_s1300_name) + " : ";
				contentString += name;
				contentString += "\n";
				contentString += "· " + getString(R.string.sb_s1300_birth) + " : ";
				contentString += sYear + getString(R.string.sb_common_date_year) + " ";
				contentString += sMonth + getString(R.string.sb_common_date_month) + " ";
				contentString += sDay + getString(R.string.sb_common_date_day);
				contentString += "\n";
				contentString += "· " + getString(R.string.sb_s1300_gender) + " : ";
				if(sGender.equals("M")) {
					contentString += getString(R.string.sb_s1300_radio_1);
				} else if(sGender.equals("F")) {
					contentString += getString(R.string.sb_s1300_radio_2);
				}
				
				if(!"S".equals(preferenceManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S"))
						&& m_strCERT_TYPE.equals("R")) {
					contentString +=  "\n";
					contentString += "· " + getString(R.string.sb_s1300_telecom) + " : ";
					contentString += spinner_telecom.getSelectedItem().toString();	
				}
				showPopup.setContentText(contentString + "\n\n" + getString(R.string.sb_popup_text11));
				
				showPopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
			}

			showPopup.show();
			
			break;
			
		// Closes the page without sending anything.
		case R.id.SB_S1300_BT_COMMON_BUTTON3:
			
			finish();
			break;
		}
		
	}
	
	/**
	 * 프로토콜 응답을 처리한다.\n
	 * @param  response 서버 응답 (응답이 없으면 null)
	 */
	@Override
	public void onEventFromProtocol(ResponseDao response)
	{
		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", response);

		// A null response means no reply arrived. The popup text depends on whether the network is
		// available, and tag -1 has no branch in onEventFromPopup. Loading is dismissed and the
		// method returns.
		if(response == null) {
			
			SB_ButtonPopup showPopup = new SB_ButtonPopup(this, this, -1);
			showPopup.setTitle(getString(R.string.sb_will_title));
			if(!NetworkUtils.isNetworkEnabled(this)) {
				
				showPopup.setContentText(getString(R.string.sb_network_error));
			} else {
			
				showPopup.setContentText(getString(R.string.sb_popup_text61));
			}
			showPopup.setButtonText(getString(R.string.sb_common_confirm));
			showPopup.setCancelable(false);
			
			showPopup.show();
			
			
			
			dismissLoading();
			return;
		}
		
		if(response instanceof ResponseDoCertName) 
		{
			// After doCertName returns, control still enters the try block, but a
			// ResponseDoCertName matches neither branch there.
			doCertName(response);
		}
		
		try
		{
			if(response instanceof ResponseGetServiceInfo)
			{					
					// Hands the service-info reply to the network manager together with the main
					// handler.
					protocolRequester.doGetServiceInfo((ResponseGetServiceInfo)response,
										m_oMainHandler,
										1);
			} else if(response instanceof ResponseDoCertNotSktName) 
			{	
				CLOG.debug("++ response.result_code:%s", response.result_code);
				CLOG.debug("++ response.result_msg :%s", response.result_msg);
				
				if(response != null) 
				{
					m_strResultCode = response.result_code;
				}
				
				// A non-OK result is thrown so that the catch block shows the error popup.
				// m_strResultCode has already been set to the code that popup displays.
				if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(
						response.result_code)) {
					throw new Exception(response.result_msg);
				}
				
				if(m_strCERT_TYPE.equals("R")) // 스마트청구서 등록 요청 케이스
				{
					// Without check1 no SMS step is needed. The fields are copied into a
					// ResponseDoCertName so that doCertName can run the same result handling as
					// for that protocol.
					if(((ResponseDoCertNotSktName) response).check1 == null) {

						ResponseDoCertName cert = new ResponseDoCertName();
						cert.result_code	= ((ResponseDoCertNotSktName) response).result_code;
						cert.result_msg		= ((ResponseDoCertNotSktName) response).result_msg;
						cert.grade			= ((ResponseDoCertNotSktName) response).grade;
						cert.cert_type		= ((ResponseDoCertNotSktName) response).cert_type;
						cert.old_cust_code	= ((ResponseDoCertNotSktName) response).old_cust_code;
						cert.old_grade		= ((ResponseDoCertNotSktName) response).old_grade;
						cert.old_mdn		= ((ResponseDoCertNotSktName) response).old_mdn;
						doCertName(cert);
					} else {
						// With check1 present, the SMS page opens with the check values, the birth
						// date, the gender and the nationality code. Its result returns through
						// onActivityResult with REQUEST_CODE_SMS.
						String nationCode = null;
						if(radioButtonNation01.isChecked()) {
							nationCode = NATION_LOCAL;
						}else if(radioButtonNation02.isChecked()) {
							nationCode = NATION_FOREIGNER;
						}

						Bundle bundle = new Bundle();
						bundle.putString("CHECK_1", ((ResponseDoCertNotSktName) response).check1);
						bundle.putString("CHECK_2", ((ResponseDoCertNotSktName) response).check2);
						bundle.putString("CHECK_3", ((ResponseDoCertNotSktName) response).check3);
						bundle.putString("BIRTHDATE", sBirthday);
						bundle.putString("GENDER", sGender);
						bundle.putString("NATION", nationCode);
						showForResult(SB_S1200_InputCertifyNumPage.class, bundle, REQUEST_CODE_SMS);
						dismissLoading();
					}
				}
				else //새로가입
				{
					// Sign-up branch: clears the stored member customer code and shows the success
					// popup. Its button (ID_POPUP_NEW_APP) requests service info.
					preferenceManager.setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");
					
					BasePopupLayout.OnPopupListener listener = this;
					SB_ButtonPopup showPopup = new SB_ButtonPopup(this, listener, ID_POPUP_NEW_APP);
					showPopup.setTitle("본인 인증 성공");
					String contentString = "본인 인증이 확인되어 기존에 등록한 청구서를 계속 받아보실 수 있습니다. (청구회사의 발송정책에 의해 변경이 있을 수 있으니 청구서함을 확인하세요.)";
					showPopup.setContentText(contentString);

					showPopup.setButtonText(getString(R.string.sb_common_confirm));
					showPopup.setCancelable(false);
					showPopup.show();
					
					dismissLoading();
				}
			}
		}
		catch(Exception e)
		{
			CLOG.error(e);
			CLOG.error("exception");
			// The error popup is skipped while the page is finishing, but loading is always
			// dismissed.
			if(isFinishing() == false) handleExceptionFromProtocol(e);
			dismissLoading();
		}
	}
	
	/**
	 * Activity Title Bar 의 상태를 처리한다.
	 * @see    com.skt.smartbill.page.common.SB_TitleBarLayout.OnEventListener#onEventFromTitleView(int)
	 */
	@Override
	public void onEventFromTitleView(int nEvent)
	{
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", nEvent);
		
		switch(nEvent)
		{
		// Event 0 behaves like back, except that the register flow simply finishes instead of
		// calling the base back handling.
		case 0:
			if(!m_strCERT_TYPE.equalsIgnoreCase("R")) {
				Intent i = new Intent(SB_S1300_NameCheckPage.this,
						SB_S0600_ExistUserPage.class);
				startActivity(i);
				finish();
			} else {
				finish();
			}
		  break;
		}
	}

	/**
	 * 팝업에서 전달된 이벤트를 처리한다.\n
	 * @param  message 모달 팝업에서 전달받은 Message
	 * @param  nTag    모달 팝업에서 지정한 번호
	 */
	@Override
	public void onEventFromPopup(String message, int nTag)
	{
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);
		switch(nTag)
		{
		case ID_PROTOCOL_CONTINUE: //기존정보 있을때 이어서 신청하기
			CLOG.debug("-- ID_PROTOCOL_CONTINUE ");
			// The continue path needs an old customer code of at least nine characters. Eight
			// characters, for example, bring up the failure popup instead. doCertName offers this
			// path for codes of two or more characters.
			if(m_strOldCustCode.length() < 9){
				BasePopupLayout.OnPopupListener listener = this;
				SB_ButtonPopup showPopup = new SB_ButtonPopup(this, listener, ID_PROTOCOL_ERROR);
				showPopup.setTitle(getString(R.string.sb_common_fail));
				showPopup.setContentText(getString(R.string.sb_popup_old_number));
				showPopup.setButtonText(getString(R.string.sb_common_confirm));
					
				showPopup.show();
			}else{
				Bundle bundle = new Bundle();

				// Passes the old account data plus the intent values to the existing-user page.
				// This page finishes right after starting it.
				bundle.putString("BUNDLE_KEY_OF_OLD_CUST_CODE::String", m_strOldCustCode);
				bundle.putString("BUNDLE_KEY_OF_OLD_MDN_CODE::String", m_strOldMdn);
				bundle.putString("BUNDLE_KEY_OF_OLD_GRADE::String", m_strOldGrade);
				
				bundle.putString("ORG_ID", m_strORG_ID);
				bundle.putString("LINK_URL", m_strLINK_URL);
				bundle.putString("APPLY_GRADE", m_strAPPLY_GRADE);
				bundle.putString("AUTH_TOKEN", m_strAuthToken);

				showForResult(SB_S0210_CertifyExistUserPage.class, bundle, ACTIVITY_RESULT_CODE);
				finish();
			}
			break;
		case ID_POPUP_CONFIRM:
			CLOG.debug("-- ID_POPUP_CONFIRM ");
			// "POPUP_BUTTON_1" is the first button. Any other button closes the confirmation
			// without sending.
			if(message.equals("POPUP_BUTTON_1")) {
				String name = ((EditText)findViewById(R.id.SB_S1300_ET_INPUT_NAME)).getText().toString();
				showLoading();
				// The stored carrier code defaults to "S" when none is saved.
				String custCommCode = preferenceManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
				String custCommName = "";

				if(custCommCode.equals("S")) {
					custCommName = "SKT";
				}
				else {
					// Maps the spinner label to the carrier name string sent to the server. Labels
					// from both the default list and the English list are matched. An unmatched
					// label leaves the name empty.
					String custCommTelecom = spinner_telecom.getSelectedItem().toString();
					if(custCommTelecom.equals("Olleh KT")) {
						custCommName = "KTF";
					}
					else if(custCommTelecom.equals("LG U+")) {
						custCommName = "LGT";
					}
					else if(custCommTelecom.equals("SKT 알뜰폰") || custCommTelecom.equals("SKT MVNO")) {
						custCommName = "SSKT";
					}
					else if(custCommTelecom.equals("KT 알뜰폰") || custCommTelecom.equals("KT MVNO")) {
						custCommName = "SKTF";
					}
					else if(custCommTelecom.equals("LG U+ 알뜰폰") || custCommTelecom.equals("LG U+ MVNO")) {
						custCommName = "SLGT";
					}
					
					CLOG.debug("++ custCommTelecom : [%s]",custCommTelecom);
					CLOG.debug("++ custCommName : [%s]", custCommName);
				}
				
				String nationCode = null;
				if(radioButtonNation01.isChecked()) {
					nationCode = NATION_LOCAL;
				} else if(radioButtonNation02.isChecked()) {
					nationCode = NATION_FOREIGNER;
				}
				
				// S 인 경우는 별도의 프로토콜을 사용한다.
				if(custCommCode.equals("S")) {
					if(m_strCERT_TYPE.equals("R")) {
						protocolRequester.requestDoCertName(this, sBirthday, sGender, name,
								custCommName, "R", null,null, false);
					} else {
						protocolRequester.requestDoCertName(this, sBirthday, sGender, name,
								null, "I", null,null, false);
					}
				}
				else { 
					// SKT 가 아닌경우
					String genderCode = "";
					if(sGender.equals("M")) {
						genderCode = "0";
					} else if(sGender.equals("F")) {
						genderCode = "1";
					}
					
					if(m_strCERT_TYPE.equals("R")) {
						protocolRequester.requestDoCertNotSktName(this, sBirthday, genderCode, name,
								custCommName, "R", null, nationCode,null); 
					} else {
						protocolRequester.requestDoCertNotSktName(this, sBirthday, genderCode, name,
								custCommName, "I", null, nationCode,null);
					}
				}
			}
			break;

		case ID_POPUP_FAIL_CERT :
			CLOG.debug("--ID_POPUP_FAIL_CERT ");
			finish();
			break;
		// Confirming the new-service offer restarts on SB_S0300_ChangeServicePage with CERT_TYPE
		// "I".
		case ID_POPUP_NEW_SERVICE: // 신규서비스 이용하시겠습니까
			if(message.equals("POPUP_BUTTON_1")) {//확인
				Bundle bundle = new Bundle();
				bundle.putString("CERT_TYPE", "I");
				show(SB_S0300_ChangeServicePage.class,bundle); 
				
				finish();
			}
			break;
		case ID_POPUP_NEW_APP: // 계속신청, 확인	

			// The service-info request shows loading first. A thrown exception is only printed, so
			// loading stays visible in that case.
			try {
				showLoading();
				protocolRequester.requestGetServiceInfo(this);

			} catch (Exception e) {
				e.printStackTrace();
			}
		
			break;
		case ID_POPUP_BIRTHDAY:
			CLOG.debug("-- ID_POPUP_BIRTHDAY ");
			
			// 팝업에서 "YYYY-MM-DD" 형식으로 전달된다.
			String[] sSelDate = message.split("-");

			// The popup returns "YYYY-MM-DD". For example, "1990-03-05" splits into three parts,
			// and the month becomes index 2 for Calendar.set.
			m_Calendar.set(Integer.parseInt(sSelDate[0]), Integer.parseInt(sSelDate[1])-1, Integer.parseInt(sSelDate[2]));
			
			// Writes the new date back onto the birthday button.
			setBirthday();
			
			break;
		case ID_POPUP_SUCCES_CERT:

			CLOG.debug("-- ID_POPUP_SUCCES_CERT ");
			// The bundle takes the customer code from the member data that doCertName updated.
			Bundle bundle = new Bundle();
			bundle.putString("CUST_CODE", memberManager.getMemberDao().cust_code);
			bundle.putString("ORG_ID", m_strORG_ID);
			bundle.putString("LINK_URL", m_strLINK_URL);
			
			// Move Page
			if(m_strLINK_URL != null && !m_strLINK_URL.equals("")) {
				// A digital-receipt organization opens the receipt registration page. Otherwise
				// RES_CI_USE_CD chooses between the native page and the web page, and the web page
				// is given the CI list path in place of LINK_URL.
				if(DigitalReceiptManager.isDigitalReceiptOrg(m_strLINK_URL)) {
					CLOG.debug("-- Move to SB_S2300_RegisterDReceiptPage");
					show(SB_S2300_RegisterDReceiptPage.class, bundle);
				} else {
					
					
					if (m_strResCiUseCd.equals("S")) {
						
						show(SB_S2200_RegisterBillNativePage.class, bundle);
						
					} else {
						bundle.putString("RES_CI_USE_CD", m_strResCiUseCd);
						bundle.putString("LINK_URL", "/appBill/getOrganizationCiList.do");
						
						showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);
					}
					
					
				}
			}
			
			// When no customer CI is stored yet, service info is requested before this page
			// closes.
			String sCI = DataManager.getInstance().getCustCI();
			
			if(sCI == null || sCI.length() == 0) {
				
				CLOG.debug("--ID_POPUP_CI_NULL => REQUEST service info ");
				
				try {
					protocolRequester.requestGetServiceInfo(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// The page closes whether or not a registration page was opened.
			finish();

			break;
			
		case ID_POPUP_DO_DEL_N_REGIST:
			// The first button resends the certification with the "Y" flag and the old customer
			// code remembered from the 0036 reply.
			if(message.equals("POPUP_BUTTON_1")) {//확인
				
				String name = ((EditText)findViewById(R.id.SB_S1300_ET_INPUT_NAME)).getText().toString();
				
				showLoading();
				String custCommCode = preferenceManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
				String custCommName = "";
				
				// Maps the stored carrier letter to a name. For carriers other than "S", the
				// spinner label at the next step replaces it when the label matches one of the
				// listed values.
				if(custCommCode.equals("S")) {
					custCommName = "SKT";
				}
				else if(custCommCode.equals("K")) {
					custCommName = "KTF";
				}
				else if(custCommCode.equals("L")) {
					custCommName = "LGT";
				}
				else if(custCommCode.equals("T")) {
					custCommName = "SSKT";
				}
				else if(custCommCode.equals("F")) {
					custCommName = "SKTF";
				}
				else if(custCommCode.equals("G")) {
					custCommName = "SLGT";
				}
				
				CLOG.debug("++ custCommCode : [%s]",custCommCode);
				CLOG.debug("++ custCommName : [%s]", custCommName);
				
				String nationCode = null;
				if(radioButtonNation01.isChecked()) {
					nationCode = NATION_LOCAL;
				}else if(radioButtonNation02.isChecked()) {
					nationCode = NATION_FOREIGNER;
				}
				
				// S 인 경우는 별도의 프로토콜을 사용한다.
				if("S".equals(custCommCode)) { // SKT인 경우
					if(m_strCERT_TYPE.equals("R")) {
						protocolRequester.requestDoCertName(this, sBirthday, sGender, name,
								custCommName, "R", "Y", m_strOldCustCode, false);
					} else {
						protocolRequester.requestDoCertName(this, sBirthday, sGender, name,
								custCommName, "I", "Y", m_strOldCustCode, false);
					}
				}
				else { // SKT 가 아닌경우				
					String genderCode = "";
					if(sGender.equals("M")) {
						genderCode = "0";
					} else if(sGender.equals("F")) {
						genderCode = "1";
					}
					
					String telecom = spinner_telecom.getSelectedItem().toString();
					if(telecom.equals("Olleh KT")) {
						custCommName = "KTF";
					}
					else if(telecom.equals("LG U+")) {
						custCommName = "LGT";
					}
					else if(telecom.equals("SKT 알뜰폰") || telecom.equals("SKT MVNO")) {
						custCommName = "SSKT";
					}
					else if(telecom.equals("KT 알뜰폰") || telecom.equals("KT MVNO")) {
						custCommName = "SKTF";
					}
					else if(telecom.equals("LG U+ 알뜰폰") || telecom.equals("LG U+ MVNO")) {
						custCommName = "SLGT";
					}
					
					CLOG.debug("++ custCommTelecom : [%s]",telecom);
					CLOG.debug("++ custCommName : [%s]", custCommName);					
					
					if(m_strCERT_TYPE.equals("R")) {
						protocolRequester.requestDoCertNotSktName(this, sBirthday, genderCode, name,
								custCommName, "R", "Y", nationCode, m_strOldCustCode);

					} else {
						// The sign-up branch sends no carrier name, as in the first request.
						protocolRequester.requestDoCertNotSktName(this, sBirthday, genderCode, name,
								null, "I", "Y", nationCode, m_strOldCustCode);
					}
				}
			}
			
			
			break;
		}
	}
	
	/**
	 * 프로토콜 수행 중 예외가 발생했을 때의 처리를 한다.\n
	 * @param  e 예외
	 */
	private void handleExceptionFromProtocol(Exception e)
	{
		
		// In the register flow, the popup shows the exception message and result code. Tag 0 has
		// no branch in onEventFromPopup, and the popup cannot be cancelled.
		if(m_strCERT_TYPE.equals("R"))
		{
			SB_ButtonPopup showPopup = new SB_ButtonPopup(this, this, 0);
			if(radioButtonNation02.isChecked()) {
				showPopup.setTitle(getString(R.string.sb_popup_title11_eng));
				showPopup.setContentText(e.getMessage() + " [" + m_strResultCode + "]");
				showPopup.setCancelable(false);
				showPopup.setButtonText(getString(R.string.sb_common_done_eng));	
				
				
			} else {
				showPopup.setTitle(getString(R.string.sb_popup_title_fail_certify_name));
				showPopup.setContentText(e.getMessage() + " [" + m_strResultCode + "]");
				showPopup.setCancelable(false);
				showPopup.setButtonText(getString(R.string.sb_common_confirm));
			}

			showPopup.show();

		}
		else //새로 가입
		{
			// In the sign-up flow, a failure offers the new-service path through
			// ID_POPUP_NEW_SERVICE.
			BasePopupLayout.OnPopupListener listener = this;
			SB_ButtonPopup showPopup = new SB_ButtonPopup(this, listener, ID_POPUP_NEW_SERVICE);
			showPopup.setTitle("본인 인증 실패");
			String contentString = getString(R.string.sb_popup_use_new);
			showPopup.setContentText(contentString + " [" + m_strResultCode + "]");
			showPopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
			
			showPopup.show();
			
		}
	}
	
	private void popupInputError(String errorMsg) {
		CLOG.debug(">> popupInputError()");
		
		// Built with no listener and tag -1, so the button only closes it and nothing is called
		// back.
		SB_ButtonPopup popup = new SB_ButtonPopup(this, null, -1);
		
		if(radioButtonNation02.isChecked()) {
			popup.setTitle(getString(R.string.sb_popup_title11_eng));
			popup.setContentText(errorMsg);
			popup.setButtonText(getString(R.string.sb_common_done_eng));
		} else {
			popup.setTitle(getString(R.string.sb_will_title));
			popup.setContentText(errorMsg);
			popup.setButtonText(getString(R.string.sb_common_confirm));	
		}
		
		popup.show();
	}
	
	/**
	 * 본인인증(DoCertName) 응답을 처리한다.
	 * @param response 본인인증 응답
	 */
	private void doCertName(ResponseDao response) {
		CLOG.debug(">> doCertName()");
		try {

			// The code is stored first so that the error popup can show it even if a later step
			// throws.
			if(response != null) {
				m_strResultCode = response.result_code;
			}
			
			// Result code 0036 stops the normal flow and asks the user to confirm. Confirming
			// leads to the ID_POPUP_DO_DEL_N_REGIST branch, which resends with the old customer
			// code kept here.
			if(m_strResultCode.equals("0036")) {
				
				dismissLoading();
				
				// The cast requires a ResponseDoCertName. Every caller passes one: the SMS result,
				// the checked protocol reply, or the copy built from the other protocol's reply.
				m_strOldCustCode = ((ResponseDoCertName)response).old_cust_code;
				
				BasePopupLayout.OnPopupListener listener = this;
				SB_ButtonPopup showPopup = new SB_ButtonPopup(this, listener, ID_POPUP_DO_DEL_N_REGIST);
				
				if(radioButtonNation02.isChecked()) {
					
					showPopup.setTitle(getString(R.string.sb_popup_title11_eng));
					String contentString = getString(R.string.sb_popup_text58_eng);
					showPopup.setContentText(contentString);

					showPopup.setButtonText(getString(R.string.sb_common_yes_eng), getString(R.string.sb_common_no_eng));
				} else {
					
					showPopup.setTitle(getString(R.string.sb_will_title));
					String contentString = getString(R.string.sb_popup_text58);
					showPopup.setContentText(contentString);

					showPopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
				}
				
				showPopup.show();
				
				return;
			}
			
			
			// Gives the response to the network manager before this page reads its fields.
			protocolRequester.doDoCertName((ResponseDoCertName)response);
			
			
			CLOG.debug("++ response.result_code:%s", response.result_code);
			CLOG.debug("++ response.result_msg :%s", response.result_msg);

			// These intent values are read again only for the log lines below. The page itself
			// uses the fields set in initialize.
			Intent intent = getIntent();
			String strCERT_TYPE = intent.getStringExtra("CERT_TYPE");
			String strORG_ID = intent.getStringExtra("ORG_ID");
			String strLINK_URL = intent.getStringExtra("LINK_URL");
			
			if(strCERT_TYPE != null && strCERT_TYPE.equals("")) 
			{
			}

			CLOG.debug("++ strCERT_TYPE:%s", m_strCERT_TYPE);
			CLOG.debug("++ strORG_ID   :%s", strORG_ID);
			CLOG.debug("++ strLINK_URL :%s", strLINK_URL);
			
			// Kept for the continue-with-existing-account path that ID_PROTOCOL_CONTINUE handles.
			m_strOldCustCode = ((ResponseDoCertName)response).old_cust_code;
			m_strOldMdn = ((ResponseDoCertName)response).old_mdn;
			m_strOldGrade = ((ResponseDoCertName)response).old_grade;
			
			CLOG.debug("++ m_strOldCustCode:" + m_strOldCustCode);
			
			m_strAuthToken = ((ResponseDoCertName)response).auth_token;
			
			if(m_strCERT_TYPE.equals("R"))
			{
				CLOG.error("case :: where is comein");
				// A non-null check_1 means an SMS step is required. NATION is fixed to "0" on this
				// path.
				if(((ResponseDoCertName)response).check_1 != null) {

					Bundle bundle = new Bundle();
					bundle.putString("CHECK_1", ((ResponseDoCertName) response).check_1);
					bundle.putString("CHECK_2", ((ResponseDoCertName) response).check_2);
					bundle.putString("CHECK_3", ((ResponseDoCertName) response).check_3);
					bundle.putString("NATION", "0");
					bundle.putString("BIRTHDATE", sBirthday);
					bundle.putString("GENDER", sGender);

					showForResult(SB_S1200_InputCertifyNumPage.class, bundle, REQUEST_CODE_SMS);
					dismissLoading();
					return;
				} else {

					// An old customer code of two or more characters offers to continue with the
					// existing account instead of showing a grade result.
					if(m_strOldCustCode != null
							&& m_strOldCustCode.length() >= 2
							&& m_strOldCustCode != "")
					{
						BasePopupLayout.OnPopupListener listener = this;
						SB_ButtonPopup showPopup = new SB_ButtonPopup(this, listener, ID_PROTOCOL_CONTINUE);
						showPopup.setTitle(getString(R.string.sb_will_title));
						String contentString = getString(R.string.sb_popup_move_existinfo);
						showPopup.setContentText(contentString);

						showPopup.setButtonText(getString(R.string.sb_common_confirm));

						showPopup.show();

					}
					else{	
					
						String title = null;
						String content = null;
						int tag = ID_POPUP_SUCCES_CERT;
						
						// A non-empty grade in the response overwrites the stored member grade
						// before the popup is chosen.
						MemberDao memberDao = memberManager.getMemberDao();
						CLOG.debug("++ member.grade:" + memberDao.grade + " / response).grade:" + ((ResponseDoCertName)response).grade);
						
						String grade = ((ResponseDoCertName)response).grade;
						if(grade != null && !grade.equals("")) {
							
							memberDao.grade = grade;
							
							memberManager.setMemberDao(memberDao);
						}
						
						//기존회원 신청(C)
						if(m_strAPPLY_GRADE != null && m_strAPPLY_GRADE.equals("C")) {
							if(memberDao.grade.equals("R"))
							{
								tag = ID_POPUP_FAIL_CERT; //팝업확인후 finish
								title = getString(R.string.sb_popup_title14);
								content = getString(R.string.sb_popup_text14);
							}
							else if(memberDao.grade.equals("C"))
							{

								tag = ID_POPUP_SUCCES_CERT;
								title = getString(R.string.sb_popup_title12);
								if(radioButtonNation02.isChecked()) {
									title = getString(R.string.sb_popup_title11_eng);
									content = getString(R.string.sb_popup_text12_eng);
								} else {
									content = getString(R.string.sb_popup_text12);
								}
							}
							else
							{
								dismissLoading();
								return;
							}
						}
						else
						{
							// Otherwise both grade "R" and grade "C" keep the default
							// ID_POPUP_SUCCES_CERT tag and differ only in their text. Any other
							// grade shows nothing.
							if(memberDao.grade.equals("R"))
							{
								title = getString(R.string.sb_popup_title13);
								content = getString(R.string.sb_popup_text13);
							}
							else if(memberDao.grade.equals("C"))
							{
								title = getString(R.string.sb_popup_title12);
								if(radioButtonNation02.isChecked()) {
									title = getString(R.string.sb_popup_title11_eng);
									content = getString(R.string.sb_popup_text12_eng);
								} else {
									content = getString(R.string.sb_popup_text12);
								}
							}
							else
							{
								dismissLoading();
								return;
							}
						}
						
						BasePopupLayout.OnPopupListener listener = this;
						SB_ButtonPopup showPopup = new SB_ButtonPopup(this, listener, tag);
						showPopup.setTitle(title);
						showPopup.setContentText(content);

						if(radioButtonNation02.isChecked()) {
							
							showPopup.setButtonText(getString(R.string.sb_s1300_certify_name_eng));
						} else {

							showPopup.setButtonText(getString(R.string.sb_common_confirm));
						}

						showPopup.show();
					}
				}
					
			}
			else //신규가입
			{
				CLOG.error("case :: first comein" );
				// Sign-up branch: an OK code shows the success popup (ID_POPUP_NEW_APP), and any
				// other code offers the new-service path.
				if(ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))
				{
					preferenceManager.setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");
					
					BasePopupLayout.OnPopupListener listener = this;
					SB_ButtonPopup showPopup = new SB_ButtonPopup(this, listener, ID_POPUP_NEW_APP);
					showPopup.setTitle("본인 인증 성공");
					String contentString = "본인 인증이 확인되어 기존에 등록한 청구서를 계속 받아보실 수 있습니다. (청구회사의 발송정책에 의해 변경이 있을 수 있으니 청구서함을 확인하세요.)";
					showPopup.setContentText(contentString);

					showPopup.setButtonText(getString(R.string.sb_common_confirm));
					showPopup.setCancelable(false);

					showPopup.show();
					
				}
				else
				{
						BasePopupLayout.OnPopupListener listener = this;
						SB_ButtonPopup showPopup = new SB_ButtonPopup(this, listener, ID_POPUP_NEW_SERVICE);
						showPopup.setTitle("본인 인증 실패");
						String contentString = "기존 스마트청구서 가입정보와 일치하지 않습니다.\n신규로 서비스를 이용하시겠습니까?";
						showPopup.setContentText(contentString);
						showPopup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));

						showPopup.show();
					dismissLoading();
					return;
				}
			}
			dismissLoading();
		} catch(Exception e) {
			CLOG.error(e);
			CLOG.error("exception");
			// Any exception in the steps above, such as a null result code at the 0036 comparison,
			// ends in the error popup unless the page is finishing.
			if(isFinishing() == false) handleExceptionFromProtocol(e);
			dismissLoading();
		}
	}

	/**
	 * 화면을 구성하고 초기화 및 이벤트 등록을 수행한다.\n
	 */
	@Override
	protected void onLoadWindow()
	{
		CLOG.debug(">> onLoadWindow()");
		// The layout and the global font must be set before initialize, because initialize looks
		// views up by id.
		setContentView(R.layout.page_sb_s1300_name_check);
		SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));
		
		// An exception during setup is only logged, so the page can stay open only partly set up.
		try
		{
			initialize();
			installEvent();
			setBottomMenu(this);
		}
		catch(Exception e)
		{
			CLOG.error(e);
		}
	}
	
	/**
	 * ActionBar 를 설정한다.
	 */
	private void setTitleBarLayout()
	{
		CLOG.debug(">> setTitleBarLayout()");

		// setLeftSoftKey(0) is applied in every mode except INDUCE_NAME_CHECK.
		if (m_strUiType == null || !m_strUiType.equals("INDUCE_NAME_CHECK"))
		{
			titleBarLayout.setLeftSoftKey(0);
		}
		
		// CERT_TYPE "I" gets its own title. Otherwise the stored carrier code chooses between two
		// titles.
		if(m_strCERT_TYPE.equals("I"))
		{
			titleBarLayout.setTitleText(getString(R.string.sb_s1300_certify_me));
		}
		else
		{
			String	strCustCommCode = preferenceManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
			
			if("S".equals(strCustCommCode))
			{
				titleBarLayout.setTitleText(getString(R.string.sb_s1300_certify_tname));
			}
			else
			{
				titleBarLayout.setTitleText(getString(R.string.sb_s1300_certify_name));
			}
		}
		titleBarLayout.setBarImageVisibility(View.VISIBLE);
		
		FrameLayout titleBar = (FrameLayout) findViewById(R.id.SB_S1300_FL_TOP);
		titleBar.addView(titleBarLayout);
	}
	
	/**
	 * UI 를 설정한다.
	 */
	private void setUi()
	{
		CLOG.debug(">> setUi()");
		FrameLayout 	bottomButton = null;
		LinearLayout 	bottomButton2 = null;
		LinearLayout 	hDivision = null;
		TextView 		tvJumin = null;
		Button 			btCertify = null;
		bottomButton = (FrameLayout) findViewById(R.id.SB_S1300_FL_BOTTOM_BUTTON);
		bottomButton2 = (LinearLayout) findViewById(R.id.SB_S1300_LL_BOTTOM_BUTTON2);
		hDivision = (LinearLayout) findViewById(R.id.VIEW_SB_COMMON_BOTTOM_MENU);
		
		// The carrier and nationality rows start hidden. They are shown again only in the register
		// flow with a carrier other than "S".
		tvJumin = (TextView) findViewById(R.id.SB_S1300_TV_TELECOM);
		tvJumin.setVisibility(View.GONE);
		spinner_telecom.setVisibility(View.GONE);
		
		findViewById(R.id.SB_S1300_TV_NATION).setVisibility(View.GONE);
		findViewById(R.id.SB_S1300_RADIO_GROUP_NATION).setVisibility(View.GONE);
		btCertify = (Button) findViewById(R.id.SB_S1300_IB_COMMON_BUTTON);
		
		if(m_strCERT_TYPE.equals("R"))
		{
			btCertify.setText(getString(R.string.sb_s1300_certify_name));
			
			if(!"S".equals(preferenceManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S"))) {
				spinner_telecom.setVisibility(View.VISIBLE);
				tvJumin.setVisibility(View.VISIBLE);
			
				findViewById(R.id.SB_S1300_TV_NATION).setVisibility(View.VISIBLE);
				findViewById(R.id.SB_S1300_RADIO_GROUP_NATION).setVisibility(View.VISIBLE);
				// Checks the first nationality radio by default, so the default-language texts and
				// list apply until the user picks the other one.
				radioButtonNation01.setChecked(true);
				findViewById(R.id.SB_S1300_LL_INFO_2_3).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.SB_S1300_LL_INFO_2_3).setVisibility(View.GONE);
			}
		}
		else
		{
			// Outside the register flow, the confirm button gets the sign-up text and the bottom
			// menu is hidden.
			btCertify.setText(getString(R.string.sb_s1300_certify_me));

			// 메뉴바 숨기기
			hDivision.setVisibility(View.GONE);
		}
		
		// INDUCE_NAME_CHECK mode swaps the single confirm button for the second button row and
		// hides the bottom menu.
		if (m_strUiType != null && m_strUiType.equals("INDUCE_NAME_CHECK")) {
			bottomButton.setVisibility(View.GONE);
			bottomButton2.setVisibility(View.VISIBLE);

			hDivision.setVisibility(View.GONE);
		} else {
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton2.setVisibility(View.GONE);
			
		}
	}

	/**
	 * Applies text size 24 and the app typeface to both the closed view and the drop-down rows.
	 * Each row view is cast to TextView, so both layouts must produce a TextView.
	 */
	public class SpinnerItemAdapter extends ArrayAdapter<String>{

        Context context;
        int recurso;

        public SpinnerItemAdapter(Context context, int recurso, String[] items) {
            super(context, recurso, items);
            this.recurso = recurso;
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View layout = super.getDropDownView(position, convertView, parent);
            // spinner item(dropdown item)
            ((TextView)layout).setTextSize(24);
            ((TextView)layout).setTypeface(SB_Const.SBPP_TYPEFACE);
            return layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

			View layout = super.getView(position, convertView, parent);
			// spinner item
			((TextView)layout).setTextSize(24);
			((TextView)layout).setTypeface(SB_Const.SBPP_TYPEFACE);
            return layout;
        }
    }
	
	private void setRadioPadding(int id, float drawablePadding) {

		float	scale			= getResources().getDisplayMetrics().density;
		// Left padding is (16 + drawablePadding) converted from dp to pixels. For example, a
		// density of 2.0 with a padding of 10 gives 52 px.
		int		scaleValue		= (int)((16 + drawablePadding) * scale);

		RadioButton radioBtn = (RadioButton)findViewById(id);
		radioBtn.setPadding(scaleValue
				, radioBtn.getPaddingTop()
				, radioBtn.getPaddingRight()
				, radioBtn.getPaddingBottom());
	}

	private void setBirthday() {
		// Shows m_Calendar on the birthday button as YYYY-MM-DD, with month and day padded to two
		// digits. The content description spells out the date with Korean year, month and day
		// markers for accessibility.
		Button tv = (Button) findViewById(R.id.spinner_birth);

		int year = m_Calendar.get(Calendar.YEAR);
		int month = m_Calendar.get(Calendar.MONTH) + 1;
		int day = m_Calendar.get(Calendar.DAY_OF_MONTH);

		String sMonth = month + "";
		String sDay = day + "";
		
		if(month < 10) {
			sMonth = "0" + month;
		}
		if(day < 10) {
			sDay = "0" + day;
		}

		String birthdayStr = year + "-" + sMonth + "-" + sDay;

		tv.setText(birthdayStr);
		
		tv.setContentDescription(year + "년" + sMonth + "월" + sDay + "일 선택");
	}
	
	
	private int setLastDayOfMonth(int pselectedYear, int pselectedMonth) {
		CLOG.debug(">> setLastDayOfMonth()");
		int maxday = 0;

		//월별 소유일수를 설정한다.
		Calendar cal = Calendar.getInstance();
		// The month is converted to zero-based, and day 1 is set so that the month cannot roll
		// over when today's day is beyond its end. Month 2 of a leap year therefore returns 29.
		cal.set(pselectedYear, pselectedMonth -1, 1);
		maxday = cal.getActualMaximum(Calendar.DATE);
		
		CLOG.debug(">> maxday:" + maxday);
		
		return maxday;
	}
	
	private void setNationUi() {
		
		TextView tvCont2  = (TextView) findViewById(R.id.SB_S1300_TV_CONTENT2);
		TextView tvNation = (TextView) findViewById(R.id.SB_S1300_TV_NATION);
		TextView tvName = (TextView) findViewById(R.id.SB_S1300_TV_NAME);
		TextView tvBirth = (TextView) findViewById(R.id.SB_S1300_BIRTH_DATE);
		TextView tvGender = (TextView) findViewById(R.id.SB_S1300_GENDER);
		TextView tvTelecom = (TextView) findViewById(R.id.SB_S1300_TV_TELECOM);
		
		RadioButton rbGender_1 = (RadioButton) findViewById(R.id.radio_gender_1);
		RadioButton rbGender_2 = (RadioButton) findViewById(R.id.radio_gender_2);
		
		Button btCertify = (Button) findViewById(R.id.SB_S1300_IB_COMMON_BUTTON);
		Button btCertify2 = (Button) findViewById(R.id.SB_S1300_BT_COMMON_BUTTON2);
		Button btnNext = (Button) findViewById(R.id.SB_S1300_BT_COMMON_BUTTON3);
		
		TextView tvInfo_1 = (TextView) findViewById(R.id.SB_S1300_TV_INFO_1);
		TextView tvInfo_2_1 = (TextView) findViewById(R.id.SB_S1300_TV_INFO_2_1);
		TextView tvInfo_2_2 = (TextView) findViewById(R.id.SB_S1300_TV_INFO_2_2);
		TextView tvInfo_2_3 = (TextView) findViewById(R.id.SB_S1300_TV_INFO_2_3);
		
		EditText etName = (EditText) findViewById(R.id.SB_S1300_ET_INPUT_NAME);
		
		// Every label, hint and button switches to English or to the default strings together, so
		// that all of them match the checked radio.
		if(radioButtonNation02.isChecked()) {
			tvCont2.setText(getString(R.string.sb_s1300_content3_eng));
			tvNation.setText(getString(R.string.sb_s1300_nation_eng));
			tvName.setText(getString(R.string.sb_s1300_name_eng));
			tvBirth.setText(getString(R.string.sb_s1300_birth_eng));
			tvGender.setText(getString(R.string.sb_s1300_gender_eng));
			tvTelecom.setText(getString(R.string.sb_s1300_telecom_eng));
			rbGender_1.setText(getString(R.string.sb_s1300_radio_1_eng));
			rbGender_2.setText(getString(R.string.sb_s1300_radio_2_eng));
			tvInfo_1.setText(getString(R.string.sb_s1300_info1_eng));
			tvInfo_2_1.setText(getString(R.string.sb_s1300_info2_1_eng));
			tvInfo_2_2.setText(getString(R.string.sb_s1300_info2_2_eng));
			tvInfo_2_3.setText(getString(R.string.sb_s1300_info2_3_eng));
			etName.setHint(getString(R.string.sb_s1300_name_hint_eng));
			btCertify.setText(getString(R.string.sb_s1300_certify_name_eng));
			btCertify2.setText(getString(R.string.sb_s1300_certify_name_eng));
			btnNext.setText(getString(R.string.sb_s1300_next_time_eng));
			
			// The carrier spinner gets a new adapter built from the list in the matching language.
			telecomAdapter = new SpinnerItemAdapter(this, R.layout.spinner_layout, getResources().getStringArray(R.array.telecom_select_eng));
			telecomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_telecom.setAdapter(telecomAdapter);
			telecomAdapter.notifyDataSetChanged();
		} else {
			tvCont2.setText(getString(R.string.sb_s1300_content3));
			tvNation.setText(getString(R.string.sb_s1300_nation));
			tvName.setText(getString(R.string.sb_s1300_name));
			tvBirth.setText(getString(R.string.sb_s1300_birth));
			tvGender.setText(getString(R.string.sb_s1300_gender));
			tvTelecom.setText(getString(R.string.sb_s1300_telecom));
			rbGender_1.setText(getString(R.string.sb_s1300_radio_1));
			rbGender_2.setText(getString(R.string.sb_s1300_radio_2));
			tvInfo_1.setText(getString(R.string.sb_s1300_info1));
			tvInfo_2_1.setText(getString(R.string.sb_s1300_info2_1));
			tvInfo_2_2.setText(getString(R.string.sb_s1300_info2_2));
			tvInfo_2_3.setText(getString(R.string.sb_s1300_info2_3));
			etName.setHint(getString(R.string.sb_s1300_name_hint));
			btCertify.setText(getString(R.string.sb_s1300_certify_name));
			btCertify2.setText(getString(R.string.sb_s1300_certify_name));
			btnNext.setText(getString(R.string.sb_s1300_next_time));
			
			telecomAdapter = new SpinnerItemAdapter(this, R.layout.spinner_layout, getResources().getStringArray(R.array.telecom_select));
			telecomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_telecom.setAdapter(telecomAdapter);	
			telecomAdapter.notifyDataSetChanged();
		}
		
		// Rewrites the birthday button so it is refreshed after the relabelling.
		setBirthday();
	}
}
