/*
 * Runs a sign-up terms screen with two required terms, one optional advertising consent, an age
 * choice that shows or hides the optional row, and a next button. The next button records consent
 * choices in shared preferences, then asks the network manager to register the customer. A
 * successful registration clears the stored customer code, marks a new member and requests service
 * info. That response is passed to doGetServiceInfo with the main handler, and handlingMessage
 * picks the next page on what 0 or shows an error on what 1. The under14 flag, set only by the age
 * buttons, decides which rows count toward check-all, which preferences are written, and where the
 * handler navigates.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.PageSbS0012TermCheckBinding;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

/**
 * The page is its own click, protocol and popup listener, so onClick, onEventFromProtocol and
 * onEventFromPopup all receive events for this screen.
 */
public class SB_S0012_TermCheckPage extends Page implements View.OnClickListener, OnProtocolListener, BasePopupLayout.OnPopupListener {

	private Context context;

    PageSbS0012TermCheckBinding binding;

	private SB_NetworkManager networkManager = null;
	private SB_DataManager dataManager = null;
	private long timestamp = 0;
	private boolean pending = false;

	private String certType = null;

	/**
	 * Tag given to the optional-consent reminder popup; onEventFromPopup matches it to continue
	 * registration after the user confirms.
	 */
	final private int popupTag = 1002;
	private SB_LoadingPopup loadingPopup = null;
	/**
	 * Starts true, matching the bold 14over button set in installEvent. The 14over handler sets it
	 * true and shows row 4, and the 14under handler sets it false and hides row 4.
	 */
	private boolean under14 = true;

    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");

        // binding must exist before initialize and installEvent run, since both dereference it.
        binding = DataBindingUtil.setContentView(this, R.layout.page_sb_s0012_term_check);
        binding.regTermStepLayout.setStepInfo(5, 2, "약관에 동의해 주세요");
        SB_Util.setGlobalFont(this, binding.regTermRoot);

