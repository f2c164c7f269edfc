/*
 * Lets a logged-in member ask for a bill to be reissued for a chosen month. On construction it
 * inflates the layout, adds a title bar and asks the server for the months that can be reissued; a
 * successful reply fills m_listMonth. The month button shows those months as a list popup, and
 * picking one sets m_strMonthReissue and the button label. The application button opens a confirm
 * popup, and confirming it sends the reissue request. Both server replies come back through
 * onEventFromProtocol, which shows result popups. Both requests use the same network manager and
 * the org code taken from the bundle.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetReissueBill.RequestGetReissueBill;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetReissueBill.ResponseGetReissueBill;
import com.skt.smartbill.data.dao.IBillProtocolDao.RegistBillReissue.RequestRegistBillReissue;
import com.skt.smartbill.data.dao.IBillProtocolDao.RegistBillReissue.ResponseRegistBillReissue;
import com.skt.smartbill.data.dao.SB_Data.MemberDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_ListPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;

import java.util.ArrayList;

/**
 * 재발행 신청 View
 */
public class SB_S3400_ReissueBillView extends BaseNavigationView
		implements View.OnClickListener, SB_Const, OnProtocolListener,
		SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

	/**
	 * Org code read from the bundle, sent as org_code in both requests; it stays null when no
	 * bundle is passed.
	 */
	private String m_strOrgCodeFromBundle = null;

	private SB_NetworkManager m_protocolRequester = null;

	/**
	 * Selected month as received from the server. Empty means no month is chosen, which the
	 * application button checks. It is read with substring(0, 4) and (4, 6), so it needs at least
	 * six characters.
	 */
	private String m_strMonthReissue = "";

	/**
	 * Request codes given to the popups this view listens to; onEventFromPopup switches on them to
	 * tell the popups apart.
	 */
	private final int POPUP_LIST_REISSUE_MONTH = 1001;
	private final int POPUP_BTN_REISSUE_CONFIRM = 1002;
	
	/**
	 * Reissuable months from the server. It is null until a successful month reply arrives, and it
	 * is set back to null when a month reply fails.
	 */
	private ArrayList<String> m_listMonth = null;

	public SB_S3400_ReissueBillView(Context context, Page parent, SB_NavigationController superLayout, Bundle bundle) {
		super(context, parent, superLayout);
		CLOG.debug(">> SB_S3400_ReissueBillView()");

		// Any exception during setup is only logged, so the view can be left only partly built.
		try {
			if (bundle != null) {
				m_strOrgCodeFromBundle = bundle
						.getString("BUNDLE_KEY_ORG_CODE");
			}

			// initialize must run before installEvent, because installEvent looks up buttons that
			// exist only after the layout is inflated.
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	/**
	 * 재발행을 요총한다.
	 */
	private void requestReissueBill() {
		CLOG.debug(">> requestReissueBill()");

		SB_DataManager dataManager = SB_DataManager.getInstance(getContext());
		MemberDao loginInfo = dataManager.getMemberDao();

		// Without member data nothing is sent and the user sees no popup.
		if (loginInfo != null) {
			// 재발행 요청
			RequestRegistBillReissue request = new RequestRegistBillReissue();
			request.cust_code = loginInfo.cust_code;
			request.org_code = m_strOrgCodeFromBundle;
			request.req_mth = m_strMonthReissue;

			// Passing this as listener routes the reply to onEventFromProtocol.
			m_protocolRequester.excuteRequest(request, this);
		}
	}

	/**
	 * 재발행 리스트를 가져온다.
	 */
	private void requestReissueMonth() {
		CLOG.debug(">> requestReissueMonth()");

		SB_DataManager dataManager = SB_DataManager.getInstance(getContext());
		MemberDao loginInfo = dataManager.getMemberDao();

		if (loginInfo != null) {
			// 재발행 가능 월 조회 요청
			RequestGetReissueBill request = new RequestGetReissueBill();
			request.cust_code = loginInfo.cust_code;
			request.org_code = m_strOrgCodeFromBundle;

			m_protocolRequester.excuteRequest(request, this);
		}
	}

	/**
	 * 타이틀바의 타이틀 View를 설정한다.
	 */
	private void setTitleBarLayout() {
		CLOG.debug(">> setTitleBarLayout()");

		SB_TitleBarLayout titleBarLayout = new SB_TitleBarLayout(getContext(), 1, this);
		titleBarLayout.setLeftSoftKey(0);
		titleBarLayout.setTitleText(getResources().getString(R.string.sb_s3400_title_reissue));

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.SB_S3400_FL_TOP);
		frameLayout.addView(titleBarLayout);
	}

	/**
	 * View의 변수를 초기화한다.
	 */
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		// Clears earlier children so calling initialize again does not stack a second copy of the
		// layout.
		removeAllViews();

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_sb_s3400_reissue_bill, this, true);

		// The manager must be set here, before requestReissueMonth runs at the end of this method.
		m_protocolRequester = SB_NetworkManager.getInstance(getContext());

		// titlebar layout setting
		setTitleBarLayout();

		// initialize layout
		requestReissueMonth();
	}

	/**
	 * Event를 설정한다.
	 */
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		Button btnMonth = (Button) findViewById(R.id.SB_S3400_IB_MONTH);
		btnMonth.setOnClickListener(this);
		Button offerButton2 = (Button) findViewById(R.id.SB_S3400_IB_APPLICATION);
		offerButton2.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick()");

		CLOG.debug("++ v : [%s]", v);

		switch (v.getId()) {
		case R.id.SB_S3400_IB_MONTH: {
			// When there are no months, an informational popup with no listener and code -1 is
			// shown instead of the list.
			if (m_listMonth == null || m_listMonth.size() < 1) {
				SB_ButtonPopup popup = new SB_ButtonPopup(getContext(),
						null, -1);
				popup.setTitle(getContext().getString(R.string.sb_popup_title51));
				popup.setContentText(getContext().getString(R.string.sb_popup_text51));
				popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
				popup.show();
			} else {
				ArrayList<String> arrayString = new ArrayList<String>();
				String strTemp = null;
				for (int i = 0; i < m_listMonth.size(); i++) {
					strTemp = m_listMonth.get(i);
					// Builds the label from year and month parts plus localized suffixes, e.g.
					// "202403" becomes "2024" + year suffix + "03" + month suffix. Labels keep the
					// order of m_listMonth, so a picked position maps straight back to it.
					arrayString.add(strTemp.substring(0, 4)
							+ getContext().getString(R.string.ebill_s1450_date_year)
							+ strTemp.substring(4, 6)
							+ getContext().getString(R.string.ebill_s1450_date_month));
				}

				SB_ListPopup listPopup = new SB_ListPopup(getContext(), arrayString, this,
						POPUP_LIST_REISSUE_MONTH);
				listPopup.setTitle(getContext().getString(R.string.sb_s3400_reissue_btn_reissuemonth));
				listPopup.show();
			}
		}
			break;
		case R.id.SB_S3400_IB_APPLICATION: {
			String contentText = "";

			// The confirm popup is offered only once a month has been picked from the list.
			if (m_strMonthReissue == null || m_strMonthReissue.equals("")) {
				SB_ButtonPopup popup = new SB_ButtonPopup(getContext(),
						null, -1);
				popup.setTitle(getContext().getString(R.string.sb_popup_title51));
				popup.setContentText(getContext().getString(R.string.sb_popup_title51));
				popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
				popup.show();
			} else {
				// POPUP_BTN_REISSUE_CONFIRM is the code that onEventFromPopup matches to send the
				// request; this view hears the popup.
				SB_ButtonPopup popup = new SB_ButtonPopup(getContext(),
						this, POPUP_BTN_REISSUE_CONFIRM);
				popup.setTitle(getContext().getString(R.string.sb_s3400_title_reissue));

				contentText = getContext().getString(R.string.sb_popup_text52);
				popup.setContentText(contentText);
				popup.setButtonText(getContext().getString(R.string.sb_common_confirm),
						getContext().getString(R.string.sb_common_cancel));
				popup.show();
			}
		}
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.skt.smartbill.page.popup.BasePopupLayout.OnPopupListener#onEventFromPopup(java.lang.String, int)
	 */
	@Override
	public void onEventFromPopup(String event, int requestCode) {
		CLOG.debug(">> onSBPopupClickEvent()");

		switch (requestCode) {
		case POPUP_LIST_REISSUE_MONTH:
			if (event != null && event.length() > 0) {
				// The list popup reports the picked position as a string, e.g. "1" selects the
				// second month in m_listMonth. A non-numeric event would throw here, and this
				// method does not catch it.
				int nPosition = Integer.parseInt(event);
				m_strMonthReissue = m_listMonth.get(nPosition);

				String strYear = m_strMonthReissue.substring(0, 4);
				String strMonth = m_strMonthReissue.substring(4, 6);
				String strReissueMonth = strYear
						+ getContext().getString(R.string.ebill_s1450_date_year)
						+ strMonth
						+ getContext().getString(R.string.ebill_s1450_date_month);

				// The button label is updated to show the chosen month, formatted the same way as
				// the list entries.
				Button btnMonth = (Button) findViewById(R.id.SB_S3400_IB_MONTH);
				btnMonth.setText(strReissueMonth);
			}
			break;
		case POPUP_BTN_REISSUE_CONFIRM:
			// The request uses the month and org code stored at this moment.
			requestReissueBill();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.skt.smartbill.network.listener.OnProtocolListener#onEventFromProtocol(com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao)
	 */
	@Override
	public void onEventFromProtocol(ResponseDao response) {
		CLOG.debug(">> onEventFromProtocol()");
		// One popup is built up front and shown only by branches that fill it; a successful month
		// reply shows nothing.
		SB_ButtonPopup popup = new SB_ButtonPopup(getContext(), null, -1);

		try {
			// A null response counts as a failure. The message depends on whether the device has a
			// network connection at that moment.
			if (response == null) {
				popup.setTitle(getContext().getString(R.string.sb_will_title));

				String temp;

				if (!NetworkUtils.isNetworkEnabled(getContext())) {
					temp = getContext().getString(R.string.sb_network_error);
					popup.setContentText(temp);
				} else {
					temp = getContext().getString(R.string.sb_popup_text61);
					popup.setContentText(temp);
				}

				popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
				popup.show();
			} else if (response instanceof ResponseGetReissueBill) {
				ResponseGetReissueBill t = (ResponseGetReissueBill) response;

				// "0000" is the success code, compared ignoring case. A null result_code would
				// throw, and the catch below only logs it.
				if (t.result_code.equalsIgnoreCase("0000")) {
					m_listMonth = t.listStrMonth;
				} else {
					popup.setTitle(getContext().getString(R.string.sb_will_title));
					popup.setContentText(response.result_msg);
					popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
					popup.show();

					// Clearing the list makes the month button show the no-months popup instead of
					// a stale list.
					m_listMonth = null;
				}
			} else if (response instanceof ResponseRegistBillReissue) {
				ResponseRegistBillReissue t = (ResponseRegistBillReissue) response;

				if (t.result_code.equalsIgnoreCase("0000")) {
					popup.setTitle(getContext().getString(R.string.sb_popup_title54));
					popup.setContentText(getContext().getString(R.string.sb_popup_text54));
					popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
					popup.show();

					// Clears the selection so another request needs a new month pick. The button
					// keeps its old label.
					m_strMonthReissue = "";
				} else {
					popup.setTitle(getContext().getString(R.string.sb_popup_title55));
					popup.setContentText(getContext().getString(R.string.sb_popup_text55));
					popup.setButtonText(getContext().getString(R.string.sb_common_confirm));
					popup.show();
				}
			}
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	/**
	 * 타이틀바로 부터 이벤트를 받는다.
	 */
	@Override
	public void onEventFromTitleView(int event) {
		CLOG.debug(">> onEventFromTitleView()");

		CLOG.debug("++ event : [%s]", event);

		switch (event) {
		// Title bar event 0 closes the parent page; other events are ignored.
		case 0:
			m_parent.finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CLOG.debug(">> s7300 onKeyDown()");

		// Back pops this view from the navigation controller, and the key is still passed on to
		// the superclass afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			m_naviController.popView(this);
		}

		return super.onKeyDown(keyCode, event);
	}
}
