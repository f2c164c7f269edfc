/*
 * Collects a person's name, birth date, gender, nationality and, when the stored carrier code is
 * not "S", a carrier choice; it validates them and asks for confirmation before sending a
 * name-certification request. The server's reply arrives in onEventFromProtocol or
 * handleDoCertName and leads to popups whose tags re-enter onEventFromPopup, or to the SMS and
 * existing-user sub-pages whose results return through onActivityResult. The fields birthday,
 * gender, foreign, male, carrierCode and the old customer code, number, grade and token carry
 * state between these steps, so the next-button path must fill birthday and gender before any
 * request goes out. certType "R" selects the registration flow and any other value the initial
 * flow. A chain of modify requests ends by posting handler message 0, which opens the completion
 * page.
 */
package com.skt.smartbill.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.accessibility.AccessibilityEvent;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertName.ResponseDoCertName;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.PageSbS0013NameCheckBinding;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SBPPSpinnerDialog;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AccessibilityUtil;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SB_S0013_NameCheckPage extends Page implements OnClickListener, OnProtocolListener, BasePopupLayout.OnPopupListener {
    /**
     * Nation codes sent in the SMS-page bundle; foreign maps to NATION_FOREIGNER and native to
     * NATION_LOCAL.
     */
    public static final String NATION_LOCAL = "0";
    public static final String NATION_FOREIGNER = "1";
    /**
     * Request codes that onActivityResult branches on: the existing-user page uses
     * REQUEST_CODE_EXIST and the SMS page uses REQUEST_CODE_SMS; any other code takes the generic
     * result path.
     */
    public static final int REQUEST_CODE_EXIST = 30000;
    public static final int REQUEST_CODE_SMS = 20000;

    /**
     * Compact yyyyMMdd birth date built in onClick from the parsed input, then sent in every
     * certification request and sub-page bundle.
     */
    private String			birthday	    = null;
    /**
     * "M" or "F"; onClick recomputes it from male before the confirm popup, so it holds a value by
     * the time a request is sent.
     */
    private String			gender		    = null;
    /**
     * Shared Calendar: onClick uses it to split and pad the parsed birth date, and the tagBirthday
     * branch uses it to build the text shown in the birth field.
     */
    private Calendar 		calendar 	    = null;
    private SB_NetworkManager			networkManager	= null;
	private SB_DataManager			dataManager		= null;
	private SB_SharedPrefManager		sharedPrefManager= null;
    /**
     * Filled from the certification response in handleDoCertName; the inheritance request and the
     * existing-user page read these three values and the token.
     */
    private String			oldCustCode 	= null;
    private String			oldMdn		    = null;
    private String			oldGrade	    = null;
    private String			authToken	    = null;
    private String			certType 		= null;
    private String			orgId			= null;
    private String			linkUrl			= null;
    private String			applyGrade		= null;
	/**
	 * Starts as "" rather than null so that the equals check in handleDoCertName still runs when
	 * it is called with a null response.
	 */
	private String			resultCode		= "";
	private String 			uiType			= null;
	private String resCiUseCd = null;

    /**
     * Handler message "what" that handlingMessage turns into an auth-error popup when obj is an
     * Exception.
     */
    private final int msgError           = 1;

	/**
	 * Popup tags: each SB_ButtonPopup built with this page as listener passes its tag back to
	 * onEventFromPopup, which picks the branch. Tags -1 and 0 match no case there, so those popups
	 * only close.
	 */
	private final int tagOldNumberWarn	= 100;
	private final int tagProtocolContinue= 101;
	private final int tagPopupConfirm			= 102;
	private final int tagCertSuccess		= 103;
	private final int tagCertFail		= 104;
	private final int tagSwitchToNewUse	= 105;
	private final int tagSktCertDone = 106;
	private final int tagExistUserConfirm	= 107;
	private final int tagDuplicateCert = 108;
	private final int tagBirthday = 109;
	private final int tagAgeUnder14 = 110;
	private final int tagLoginPattern = 111;
	private final int tagInheritDone = 112;

	/**
	 * Set by the native and foreign buttons; it selects English or local strings and the nation
	 * codes sent to the server.
	 */
	boolean foreign = false;
	/**
	 * Defaults to true, so the gender sent is "M" unless the woman button has been tapped.
	 */
	boolean male = true;
	PageSbS0013NameCheckBinding binding;
	SB_Data.OrgDao orgData;
	/**
	 * Set from the intent; the value "OVER14" turns on the under-14 age check after the
	 * existing-user page returns.
	 */
	String userAge="";
	/**
	 * When false, both the back key and the pass button are held back: back is ignored and pass
	 * asks for confirmation.
	 */
	private boolean allowBackKey;
	/**
	 * Initial value matches the code set for picker position 0, so a user who never opens the
	 * carrier picker still sends that code.
	 */
	String carrierCode = "KTF";

	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");

		// The binding has to exist before initialize and installEvent run, because both reach
		// views only through it.
		binding = DataBindingUtil.setContentView(this,R.layout.page_sb_s0013_name_check);
		binding.regNameStepLayout.setStepInfo(5, 3, "명의인증을 해주세요");
		SB_Util.setGlobalFont(this, binding.regNameRoot);

		// Any exception is logged and swallowed, so a failure here leaves the page shown but only
		// partly wired.
		try {
			this.initialize();
			this.installEvent();

		} catch (Exception e) { CLOG.error(e); e.printStackTrace(); }
	}

	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");

		// PROTOCOL
		this.networkManager = SB_NetworkManager.getInstance(this);
		this.dataManager = SB_DataManager.getInstance(this);
		this.sharedPrefManager = SB_SharedPrefManager.getInstance(this);

		// INTENT DATA
		Intent intent = this.getIntent();
		this.certType    = intent.getStringExtra("CERT_TYPE");
		this.orgId       = intent.getStringExtra("ORG_ID");
		this.linkUrl     = intent.getStringExtra("LINK_URL");
		this.applyGrade  = intent.getStringExtra("APPLY_GRADE");
		this.uiType  = intent.getStringExtra("UI_TYPE");
		this.resCiUseCd = intent.getStringExtra("RES_CI_USE_CD");
		// Kept only to be forwarded to the receipt-terms page in the tagCertSuccess branch.
		this.orgData = (SB_Data.OrgDao) intent.getParcelableExtra("ORG_DATA");
		userAge = intent.getStringExtra("USER_AGE");
		allowBackKey = intent.getBooleanExtra("ALLOW_BACK_KEY", false);
		String title = intent.getStringExtra("TITLE");
		if(!TextUtils.isEmpty(title)){
			binding.titleBar.setTitle(title);
		}

		// The pass button either closes the page at once or first asks through showExitConfirm,
		// depending on the back-key flag.
		if(allowBackKey){
			binding.regNamePass.setOnClickListener(v->finishPage(v));
		}else{
			binding.regNamePass.setOnClickListener(v->showExitConfirm(v));
		}

		// GET TIME INSTANCE
		this.calendar = Calendar.getInstance();
		addLoadingLayout();

		// A missing stored carrier code counts as "S". With "S" the carrier row shows a fixed
		// label with no picker; with any other value the notice area is shown and tapping the row
		// opens the picker.
		String custCode = sharedPrefManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
		if("S".equals(custCode)){
			binding.regNameTelLay.setVisibility(View.VISIBLE);
			binding.regNameTelDoneName.setText("SKT");
			binding.regNameTelIcon.setVisibility(View.GONE);
			binding.regNameNameRel.setBackgroundResource(R.drawable.border_select_top_box_gray);
			binding.regNameNotiLay.setVisibility(View.GONE);
		}else{
			binding.regNameTelLay.setVisibility(View.VISIBLE);
			binding.regNameNameRel.setBackgroundResource(R.drawable.border_select_v_mid_box_gray);
			binding.regNameNotiLay.setVisibility(View.VISIBLE);

			// The picker reads foreign when the row is tapped, so switching nationality before
			// opening it changes the list language.
			binding.regNameTelLay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] arr = null;
					if(foreign) {
						arr = getResources().getStringArray(R.array.telecom_select_eng);
					}else{
						arr = getResources().getStringArray(R.array.telecom_select);
					}
					List<String> items = new ArrayList<String>();
					for(String s : arr)
						items.add(s);

					SBPPSpinnerDialog dlg = new SBPPSpinnerDialog(SB_S0013_NameCheckPage.this , items);
					dlg.setForeign(foreign);

					dlg.setOnItemSelectedListener(new SBPPSpinnerDialog.OnItemSelectedListener() {
						@Override
						public void onItemSelected(int pos, String answer) {
							binding.regNameTelDoneName.setText(answer);

							// Appends a suffix to the chosen label so screen readers announce the
							// row as selected.
							binding.regNameTelDoneName.setContentDescription(binding.regNameTelDoneName.getText()+"선택됨");

							// Maps the picker position to the carrier code sent in
							// requestDoCertNotSktName; a position above 4 leaves the previous code
							// in place.
							switch (pos){
								case 0: carrierCode="KTF"; break;
								case 1: carrierCode="LGT"; break;
								case 2: carrierCode="SSKT"; break;
								case 3: carrierCode="SKTF"; break;
								case 4: carrierCode="SLGT";	break;
								default: break;
							}

							// Recomputes the next-button look, since choosing a carrier does not
							// fire the text watchers; the button is drawn active only when both
							// name and birth fields are non-empty.
							if(binding.regNameNameInput.getText().toString().length()>0 && binding.regNameBirthInput.getText().toString().length()>0){
								binding.regNameNext.setBackgroundColor(Color.parseColor("#E71A45"));
								binding.regNameNext.setTextColor(Color.parseColor("#ffffff"));
							}else{
								binding.regNameNext.setBackgroundColor(Color.parseColor("#dddddd"));
								binding.regNameNext.setTextColor(Color.parseColor("#666666"));
							}
							// Posting delays the focus move to a later pass of the main thread
							// instead of running it inside the selection callback.
							binding.regNameBirth.post(new Runnable() {
								@Override
								public void run() {
									binding.regNameBirth.setFocusableInTouchMode(true);
									binding.regNameBirth.requestFocus();
								}
							});

							// With TalkBack running, focus is taken back from the birth field 500
							// ms later and announced on the carrier row, so the reader stays on
							// the row that changed.
							if(AccessibilityUtil.isTalkbackRunning(getApplicationContext())){
								binding.regNameTelLay.postDelayed(()->this.clearBirthFocus(), 500);
							}
						}

						private void clearBirthFocus() {
							binding.regNameBirth.setFocusableInTouchMode(false);
							binding.regNameBirth.clearFocus();
							// The accessibility calls below need API 16 or later.
							if(Build.VERSION.SDK_INT >=16){
								binding.regNameTelLay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
								binding.regNameTelLay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
							}
						}

						@Override
						public void onNothingSelected() {

						}
					});

					dlg.show();
				}
			});
		}
	}
	private void finishPage(View v) { this.finish();}

	private void showExitConfirm(View v){
		// The positive button only dismisses the dialog; the negative button also finishes the
		// page.
		CommonAlertDialog alertDialog = new CommonAlertDialog(this);
		alertDialog.setTitle(R.string.name_check_stop_popup_title);
		alertDialog.setMessage(R.string.name_check_stop_popup_msg);
		DialogInterface.OnClickListener oc = (di, which)->onExitDialogClick(di, which);

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, R.string.name_check_stop_popup_continue,oc);
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, R.string.name_check_stop_popup_app_exit,oc);
		alertDialog.show();
	}

	private void onExitDialogClick(DialogInterface di, int button){
		di.dismiss();

		if(button == AlertDialog.BUTTON_NEGATIVE){
			this.finish();
		}
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		// The man, woman, native and foreign buttons get dedicated listeners further down, which
		// replace these, so onClick in practice only receives the next button.
		binding.regNameMan.setOnClickListener(this);
		binding.regNameWoman.setOnClickListener(this);
		binding.regNameNative.setOnClickListener(this);
		binding.regNameForeign.setOnClickListener(this);
		binding.regNameNext.setOnClickListener(this);

		// Tapping the placeholder row hides it, shows the editable layout and opens the keyboard
		// on the name input.
		binding.regNameName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				binding.regNameName.setVisibility(View.GONE);
				binding.regNameNameLayout.setVisibility(View.VISIBLE);
				binding.regNameNameInput.setFocusable(true);
				binding.regNameNameInput.requestFocus();
				SB_Util.showKeyboard(SB_S0013_NameCheckPage.this, binding.regNameNameInput);
			} });

		binding.regNameBirth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				binding.regNameBirth.setVisibility(View.GONE);
				binding.regNameBirthLayout.setVisibility(View.VISIBLE);
				binding.regNameBirthInput.setFocusable(true);
				binding.regNameBirthInput.requestFocus();
				SB_Util.showKeyboard(SB_S0013_NameCheckPage.this, binding.regNameBirthInput);
			} });
		// Each nationality button styles itself as selected and the other as unselected, sets
		// spoken descriptions for both, updates foreign and then relabels the form.
		binding.regNameNative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				binding.regNameNative.setBackgroundResource(R.drawable.border_select_box_red);
				binding.regNameNative.setTextColor(Color.parseColor("#FFE71A45"));
				binding.regNameNative.setTypeface(binding.regNameNative.getTypeface(), Typeface.BOLD);
				binding.regNameNative.setContentDescription("선택됨, 내국인,버튼");

				binding.regNameForeign.setBackgroundResource(R.drawable.border_select_right_box_gray);
				binding.regNameForeign.setTextColor(Color.parseColor("#666666"));
				binding.regNameForeign.setTypeface(binding.regNameForeign.getTypeface(), Typeface.NORMAL);
				binding.regNameForeign.setContentDescription("선택안됨, 외국인,버튼");

				foreign = false;
				setLabelsByNation();
			} });
		binding.regNameForeign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				binding.regNameForeign.setBackgroundResource(R.drawable.border_select_box_red);
				binding.regNameForeign.setTextColor(Color.parseColor("#FFE71A45"));
				binding.regNameForeign.setTypeface(binding.regNameForeign.getTypeface(), Typeface.BOLD);
				binding.regNameForeign.setContentDescription("선택됨, 외국인,버튼");

				binding.regNameNative.setBackgroundResource(R.drawable.border_select_left_box_gray);
				binding.regNameNative.setTextColor(Color.parseColor("#666666"));
				binding.regNameNative.setTypeface(binding.regNameNative.getTypeface(), Typeface.NORMAL);
				binding.regNameNative.setContentDescription("선택안됨, 내국인,버튼");

				foreign = true;
				setLabelsByNation();
			} });

		// The gender buttons keep male and gender in step; onClick derives gender from male again,
		// so male is the value that counts.
		binding.regNameMan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				binding.regNameMan.setBackgroundResource(R.drawable.border_select_box_red);
				binding.regNameMan.setTextColor(Color.parseColor("#FFE71A45"));
				binding.regNameMan.setTypeface(binding.regNameMan.getTypeface(), Typeface.BOLD);
				binding.regNameMan.setContentDescription("선택됨, 남자,버튼");

				binding.regNameWoman.setBackgroundResource(R.drawable.border_select_right_box_gray);
				binding.regNameWoman.setTextColor(Color.parseColor("#666666"));
				binding.regNameWoman.setTypeface(binding.regNameWoman.getTypeface(), Typeface.NORMAL);
				binding.regNameWoman.setContentDescription("선택안됨, 여자,버튼");

				male = true;
				gender = "M";
			} });
		binding.regNameWoman.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				binding.regNameWoman.setBackgroundResource(R.drawable.border_select_box_red);
				binding.regNameWoman.setTextColor(Color.parseColor("#FFE71A45"));
				binding.regNameWoman.setTypeface(binding.regNameWoman.getTypeface(), Typeface.BOLD);
				binding.regNameWoman.setContentDescription("선택됨, 여자,버튼");

				binding.regNameMan.setBackgroundResource(R.drawable.border_select_left_box_gray);
				binding.regNameMan.setTextColor(Color.parseColor("#666666"));
				binding.regNameMan.setTypeface(binding.regNameMan.getTypeface(), Typeface.NORMAL);
				binding.regNameMan.setContentDescription("선택안됨, 남자,버튼");

				male = false;
				gender = "F";
			} });

		// When the name input loses focus, its row background follows the same carrier-code rule
		// as initialize, so the row keeps the shape it had when the page was built.
		binding.regNameNameInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					binding.regNameNameRel.setBackgroundColor(Color.parseColor("#E71A45"));
					binding.regNameNameInput.setBackgroundColor(Color.parseColor("#E71A45"));
					binding.regNameNameLabel.setTextColor(Color.parseColor("#ffffff"));
					binding.regNameNameInput.setTextColor(Color.parseColor("#ffffff"));
				}else{
					String custCode = sharedPrefManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
					if("S".equals(custCode)){
						binding.regNameNameRel.setBackgroundResource(R.drawable.border_select_top_box_gray);
					}else{
						binding.regNameNameRel.setBackgroundResource(R.drawable.border_select_v_mid_box_gray);
					}

					binding.regNameNameInput.setBackgroundColor(Color.parseColor("#ffffff"));
					binding.regNameNameLabel.setTextColor(Color.parseColor("#666666"));
					binding.regNameNameInput.setTextColor(Color.parseColor("#E71A45"));
				}
			}
		});
		binding.regNameBirthInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					binding.regNameBirthRel.setBackgroundColor(Color.parseColor("#E71A45"));
					binding.regNameBirthInput.setBackgroundColor(Color.parseColor("#E71A45"));
					binding.regNameBirthLabel.setTextColor(Color.parseColor("#ffffff"));
					binding.regNameBirthInput.setTextColor(Color.parseColor("#ffffff"));
					binding.regNameBirthInput.setHintTextColor(Color.parseColor("#ffffff"));
				}else{
					binding.regNameBirthRel.setBackgroundResource(R.drawable.border_select_under_box_gray);
					binding.regNameBirthInput.setBackgroundColor(Color.parseColor("#ffffff"));
					binding.regNameBirthLabel.setTextColor(Color.parseColor("#666666"));
					binding.regNameBirthInput.setTextColor(Color.parseColor("#E71A45"));
					binding.regNameBirthInput.setHintTextColor(Color.parseColor("#E71A45"));
				}
			}
		});
		// Changes only the look of the next button; the real checks happen in onClick, so an
		// active-looking button can still fail validation.
		binding.regNameNameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(binding.regNameNameInput.getText().toString().length()>0 && binding.regNameBirthInput.getText().toString().length()>0){
					binding.regNameNext.setBackgroundColor(Color.parseColor("#E71A45"));
					binding.regNameNext.setTextColor(Color.parseColor("#ffffff"));
				}else{
					binding.regNameNext.setBackgroundColor(Color.parseColor("#dddddd"));
					binding.regNameNext.setTextColor(Color.parseColor("#666666"));
				}

			}
		});
		binding.regNameBirthInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(binding.regNameNameInput.getText().toString().length()>0 && binding.regNameBirthInput.getText().toString().length()>0){
					binding.regNameNext.setBackgroundColor(Color.parseColor("#E71A45"));
					binding.regNameNext.setTextColor(Color.parseColor("#ffffff"));
				}else{
					binding.regNameNext.setBackgroundColor(Color.parseColor("#dddddd"));
					binding.regNameNext.setTextColor(Color.parseColor("#666666"));
				}

				// Auto-formats the birth field. Typing 8 digits such as "19900102" becomes
				// "1990.01.02", with 10 characters. Deleting one character from that gives
				// "1990.01.0", with 9 characters; its dots are removed, giving "1990010". setText
				// fires this watcher again, but lengths 10 and 7 match neither branch, so the loop
				// stops.
				String date = binding.regNameBirthInput.getText().toString();
				if(date.length() == 8){
					StringBuilder sb = new StringBuilder();
					sb.append(date.substring(0, 4)).append(".").append(date.substring(4, 6)).append(".").append(date.substring(6, 8));
					binding.regNameBirthInput.setText(sb.toString());
					// setText resets the cursor, so it is moved back to the end to let typing
					// continue.
					binding.regNameBirthInput.setSelection(binding.regNameBirthInput.getText().toString().length());
				} else if(date.length() == 9){
					String value = date.replaceAll("\\.", "");
					binding.regNameBirthInput.setText(value);
					binding.regNameBirthInput.setSelection(binding.regNameBirthInput.getText().toString().length());
				}
			}
		});
	}

	/**
	 * Swaps every label, hint and button text between English and local strings. setLabelFor ties
	 * each label to its input for accessibility and needs API 17 or later.
	 */
	private void setLabelsByNation(){
		if(foreign){
			binding.regNameName.setText(getString(R.string.sb_s1300_name_eng));
			binding.regNameNameLabel.setText(getString(R.string.sb_s1300_name_eng));
			if(Build.VERSION.SDK_INT >=17){
				binding.regNameNameLabel.setLabelFor(R.id.reg_name_name_input);
			}
			binding.regNameBirth.setText(getString(R.string.sb_s1300_birth_eng));
			binding.regNameBirthLabel.setText(getString(R.string.sb_s1300_birth_eng));
			if(Build.VERSION.SDK_INT >=17){
				binding.regNameBirthLabel.setLabelFor(R.id.reg_name_birth_input);
			}
			binding.regNameCarrier.setText(R.string.sb_s1300_telecom_eng);

			binding.regNameBirthInput.setHint("Please enter 8 digits (YYYY.MM.DD)");

			binding.regNameMan.setText(getString(R.string.sb_s1300_radio_1_eng));
			binding.regNameWoman.setText(getString(R.string.sb_s1300_radio_2_eng));

			binding.regNameNext.setText(getString(R.string.sb_s1300_certify_name_eng));
			binding.regNamePass.setText(getString(R.string.sb_s1300_next_time_eng));
			binding.regNameNotiNotice.setText(R.string.sb_s1300_info1_eng);
			binding.regNameNoti5times.setText(R.string.sb_s1300_info2_3_eng);
		}else{
			binding.regNameName.setText(getString(R.string.sb_s1300_name));
			binding.regNameNameLabel.setText(getString(R.string.sb_s1300_name));
			if(Build.VERSION.SDK_INT >=17){
				binding.regNameNameLabel.setLabelFor(R.id.reg_name_name_input);
			}
			binding.regNameBirth.setText(getString(R.string.sb_s1300_birth));
			binding.regNameBirthLabel.setText(getString(R.string.sb_s1300_birth));
			if(Build.VERSION.SDK_INT >=17){
				binding.regNameBirthLabel.setLabelFor(R.id.reg_name_birth_input);
			}
			binding.regNameCarrier.setText("통신사");

			binding.regNameBirthInput.setHint("8자리(YYYY.MM.DD)를 입력 해주세요");

			binding.regNameMan.setText(getString(R.string.sb_s1300_radio_1));
			binding.regNameWoman.setText(getString(R.string.sb_s1300_radio_2));

			binding.regNameNext.setText(getString(R.string.sb_s1300_certify_name));
			binding.regNamePass.setText(getString(R.string.sb_s1300_next_time));
			binding.regNameNotiNotice.setText(R.string.new_sb_popup_allPermission_title_caution);
			binding.regNameNoti5times.setText(R.string.sb_s1300_info2_3);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reg_name_pass:			 finish();			break;
		case R.id.reg_name_next :
			String name = binding.regNameNameInput.getText().toString();
			// Dots are removed before parsing, so both the dotted and the plain form of the date
			// reach SB_Util.StringToData as 8 digits.
			String sBirthday = binding.regNameBirthInput.getText().toString().replaceAll("\\.", "");
			Date nBirthday = SB_Util.StringToData(sBirthday);

			// Checks run in this order: trimmed name of at least 2 characters, no symbol
			// characters, a parseable date of at least 8 digits, then a valid date whose month-day
			// part is not "0000". The first failure shows a popup and break leaves the switch
			// without sending anything.
			if(foreign) {
				if(name == null || name.trim().length() < 2) {
					showInputError(getString(R.string.sb_s1300_name_hint_eng));
					break;
				} if(SB_Util.containSymbol(name)) {
					showInputError(getString(R.string.sb_popup_no_character_en)+"\n\\ / : * ? \" < > |");
					break;
				} if(nBirthday == null || sBirthday == null || sBirthday.trim().length() < 8) {
					showInputError(getString(R.string.sb_popup_text7_1_eng));
					break;
				} if(sBirthday.length() >= 8){
					// substring(4) takes the month and day; for example "20000000" gives "0000"
					// and is rejected even if the date check passes.
					String day = sBirthday.substring(4);

					if(!SB_Util.isValidDate(sBirthday) || day.equals("0000")){
						showInputError(getString(R.string.ebill_s1440_alert_input_error_en));
						break;
					}
				}
			} else {
				if(name == null || name.trim().length() < 2) {
					showInputError(getString(R.string.sb_s1300_name_hint));
					break;
				} if(SB_Util.containSymbol(name)) {
					showInputError(getString(R.string.sb_popup_no_character)+"\n\\ / : * ? \" < > |");
					break;
				} if(nBirthday == null || sBirthday == null || sBirthday.trim().length() < 8) {
					showInputError(getString(R.string.sb_popup_text7_1));
					break;
				} if(sBirthday.length() >= 8){
					String day = sBirthday.substring(4);

					if(!SB_Util.isValidDate(sBirthday) || day.equals("0000")){
						showInputError(getString(R.string.ebill_s1440_alert_input_error));
						break;
					}
				}
			}

			// The parsed date is read back through the calendar and padded: 5 March 1990 gives
			// year "1990", month "3", which becomes "03", and day "5", which becomes "05", so
			// birthday becomes "19900305".
			calendar.setTime(nBirthday);
			String sYear	= String.valueOf(calendar.get(Calendar.YEAR));
			String sMonth	= String.valueOf(calendar.get(Calendar.MONTH) + 1);
			String sDay		= String.valueOf(calendar.get(Calendar.DATE));
			CLOG.debug(">> year :" + sYear + " / month :" + sMonth + " / day :" + sDay);

			if(Integer.parseInt(sMonth) < 10) {
				sMonth = "0" + sMonth;
			}
			if(Integer.parseInt(sDay) < 10) {
				sDay = "0" + sDay;
			}

			this.birthday = sYear + sMonth + sDay;

			CLOG.debug(">> sBirthday :" + birthday);

			if(male) {this.gender = "M";}
			else {this.gender = "F";}

			// Only a summary is shown here; the request is sent from the tagPopupConfirm branch,
			// and only when the first button is chosen.
			SB_ButtonPopup nFirst = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, tagPopupConfirm);

			if(foreign) {
				nFirst.setTitle(getString(R.string.sb_popup_title11_eng));
				String content = "· "+getString(R.string.sb_s1300_name_eng)+" : ";
				content += name+"\n";
				content += "· "+getString(R.string.sb_s1300_birth_eng)+" : ";
				content += (calendar.get(Calendar.YEAR))+"";
				content += "/";
				content += sMonth+"";
				content += "/";
				content += sDay;
				content += "\n";
				content += "· "+getString(R.string.sb_s1300_gender_eng)+" : ";
				if(gender.equals("M")) { content += getString(R.string.sb_s1300_radio_1_eng); }
				else if(gender.equals("F")) { content += getString(R.string.sb_s1300_radio_2_eng); }

				// The carrier line appears only for non-"S" customers, whose carrier was picked on
				// this page.
				String custCode = sharedPrefManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
				if(!"S".equals(custCode)){
					content += "\n";
					content += "· "+getString(R.string.sb_s1300_telecom_eng)+" : ";
					content += binding.regNameTelDoneName.getText().toString();
				}

				content += "\n\n";
				content += getString(R.string.sb_popup_text11_eng);
				nFirst.setContentText(content);
				nFirst.setButtonText(getString(R.string.sb_common_yes_eng), getString(R.string.sb_common_no_eng));
			} else {
				nFirst.setTitle(getString(R.string.sb_popup_title11));
				String content = "· "+getString(R.string.sb_s1300_name)+" : ";
				content += name+"\n";
				content += "· "+getString(R.string.sb_s1300_birth)+" : ";
				content += (calendar.get(Calendar.YEAR))+getString(R.string.sb_common_date_year)+" ";
				content += sMonth+getString(R.string.sb_common_date_month)+" ";
				content += sDay+getString(R.string.sb_common_date_day);
				content += "\n";
				content += "· "+getString(R.string.sb_s1300_gender)+" : ";
				if(gender.equals("M")) { content += getString(R.string.sb_s1300_radio_1); }
				else if(gender.equals("F")) { content += getString(R.string.sb_s1300_radio_2); }

				String custCode = sharedPrefManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
				if(!"S".equals(custCode)){
					content += "\n";
					content += "· "+getString(R.string.sb_s1300_telecom)+" : ";
					content += binding.regNameTelDoneName.getText().toString();
				}

				content += "\n\n";
				content += getString(R.string.sb_popup_text11);
				nFirst.setContentText(content);
				nFirst.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
			} nFirst.show();

			break;
		}
	}

	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", response);

		// A null response means the request produced no reply. The message depends on whether the
		// network is reachable, and the loading overlay is cleared because no later step will
		// clear it.
		if(response == null) {
			SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, -1);
			popup.setTitle(getString(R.string.sb_will_title));

			if (!NetworkUtils.isNetworkEnabled(this)) {
				popup.setContentText(getString(R.string.sb_network_error));
			} else {
				popup.setContentText(getString(R.string.sb_popup_text61));
			}
			popup.setButtonText(getString(R.string.sb_common_confirm));
			popup.setCancelable(false);
			popup.show();
			this.dismissLoading();
			return;
		}

		// Each modify response sends the next modify request with "N", in the order ad type,
		// location type, third-party type, location work. The last one posts message 0, which
		// opens the completion page. Failures while sending the next request are ignored and end
		// the chain.
		if(response instanceof IMemberProtocolDao.ModifyADType.ResponseModifyADType) {
			try { networkManager.requestModifyLocationType(
					this, dataManager.getMemberDao().cust_code,
					"N"); } catch (Exception e) {}
		} else if(response instanceof IMemberProtocolDao.ModifyLocationType.ResponseModifyLocationType) {
			try { networkManager.requestModifyThirdPersonType(
					this, dataManager.getMemberDao().cust_code,
					"N"); } catch (Exception e) {}
		} else if(response instanceof IMemberProtocolDao.ModifyThirdPersonType.ResponseModifyThirdPersonType) {
			try { networkManager.requestModifyLocationWork(
					this, dataManager.getMemberDao().cust_code,
					"N"); } catch (Exception e) {}
		} else if(response instanceof IMemberProtocolDao.ModifyLocationWork.ResponseModifyLocationWork) {
			this.dismissLoading();
			m_oMainHandler.sendEmptyMessage(0);
		} else if(response instanceof IMemberProtocolDao.DoCertName.ResponseDoCertName) {
			this.handleDoCertName(response);
		} else {
			// All remaining response types are handled inside this try, so any exception,
			// including the one thrown for a non-OK result, reaches showAuthError unless the page
			// is finishing.
			try {
				if(response instanceof IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) {
					networkManager.doGetServiceInfo((IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) response, m_oMainHandler, 1);

				} else if(response instanceof IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName){
					CLOG.debug("++ response.result_code:%s", response.result_code);
					CLOG.debug("++ response.result_msg :%s", response.result_msg);
					if (response != null) {
						resultCode = response.result_code;
					}

					// On OK in the registration flow, a reply without check1 is copied into a
					// ResponseDoCertName so that handleDoCertName can process it like a direct
					// reply. A reply with check1 sends the user to the SMS page, whose result
					// comes back with REQUEST_CODE_SMS.
					if(ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)){
						if("R".equals(certType)) {
							if (((IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName) response).check1 == null) {
								IMemberProtocolDao.DoCertName.ResponseDoCertName r = new IMemberProtocolDao.DoCertName.ResponseDoCertName();
								r.result_code = ((IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName) response).result_code;
								r.result_msg = ((IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName) response).result_msg;
								r.grade = ((IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName) response).grade;
								r.cert_type = ((IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName) response).cert_type;
								r.old_cust_code = ((IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName) response).old_cust_code;
								r.old_grade = ((IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName) response).old_grade;
								r.old_mdn = ((IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName) response).old_mdn;

								handleDoCertName(r);
							} else {
								String nation;
								if (foreign) {
									nation = "1"; //외국인
								} else {
									nation = "0";   //내국인
								}
								Bundle bundle = new Bundle();
								bundle.putString("CHECK_1", ((IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName) response).check1);
								bundle.putString("CHECK_2", ((IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName) response).check2);
								bundle.putString("CHECK_3", ((IMemberProtocolDao.DoCertNotSktName.ResponseDoCertNotSktName) response).check3);
								bundle.putString("BIRTHDATE", birthday);
								bundle.putString("GENDER", gender);
								bundle.putString("NATION", nation);
								showForResult(SB_S0018_InputCertifyNumPage.class, bundle, REQUEST_CODE_SMS);
								dismissLoading();
							}
						}else{
							sharedPrefManager.setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");
							SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, tagSktCertDone);
							popup.setTitle("본인 인증 성공");
							popup.setContentText("본인 인증이 확인되어 기존에 등록한 요금안내서를 계속 받아보실 수 있습니다. (청구회사의 발송정책에 의해 변경이 있을 수 있으니 요금안내서함을 확인하세요.)");
							popup.setButtonText(getString(R.string.sb_common_confirm));
							popup.setCancelable(false);
							popup.show();
							this.dismissLoading();
						}
					}else{
						// A non-OK result is raised with the server message so that the catch
						// below shows it through showAuthError.
						throw new Exception(response.result_msg);
					}
				} else if(response instanceof IMemberProtocolDao.DoCustInherit.ResponseDoCustInherit){
					this.dismissLoading();

					networkManager.doDoCustInherit((IMemberProtocolDao.DoCustInherit.ResponseDoCustInherit) response);

					CLOG.debug("++ m_strCERT_TYPE               :" + certType);
					CLOG.debug("++ m_strORG_ID                  :" + orgId);
					CLOG.debug("++ m_strLINK_URL                :" + linkUrl);
					CLOG.debug("++ m_strAPPLY_GRADE             :" + applyGrade);

					String myMdn = "";
					String toName = "";
					String content = "";
					String gradeName = "";
					try {
						myMdn = TelephoneUtils.getMdn(this);
						String curGrade = this.oldGrade;
						String myGrade = ((IMemberProtocolDao.DoCustInherit.ResponseDoCustInherit)response).grade;
						if (myGrade.equals(UserCodeEnum.MemberOfAssociate.getCode())) {
							gradeName = UserCodeEnum.MemberOfAssociate.getMsg();
						} else if (myGrade.equals(UserCodeEnum.MemberOfFull.getCode())) {
							gradeName = UserCodeEnum.MemberOfFull.getMsg();
						} else if (myGrade.equals(UserCodeEnum.MemberOfCertified.getCode())) {
							gradeName = UserCodeEnum.MemberOfCertified.getMsg();
						} else if (myGrade.equals(UserCodeEnum.MemberOfNot.getCode())) {
							gradeName = UserCodeEnum.MemberOfNot.getMsg();
						} else {
							gradeName = getString(R.string.sb_common_member);
						}

						if (curGrade.equals(UserCodeEnum.MemberOfAssociate.getCode())) {
							toName = UserCodeEnum.MemberOfAssociate.getMsg();
						} else if (curGrade.equals(UserCodeEnum.MemberOfFull.getCode())) {
							toName = UserCodeEnum.MemberOfFull.getMsg();
						} else if (curGrade.equals(UserCodeEnum.MemberOfCertified.getCode())) {
							toName = UserCodeEnum.MemberOfCertified.getMsg();
						} else if (curGrade.equals(UserCodeEnum.MemberOfNot.getCode())) {
							toName = UserCodeEnum.MemberOfNot.getMsg();
						} else {
							toName = getString(R.string.sb_common_member);
						}
					} catch (Exception e) {
					}

					// The message reads as text16_1, old grade name and formatted old number,
					// text16_2, new grade name and formatted current number, then text16_3.
					content = 	getString(R.string.sb_popup_text16_1) +" "+ toName + "(" + SB_Util.changeMdnString(oldMdn) + ")" +
							getString(R.string.sb_popup_text16_2) +" "+ gradeName + "(" + SB_Util.changeMdnString(myMdn) + ")" +
							getString(R.string.sb_popup_text16_3);

					// The extra note is added only when the old grade was certified and the new
					// grade name equals the fixed local label in the condition.
					if (toName.equals(UserCodeEnum.MemberOfCertified.getMsg()) && gradeName.equals("일반회원")) {
						content += getString(R.string.sb_popup_text16_4);
					}

					SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");

					// The confirm button of this non-cancelable popup goes to tagInheritDone,
					// which requests service info.
					SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, tagInheritDone);
					popup.setTitle(getString(R.string.sb_popup_title16));
					popup.setContentText(content);
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.setCancelable(false);
					popup.show();
				}
			} catch(Exception e) {
				CLOG.error(e);
				CLOG.error("exception");
				if(isFinishing()) {}
				else { showAuthError(e); }
				this.dismissLoading();
			}
		}
	}

	@Override
	protected void handlingMessage(Message message) {
		switch (message.what) {
			case msgError: {
				// Only an Exception payload is shown; a message with any other obj is passed to
				// super without a popup.
				if(message.obj != null && message.obj instanceof Exception) {
					showAuthError((Exception) message.obj);
				}
			} break;
			// Posted at the end of the modify chain; it opens the completion page with
			// nationality, birthday, gender and name, then closes this page.
			case 0:
				Bundle mBundle = new Bundle();
				mBundle.putString("NATION", foreign ? "foreign" : "native");
				mBundle.putString("BIRTHDATE", birthday);
				mBundle.putString("GENDER", gender);
				mBundle.putString("NAME", binding.regNameNameInput.getText().toString());

				show(SB_S0015_RegComplete.class, mBundle);
				finish();
				break;
		}
		// super.handlingMessage runs for every message, including the two handled above.
		super.handlingMessage(message);
	}

	@Override
	public void onEventFromPopup(String message, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);

		switch (nTag) {
			case tagSwitchToNewUse:
				// The first button restarts at the terms page with CERT_TYPE "I" and closes this
				// page; the second button does nothing.
				if(message.equals("POPUP_BUTTON_1")){
					Bundle data = new Bundle();
					data.putString("CERT_TYPE", "I");
					show(SB_S0012_TermCheckPage.class, data);
					finish();
				}
				break;
			case tagProtocolContinue:
				CLOG.debug("-- ID_PROTOCOL_CONTINUE ");
				// An old customer code shorter than 9 characters only shows the old-number
				// warning; a longer one opens the existing-user page, whose result returns with
				// REQUEST_CODE_EXIST.
				if(oldCustCode.length() < 9) {
					SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, tagOldNumberWarn);
					popup.setTitle(getString(R.string.sb_common_fail));
					popup.setContentText(getString(R.string.sb_popup_old_number));
					popup.setButtonText(getString(R.string.sb_common_confirm));
					popup.show();

				} else {
					Bundle bundle = new Bundle();
					bundle.putString("BUNDLE_KEY_OF_OLD_CUST_CODE::String", oldCustCode);
					bundle.putString("BUNDLE_KEY_OF_OLD_MDN_CODE::String", oldMdn);
					bundle.putString("BUNDLE_KEY_OF_OLD_GRADE::String", oldGrade);
					bundle.putString("ORG_ID", orgId);
					bundle.putString("LINK_URL", linkUrl);
					bundle.putString("APPLY_GRADE", applyGrade);
					bundle.putString("AUTH_TOKEN", authToken);

					showForResult(SB_S0017_CertifyExistUserPage.class, bundle, REQUEST_CODE_EXIST);
				}
				break;
			// Both success popups continue the same way: loading is shown and service info is
			// requested, and its reply is processed through doGetServiceInfo.
			case tagInheritDone:
			case tagSktCertDone:
				try {
					showLoading();
					networkManager.requestGetServiceInfo(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case tagPopupConfirm:
				CLOG.debug("-- ID_POPUP_CONFIRM ");
				// For "S" customers, requestDoCertName receives gender as "M" or "F"; the stored
				// code is passed only in the registration flow. Other customers use
				// requestDoCertNotSktName with sex "0" or "1", nation "0" or "1" and the picked
				// carrier code.
				if(message.equals("POPUP_BUTTON_1")) {
					String name = binding.regNameNameInput.getText().toString();
					this.showLoading();

					String custCode = sharedPrefManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
					if("S".equals(custCode)){
						if("R".equals(certType)){
							networkManager.requestDoCertName(this, birthday, gender, name, custCode, "R", null, null, this.foreign);
						}else{
							networkManager.requestDoCertName(this, birthday, gender, name, null, "I", null, null, this.foreign);
						}
					}else{
						String sex = "0";   //male
						String ntv = "0";   //내국인
						String cmtsc = carrierCode;  //통신사

						if(!male){
							sex = "1"; //female
						}
						if(foreign){
							ntv = "1"; //외국인
						}

						if("R".equals(certType)){
							networkManager.requestDoCertNotSktName(this, birthday, sex, name, cmtsc, "R", null, ntv, null);
						}else{
							networkManager.requestDoCertNotSktName(this, birthday, sex, name, cmtsc, "I", null, ntv, null);
						}
					}
				} break;
			// Successful registration: a non-empty linkUrl opens either the receipt-terms page,
			// when resCiUseCd is "S", or the bill web page with a fixed list path. An empty
			// customer CI then triggers a service-info request. This page stays open.
			case tagCertSuccess:
				CLOG.debug("-- ID_POPUP_SUCCES_CERT ");
				Bundle sBundle = new Bundle();
				sBundle.putString("CUST_CODE", dataManager.getMemberDao().cust_code);
				sBundle.putString("ORG_ID", orgId);
				sBundle.putString("LINK_URL", linkUrl);

				if(linkUrl !=null && !linkUrl.equals("")){
					// resCiUseCd comes from the intent and equals is called on it, so this branch
					// expects it to be set whenever linkUrl is non-empty.
					if(resCiUseCd.equals("S")){
						sBundle.putParcelable("ORG_DATA", orgData);
						show(SB_S0028_RegisterDReceiptTermPage.class, sBundle);
					}else{
						sBundle.putString("RES_CI_USE_CD", resCiUseCd);
						sBundle.putString("LINK_URL", "/appBill/getOrganizationCiList.do");
						show(SB_S0025_RegisterBillWebPage.class, sBundle);
					}
				}

				String custCI  = DataManager.getInstance().getCustCI();
				if(custCI == null || custCI.length()==0){
					CLOG.debug("--ID_POPUP_CI_NULL => REQUEST service info ");
					try { networkManager.requestGetServiceInfo(this);
					} catch (Exception e) { e.printStackTrace();}
				}
				break;
			case tagCertFail:
				CLOG.debug("--ID_POPUP_FAIL_CERT ");
				finish();
				break;
			// Resends the same certification as tagPopupConfirm, but with "Y" and the old customer
			// code saved from the duplicate reply; here the "S" path passes the stored code in
			// both flows.
			case tagDuplicateCert:
				if(message.equals("POPUP_BUTTON_1")){
					String name = binding.regNameNameInput.getText().toString();
					this.showLoading();

					String custCode = sharedPrefManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
					if("S".equals(custCode)){
						if("R".equals(certType)){
							networkManager.requestDoCertName(this, birthday, gender, name, custCode, "R", "Y", oldCustCode, this.foreign);
						}else{
							networkManager.requestDoCertName(this, birthday, gender, name, custCode, "I", "Y", oldCustCode, this.foreign);
						}
					}else{
						String sex = "0";   //male
						String ntv = "0";   //내국인
						String cmtsc = carrierCode;  //통신사

						if(!male){
							sex = "1"; //female
						}
						if(foreign){
							ntv = "1"; //외국인
						}

						if("R".equals(certType)){
							networkManager.requestDoCertNotSktName(this, birthday, sex, name, cmtsc, "R", "Y", ntv, oldCustCode);
						}else{
							networkManager.requestDoCertNotSktName(this, birthday, sex, name, cmtsc, "I", "Y", ntv, oldCustCode);
						}
					}

				}
				break;
			case tagBirthday:
				CLOG.debug("-- ID_POPUP_BIRTHDAY ");
				// The message is expected as year-month-day joined by '-', and Calendar months
				// count from 0, so "1990-3-5" sets 5 March 1990 and the field shows "19900305".
				String[] sDateArray = message.split("-");
				calendar.set(Integer.parseInt(sDateArray[0]), Integer.parseInt(sDateArray[1]) - 1, Integer.parseInt(sDateArray[2]));
				showBirthdayFromCalendar();
				break;
			// Sends the ad-type change with "N" and "A", which starts the modify chain that ends
			// on the completion page; a send failure is ignored.
			case tagAgeUnder14:
				try{
					showLoading();
					networkManager.requestModifyADType(this, dataManager.getMemberDao().cust_code,
							"N", "A");
				}catch (Exception e){

				}
				break;
			case tagLoginPattern:
				show(LoginPatternCheckPage.class, null);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CLOG.debug(">> onActivityResult()");

		// The SMS page hands back its certification fields as extras. They are rebuilt into a
		// ResponseDoCertName so that handleDoCertName treats them like a direct server reply. A
		// null intent is ignored.
		if(requestCode == REQUEST_CODE_SMS) {
			if(data != null) {
				ResponseDoCertName r = new ResponseDoCertName();
				r.result_code = data.getStringExtra("RESULT_CODE");
				r.result_msg = data.getStringExtra("RESULT_MSG");
				r.grade = data.getStringExtra("GRADE");
				r.cert_type = data.getStringExtra("CERT_TYPE");
				r.old_cust_code = data.getStringExtra("OLD_CUST_CODE");
				r.old_grade = data.getStringExtra("OLD_GRADE");
				r.old_mdn = data.getStringExtra("OLD_MDN");
				r.auth_token = data.getStringExtra("AUTH_TOKEN");

				handleDoCertName(r);
			}
		}
		else if(requestCode == REQUEST_CODE_EXIST){
			// After the existing-user page succeeds, a user marked "OVER14" whose entered birth
			// date gives an age under 14 gets a popup that starts the modify chain. Everyone else
			// goes straight to the completion page. Any non-OK result closes this page.
			if(resultCode == Activity.RESULT_OK) {
				String birthDate = binding.regNameBirthInput.getText().toString().replaceAll("\\.", "");
				if("OVER14".equals(userAge) && SB_Util.getAge(birthDate) <14){
					SB_ButtonPopup nFirst = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, tagAgeUnder14);
					nFirst.setTitle(getString(R.string.sb_will_title));

					String content = "본인은 14세 미만임으로 선택약관 자동 해지 처리됩니다.";
					nFirst.setContentText(content);
					nFirst.setButtonText(getString(R.string.sb_common_confirm));
					nFirst.show();
				}else{
					Bundle mBundle = new Bundle();
					mBundle.putString("NATION", foreign ? "foreign" : "native");
					mBundle.putString("BIRTHDATE", birthday);
					mBundle.putString("GENDER", gender);
					mBundle.putString("NAME", binding.regNameNameInput.getText().toString());

					show(SB_S0015_RegComplete.class, mBundle);
					finish();
				}
			}else{
				finish();
			}

		}
		else {
			// For any other request code, an OK result is passed back to the caller and this page
			// closes.
			if(resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		CLOG.debug(">> onBackPressed()");
		// Without the back-key flag the back press is consumed and nothing happens.
		if(allowBackKey) {
			super.onBackPressed();
		}
	}

	private void showInputError(String message){
		CLOG.debug(">> popupInputError()");
		// The null listener means tapping the button only closes the popup and nothing reaches
		// onEventFromPopup.
		SB_ButtonPopup nFirst = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, null, -1);

		if(foreign){
			nFirst.setTitle(getString(R.string.sb_popup_title11_eng));
			nFirst.setContentText(message);
			nFirst.setButtonText(getString(R.string.sb_common_done_eng));
		}else{
			nFirst.setTitle(getString(R.string.sb_will_title));
			nFirst.setContentText(message);
			nFirst.setButtonText(getString(R.string.sb_common_confirm));
		}
		nFirst.show();
	}

	private void showAuthError(Exception e){
		SB_ButtonPopup nFirst = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, tagLoginPattern);
		// The two fixed age-limit messages get a non-cancelable popup tagged tagLoginPattern,
		// which opens the login pattern page. Foreign users see a fixed English sentence instead
		// of the server text. getMessage is dereferenced directly, so the exception must carry a
		// message.
		if(e.getMessage().equals("만 19세 미만은 명의인증을 할 수 없습니다.")
				|| e.getMessage().equals("만 14세 미만은 명의인증을 할 수 없습니다.")){
			if(foreign){
				nFirst.setTitle(getString(R.string.sb_popup_title11_eng));
				nFirst.setButtonText(getString(R.string.sb_common_done_eng));
				nFirst.setContentText("Only persons under the age of 14 can not be certified.");
			}else{
				nFirst.setTitle(getString(R.string.sb_s1300_info1));
				nFirst.setButtonText(getString(R.string.sb_common_confirm));
				nFirst.setContentText(e.getMessage());
			}
			nFirst.setCancelable(false);
			nFirst.show();
		}else{
			// In the registration flow, other errors show the message under tag 0, which no case
			// handles, so the popup only closes. In the initial flow the user is offered to start
			// over as a new user.
			if(certType.equals("R")){
				SB_ButtonPopup nFirst1 = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, 0);
				if(foreign){
					nFirst1.setTitle(getString(R.string.sb_popup_title11_eng));
					nFirst1.setContentText(e.getMessage());
					nFirst1.setCancelable(false);
					nFirst1.setButtonText(getString(R.string.sb_common_done_eng));
				}else{
					nFirst1.setTitle(getString(R.string.sb_popup_title_fail_certify_name));
					nFirst1.setContentText(e.getMessage());
					nFirst1.setCancelable(false);
					nFirst1.setButtonText(getString(R.string.sb_common_confirm));
				}
				nFirst1.show();
			} else {
				nFirst = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, tagSwitchToNewUse);
				nFirst.setTitle("본인 인증 실패");
				nFirst.setContentText(getString(R.string.sb_popup_use_new));
				nFirst.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
				nFirst.show();
			}
		}
	}

	/**
	 * Writes the calendar date as 8 digits, which the birth watcher then reformats with dots, and
	 * sets a spoken description. It also shows the edit layout in place of the placeholder.
	 */
	private void showBirthdayFromCalendar(){
		int nYear 	= calendar.get(Calendar.YEAR);
		int nMonth 	= calendar.get(Calendar.MONTH) + 1;
		int nDay 	= calendar.get(Calendar.DATE);
		String sMonth =  nMonth+"";
		String sDay =  nDay+"";
		if(nMonth < 10) sMonth = "0"+nMonth;
		if(nDay < 10) sDay = "0"+nDay;


		binding.regNameBirthInput.setText(nYear+sMonth+sDay);
		binding.regNameBirthInput.setSelection(binding.regNameBirthInput.getText().toString().length());
		binding.regNameBirthInput.setContentDescription(nYear+"년"+sMonth+"월"+sDay+"일 선택");
		binding.regNameBirthLayout.setVisibility(View.VISIBLE);
		binding.regNameBirth.setVisibility(View.GONE);
	}

	private void handleDoCertName(SB_ProtocolDao.ResponseDao r){
		CLOG.debug(">> doCertName()");
		try {
			// A null reply keeps the previous resultCode instead of overwriting it.
			if(r != null){
				resultCode = r.result_code;
			}

			// This result code means a duplicate; the old customer code is kept and the user is
			// asked whether to continue, and the first button resends through the tagDuplicateCert
			// branch.
			if(resultCode.equals("0036")) {
				this.dismissLoading();

				this.oldCustCode = ((ResponseDoCertName)r).old_cust_code;

				SB_ButtonPopup nFirst = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, tagDuplicateCert);
				if(foreign){
					nFirst.setTitle(getString(R.string.sb_popup_title11_eng));
					nFirst.setContentText(getString(R.string.sb_popup_text58_eng));
					nFirst.setButtonText(getString(R.string.sb_common_yes_eng), getString(R.string.sb_common_no_eng));
				}else{
					nFirst.setTitle(getString(R.string.sb_will_title));
					nFirst.setContentText(getString(R.string.sb_popup_text58));
					nFirst.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
				}
				nFirst.show();

			} else {

				// Every other result is first stored through doDoCertName, whatever the code,
				// before the flow-specific handling below.
				this.networkManager.doDoCertName((ResponseDoCertName)r);
				CLOG.debug("++ response.result_code:%s", r.result_code);
				CLOG.debug("++ response.result_msg :%s", r.result_msg);

				// 이전 페이지에서 전달받은 Intent 값을 가져왔다. 아래는 이 값들이다.
				Intent intent = this.getIntent();
				String strCERT_TYPE    = intent.getStringExtra("CERT_TYPE");
				String strORG_ID       = intent.getStringExtra("ORG_ID");
				String strLINK_URL     = intent.getStringExtra("LINK_URL");

				if(strCERT_TYPE != null) {
					strCERT_TYPE.equals("");
				}

				CLOG.debug("++ strCERT_TYPE:%s", certType);
				CLOG.debug("++ strORG_ID   :%s", strORG_ID);
				CLOG.debug("++ strLINK_URL :%s", strLINK_URL);


				// 상속을 받기 전에 상속을 위해서 이전 가입자번호 및 고객코드를 DoCertName에서
				// 가져온다.
				this.oldCustCode = ((ResponseDoCertName)r).old_cust_code;
				this.oldMdn = ((ResponseDoCertName)r).old_mdn;
				this.oldGrade = ((ResponseDoCertName)r).old_grade;
				CLOG.debug("++ m_strOldCustCode:" + oldCustCode);

				this.authToken = ((ResponseDoCertName)r).auth_token;

				if(certType.equals("R")) {
					CLOG.error("case :: where is comein");
					// 서버에서 가입자확인 인증절차에대한 정보를 내려준 경우
					if(((ResponseDoCertName)r).check_1 != null) {
						Bundle bundle = new Bundle();

						bundle.putString("CHECK_1",   ((ResponseDoCertName)r).check_1);
						bundle.putString("CHECK_2",   ((ResponseDoCertName)r).check_2);
						bundle.putString("CHECK_3",   ((ResponseDoCertName)r).check_3);
						bundle.putString("NATION", foreign ? NATION_FOREIGNER : NATION_LOCAL);
						bundle.putString("BIRTHDATE", birthday);
						bundle.putString("GENDER", gender);

						showForResult(SB_S0018_InputCertifyNumPage.class, bundle, REQUEST_CODE_SMS);
						dismissLoading();
						return;

					} else { //일반 등록

						// No usable old customer code, meaning null or shorter than 2 characters,
						// means a normal registration. The member grade is replaced only when the
						// reply carries a non-empty grade.
						if(this.oldCustCode == null || oldCustCode.length() < 2 || oldCustCode == ""  ) {
							SB_Data.MemberDao member = dataManager.getMemberDao();

							CLOG.debug("++ member.grade:" + member.grade + " / response).grade:" + ((ResponseDoCertName)r).grade);

							String resTemp = ((ResponseDoCertName)r).grade;
							if(resTemp != null && !resTemp.equals("")) {
								member.grade = resTemp;
								dataManager.setMemberDao(member);
							}

							String sTitle = null;
							String sContent = null;
							int nTag = tagCertSuccess;

							// When the caller asked for grade "C", member grade "R" gives a fail
							// popup that closes the page, grade "C" gives success, and any other
							// grade returns silently. Without that request, "R" and "C" both lead
							// to success, with different texts.
							if(applyGrade != null && applyGrade.equals("C")) {
								if(member.grade.equals("R")) {
									nTag = tagCertFail;
									sTitle = getString(R.string.sb_popup_title14);
									sContent = getString(R.string.sb_popup_text14);
								} else if(member.grade.equals("C")) {
									if(foreign){
										sTitle = getString(R.string.sb_popup_title11_eng);
										sContent = getString(R.string.sb_popup_text12_eng);
									}else{
										sTitle = getString(R.string.sb_popup_title12);
										sContent = getString(R.string.sb_popup_text12);
									}
								} else { this.dismissLoading(); return; }
							} else {
								if(member.grade.equals("R")) {
									sTitle = getString(R.string.sb_popup_title13);
									sContent = getString(R.string.sb_popup_text13);
								} else if(member.grade.equals("C")) {

									if(foreign){
										sTitle = getString(R.string.sb_popup_title11_eng);
										sContent = getString(R.string.sb_popup_text12_eng);
									}else{
										sTitle = getString(R.string.sb_popup_title12);
										sContent = getString(R.string.sb_popup_text12);
									}

								} else {
									this.dismissLoading();
									return;
								}
							}

							SB_ButtonPopup nFirst = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, nTag);
							nFirst.setTitle(sTitle);
							nFirst.setContentText(sContent);

							if(foreign){
								nFirst.setButtonText(getString(R.string.sb_s1300_certify_name_eng));
							}else{
								nFirst.setButtonText(getString(R.string.sb_common_confirm));
							}

							nFirst.show();
						} else { // 상속의 경우
							// Inheritance needs an old code of at least 9 characters; a shorter
							// one shows the old-number warning and stops. Otherwise the
							// inheritance request is sent, and its reply is handled in
							// onEventFromProtocol.
							if(oldCustCode.length() < 9) {
								SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, tagOldNumberWarn);
								popup.setTitle(getString(R.string.sb_common_fail));
								popup.setContentText(getString(R.string.sb_popup_old_number));
								popup.setButtonText(getString(R.string.sb_common_confirm));
								popup.show();
								this.dismissLoading();
								return;

							} else {
								showLoading();

								networkManager.requestDoCustInherit(this, dataManager.getMemberDao().cust_code, oldCustCode, oldMdn, authToken);
							}
						}
					} //end of 일반등록
				}
				else {  //이니셜상태

					CLOG.error("case :: first comein");
					// Initial flow: OK shows a non-cancelable success popup that leads to service
					// info; any other code offers to start over as a new user.
					if(ResultCodeEnum.OK.getCode().equalsIgnoreCase(r.result_code)){
						sharedPrefManager.setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");

						SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, tagSktCertDone);
						popup.setTitle("본인 인증 성공");
						popup.setContentText("본인 인증이 확인되어 기존에 등록한 요금안내서를 계속 받아보실 수 있습니다. (청구회사의 발송정책에 의해 변경이 있을 수 있으니 요금안내서함을 확인하세요.)");
						popup.setButtonText(getString(R.string.sb_common_confirm));
						popup.setCancelable(false);
						popup.show();
					}else{
						SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0013_NameCheckPage.this, this, tagSwitchToNewUse);
						popup.setTitle("본인 인증 실패");
						popup.setContentText("기존 Bill Letter 가입정보와 일치하지 않습니다.\n신규로 서비스를 이용하시겠습니까?");
						popup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
						popup.show();
						this.dismissLoading();
						return;
					}


				}
				// Clears the loading overlay on every path that did not return early.
				this.dismissLoading();
			}
		} catch(Exception e) {
			CLOG.error(e);
			CLOG.error("exception");
			if(isFinishing()) {}
			else { showAuthError(e); }
			this.dismissLoading();
		}
	}
}
