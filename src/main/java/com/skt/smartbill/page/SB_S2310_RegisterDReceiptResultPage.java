/*
 * Shows whether a digital receipt registration succeeded and lets the user withdraw their consent
 * to receive digital receipts. onLoadWindow sets the layout and stores the context, then runs
 * initialize, installEvent and setBottomMenu in that order. initialize reads the intent extras,
 * fills in the biller block from the joined org list, and starts a stats request. The withdraw
 * button opens a confirm popup. Its POPUP_BUTTON_1 action leads to requestWithdraw, which shows
 * loading and sends the request with this page as listener. onEventFromProtocol then dismisses
 * loading in every branch.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.dao.IDigitalReceiptProtocolDao;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.DigitalReceiptManager;
import com.skt.smartbill.utillity.SB_Util;

public class SB_S2310_RegisterDReceiptResultPage extends Page implements View.OnClickListener, SB_Const, 
							OnProtocolListener, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {
	
	/**
	 * Assigned in initialize. setBillInfo reads the joined org list from it.
	 */
	private SB_DataManager dataManager = null;
	/**
	 * Assigned in onLoadWindow before initialize runs. The network call, the popups and
	 * DigitalReceiptManager all use it.
	 */
	private Context m_Context;
	private TextView resultTextView;

	/**
	 * Taken from the member dao in initialize and sent as the only argument of the withdraw
	 * request.
	 */
	private String strCustCode = null;
	/**
	 * ORG_ID extra from the previous page. It is used both to find the biller and as the stats
	 * request argument.
	 */
	private String strORG_ID = null;

	/**
	 * Stays null when no joined org matches strORG_ID, and then the whole biller block is left as
	 * laid out.
	 */
	private SB_Data.OrgDao orgDao = null;
	
	/**
	 * Given to the withdraw popup and matched in onEventFromPopup to route its button action.
	 */
	private final int ID_POPUP_WITHDRAW = 100;

	/**
	 * 수신동의 해지 요청 - 서버호출
	 */
	private void requestWithdraw() {
		
		// Every branch of onEventFromProtocol dismisses this loading indicator.
		showLoading();
		
		// send to service
		SB_NetworkManager.getInstance(m_Context).requestWithdrawDReceiptService(this, strCustCode);
	}
	
	
	
	/**
	 * 청구서정보 셋팅
	 */
	private void setBillInfo() {
		CLOG.debug(">> setBillInfo()");

		ImageView imageViewBiller = (ImageView) findViewById(R.id.SB_S2310_IV_LOGO);
		TextView textViewCategoryName = (TextView) findViewById(R.id.SB_S2310_TV_CATEGORY_NAME);
		TextView textViewPhone = (TextView) findViewById(R.id.SB_S2310_TV_BILL_PHONE);
		TextView textViewUrl = (TextView) findViewById(R.id.SB_S2310_TV_URL);

		/*
		 * 가입 빌러 리스트에서 org_id가 같은 빌러를 찾는다.
		 */
		for (SB_Data.OrgDao dao : dataManager.getJoinListOrg()) {

			// The match ignores case, and the loop stops at the first match.
			if (strORG_ID.equalsIgnoreCase(dao.org_id)) {
				orgDao = dao;
				break;
			}
		}
		
		if(orgDao != null) {
		// 청구서(빌러) 로고 표시
		Bitmap bitmap = getBitmapSoftReference(orgDao);
		// The default logo is used when there are no cached bytes or the decode fails.
		if (bitmap != null) {
			imageViewBiller.setImageBitmap(bitmap);
		} else {
			imageViewBiller.setImageResource(R.drawable.biller_defalut);
		}

		// 빌러(회사명) 명칭
		if (orgDao.org_name != null) {
			textViewCategoryName.setText(orgDao.org_name);
		}
		
		// 고객센터 전화번호
		if (orgDao.cust_cntr_num != null) {
			textViewPhone.setText(orgDao.cust_cntr_num);
		} else {
			// A missing phone number or URL hides its view instead of leaving an empty row.
			textViewPhone.setVisibility(View.GONE);
		}

		// 홈페이지 URL
		if (orgDao.home_page_url != null) {
			textViewUrl.setText(orgDao.home_page_url);
		} else {
			textViewUrl.setVisibility(View.GONE);
		}
		}
	}


	/**
	 * 타이틀바 설정
	 */
	private void setTitleBarLayout() {
		CLOG.debug(">> setTitleBarLayout()");

		// This page is the listener, so title events arrive in onEventFromTitleView.
		SB_TitleBarLayout titleBarLayout = new SB_TitleBarLayout(this, 1, this);

		titleBarLayout.setLeftSoftKey(0);

		// set title text
		titleBarLayout.setTitleText(getString(R.string.sb_common_service));

		FrameLayout topFrameLayout = (FrameLayout) findViewById(R.id.SB_S2310_FL_TOP);
		topFrameLayout.addView(titleBarLayout);
	}


	/**
	 * Looks up cached image bytes by img_file_url and decodes them, subsampling large images. It
	 * returns a mutable ARGB_8888 copy, or null when there are no bytes or decoding fails.
	 */
	public final Bitmap getBitmapSoftReference(SB_Data.OrgDao billerDaoList) {
		CLOG.debug(">> getBitmapSoftReference()");
		Bitmap bitmap = null;

		/*
		 * 이미지를 byte타입으로 가지고 온다.
		 */
		byte[] getImage = SB_DataManager.getInstance(this).getBillerDaoImage(billerDaoList.img_file_url);

		if (getImage != null) {

			BitmapFactory.Options options = new BitmapFactory.Options();

			// Sizes are in bytes of encoded data. For example, 60,000 bytes gives inSampleSize 4,
			// which decodes at a quarter of the width and height. 50,000 bytes or fewer decode at
			// full size.
			if (getImage.length > 50000) {
				options.inSampleSize = 4;
			} else {
				options.inSampleSize = 1;
			}

			final Bitmap mutablebitmap = BitmapFactory.decodeByteArray(getImage, 0, getImage.length, options);

			if (mutablebitmap != null) {

				// The decoded bitmap is copied into a mutable one, and only after that is the
				// original recycled, so the copy is what gets returned.
				bitmap = mutablebitmap.copy(Bitmap.Config.ARGB_8888, true);
				mutablebitmap.recycle();

			}
		}

		return bitmap;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.skt.smartbill.page.Page#initialize()
	 */
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");

		dataManager = SB_DataManager.getInstance(this);

		resultTextView = (TextView)findViewById(R.id.SB_S2310_TV_RESULT);
		
		// pre page로 부터 넘겨 받은 ORG_ID
		Intent preIntent = getIntent();
		strORG_ID = preIntent.getStringExtra("ORG_ID");

		strCustCode = SB_DataManager.getInstance(this).getMemberDao().cust_code;
		
		// Only the exact string "Y" counts as success. A missing or different value shows the
		// failure text and hides the withdraw area.
		if ("Y".equals(preIntent.getStringExtra("REGISTER_SUCCESS_YN"))) {
			resultTextView.setText(getString(R.string.sb_s2310_result_success));
			
			findViewById(R.id.LL_WITHDRAW_LAYOUT).setVisibility(View.VISIBLE);
		} else {
			resultTextView.setText(getString(R.string.sb_s2310_result_fail));
			
			findViewById(R.id.LL_WITHDRAW_LAYOUT).setVisibility(View.GONE);
		}

		// TitleBar 설정
		setTitleBarLayout();

		// This needs dataManager and strORG_ID, both assigned above.
		setBillInfo();

		// 디지털 수신 통계정보 요청
		SB_NetworkManager.getInstance(getApplicationContext()).new requestDReceiptStats().execute(strORG_ID);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.skt.smartbill.page.Page#installEvent()
	 */
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");

		// 확인 button
		Button button = (Button) findViewById(R.id.SB_S2310_BT_CONFIRM);
		
		Button buttonWithdraw = (Button) findViewById(R.id.SB_S2310_BT_WITHDRAW);
		
		button.setOnClickListener(this);
		buttonWithdraw.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.SB_S2310_BT_CONFIRM:

			// The confirm button just closes the page.
			finish();

			break;
		case R.id.SB_S2310_BT_WITHDRAW: {
			// The popup reports back to onEventFromPopup with tag ID_POPUP_WITHDRAW.
			SB_ButtonPopup popup = new SB_ButtonPopup(this, this, ID_POPUP_WITHDRAW);
			popup.setTitle(getString(R.string.sb_s2310_withdraw_popup_title));
			popup.setContentText(getString(R.string.sb_s2310_withdraw_popup_contents));
			popup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
			popup.show();
		}
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onEventFromPopup(String action, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", action);
		CLOG.debug("++ nTag : [%s]", nTag);
		
		switch (nTag) {
		case ID_POPUP_WITHDRAW:
			// Only POPUP_BUTTON_1 sends the withdraw request. Any other action does nothing here.
			if (action.equals("POPUP_BUTTON_1")) {
				requestWithdraw();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 네트워크 서버 결과 처리
	 * 
	 */
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
		
		// A null response is handled as a network failure and shows the generic network error
		// popup.
		if (response != null) {
			if (ResultCodeEnum.OK.getCode().equals(response.result_code)) {
				// The cast relies on the withdraw request being the only one this page sends with
				// itself as listener.
				IDigitalReceiptProtocolDao.WithdrawDReceipt.ResponseWithdrawDReceipt responseData = (IDigitalReceiptProtocolDao.WithdrawDReceipt.ResponseWithdrawDReceipt) response;
				// When withdrawYn is "Y" in any case, the withdrawal is recorded and the page
				// closes. Any other value shows the server's code and message and the page stays
				// open.
				if ("Y".equalsIgnoreCase(responseData.withdrawYn)) {
					DigitalReceiptManager.getInstance(m_Context).setWithdraw();

					dismissLoading();
					finish();
				}
				else {
					// With a null listener and tag 0, this popup's buttons are not routed back to
					// this page.
					SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, null, 0);
					popup.showNetworkResult(response.result_code, response.result_msg);

					dismissLoading();
				}
			} else {
				SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, null, 0);
				popup.showNetworkResult(response.result_code, response.result_msg);
				
				dismissLoading();
			}
		} else {
			SB_ButtonPopup popup = new SB_ButtonPopup(m_Context, null, 0);
			popup.showNetworkError();
			
			dismissLoading();
		}
	}
	
	@Override
	public void onEventFromTitleView(int nEvent) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", nEvent);

		switch (nEvent) {
		// Title bar event 0 closes the page. Other events are ignored.
		case 0:
			finish();
			break;

		default:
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

		setContentView(R.layout.page_sb_s2310_register_dreceipt_result_page);
		// The font is applied only after setContentView, so the views exist.
		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));

		try {

			// This must come before initialize, because the calls that follow use m_Context.
			m_Context = SB_S2310_RegisterDReceiptResultPage.this;

			initialize();

			installEvent();

			setBottomMenu(this);

		} catch (Exception e) {
			// Any exception skips the remaining steps, such as installEvent or setBottomMenu, and
			// is only logged.
			CLOG.error(e);
		}
	}
}
