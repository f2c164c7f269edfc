/*
 * Shows a notice popup that can appear over the lock screen and turn the screen on. When the
 * session has an MDN key, it reads the message and the FILENAME, COCL, DOC_DT and INVO_AMT extras
 * from the launching intent. It then shows the message and, if both the date and the amount are
 * present, a sentence with the month, day and formatted amount. Without the key it ignores the
 * intent and shows a fixed authentication-required text. loadIntentData must run before bindViews,
 * because bindViews reads the fields it fills. Every button click ends the popup, and OK first
 * opens the intro page.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

public class Ebill_NotiPopupPage extends Activity{


	/**
	 * Text from the "value" extra. It stays null when there is no MDN key, because loadIntentData
	 * is then skipped.
	 */
	private String messageText;

	/**
	 * FILENAME and COCL extras are only logged here and are forwarded to the intro page when OK is
	 * pressed.
	 */
	private String fileName;
	private String coCl;
	/**
	 * Raw DOC_DT extra; loadIntentData derives docMonth and docDay from it.
	 */
	private String docDate;
	private String docMonth;
	private String docDay;
	/**
	 * INVO_AMT extra, which loadIntentData replaces with its price-formatted form.
	 */
	private String invoiceAmount;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the popup show above the keyguard and wake the display.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		setContentView(R.layout.layout_common_notipopup);

		// Without an MDN key every field stays null, and bindViews falls to its authentication
		// branch.
		if ( SessionInfoManger.INSTANCE.existMDN_key() ) {
			loadIntentData();
			init();
		}

		bindViews();
	}

	private void bindViews() {
		// With an MDN key, a null or empty message closes the popup. finish() does not return, so the views below
		// are still bound.
		if (!TextUtils.isEmpty(messageText)) {
			TextView tvMessage1 = (TextView) findViewById(R.id.id_common_notipopup_tv);
			tvMessage1.setText(messageText);
		} else if ( SessionInfoManger.INSTANCE.existMDN_key() ) {
			finish();
		}

		// The sub line needs both a date and an amount; if either is null, empty or "N", the view
		// is hidden.
		if ( SessionInfoManger.INSTANCE.existMDN_key()) {
			if ( docDate != null && !docDate.equals("") && !docDate.equals("N") ) {
				if ( invoiceAmount != null && !invoiceAmount.equals("") && !invoiceAmount.equals("N") ) {
					String str_desc = docMonth +" " + docDay +" 기준 납부하실 금액은\n" + invoiceAmount + "원 입니다.";
					TextView tvMessage2 = (TextView) findViewById(R.id.id_common_notipopup_tv_sub);
					tvMessage2.setText(str_desc);
				} else {
					TextView tvMessage2 = (TextView) findViewById(R.id.id_common_notipopup_tv_sub);
					tvMessage2.setVisibility(View.GONE);
				}
			} else {
				TextView tvMessage2 = (TextView) findViewById(R.id.id_common_notipopup_tv_sub);
				tvMessage2.setVisibility(View.GONE);
			}
		} else {
			// In this branch the intent data is ignored, and fixed Korean text replaces both the
			// message and the OK label.
			TextView tvMessage1 = (TextView) findViewById(R.id.id_common_notipopup_tv);
			tvMessage1.setText("고객님의 소중한 정보보호를 위해 인증이 필요합니다.");
			TextView bContent_ok = (TextView) findViewById(R.id.id_common_notipopup_ib_ok);
			bContent_ok.setText("확인");
		}

		findViewById(R.id.id_common_notipopup_ib_ok).setOnClickListener(buttonClickListener);
		findViewById(R.id.id_common_notipopup_ib_close).setOnClickListener(buttonClickListener);
	}

	private void loadIntentData() {
		// Expects the launching intent to carry extras. Throughout, the value "N" counts as
		// absent, like null and empty.
		Bundle bundle = getIntent().getExtras();
		messageText = bundle.getString("value");

		this.fileName = bundle.getString("FILENAME");
		this.coCl = bundle.getString("COCL");
		if (this.fileName != null && !this.fileName.equals("") && !this.fileName.equals("N")) {
			CLOG.debug("++ m_Filename:" + this.fileName);
		}

		if (this.coCl != null && !this.coCl.equals("") && !this.coCl.equals("N")) {
			CLOG.debug("++ m_CoCl:" + this.coCl);
		}


		this.docDate = bundle.getString("DOC_DT");
		this.invoiceAmount = bundle.getString("INVO_AMT");

		if ( this.docDate != null && !this.docDate.equals("") && !this.docDate.equals("N")) {
			// After trimming, characters 4–5 give the month and 6–7 give the day, and parseInt
			// drops a leading zero: "03" and "09" become "3" and "9", each followed by its suffix
			// string. A value shorter than 8 characters, or one that is not numeric there, throws.
			this.docMonth = Integer.parseInt(docDate.trim().substring(4, 6)) + getString(R.string.sb_common_date_month);
			this.docDay = Integer.parseInt(docDate.trim().substring(6, 8)) + getString(R.string.sb_common_date_day);

			CLOG.debug("++ m_DocDt:" + SpUtil.INSTANCE.changeDateFormat(docDate));
			CLOG.debug("++ m_DocMM:" + this.docMonth);
			CLOG.debug("++ m_DocDD:" + this.docDay);
		}

		// The amount is formatted here, so the sentence in bindViews uses the formatted value.
		if ( this.invoiceAmount != null && !this.invoiceAmount.equals("") && !this.invoiceAmount.equals("N")) {
			//change money
			this.invoiceAmount = SpUtil.INSTANCE.changeToPriceFormat(this.invoiceAmount.trim());
			CLOG.debug("++ m_InvoAmt:" + this.invoiceAmount);
		}
	}

	private void init() {
		CLOG.debug(">> life-cycle >> Ebill_NotiPopupPage  init()");


		setTopTitle();
		CLOG.debug(">> life-cycle >> Ebill_NotiPopupPage  setTopTitle()");


	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void setTopTitle() {
	}


	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent;

			// OK starts the intro page with CLEAR_TOP and checks the MDN key again at click time
			// before adding ORG_ID, FILENAME and COCL.
			switch (view.getId()) {
				case R.id.id_common_notipopup_ib_ok:
					intent = new Intent(Ebill_NotiPopupPage.this, Ebill_S0000_IntroPage.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


					if ( SessionInfoManger.INSTANCE.existMDN_key() ) {
						intent.putExtra("ORG_ID", "SKT");
						intent.putExtra("FILENAME", fileName);
						intent.putExtra("COCL", coCl);
					}

					CLOG.debug(">> life-cycle >> Ebill_NotiPopupPage  onClick() "+ intent.toString());

					// No break follows, so control runs on into the close case and the popup
					// finishes right after starting the intro page.
					startActivity(intent);

				case R.id.id_common_notipopup_ib_close:
					finish();
					break;
			}
			finish();
		}
	};
}
