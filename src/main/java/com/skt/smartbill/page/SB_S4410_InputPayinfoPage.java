/*
 * Collects payment input for a content purchase and hands it to the confirmation page. initialize
 * builds the title bar, loads the content dao from SB_DataManager and, when present, shows the
 * seller, phone number, price, fee and total. The pay button requires six and seven characters in
 * the two Jumin fields and a checked agreement box. It then starts SB_S4510_ConfirmPayinfoPage for
 * result with request code 1. When that returns and SB_S4300_PayMethodPage.m_isGoHome is true,
 * this page sets RESULT_OK and finishes.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

public class SB_S4410_InputPayinfoPage extends Page implements View.OnClickListener, SB_TitleBarLayout.OnEventListener {

	private FrameLayout m_rootlayoutOfTitleBar = null;
	/**
	 * Created in initialize before setTitleBarLayout, which adds it to m_rootlayoutOfTitleBar.
	 */
	private SB_TitleBarLayout titleBarLayout = null;
	private Context m_Context = null;
	/**
	 * When this is null, setBillInfo is skipped and the clause link does nothing.
	 */
	private SB_Data.CntntDao cntntDao = null;

	/**
	 * Filled by isValidJumin and passed to the confirm page in the Bundle.
	 */
	private String m_Jumin_first = null;
	private String m_Jumin_second = null;

	private boolean m_IsAgree = false;

	/**
	 * 수수료 계산
	 * 
	 * @return
	 */
	private String getCommission() {
		String strCommission = null;

		int nAmount = 0;
		int nTotal = 0;
		try {
			nAmount = Integer.parseInt(cntntDao.amnt_pay_money);
			nTotal = Integer.parseInt(cntntDao.totalAmount);
			if ((nTotal - nAmount) <= 0)
				nTotal = 0;
			else
				nTotal = nTotal - nAmount;
		} catch (Exception e) {
			CLOG.error(e);
		}

		strCommission = String.valueOf(nTotal);

		return strCommission;
	}

	/**
	 * 유효한 주민번호인지 유효성 체크
	 * 
	 * @return
	 */
	private boolean isValidJumin() {
		boolean bRet = false;

		// Missing views or a failed read return false before the length check.
		try {
			EditText etJumin1 = (EditText) findViewById(R.id.SB_S4410_ET_JUMIN1);
			EditText etJumin2 = (EditText) findViewById(R.id.SB_S4410_ET_JUMIN2);

			m_Jumin_first = etJumin1.getText().toString();
			m_Jumin_second = etJumin2.getText().toString();
		} catch (Exception e) {

			return bRet;
		}

		// Only the lengths are checked, not the characters. For example, "900101" and "1234567"
		// pass.
		if (m_Jumin_first.length() == 6 && m_Jumin_second.length() == 7) {
			bRet = true;
		}

		return bRet;
	}

	/**
	 * 청구서 정보 셋팅
	 */
	private void setBillInfo() {

		//PG사명
		TextView pgname = (TextView) findViewById(R.id.SB_S4410_TV_0_PGNAME);
		pgname.setText(cntntDao.pg_name);
		
		//휴대폰번호
		TextView phone = (TextView) findViewById(R.id.SB_S4410_TV_1_PHONE);
		// The device number is read and formatted for display.
		String strPhone = SB_Util.changeMdnString(TelephoneUtils.getMdn(m_Context));
		phone.setText(strPhone);

		//콘텐츠명
		TextView contents = (TextView) findViewById(R.id.SB_S4410_TV_2_CONTENTS);
		contents.setText(cntntDao.cntnt_name);

		//구매금액
		TextView cost = (TextView) findViewById(R.id.SB_S4410_TV_3_COST);
		String strcost = SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(cntntDao.amnt_pay_money);
		cost.setText(strcost + getString(R.string.sb_common_won));

		//수수료
		TextView charge = (TextView) findViewById(R.id.SB_S4410_TV_4_CHARGE);
		// Uses the same price format as the amount and the total.
		String strcharge = SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(getCommission());
		charge.setText(strcharge + getString(R.string.sb_common_won));

		//총결제금액
		TextView allcost = (TextView) findViewById(R.id.SB_S4410_TV_5_ALLCOST);
		String strallcost = SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(cntntDao.totalAmount);
		allcost.setText(strallcost + getString(R.string.sb_common_won));

		//결제 설명
		TextView expain = (TextView) findViewById(R.id.SB_S4410_PAY_EXPAIN);
		// pg_name fills the placeholder in the explanation text.
		String strUserExplain =  String.format(getString(R.string.sb_s4410_pay_expain), cntntDao.pg_name);
		expain.setText(strUserExplain);
	}

	private void setTitleBarLayout() {
		CLOG.debug(">> setTitleBarLayout()");

		titleBarLayout.setLeftSoftKey(0);
		// set title text
		titleBarLayout.setTitleText(m_Context.getString(R.string.sb_s4300_title_payment));
		m_rootlayoutOfTitleBar.addView(titleBarLayout);
		
		CLOG.debug("<< setTitleBarLayout()");
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.skt.smartbill.page.Page#initialize()
	 */
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		
		// 레이아웃 설정
		m_rootlayoutOfTitleBar = (FrameLayout) findViewById(R.id.SB_S4410_FL_TOP);
		// TitleBar 설정
		titleBarLayout = new SB_TitleBarLayout(m_Context, 1, this);
		setTitleBarLayout();

		// 결제 진행을 위한 정보들
		cntntDao = SB_DataManager.getInstance(m_Context).getCntntDao();

		if(cntntDao != null) {
			setBillInfo();
		}
		
		// 주민번호 앞자리 6자리 입력 시 뒷자리로 포커스 이동
		final EditText jumin1EditText = (EditText) findViewById(R.id.SB_S4410_ET_JUMIN1);
		final EditText jumin2EditText = (EditText) findViewById(R.id.SB_S4410_ET_JUMIN2);

		if (jumin1EditText != null && jumin1EditText != null) {
			jumin1EditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Focus moves to the second field as soon as the first holds exactly six
					// characters.
					if (s.toString().length() == 6) {
						jumin2EditText.requestFocus();
					}
				}
			});
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.skt.smartbill.page.Page#installEvent()
	 */
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");

		//결제하기 버튼
		View payBtn = findViewById(R.id.SB_S4410_BT_PAYBTN);
		payBtn.setOnClickListener(this);

		//개인정보동의 버튼
		View agreeBtn = findViewById(R.id.SB_S4410_VW_AGREE1);
		agreeBtn.setOnClickListener(this);

		//개인정보활용동의 텍스트
		View clauseBtn1 = findViewById(R.id.SB_S4410_VW_CLAUSE1);
		clauseBtn1.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			// Request code 1 is the confirm page started from onClick. m_isGoHome is a static flag
			// on SB_S4300_PayMethodPage.
			switch (requestCode) {
			case 1: {
				if (SB_S4300_PayMethodPage.m_isGoHome == true) {
					setResult(RESULT_OK);
					finish();
					// When the flag is false, control falls through to default, which does
					// nothing.
					break;
				}
			}
			default:
				break;
			}
		// Runs in every case, including after finish.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.SB_S4410_VW_CLAUSE1: {
			// 약관의 내용을 보여준다.
			String url = (cntntDao != null) ? cntntDao.clause_url : null;
			
			// A null or empty URL does nothing.
			if (url != null && url.length() > 0 ) {
				Intent intent = new Intent(SB_S4410_InputPayinfoPage.this,SB_S4420_ClausePage.class);
				intent.putExtra("url", url);
				startActivity(intent);
				}
			break;
		}
		case R.id.SB_S4410_BT_PAYBTN: {
			// isValidJumin also refreshes m_Jumin_first and m_Jumin_second from the fields, so the
			// Bundle below gets current values.
			if (isValidJumin() == false || ((CheckBox) findViewById(R.id.SB_S4410_VW_AGREE1)).isChecked() == false) {
				// An invalid Jumin is reported before the agreement check.
				if (isValidJumin() == false) {
					SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, null, -1);
					popup.setTitle(getString(R.string.sb_popup_title7));
					popup.setContentText(getString(R.string.sb_popup_text7));
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.show();
				} else if (m_IsAgree == false) {
					SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, null, -1);
					popup.setTitle(getString(R.string.sb_popup_title2));
					popup.setContentText(getString(R.string.sb_popup_text2));
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.show();
				}
			} else {
				// 선택완료 후 주문정보 착인 페이지로 전환
				Bundle userInfo = new Bundle();

				// These keys are what the confirm page receives in its Bundle.
				userInfo.putString("jumin_first", m_Jumin_first);
				userInfo.putString("jumin_second", m_Jumin_second);
				Class<?> cls = SB_S4510_ConfirmPayinfoPage.class;

				// The request code 1 here is matched in onActivityResult.
				showForResult(cls, userInfo, 1);
			}

			break;
		}

		default:
			break;
		}

	}

	@Override
	public void onEventFromTitleView(int nEvent) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", nEvent);

		switch (nEvent) {
		// Title bar event 0 closes the page.
		case 0:
			finish();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.skt.smartbill.page.Page#onLoadWindow()
	 */
	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");

		setContentView(R.layout.page_sb_s4410_input_payinfo);
		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));
		
		try {
			// This must come before initialize, because the title bar, SB_DataManager and
			// TelephoneUtils use m_Context.
			m_Context = SB_S4410_InputPayinfoPage.this;

			initialize();

			installEvent();
		} catch (Exception e) {
			// An exception skips the remaining steps, such as installEvent, and is only logged.
			CLOG.error(e);
		}
	}
}