        // Failures while reading the extra, initializing or attaching listeners are only logged,
        // so the page stays on screen possibly without listeners.
        try {
            certType = getIntent().getStringExtra("CERT_TYPE");
            CLOG.error("type :: " + certType);
            initialize();
            installEvent();
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");

		// Holds the activity itself; network checks, popups and error dialogs use it.
		this.context = this;
		this.networkManager = SB_NetworkManager.getInstance(this);
		this.dataManager = SB_DataManager.getInstance(this);

		// Non-cancelable, so back or an outside touch cannot dismiss it while a registration
		// request is in flight.
		this.loadingPopup = new SB_LoadingPopup(this, null, 0);
		this.loadingPopup.setCancelable(false);

		// 약관 보기 텍스트에 밑줄 적용
		String showAll = getString(R.string.sb_common_show_all2);
		// One spannable, underlined from index 0 to the full text length, is set on all three
		// view-term links.
		SpannableString content = new SpannableString(showAll);
		content.setSpan(new UnderlineSpan(), 0, showAll.length(), 0);

		binding.regTermSee1.setText(content);
		binding.regTermSee2.setText(content);
		binding.regTermSee4.setText(content);

	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");

		// Row checkboxes and check-all use separate listeners: termCheckListener derives check-all
		// from the rows, and checkAllListener pushes the check-all state down to the rows.
		binding.regTermCheck1.setOnClickListener(termCheckListener);
		binding.regTermCheck2.setOnClickListener(termCheckListener);
		binding.regTermCheck4.setOnClickListener(termCheckListener);
		binding.regTermCheck5.setOnClickListener(termCheckListener);
		binding.regTermCheck6.setOnClickListener(termCheckListener);
		binding.regTermCheckAll.setOnClickListener(checkAllListener);
		// Age buttons, view-term links and the next button all go through the onClick switch
		// below.
		binding.regTerm14under.setOnClickListener(this);
		binding.regTerm14over.setOnClickListener(this);

		binding.regTermSee1.setOnClickListener(this);
		binding.regTermSee2.setOnClickListener(this);
		binding.regTermSee4.setOnClickListener(this);

		binding.regTerm14over.setTypeface(null, Typeface.BOLD);
		binding.regTerm14under.setTypeface(null, Typeface.NORMAL);
		binding.regTermNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the view-term cases fill this bundle; the other cases ignore it.
		Bundle bundle = new Bundle();
		int id = view.getId();
		boolean adAgreed = false;
		switch (id) {
		// Choosing 14over sets under14 true, shows row 4 and unchecks it, so advertising consent
		// must be ticked again. Check-all is then recomputed under the three-row rule.
		case R.id.reg_term_14over:
			binding.regTerm14under.setBackgroundResource(R.drawable.border_select_h_mid_box_gray);
			binding.regTerm14over.setBackgroundResource(R.drawable.border_select_box_red);
			binding.regTerm14under.setTextColor(Color.parseColor("#888888"));
			binding.regTerm14over.setTextColor(Color.parseColor("#FFE71A45"));
			binding.regTerm14under.setContentDescription("선택안됨, 14세 미만,버튼");
			binding.regTerm14over.setContentDescription("선택됨, 14세 이상,버튼");
			binding.regTerm14over.setTypeface(null, Typeface.BOLD);
			binding.regTerm14under.setTypeface(null, Typeface.NORMAL);
			binding.regTermCheckLayout4.setVisibility(View.VISIBLE);
			binding.regTermCheck4.setChecked(false);

			dataManager.setLocationPopup("N");
			under14 = true;

			if (isAllChecked()) {
				binding.regTermCheckAll.setChecked(true);
			} else {
				binding.regTermCheckAll.setChecked(false);
			}

			break;
		// Choosing 14under sets under14 false and hides and unchecks row 4, so isAllChecked needs
		// only rows 1 and 2. For example, with rows 1 and 2 ticked, check-all becomes checked
		// here.
		case R.id.reg_term_14under:
			binding.regTerm14under.setBackgroundResource(R.drawable.border_select_box_red);
			binding.regTerm14over.setBackgroundResource(R.drawable.border_select_h_mid_box_gray);
			binding.regTerm14under.setTextColor(Color.parseColor("#FFE71A45"));
			binding.regTerm14over.setTextColor(Color.parseColor("#888888"));
			binding.regTerm14under.setContentDescription("선택됨, 14세 미만,버튼");
			binding.regTerm14over.setContentDescription("선택안됨, 14세 이상,버튼");
			binding.regTerm14over.setTypeface(null, Typeface.NORMAL);
			binding.regTerm14under.setTypeface(null, Typeface.BOLD);
			binding.regTermCheckLayout4.setVisibility(View.GONE);
			binding.regTermCheck4.setChecked(false);

			dataManager.setLocationPopup("N");
			under14 = false;

			if (isAllChecked()) {
				binding.regTermCheckAll.setChecked(true);
			} else {
				binding.regTermCheckAll.setChecked(false);
			}

			break;
		case R.id.reg_term_next:

			// In this branch the ad and receipt-notice preferences follow row 4 (Y or N), and
			// three location preferences are set to N. These writes happen before the required
			// terms are validated, so they persist even when the warning popup stops the user.
			if (under14) {

				if (binding.regTermCheck4.isChecked()) {
					SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "Y");
					SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_DRECEIPT_NOTI_YN", "Y");
                    adAgreed = true;
				} else {
					SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "N");
					SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_DRECEIPT_NOTI_YN", "N");
				}

				SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_LOCATION_TYPE", "N");
				SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_LOCATION_POPUP", "N");
				SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_LOCATION_WORK", "N");
				dataManager.setLocationPopup("N");

				if (binding.regTermCheck1.isChecked() && binding.regTermCheck2.isChecked()) {

					// adAgreed is true only when row 4 was checked. Otherwise a reminder popup
					// tagged popupTag opens, and confirming it sends the same registration request
					// from onEventFromPopup.
					if (!adAgreed) {
						SB_ButtonPopup popup = new SB_ButtonPopup(this, this, popupTag);
						popup.setTitle(getString(R.string.sb_s1300_info1));
						popup.setContentText(getString(R.string.sb_s0012_notnecessary));
						popup.setButtonText(getString(R.string.sb_common_confirm));
						popup.show();
					} else {
						loadingPopup.show();
						// Sends the push token and the row 4 state; the last two flags are false.
						networkManager.requestDoCustRegist(this, dataManager.getPushToken(), binding.regTermCheck4.isChecked(), false, false);
					}

				} else {
					// Null listener and tag 0: this warning only informs, and nothing runs when it
					// closes.
					SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
					popup.setTitle(getString(R.string.sb_popup_title2_1));
					popup.setContentText(getString(R.string.sb_popup_text2_1));
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.show();
				}

			} else {
				// In this branch no ad preferences are written, only two location preferences, and
				// ad consent is always sent as false.
				if (binding.regTermCheck1.isChecked() && binding.regTermCheck2.isChecked()) {
					SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_LOCATION_TYPE", "N");
					SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_LOCATION_POPUP", "N");
					loadingPopup.show();
					networkManager.requestDoCustRegist(this, dataManager.getPushToken(), false, false, false);
				} else {
					SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
					popup.setTitle(getString(R.string.sb_popup_title2_1));
					popup.setContentText(getString(R.string.sb_popup_text2_1));
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.show();
				}
			}

