/*
 * Payment confirmation screen that reads the pending content payment held in memory by
 * SB_DataManager. It shows the phone number, a masked resident number, the item name, the amount,
 * the fee and the total. On the pay button it sends a micro-payment request through
 * SB_NetworkManager. onLoadWindow sets the layout and context, then initialize fills the screen
 * and installEvent wires the previous and pay buttons. The server reply arrives in
 * onEventFromProtocol, which on success packs the result into a Bundle for
 * SB_S4610_CompletePayPage, sets the shared SB_S4300_PayMethodPage.m_isGoHome flag and closes this
 * page; other outcomes show popups, and Back is ignored while the loading indicator is up.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.dao.IPaymentProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;

/**
 * 결제 확인 페이지
 */
public class SB_S4510_ConfirmPayinfoPage extends Page implements View.OnClickListener, 
																	OnProtocolListener, 
																	SB_TitleBarLayout.OnEventListener,
																	BasePopupLayout.OnPopupListener {
	/* 타이틀  */
    private FrameLayout m_rootlayoutOfTitleBar = null;
    
    private SB_TitleBarLayout titleBarLayout = null;
	
    private Context m_Context = null;

    /* 서비스 객체 */
    private SB_Data.CntntDao cntntDao = null;
    
    /**
     * The two parts of the resident number are read from the Intent extras in setBillInfo; only
     * the first is displayed, and both are joined for the payment request.
     */
    private String m_JuminFirst = null;
    private String m_JuminSecond = null;
    
    /*****************************************************
     * getCommission : 수수료
     *****************************************************/
    private String getCommission() {
    	// Returned as-is when either amount fails to parse, because the exception is caught and
    	// only logged.
    	String strCommission = "0";
    	
    	try {
    		int nPayMoney = Integer.parseInt(cntntDao.amnt_pay_money); // 결재금액
    		int nTotalMoney = Integer.parseInt(cntntDao.totalAmount);   // 총금액
    		// Fee is the total minus the payment amount, clamped at zero: total "1100" and payment
    		// "1000" give "100", while total "900" and payment "1000" give "0".
    		int nCommission = nTotalMoney - nPayMoney;                   // 수수료
    		if(nCommission <= 0) {
    			nCommission = 0;
    		}
    		
    		strCommission = String.valueOf(nCommission);
    	} catch(Exception e) {
    		CLOG.error(e);
    	}

    	return strCommission;
    }
    
    /*****************************************************
     * setBillInfo : 화면 셋팅 
     *****************************************************/
    private void setBillInfo() {
        TextView mTextView = null;
        
        String strNumber = "";
        String strContents = "";
    	String strPayCost = "";
    	String strCarge = "";
    	String strAllCost = "";
    	
    	// 전화번호
    	mTextView = (TextView)findViewById(R.id.SB_S4510_TV_2_PHONE);
    	// The phone number comes from the device rather than from cntntDao and is reformatted for
    	// display by SB_Util.changeMdnString.
    	strNumber = SB_Util.changeMdnString(TelephoneUtils.getMdn(m_Context));
    	mTextView.setText(strNumber);
    	
    	m_JuminFirst = getIntent().getStringExtra("jumin_first");
		m_JuminSecond = getIntent().getStringExtra("jumin_second");
		
    	mTextView = (TextView)findViewById(R.id.SB_S4510_TV_4_JUMIN);
		// Only the first part is shown; the second part is always displayed as seven asterisks,
		// whatever its value.
		strNumber = m_JuminFirst + " - " + "*******";
		mTextView.setText(strNumber);
    	
		// 결제 내역
        mTextView = (TextView)findViewById(R.id.SB_S4510_TV_5_CONTENTS);
        strContents = cntntDao.cntnt_name;
        mTextView.setText(strContents);
        
		// 결제 금액
        mTextView = (TextView)findViewById(R.id.SB_S4510_TV_6_PAYCOST);
        strPayCost = SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(cntntDao.amnt_pay_money);
        strPayCost = strPayCost + getString(R.string.sb_common_won);
        mTextView.setText(strPayCost);        
        
		// 수수료
        mTextView = (TextView)findViewById(R.id.SB_S4510_TV_7_CHARGE);
        // The fee is computed from the two amounts by getCommission instead of being read from
        // cntntDao, then formatted like the other amounts and followed by the currency unit
        // string.
        strCarge = SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(getCommission());
        strCarge = strCarge + getString(R.string.sb_common_won);
        mTextView.setText(strCarge);

		// 총금액
        mTextView = (TextView)findViewById(R.id.SB_S4510_TV_1_ALLCOST);
        strAllCost = SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(cntntDao.totalAmount);
        strAllCost = strAllCost + getString(R.string.sb_common_won);
        mTextView.setText(strAllCost);
	}
	
	/*****************************************************
	 * setTitleBarLayout : 타이틀
	 *****************************************************/
	private void setTitleBarLayout() {
			CLOG.debug(">> setTitleBarLayout()");
	
			titleBarLayout.setTitleText(m_Context.getString(R.string.sb_s4300_title_payment));
	
			m_rootlayoutOfTitleBar.addView(titleBarLayout);
			CLOG.debug("<< setTitleBarLayout()");
	}
	   
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");

        /* 전역변수  초기화 */
        m_rootlayoutOfTitleBar = (FrameLayout)findViewById(R.id.SB_S4510_FL_TOP);
        // m_Context must be set before this, as onLoadWindow does; the title bar is built and
        // attached before cntntDao is read.
        titleBarLayout = new SB_TitleBarLayout(m_Context, 1, this);
        
        /* 타이틀 셋팅 */
        setTitleBarLayout();
        
		// cntntDao comes from data held in memory by SB_DataManager. When it is null, the screen
		// fields are left unset.
		SB_DataManager manager = SB_DataManager.getInstance(m_Context);
		 /* 메모리에 저장해 놓은 것을 가져온다 */
		cntntDao = manager.getCntntDao();

		/* 화면 업데이트 */
		if(cntntDao != null) {
		    setBillInfo();
		}
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		
		/* 이전 버튼 이벤트  */
		findViewById(R.id.SB_S4510_IB_BTN1).setOnClickListener(this);
		/* 다음 버튼 이벤트  */
		findViewById(R.id.SB_S4510_IB_BTN2).setOnClickListener(this);

	}

    /** Activity가 수행된후 종료될때 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// When the activity started with request code 1 returns and the shared
    	// SB_S4300_PayMethodPage.m_isGoHome flag is set, this page closes too; other request codes
    	// only reach the superclass.
    	switch (requestCode) {
		case 1:
	    	if(SB_S4300_PayMethodPage.m_isGoHome) {
	    		finish();
	    	}
			break;
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }

	/*****************************************************
	 * onBackPressed : Back 키를 눌렀을 경우 
	 *****************************************************/
	@Override
	public void onBackPressed() {
		
		// Back is swallowed while the loading indicator shows, so the page cannot be left while
		// the payment request is pending; dismissLoading in onEventFromProtocol lifts this.
		if(isShowLoading()) {
			return;
		}
		super.onBackPressed();
	}

	/*****************************************************
	 * onClick : 이벤트 처리 
	 *****************************************************/
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		/* 이전 버튼 이벤트  */
		case R.id.SB_S4510_IB_BTN1 :
			finish();
			break;
		/* 결제하기 버튼 이벤트  */
		case R.id.SB_S4510_IB_BTN2 :
			// Without data from SB_DataManager nothing is sent and no loading indicator appears.
			if(cntntDao == null) {
				break;
			}
			// Loading is shown before sending; every branch of onEventFromProtocol, success or
			// failure, ends with dismissLoading.
			showLoading();
			// Passing this as the listener makes the reply arrive in onEventFromProtocol; the two
			// resident number parts are sent joined, and totalAmount rather than the payment
			// amount is sent.
			SB_NetworkManager pm = SB_NetworkManager.getInstance(m_Context);
			/* Protocol 전송 */		
			pm.requestDoMicroPayment(this, cntntDao.org_subcode,
										   cntntDao.cntnt_code,
										   cntntDao.cntnt_schd_code,
										   cntntDao.seq_num,
										   cntntDao.req_yn,
										   cntntDao.pg_id,
										   cntntDao.pay_mthd,
										   m_JuminFirst+m_JuminSecond,
										   cntntDao.totalAmount);
			break;
			
		default :
			break;
		}
		
	}

	@Override
	public void onEventFromPopup(String message, int nTag) {
		
	}

    /* Call back 호출 */
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao dao) {
		
		// A null response leads to the network error popup; a non-null one is handled by its
		// result code.
		if (dao != null) {
			if(ResultCodeEnum.OK.getCode().equals(dao.result_code)) {
				// Only a DoMicroPayment response is acted on here; an OK response of any other
				// type just reaches dismissLoading below.
				if(dao instanceof IPaymentProtocolDao.DoMicroPayment.ResponseDoMicroPayment) {
					
					IPaymentProtocolDao.DoMicroPayment.ResponseDoMicroPayment resDao = (IPaymentProtocolDao.DoMicroPayment.ResponseDoMicroPayment) dao;
					Bundle bundle = new Bundle();
					
					// Entries are added in a fixed order and passed under the "payResult" key:
					// payment time, formatted amount, PG name, content name, organization name,
					// home page URL, customer center number, then payment type.
					ArrayList<String> list = new ArrayList<String>();
					list.add(SB_Util.invertPayDateFormat(resDao.pay_time, true));
					list.add(SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(resDao.amnt_pay_money));
					list.add(resDao.pg_name);
					list.add(resDao.cntnt_name);
					list.add(resDao.org_name);
					list.add(resDao.home_page_url);
					list.add(resDao.cust_cntr_num);
					// Pay type code "01" becomes the normal-payment label and "03" the
					// automatic-payment label; any other code, such as "02", is shown as the raw
					// code.
					list.add("01".equals(resDao.pay_ty_svc) ? getString(R.string.sb_s4510_pay_normal)  
											: "03".equals(resDao.pay_ty_svc) ? getString(R.string.sb_s4510_pay_auto)
					                         : resDao.pay_ty_svc);
					
					bundle.putStringArrayList("payResult", list);
					show(SB_S4610_CompletePayPage.class, bundle);
					// Sets the shared flag that onActivityResult checks, then returns RESULT_OK to
					// the caller and closes this page.
					SB_S4300_PayMethodPage.m_isGoHome = true;
					setResult(RESULT_OK);
					finish();
				}
			} else if(ResultCodeEnum.E0022.getCode().equals(dao.result_code)) {
				// E0022 shows its enum message in a titled popup; every other result code goes to
				// showNetworkResult with the server's code and message.
				SB_ButtonPopup buttonPopup = new SB_ButtonPopup(m_Context, null, 0);
				buttonPopup.setTitle(getString(R.string.sb_popup_title7));
				buttonPopup.setContentText(ResultCodeEnum.E0022.getMsg());
				buttonPopup.setButtonText(getString(R.string.sb_common_confirm));
				buttonPopup.show();
			} else {
				SB_ButtonPopup buttonPopup = new SB_ButtonPopup(m_Context, null,  0);
				buttonPopup.showNetworkResult(dao.result_code, dao.result_msg);
			}
		} else {
			SB_ButtonPopup buttonPopup = new SB_ButtonPopup(m_Context, null,  0);
			buttonPopup.showNetworkError();
		}
		
		dismissLoading();
	}

    /****************************************************************************/
	// 타이틀바 클릭 이벤트 
    /****************************************************************************/	
	@Override
	public void onEventFromTitleView(int event) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", event);
	}
	
	/*****************************************************
	 * onLoadWindow : Create시 레이아웃 설정 및 초기화
	 *****************************************************/
	@Override
	protected void onLoadWindow() {
		
		CLOG.debug(">> onLoadWindow()");
		
		setContentView(R.layout.page_sb_s4510_confirm_payinfo);
		SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));
		
		try {
			
			// Must be set before initialize, which passes it to the title bar, SB_DataManager and
			// TelephoneUtils; any exception during setup is logged and the page stays with what
			// was built.
			m_Context = this;
			initialize();
			installEvent();
			
		} catch(Exception e) {
			CLOG.error(e);
		}
	}
}
