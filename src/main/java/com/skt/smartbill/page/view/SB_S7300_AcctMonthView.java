/*
 * Lets the user pick a start and end month, choose one of two service forms and type an email
 * address, then sends a file of the bills for that period by email. Picks from the date popup come
 * back through onEventFromPopup, which checks their order against the other button's text and
 * stores them as yyyyMM strings and Calendars. On confirm, createAccountBook reads those strings
 * to build the bill query, writes the rows to a tab-separated file on external storage and opens
 * an email chooser. Both date buttons share one 800 ms tap guard, and the title bar and the back
 * key pop this view from the navigation controller.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_DatePickPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.utillity.SB_Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * SB_S7300_AcctMonthView : 기간별 가계부 파일 이메일 전송 화면.
 *
 */
public class SB_S7300_AcctMonthView extends BaseNavigationView implements View.OnClickListener, SB_Const, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {
	
	//BUNDLE_DATA
	public static String BUNDLE_KEY_PUBLISH_YEAR = "BUNDLE_KEY_PUBLISH_YEAR";
	public static String BUNDLE_KEY_PUBLISH_MONTH = "BUNDLE_KEY_PUBLISH_MONTH";
	public static String BUNDLE_KEY_ORG_CODE = "BUNDLE_KEY_ORG_CODE";

	//네이버, 모네타 선택 폼
	public static final int ACCOUNTBOOK_NAVER = 0;
	/**
	 * Values kept in m_nServiceCompany; the confirm step chooses the mail subject from them, and
	 * any value other than ACCOUNTBOOK_NAVER gets the second subject.
	 */
	public static final int ACCOUNTBOOK_MONETA = 1;
	
	//기간선택
	private String m_strStartYear = null;
	/**
	 * yyyyMM strings set only by onEventFromPopup; createAccountBook cuts each into year
	 * (substring 0 to 4) and month (4 to 6), so a pick "YYYY-03" is stored as "YYYY03".
	 */
	private String m_strEndYear = null;

	//디비 조작을 위한 메니저
	private SB_DataManager dataManager = null;
	private SB_DBManager contentDatabase = null;
	
	//체크여부 이미지 보여질 부분.	
	private boolean m_isUnCheckedmonetaVisible = true; 
	/**
	 * While true, a choice in onClick also swaps the two button backgrounds so the chosen service
	 * shows as selected.
	 */
	private boolean m_isUnCheckedNaverVisible = true;	
	
	//선택된 서비스업체
	private int m_nServiceCompany = -1;
	
	//달력 출력.
	private Calendar m_CalendarStart = null;
	/**
	 * Given to the date popup so it opens on the last accepted month; each accepted pick replaces
	 * them with a clone set to day 1 of that month.
	 */
	private Calendar m_CalendarEnd = null;

	/**
	 * Tags passed to SB_DatePickPopup and returned as nClickId in onEventFromPopup, telling which
	 * button a pick belongs to.
	 */
	private final int INT_START = 0;
	private final int INT_END = 1;
	
	//중복 클릭 방지
	private long m_lClickTime = 0;
	
