/*
 * Asks the user for a number that decrypts a stored bill and returns the outcome to the activity
 * that opened this screen. onLoadWindow sets up the layout and calls initialize, which reads the
 * content key, template fields and key type from the launching intent. The key type sets the
 * prompt texts, popup titles and the input length needed. On a button press, decryptBill finds the
 * encrypted bill data through the content key, and onClick checks that the result is JSON with a
 * "header" field. A bill that passes is stored in SB_DataManager, and the screen finishes with
 * RESULT_OK and the same keys.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AccessibilityUtil;
import com.skt.smartbill.utillity.SB_Util;

import java.util.List;

import org.json.JSONObject;

/**
 * 본인 확인 화면
 */
public class SB_S0200_CertifyUserPage extends Page implements View.OnClickListener, SB_Const, SB_TitleBarLayout.OnEventListener {
	
	/**
	 * Shared data holder, set only inside decryptBill, which onClick always calls before it uses
	 * this field.
	 */
	private SB_DataManager	billData  			= null;
	private SB_DBManager billDatabase 		= null;
	private String m_strCntntKey 			= null;
	private String m_strTmplUrl				= null;
	private String m_strTmplVersion 		= null;
	private String m_strTmplId 				= null;
	/**
	 * Starts as "", but initialize replaces it with the intent extra, which may be null, so every
	 * reader checks for both null and empty.
	 */
	private String m_strCntEncKeyType 		= "";

	/**
	 *  복호화된 고지서 정보 확인
	 *  
	 * @param strJumin
	 * @return String 복호화된 고지서 JSON (실패 시 빈 문자열)
	 */
	private String decryptBill(String strJumin) {

		// Looks up the cntnt row for m_strCntntKey, finds the raw data row whose json_url equals
		// that row's file_url, and decrypts its binary with the typed number.
		CLOG.debug(">> decryptBill()");
		
		billData 		= SB_DataManager.getInstance(SB_S0200_CertifyUserPage.this);
		billDatabase 	= SB_DBManager.getInstance(SB_S0200_CertifyUserPage.this);
		String strRet = "";
		byte[] data = null;

		// With both arguments null, all raw data rows are read; if there are none, the method
		// returns "" at once.
		List<SB_Data.RawDataDao> listRawData = billDatabase.selectRawDataTable(null, null);
		CLOG.debug("-- listRawData :: [%s]", listRawData );
		
		if(listRawData != null && listRawData.size() >= 1 ){
			
			// The key is quoted and escaped by DatabaseUtils.sqlEscapeString; a null key becomes
			// the literal string "null" through String.valueOf.
			String strWhere = "cntnt_key" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(m_strCntntKey));
			List<?> listCntnt = billDatabase.selectCntntTable(strWhere,null);
			// Only the first matching cntnt row is used; an empty or null result leads to
			// returning "".
			SB_Data.CntntDao cntDao = listCntnt == null || listCntnt.isEmpty() ? null : (SB_Data.CntntDao) listCntnt.get(0);
			CLOG.debug("-- cntDao :: [%s]", cntDao );
			
			if(cntDao != null){
				for ( SB_Data.RawDataDao rawDataDao : listRawData ) {
					// The first row with a matching URL and a non-empty binary wins; rows with a
					// matching URL but no bytes are skipped.
					if( rawDataDao.json_url.equals(cntDao.file_url) ){
						if( rawDataDao.json_binary != null && rawDataDao.json_binary.length > 0 ){
							data = rawDataDao.json_binary;
							break;
						}	
					}
				}
				// No usable binary means decryption is not tried, and onClick then shows error
				// 1001.
				if(data == null) return "";
				
				CLOG.debug("-- data.length :: [%d]", data.length );
				strRet = SmartbillLinkSBPP_UtillConnector.doDecryptNum(this, data, strJumin);
				return strRet;
			}
			
		}
		
