/*
 * Opens emulator login: loading the page deletes stored content rows of the emulator content type,
 * then the login button checks that both the ID and the password fields are filled. If they are,
 * it passes them as EMUL_ID and EMUL_PW to SB_EmulatorMemberPage and finishes this page; otherwise
 * it shows a popup asking for both. SB_EmulatorMemberPage reopens this page when its login fails.
 */
package com.skt.smartbill.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;

public class SB_EmulatorPage extends Page implements View.OnClickListener, BasePopupLayout.OnPopupListener {

    SB_NetworkManager requestManager = null;
    
    /**
     * Keys EMUL_ID and EMUL_PW must match what SB_EmulatorMemberPage.initialize reads.
     */
    private void moveEmulLoginPage(String login_id, String login_pwd) {
    	CLOG.debug(">> moveEmulLoginPage()");
    	
    	Bundle bundle = new Bundle();
		bundle.putString("EMUL_ID",login_id);
		bundle.putString("EMUL_PW",login_pwd);
		show(SB_EmulatorMemberPage.class, bundle); 
		// Finishing here means a failed login must reopen this page explicitly, which
		// SB_EmulatorMemberPage does.
		finish();
    }
    
	private void deleteEmulBill() {

		CLOG.debug(">> deleteEmulBill()");

		// Builds a WHERE condition from the emulator content type code; deleteCntntTable removes
		// the matching rows.
		String queryCondition = "cntnt_type = '" + CntntTypeCodeEnum.EMULATOR.getCode() + "'";
		SB_DBManager.getInstance(this).deleteCntntTable(queryCondition);
	}
    
	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		
		setContentView(R.layout.page_sb_emulator);
		
		try {
			// Exceptions from either step are only logged; a failure in initialize skips
			// installEvent.
			initialize();
			
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}		
	}
	
	
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		
		requestManager = SB_NetworkManager.getInstance(this);
		
		//DB에서 에뮬레이터 유형의 청구서를 삭제
		deleteEmulBill();
		
		EditText etValueId = (EditText)findViewById(R.id.SB_EMULATOR_ET_ID);

		EditText etValuePw = (EditText)findViewById(R.id.SB_EMULATOR_ET_PW);
	}


	@Override
	public void installEvent() {

		CLOG.debug(">> installEvent()");
		
		Button ibLogin = (Button)findViewById(R.id.SB_EMULATOR_IB_LOGIN);
		ibLogin.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SB_EMULATOR_IB_LOGIN:
			EditText etValueId = (EditText)findViewById(R.id.SB_EMULATOR_ET_ID);
			String login_id = etValueId.getText().toString();
			
			EditText etValuePw = (EditText)findViewById(R.id.SB_EMULATOR_ET_PW);
			String login_pw = etValuePw.getText().toString();
			
			// Both fields need at least one character; for example an ID of "a" with an empty
			// password shows the popup and stays here.
			if (login_id != null && login_pw != null && login_id.length() >= 1 && login_pw.length() >= 1 ) {
				moveEmulLoginPage(login_id, login_pw);
			} 
			else {
				SB_ButtonPopup popup = new SB_ButtonPopup(this, null, -1);
				popup.setTitle(getString(R.string.sb_will_title));
				
				popup.setContentText("ID와 PW를 모두 입력해주세요.");
				popup.setButtonText(getString(R.string.sb_common_confirm));
				
				popup.show();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Popups opened by this page pass a null listener, so no popup result is handled.
	 */
	@Override
	public void onEventFromPopup(String strValue, int nRequestCode) {
		
	}
}