	/**
	 * SB_S7300_AcctMonthView 생성자.
	 *
	 * @param context
	 */
	public SB_S7300_AcctMonthView(Context context, Page page, SB_NavigationController navigation, Bundle bundle) {
		super(context, page, navigation);
		CLOG.debug(">> SB_S7300_AcctMonthView()");

		// Any exception while inflating or wiring listeners is only logged, so the view is still
		// built but may lack its layout or listeners.
		try {
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}


	/**
	 * Checks the period, the company and the email address, builds the bill query, writes the
	 * bills it finds into the file (tab-separated: month, biller, amount), then opens a chooser to
	 * send the file by email. Each failed check shows a popup and stops.
	 */
	private void createAccountBook() {
		CLOG.debug(">> createAccountBook()");
		
		String strStartDate = ((Button)findViewById(R.id.SB_S7300_IB_START_DATE)).getText().toString();
		String strEndDate = ((Button)findViewById(R.id.SB_S7300_IB_END_DATE)).getText().toString();
		// The buttons keep their placeholder text until a month is accepted from the popup, so
		// this catches a period that was never chosen.
		if(strStartDate.equals("시작") || strEndDate.equals("종료")) {
			SB_ButtonPopup alert = new SB_ButtonPopup(getContext(), null, -1);
			alert.setTitle("알림");
			alert.setContentText("기간을 선택해주세요.");
			alert.setButtonText(getContext().getString(R.string.sb_common_confirm));
			alert.show();
			return;
		}

		// m_nServiceCompany stays -1 until one of the two service buttons is pressed.
		if (m_nServiceCompany < 0) {
			SB_ButtonPopup alert = new SB_ButtonPopup(getContext(), null, -1);
			alert.setTitle("알림");
			alert.setContentText("서비스 업체를 선택해주세요.");
			alert.setButtonText(getContext().getString(R.string.sb_common_confirm));
			alert.show();
			return;

		}

		String strDefaultSubject = "[스마트청구서] "; 
		
		String strSubject = "";
		
		TextView emailEditText = (TextView) findViewById(R.id.SB_S7300_INPUT_EMAIL);
		String strInputedEmail = emailEditText.getText().toString();
		int nMailPos = strInputedEmail.indexOf("@");
		if (strInputedEmail == null || strInputedEmail.equals("")) {
			SB_ButtonPopup alert = new SB_ButtonPopup(getContext(), null, -1);
			alert.setTitle("알림");
			alert.setContentText("이메일 주소를 입력해주세요.");
			alert.setButtonText(getContext().getString(R.string.sb_common_confirm));
			alert.show();
			return;
			
		}
		// indexOf gives -1 when there is no '@' and 0 when it comes first, so "@x" is rejected
		// while "a@x" (position 1) passes.
		if (nMailPos <= 0) {
			SB_ButtonPopup alert = new SB_ButtonPopup(getContext(), null, -1);
			alert.setTitle("알림");
			alert.setContentText("올바른 이메일 주소를 입력해주세요.");
			alert.setButtonText(getContext().getString(R.string.sb_common_confirm));
			alert.show();
			return;
		}

		if (m_nServiceCompany == ACCOUNTBOOK_NAVER) {
			strSubject = strDefaultSubject + "네이버 가계부 파일 전송";
		} else {
			strSubject = strDefaultSubject + "모네타 가계부 파일 전송";
		}
		
		// 휴대폰에 SD카드가 존재하는지에 대한 여부와 Path저장하기 위한 변수(초기값 true)
		boolean bIsInternal = true;
		boolean bIsExternal = true;

		// Folders are tried in order: the app folder under the external storage root, an
		// external_sd subfolder, then a fixed sdcard1 path. The first one that exists after mkdirs
		// gets a file named by the current milliseconds with an .xls extension.
		String strFilePath = "";
		String strInternalSDFolderPath = Environment.getExternalStorageDirectory() + "/com.skt.smartbill/workbook/";
		String strExternalSDFolderPath = Environment.getExternalStorageDirectory() + "/external_sd/com.skt.smartbill/workbook/";
		String strJellyBeanExternalSDFolderPath = "/storage/sdcard1/com.skt.smartbill/workbook/";
		
		CLOG.error("strInternalSDFolderPath :" + strInternalSDFolderPath);
		CLOG.error("strExternalSDFolderPath :" + strExternalSDFolderPath);
		CLOG.error("strJellyBeanExternalSDFolderPath :" + strJellyBeanExternalSDFolderPath);

		File fInternalSD = new File(strInternalSDFolderPath);
		File fExternalSD = new File(strExternalSDFolderPath);
		File fJExternalSD = new File(strJellyBeanExternalSDFolderPath);

		if(!fInternalSD.exists()) {
			fInternalSD.mkdirs();
		}
		
		// The flags record which folder was used: both true means the first, false and true the
		// second, both false the third.
		if (fInternalSD.exists()) {
			strFilePath = strInternalSDFolderPath + System.currentTimeMillis() + ".xls";
		}
		else {
			if(!fExternalSD.exists()) {
				fExternalSD.mkdirs();
			}

			if (fExternalSD.exists()) {
				strFilePath = strExternalSDFolderPath + System.currentTimeMillis() + ".xls";
				bIsInternal = false;
			}
			else {
				if(!fJExternalSD.exists()) {
					fJExternalSD.mkdirs();
				}

				if (fJExternalSD.exists()) {
					strFilePath = strJellyBeanExternalSDFolderPath + System.currentTimeMillis() + ".xls";
					bIsInternal = false;
					bIsExternal = false;
				}
			}			
		}

		CLOG.error("fInternalSD :" + fInternalSD.exists());
		CLOG.error("fExternalSD :" + fExternalSD.exists());
		CLOG.error("fJExternalSD :" + fJExternalSD.exists());
		CLOG.error("bIsInternal :" + bIsInternal);
		CLOG.error("bIsExternal :" + bIsExternal);
		CLOG.debug("filePath :: " + strFilePath);

		// An empty path means none of the three folders existed even after mkdirs, so nothing is
		// written and the SD card popup is shown.
		if (strFilePath.equals("")) {
			CLOG.error("SD 없음!!!!");
		
			if(bIsInternal){
				fInternalSD.delete();
			}
			else if(!bIsInternal && bIsExternal){
				fExternalSD.delete();
			}
			else if(!bIsInternal && !bIsExternal){
				fJExternalSD.delete();
			}
	
			//SD카드가 없다는 팝업을 노출시킨다.
			showNotSendExcelFilePopup();
			return;			
		}
		
		// Both strings were set by onEventFromPopup, since the placeholder check above has already
		// passed, so they hold six digits each.
		String strStartYear = m_strStartYear.substring(0, 4);
		String strStartMonth = m_strStartYear.substring(4, 6);
		String strEndYear = m_strEndYear.substring(0, 4);
		String strEndMonth = m_strEndYear.substring(4, 6);
		
		// Index 0 of the result is skipped below; the first LIKE term uses m_strStartYear
		// directly.
		String[] sYearMonth = SB_Util.diffDate(strStartYear, strStartMonth, strEndYear, strEndMonth);
		
		// Only bill-type rows with req_yn 'N' are taken. Each month becomes a prefix LIKE on
		// pblsh_mth, and the ORs sit in parentheses so they don't break the AND chain, e.g.
		// (pblsh_mth LIKE 'A%' OR pblsh_mth LIKE 'B%').
		String where = "cntnt_type = '" + CntntTypeCodeEnum.BILL.getCode() + "' AND req_yn = 'N' AND ";

		where += "(pblsh_mth LIKE '"+m_strStartYear+"%'";
		for(int i=1; i<sYearMonth.length; i++){
			CLOG.error("date!!!!!! " + sYearMonth[i]);
			where += " OR pblsh_mth LIKE '"+sYearMonth[i]+"%'";
		}
		where += ")";
		
		CLOG.error("가계부 :: where :: " + where);

		// Rows come back newest month first, so the file lists them in that order.
		List<SB_Data.CntntDao> listBill = contentDatabase.selectCntntTable(where, "pblsh_mth DESC");
		// Only a null result is treated as having no bills for the period.
		if (listBill == null) {//해당월에 청구서가 없음.
			SB_ButtonPopup alert = new SB_ButtonPopup(getContext(), null, -1);
			alert.setTitle("알림");
			alert.setContentText("해당 월에 청구서가 없습니다.");
			alert.setButtonText(getContext().getString(R.string.sb_common_confirm));
			alert.show();
			return;
		}


		File fExcelFile =  new File(strFilePath);
		// A header row comes first, then one line per bill, each ending in a newline.
		StringBuilder sbBook = new StringBuilder("청구월\t청구기관\t청구금액\n");
		for (SB_Data.CntntDao bill : listBill) {
			// an e-bill not opened yet holds "N" as its amount: it reads 미열람, as the bill lists show it
			sbBook.append(bill.pblsh_mth).append('\t').append(bill.org_name).append('\t')
					.append("N".equals(bill.amnt_pay_money) ? getContext().getString(R.string.sb_s3210_no_read_bill) : bill.amnt_pay_money).append('\n');
		}
		// try-with-resources closes the stream even when the write fails; a write error logs and
		// shows the same SD card popup.
		try (FileOutputStream out = new FileOutputStream(fExcelFile)) {
			out.write(sbBook.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			CLOG.error(e);
			showNotSendExcelFilePopup();
			return;
		}
		// A file that exists but is empty is also reported with the SD card popup instead of being
		// sent.
		if(fExcelFile.exists()) {//파일은 있지만 크기가 없음
			if (fExcelFile.length() <= 0) {
				showNotSendExcelFilePopup();
				return;
			}
		}

		// The recipient, subject, fixed body text and a file Uri of the written file go into the
		// send intent, and the chooser lets the user pick the mail app.
		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_SUBJECT, strSubject);
		it.putExtra(Intent.EXTRA_EMAIL, new String[] { strInputedEmail });
		it.putExtra(Intent.EXTRA_TEXT, "통합청구서 가계부 파일 입니다.");
		it.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(fExcelFile));
		it.setType("text/email");
		getContext().startActivity(Intent.createChooser(it, "Email:"));
	}


	
	/**
	 * Strips the dashes and parses both months as integers, so yyyy-MM values compare in calendar
	 * order, e.g. "YYYY-04" gives YYYY04 and must not exceed the end. Equal months pass. onClick
	 * opens the end picker only after a start month is shown, so the start text is a month.
	 */
	private boolean isCheckSelDate(String strEndTime) {
		CLOG.debug(">> isCheckSelDate()");
		
		Button setDateBtn = (Button) findViewById(R.id.SB_S7300_IB_START_DATE);
		String startTime = setDateBtn.getText().toString();
		int nStartTime = Integer.parseInt(startTime.replace("-", ""));
		int nEndTime = Integer.parseInt(strEndTime.replace("-", ""));
		
		return (nStartTime <= nEndTime);
	}
	
