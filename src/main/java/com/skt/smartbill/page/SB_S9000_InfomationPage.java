/*
 * Settings screen that shows the user's membership grade and lets the user open cloud backup or
 * restore, start identity certification, withdraw membership, and flip several Y/N switches: bill
 * popup, event push, digital receipt popup and digital receipt notification. onLoadWindow inflates
 * the layout and fetches preferenceManager before initialize paints each switch from stored
 * preferences; installEvent then routes every button to onClick, and onShowWindow refreshes the
 * grade on each display. Local switches are written straight to preferences, receipt switches go
 * through DigitalReceiptManager, and the rest send network requests. Event-push responses return
 * to the inner protocolListener, while customer-certification and removal responses return to the
 * page's own onEventFromProtocol. Popup button presses come back through onEventFromPopup, keyed
 * by the popup kind integers.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.DigitalReceiptManager;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

/**
 * 정보 설정 화면을 정의한다.
 */
public class SB_S9000_InfomationPage extends Page implements View.OnClickListener,
		OnProtocolListener, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

	/** 환경 설정 클래스. */
	private SB_SharedPrefManager preferenceManager = null;

	/**
	 * Target value of the event push switch. onClick writes "Y" or "N" here before sending its
	 * requests, and protocolListener later compares it with the stored preference. If the stored
	 * value is neither "Y" nor "N", onClick leaves this field holding its previous value.
	 */
	private String selectEventPush;

	/** 팝업 종류 : 본인인증 안내. */
	private int POPUP_KIND_MEMBER = 1001;

	/** 팝업 종류 : 탈퇴. */
	private int POPUP_UNJOIN = 1002;

	/** 팝업 종류 : 탈퇴완료. */
	private int POPUP_FINISH = 1003;

	/** 팝업 객체 : 버튼 팝업. */
	private SB_ButtonPopup unjoinPopup = null;

	/** 이스트에그 카운트. */
	private int m_nKeyCount = 0;
	/** 이전 키코드. */
	private int m_nKeyCode = 0;

	/**
	 * 콜백 리스너 프로토콜 리스너.
	 */
	OnProtocolListener protocolListener = new OnProtocolListener() {

		// Receives the answers to the two ad-receive requests sent from the event push case of
		// onClick; the customer-certification and removal answers go to the page's own
		// onEventFromProtocol instead. Both requests share this listener, so dismissLoading runs
		// once for each non-null answer that arrives.
		@Override
		public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
			CLOG.debug(">> onEventFromProtocol()");
			CLOG.debug("++ response : [%s]", response);

			// 응답 값이 있는지 체크한다.
			if (response == null) {
				// A null response means no answer was parsed. This popup gets a null listener and
				// kind 0, so pressing its button reports to no handler here; the text depends on
				// whether the network is currently enabled.
				SB_ButtonPopup popup = new SB_ButtonPopup(
						SB_S9000_InfomationPage.this, null, 0);
				popup.setTitle(getString(R.string.sb_will_title));
				if (!NetworkUtils.isNetworkEnabled(SB_S9000_InfomationPage.this)) {
					popup.setContentText(getString(R.string.sb_network_error));
				} else {
					popup.setContentText(getString(R.string.sb_popup_text61));
				}
				popup.setButtonText(getString(R.string.sb_common_confirm));

				// 팝업을 활성화한다.
				if (!isFinishing()) {
					// The popup is skipped when the activity is already finishing, so it is never
					// attached to a closing screen; dismissLoading below still runs either way.
					popup.show();
				}

				dismissLoading();
			} else {
				// On an OK ModifyADType answer the preference is rewritten only when it differs
				// from the requested value. Example: the stored value is "Y", the user taps,
				// selectEventPush becomes "N", and the OK answer differs from "Y", so "N" is
				// stored, the switch images swap and the new state is announced.
				if (response instanceof IMemberProtocolDao.ModifyADType.ResponseModifyADType == true) {
					// 결과 코드 체크 한다.
					if (ResultCodeEnum.OK.getCode().equalsIgnoreCase(
							response.result_code)) {
						// The default "Y" matches the defaults used in onClick and setEvnetPush,
						// so a missing key reads as "on" in all three places.
						if (!preferenceManager
								.getSharedValueByString(
										"SP_KEY_OF_NOTI_AGREE_AD_RECV_YN",
										"Y").equals(selectEventPush)) {
							// equalsIgnoreCase stores "Y" for "y" as well; any other value is
							// stored as "N".
							if (selectEventPush.equalsIgnoreCase("Y")) {
								preferenceManager
										.setSharedValueByString(
												"SP_KEY_OF_NOTI_AGREE_AD_RECV_YN",
												"Y");
							} else {
								preferenceManager
										.setSharedValueByString(
												"SP_KEY_OF_NOTI_AGREE_AD_RECV_YN",
												"N");
							}
							// A non-null value is passed, so setEvnetPush uses it directly instead
							// of re-reading the preference just written.
							setEvnetPush(selectEventPush);
							soundNoti(R.id.SB_S9000_BT_EVENT_PUSH,
									selectEventPush);
						}
					} else // 오류 일경우 메시지를 표시해준다.
					{
						// A server error is shown as "message (code)" in a popup that cannot be
						// cancelled; its kind of -1 matches no branch in onEventFromPopup.
						SB_ButtonPopup popup = new SB_ButtonPopup(
								SB_S9000_InfomationPage.this, null, -1);
						popup.setTitle(getString(R.string.sb_will_title));
						popup.setContentText(response.result_msg + " ("
								+ response.result_code + ")");
						popup.setButtonText(getString(R.string.sb_common_confirm));
						popup.setCancelable(false);
						popup.show();
					}
				} else if (response instanceof IMemberProtocolDao.ModifyADTypeTB.ResponseModifyADTypeTB == true) {
					// For the TB answer only a failure is reported. Success changes nothing
					// locally, because the preference update happens in the ModifyADType branch
					// alone.
					if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(
							response.result_code)) // 오류 일경우 메시지를 표시해준다.
					{
						SB_ButtonPopup popup = new SB_ButtonPopup(
								SB_S9000_InfomationPage.this, null, -1);
						popup.setTitle(getString(R.string.sb_will_title));
						popup.setContentText(response.result_msg + " ("
								+ response.result_code + ")");
						popup.setButtonText(getString(R.string.sb_common_confirm));
						popup.setCancelable(false);
						popup.show();
					}
				}

				dismissLoading();
			}
		}

	};

	/**
	 * 푸쉬알림 On/Off를 설정한다.
	 *
	 * @param pref
	 *            the new evnet push
	 */
	private void setEvnetPush(String pref) {

		// initialize passes null, so the switch shows the stored preference, defaulting to "Y"
		// when the key is missing.
		if (pref == null) {
			pref = preferenceManager.getSharedValueByString(
					"SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "Y");
		}

		// For "Y", the first image gets the _p variant and the second the _n variant; "N" reverses
		// them. Any other value leaves the description and both images untouched.
		if (pref.equals("Y")) {
			findViewById(R.id.SB_S9000_BT_EVENT_PUSH)
					.setContentDescription(
							getString(R.string.sb_s9000_desc_push_noti_y));
			findViewById(R.id.SB_S9000_IV_EVENT_PUSH_BUTTON_1)
					.setBackgroundResource(R.drawable.ui02100_p);
			findViewById(R.id.SB_S9000_IV_EVENT_PUSH_BUTTON_2)
					.setBackgroundResource(R.drawable.ui02000_n);
		} else if (pref.equals("N")) {
			findViewById(R.id.SB_S9000_BT_EVENT_PUSH)
					.setContentDescription(
							getString(R.string.sb_s9000_desc_push_noti_n));
			findViewById(R.id.SB_S9000_IV_EVENT_PUSH_BUTTON_1)
					.setBackgroundResource(R.drawable.ui02100_n);
			findViewById(R.id.SB_S9000_IV_EVENT_PUSH_BUTTON_2)
					.setBackgroundResource(R.drawable.ui02000_p);
		}
	}

	/**
	 * 타이틀 영역을 설정한다.
	 */
	private void setTitleBarLayout() {
		// Builds the title bar and adds it to the SB_S9000_FL_TOP container. The page is passed as
		// the bar's listener, so bar events arrive in onEventFromTitleView.
		CLOG.debug(">> setTitleBarLayout()");

		FrameLayout layoutTitle = (FrameLayout) this
				.findViewById(R.id.SB_S9000_FL_TOP);

		SB_TitleBarLayout barTitle = null;
		// The 0 arguments are passed to SB_TitleBarLayout as they stand; their meaning lives in
		// that class.
		barTitle = new SB_TitleBarLayout(SB_S9000_InfomationPage.this, 0, this);
		barTitle.setLeftSoftKey(0);
		barTitle.setBarImageVisibility(0);
		barTitle.setTitleText(getString(R.string.sb_s9000_title_infomation));
		layoutTitle.addView(barTitle);

	}

	/**
	 * 사용자의 가입레벨 설정한다.
	 */
	private void setUserKind() {

		// Runs from onShowWindow, so the grade and the two grade-dependent buttons are recomputed
		// every time the page is shown, for example after returning from certification. Both
		// buttons are hidden first; only an associate grade reveals the certify button, and only a
		// certified grade reveals the unjoin button.
		CLOG.debug(">> setUserGrade()");

		// input value
		String kindMsg = "";
		String infomation1_1 = getString(R.string.sb_s9000_grade1_1);
		String infomation1_2 = "";
		String infomation1_3 = "";

		SB_Data.MemberDao memberDao = SB_DataManager.getInstance(
				SB_S9000_InfomationPage.this).getMemberDao();

		TextView gradeInfo = (TextView) findViewById(R.id.SB_S9000_TV_GRADE);
		Button certify_button = (Button) findViewById(R.id.SB_S9000_BT_CERTIFY);
		Button unjoin_button = (Button) findViewById(R.id.SB_S9000_BT_UNJOIN);

		certify_button.setVisibility(View.GONE);
		unjoin_button.setVisibility(View.GONE);

		if (memberDao != null) {
			try {
				if (memberDao.grade
						.equalsIgnoreCase(UserCodeEnum.MemberOfAssociate
								.getCode())) {
					certify_button.setVisibility(View.VISIBLE);
					kindMsg = UserCodeEnum.MemberOfAssociate.getMsg();
				} else if (memberDao.grade
						.equalsIgnoreCase(UserCodeEnum.MemberOfFull.getCode())) {
					kindMsg = UserCodeEnum.MemberOfFull.getMsg();
				} else if (memberDao.grade
						.equalsIgnoreCase(UserCodeEnum.MemberOfCertified
								.getCode())) {
					kindMsg = UserCodeEnum.MemberOfCertified.getMsg();
					unjoin_button.setVisibility(View.VISIBLE);
				} else if (memberDao.grade
						.equalsIgnoreCase(UserCodeEnum.MemberOfNot.getCode())) {
					kindMsg = UserCodeEnum.MemberOfNot.getMsg();
				} else {
					// A grade matching none of the four codes jumps to the catch block and shows
					// the no-grade text. A null grade raises an exception in the first comparison
					// and ends up in the same place.
					throw new Exception();
				}

				infomation1_2 = "<font color=#e23a5d> " + kindMsg
						+ " </font>";
				infomation1_3 = getString(R.string.sb_s9000_grade1_3);
				String resultInfomation = infomation1_1 + infomation1_2
						+ infomation1_3;
				Html.fromHtml(resultInfomation);

				// The label receives the plain grade message taken from UserCodeEnum.
				gradeInfo.setText(kindMsg);
			} catch (Exception e) {
				// 등급표시 읽을 수 없습니다.!
				gradeInfo.setText(getString(R.string.sb_s9000_no_grade));
			}
		} else {
			// 등급표시 읽을 수 없습니다.!
			gradeInfo.setText(getString(R.string.sb_s9000_no_grade));
		}
	}

	/**
	 * 애플리케이션 버전 정보를 조회한다.
	 */
	private void setVersionInfo() {
		CLOG.debug(">> setVersionInfo()");

		SB_DataManager dMgr = SB_DataManager.getInstance(SB_S9000_InfomationPage.this);
		dMgr.getAppVersionName();
	}

	/**
	 * 접근성 소리
	 *
	 * @param id
	 *            the id
	 * @param selPush
	 *            the sel push
	 */
	private void soundNoti(int id, String selPush) {
		// On KitKat and later, the content description is briefly swapped for a short spoken text.
		// A TYPE_VIEW_SELECTED event is then sent so an accessibility service reads it, and the
		// original description is restored afterwards. The restore must come after the event, or
		// the short text would remain as the permanent label. A value other than "Y" or "N" sends
		// no event but still restores the description.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String com = (String) findViewById(id).getContentDescription();
			if (selPush.equals("Y")) {
				findViewById(id).setContentDescription("수신 켜짐");
				findViewById(id).sendAccessibilityEvent(
						AccessibilityEvent.TYPE_VIEW_SELECTED);
			} else if (selPush.equals("N")) {
				findViewById(id).setContentDescription("수신 꺼짐");
				findViewById(id).sendAccessibilityEvent(
						AccessibilityEvent.TYPE_VIEW_SELECTED);
			}
			findViewById(id).setContentDescription(com);
		}
	}

	/**
	 * 기본 UI내역을 설정한다.
	 *
	 * @throws Exception
	 *             the exception
	 * @see com.skt.smartbill.page.Page#initialize()
	 */
	@Override
	public void initialize() {
		// Requires preferenceManager to be set, which onLoadWindow does first. The layout branches
		// on SP_KEY_OF_CUST_COMM_CODE, which defaults to "S" when the key is missing.
		CLOG.debug(">> initialize()");

		// TopBar 설정
		setTitleBarLayout();

		// About
		setVersionInfo();

		// For a value other than "S", the bill popup row and the second grade detail row are
		// hidden. Visibility of the re-certification row then depends on the cached result from
		// getCheckCustCert.
		if (!"S".equals(preferenceManager.getSharedValueByString(
				"SP_KEY_OF_CUST_COMM_CODE", "S"))) {
			findViewById(R.id.SB_S9000_LL_BILL_POPUP).setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.SB_S9000_RL_GRADE_INFO_DETAIL2))
					.setVisibility(View.GONE);
			SB_DataManager dataManager = SB_DataManager
					.getInstance(SB_S9000_InfomationPage.this);
			CLOG.debug(">++ m_DataManager.getCheckCustCert()="
					+ dataManager.getCheckCustCert());

			// With no cached result the row stays hidden, and DoCustCert is requested with the
			// page as listener. onEventFromProtocol then caches "S" or "N" and sets the row's
			// visibility, so later visits skip this request.
			if (dataManager.getCheckCustCert() == null) {
				// SKT인증변경 나타내지 않는다
				((LinearLayout) findViewById(R.id.SB_S9000_LL_SKT_RECERTIFICATION))
						.setVisibility(View.GONE);

				// 프로그레스 UI 열기
				showLoading();

				// DoCustCert 호출
				SB_NetworkManager m_ProtocolManager = SB_NetworkManager
						.getInstance(SB_S9000_InfomationPage.this);
				try {
					// If sending throws, no answer will ever arrive, so the loading indicator
					// opened just above is closed here.
					m_ProtocolManager.requestDoCustCert(this);
				} catch (Exception e) {
					dismissLoading();
					e.printStackTrace();
				}

			} else {
				// The comparison is case-sensitive; only a cached "S" shows the re-certification
				// row.
				if (dataManager.getCheckCustCert().equals("S")) // SKT인증이면
				{
					// SKT인증변경 나타낸다
					((LinearLayout) findViewById(R.id.SB_S9000_LL_SKT_RECERTIFICATION))
							.setVisibility(View.VISIBLE);
				} else {
					// SKT인증변경 나타내지 않는다
					((LinearLayout) findViewById(R.id.SB_S9000_LL_SKT_RECERTIFICATION))
							.setVisibility(View.GONE);
				}
			}

		} else {
			// SKT인증변경 나타내지 않는다
			((LinearLayout) findViewById(R.id.SB_S9000_LL_SKT_RECERTIFICATION))
					.setVisibility(View.GONE);
			// 팝업 안내메시지 설정 표시
			findViewById(R.id.SB_S9000_LL_BILL_POPUP).setVisibility(
					View.VISIBLE);

			// 팝업 노출 설정 조회
			String pref = preferenceManager.getSharedValueByString(
					"bill_popup_flag", "Y");

			// bill_popup_flag defaults to "Y". A stored value other than "Y" or "N" leaves the
			// switch in its layout state.
			if (pref.equals("Y")) {
				findViewById(R.id.SB_S9000_BT_BILL_POPUP)
						.setContentDescription(
								getString(R.string.sb_s9000_desc_bt_bill_y));
				findViewById(R.id.SB_S9000_IV_BILL_POPUP_BUTTON_1)
						.setBackgroundResource(R.drawable.ui02100_p);
				findViewById(R.id.SB_S9000_IV_BILL_POPUP_BUTTON_2)
						.setBackgroundResource(R.drawable.ui02000_n);
			} else if (pref.equals("N")) {
				findViewById(R.id.SB_S9000_BT_BILL_POPUP)
						.setContentDescription(
								getString(R.string.sb_s9000_desc_bt_bill_n));
				findViewById(R.id.SB_S9000_IV_BILL_POPUP_BUTTON_1)
						.setBackgroundResource(R.drawable.ui02100_n);
				findViewById(R.id.SB_S9000_IV_BILL_POPUP_BUTTON_2)
						.setBackgroundResource(R.drawable.ui02000_p);
			}
		}

		// 모바일 전자영수증 - 팝업 알림 초기값 표시
		String drInitPopup = preferenceManager.getSharedValueByString(
				"SP_KEY_OF_DRECEIPT_POPUP_YN", "");

		// The digital receipt keys default to an empty string, so a missing key shows the "off"
		// state; any value other than "Y" is treated the same way.
		if ("Y".equals(drInitPopup)) {
			findViewById(R.id.SB_S9000_BT_DRECEIPT_POPUP).setContentDescription(getString(R.string.sb_s9000_desc_dreceipt_bt_popup_y));
			findViewById(R.id.SB_S9000_IV_DRECEIPT_POPUP_BUTTON_1).setBackgroundResource(R.drawable.ui02100_p);
			findViewById(R.id.SB_S9000_IV_DRECEIPT_POPUP_BUTTON_2).setBackgroundResource(R.drawable.ui02000_n);
		} else {
			findViewById(R.id.SB_S9000_BT_DRECEIPT_POPUP).setContentDescription(getString(R.string.sb_s9000_desc_dreceipt_bt_popup_n));
			findViewById(R.id.SB_S9000_IV_DRECEIPT_POPUP_BUTTON_1).setBackgroundResource(R.drawable.ui02100_n);
			findViewById(R.id.SB_S9000_IV_DRECEIPT_POPUP_BUTTON_2).setBackgroundResource(R.drawable.ui02000_p);
		}

		// 모바일 전자영수증 - 푸시 알림 초기값 표시
		String drInitNotiYn = preferenceManager.getSharedValueByString(
				"SP_KEY_OF_DRECEIPT_NOTI_YN", "");

		// The same rule applies to the receipt notification switch: only an exact "Y" paints it
		// on.
		if ("Y".equals(drInitNotiYn)) {
			findViewById(R.id.SB_S9000_BT_DRECEIPT_NOTI)
					.setContentDescription(
							getString(R.string.sb_s9000_desc_dreceipt_push_noti_y));
			findViewById(R.id.SB_S9000_IV_DRECEIPT_NOTI_BUTTON_1)
					.setBackgroundResource(R.drawable.ui02100_p);
			findViewById(R.id.SB_S9000_IV_DRECEIPT_NOTI_BUTTON_2)
					.setBackgroundResource(R.drawable.ui02000_n);
		} else {
			findViewById(R.id.SB_S9000_BT_DRECEIPT_NOTI)
					.setContentDescription(
							getString(R.string.sb_s9000_desc_dreceipt_push_noti_n));

			findViewById(R.id.SB_S9000_IV_DRECEIPT_NOTI_BUTTON_1)
					.setBackgroundResource(R.drawable.ui02100_n);
			findViewById(R.id.SB_S9000_IV_DRECEIPT_NOTI_BUTTON_2)
					.setBackgroundResource(R.drawable.ui02000_p);
		}

		// null makes setEvnetPush read the stored ad-receive preference itself.
		setEvnetPush(null);
	}

	/**
	 * 이벤트 핸들러를 설정한다.
	 *
	 * @throws Exception
	 *             the exception
	 * @see com.skt.smartbill.page.Page#installEvent()
	 */
	@Override
	public void installEvent() {
		// Every button is bound to the page's onClick, which dispatches on view id. This runs
		// after initialize, so no handler fires before the switches have their first images.
		CLOG.debug(">> installEvent()");

		Button nextBtn = (Button) findViewById(R.id.SB_S9000_BT_SKT_RECERTIFICATION);
		nextBtn.setOnClickListener(this);

		nextBtn = (Button) findViewById(R.id.SB_S9000_BT_CERTIFY);
		nextBtn.setOnClickListener(this);

		nextBtn = (Button) findViewById(R.id.SB_S9000_BT_UNJOIN);
		nextBtn.setOnClickListener(this);

		findViewById(R.id.SB_S9000_BT_BILL_BACKUP).setOnClickListener(this);
		findViewById(R.id.SB_S9000_BT_BILL_RESTORATION)
				.setOnClickListener(this);
		findViewById(R.id.SB_S9000_BT_GRADE_INFO).setOnClickListener(this);
		findViewById(R.id.SB_S9000_BT_EVENT_PUSH).setOnClickListener(this);
		findViewById(R.id.SB_S9000_BT_BILL_POPUP).setOnClickListener(this);

		findViewById(R.id.SB_S9000_BT_DRECEIPT_POPUP).setOnClickListener(this);
		findViewById(R.id.SB_S9000_BT_DRECEIPT_NOTI).setOnClickListener(this);


	}

	/**
	 * @說明：デバイスのBACKボタンタッチ時の処理を実装する。
	 */
	@Override
	public void onBackPressed() {

		// CLEAR_TOP together with SINGLE_TOP brings an existing main page to the front and removes
		// the activities above it, instead of stacking a new instance. This page is then finished.
		Intent intent = new Intent(this, SB_S0000_MainPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 버튼 클릭 시 이벤트를 처리한다.
	 *
	 * @param view
	 *            the view
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {

		// Locals are declared once and reused by several cases of the switch below. Cases that
		// fail the network check return rather than break, which skips nothing, since no code
		// follows the switch.
		Bundle bundle = null;
		SB_Data.MemberDao mMemberDao = null;
		String pref = "";
		String visible = "";
		int visibility;
		boolean visible2 = false;
		String drRegisterYn = "";

		switch (view.getId()) {
		// 클라우드 백업 화면으로 이동
		case R.id.SB_S9000_BT_BILL_BACKUP:
			// Backup requires an enabled network. Without one, a standard network error popup is
			// shown and the handler stops.
			if (!NetworkUtils.isNetworkEnabled(SB_S9000_InfomationPage.this)) {
				SB_ButtonPopup alertPopup = new SB_ButtonPopup(
						SB_S9000_InfomationPage.this, null, 0);
				alertPopup.showNetworkError();
				return;
			}

			mMemberDao = SB_DataManager.getInstance(getApplicationContext())
					.getMemberDao();

			// A null grade is replaced with an empty string on the cached MemberDao itself, so the
			// comparisons below cannot fail. An empty grade then matches no grade code.
			if (mMemberDao.grade == null) {
				mMemberDao.grade = "";
			}

			// Certified or full members open the backup page. They also fire an asynchronous
			// requestGetStats task with the single argument "8".
			if (mMemberDao.grade
					.equalsIgnoreCase(UserCodeEnum.MemberOfCertified.getCode())
					|| mMemberDao.grade
							.equalsIgnoreCase(UserCodeEnum.MemberOfFull
									.getCode())) {
				show(SB_S6100_BackupPage.class, null);

				SB_NetworkManager.getInstance(getApplicationContext())
						.new requestGetStats().execute(new String[] { "8" });
			} else {
				// Other grades only get popups. Offline users see the no-member-info popup; online
				// associates get a confirm/cancel popup of kind POPUP_KIND_MEMBER, where confirm
				// leads to certification through onEventFromPopup; everyone else sees the
				// no-member-info popup.
				if (SB_Util.isOffLine(SB_S9000_InfomationPage.this)) {
					SB_ButtonPopup alertPopup = new SB_ButtonPopup(
							SB_S9000_InfomationPage.this, null, 0);
					alertPopup.setTitle(getString(R.string.sb_will_title));
					alertPopup
							.setContentText(getString(R.string.sb_popup_no_memberinfo));
					alertPopup
							.setButtonText(getString(R.string.sb_common_confirm));
					alertPopup.show();
				} else {
					// Example: an online user with the associate grade code gets the two-button
					// popup. Pressing its first button opens SB_S1300_NameCheckPage with CERT_TYPE
					// "R".
					if (UserCodeEnum.MemberOfAssociate.getCode()
							.equalsIgnoreCase(mMemberDao.grade)) {
						SB_ButtonPopup alertPopup = new SB_ButtonPopup(
								SB_S9000_InfomationPage.this,
								SB_S9000_InfomationPage.this, POPUP_KIND_MEMBER);
						alertPopup.setTitle(getString(R.string.sb_will_title));
						alertPopup
								.setContentText(getString(R.string.sb_popup_only_memberofcertified_full));
						alertPopup
								.setButtonText(
										getString(R.string.sb_common_confirm),
										getString(R.string.sb_common_cancel));
						alertPopup.show();
					} else {
						SB_ButtonPopup alertPopup = new SB_ButtonPopup(
								SB_S9000_InfomationPage.this, null, 0);
						alertPopup.setTitle(getString(R.string.sb_will_title));
						alertPopup
								.setContentText(getString(R.string.sb_popup_no_memberinfo));
						alertPopup
								.setButtonText(getString(R.string.sb_common_confirm));
						alertPopup.show();
					}
				}
			}

			break;

		// 클라우드 복원 화면으로 이동
		case R.id.SB_S9000_BT_BILL_RESTORATION:
			// Restore uses the same network and grade gating as backup. It opens the restore page
			// and sends no stats request.
			if (!NetworkUtils.isNetworkEnabled(SB_S9000_InfomationPage.this)) {
				SB_ButtonPopup alertPopup = new SB_ButtonPopup(
						SB_S9000_InfomationPage.this, null, 0);
				alertPopup.showNetworkError();
				return;
			}

			mMemberDao = SB_DataManager.getInstance(getApplicationContext())
					.getMemberDao();

			if (mMemberDao.grade == null) {
				mMemberDao.grade = "";
			}

			if (mMemberDao.grade
					.equalsIgnoreCase(UserCodeEnum.MemberOfCertified.getCode())
					|| mMemberDao.grade
							.equalsIgnoreCase(UserCodeEnum.MemberOfFull
									.getCode())) {
				show(SB_S6200_RestorePage.class, null);
			} else {
				if (SB_Util.isOffLine(SB_S9000_InfomationPage.this)) {
					SB_ButtonPopup alertPopup = new SB_ButtonPopup(
							SB_S9000_InfomationPage.this, null, 0);
					alertPopup.setTitle(getString(R.string.sb_will_title));
					alertPopup
							.setContentText(getString(R.string.sb_popup_no_memberinfo));
					alertPopup
							.setButtonText(getString(R.string.sb_common_confirm));
					alertPopup.show();
				} else {
					if (UserCodeEnum.MemberOfAssociate.getCode()
							.equalsIgnoreCase(mMemberDao.grade)) {
						SB_ButtonPopup alertPopup = new SB_ButtonPopup(
								SB_S9000_InfomationPage.this,
								SB_S9000_InfomationPage.this, POPUP_KIND_MEMBER);
						alertPopup.setTitle(getString(R.string.sb_will_title));
						alertPopup
								.setContentText(getString(R.string.sb_popup_only_memberofcertified_full));
						alertPopup
								.setButtonText(
										getString(R.string.sb_common_confirm),
										getString(R.string.sb_common_cancel));
						alertPopup.show();
					} else {
						SB_ButtonPopup alertPopup = new SB_ButtonPopup(
								SB_S9000_InfomationPage.this, null, 0);
						alertPopup.setTitle(getString(R.string.sb_will_title));
						alertPopup
								.setContentText(getString(R.string.sb_popup_no_memberinfo));
						alertPopup
								.setButtonText(getString(R.string.sb_common_confirm));
						alertPopup.show();
					}
				}
			}
			break;

		// 가입레벨 버튼 선택
		case R.id.SB_S9000_BT_GRADE_INFO:
			// The grade detail panel toggles: if it is visible it is hidden, and any other state,
			// including INVISIBLE, makes it visible.
			visibility = findViewById(R.id.SB_S9000_LL_GRADE_INFO_DETAIL)
					.getVisibility();
			visible2 = (visibility == View.VISIBLE);

			Button temp_btn = (Button) findViewById(R.id.SB_S9000_BT_GRADE_INFO);

			if (visible2 == true) {
				findViewById(R.id.SB_S9000_LL_GRADE_INFO_DETAIL)
						.setVisibility(View.GONE);

				temp_btn.setBackgroundResource(R.drawable.bt10300_n);
				// On KitKat and later, the short state word is announced first. The button then
				// receives its full label of grade-info text plus the state, so the announcement
				// does not read the whole label.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					temp_btn.setContentDescription("닫힘");
					temp_btn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
				}
				visible = getString(R.string.sb_s9000_grade_info)+"버튼 닫힘";
				temp_btn.setContentDescription(visible);
			} else {
				findViewById(R.id.SB_S9000_LL_GRADE_INFO_DETAIL)
						.setVisibility(View.VISIBLE);

				temp_btn.setBackgroundResource(R.drawable.bt10300_p);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					temp_btn.setContentDescription("열림");
					temp_btn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
				}
				visible = getString(R.string.sb_s9000_grade_info)+"버튼  열림";
				temp_btn.setContentDescription(visible);
			}
			break;

		// 본인 인증을 받기 위해 본인인증 페이지로 이동
		case R.id.SB_S9000_BT_CERTIFY:
			// Certification is offered only to the associate grade, which opens the name check
			// page with CERT_TYPE "R". Every other grade is told it is already certified.
			if (!NetworkUtils.isNetworkEnabled(SB_S9000_InfomationPage.this)) {
				SB_ButtonPopup alertPopup = new SB_ButtonPopup(
						SB_S9000_InfomationPage.this, null, 0);
				alertPopup.showNetworkError();
				return;
			}

			mMemberDao = SB_DataManager.getInstance(SB_S9000_InfomationPage.this)
					.getMemberDao();

			if (mMemberDao.grade
					.equalsIgnoreCase(UserCodeEnum.MemberOfAssociate.getCode())) {
				// 본인인증 입력화면 으로 이동
				bundle = new Bundle();
				bundle.putString("CERT_TYPE", "R");
				show(SB_S1300_NameCheckPage.class, bundle);
			} else {
				SB_ButtonPopup alertPopup = new SB_ButtonPopup(
						SB_S9000_InfomationPage.this, null, 0);
				alertPopup.setTitle(getString(R.string.sb_will_title));
				alertPopup
						.setContentText(getString(R.string.sb_s9000_certified_already));
				alertPopup.setButtonText(getString(R.string.sb_common_confirm));
				alertPopup.show();
			}
			break;

		// 회원탈퇴
		case R.id.SB_S9000_BT_UNJOIN:
			// Withdrawal is offered only to certified members. The popup is kept in unjoinPopup so
			// that its cancel button can dismiss it from onEventFromPopup, and it cannot be
			// cancelled any other way.
			if (!NetworkUtils.isNetworkEnabled(SB_S9000_InfomationPage.this)) {
				SB_ButtonPopup alertPopup = new SB_ButtonPopup(
						SB_S9000_InfomationPage.this, null, 0);
				alertPopup.showNetworkError();
				return;
			}
			mMemberDao = SB_DataManager.getInstance(SB_S9000_InfomationPage.this)
					.getMemberDao();

			if (mMemberDao.grade
					.equalsIgnoreCase(UserCodeEnum.MemberOfCertified.getCode())) {
				unjoinPopup = new SB_ButtonPopup(SB_S9000_InfomationPage.this,
						SB_S9000_InfomationPage.this, POPUP_UNJOIN);
				unjoinPopup.setTitle(getString(R.string.sb_popup_title_unjoin));
				unjoinPopup.setContentText(getString(R.string.sb_popup_unjoin));
				unjoinPopup.setButtonText(getString(R.string.sb_common_confirm),
						getString(R.string.sb_common_cancel));
				unjoinPopup.setCancelable(false);
				unjoinPopup.show();
			} else {
				SB_ButtonPopup alertPopup = new SB_ButtonPopup(
						SB_S9000_InfomationPage.this, null, 0);
				alertPopup.setTitle(getString(R.string.sb_will_title));
				alertPopup
						.setContentText(getString(R.string.sb_popup_only_memberofcertified));
				alertPopup.setButtonText(getString(R.string.sb_common_confirm));
				alertPopup.show();
			}

			break;

		// 본인확인 서비스 선택
		// 본인확인 인증페이지로 이동
		case R.id.SB_S9000_BT_SKT_RECERTIFICATION:
			// After the network check, the re-certification page is opened with a plain
			// startActivity rather than through show.
			if (!NetworkUtils.isNetworkEnabled(SB_S9000_InfomationPage.this)) {
				SB_ButtonPopup alertPopup = new SB_ButtonPopup(
						SB_S9000_InfomationPage.this, null, 0);
				alertPopup.showNetworkError();
				return;
			}

			Intent intent = new Intent(this, SB_S9120_CustCertPage.class);
			startActivity(intent);
			break;

		// 팝업안내메시지 설정 선택
		case R.id.SB_S9000_BT_BILL_POPUP:

			// Flips bill_popup_flag between "Y" and "N", writes it, then updates images and
			// description before announcing the new value. Example: stored "Y" is written as "N",
			// the first image becomes _n, and soundNoti announces the off text. A stored value
			// that is neither "Y" nor "N" is left as it is, and soundNoti then sends no event.
			pref = preferenceManager.getSharedValueByString("bill_popup_flag",
					"Y");

			if (pref.equals("Y")) {
				pref = "N";
				preferenceManager.setSharedValueByString("bill_popup_flag",
						pref);
				findViewById(R.id.SB_S9000_IV_BILL_POPUP_BUTTON_1)
						.setBackgroundResource(R.drawable.ui02100_n);
				findViewById(R.id.SB_S9000_IV_BILL_POPUP_BUTTON_2)
						.setBackgroundResource(R.drawable.ui02000_p);
				findViewById(R.id.SB_S9000_BT_BILL_POPUP)
						.setContentDescription(
								getString(R.string.sb_s9000_desc_bt_bill_n));
			} else if (pref.equals("N")) {
				pref = "Y";
				preferenceManager.setSharedValueByString("bill_popup_flag",
						pref);
				findViewById(R.id.SB_S9000_IV_BILL_POPUP_BUTTON_1)
						.setBackgroundResource(R.drawable.ui02100_p);
				findViewById(R.id.SB_S9000_IV_BILL_POPUP_BUTTON_2)
						.setBackgroundResource(R.drawable.ui02000_n);
				findViewById(R.id.SB_S9000_BT_BILL_POPUP)
						.setContentDescription(
								getString(R.string.sb_s9000_desc_bt_bill_y));
			}
			soundNoti(R.id.SB_S9000_BT_BILL_POPUP, pref);

			break;

		//모바일 전자영수증 - 영수증 팝업
		case R.id.SB_S9000_BT_DRECEIPT_POPUP:
			// Both receipt switches require SP_KEY_OF_DRECEIPT_REGISTER_YN to be exactly "Y".
			// Otherwise a non-cancellable notice is shown and the case ends without touching the
			// switch.
			drRegisterYn = preferenceManager.getSharedValueByString("SP_KEY_OF_DRECEIPT_REGISTER_YN", "");

			CLOG.error("drRegisterYn === " + drRegisterYn);

			if (!"Y".equals(drRegisterYn)) {
				SB_ButtonPopup alertPopup = new SB_ButtonPopup(SB_S9000_InfomationPage.this,SB_S9000_InfomationPage.this, -1);
				alertPopup.setTitle(getString(R.string.sb_will_title));
				alertPopup.setContentText(getString(R.string.sb_s9000_dreceipt_register_required));
				alertPopup.setButtonText(getString(R.string.sb_common_confirm));
				alertPopup.setCancelable(false);
				alertPopup.show();
				break;
			}

			String drPopup = preferenceManager.getSharedValueByString("SP_KEY_OF_DRECEIPT_POPUP_YN", "");

			// togglePopup receives the current value, and a true result means the change was
			// accepted. The images are painted from the old value: an old "Y" shows off, while an
			// old "" or "N" shows on.
			if (DigitalReceiptManager.getInstance(this).togglePopup(drPopup)) {
				if ("Y".equals(drPopup)) {
					findViewById(R.id.SB_S9000_IV_DRECEIPT_POPUP_BUTTON_1).setBackgroundResource(R.drawable.ui02100_n);
					findViewById(R.id.SB_S9000_IV_DRECEIPT_POPUP_BUTTON_2).setBackgroundResource(R.drawable.ui02000_p);
					findViewById(R.id.SB_S9000_BT_DRECEIPT_POPUP).setContentDescription(getString(R.string.sb_s9000_desc_dreceipt_bt_popup_n));
				} else {
					findViewById(R.id.SB_S9000_IV_DRECEIPT_POPUP_BUTTON_1).setBackgroundResource(R.drawable.ui02100_p);
					findViewById(R.id.SB_S9000_IV_DRECEIPT_POPUP_BUTTON_2).setBackgroundResource(R.drawable.ui02000_n);
					findViewById(R.id.SB_S9000_BT_DRECEIPT_POPUP).setContentDescription(getString(R.string.sb_s9000_desc_dreceipt_bt_popup_y));
				}
			} else {
				// On a false result, the message depends on whether the network is enabled at that
				// moment.
				SB_ButtonPopup alertPopup2 = new SB_ButtonPopup(SB_S9000_InfomationPage.this, SB_S9000_InfomationPage.this, -1);
				alertPopup2.setTitle(getString(R.string.sb_will_title));
				if (!NetworkUtils.isNetworkEnabled(SB_S9000_InfomationPage.this)) {
					alertPopup2.setContentText(getString(R.string.sb_network_error));

				} else {
					alertPopup2.setContentText(getString(R.string.sb_s9000_dreceipt_popup_change_error));
				}
				alertPopup2.setButtonText(getString(R.string.sb_common_confirm));
				alertPopup2.setCancelable(false);
				alertPopup2.show();
			}
			break;


		//푸쉬알림 설정 선택
		case R.id.SB_S9000_BT_EVENT_PUSH:

			// The event push switch needs both an enabled network and a non-offline state. The two
			// checks give different popups, and each returns early.
			if (!NetworkUtils.isNetworkEnabled(SB_S9000_InfomationPage.this)) {
				SB_ButtonPopup alertPopup = new SB_ButtonPopup(
						SB_S9000_InfomationPage.this, null, 0);
				alertPopup.showNetworkError();
				return;
			}

			if (SB_Util.isOffLine(SB_S9000_InfomationPage.this)) {
				SB_ButtonPopup alertPopup = new SB_ButtonPopup(
						SB_S9000_InfomationPage.this, null, 0);
				alertPopup.setTitle(getString(R.string.sb_will_title));
				alertPopup.setContentText(getString(R.string.sb_popup_no_memberinfo));
				alertPopup.setButtonText(getString(R.string.sb_common_confirm));
				alertPopup.show();
				return;
			}

			SB_NetworkManager protocolManager = SB_NetworkManager.getInstance(SB_S9000_InfomationPage.this);
			mMemberDao = SB_DataManager.getInstance(SB_S9000_InfomationPage.this).getMemberDao();
			String select = preferenceManager.getSharedValueByString(
							"SP_KEY_OF_NOTI_AGREE_AD_RECV_YN",
							"Y");

			// The requested value is the opposite of the stored preference, which defaults to "Y".
			// Nothing is stored yet; protocolListener stores the value only after an OK answer.
			if (select.equals("Y")) {
				selectEventPush = "N";
			} else if (select.equals("N")) {
				selectEventPush = "Y";
			}

			// 프로그레스 UI 열기
			showLoading();
			try {
				// If this send throws, the loading indicator is closed, but the second request
				// below is still attempted.
				protocolManager.requestModifyADType(protocolListener,
						mMemberDao.cust_code, selectEventPush, "S");
			} catch (Exception e) {
				dismissLoading();
				e.printStackTrace();
			}

			// "N" marks a missing service number. In that case the number is read from the device
			// through TelephoneUtils instead.
			String mdn = preferenceManager.getSharedValueByString(
					"svc_num", "N");

			if (mdn.equals("N")) {
				mdn = TelephoneUtils.getMdn(SB_S9000_InfomationPage.this);
			}

			try {
				// The TB request is keyed by the service number rather than cust_code. It carries
				// the same requested value and reports to the same listener.
				protocolManager.requestModifyADTypeTB(protocolListener, mdn,
						selectEventPush);
			} catch (Exception e) {
				dismissLoading();
				e.printStackTrace();
			}
			break;

		//모바일 전자영수증 - 알림 설정값 변경
		case R.id.SB_S9000_BT_DRECEIPT_NOTI:
			// Same registration gate as the receipt popup switch. Here the current notification
			// value is read with default "Y" before being passed to toggleNoti.
			drRegisterYn = preferenceManager.getSharedValueByString("SP_KEY_OF_DRECEIPT_REGISTER_YN", "");

			CLOG.error("drRegisterYn2 === " + drRegisterYn);

			if (!"Y".equals(drRegisterYn)) {
				SB_ButtonPopup alertPopup3 = new SB_ButtonPopup(
						SB_S9000_InfomationPage.this,
						SB_S9000_InfomationPage.this, -1);
				alertPopup3.setTitle(getString(R.string.sb_will_title));
				alertPopup3
						.setContentText(getString(R.string.sb_s9000_dreceipt_register_required));
				alertPopup3
						.setButtonText((getString(R.string.sb_common_confirm)));
				alertPopup3.setCancelable(false);
				alertPopup3.show();
				break;
			}

			String drPushNoti = preferenceManager.getSharedValueByString("SP_KEY_OF_DRECEIPT_NOTI_YN", "Y");

			// Images are painted from the old value: an old "Y" shows off, any other value shows
			// on. This happens only when toggleNoti reports success.
			if (DigitalReceiptManager.getInstance(this).toggleNoti(drPushNoti)) {
				if ("Y".equals(drPushNoti)) {
					findViewById(R.id.SB_S9000_IV_DRECEIPT_NOTI_BUTTON_1).setBackgroundResource(R.drawable.ui02100_n);
					findViewById(R.id.SB_S9000_IV_DRECEIPT_NOTI_BUTTON_2).setBackgroundResource(R.drawable.ui02000_p);
					findViewById(R.id.SB_S9000_BT_DRECEIPT_NOTI).setContentDescription(getString(R.string.sb_s9000_desc_dreceipt_push_noti_n));
				} else {
					findViewById(R.id.SB_S9000_IV_DRECEIPT_NOTI_BUTTON_1).setBackgroundResource(R.drawable.ui02100_p);
					findViewById(R.id.SB_S9000_IV_DRECEIPT_NOTI_BUTTON_2).setBackgroundResource(R.drawable.ui02000_n);
					findViewById(R.id.SB_S9000_BT_DRECEIPT_NOTI).setContentDescription(getString(R.string.sb_s9000_desc_dreceipt_push_noti_y));
				}
			} else {
				SB_ButtonPopup alertPopup4 = new SB_ButtonPopup(SB_S9000_InfomationPage.this, SB_S9000_InfomationPage.this, -1);
				alertPopup4.setTitle(getString(R.string.sb_will_title));

				if (!NetworkUtils.isNetworkEnabled(SB_S9000_InfomationPage.this)) {
					alertPopup4.setContentText(getString(R.string.sb_network_error));
				} else {
					alertPopup4.setContentText(getString(R.string.sb_s9000_dreceipt_noti_change_error));
				}

				alertPopup4.setButtonText(getString(R.string.sb_common_confirm));
				alertPopup4.setCancelable(false);
				alertPopup4.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches popup button presses by the kind each popup was created with. The two-button
	 * popups check POPUP_BUTTON_1 and POPUP_BUTTON_2, while the one-button finish popup checks
	 * POPUP_BUTTON_0. Kinds -1 and 0 reach no branch.
	 */
	@Override
	public void onEventFromPopup(String type, int popupKind) {
		CLOG.debug(">> handlingMessage()");

		if (popupKind == POPUP_KIND_MEMBER) {
			if (type.equals("POPUP_BUTTON_1")) {
				// 본인인증 입력화면 으로 이동
				Bundle bundle = new Bundle();
				bundle.putString("CERT_TYPE", "R");
				show(SB_S1300_NameCheckPage.class, bundle);
			}
		} else if (popupKind == POPUP_UNJOIN) {
			if (type.equals("POPUP_BUTTON_1")) {
				// 탈퇴 서버 전송
				SB_NetworkManager protocolManager = SB_NetworkManager
						.getInstance(SB_S9000_InfomationPage.this);
				SB_Data.MemberDao mMemberDao = SB_DataManager.getInstance(
						SB_S9000_InfomationPage.this).getMemberDao();

				// 프로그레스 UI 열기
				showLoading();

				try {
					CLOG.debug(">> cust_code " + mMemberDao.cust_code);
					// The removal answer arrives in the page's onEventFromProtocol, which shows
					// the finish popup. If sending throws, loading is closed here instead.
					protocolManager.requestCustRemove(this, mMemberDao.cust_code);
				} catch (Exception e) {
					dismissLoading();
					e.printStackTrace();
				}
			} else if (type.equals("POPUP_BUTTON_2")) {
				// Cancel dismisses the stored withdrawal popup; the field is set in onClick
				// whenever that popup is built.
				if (unjoinPopup != null) {
					unjoinPopup.dismiss();
				}
			}
		} else if (popupKind == POPUP_FINISH) {
			if (type.equals("POPUP_BUTTON_0")) {
				// 메인 화면 종료 플래그 설정 후 메인 화면으로 이동
				SB_S0000_MainPage.mfinish = true;
				Intent intent = new Intent(this, SB_S0000_MainPage.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				this.finish();
			}
		}
	}

	/**
	 * Handles the answers to DoCustCert and CustRemove, both sent with the page as listener. A
	 * null answer gives a non-cancellable popup whose text depends on network state; its kind -1
	 * has no handler in onEventFromPopup.
	 */
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", response);

		// 응답 값이 있는지 체크한다.
		if (response == null) {
			SB_ButtonPopup alertPopup = new SB_ButtonPopup(
					SB_S9000_InfomationPage.this, this, -1);
			alertPopup.setTitle(getString(R.string.sb_will_title));
			if (!NetworkUtils.isNetworkEnabled(SB_S9000_InfomationPage.this)) {
				alertPopup.setContentText(getString(R.string.sb_network_error));

			} else {
				alertPopup
						.setContentText(getString(R.string.sb_popup_text61)+ "["
								+ "6971"
								+ "]");
			}
			alertPopup.setButtonText(getString(R.string.sb_common_confirm));
			alertPopup.setCancelable(false);
			alertPopup.show();
			dismissLoading();
		} else {
			CLOG.debug("++ response.result_code : [%s]",
					response.result_code);

			if (response instanceof IMemberProtocolDao.DoCustCert.ResponseDoCustCert == true) {
				// The OK check here is case-sensitive, unlike in protocolListener. A non-OK
				// DoCustCert answer caches nothing, so the row stays as initialize left it, and
				// the next initialize requests again.
				if (ResultCodeEnum.OK.getCode().equals(response.result_code)) {
					IMemberProtocolDao.DoCustCert.ResponseDoCustCert temp = (IMemberProtocolDao.DoCustCert.ResponseDoCustCert) response;
					CLOG.debug("++ response.cust_comm_code : [%s]", temp.cust_comm_code);

					SB_DataManager dataManager = SB_DataManager.getInstance(SB_S9000_InfomationPage.this);

					// SKT 인증 고객 S / SKT 미인증 고객 N
					if (temp.cust_comm_code.equals("S")) {
						dataManager.setCheckCustCert("S");

						// SKT 가입 고객 : 본인확인 선택 시 SKT 인증 페이지 이동
						((LinearLayout) findViewById(R.id.SB_S9000_LL_SKT_RECERTIFICATION)).setVisibility(View.VISIBLE);
					} else {
						dataManager.setCheckCustCert("N");

						// SKT 미가입 고객 : 기존과 동일한 본인확인(본인인증) 진행
						((LinearLayout) findViewById(R.id.SB_S9000_LL_SKT_RECERTIFICATION)).setVisibility(View.GONE);
					}
				}
			} else if (response instanceof IMemberProtocolDao.CustRemove.ResponseCustRemove == true) {
				CLOG.debug("++ response.result_code : [%s]", response.result_msg + "["+ response.result_code+ "]");
				// On success, the finish popup of kind POPUP_FINISH is shown unless the activity
				// is finishing. Its confirm button closes the page through onEventFromPopup.
				if (ResultCodeEnum.OK.getCode().equals(response.result_code)) {
					SB_ButtonPopup alertPopup = new SB_ButtonPopup(SB_S9000_InfomationPage.this, this, POPUP_FINISH);
					alertPopup.setTitle(getString(R.string.sb_popup_title_unjoin_finish));
					alertPopup.setContentText(getString(R.string.sb_popup_unjoin_finish));

					alertPopup.setButtonText(getString(R.string.sb_common_confirm));
					alertPopup.setCancelable(false);
					if (!isFinishing()) {
						alertPopup.show();
					}
					// 전자영수증 가입 시 해지
					if (DigitalReceiptManager.getInstance(this).isDigitalReceiptRegistered()) {
						DigitalReceiptManager.getInstance(this).setWithdraw();
					}
				} else {
					// 네트워크 결과시의 처리 실행
					SB_ButtonPopup alertPopup = new SB_ButtonPopup(SB_S9000_InfomationPage.this, null, 0);
					alertPopup.showNetworkResult(response.result_code, response.result_msg);
				}
			}

			// The loading indicator is closed for every non-null answer, including types not
			// handled above.
			dismissLoading();
		}
	}

	/**
	 * Title bar event 0 returns to the main page the same way as the back key; other event values
	 * are ignored.
	 */
	@Override
	public void onEventFromTitleView(int titleEventType) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", titleEventType);

		switch (titleEventType) {
		// 메인화면
		case 0:
			Intent intent = new Intent(this, SB_S0000_MainPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");

		// The layout must be set before initialize and installEvent look up their views.
		// setGlobalFont is then applied to the whole content tree.
		setContentView(R.layout.page_sb_s9000_infomation);
		SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));

		// 환경 설정 객체를 가져온다.
		preferenceManager = SB_SharedPrefManager.getInstance(this);

		// An exception in any of the three setup steps is logged, and the remaining steps are
		// skipped. The page may then be shown only partly set up.
		try {
			// 기본 UI내역을 설정한다.
			initialize();

			// 이벤트 핸들러를 설정한다.
			installEvent();

			// 하단 메뉴 설정하는 function을 호출
			setBottomMenu(this);
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	@Override
	protected void onShowWindow() {
		// Runs each time the window is shown, so the grade text and grade buttons are refreshed on
		// every return to this page.
		CLOG.debug(">> onShowWindow()");

		// 사용자의 가입레벨 설정하는 function을 호출
		setUserKind();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CLOG.debug(">> onKeyDown() :: " + keyCode);

		// 연속적인 이벤트를 위해 카운트함
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			// Only volume presses that alternate direction raise the count; a repeated key or any
			// other key resets it to 0. m_nKeyCode is not reset. Example starting from 0: UP gives
			// 1, DOWN 2, UP 3, DOWN 4, UP 5, which opens the emulator page when
			// ServerConfig.IS_OPEN_EMULATOR is set.
			if (keyCode != m_nKeyCode) {
				m_nKeyCount++;

				m_nKeyCode = keyCode;
			} else {
				m_nKeyCount = 0;
			}
		} else {
			m_nKeyCount = 0;
		}

		// The check is for exactly 5, so a sixth alternating press (count 6) does not trigger it
		// again. After UP, UP the count is 0 and the code is still UP, so counting resumes only
		// with DOWN.
		if (m_nKeyCount == 5) {
			// 에뮬레이터 화면으로 이동
			if (ServerConfig.IS_OPEN_EMULATOR) {
				show(SB_EmulatorPage.class, null);
			}
		}

		// The key is always passed to the superclass, so volume presses still perform their normal
		// action.
		return super.onKeyDown(keyCode, event);
	}


}
