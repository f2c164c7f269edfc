/*
 * Runs the emulator member search page: it reads the login ID and password passed in the intent,
 * sends an emulator login request and keeps a loading layout up while waiting. onEventFromProtocol
 * either stores the returned organization list or shows an error popup whose confirm button
 * reopens SB_EmulatorPage. The user then picks a search key with the radio group and an
 * organization from a list popup, and types a search value. The login button opens
 * SB_EmulatorListPage with the key, the value and the chosen organization's code. The organization
 * index chosen in the popup is only valid because the name list is built in the same order as the
 * organization list.
 */
package com.skt.smartbill.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.data.dao.IEmulProtocolDao.EmulLogin.RequestEmulLogin;
import com.skt.smartbill.data.dao.IEmulProtocolDao.EmulLogin.ResponseEmulLogin;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_ListPopup;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;

public class SB_EmulatorMemberPage extends Page implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnProtocolListener, BasePopupLayout.OnPopupListener {

    /**
     * Set in initialize and used by requestEmulLogin to send the login request.
     */
    private SB_NetworkManager requestManager = null;
    
    /**
     * Sent as EMUL_KEY; starts as "C" and is switched between "C" and "M" only by
     * onCheckedChanged.
     */
    private String m_strSrchKey = "C";
	
	/**
	 * Filled from a successful login response; m_orgNameList holds the names in the same order, so
	 * one index addresses both lists.
	 */
	private List<OrgDao> m_orgList = null;
	private ArrayList<String> m_orgNameList = null;		//빌러사 명 목록
	/**
	 * Index into m_orgList of the chosen organization; -1 until the list popup returns a choice,
	 * and onClick will not leave the page while it is negative.
	 */
	private int m_nOrgNum = -1;
	
	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		
		setContentView(R.layout.page_sb_emulator_member);
		