			break;
		// Each view-term case opens the term page with its own CLAUSE_TAB value, a flag to hide
		// the agree control and the source page name. Without a network it shows the network error
		// popup instead.
		case R.id.reg_term_see_1: {
			if (NetworkUtils.isNetworkEnabled(context)) {
				bundle.putInt("CLAUSE_TAB", 1001);
				bundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
				bundle.putString("FROM_TYPE", "TermCheckPage");
				show(SB_S0033_TermPage.class, bundle);
			} else {
				new SB_ButtonPopup(context, null, 0).showNetworkError();
			}

			break;
		}
		case R.id.reg_term_see_2: {
			if (NetworkUtils.isNetworkEnabled(context)) {
				bundle.putInt("CLAUSE_TAB", 1002);
				bundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
				bundle.putString("FROM_TYPE", "TermCheckPage");
				show(SB_S0033_TermPage.class, bundle);
			} else {
				new SB_ButtonPopup(context, null, 0).showNetworkError();
			}
			break;
		}
		case R.id.reg_term_see_4: {
			if (NetworkUtils.isNetworkEnabled(context)) {
				bundle.putInt("CLAUSE_TAB", 1005);
				bundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
				bundle.putString("FROM_TYPE", "TermCheckPage");
				show(SB_S0033_TermPage.class, bundle);
			} else {
				new SB_ButtonPopup(context, null, 0).showNetworkError();
			}
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		CLOG.debug(">> onBackPressed()");
    }

	/**
	 * Red with white text for true, gray otherwise. Only colors change, and the button stays
	 * clickable, because onClick re-validates rows 1 and 2 itself.
	 */
	private void updateNextButton(boolean updateFlag) {

		if (updateFlag) {
			binding.regTermNext.setBackgroundColor(Color.parseColor("#E71A45"));
			binding.regTermNext.setTextColor(Color.parseColor("#ffffff"));
		} else {
			binding.regTermNext.setBackgroundColor(Color.parseColor("#dddddd"));
			binding.regTermNext.setTextColor(Color.parseColor("#666666"));
		}
	}

	/**
	 * With under14 true, rows 1, 2 and 4 must all be checked; otherwise rows 1 and 2 are enough.
	 * For example, rows 1 and 2 checked with row 4 unchecked returns false in under14 mode and
	 * true otherwise.
	 */
	private boolean isAllChecked() {

		boolean flag = true;

		if (under14) {
			if (binding.regTermCheck1.isChecked() && binding.regTermCheck2.isChecked() && binding.regTermCheck4.isChecked()) {
				flag = true;
			} else {
				flag = false;
			}
		} else {
			if (binding.regTermCheck1.isChecked() && binding.regTermCheck2.isChecked()) {
				flag = true;
			} else {
				flag = false;
			}
		}
		
		return flag;
	}

	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", response);

