/*
 * Asks the user for the code that unlocks one stored bill, then decrypts the bill with it and
 * opens it. The form is chosen from the bill metadata's registration flag: a six-digit birthday, a
 * seven-digit resident number, a ten-digit corporate number, or a free password of up to ten
 * characters. onCreate must resolve authType before building the views, and must build the views
 * before restoring the saved code, because both later steps call the password widget created for
 * that type. The entered code is padded to sixteen characters and used as the decryption key. On
 * success the key is cached in DataManager, and the code is saved or removed per phone number
 * through DBManager. The decrypted XML is then either shown directly or sent for conversion.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.customview.TBFixedDigitPassword;
import com.skt.smartbill.ebill.com.skt.smartbill.ui.customview.TBFlexPassword;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBBillDecryptor;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.utillity.AccessibilityUtil;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Handles clicks for the confirm button and for both auto-save controls.
 */
public class TBAuthConfirm extends TBBaseActivity implements View.OnClickListener {

	private LinearLayout autoArea;
	private CheckBox autoCheckBox;
	/**
	 * Only one of the two password widgets is created, chosen by authType; the other stays null.
	 */
	HorizontalScrollView scrollLayout;
	TBFixedDigitPassword fixedDigitPassword;
	TBFlexPassword flexPassword;

	private DBManager dbManager = null;

	private EbillListData billMetaData;

	/**
	 * True when DBManager already held a code for this bill's phone number at startup;
	 * updateAutoSelect uses it to choose between insert and delete.
	 */
	private boolean autoSelected = false;
	private String billUrl;

	/**
	 * 0 free password, 1 six-digit birthday, 2 seven-digit resident number, 3 ten-digit corporate
	 * number.
	 */
	private int authType = 1;