		try {
			// If either step throws, the error is only logged; an exception in initialize also
			// skips installEvent, so no click handlers are set.
			initialize();
			
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}		
	}
	
	/**
	 * Request codes handed to popups so onEventFromPopup can tell which popup answered.
	 */
	private final int POPUP_BACKPAGE = 1001;
	private final int POPUP_ORGLIST = 1002;
	
	
	private void requestEmulLogin(String login_id, String login_pwd) {
		CLOG.debug(">> requestEmulLogin()");
		
		RequestEmulLogin requestEmulLogin = new RequestEmulLogin();
		requestEmulLogin.login_id= login_id;
		requestEmulLogin.login_pwd= login_pwd;
		
		// This page is the listener, so the result arrives in onEventFromProtocol.
		requestManager.excuteRequest(requestEmulLogin, this);
	}
	
	
	/**
	 * 빌러사 명 목록 설정
	 */
	private void setOrgList() {
		CLOG.debug(">> setOrgList()");
		
		// Rebuilt from scratch on each call, so position i in the list popup maps to
		// m_orgList.get(i).
		m_orgNameList = new ArrayList<String>();
		for(int i = 0; i < m_orgList.size(); i++) {
			m_orgNameList.add(m_orgList.get(i).org_name);
		}
	}
	
	
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		
		requestManager = SB_NetworkManager.getInstance(this);
		
		// The loading view is dismissed only after a successful response, in onEventFromProtocol.
		addLoadingLayout();
		
		showLoading();
		
		// Missing extras make getExtras return null, and the resulting exception lands in
		// onLoadWindow's catch.
		Bundle bundle = getIntent().getExtras();
		String strID = bundle.getString("EMUL_ID");
		String strPW = bundle.getString("EMUL_PW");
		
		CLOG.error("strID : " + strID);
		
		requestEmulLogin(strID, strPW);
	}


	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		
		Button ibLogin = (Button)findViewById(R.id.SB_EMULATOR_MEMBER_IB_LOGIN);
		ibLogin.setOnClickListener(this);
		
		RadioGroup rgKey = (RadioGroup)findViewById(R.id.SB_EMULATOR_MEMBER_RG_KEY);
		rgKey.setOnCheckedChangeListener(this);
		
		Button btOrg = (Button)findViewById(R.id.SB_EMULATOR_MEMBER_BT_ORG);
		btOrg.setOnClickListener(this);
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves the current key unchanged.
		switch (checkedId) {
		case R.id.SB_EMULATOR_MEMBER_RB_KEY_CUST:
			CLOG.debug("SB_EMULATOR_MEMBER_RB_KEY_CUST");
			m_strSrchKey = "C";
			break;
		case R.id.SB_EMULATOR_MEMBER_RB_KEY_MDN:
			CLOG.debug("SB_EMULATOR_MEMBER_RB_KEY_MDN");
			m_strSrchKey = "M";
			break;
			
		default:
			break;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SB_EMULATOR_MEMBER_IB_LOGIN:
			EditText etValue = (EditText)findViewById(R.id.SB_EMULATOR_MEMBER_ET_VALUE);
			String strValue = etValue.getText().toString();
			
			SB_ButtonPopup popup = new SB_ButtonPopup(this, null, -1);
			popup.setTitle(getString(R.string.sb_will_title));
			
			popup.setButtonText(getString(R.string.sb_common_confirm));

			// getText().toString() gives a string, so the length check decides; an empty field
			// shows a warning popup instead.
			if (strValue != null && strValue.length() >= 1) {
				// For example, a value of "123" with no organization chosen shows a popup and
				// stays on this page.
				if(m_nOrgNum < 0) {
					popup.setContentText("빌러사를 선택해 주세요.");
					popup.show();
					
					break;
				}
				
				Bundle bundle = new Bundle();
				bundle.putString("EMUL_KEY", m_strSrchKey);
				bundle.putString("EMUL_VALUE", strValue);
				bundle.putString("EMUL_ORGCODE", m_orgList.get(m_nOrgNum).org_code);
				show(SB_EmulatorListPage.class, bundle);
			} else {
				popup.setContentText("검색값을 입력해 주세요.");
				popup.show();
			}
			break;
		case R.id.SB_EMULATOR_MEMBER_BT_ORG:
			// Shows the names built by setOrgList; the chosen position comes back through
			// onEventFromPopup with POPUP_ORGLIST.
			new SB_ListPopup(this, m_orgNameList, this, POPUP_ORGLIST).show();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onEventFromPopup(String strValue, int nRequestCode) {
		
		if(nRequestCode == POPUP_BACKPAGE) {
			// Only the first popup button leads back; this page is finished so it is not left on
			// the stack.
			if(strValue.equals("POPUP_BUTTON_0") == true) {
				show(SB_EmulatorPage.class, null);
				finish();
			}
		}
		else if(nRequestCode == POPUP_ORGLIST) {
			// The popup reports the position as a decimal string, e.g. "2" selects
			// m_orgNameList.get(2), labels the button with that name and stores 2 in m_nOrgNum.
			int tmpNum = Integer.parseInt(strValue);
			String tmpOrgName = m_orgNameList.get(tmpNum);

			Button btCardName = (Button)findViewById(R.id.SB_EMULATOR_MEMBER_BT_ORG);
			btCardName.setText(tmpOrgName);
			
			m_nOrgNum = tmpNum;
		}
	}
	
	@Override
	public void onEventFromProtocol(ResponseDao ResponseData) {
		CLOG.debug(">> onEventFromProtocol()");
		
		// Created with this page as listener and POPUP_BACKPAGE, so confirming an error popup
		// returns to SB_EmulatorPage.
		SB_ButtonPopup popup = new SB_ButtonPopup(this,this,POPUP_BACKPAGE);
		try {
			// A null response means the request failed; the message depends on whether the network
			// is enabled.
			if (ResponseData == null) {
				
				popup.setTitle(getString(R.string.sb_will_title));
				if (NetworkUtils.isNetworkEnabled(this) == false) {
					popup.setContentText(getString(R.string.sb_network_error));
				} else {
					popup.setContentText(getString(R.string.sb_popup_text61));
				}
				popup.setButtonText(getString(R.string.sb_common_confirm));
				popup.setCancelable(false);
				popup.show();
			}else if(ResponseData instanceof ResponseEmulLogin) {
			
				ResponseEmulLogin responseDao = (ResponseEmulLogin)ResponseData;
				// "0000" is treated as success; any other code shows the server's result_msg.
				if(responseDao.result_code.equalsIgnoreCase("0000") == true) {
					
					//빌러사 목록 설정
					m_orgList = responseDao.orgList;
					// With a null or empty list m_orgNameList stays null, and the loading view is
					// still dismissed.
					if(m_orgList != null && m_orgList.size() > 0) {
						setOrgList();
					}
					
					dismissLoading();
				}
				else {
					popup.setTitle(getString(R.string.sb_will_title));
					popup.setContentText(responseDao.result_msg.trim());
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.setCancelable(false);
					popup.show();
				}
			}
		} catch (Exception e) {
			// Exceptions while handling the response are only printed.
			e.printStackTrace();
		}
	}
}