		// Runs first for every response, whatever its type or result.
		dismissLoading();

		// A null response shows a failure dialog whose confirm finishes the page. Execution then
		// reaches the try, but neither instanceof test matches null, so nothing more happens.
		if (response == null) {
			CommonAlertDialog.showOkDialog(context, getString(R.string.sb_popup_title_fail_join),
					getString(R.string.sb_popup_fail_join), this::onJoinFailConfirm);
		}

		try {
			if (response instanceof IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist) {

				// On OK the stored customer code is emptied and loading is shown again for the
				// follow-up service-info request. That request's response comes back here as
				// ResponseGetServiceInfo.
				if(ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {

					SB_SharedPrefManager sharedManager = SB_SharedPrefManager.getInstance(SB_S0012_TermCheckPage.this);

					// 고객 코드 초기화
					sharedManager.setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");

					showLoading();

					// 신가입 회원 표시
					sharedManager.setSharedValueByBoolean("SP_KEY_OF_IS_NEW_MEMBER",true);

					// 가입 성공 시 service 정보 조회
					networkManager.requestGetServiceInfo(SB_S0012_TermCheckPage.this);

				} else if(ResultCodeEnum.E0005.getCode().equalsIgnoreCase(response.result_code)){
					// For E0005 a non-cancelable popup opens. Its confirm sets the member grade to
					// N, creating an empty member record when none is stored, saves it, opens
					// LoginPatternCheckPage and finishes this page.
					SB_ButtonPopup popup = new SB_ButtonPopup(this, new BasePopupLayout.OnPopupListener() {
						@Override
						public void onEventFromPopup(String message, int nTag) {
							SB_Data.MemberDao memberDao = dataManager.getMemberDao();

							if (memberDao == null) {
								memberDao = new SB_Data.MemberDao();
								memberDao.grade = "N";
								memberDao.cust_id = "";
								memberDao.cust_code = "";
							} else {
								memberDao.grade = "N";
							}

							dataManager.setMemberDao(memberDao);

							show(LoginPatternCheckPage.class, null);
							finish();
						}
					}, 0);
					popup.setTitle(getString(R.string.sb_s1300_info1));
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.setContentText(getString(R.string.sb_popup_limit_service_regi_fail));
					popup.setCancelable(false);
					popup.show();
				} else {
					// Any other code becomes an exception whose message joins result_msg and the
					// code. The catch below shows it in the failure dialog, which finishes the
					// page on confirm.
					throw new Exception(response.result_msg + " (" + response.result_code + ")");
				}
			} else if (response instanceof IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) {
				if (ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
					// Hands the service info to the network manager with the main handler and the
					// value 1; handlingMessage then receives the result.
					networkManager.doGetServiceInfo(
							(IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) response,
							m_oMainHandler,
							1);
				} else {
					throw new Exception(response.result_msg + " [" + response.result_code + "]");
				}
			}
		} catch (Exception e) {
			CLOG.error(e);

			// The dialog is skipped when the activity is already finishing, so it is not attached
			// to a closing window.
			if(!isFinishing()) {
				showErrorDialog(e);
			}
		}
	}

	private void onJoinFailConfirm(DialogInterface dialog, int index) {
		finish();
	}

	@Override
	protected void handlingMessage(Message msg) {
		// On what 0 with under14 true, the name check page opens with CERT_TYPE R, and USER_AGE
		// evaluates to UNDER14 inside this branch; otherwise the main page opens. Either way this
		// page finishes.
		switch (msg.what) {
		case 0:
			dismissLoading();
			if (under14) {
				Bundle bundle = new Bundle();
				bundle.putString("CERT_TYPE", "R");
				bundle.putString("UI_TYPE", "INDUCE_NAME_CHECK");
				bundle.putString("USER_AGE", under14? "UNDER14" : "OVER14");
				show(SB_S0013_NameCheckPage.class, bundle);
			} else {
				show(SB_S0000_MainPage.class, null);
			}
			finish();
			break;
		case 1:
			// On what 1 an error dialog is shown only when obj is an Exception; any other payload
			// is ignored.
			if (msg.obj != null && msg.obj instanceof Exception) {
				showErrorDialog((Exception) msg.obj);
			}
			break;
		default:
			break;
		}
		// The parent handler runs after every case, including unmatched ones.
		super.handlingMessage(msg);
	}

