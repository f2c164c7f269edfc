/*
 * Shows the result of a payment: a result message, a confirm button that closes the screen, and
 * title/value detail rows read from the launching Intent's extras. onLoadWindow sets the layout
 * and font, then runs initialize, installEvent and setBillPayResult in that order; any exception
 * on that path is caught and logged. Some detail rows become links: a service URL row opens a
 * browser through openUri, which may first show a data-usage popup when isWifiEnabled returns
 * false, and another row dials its value as a phone number.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.widget.TitleBar;

import java.util.ArrayList;

public class SB_S4610_CompletePayPage extends SideMenuPage implements OnClickListener {
	
	private Context context = null;
	
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		
		setContentView(R.layout.view_sb_s5210_pay_detail);
		
		SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));
		try {
			// Assigned before the helpers run because setPayDetailList inflates rows through
			// context and the row click listeners start activities with it.
			context = this;
			
			initialize();
			installEvent();
			
			setBillPayResult();
			
		} catch(Exception e) {
			CLOG.error(e);
		}
	}
	
	/**
	 * Reads resultMsg, then builds the detail rows through setPayDetailList.
	 */
	private void setBillPayResult() {
		CLOG.debug(">> setBillPayResul()");
		
		String result = getIntent().getStringExtra("resultMsg");
		if(result == null || (result != null && result.length() > 0)) {
			result = getString(R.string.sb_s4610_contents);
		}
		
		setPayDetailList();
	}
	
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		
		final TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("요금안내서조회");
		
		showResultMessage();
		
		// Static flag on SB_S4300_PayMethodPage, so it is shared by every instance of that class
		// rather than held by this page.
		SB_S4300_PayMethodPage.m_isGoHome = true;
		
		View BannerView = findViewById(R.id.SB_RL_BANNER_LAYOUT);
		BannerView.setVisibility(View.GONE);
	}
	
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		
		Button confirBtn = (Button) findViewById(R.id.SB_S5210_BT_CONFIRM);
		confirBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View args) {
		switch(args.getId()) {
		case R.id.SB_S5210_BT_CONFIRM:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void showResultMessage() {
		CLOG.debug(">> setTitleBarLayout()");
		
		// A missing or empty resultMsg falls back to the default string resource.
		String result = getIntent().getStringExtra("resultMsg");
		if(result == null || (result != null && result.length() == 0)) {
			result = getString(R.string.sb_s4610_contents);
		}
		
		TextView pageText = (TextView) findViewById(R.id.SB_S5210_TV_RESULT_MSG);
		pageText.setText(result);
		
		// Whether "payResult" is present decides the case: absent replaces the message with a
		// fixed literal and leaves the confirm button at its layout visibility; present makes the
		// button visible.
		if(getIntent().getStringArrayListExtra("payResult") == null) {
			pageText.setText("이미 납부하셨습니다.");
		} else {
			Button confirmBtn = (Button) findViewById(R.id.SB_S5210_BT_CONFIRM);
			confirmBtn.setVisibility(View.VISIBLE);
		}
		
		CLOG.debug("<< setTitleBarLayout()");
	}
	
	/**
	 * Both lists need at least two entries, and titleList must be at least as long as valueList;
	 * otherwise get throws, and onLoadWindow catches and logs it.
	 */
	private void setPayDetailList() {
		ArrayList<String> titleList = getIntent().getStringArrayListExtra("listTitle");
		ArrayList<String> valueList = getIntent().getStringArrayListExtra("listValue");
		
		// If either extra list is missing, titles come from the micro_pay_detail array and values
		// from the "payResult" extra.
		if(titleList == null || valueList == null){
			String[] strTitle = getResources().getStringArray(R.array.micro_pay_detail);
			titleList = new ArrayList<String>();
			for(String title : strTitle){
				titleList.add(title);
			}
			valueList = getIntent().getStringArrayListExtra("payResult");
		}
		
		if (valueList == null ) return;
		if (titleList == null ) return;
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.SB_S5210_LL_CONTENS_MIDDLE);
		RelativeLayout item = (RelativeLayout) findViewById(R.id.SB_S5210_TV_ITEM);
		
		TextView tv_title = (TextView) findViewById(R.id.SB_S5210_TV_ITEM_KEY);
		TextView tv_value = (TextView) findViewById(R.id.SB_S5210_TV_ITEM_VALUE);
		// Rows 0 and 1 use views already in the layout; row 1 also gets the currency suffix and
		// its own text color.
		tv_title.setText(titleList.get(0));
		if(valueList.get(0) != null) {
			tv_value.setText(valueList.get(0));
		}
		
		tv_title = (TextView) findViewById(R.id.SB_S5210_TV_ITEM_KEY_2);
		tv_value = (TextView) findViewById(R.id.SB_S5210_TV_ITEM_VALUE_2);
		tv_title.setText(titleList.get(1));
		if(valueList.get(1) != null) {
			tv_value.setText(valueList.get(1)+getString(R.string.sb_common_won));
			tv_value.setTextColor(getResources().getColorStateList(R.color.cc03100_n));
		}
		
		
		CLOG.debug("++ valueList.size = " + valueList.size());
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The first two rows are fixed in the layout; the rest are inflated
		for(int i=2; i < valueList.size(); i++) {
			// With 5 values, rows 0 and 1 are fixed and i = 2, 3, 4 inflate three rows, each added
			// to layout in order.
			View vArrayView = li.inflate(R.layout.list_item_sb_s5210_pay_detail_list, null);
			
			tv_title = (TextView)vArrayView.findViewById(R.id.SB_S5210_TV_ITEM_KEY_3);
			tv_value = (TextView)vArrayView.findViewById(R.id.SB_S5210_TV_ITEM_VALUE_3);
			final ImageView ivArrow = (ImageView) vArrayView.findViewById(R.id.SB_S5210_IV_ITEM_VALUE_IMAGE);
			// Hidden by default; only a link row with a non-empty value shows it again.
			ivArrow.setVisibility(View.GONE);
			tv_title.setText(titleList.get(i));
			if(valueList.get(i) != null) {
				
				// A title that equals this literal exactly is a link row: underlined text, plus a
				// clickable arrow when the value is non-empty.
				if (titleList.get(i).equals("서비스 URL")) {
					SpannableString content = new SpannableString(valueList.get(i));
				    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				    tv_value.setText(content);
				    
					if(valueList.get(i) != null && !valueList.get(i).equals("")) {
						ivArrow.setVisibility(View.VISIBLE);
						ivArrow.setBackgroundResource(R.drawable.bt02300_n);
						// The scheme is prepended, so the value is used as a host and path without
						// a scheme.
						final Uri uri = Uri.parse("http://"+valueList.get(i));
						OnClickListener listener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								openUri(uri);
							}
						};
						// The text and the arrow share one listener, so tapping either one opens
						// the same URI.
						tv_value.setOnClickListener(listener);
						ivArrow.setOnClickListener(listener);
					}
				} else if(titleList.get(i).equals("고객센터")) {
					SpannableString content = new SpannableString(valueList.get(i));
				    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				    tv_value.setText(content);
				    
					if(valueList.get(i) != null && !valueList.get(i).equals("")) {
						ivArrow.setVisibility(View.VISIBLE);
						ivArrow.setBackgroundResource(R.drawable.bt02400_n);
						// The "tel:" URI with ACTION_VIEW hands the number to a dialer; unlike the
						// URL row, this skips openUri and its popup.
						final Uri uri = Uri.parse("tel:"+valueList.get(i));
						OnClickListener listener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								context.startActivity(intent);
							}
						};
						tv_value.setOnClickListener(listener);
						ivArrow.setOnClickListener(listener);
					}
				} else {
					tv_value.setText(valueList.get(i));
				}
			}
			
			// Every inflated row gets the x_14 right padding, even when its value is null and its
			// text is left unset.
			tv_value.setPadding(
					0, 
					0, 
					context.getResources().getDimensionPixelSize(R.dimen.x_14),
					0
					);
			layout.addView(vArrayView);
		}
	}
	
	// Without Wi-Fi, a data-usage popup is shown once before opening the URI
	private void openUri(final Uri uri) {
		// On Wi-Fi the URI opens at once, with no popup.
		if (!SmartbillLinkSBPP_UtillConnector.isWifiEnabled(context)) {
			BasePopupLayout.OnPopupListener listener = new BasePopupLayout.OnPopupListener() {
				@Override
				public void onEventFromPopup( String sCaller, int iEventID ) {
					// Only the first popup button, the confirm text, opens the URI; cancel does
					// nothing.
					if (sCaller.equalsIgnoreCase("POPUP_BUTTON_1")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}
				}
			};
			SB_ButtonPopup popup = new SB_ButtonPopup(context, listener, 0);
			popup.setTitle(context.getString(R.string.sb_popup_title43));
			popup.setContentText(context.getString(R.string.sb_popup_text43));
			popup.setButtonText(context.getString(R.string.sb_common_confirm), context.getString(R.string.sb_common_cancel));
			// The flag is set before show(), so a later tap with the flag set skips the popup and
			// opens the URI directly.
			if (!SB_DataManager.getInstance(this).getLtePopup()) {
				if (!isFinishing()) {
					SB_DataManager.getInstance(this).setLtePopup(true);
					popup.show();
				} else {
					// A finishing activity shows no popup and opens nothing; the tap is only
					// logged.
					CLOG.debug(">> getClass():[%s]", this.getClass().toString());
				}
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}
}