	/**
	 * Shared by the global layout listener and the scroll view's touch listener, so the keyboard
	 * is only forced open when it is not already showing.
	 */
	boolean keyboardOpened = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_tb_auth_confirm);
		setListenerToRootView();
		Intent intent = getIntent();
		billMetaData = (EbillListData) intent.getSerializableExtra("extra_bill_meta_data");
		billUrl = intent.getStringExtra("extra_url");

		dbManager = new DBManager(this);

		// resolveAuthType reads billMetaData, so the extras must be read first.
		authType = resolveAuthType();

		setupAuthViews(authType);

		// Must run after setupAuthViews, because it fills the password widget created there.
		restoreAutoSelect();
		
		clearKeysIfTimedOut();
	}
	
	/**
	 * Does nothing unless AccessibilityUtil reports TalkBack running; otherwise it sends a focus
	 * event to the title after one second, so that the screen reader starts there.
	 */
	private void clearKeysIfTimedOut() {
		if (!AccessibilityUtil.isTalkbackRunning(this)) {
			return;
		}
		
		// 1초 후 타이틀에 접근성 포커스 이벤트 전송
		final TextView titleView = findViewById(R.id.tv_title);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
		};
		
		titleView.postDelayed(r, 1000);
		
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setupAuthViews(int authType) {
		// 타입 설정
		TextView tv_confirm_guide = (TextView) findViewById(R.id.tv_auth_confirm_guide);
		TextView tv_title = findViewById(R.id.tv_auth_confirm_title);
		String guide = "";

		RelativeLayout base_layout_area = (RelativeLayout) findViewById(R.id.base_layout_area);
		LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
		content_layout.requestFocus();

		autoArea = (LinearLayout) findViewById(R.id.check_auto_area);
		autoArea.setOnClickListener(this);
		autoCheckBox = (CheckBox) findViewById(R.id.check_auto);
		autoCheckBox.setOnClickListener(this);

		LinearLayout base_layout = (LinearLayout) findViewById(R.id.base_layout); // 틀을 설정하는 레이아웃
		EditText h_et_onedigit = (EditText) findViewById(R.id.et_onedigit); // 키패드의 설정에 영향을 주는 edittext

		LinearLayout auth_common_type_area = (LinearLayout) findViewById(R.id.tv_auth_commontype);

		// Stays 6 for any type outside 1 to 3. resolveAuthType only returns 0 to 3, so that case
		// is type 0, which uses the flexible widget instead.
		int maxLength = 6;
		String hint_full = "";

		if (authType == 1) // (주민번호를 제외한 타입)
		{
			tv_title.setText(getString(R.string.tb_auth_confirm_user_auth1));
			guide = getString(R.string.tb_auth_confirm_guide_1);
			hint_full = getString(R.string.tb_auth_confirm_hint_birthday);
			maxLength = 6;
		}
		else if (authType == 2) // (주민번호 타입)
		{
			tv_title.setText(getString(R.string.tb_auth_confirm_user_auth2));
			guide = getString(R.string.tb_auth_confirm_guide_2);
			hint_full = getString(R.string.tb_auth_confirm_hint_resident_number);
			maxLength = 7;
		}
		else if (authType == 3) // (법인일때)
		{
			tv_title.setText(getString(R.string.tb_auth_confirm_user_auth3));
			guide = getString(R.string.tb_auth_confirm_guide_3);
			hint_full = getString(R.string.tb_auth_confirm_hint_corporate_customer_number);
			maxLength = 10;
		}
		else {
			tv_title.setText(getString(R.string.tb_auth_confirm_user_auth));
			guide = getString(R.string.tb_auth_confirm_guide_1);
			auth_common_type_area.setVisibility(View.VISIBLE);
			base_layout.setContentDescription(getString(R.string.tb_auth_confirm_hint_old));
		}

		// 자유 비밀번호 초기화
		if (authType == 0) {
			LinearLayout my_layout = (LinearLayout) findViewById(R.id.my_layout);
			scrollLayout = (HorizontalScrollView) findViewById(R.id.hscroll_layout);
			// Keeps the rightmost characters of the free password in view.
			scrollLayout.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			scrollLayout.setVisibility(View.VISIBLE);

			// Returns false so the scroll view still handles the touch after the keyboard is
			// forced open.
			scrollLayout.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent arg1) {
					if (keyboardOpened == false) {
						TBLog.i("test", "onTouch already opened.");

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
						keyboardOpened = true;
					}
					return false;
				}
			});

			// Tapping the password row wipes what was typed and unchecks auto-save, so a cleared
			// entry is not saved.
			my_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					flexPassword.clearPassword();
					autoCheckBox.setChecked(false);
				}
			});

			base_layout_area.setVisibility(View.GONE);

			flexPassword = new TBFlexPassword(TBAuthConfirm.this, my_layout, scrollLayout);
			flexPassword.setInit();
			flexPassword.setLimitLength(10);
		}
		// 자유 비밀번호가 아닌 일반 비밀번호 초기화
		else {
			// The spoken description is the hint followed by ",수정창".
			content_layout.setContentDescription(hint_full + ",수정창");
			fixedDigitPassword = new TBFixedDigitPassword(TBAuthConfirm.this, maxLength, base_layout, h_et_onedigit, content_layout,
					autoCheckBox);
			fixedDigitPassword.setInit();

		}

		// The colored span runs from the first line break of the guide up to the "를 입력해" phrase,
		// highlighting what the user must enter.
		int start = guide.indexOf("\n");
		int end = guide.indexOf("를 입력해");
		SpannableStringBuilder highlight1 = new SpannableStringBuilder(guide);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#E71A45"));
		highlight1.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_confirm_guide.setText(highlight1);

		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	/**
	 * Validates the length of the entered code, pads it into a key, and decrypts the bill file
	 * asynchronously; the callback decides what happens next.
	 */
	private void submitAuth() {
		final String birth;
		
		if (authType == 0) {
			birth = flexPassword.getPassword();
		} else {
			birth = fixedDigitPassword.getPassword();
		}

		// 고지서 암호 정보
		String dbenckey = billMetaData.getDbenckey();

		// The fixed types need exactly 6, 7 or 10 characters. Type 0 only rejects an empty entry.
		if (authType == 1) {
			if (birth.length() != 6) {
				TBAlertPopupDialogDefault showAuthOne = new TBAlertPopupDialogDefault(TBAuthConfirm.this);
				showAuthOne.showOkDialog(mContext, getString(R.string.tb_auth_confirm_alert_not_input_birthday));
				return;
			}
		} else if (authType == 2) {
			if (birth.length() != 7) {
				TBAlertPopupDialogDefault showAuthOne = new TBAlertPopupDialogDefault(TBAuthConfirm.this);
				showAuthOne.showOkDialog(mContext, getString(R.string.tb_auth_confirm_alert_not_input_resident_number));
				return;
			}
		} else if (authType == 3) {
			if (birth.length() != 10) {
				TBAlertPopupDialogDefault showAuthOne = new TBAlertPopupDialogDefault(TBAuthConfirm.this);
				showAuthOne.showOkDialog(mContext, getString(R.string.tb_auth_confirm_alert_not_input_corporate_customer_number));
				return;
			}
		} else if (birth.length() == 0) {
			TBAlertPopupDialogDefault showAuthOne = new TBAlertPopupDialogDefault(TBAuthConfirm.this);
			showAuthOne.showOkDialog(mContext, getString(R.string.tb_auth_confirm_input_hint));
			return;
		}

		final String dblskey = billMetaData.getDblskey();
		final String dbfilename = billMetaData.getDbfilename();

		// Without a key id or file name nothing can be decrypted. The alert title comes from
		// dbenckey: empty or "F" gives the birthday title, and "Y" gives the resident-number
		// title. Any other value leaves the title empty.
		if (dblskey == null || dbfilename == null) {
			String alert_null_title = "";

			// 암호정보가 없으면 에러
			if (TextUtils.isEmpty(dbenckey))
				alert_null_title = getString(R.string.tb_auth_confirm_alert_title_birthday_confirm);
			else if (dbenckey.equals("Y"))
				alert_null_title = getString(R.string.tb_auth_confirm_alert_title_resident_number_confirm);
			else if (dbenckey.equals("F"))
				alert_null_title = getString(R.string.tb_auth_confirm_alert_title_birthday_confirm);

			TBAlertPopupDialogDefault showServerException = new TBAlertPopupDialogDefault(TBAuthConfirm.this);
			showServerException.showOkDialog(mContext, alert_null_title,
					getString(R.string.tb_auth_confirm_alert_input_error_param));
			return;
		}

		// Pads the key to 16 characters with 'X'. For example, "900101" (6 characters) becomes
		// "900101XXXXXXXXXX". Input of 16 or more characters is left unchanged.
		StringBuilder sbTemp = new StringBuilder(birth);

		int sizeStr = sbTemp.length();
		for (; sizeStr < 16; sizeStr++) {
			sbTemp.append('X');
		}

		final String key = sbTemp.toString();

		// Prefers a converted copy of the bill when TBUtil finds one; otherwise it reads the
		// original file from the app's files directory.
		File convertedFile = TBUtil.findConvertedBillFile(mContext, dbfilename);
		File originalFile = convertedFile != null ? convertedFile : new File(getFilesDir(), dbfilename);

		TBBillDecryptor.decryptBill(this, originalFile, key, new TBBillDecryptor.Callback() {
			@Override
			public void onCompleted(String bill) {
				// An empty result means the key did not decrypt the file. A result not starting
				// with "<?xml" is reported as a bad bill.
				if (TextUtils.isEmpty(bill)) {
					TBAlertPopupDialogDefault showErrorKey = new TBAlertPopupDialogDefault(TBAuthConfirm.this);
					showErrorKey.showOkDialog(mContext, getString(R.string.tb_auth_confirm_alert_input_error_crypt));
				} else if (bill.startsWith("<?xml")) {
					HashMap<String, String> map = DataManager.getInstance().getTBkey();
					if (map == null) {
						map = new HashMap<String, String>();
					}
					// The key is cached under the bill's dblskey, replacing any earlier key for
					// the same bill.
					map.put(billMetaData.getDblskey(), key);
					DataManager.getInstance().setTBkey(map);
					if (authType == 0) {
						updateAutoSelect(flexPassword.getPassword());
					} else {
						updateAutoSelect(fixedDigitPassword.getPassword());
					}

					// A converted file skips the version check and is shown directly. The check
					// only runs when the original file was used.
					boolean isOldBill = true;

					if (convertedFile != originalFile) {
						// 버전 정보를 비교하여 변환이 필요한 고지서인지를 판단하도록 함
						String ver = TBUtil.parseBillVersion(bill);
						// The preference defaults to the bill's own version, so if no converter
						// version is stored the comparison is ver >= ver and the bill is shown as
						// is.
						String billConverterVer = mSharedPrefManager.getSharedValueByString("bill_converter_ver",
								ver);

						TBLog.d(TAG, "checkUserAuth, ver=" + ver + ", billConverterVer=" + billConverterVer);

						// For example, ver "2.1" against a stored "2.0" is shown directly, while
						// ver "1.5" against "2.0" is sent for conversion. A missing version also
						// leads to conversion.
						isOldBill = !TextUtils.isEmpty(ver) && Float.parseFloat(ver) >= Float.parseFloat(billConverterVer);
					}

					if (isOldBill) {
						DataManager.getInstance().setPayBillData(bill);
						goBillTemplatePage(billUrl, billMetaData);
					} else {
						requestBillConvert(billUrl, billMetaData, originalFile, key);
					}
				} else {
					TBAlertPopupDialogDefault showServerException = new TBAlertPopupDialogDefault(TBAuthConfirm.this);
					showServerException.showOkDialog(mContext, getString(R.string.tb_auth_confirm_alert_input_error_xml));
				}
			}
		});

	}

	
	/**
	 * Tapping the row only ever checks the box; tapping the box itself toggles it. Both paths then
	 * validate the current entry.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			submitAuth();
			break;
		case R.id.check_auto:
		case R.id.check_auto_area:
			if (v.getId() == R.id.check_auto_area) {
				if (!autoCheckBox.isChecked()) {
					autoCheckBox.setChecked(true);
				}
			}

			validateAutoSelect();
			break;
		}
	}

	/**
	 * Unchecks the box with an alert when it is checked but the entry is incomplete. The fixed
	 * types need exactly arrayMaxCnt digits, and the free password needs at least one character.
	 */
	private void validateAutoSelect() {
		String nums = "";

		if (authType == 0) {
			nums = flexPassword.getPassword();
		} else {
			nums = fixedDigitPassword.getPassword();
		}

		// 체크 식 계산
		if (autoCheckBox.isChecked()) {
			/** 자유 키패드 일때는 체크 안함 */
			if (authType != 0) {
				if (nums.length() != fixedDigitPassword.arrayMaxCnt) {
					TBAlertPopupDialogDefault showfillMessage = new TBAlertPopupDialogDefault(mContext);
					showfillMessage.showOkDialog(mContext, getString(R.string.tb_auth_confirm_msg_null));
					autoCheckBox.setChecked(false);
					return;
				}
			} else if (nums.length() < 1) {
				TBAlertPopupDialogDefault showfillMessage = new TBAlertPopupDialogDefault(mContext);
				showfillMessage.showOkDialog(mContext, getString(R.string.tb_auth_confirm_msg_null));
				autoCheckBox.setChecked(false);
				return;
			}
		}
	}

	/**
	 * Pre-fills the widget with the code stored for this phone number and checks the box. The
	 * validation run afterwards unchecks it if the stored code is the wrong length.
	 */
	private void restoreAutoSelect() {

		String mdn = billMetaData.getDbMdn();
		String autoInfo = dbManager.AutoSelect(mdn);
		if (autoInfo != null) {
			autoCheckBox.setChecked(true);

			autoSelected = true;

			if (authType == 0) {
				flexPassword.clear();
				flexPassword.set_default(autoInfo);
			} else {
				fixedDigitPassword.set_default(autoInfo);
			}

		} else {
			autoCheckBox.setChecked(false);

			autoSelected = false;
		}
		validateAutoSelect();
		
	}

	/**
	 * The free password always forces the box checked, so it is always offered for saving. A code
	 * is inserted only when none was stored at startup, and deleted only when one was stored and
	 * the box is now unchecked. A stored code with the box still checked is left as it was.
	 */
	private void updateAutoSelect(String nums) {
		
		/** 자유 비밀번호 업데이트시 (자동체크박스 안체크했을시에 예외처리하여 값을 넣음 */
		if (authType == 0 && !autoCheckBox.isChecked()) {
			autoCheckBox.setChecked(true);
		}
		String askedMdn = billMetaData.getDbMdn();

		if (autoCheckBox.isChecked()) {

			if (!autoSelected) {
				dbManager.AutoInsert(askedMdn, nums);
			}

		} else {
			if (autoSelected) {
				dbManager.AutoDelete(askedMdn);
			}
		}
		
	}
	
	/**
	 * Maps the trimmed dbrgstdiv flag to an authType. "I" or "F" gives 1, "B" gives 2, "C" gives
	 * 3, and "Y" or any other letter gives 0. A null or empty flag, or any exception, also gives
	 * 0.
	 */
	private int resolveAuthType() {
		try {
			if (billMetaData.getDbrgstdiv() != null && !billMetaData.getDbrgstdiv().equals("")) {
				/** TOBE */
				String flagType = billMetaData.getDbrgstdiv().trim();
				TBLog.i("test", "TOBE 암호화 타입 문자는 =" + flagType);

				if (flagType.equals("I") || flagType.equals("F") || flagType.equals("F"))// 생년월일6자리
				{
					return 1;
				} else if (flagType.equals("B"))// 주민번호
				{
					return 2;
				} else if (flagType.equals("C"))// 법인
				{
					return 3;
				} else if (flagType.equals("Y"))// 자유비밀번호
				{
					return 0;
				} else {
					return 0;
				}
			} else {
				/** ASIS */
				TBLog.i("test", "ASIS 암호화 타입 문자는 =" + billMetaData.getDblsencry().trim());
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	    return 0;
	}

	/**
	 * Treats the content view as shrunk by the keyboard when it is more than 100 pixels shorter
	 * than the root view, and keeps keyboardOpened in step with that.
	 */
	public void setListenerToRootView() {
	    final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
	    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
	        new ViewTreeObserver.OnGlobalLayoutListener() {
	            @Override
	            public void onGlobalLayout() {
	                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
	                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
	                	if (keyboardOpened == false)
	                		keyboardOpened = true;
	                } else if (keyboardOpened) {
	                	keyboardOpened = false;
	                }
	            }
	        });
	}
}