	@Override
	public void onEventFromPopup(String message, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);
		// popupTag continues registration with row 4's state, which was unchecked when the
		// reminder opened. Tag 3100 clears row 4 and check-all without any request.
		switch (nTag) {
		case popupTag:
			loadingPopup.show();
			networkManager.requestDoCustRegist(this, dataManager.getPushToken(), binding.regTermCheck4.isChecked(), false, false);
			break;
		case 3100:
			binding.regTermCheck4.setChecked(false);
			binding.regTermCheckAll.setChecked(false);
			break;
		}
	}

	/** 이벤트 리스너 */
	private View.OnClickListener termCheckListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			boolean flag = true;

			// After each row click, check-all mirrors isAllChecked. Its spoken label is the same
			// in both states.
			flag = isAllChecked();

			if (flag) {
				binding.regTermCheckAll.setChecked(true);
				binding.regTermCheckAll.setContentDescription("모두 동의하기");
			} else {
				binding.regTermCheckAll.setChecked(false);
				binding.regTermCheckAll.setContentDescription("모두 동의하기");
			}

			setAccessibilityDescriptions();
			// The next button color follows only the two required rows, not row 4.
			updateNextButton(binding.regTermCheck1.isChecked() && binding.regTermCheck2.isChecked());
		}
	};

	private View.OnClickListener checkAllListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Row 4 is changed only in under14 mode; in the other mode it stays hidden and
			// unchecked. For example, ticking check-all with under14 false checks rows 1 and 2
			// only.
			if (under14) {

				binding.regTermCheck1.setChecked(binding.regTermCheckAll.isChecked());
				binding.regTermCheck2.setChecked(binding.regTermCheckAll.isChecked());
				binding.regTermCheck4.setChecked(binding.regTermCheckAll.isChecked());
			} else {

				binding.regTermCheck1.setChecked(binding.regTermCheckAll.isChecked());
				binding.regTermCheck2.setChecked(binding.regTermCheckAll.isChecked());
			}

			updateNextButton(binding.regTermCheck1.isChecked() && binding.regTermCheck2.isChecked());
		}
	};

	@Override
	protected void onDestroy() {

		// The popup is dismissed and released so its window is not left attached after the
		// activity is destroyed.
		if (loadingPopup != null) {
			loadingPopup.dismiss();
			loadingPopup = null;
		}

		super.onDestroy();
	}

	/**
	 * The exception's message is the dialog text, and confirming it finishes the page.
	 */
	private void showErrorDialog(Exception e) {
		CommonAlertDialog.showOkDialog(context, getString(R.string.sb_popup_title_fail_join), e.getMessage(),
				this::onExceptionConfirm);
	}

	private void onExceptionConfirm(DialogInterface dialog, int index) {
		finish();
	}

	/**
	 * 접근성 설정 읽어주기
	 */
	private void setAccessibilityDescriptions() {

		// Each row gets the same spoken label whether it is checked or not.
		if (binding.regTermCheck1.isChecked()) {
			binding.regTermCheck1.setContentDescription("[필수] 서비스이용약관");
		} else {
			binding.regTermCheck1.setContentDescription("[필수] 서비스이용약관");
		}

		if (binding.regTermCheck2.isChecked()) {
			binding.regTermCheck2.setContentDescription("[필수] 개인정보 처리방침");
		} else {
			binding.regTermCheck2.setContentDescription("[필수] 개인정보 처리방침");
		}

		if (binding.regTermCheck4.isChecked()) {
			binding.regTermCheck4.setContentDescription("[선택] 개인정보 수집이용 및 광고성 정보 수신동의");
		} else {
			binding.regTermCheck4.setContentDescription("[선택] 개인정보 수집이용 및 광고성 정보 수신동의");
		}
	}
}
