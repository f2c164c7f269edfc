/*
 * An Android page that hosts bill-detail views in a navigation controller and switches between
 * them with four bottom tab icons. onLoadWindow binds the layout and title, then initialize
 * creates the controller and opens the detail tab, and installEvent wires the icons to onClick.
 * setTabMenu is the single entry point for tab changes from clicks, child results and startup. It
 * reads the decrypted bill's header to decide whether the pay icon shows, restyles the icons, and
 * then pushes a view, opens the receipt list and finishes, or launches the pay-method page.
 * Template downloads are passed to every view on the navigation stack.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.databinding.PageSbS0003GnbBilldetailBinding;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.my.MyPage;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.view.BaseNavigationView;
import com.skt.smartbill.page.view.SB_S0000_BillDetailView;
import com.skt.smartbill.page.view.SB_S0001_BillQnaView;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SB_S0003_GNBBillDetailPage extends SideMenuPage implements View.OnClickListener, SB_Const, SB_NetworkManager.OnTemplateDownloadListener {



	/**
	 * Last index passed to setTabMenu, stored after its switch runs.
	 */
	private int nCurIndex = -1;
	/**
	 * Read from the launching intent in initialize, after the first tab has already been pushed.
	 */
	private boolean isBackup = false;

	/**
	 * These tab codes also come back as result codes from child pages and are matched in
	 * onActivityResult; TAB_FINISH only closes the page.
	 */
	public static final int TAB_BILL_LIST_OF_BILL_DETAIL = 3000;
	public static final int TAB_SMART_BILL_OF_BILL_DETAIL = 3100;
	public static final int TAB_QNA_INFO_OF_BILL_DETAIL = 3300;
	public static final int TAB_PAY_OF_BILL_DETAIL = 3400;
	public static final int TAB_FINISH = 3500;


	/**
	 * Owns the stack of views shown in the content frame; its stack size decides what the back key
	 * does.
	 */
	private SB_NavigationController m_NaviController = null;
	/**
	 * The pay tab reads this view's tag, so it relies on the smart-bill tab having run first,
	 * which initialize does.
	 */
	private SB_S0000_BillDetailView m_detailView = null;

	/**
	 * Time of the last accepted click, used to drop rapid repeats.
	 */
	public long m_ButtonClickTime = 0;

	/**
	 * Set to this page in onLoadWindow; setTabMenu uses it for the network check and for opening
	 * the receipt list.
	 */
	private Context context = null;

	PageSbS0003GnbBilldetailBinding b;

	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");

		// Inflating and then binding gives b access to the title bar and the content frame that
		// initialize needs.
		View v = getLayoutInflater().inflate(R.layout.page_sb_s0003_gnb_billdetail, null, false);
		b = DataBindingUtil.bind(v);
		setContentView(v);

		// A missing or empty TITLE extra falls back to a fixed default title.
		String title = getIntent().getStringExtra("TITLE");
		if(title == null || title.isEmpty()){
			title = "요금안내서조회";
		}
		b.titleBar.setTitle(title);

		context = this;

		// initialize must run before installEvent; any failure is only logged and the page stays
		// open.
		try {
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}


	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");

		// Must exist before setTabMenu, because the smart-bill branch pushes onto it.
		m_NaviController = new SB_NavigationController(this, b.SBS0003FLCONTENTS);

		// Pushes the first detail view and sets the initial icon state.
		setTabMenu(TAB_SMART_BILL_OF_BILL_DETAIL);
		isBackup = this.getIntent().getBooleanExtra("BUNDLE_KEY_IS_BACKUP", false);
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");

		ImageView ivbtnBillList = (ImageView) findViewById(R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_BILL_LIST_BILL);
		ivbtnBillList.setOnClickListener(this);

		ImageView ivbtnSmartBill = (ImageView) findViewById(R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_SMART_BILL_BILL);
		ivbtnSmartBill.setOnClickListener(this);

		ImageView ivbtnQNAInfo = (ImageView) findViewById(R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_QNA_INFO_BILL);
		ivbtnQNAInfo.setOnClickListener(this);

		ImageView ivbtnPay = (ImageView) findViewById(R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_PAY_BILL);
		ivbtnPay.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Only results from pages started with GNB_BILL_RESULT_CODE are handled; an unknown
		// resultCode is ignored.
		if (requestCode == GNB_BILL_RESULT_CODE) {
			if (resultCode == TAB_BILL_LIST_OF_BILL_DETAIL) {

				setTabMenu(TAB_BILL_LIST_OF_BILL_DETAIL);

			} else if (resultCode == TAB_QNA_INFO_OF_BILL_DETAIL) {

				setTabMenu(TAB_QNA_INFO_OF_BILL_DETAIL);

			} else if (resultCode == TAB_SMART_BILL_OF_BILL_DETAIL) {

				setTabMenu(TAB_SMART_BILL_OF_BILL_DETAIL);

			} else if (resultCode == TAB_FINISH) {
				this.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick()");

		// Example: if the last accepted click was at 10,000 ms, a click at 10,400 gives 400 ≤ 500
		// and is dropped without resetting the time, so a click at 10,600 is accepted.
		long time = System.currentTimeMillis() - m_ButtonClickTime;
		if (time <= 500) {
			return;
		}
		m_ButtonClickTime = System.currentTimeMillis();

		switch (v.getId()) {

			case R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_BILL_LIST_BILL:
				setTabMenu(TAB_BILL_LIST_OF_BILL_DETAIL);
				break;
			case R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_PAY_BILL:
				setTabMenu(TAB_PAY_OF_BILL_DETAIL);
				break;
			case R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_QNA_INFO_BILL:
				setTabMenu(TAB_QNA_INFO_OF_BILL_DETAIL);
				break;
			case R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_SMART_BILL_BILL:
				setTabMenu(TAB_SMART_BILL_OF_BILL_DETAIL);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CLOG.debug(">> onKeyDown()");

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A stack of one or fewer means only the root detail view remains, so the page closes
			// with RESULT_OK; when the stack is deeper, the key is consumed here and the page
			// stays open.
			boolean isSmartBillFrag = (m_NaviController.getStackSize() <= 1) ? true : false;


			if (isSmartBillFrag) {
				this.setResult(RESULT_OK);
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Switches to the given tab. Unknown indexes only refresh the icons and record the index.
	 */
	public void setTabMenu(int nIndex) {
		CLOG.debug(">> setTabMenu()");
		CLOG.debug("++ nIndex : [%d]",nIndex);

		// decide whether the pay button is shown, based on the pay method of the bill header
		boolean bVisble = true;
		SB_DataManager dm = SB_DataManager.getInstance(this);
		// An empty bill string skips parsing, so the pay icon stays visible.
		String strBill = dm.getDecryptBill().trim();

		if (!TextUtils.isEmpty(strBill)) {
			try {
				JSONObject jsonParams = new JSONObject(strBill);

				//header
				JSONObject header = null;
				// The header is stored as a JSON string inside the bill and is parsed a second
				// time.
				String header_str = jsonParams.getString("header").toString();
				header = new JSONObject(header_str);

				String strPayMthdAll = header.getString("payMethod").toString().trim();

				CLOG.debug("++ payMthd :: [%s]",strPayMthdAll);

				String sponsors[] = null;
				ArrayList<String> arPayData = new ArrayList<String>();
				// payMethod is pipe-separated. Only the first field is checked: it must be exactly
				// 10 characters and must not start with NN or nn. For example, "NN12345678" is 10
				// long but starts with NN, so the pay icon is hidden.
				if( strPayMthdAll != null && strPayMthdAll.length() > 0 ) sponsors = strPayMthdAll.split("\\|");

				CLOG.debug("++ arrPayData = " + sponsors + "   arrPayData.length = " + (sponsors != null ? sponsors.length : 0));
				if (sponsors != null && sponsors.length > 0) {
					for (int i = 0; i < sponsors.length; i++) {
						CLOG.debug("++ arrPayData [" + i + "]=" + sponsors[i]);

						if (i == 0) {
							CLOG.debug("++ arrPayData[0] = " + sponsors[0]);
							if (sponsors[0] == null || sponsors[0].length() != 10
									|| sponsors[0].startsWith("NN") || sponsors[0].startsWith("nn")) {
								bVisble = false;
								// A tab index of -1 applies only the base icon set; the switch
								// below then highlights the chosen tab.
								updateTabIcons(false,-1);
							} else {
								updateTabIcons(true,-1);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		switch (nIndex) {
			case TAB_BILL_LIST_OF_BILL_DETAIL:
				updateTabIcons(bVisble,TAB_BILL_LIST_OF_BILL_DETAIL);
				// Opens the receipt list and closes this page rather than pushing a view.
				MyPage.startMyBillRcvListFragment(context, null);
				finish();
				break;
			case TAB_SMART_BILL_OF_BILL_DETAIL:
				updateTabIcons(bVisble, TAB_SMART_BILL_OF_BILL_DETAIL);
				Bundle extras = getIntent().getExtras();
				// A new detail view is built from the intent extras on each selection and kept for
				// the pay tab.
				m_detailView = new SB_S0000_BillDetailView(this, this, m_NaviController,extras);
				m_NaviController.pushTabView(m_detailView);
				break;
			case TAB_QNA_INFO_OF_BILL_DETAIL:
				updateTabIcons(bVisble, TAB_QNA_INFO_OF_BILL_DETAIL);
				Bundle extras2 = getIntent().getExtras();
				m_NaviController.pushTabView(new SB_S0001_BillQnaView(this, this, m_NaviController, extras2));
				break;
			case TAB_PAY_OF_BILL_DETAIL:

				updateTabIcons(bVisble, TAB_PAY_OF_BILL_DETAIL);

				// tag of the detail view: [0] pay method data, [1] total amount
				ArrayList<String> tagPayData = (ArrayList<String>) m_detailView.getTag();
				String strPayMthd = tagPayData.get(0);
				String strTotalAmount = tagPayData.get(1);

				CLOG.debug("++ tagPayData = " + tagPayData + "   tagPayData.get(0) = " + tagPayData.get(0));

				// When offline, only an error popup is shown and no data is changed.
				if (!NetworkUtils.isNetworkEnabled(context)) {

					new SB_ButtonPopup(context, null, 0).showNetworkError();

				} else {
					SB_DataManager dataManager = SB_DataManager.getInstance(this.getApplicationContext());

					SB_Data.CntntDao cntntDao = dataManager.getCntntDao();

					if (cntntDao != null) {
						// Writes the total into the shared content data before the pay-method page
						// reads it.
						cntntDao.amnt_pay_money = strTotalAmount;
					}

					ArrayList<String> arPayAmount = new ArrayList<String>();

					String sponsors[] = null;
					// Splitting requires cntntDao. For example, "ABCDEFGHIJ|15000|3000" sets
					// pay_mthd_all to "ABCDEFGHIJ" and collects ["15000", "3000"] as the amounts.
					if( strPayMthd != null && cntntDao != null && strPayMthd.length() > 0 ) sponsors = strPayMthd.split("\\|");

					CLOG.debug("++ arrPayData = " + sponsors + "   arrPayData.length = " + (sponsors != null ? sponsors.length : 0));
					if (sponsors != null && sponsors.length > 0) {
						for (int i = 0; i < sponsors.length; i++) {
							CLOG.debug("++ arrPayData [" + i + "]=" + sponsors[i]);

							if (i == 0) {
								cntntDao.pay_mthd_all = sponsors[0];
							} else {
								arPayAmount.add(sponsors[i]);
							}
						}
					}

					Bundle bundle = new Bundle();
					CLOG.debug("++ arrPayAmount = "+ arPayAmount + "   arrPayAmount = " + arPayAmount.isEmpty());

					// The totalAmounts key is added only when at least one amount follows the
					// method field.
					if (!arPayAmount.isEmpty()) {
						bundle.putStringArrayList("totalAmounts", arPayAmount);
					}

					// The same 10-character and NN/nn rule as the header check applies here. Only
					// a valid method launches the pay page, whose result comes back through
					// onActivityResult; every other case shows the same no-pay-method popup.
					if (cntntDao != null && cntntDao.pay_mthd_all != null) {

						if (cntntDao.pay_mthd_all.length() == 10) {
							if (cntntDao.pay_mthd_all.startsWith("NN") || cntntDao.pay_mthd_all.startsWith("nn")) {
								SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
								popup.setTitle(getString(R.string.sb_will_title));
								popup.setContentText(getString(R.string.sb_common_no_paymethod));
								popup.setButtonText(getString(R.string.sb_common_confirm));
								popup.show();

							} else {
								showForResult(SB_S4300_PayMethodPage.class, bundle, GNB_BILL_RESULT_CODE);
							}
						} else {
							SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
							popup.setTitle(getString(R.string.sb_will_title));
							popup.setContentText(getString(R.string.sb_common_no_paymethod));
							popup.setButtonText(getString(R.string.sb_common_confirm));
							popup.show();
						}
					} else {

						SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
						popup.setTitle(getString(R.string.sb_will_title));
						popup.setContentText(getString(R.string.sb_common_no_paymethod));
						popup.setButtonText(getString(R.string.sb_common_confirm));
						popup.show();
					}
				}
				break;
			default:
				break;
		}
		// Recorded after every branch, including the bill-list branch that has already called
		// finish.
		nCurIndex = nIndex;
	}

	@Override
	public void onResponseTemplateDownload(String templateStr) {
		// Posting runs each stacked view's handler on its UI thread, whichever thread delivers the
		// callback.
		for (int i = 0; i < m_NaviController.getStackSize(); i++) {
			final BaseNavigationView view = (BaseNavigationView) m_NaviController.getView(i);
			view.post(new Runnable() {

				@Override
				public void run() {
					view.onTemplateDownload(templateStr);
				}
			});
		}
	}

	/**
	 * bActivate chooses the active or dimmed icon set and whether the pay icon is shown. nTabIndex
	 * then swaps one icon for its highlighted drawable. The pay icon is highlighted only when the
	 * set is active, since otherwise it is hidden.
	 */
	private void updateTabIcons(boolean bActivate, int nTabIndex) {
		ImageView ivbtnSmartBill = (ImageView) findViewById(R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_SMART_BILL_BILL);
		ImageView ivbtnQNAInfo = (ImageView) findViewById(R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_QNA_INFO_BILL);
		ImageView ivbtnPay = (ImageView) findViewById(R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_PAY_BILL);
		ImageView ivbtnBillList = (ImageView) findViewById(R.id.SB_S0003_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_BILL_LIST_BILL);

		if (bActivate) {
			ivbtnSmartBill.setBackgroundResource(R.drawable.btn_bottom_menu09_selector);
			ivbtnQNAInfo.setBackgroundResource(R.drawable.btn_bottom_menu06_selector);
			ivbtnBillList.setBackgroundResource(R.drawable.btn_bottom_menu05_selector);
			ivbtnPay.setBackgroundResource(R.drawable.btn_bottom_menu07_selector);
			ivbtnPay.setVisibility(View.VISIBLE);

		} else {
			ivbtnSmartBill.setBackgroundResource(R.drawable.btn_bottom_menu19_selector);
			ivbtnQNAInfo.setBackgroundResource(R.drawable.btn_bottom_menu16_selector);
			ivbtnBillList.setBackgroundResource(R.drawable.btn_bottom_menu15_selector);
			ivbtnPay.setVisibility(View.GONE);
		}

		switch (nTabIndex) {

			case TAB_BILL_LIST_OF_BILL_DETAIL:
				if (bActivate) {
					ivbtnBillList.setBackgroundResource(R.drawable.nb00500_f);
				} else {
					ivbtnBillList.setBackgroundResource(R.drawable.nb01500_f);
				}
				break;
			case TAB_SMART_BILL_OF_BILL_DETAIL:
				if (bActivate) {
					ivbtnSmartBill.setBackgroundResource(R.drawable.nb00900_f);
				} else {
					ivbtnSmartBill.setBackgroundResource(R.drawable.nb01900_f);
				}
				break;

			case TAB_QNA_INFO_OF_BILL_DETAIL:
				if (bActivate) {
					ivbtnQNAInfo.setBackgroundResource(R.drawable.nb00600_f);
				} else {
					ivbtnQNAInfo.setBackgroundResource(R.drawable.nb01600_f);
				}
				break;

			case TAB_PAY_OF_BILL_DETAIL:
				if (bActivate) {
					ivbtnPay.setBackgroundResource(R.drawable.nb00700_f);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Request code used when starting the pay-method page, and checked again in onActivityResult.
	 */
	public static final int GNB_BILL_RESULT_CODE = 10000;

}