	/**
	 * When the end button still shows a placeholder shorter than 5 characters, any start month is
	 * accepted. Otherwise the start must not come after the end, compared as yyyyMM integers.
	 */
	private boolean isCheckStartDate(String strStartDate) {
		CLOG.debug(">> isCheckStartDate()");
		Button setSearchEndDateBtn = (Button) findViewById(R.id.SB_S7300_IB_END_DATE);
		String strEndDate = setSearchEndDateBtn.getText().toString();

		if (strEndDate.length() < 5) {
			return true;
		}
		
		int nEndTime = Integer.parseInt(strEndDate.replace("-", ""));

		int nStartTime = Integer.parseInt(strStartDate.replace("-", ""));
		
		return nStartTime <= nEndTime;
	}
	
	
	/**
	 * 타이틀바 설정
	 */
	private void setTitleBarLayout() {
		CLOG.debug(">> setTitleBarLayout()");
		
		FrameLayout oTitleLayout = (FrameLayout) findViewById(R.id.SB_S7300_FL_TOP);
		SB_TitleBarLayout oTitleBar = new SB_TitleBarLayout(getContext(), 0, this);
		
		oTitleBar.setTitleText(getResources().getString(R.string.sb_s0000_rate)); 
		oTitleBar.setBarImageVisibility(0);
		oTitleBar.setLeftSoftKey(0);
		oTitleLayout.addView(oTitleBar);
	}
	
