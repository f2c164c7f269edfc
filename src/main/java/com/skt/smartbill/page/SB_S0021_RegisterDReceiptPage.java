/*
 * Shows the digital receipt sign-up screen for one organisation and sends the registration request
 * once the user has consented. initialize reads the organisation id and image URL from the intent,
 * loads the brand image and starts a stats request. installEvent then wires the next button, the
 * two term checkboxes and the all-agree box. Pressing next requires the first box. With both boxes
 * ticked, registration goes through checkPermissions and onRequestPermissionsResult; with only the
 * first, it goes through a confirmation popup and onEventFromPopup. Both consenting paths end in
 * requestRegisterService, whose reply arrives in onEventFromProtocol; on success that opens the
 * result page and closes this one.
 */
package com.skt.smartbill.page;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IDigitalReceiptProtocolDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.PageSbS0021RegisterDreceiptBinding;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

/**
 * Implements the click, protocol-reply and popup callbacks itself, so this instance is handed as
 * the listener to views, SB_NetworkManager and SB_ButtonPopup.
 */
public class SB_S0021_RegisterDReceiptPage extends SideMenuPage implements SB_Const
		                                                                , View.OnClickListener
		                                                                , OnProtocolListener
		                                                                , BasePopupLayout.OnPopupListener
{
	private SB_DataManager dataManager = null;
	/**
	 * Customer code read from the member record in initialize; sent with the registration request.
	 */
	private String custCode = null;
	/**
	 * Organisation id from the ORG_ID extra; it is null if the extra is absent, and it is passed
	 * to the stats request and forwarded to the result page.
	 */
	private String orgId = null;
	private CheckBox termCheckBox1 = null;
	private CheckBox termCheckBox2 = null;

	/**
	 * Replaced in initialize by the IMG_URL extra, possibly null, then used for the brand image
	 * and forwarded to the result page.
	 */
	String imgUrl = "";
	/**
	 * Set to this activity before initialize runs; later callbacks use it to build popups and to
	 * reach the network manager.
	 */
	private Context context = null;
	PageSbS0021RegisterDreceiptBinding binding;

	// 권한 요청 코드
	private final int PERMISSION_REQUEST_LOCATION = 1;
	/**
	 * onRequestPermissionsResult and checkPermissions use the literals 1 and 2, so these values
	 * must stay the same.
	 */
	private final int PERMISSION_REQUEST_SMS = 2;
	// 선택 항목 미동의 안내 팝업 태그
	private final int POPUP_BTN_REGIST = 1000;

	/**
	 * Runs initialize before installEvent; if initialize throws, installEvent is skipped and the
	 * buttons stay unwired, because the exception is only logged.
	 */
	@Override
	protected void onLoadWindow()
	{
		CLOG.debug(">> onLoadWindow()");
		LayoutInflater inflater = getLayoutInflater();
		View root = inflater.inflate(R.layout.page_sb_s0021_register_dreceipt, null, false);
		// The binding must exist before initialize and installEvent, which read every view through
		// it.
		binding = DataBindingUtil.bind(root);
		setContentView(root);
		binding.titleBar.setTitle(getString(R.string.sb_common_title_bill_regist));
		SB_Util.setGlobalFont(this, binding.dreceiptRoot);
		try {
			context = this;
			initialize();
			installEvent();
		}
		catch (Exception e)
		{
			CLOG.error(e);
		}
	}

	@Override
	public void initialize()
	{
		CLOG.debug(">> initialize()");
		dataManager = SB_DataManager.getInstance(this);
		// These fields are what onClick reads when next is pressed, so they must be set before any
		// click can arrive.
		termCheckBox1 = binding.dreceiptCheck1;
		termCheckBox2 = binding.dreceiptCheck2;

		//get orgId
		Intent intent = getIntent();
		orgId = intent.getStringExtra("ORG_ID");
		imgUrl = intent.getStringExtra("IMG_URL");
		// DB에 세팅한 고객코드 추출 (하단 전문 호출 시 사용용)
		custCode = SB_DataManager.getInstance(this).getMemberDao().cust_code;
		// 브랜드 이미지 설정
		Glide.with(this).load(imgUrl).into(binding.dreceiptTitle.billTitleCi);
		// 디지털 영수증 통계 요청
		SB_NetworkManager.getInstance(getApplicationContext()).new requestDReceiptStats().execute(orgId);
		// 서비스 사용동의 상세보기 문구 UI 설정
		String text1 = binding.dreceiptSee1.getText().toString();
		// Turns each label's own text into underlined text via SB_Util so it reads as a link; the
		// labels' click handlers are set in installEvent.
		binding.dreceiptSee1.setText(SB_Util.setWordUnderLine(text1));
		String text2 = binding.dreceiptSee2.getText().toString();
		binding.dreceiptSee2.setText(SB_Util.setWordUnderLine(text2));
	}

	/**
	 * The two term boxes share checkItemListener, the all-agree box uses checkAllListener, and
	 * next goes to this.onClick.
	 */
	@Override
	public void installEvent()
	{
		CLOG.debug(">> installEvent()");
		// 다음 버튼
		binding.dreceiptNext.setOnClickListener(this);

		// 체크박스 1(필수 약관 동의)
		binding.dreceiptCheck1.setOnClickListener(checkItemListener);
		// 체크박스 2(선택 동의)
		binding.dreceiptCheck2.setOnClickListener(checkItemListener);
		// 체크박스 3(모두 동의)
		binding.dreceiptCheckAll.setOnClickListener(checkAllListener);

		//전화번호 이벤트
		binding.dreceiptTitle.billTitleCallNum.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TextView txt = (TextView)v;
				SB_Util.callDial(SB_S0021_RegisterDReceiptPage.this, txt.getText().toString());
			}
		});
		// Gives the number view a spoken label for screen readers.
		binding.dreceiptTitle.billTitleCallNum.setContentDescription("02-555-0100 전화걸기");

		// 서비스 이용약관 상세보기 텍스트
		binding.dreceiptSee1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();

				// These bundle keys are read by SB_S0033_TermPage; the two labels open it with
				// different CLAUSE_TAB values.
				bundle.putInt("CLAUSE_TAB", 1001);
				bundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
				show(SB_S0033_TermPage.class, bundle);
			}
		});
		// 동의서 상세보기 텍스트
		binding.dreceiptSee2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();

				// Unlike the first label, this one also passes FROM_TYPE.
				bundle.putInt("CLAUSE_TAB", 1004);
				bundle.putString("FROM_TYPE", "TermCheckPage");
				bundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
				show(SB_S0033_TermPage.class, bundle);
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Three outcomes follow from the two boxes. If box 1 is off, an info popup appears and nothing
	 * follows. If both are on, checkPermissions runs. If box 1 is on and box 2 off, a confirmation
	 * popup leads to registration with the consent flag N.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{

			case R.id.dreceipt_next:
				boolean checkBox1State = termCheckBox1.isChecked();
				boolean checkBox2State = termCheckBox2.isChecked();

				// checkbox 1 미체크 시 등록 불가능
				if(!checkBox1State)
				{
					// A null listener and tag 0 mean closing this popup triggers no callback, so
					// the user stays on the page.
					SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
					popup.setTitle(getString(R.string.sb_popup_title2));
					// [*] 표시된 서비스 이용약관 체크해야 사용 가능
					popup.setContentText(getString(R.string.sb_s2300_check_clause_agree));
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.show();
				}
				else if(checkBox1State && checkBox2State) // checkbox1, 2 모두 체크 시
				{
					// 권한 체크하고 서비스 등록을 진행
					checkPermissions();
				}
				else
				{
					// This page is the listener and POPUP_BTN_REGIST the tag, so the popup's event
					// reaches onEventFromPopup; this path does not go through checkPermissions.
					SB_ButtonPopup popup = new SB_ButtonPopup(this, this, POPUP_BTN_REGIST);
					popup.setTitle(getString(R.string.sb_popup_title2));
					// 선택 항목 미동의 안내, 확인 시 등록 진행
					popup.setContentText(getString(R.string.sb_s0012_notnecessary));
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.show();
				}

				break;
		}
	}

	/**
	 * Only the tag is tested, not sAction, so any event from the optional-consent popup starts
	 * registration.
	 */
	@Override
	public void onEventFromPopup(String sAction, int nTag)
	{
		CLOG.debug(">> onEventFromPopup()");

		CLOG.debug("++ message : [%s]",sAction);
		CLOG.debug("++ nTag : [%s]",nTag);

		if(nTag == POPUP_BTN_REGIST)
		{
			requestRegisterService();
		}
	}

	/**
	 * Handles the registration reply. OK with registeredYn Y opens the result page and finishes.
	 * OK with any other registeredYn shows the server message and keeps the page open. A non-OK
	 * code or a null reply shows a popup and finishes.
	 */
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao protocal)
	{
		if (protocal != null)
		{
			if (ResultCodeEnum.OK.getCode().equals(protocal.result_code))
			{

				// On OK the reply is cast to the register response type so registeredYn can be
				// read.
				IDigitalReceiptProtocolDao.RegisterDReceipt.ResponseRegisterDReceipt  responseRegisterDReceiptService = (IDigitalReceiptProtocolDao.RegisterDReceipt.ResponseRegisterDReceipt ) protocal;

				if ("Y".equalsIgnoreCase(responseRegisterDReceiptService.registeredYn))
				{
					// The result page reads these three extras; IS_REGIST is not set, so it opens
					// in its new-registration layout.
					Bundle bundle = new Bundle();
					bundle.putString("ORG_ID",orgId);
					bundle.putString("IMG_URL",imgUrl);
					bundle.putString("REGISTER_SUCCESS_YN", responseRegisterDReceiptService.registeredYn);
					//[*]디지털 영수증이 정상적으로 등록되었습니다.
					showForResult(SB_S0022_RegisterDReceiptResultPage.class , bundle, 2000);

					dismissLoading();
					finish();
				}
				else
				{
					// The loading indicator is dismissed but the page is not finished, so next can
					// be pressed again.
					SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
					popup.showNetworkResult(protocal.result_code, protocal.result_msg);
					dismissLoading();
				}

			}
			else // 오류코드 응답 시
			{
				SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
				popup.showNetworkResult(protocal.result_code, protocal.result_msg);
				dismissLoading();
				finish();
			}
		}
		else
		{
			//[*]디지털 영수증 등록에 실패하였습니다.
			SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
			popup.showNetworkError();

			dismissLoading();
			finish();
		}
	}

	/**
	 * True only when both READ_SMS and ACCESS_FINE_LOCATION are granted; requires API 23 because
	 * the activity's checkSelfPermission exists from that level.
	 */
	@TargetApi(23)
	public boolean checkPermission()
	{
		if( (checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Chains the two requests. After the location answer (code 1), it asks for SMS if still
	 * missing, otherwise registers. After the SMS answer (code 2), it registers. grantResults is
	 * not read, so a denial also reaches requestRegisterService.
	 */
	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		CLOG.debug(">> onRequestPermissionsResult");
		CLOG.debug(">> requestCode"+requestCode);

		switch( requestCode )
		{
			case 1:
				if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.READ_SMS}, 2);
				}
				else {
					requestRegisterService();
				}
				break;
			case 2:
				requestRegisterService();
					break;
		}
	}

	private boolean isAllChecked()
	{
		return binding.dreceiptCheck1.isChecked() && binding.dreceiptCheck2.isChecked();
	}

	/**
	 * Only recolours the button; it stays clickable either way, and onClick enforces the required
	 * box.
	 */
	private void updateNextButton(boolean enable)
	{
		if(enable)
		{
			binding.dreceiptNext.setBackgroundColor(Color.parseColor("#E71A45"));
			binding.dreceiptNext.setTextColor(Color.parseColor("#ffffff"));
		}
		else
		{
			binding.dreceiptNext.setBackgroundColor(Color.parseColor("#dddddd"));
			binding.dreceiptNext.setTextColor(Color.parseColor("#666666"));
		}
	}

	/**
	 * Copies the all-agree state into both boxes, so box 1, which drives the button colour, ends
	 * up matching the all-agree box.
	 */
	private View.OnClickListener checkAllListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Checkbox all 체크시 나머지 체크박스도 동일하게
			binding.dreceiptCheck1.setChecked( binding.dreceiptCheckAll.isChecked());
			binding.dreceiptCheck2.setChecked( binding.dreceiptCheckAll.isChecked());
			// 다음버튼 활성화 시킴
			updateNextButton(binding.dreceiptCheck1.isChecked());
		}
	};

	/**
	 * Keeps all-agree in sync with the two boxes. For example, box 1 on and box 2 off leaves
	 * all-agree off, yet the button is coloured as enabled, because only box 1 is required.
	 */
	private View.OnClickListener checkItemListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// 개별 항목의 모든 체크가 되었을때에만 checkbox all 체크되도록
			if(isAllChecked()) binding.dreceiptCheckAll.setChecked(true);
			else binding.dreceiptCheckAll.setChecked(false);
			// 다음 버튼 활성화(색상)
			updateNextButton(binding.dreceiptCheck1.isChecked());
		}
	};

	// 서비스 등록 전 권한 체크
	private void checkPermissions()
	{
		CLOG.debug(">> checkPermissions()");

		if (Build.VERSION.SDK_INT >= 23)
		{
			//Android M 버전
			if (checkPermission())
			{
				CLOG.debug("++ : 위치/SMS 권한이 이미 모두 부여되어있음. 바로 등록.");

				requestRegisterService();
			}
			else
			{
				CLOG.debug("++ : 위치 또는 SMS 권한이 없음, 권한요청");

				if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
					requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				}
				else if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.READ_SMS}, 2);
				}
				else {
					requestRegisterService();
				}
			}
		}
		else
		{
			CLOG.debug("++ : Android M 이하 버전. 권한 요청없이 등록");
			// android M 이하 -> 바로 등록
			requestRegisterService();
		}
	}

	/**
	 * Shows the loading indicator that onEventFromProtocol dismisses. The state of the optional
	 * box at call time becomes the Y/N consent flag sent with custCode.
	 */
	private void requestRegisterService()
	{
		showLoading();


		String clauseAcceptCheck = binding.dreceiptCheck2.isChecked() ? "Y" : "N";
		// 서비스 등록 전문 호출
		SB_NetworkManager.getInstance(context).requestRegisterDReceiptService(this, custCode, clauseAcceptCheck);
	}
}