		return strRet;
	}

	private void setInitFocus() {
		
		// Focus is moved only while TalkBack is running; otherwise nothing is scheduled.
		if( AccessibilityUtil.isTalkbackRunning(this) ){
			final TextView titleView = (TextView)findViewById(R.id.SB_COMMON_TITLE_2DEPTH_TV_TITLE);
			
			Runnable runnable = new Runnable() {
				@Override
				public void run() {				
					titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
				}
			};
			// The focus event is sent one second later on the main thread, so
			// TalkBack lands on the title after the layout is shown.
			titleView.postDelayed(runnable, 1000);
		}
	}

	/**
	 * 텍스트 설정
	 */
	private void setTextColor() {
		CLOG.debug(">> setTextColor()");

		String strContents 	= "";
		String strContents2 = "";
		int resHintId = 0;
		
		// A null or empty key type gets the same texts as "C", which matches onClick treating a
		// missing type as "C".
		if( m_strCntEncKeyType == null || m_strCntEncKeyType.equalsIgnoreCase("")) {
			strContents 	= this.getString(R.string.sb_s0200_content4);
			strContents2 	= this.getString(R.string.sb_s0200_content5);
			resHintId 		= R.string.sb_s0200_content6_hint;
			
		} else {			
			// "R" uses content3 both as the second line and as the input hint, while "C" uses a
			// separate hint string.
			if( m_strCntEncKeyType.equalsIgnoreCase("R")) {
				strContents 	= this.getString(R.string.sb_s0200_content2);
				strContents2 	= this.getString(R.string.sb_s0200_content3);
				resHintId 		= R.string.sb_s0200_content3;
				
			} else if(m_strCntEncKeyType.equalsIgnoreCase("C")){
				strContents 	= this.getString(R.string.sb_s0200_content4);
				strContents2 	= this.getString(R.string.sb_s0200_content5);
				resHintId 		= R.string.sb_s0200_content6_hint;
			}
		}

		CLOG.debug(">> contents:"+strContents);
		CLOG.debug(">> contents2:"+strContents2);

		((TextView) findViewById(R.id.SB_S0200_TV_CONTENT2)).setText(strContents);
		((TextView) findViewById(R.id.SB_S0200_TV_CONTENT3)).setText(strContents2);
		((TextView) findViewById(R.id.SB_S0200_TV_CONTENT3)).setHint(resHintId);
		((EditText) findViewById(R.id.SB_S0200_ET_INPUT_JUMIN)).setHint(resHintId);
		((EditText) findViewById(R.id.SB_S0200_ET_INPUT_JUMIN)).setContentDescription(getString(resHintId));
	}
	
	private void setTitleBarLayout() {
		
		CLOG.debug(">> setTitleBarLayout()");
		
		// The title bar is built in code and placed into the SB_S0200_FL_TOP frame; its events
		// come back to onEventFromTitleView.
		SB_TitleBarLayout mTitleBar = new SB_TitleBarLayout(this, 0, this);
		mTitleBar.setTitleText(getResources().getString(R.string.sb_s0200_title_certify_user));
		mTitleBar.setLeftSoftKey(0);
		mTitleBar.setBarImageVisibility(View.VISIBLE);
		((FrameLayout) findViewById(R.id.SB_S0200_FL_TOP)).addView(mTitleBar);
	}
	
	/**
	 * 에러 출력 팝업 생성 및 팝업 표시
	 */
	private void showErrorPopup(String strErrorCode) {
		
		CLOG.debug(">> showJuminPopup()");
		
		// The popup title follows the same key type rules as setTextColor: "R" gets title7, and
		// empty or "C" gets title7c.
		int resPopupTitle	= 0;
		
		if( m_strCntEncKeyType == null || m_strCntEncKeyType.equalsIgnoreCase("")) {
			resPopupTitle	= R.string.sb_popup_title7c;
			
		} else {			
			if( m_strCntEncKeyType.equalsIgnoreCase("R")) {
				resPopupTitle	= R.string.sb_popup_title7;
				
			} else if(m_strCntEncKeyType.equalsIgnoreCase("C")){
				resPopupTitle	= R.string.sb_popup_title7c;
			}
		}
		
		SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0200_CertifyUserPage.this, null, -1);
		popup.setTitle(getString(resPopupTitle));
		// The error code is added in brackets after the generic input error text, for example
		// "...[1001]" when decryption returns nothing.
		popup.setContentText( getString(R.string.sb_popup_error_input)+"["+strErrorCode+"]" );
		popup.setButtonText(getString(R.string.sb_common_confirm));
		
		popup.show();
	}
	
	/**
	 * 주민번호 입력안내 팝업 생성 및 팝업 표시
	 */
	private void showJuminPopup() {
		
		CLOG.debug(">> showJuminPopup()");
		
		int resPopupTitle	= 0;
		int resPopupText	= 0;
		
		// Chooses the same title and guide text pair as the other key type checks, so the guide
		// matches the prompt on screen.
		if( m_strCntEncKeyType == null || m_strCntEncKeyType.equalsIgnoreCase("")) {
			resPopupTitle	= R.string.sb_popup_title7c;
			resPopupText 	= R.string.sb_popup_text7c;
		} else {			
			if( m_strCntEncKeyType.equalsIgnoreCase("R")) {
				resPopupTitle	= R.string.sb_popup_title7;
				resPopupText 	= R.string.sb_popup_text7;
				
			} else if(m_strCntEncKeyType.equalsIgnoreCase("C")){
				resPopupTitle	= R.string.sb_popup_title7c;
				resPopupText 	= R.string.sb_popup_text7c;
			}
		}
		
		SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0200_CertifyUserPage.this, null, -1);
		popup.setTitle(getString(resPopupTitle));
		popup.setContentText(getString(resPopupText));
		popup.setButtonText(getString(R.string.sb_common_confirm));
		
		popup.show();
	}
	
	/* (non-Javadoc)
	 * @see com.skt.smartbill.page.Page#initialize()
	 */
	@Override
	public void initialize() {
		
		CLOG.debug(">> initialize()");
		
		/*
		 * 타이틀바 설정
		 */
		setTitleBarLayout();
		
		// Each extra is read as a string and may be null; all of them are passed back unchanged in
		// the result bundle in onClick.
		Intent intent = getIntent();
		m_strCntntKey 		= intent.getStringExtra("BUNDLE_KEY_CNTNT_KEY");  			
		m_strTmplUrl 		= intent.getStringExtra("BUNDLE_KEY_TEMPLATE_URL");			
		m_strTmplVersion 	= intent.getStringExtra("BUNDLE_KEY_TEMPLATE_VERSION");		
		m_strTmplId 		= intent.getStringExtra("BUNDLE_KEY_TEMPLATE_ID");
		m_strCntEncKeyType 	= intent.getStringExtra("BUNDLE_KEY_ENC_KEY_TYPE");
		
		CLOG.debug(">> m_strCntEncKeyType:"+m_strCntEncKeyType);
		
		CLOG.debug("++ m_strCntntKey      :: [%s]", m_strCntntKey 		);
		CLOG.debug("++ m_strTmplUrl       :: [%s]", m_strTmplUrl 		);
		CLOG.debug("++ m_strTmplVersion   :: [%s]", m_strTmplVersion	);
		CLOG.debug("++ m_strTmplId \t\t  :: [%s]", m_strTmplId 		);
		CLOG.debug("++ m_strCntEncKeyType :: [%s]", m_strCntEncKeyType 	);
		
		// Must run after m_strCntEncKeyType is read, because the prompt texts depend on it.
		setTextColor();
	}
	
	/* (non-Javadoc)
	 * @see com.skt.smartbill.page.Page#installEvent()
	 */
	@Override
	public void installEvent() {
		
		CLOG.debug(">> installEvent()");
		
		((Button) findViewById(R.id.SB_S0200_IB_COMMON_BUTTON)).setOnClickListener(this);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		
		CLOG.debug(">> onBackPressed()");
		
		// Marks the result as cancelled, replacing the RESULT_OK set in onLoadWindow.
		setResult(RESULT_CANCELED);		
		
		super.onBackPressed();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		CLOG.debug(">> onClick()");
		CLOG.debug("++ v : [%s]", v);
		
		int resId = v.getId();
		
		switch (resId) {
		case R.id.SB_S0200_IB_COMMON_BUTTON:
			
			String text = ((EditText) findViewById(R.id.SB_S0200_ET_INPUT_JUMIN)).getText().toString();
			
			// 암호화 키 타입이 없으면 "C" 로 처리
			int nInputLength = 0;
			
			// Changes the field itself, so later popups and the result bundle carry "C" instead of
			// an empty type.
			if( m_strCntEncKeyType == null || m_strCntEncKeyType.equalsIgnoreCase("")) {
				m_strCntEncKeyType = "C";
			}
			
			// Sets the minimum input length: "R" needs 7 characters and "C" needs 6, so for
			// example "12345" under "C" (5 < 6) opens the guide popup; any other type leaves the
			// minimum at 0.
			if(m_strCntEncKeyType.equalsIgnoreCase("R")) {
				nInputLength = 7;
			} else if (m_strCntEncKeyType.equalsIgnoreCase("C")) {
				nInputLength = 6;
			}
			
			if( text == null || text.length() < nInputLength ) {
				// 팝업 생성
				showJuminPopup();
				return;
			}
			
			// Decryption runs only after the length check passes; an empty result is reported as
			// error 1001.
			String strJson = decryptBill(text);
			CLOG.debug("++ strJson : [%s]", strJson);
			
			if (strJson == null || strJson.length() < 1) {
				showErrorPopup("1001");
				return;
			} else {
				try {
					String strTitle = null;
					// The decrypted text must parse as a JSON object with a "header" key; a parse
					// failure or a missing key throws and is reported as error 1002.
					JSONObject jobj = new JSONObject(strJson);
					strTitle = jobj.getString("header").toString();	
					CLOG.debug("++ strTitle : [%s]", strTitle);
				
				} catch (Exception e) {
					CLOG.debug("++" + e.toString());
					showErrorPopup("1002");
					return;
				}
			}
			// The keypad is hidden only on success, before this screen finishes.
			SB_Util.hideKeyPad(this, (EditText) findViewById(R.id.SB_S0200_ET_INPUT_JUMIN));
			
			Intent intent = new Intent();
			
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_KEY_CNTNT_KEY", m_strCntntKey);
			bundle.putString("BUNDLE_KEY_TEMPLATE_URL", m_strTmplUrl);
			bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", m_strTmplVersion);
			bundle.putString("BUNDLE_KEY_TEMPLATE_ID", m_strTmplId);
			bundle.putString("BUNDLE_KEY_ENC_KEY_TYPE", m_strCntEncKeyType);
			
			// billData is set inside decryptBill, which always runs before this point. The
			// decrypted bill goes to the shared SB_DataManager; the result intent carries only the
			// keys and the type.
			billData.setDecryptBill(strJson);
			
			intent.putExtras(bundle);
			
			// RESULT_OK goes with the intent that holds the extras; the caller reads the decrypted
			// bill from SB_DataManager.
			setResult(RESULT_OK, intent);						
			finish();
			
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.skt.smartbill.page.common.SB_TitleBarLayout.OnEventListener#onEventFromTitleView(int)
	 */
	@Override
	public void onEventFromTitleView(int event) {
		
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", event);
		
		switch (event) {
		// Event 0 from the title bar ends the screen as cancelled, the same as the back key.
		case 0:
			
			setResult(RESULT_CANCELED);
			finish();
			
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.skt.smartbill.page.Page#onLoadWindow()
	 */
	@Override
	protected void onLoadWindow() {
		
		CLOG.debug(">> onLoadWindow()");
		
		// The layout must be set before initialize and installEvent, because they look up views by
		// id.
		setContentView(R.layout.page_sb_s0200_certify_user);		
		SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));
		
		try {
			// RESULT_OK is set first as the default result; back, the title bar event and a
			// successful submit each set the result again.
			setResult(RESULT_OK);
			initialize();
			installEvent();
			setInitFocus();
			
		} catch (Exception e ) {
			// Any setup failure is only logged, so the screen stays open and may be only partly
			// set up.
			CLOG.error( e );
		}
	}
}
