/*
 * Asks the user for a birth-date or resident-number digit code (or a flexible password), uses it
 * to decrypt a stored bill, and returns the decrypted JSON to the caller. onLoadWindow reads the
 * content key, template data and key type from the intent, chooses the input mode, builds the
 * input widget, then restores a remembered code from shared preferences if its expiry has not
 * passed. Confirm checks the length, decrypts the raw bill bytes whose URL matches the content's
 * file URL, requires a "header" field in the JSON, saves or clears the remembered code, stores the
 * JSON in the data manager and finishes with RESULT_OK. The check box and autoSaved flag link
 * restore, input listeners and save, so a restored code is not rewritten but an edited one is.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBAlertPopupDialogDefault;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.customview.TBFlexPassword;
import com.skt.smartbill.network.session.util.SharedPrefManager;
import com.skt.smartbill.page.common.SBFixedDigitPassword;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AccessibilityUtil;
import com.skt.smartbill.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SB_S0201_CertifyUserPage extends SideMenuPage implements View.OnClickListener {

	/**
	 * These keys name the extras read from the launching intent and are reused for the result
	 * bundle, so the caller gets back the same values it sent.
	 */
	public static final String BUNDLE_KEY_CNTNT_KEY = "BUNDLE_KEY_CNTNT_KEY";
	public static final String BUNDLE_KEY_ORG_CODE = "BUNDLE_KEY_ORG_CODE";
	public static final String BUNDLE_KEY_TEMPLATE_URL = "BUNDLE_KEY_TEMPLATE_URL";
	public static final String BUNDLE_KEY_TEMPLATE_VERSION = "BUNDLE_KEY_TEMPLATE_VERSION";
	public static final String BUNDLE_KEY_TEMPLATE_ID = "BUNDLE_KEY_TEMPLATE_ID";
	public static final String BUNDLE_KEY_ENC_KEY_TYPE = "BUNDLE_KEY_ENC_KEY_TYPE";

	HorizontalScrollView passwordScroll;
	TBFlexPassword flexPassword;
	SBFixedDigitPassword digitPassword;

	private CheckBox autoCheckBox;
	private LinearLayout autoCheckArea;
	/**
	 * True only while the entered code is the one restored from preferences; typing a digit or
	 * clearing the flexible password resets it, which makes saveCertifyInfo write the new code.
	 */
	private boolean autoSaved = false;

	private Context context = null;

	// 0: flexible password 1: birth date 2: resident number
	private int authType = 1;

	private SB_DataManager dataManager = null;
	private SB_DBManager dbManager = null;
	private SharedPrefManager prefManager = null;

	private String contentKey = null;
	private String templateUrl = null;
	private String templateVersion = null;
	private String templateId = null;
	private String encKeyType = "";


	@Override
	public void initialize() {

	}

	@Override
	public void installEvent() {
		
	}
	
	@Override
	protected void onLoadWindow() {
		super.onLoadWindow();
		context = this;

		setContentView(R.layout.new_activity_sb_auth_confirm);

		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(getString(R.string.sb_s3120_title));

		// The extras must be read first, because authType below is derived from encKeyType and
		// applyTransition depends on authType.
		Intent mIntent=getIntent();
		contentKey=mIntent.getStringExtra(BUNDLE_KEY_CNTNT_KEY);
		templateUrl=mIntent.getStringExtra(BUNDLE_KEY_TEMPLATE_URL);
		templateVersion=mIntent.getStringExtra(BUNDLE_KEY_TEMPLATE_VERSION);
		templateId=mIntent.getStringExtra(BUNDLE_KEY_TEMPLATE_ID);
		encKeyType=mIntent.getStringExtra(BUNDLE_KEY_ENC_KEY_TYPE);
		CLOG.debug(">> m_strCntEncKeyType:"+encKeyType);
		CLOG.debug("++ m_strCntntKey      :: [%s]", contentKey);
		CLOG.debug("++ m_strTmplUrl       :: [%s]", templateUrl);
		CLOG.debug("++ m_strTmplVersion   :: [%s]", templateVersion);
		CLOG.debug("++ m_strTmplId \t\t  :: [%s]", templateId);
		CLOG.debug("++ m_strCntEncKeyType :: [%s]", encKeyType);

		dataManager = SB_DataManager.getInstance(this);
		dbManager = SB_DBManager.getInstance(this);
		prefManager = SharedPrefManager.getInstance(this);

		// Key type "C" (any case) selects the 6-digit birth-date mode; every other value,
		// including null, selects the 7-digit resident-number mode.
		authType = "C".equalsIgnoreCase(encKeyType)?1:2;
        applyTransition(authType);

        // Must run after applyTransition, which creates the check box and password widget that
        // restoreAutoCheck fills in.
        restoreAutoCheck();
        announceTitle();
	}

	/**
	 * When TalkBack is running, sends a focus event to the title view 1000 ms later so the screen
	 * reader reads the title after the layout has settled.
	 */
	private void announceTitle() {

		if (AccessibilityUtil.isTalkbackRunning(SB_S0201_CertifyUserPage.this)) {
			final TextView titleView = (TextView) findViewById(R.id.tv_title);

			// 1초 후에 제목 음성읽기 실행
			final Runnable convertView = new Runnable() {
				@Override
				public void run() {
					titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
				}
			};

			titleView.postDelayed(convertView, 1000);
		}
	}

	/**
	 * Sets title and guide text for the mode, builds either the flexible password view or a
	 * fixed-digit input, and wires the check box and confirm button to this page's onClick.
	 */
	private void applyTransition(int isType) {

		TextView guide = (TextView) findViewById(R.id.tv_auth_confirm_guide);
		TextView title = (TextView) findViewById(R.id.tv_auth_confirm_title);
		RelativeLayout baseLayoutArea = (RelativeLayout) findViewById(R.id.base_layout_area);
		LinearLayout baseLayout = (LinearLayout) findViewById(R.id.base_layout);
		LinearLayout commontypeLayout = (LinearLayout) findViewById(R.id.tv_auth_commontype);
		EditText oneDigitEdit = (EditText) findViewById(R.id.et_onedigit);

		String strGuide = "";

		if (isType == 1) {
			title.setText(getString(R.string.sb_s0201_certify_user_page_text1));
			strGuide = getString(R.string.tb_auth_confirm_guide_1);
		} else if (isType == 2) {
			title.setText(getString(R.string.tb_auth_confirm_user_auth1));
			strGuide = getString(R.string.sb_s0200_content2);
		}

		// Digit count of the fixed input: 6 for birth date (type 1), 7 for resident number (type
		// 2).
		int maxCnt = 6;
		if (isType == 0) {
			LinearLayout myLayout = (LinearLayout) findViewById(R.id.my_layout);
			passwordScroll = (HorizontalScrollView) findViewById(R.id.hscroll_layout);
			passwordScroll.fullScroll(View.FOCUS_RIGHT);
			passwordScroll.setVisibility(View.VISIBLE);
			baseLayoutArea.setVisibility(View.GONE);
			flexPassword = new TBFlexPassword(this, myLayout, passwordScroll);
			// Tapping the flexible password area wipes the input and unchecks remember, so a
			// restored password cannot be partly edited and then saved as remembered.
			myLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					flexPassword.clearPassword();
					autoCheckBox.setChecked(false);
					autoSaved = false;
				}
			});

			flexPassword.setInit();
		} else {
			if (isType == 1) {
				maxCnt = 6;
			} else if (isType == 2) {
				maxCnt = 7;
			}

			digitPassword = new SBFixedDigitPassword(this, maxCnt,
					baseLayout, oneDigitEdit);
			// Each digit change recolours the confirm button and marks the input as no longer the
			// restored one.
			digitPassword.setCustomEventListener(new SBFixedDigitPassword.OnPassCountListener() {
				@Override
				public void onSetPassCount() {
					updateConfirmButton();
					autoSaved = false;
				}
			});
			digitPassword.setInit();
			updateConfirmButton();
		}

		// Colours the guide text from its first newline up to the start of the marker text, which
		// highlights the part naming what to enter.
		int nFirstIndex = strGuide.indexOf("\n");
		int nLastIndex = strGuide.indexOf("를 입력해");
		SpannableStringBuilder spannable = new SpannableStringBuilder(strGuide);
		spannable.setSpan((Object)new ForegroundColorSpan(Color.parseColor("#E71A45")), nFirstIndex, nLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		guide.setText(spannable);

		autoCheckArea = (LinearLayout) findViewById(R.id.check_auto_area);
		autoCheckArea.setOnClickListener(this);
		autoCheckBox = (CheckBox) findViewById(R.id.check_auto);
		autoCheckBox.setOnClickListener(this);

		Button confirmBtn = (Button) findViewById(R.id.btn_confirm);
		confirmBtn.setOnClickListener(this);
	}

	/**
	 * Entry point of the confirm button; the button colour is only a hint, so the digit count is
	 * checked again here before any decryption.
	 */
	private void confirmPassword() {
		String strSendVal = "";
		if (authType == 0) {
			strSendVal = flexPassword.getPassword();
		} else {
			strSendVal = digitPassword.getPassword();
		}

		if (authType == 1) {
			if (strSendVal.length() != 6) {
				new TBAlertPopupDialogDefault(this);
				TBAlertPopupDialogDefault.showOkDialog(
						context,
						getString(R.string.tb_auth_confirm_alert_not_input_birthday));
				return;
			}
		} else if (authType == 2) {
			if (strSendVal.length() != 7) {
				new TBAlertPopupDialogDefault(this);
				TBAlertPopupDialogDefault
						.showOkDialog(
								context,
								getString(R.string.tb_auth_confirm_alert_not_input_resident_number));
				return;
			}
		}

		// An empty result means no matching bill data or a failed decryption, reported as error
		// 1001; text that does not parse as JSON with a "header" key is reported as 1002.
		String strJson = decryptBill(strSendVal);

		if (strJson == null || strJson.length() < 1) {
			showErrorPopup("1001");
			return;
		} else {
			JSONObject job_root;
			String strTitle;
			try {
				job_root = new JSONObject(strJson);
				strTitle = job_root.getString("header").toString();

				CLOG.debug("++ strTitle : [%s]", strTitle);
			} catch (Exception e) {
				CLOG.debug("++"+e.toString());

				showErrorPopup("1002");
				return;
			}

			// The code is saved only after the decrypted JSON proves valid, so a wrong code is
			// never remembered.
			if (authType == 0) {
				saveCertifyInfo(flexPassword.getPassword());
			} else {
				saveCertifyInfo(digitPassword.getPassword());
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString(BUNDLE_KEY_CNTNT_KEY, contentKey);
			bundle.putString(BUNDLE_KEY_TEMPLATE_URL, templateUrl);
			bundle.putString(BUNDLE_KEY_TEMPLATE_VERSION, templateVersion);
			bundle.putString(BUNDLE_KEY_TEMPLATE_ID, templateId);
			bundle.putString(BUNDLE_KEY_ENC_KEY_TYPE, encKeyType);

			dataManager.setDecryptBill(strJson);

			intent.putExtras(bundle);

			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Shows one error popup whose title depends on the key type: "R" gets its own title and every
	 * other value gets the "C" title; the code argument itself is not shown to the user.
	 */
	private void showErrorPopup(String nErrorCode) {
		CLOG.debug(">> showJuminPopup()");

		SB_ButtonPopup mOneButtonPopup = null;
		String strPopupTitle = null;
		if (encKeyType.equalsIgnoreCase("")) {
			strPopupTitle = getString(R.string.sb_popup_title7c);
		} else {
			if (encKeyType != null) {
				if (encKeyType.equalsIgnoreCase("R")) {
					strPopupTitle = getString(R.string.sb_popup_title7);
				} else if (encKeyType.equalsIgnoreCase("C")) {
					strPopupTitle = getString(R.string.sb_popup_title7c);
				} else {
					strPopupTitle = getString(R.string.sb_popup_title7c);
				}
			} else {
				strPopupTitle = getString(R.string.sb_popup_title7c);
			}
		}
		mOneButtonPopup = new SB_ButtonPopup(this, null, -1);
		mOneButtonPopup.setTitle(strPopupTitle);
		mOneButtonPopup.setContentText(getString(R.string.sb_popup_error_input));
		mOneButtonPopup.setButtonText(getString(R.string.sb_common_confirm));
		mOneButtonPopup.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			confirmPassword();
			break;

		// Tapping the area around the check box can only check it, never uncheck it; it then falls
		// through to the same validation as tapping the box.
		case R.id.check_auto_area:
			if (autoCheckBox.isChecked() == false)
				autoCheckBox.setChecked(true);
		case R.id.check_auto:
			checkAutoSave();
			break;
		}
	}

	/**
	 * Refuses to turn remember on unless a complete code is present: exactly arrayMaxCnt digits in
	 * digit modes, or at least one character for the flexible password; otherwise it alerts and
	 * unchecks the box.
	 */
	private void checkAutoSave() {
		String stAutoCheckTmp = "";
		if (authType == 0) {
			stAutoCheckTmp = flexPassword.getPassword();
		} else {
			stAutoCheckTmp = digitPassword.getPassword();
		}

		if (autoCheckBox.isChecked() == true) {
			if (authType != 0
					&& stAutoCheckTmp.length() != digitPassword.arrayMaxCnt) {
				new TBAlertPopupDialogDefault(context);
				TBAlertPopupDialogDefault.showOkDialog(context,
						getString(R.string.tb_auth_confirm_msg_null));
				autoCheckBox.setChecked(false);
				return;
			} else if (stAutoCheckTmp.length() < 1) {
				new TBAlertPopupDialogDefault(context);
				TBAlertPopupDialogDefault.showOkDialog(context,
						getString(R.string.tb_auth_confirm_msg_null));
				autoCheckBox.setChecked(false);
				return;
			}
		}
	}

	/**
	 * Writes the expiry and code under the R or C preference keys only when the box is checked and
	 * the code was not restored, and blanks both keys only when the box was cleared over a
	 * restored code; other key types write nothing.
	 */
	private void saveCertifyInfo(String CertifyNum) {
		if (authType == 0 && autoCheckBox.isChecked() == false)
			autoCheckBox.setChecked(true);
		if (autoCheckBox.isChecked()) {
			if (autoSaved == false) {
				if (encKeyType.equalsIgnoreCase("R")) {
					prefManager.setSharedValueByString("SP_KEY_OF_CERTIFY_DUE_R", getExpireDay());
					prefManager.setSharedValueByString("SP_KEY_OF_CERTIFY_NUM_R", CertifyNum);
				} else if (encKeyType.equalsIgnoreCase("C")) {
					prefManager.setSharedValueByString("SP_KEY_OF_CERTIFY_DUE_C", getExpireDay());
					prefManager.setSharedValueByString("SP_KEY_OF_CERTIFY_NUM_C", CertifyNum);
				}
			}
		} else {
			if (autoSaved == true) {
				if (encKeyType.equalsIgnoreCase("R")) {
					prefManager.setSharedValueByString("SP_KEY_OF_CERTIFY_DUE_R", "");
					prefManager.setSharedValueByString("SP_KEY_OF_CERTIFY_NUM_R", "");
				} else if (encKeyType.equalsIgnoreCase("C")) {
					prefManager.setSharedValueByString("SP_KEY_OF_CERTIFY_DUE_C", "");
					prefManager.setSharedValueByString("SP_KEY_OF_CERTIFY_NUM_C", "");
				}
			}
		}
	}

	/**
	 * The remembered code is restored when today is on or before the stored due date; both are
	 * yyyyMMdd strings, so string order matches date order.
	 */
	private void restoreAutoCheck() {
		String strToday = getToday();
		String certifyDue = "";
		String certifyNum = "";

		if (encKeyType.equalsIgnoreCase("R")) {
			certifyDue = prefManager.getSharedValueByString("SP_KEY_OF_CERTIFY_DUE_R", "");
		} else if (encKeyType.equalsIgnoreCase("C")) {
			certifyDue = prefManager.getSharedValueByString("SP_KEY_OF_CERTIFY_DUE_C", "");
		}

		if (encKeyType.equalsIgnoreCase("R")) {
			certifyNum = prefManager.getSharedValueByString("SP_KEY_OF_CERTIFY_NUM_R", "");
		} else if (encKeyType.equalsIgnoreCase("C")) {
			certifyNum = prefManager.getSharedValueByString("SP_KEY_OF_CERTIFY_NUM_C", "");
		}

		// With nothing stored the due date defaults to empty, which sorts before today's
		// 8-character string, so the box stays unchecked.
		if (strToday.compareTo(certifyDue) <= 0) {
			autoCheckBox.setChecked(true);
			autoSaved = true;

			if (authType == 0) {
				flexPassword.clear();
				flexPassword.set_default(certifyNum);
			} else {
				digitPassword.set_default(certifyNum);
				updateConfirmButton();
			}

		} else {
			autoCheckBox.setChecked(false);
			autoSaved = false;
		}

		// Re-validates the restored code, so a stored value of the wrong length unchecks the box
		// again.
		checkAutoSave();

		return;
	}

	private static String getToday() {

		SimpleDateFormat dtformat = new SimpleDateFormat("yyyyMMdd");
		return dtformat.format(new Date());

	}

	/**
	 * Adds 3650 × 6 = 21900 days to today, so a saved code in practice never expires.
	 */
	private static String getExpireDay() {

		SimpleDateFormat dtformat = new SimpleDateFormat("yyyyMMdd");
		Calendar cal;
		cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 3650 * 6); // 60 years 제한

		return dtformat.format(new Date(cal.getTimeInMillis()));
	}


	/**
	 * Finds the stored raw bill for contentKey and decrypts it with the entered code, returning an
	 * empty string when any step finds nothing.
	 */
	private String decryptBill(String strSendVal) {

		CLOG.debug(">> decryptBill()");

		// Re-fetches the managers so this method also works if called before onLoadWindow assigned
		// them.
		dataManager = SB_DataManager.getInstance(this);
		dbManager = SB_DBManager.getInstance(this);

		String strDecryptBill = "";
		byte[] baBill = null;

		List<SB_Data.RawDataDao> listRawData = dbManager.selectRawDataTable(null, null);
		CLOG.debug("-- listRawData :: [%s]", listRawData);
		if(listRawData==null || listRawData.size()<1) return strDecryptBill;

		// The content key is escaped as an SQL literal before it is put into the where clause.
		String where = "cntnt_key=" + DatabaseUtils.sqlEscapeString(String.valueOf(contentKey));

		List<SB_Data.CntntDao> listCntnt = dbManager.selectCntntTable(where, null);
		SB_Data.CntntDao cntDao = listCntnt == null || listCntnt.isEmpty() ? null : listCntnt.get(0);

		CLOG.debug("-- cntDao :: [%s]", cntDao);
		if(cntDao==null) return strDecryptBill;

		// Takes the first raw row whose URL equals the content's file URL and whose binary is
		// non-empty; rows with empty binaries are skipped, not treated as matches.
		for (SB_Data.RawDataDao rawData : listRawData) {
			if (rawData.json_url.equals(cntDao.file_url)) {
				if (rawData.json_binary != null && rawData.json_binary.length > 0) {

					baBill = rawData.json_binary;
					break;

				}
			}
		}
		if(baBill==null) return strDecryptBill;
		CLOG.debug("-- data.length :: [%d]", baBill.length);

		strDecryptBill = SmartbillLinkSBPP_UtillConnector.doDecryptNum(this, baBill, strSendVal);

		return strDecryptBill;
	}


	/**
	 * Only recolours the confirm button, red with white text when the digit count is complete (6
	 * or 7 by mode) and grey otherwise; it never disables it, and does nothing for the flexible
	 * mode.
	 */
	private void updateConfirmButton() {
		int length = digitPassword.getPassword().length();

		if (authType == 1) {
			if (length != 6) {
				findViewById(R.id.btn_confirm).setBackgroundColor(Color.parseColor("#dddddd"));
				((Button)findViewById(R.id.btn_confirm)).setTextColor(Color.parseColor("#888888"));
			} else {
				findViewById(R.id.btn_confirm).setBackgroundColor(Color.parseColor("#E71A45"));
				((Button)findViewById(R.id.btn_confirm)).setTextColor(Color.parseColor("#ffffff"));
			}
		} else if (authType == 2) {
			if (length != 7) {
				findViewById(R.id.btn_confirm).setBackgroundColor(Color.parseColor("#dddddd"));
				((Button)findViewById(R.id.btn_confirm)).setTextColor(Color.parseColor("#888888"));
			} else {
				findViewById(R.id.btn_confirm).setBackgroundColor(Color.parseColor("#E71A45"));
				((Button)findViewById(R.id.btn_confirm)).setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}

}
