/*
 * Shows a hidden detail page whose mode comes from the intent's int extra: 1 shows app and member
 * information, 2 lets the user view and replace the device MDN, and 0 or a missing extra leaves
 * the layout untouched. initialize sets the title and calls setFunctionPage. setFunctionPage hides
 * the MDN field and button, shows them again only in mode 2, and fills the text view. The MDN
 * button stores any entry of at least 10 characters through SmartbillLinkSBPP_UtillConnector and
 * asks the user to restart the app.
 */
package com.skt.smartbill.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data.MemberDao;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;

public class SB_HiddenDetailPage extends Page implements View.OnClickListener {
	
	/**
	 * Intent extra key read in onLoadWindow; the two constants below are its meaningful values.
	 */
	private final String BUNDLEKEY_STR_HIDDEN_KIND = "BUNDLEKEY_STR_HIDDEN_KIND";
	private final int BUNDLEKEY_INT_HIDDEN_KIND_APPINFO = 1;
	private final int BUNDLEKEY_INT_HIDDEN_KIND_MDNCHANGE = 2;
	
	
	/**
	 * Stays 0 when the extra is absent, which makes initialize do nothing.
	 */
	private int m_nHiddenKind = 0;
	


	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		setContentView(R.layout.page_sb_hidden_detail);
		
		try {
			m_nHiddenKind = getIntent().getIntExtra(BUNDLEKEY_STR_HIDDEN_KIND, 0);
			
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		
		// Returning here skips setFunctionPage, so the MDN field and button keep their layout
		// visibility.
		if (m_nHiddenKind == 0) {
			return;
		}
		
		if (m_nHiddenKind == BUNDLEKEY_INT_HIDDEN_KIND_APPINFO) {
			TextView tvTitle = (TextView)findViewById(R.id.SB_HIDDEN_DETAIL_TV_TITLE);
			tvTitle.setText("어플 정보입니다.");
		}
		else if (m_nHiddenKind == BUNDLEKEY_INT_HIDDEN_KIND_MDNCHANGE) {
			TextView tvTitle = (TextView)findViewById(R.id.SB_HIDDEN_DETAIL_TV_TITLE);
			tvTitle.setText("MDN 변경");
		}
		
		// Reached for any non-zero mode; e.g. 3 changes no title, hides the MDN controls and
		// clears the text.
		setFunctionPage();
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		
		// Set in every mode; in mode 1 the button is hidden, so it cannot be pressed.
		Button btMdn = (Button)findViewById(R.id.SB_HIDDEN_DETAIL_IB_MDN);
		btMdn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick()");
		
		switch (v.getId()) {
		case R.id.SB_HIDDEN_DETAIL_IB_MDN:
			EditText etMdn = (EditText)findViewById(R.id.SB_HIDDEN_DETAIL_ET_MDN);
			String strMdn = etMdn.getText().toString();
			CLOG.debug("++ strMdn:%s", strMdn);
			// Only the length is checked: a 9-character entry is rejected and any 10-character
			// entry is accepted.
			if (strMdn == null || strMdn.length() < 10) {
				SB_ButtonPopup popup = new SB_ButtonPopup(this, null, -1);
				popup.setTitle(getString(R.string.sb_will_title));
				
				popup.setContentText("MDN을 확인해주세요");
				popup.setButtonText(getString(R.string.sb_common_confirm));
				
				popup.show();
				return;
			}
			
			// The popup has no listener, so the MDN is saved right after showing it, whatever the
			// user presses.
			SB_ButtonPopup popup = new SB_ButtonPopup(this, null, -1);
			popup.setTitle(getString(R.string.sb_will_title));
			
			popup.setContentText("MDN이 변경되었습니다.\n App을 종료 후 재구동 바랍니다.");
			popup.setButtonText(getString(R.string.sb_common_confirm));
			
			popup.show();
			
			SmartbillLinkSBPP_UtillConnector.setMDN(getApplicationContext(), strMdn);
			
			break;
		default:
			break;
		}
	}
	
	private void setFunctionPage() {
		CLOG.debug(">> setFunctionPage()");
		
		EditText etMdn = (EditText)findViewById(R.id.SB_HIDDEN_DETAIL_ET_MDN);
		// Hidden first so that every mode except 2 ends with them hidden.
		etMdn.setVisibility(View.GONE);
		
		Button btMdn = (Button)findViewById(R.id.SB_HIDDEN_DETAIL_IB_MDN);
		btMdn.setVisibility(View.GONE);
		
		TextView info = (TextView)findViewById(R.id.SB_HIDDEN_DETAIL_TV_TEXT);
		String strInfo = "";
		
		SB_DataManager dataManager = SB_DataManager.getInstance(this);
		
		if (m_nHiddenKind == BUNDLEKEY_INT_HIDDEN_KIND_APPINFO) {
			MemberDao memberDao = dataManager.getMemberDao();
			if (memberDao == null) {
				strInfo = "회원 정보가 존재하지 않습니다.";
			}
			else {
				String strStmrtUrl = "bill-server.example";
				if (ServerConfig.isRealServer_V3() == true) {
				}
				String strCmblUrl = "http://203.0.113.10/m";
				// The URL is replaced only when ServerConfig reports the real V4 server.
				if (ServerConfig.isRealServer_V4() == true) {
					strCmblUrl = "http://m.billing-service.example/m";
				}
				
				String strCustGrade = "";
		    	// A grade outside A, R, C, S, N or empty leaves the label blank.
		    	if (memberDao.grade.equalsIgnoreCase("A") == true) {
					strCustGrade = "준회원";
				} else if (memberDao.grade.equalsIgnoreCase("R") == true) {
					strCustGrade = "일반회원";
				} else if (memberDao.grade.equalsIgnoreCase("C") == true) {
					strCustGrade = "명의회원";
				} else if (memberDao.grade.equalsIgnoreCase("S") == true) {
					strCustGrade = "휴면회원";
				} else if (memberDao.grade.equalsIgnoreCase("N") == true || memberDao.grade.equalsIgnoreCase("") == true) {
					strCustGrade = "회원정보를 알 수 없습니다.";
				}
		    	
		    	String strMdn = SmartbillLinkSBPP_UtillConnector.getMDN(getApplicationContext());
		    	
				// One line per item, ending with the MDN currently stored by the connector.
				strInfo = "회원 ID" + " : " + memberDao.cust_id + "\n" +
						"회원code" + " : " + memberDao.cust_code + "\n" +
						"회원 등급 : " + strCustGrade + "\n" +
						"스마트청구서 서버 URL : " + "\n" + strStmrtUrl + "\n" +
						"통합청구서   서버 URL : " + "\n" + strCmblUrl + "\n" +
						"통합청구서   버전 : " + dataManager.getAppVersionName() + "\n" +
						"단말MDN : " + strMdn;
			}
		}
		else if (m_nHiddenKind == BUNDLEKEY_INT_HIDDEN_KIND_MDNCHANGE) {
			etMdn.setVisibility(View.VISIBLE);
			btMdn.setVisibility(View.VISIBLE);
			
			strInfo = "현재 단말의 MDN값은 " + SmartbillLinkSBPP_UtillConnector.getMDN(getApplicationContext()) + " 입니다.";
		}
		
		// In modes other than 1 and 2 this sets empty text.
		info.setText(strInfo);
	}
}