	/**
	 * 엑셀 보내기가 실패했음을 알리는 팝업
	 */
	private void showNotSendExcelFilePopup(){
		CLOG.debug(">> showNotSendExcelFilePopup()");		
		
		SB_ButtonPopup alert = new SB_ButtonPopup(getContext(), null, -1);
		alert.setTitle(getContext().getString(R.string.sb_will_title));
		alert.setContentText("SD 카드가 없습니다.");
		alert.setButtonText(getContext().getString(R.string.sb_common_confirm));
		alert.show();
	}
	
    @Override
    public void initialize() {
    	CLOG.debug(">> initialize()");
    	
        this.removeAllViews();

    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_sb_s7300_acct_month, this, true);

		
		dataManager = SB_DataManager.getInstance(getContext());
		contentDatabase = SB_DBManager.getInstance(getContext());
		
		//Calendar 초기화
		m_CalendarStart = Calendar.getInstance();
		m_CalendarEnd = Calendar.getInstance();
		
		setTitleBarLayout();		
    }

    @Override
    public void installEvent() {
    	CLOG.debug(">> installEvent()");
    	
    	View view = null;
		ImageButton button = null;
        // The date buttons are Buttons (their text is the picked month), not ImageButtons.
        findViewById(R.id.SB_S7300_IB_START_DATE).setOnClickListener(this);
        findViewById(R.id.SB_S7300_IB_END_DATE).setOnClickListener(this);
        
        //네이버, 모네타 선택 폼
        button = (ImageButton) findViewById(R.id.SB_S7300_MONETA);
        button.setOnClickListener(this);
        button = (ImageButton) findViewById(R.id.SB_S7300_NAVER);
        button.setOnClickListener(this);
        
		view = findViewById(R.id.SB_S7300_IB_CONFIRM);
        view.setOnClickListener(this);
	}

    /**
     * 1. 네이버, 모네타 선택 반영<br>
     * 2. 시작,종료 날자 선택<br>
     * 3. 확인 -> 가계부 파일 이메일 보내기<br>
     */
    @Override
    public void onClick(View v) {
    	CLOG.debug(">> onClick()");
    	CLOG.debug("++ v : [%s]", v);
    	
    	int nClickID = v.getId();

    	ImageButton naverImageButton = (ImageButton) findViewById(R.id.SB_S7300_NAVER);
        ImageButton monetaImageButton = (ImageButton) findViewById(R.id.SB_S7300_MONETA);        
        
		switch (nClickID) {
        //조회기간_시작
        case R.id.SB_S7300_IB_START_DATE:
        	// m_lClickTime is shared by both date buttons, so a second tap on either one within
        	// 800 ms is ignored.
        	if (System.currentTimeMillis() - m_lClickTime > 800) {
        		m_lClickTime = System.currentTimeMillis();
				showDate(m_CalendarStart, INT_START); 
        	}
            break;

        //조회기간_종료
        case R.id.SB_S7300_IB_END_DATE:
        	if (System.currentTimeMillis() - m_lClickTime > 800) {
        		m_lClickTime = System.currentTimeMillis();
		         // 시작기간이 설정되지 않았습니다.
		         Button btnStartDate = (Button) findViewById(R.id.SB_S7300_IB_START_DATE);
		         
		         // While the start button still shows its resource placeholder, an alert asks for
		         // the start month first, and the break ends the case without opening the picker.
		         if (btnStartDate.getText().toString().equals(getContext().getString(R.string.sb_s7300_start_date))) {				 	  
					 SB_ButtonPopup alert = new SB_ButtonPopup(getContext(), null, -1);
					 alert.setTitle(getContext().getString(R.string.sb_will_title));
					 alert.setContentText(getContext().getString(R.string.sb_s7300_input_start_date));
					 alert.setButtonText(getContext().getString(R.string.sb_common_confirm));
					 alert.show();
					 
					 // 시작기간을 입력해주세요.
		        break;
		         }
		         
		         showDate(m_CalendarEnd, INT_END);
	         }
			break;
			
        //이용기간_네이버
        case R.id.SB_S7300_NAVER:        	
        	// The flag only controls the background swap; the selection below is stored either
        	// way.
        	if( m_isUnCheckedNaverVisible ){                      
				monetaImageButton.setBackgroundResource(R.drawable.sb_bt_moneta_nor);
				naverImageButton.setBackgroundResource(R.drawable.sb_bt_naver_sel);
			}

			// 네이버 선택 - 0
			m_nServiceCompany = ACCOUNTBOOK_NAVER;
            break;
			
        //조회기간_모네타
        case R.id.SB_S7300_MONETA:
        	if( m_isUnCheckedmonetaVisible ){
        		monetaImageButton.setBackgroundResource(R.drawable.sb_bt_moneta_sel);
        		naverImageButton.setBackgroundResource(R.drawable.sb_bt_naver_nor);
			}
        	
			// 모네타 선택 - 1
			m_nServiceCompany = ACCOUNTBOOK_MONETA;
			
            break;

        // 확 인
        case R.id.SB_S7300_IB_CONFIRM:
        	// All checks, the file writing and the email intent happen in createAccountBook, which
        	// shows a popup and stops at the first failed check.
        	createAccountBook();
			break;
			
        default:
        	break;	
        } //end switch(nClickID)
    }
    
    /**
     * 날짜 선택 팝업 이벤트 핸들러.
     * 
     * @param selectDate : 선택된 날짜(yyyy-MM)
     * @param nClickId   : 시작(0) / 종료(1) 구분
     */
    @Override
    public void onEventFromPopup(String selectDate, int nClickId) { 
    	CLOG.debug(">> onSBPopupClickEvent()");
    	
    	if (selectDate != null && !selectDate.equals("")) {
		    if(nClickId == INT_START && isCheckStartDate(selectDate) == false ) {
				SB_ButtonPopup alert = new SB_ButtonPopup(getContext(), null, -1);
				alert.setTitle("알림");
				alert.setContentText("올바른 기간을 선택해 주세요.");
				alert.setButtonText(getContext().getString(R.string.sb_common_confirm));
				alert.show();
				return;
			}
		    else if(nClickId == INT_END && isCheckSelDate(selectDate) == false ) {
				SB_ButtonPopup alert = new SB_ButtonPopup(getContext(), null, -1);
				alert.setTitle("알림");
				alert.setContentText("올바른 기간을 선택해 주세요.");
				alert.setButtonText(getContext().getString(R.string.sb_common_confirm));
				alert.show();
				return;
			} else {
				String dates[] = selectDate.split("-");
				Calendar cal = Calendar.getInstance();
				// Calendar months count from 0, so the month is reduced by one; the day is set to
				// 1.
				cal.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, 1);
				
		    	if(nClickId == INT_START) {
		    		// Joining the two parts drops the dash, giving the yyyyMM form that
		    		// createAccountBook slices.
		    		m_strStartYear = dates[0].concat(dates[1]);
		    		((Button)findViewById(R.id.SB_S7300_IB_START_DATE)).setText(selectDate);
		    		m_CalendarStart = (Calendar) cal.clone();
		    	} 
		    	else if(nClickId == INT_END) {
		    		m_strEndYear = dates[0].concat(dates[1]);
		    		((Button)findViewById(R.id.SB_S7300_IB_END_DATE)).setText(selectDate);
		    		m_CalendarEnd = (Calendar) cal.clone();
				}    			    	
			}
		}
    }
    
    /**
     * TitleView 왼쪽(뒤로가기) 버튼 핸들러.
     *
     * @see com.skt.smartbill.page.common.SB_TitleBarLayout.OnEventListener#onEventFromTitleView(int)
     */
    @Override
    public void onEventFromTitleView(int nId) {
    	CLOG.debug(">> onEventFromTitleView()");
    	CLOG.debug("++ event : [%s]", nId);
    	
    	switch(nId) {
    	case 0:
    		EditText emailEditText = (EditText) findViewById(R.id.SB_S7300_INPUT_EMAIL);
    		
    		InputMethodManager imm =  (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(emailEditText.getApplicationWindowToken(), 0);
    		
    		m_naviController.popView(this);
    		break;  		
    	} 
   }
    
    /**
     * 키 다운 이벤트(Hardware BackKey).
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	CLOG.debug(">> s7300 onKeyDown()");

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			m_naviController.popView(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 날짜 선택 팝업 표시
	 */
	public void showDate(Calendar calendar, int nType) {		
		CLOG.debug(">> showDate()");
		
		SB_DatePickPopup datePicker = new SB_DatePickPopup(context, this, calendar, nType);
		datePicker.show();
	}
}
