/*
 * Runs a screen where the user types an SMS verification code, with a three-minute countdown and a
 * button that asks for a new code. initialize reads three check values, nation, birthdate and
 * gender from the starting Intent, then builds the title bar and the texts, and setUi starts the
 * countdown by posting the first message to timeHandler, which reposts itself once per second.
 * Both buttons send requests through SB_NetworkManager with this page as the listener. Replies
 * arrive in onEventFromProtocol, which either returns certification details to the caller and
 * closes, refreshes the check values and restarts the countdown, or shows an error popup. A nation
 * value of "1" switches every text to its English variant.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertNameReSMS.ResponseDoCertNameReSMS;
import com.skt.smartbill.data.dao.IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

public class SB_S1200_InputCertifyNumPage extends Page implements View.OnClickListener, OnProtocolListener,
        SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

    public static final int ACTIVITY_RESULT_CODE = 1000;

    /**
     * 타이틀 바 UI
     */
    private SB_TitleBarLayout titleBarLayout = null;

    /**
     * S1200 본인 확인번호 입력하기 발송 Protocol
     */
    private SB_NetworkManager certNameProtocol = null;

    private SB_DataManager appDataManager = null;

    private SB_SharedPrefManager settingManager = null;

    /**
     * All six are filled from Intent extras in initialize. The three check values go with every
     * request and are replaced by the ones in a successful resend reply. mGender is expected to be
     * "M" or "F".
     */
    private String mCheck_1, mCheck_2, mCheck_3, mNation, mBirthdate, mGender;

    /**
     * Holds the result code of the latest protocol reply, which is shown in brackets in the error
     * popup; before any reply it stays empty, so the popup would show "[]".
     */
    private String m_strResultCode = "";

    /**
     * Tag given to the error popup so its button press comes back to onEventFromPopup under this
     * value.
     */
    private final int ID_PROTOCOL_ERROR = 100;// 프로토콜 에러

    private final int ID_POPUP_CONFIRM = 102;// 확인 버튼 클릭

    /**
     * Seconds left in the countdown; set to 180, shown as 3:00, whenever the timer starts or
     * restarts, and reduced by one on each tick.
     */
    private int time = 180;

    /**
     * The timer text is content3 followed by the remaining time as "[m:ss]"; content3 is kept so
     * each tick can rebuild the whole line.
     */
    private TextView timerTextView;
    private String content3;

    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");

        /** 레이아웃 설정 */
        setContentView(R.layout.page_sb_s1200_input_certify_num);

        /** 시스템 폰트로 설정*/
        SB_Util.setGlobalFont(this, (ViewGroup) this.findViewById(android.R.id.content));

        /** 각종 초기화 작업을 진행한다. */
        try {
            // initialize must run before installEvent, since the content view and title bar must
            // exist first; an exception in either is only logged and the page stays open.
            initialize();
            installEvent();
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    @Override
    public void initialize() {
        CLOG.debug(">> initialize()");

        /** 시스템 폰트로 설정*/
        SB_Util.setGlobalFont(this, (ViewGroup) this.findViewById(android.R.id.content));

        certNameProtocol = SB_NetworkManager.getInstance(this);

        appDataManager = SB_DataManager.getInstance(this);

        settingManager = SB_SharedPrefManager.getInstance(this);

        // The title bar is only created here; setTitleBarLayout fills it and adds it to the top
        // frame.
        titleBarLayout = new SB_TitleBarLayout(this, 0, this);

        /** 본인확인 번호 가져오기 */
        Intent mIntent = getIntent();
        // Every other use calls mNation.equals and mGender.equals directly, so the NATION and
        // GENDER extras must be present; setUi alone tests mNation for null.
        mCheck_1 = mIntent.getStringExtra("CHECK_1");
        mCheck_2 = mIntent.getStringExtra("CHECK_2");
        mCheck_3 = mIntent.getStringExtra("CHECK_3");
        mNation = mIntent.getStringExtra("NATION");
        mBirthdate = mIntent.getStringExtra("BIRTHDATE");
        mGender = mIntent.getStringExtra("GENDER");
        /** 타이틀 바 생성 */
        setTitleBarLayout();

        /** UI 설정 */
        setUi();

        /** Loading 이미지 레이아웃 추가 */
        addLoadingLayout();
    }

    @Override
    public void installEvent() {
        CLOG.debug(">> installEvent()");

        /** 확인 버튼 */
        findViewById(R.id.SB_S1200_IB_COMMON_BUTTON).setOnClickListener(this);
        /** 본인확인 번호 재발송 버튼 */
        findViewById(R.id.SB_S1200_BT_RE_SMS).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLOG.debug(">> onActivityResult()");

        // When an activity started from here reports RESULT_OK, whatever the request code, this
        // page passes RESULT_OK on to its own caller and closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Clears any pending tick so the handler does not update views or open a popup after the
        // page is gone.
        timeHandler.removeMessages(0);
        super.onDestroy();
    }

    private void setTitleBarLayout() {
        CLOG.debug(">> setTitleBarLayout()");

        titleBarLayout.setLeftSoftKey(0);
        if (mNation.equals("1")) {
            titleBarLayout.setTitleText(getString(R.string.app_name));
        } else {
            titleBarLayout.setTitleText(getString(R.string.app_name));
        }
        titleBarLayout.setBarImageVisibility(View.VISIBLE);

        ((FrameLayout) findViewById(R.id.SB_S1200_FL_TOP)).addView(titleBarLayout);
    }

    private void setUi() {
        CLOG.debug(">> setUi()");

        timerTextView = (TextView) findViewById(R.id.SB_S1200_TV_CONTENT3);
        content3 = getString(R.string.sb_s1200_content3);

        // content3 is swapped for the English label before the timer text is built below, so the
        // countdown keeps the English label on every tick.
        if (mNation != null && mNation.equals("1")) {
            content3 = getString(R.string.sb_s1200_content3_eng);
            timerTextView.setText(this.content3);
            ((TextView) findViewById(R.id.SB_S1200_TV_CONTENT1)).setText(getString(R.string.sb_s1200_content1_eng));
            ((TextView) findViewById(R.id.SB_S1200_TV_CONTENT2)).setText(getString(R.string.sb_s1200_content2_eng));
            ((EditText) findViewById(R.id.SB_S1200_ET_INPUT)).setHint(R.string.sb_s1200_hint_eng);
            ((Button) findViewById(R.id.SB_S1200_BT_RE_SMS)).setText(getString(R.string.sb_s1200_retry_num_certification_eng));
            ((Button) findViewById(R.id.SB_S1200_IB_COMMON_BUTTON)).setText(getString(R.string.sb_s1300_certify_name_eng));
        }

        // Starts the countdown: the first tick arrives one second later, lowers 180 to 179 and
        // shows "[2:59]".
        time = 180;
        timerTextView.setText(content3 + " [3:00]");
        timeHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 프로토콜에서 발생된 예외를 핸들링 한다
     * 
     * @param e 예외
     */
    private void handleExceptionFromProtocol(Exception e) {
        // The popup uses this page as listener with tag ID_PROTOCOL_ERROR and cannot be cancelled,
        // so it stays until its button is pressed; the text is the exception message plus the
        // stored code, for example "message [0012]".
        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, ID_PROTOCOL_ERROR);

        if (mNation.equals("1")) {
            popup.setTitle(getString(R.string.sb_popup_title11_eng));
            popup.setContentText(e.getMessage() + " [" + m_strResultCode + "]");
            popup.setCancelable(false);
            popup.setButtonText(getString(R.string.sb_common_done_eng));
        } else {
            popup.setTitle(getString(R.string.sb_will_title));
            popup.setContentText(e.getMessage() + " [" + m_strResultCode + "]");
            popup.setCancelable(false);
            popup.setButtonText(getString(R.string.sb_common_confirm));
        }

        popup.show();
    }

    @Override
    public void onClick(View v) {
        CLOG.debug(">> onClick()");
        CLOG.debug("++ v : [%s]", v);

        switch (v.getId()) {
            case R.id.SB_S1200_IB_COMMON_BUTTON: {
                String code = ((EditText) findViewById(R.id.SB_S1200_ET_INPUT)).getText().toString();
                // An empty input only shows a notice popup with no listener and sends nothing.
                if (code.equals("")) {
                    SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);

                    if (mNation.equals("1")) {
                        popup.setTitle(getString(R.string.sb_popup_title11_eng));
                        popup.setContentText(getString(R.string.sb_s1200_noti_sms_eng));
                        popup.setButtonText(getString(R.string.sb_common_done_eng));
                    } else {
                        popup.setTitle(getString(R.string.sb_will_title));
                        popup.setContentText(getString(R.string.sb_s1200_noti_sms));
                        popup.setButtonText(getString(R.string.sb_common_confirm));
                    }
                    popup.show();
                } else {
                    // Gender is sent as "0" for "M" and "1" for "F"; any other value is sent as an
                    // empty string.
                    String gender = "";
                    if (mGender.equals("M")) {
                        gender = "0";
                    } else if (mGender.equals("F")) {
                        gender = "1";
                    }
                    try {
                        // The loading view is closed here only if the request call itself throws;
                        // otherwise onEventFromProtocol closes it when the reply arrives.
                        showLoading();
                        certNameProtocol.requestDoCertNameSMS(this, code, mBirthdate, gender, mCheck_1, mCheck_2,
                                mCheck_3);
                    } catch (Exception ex) {
                        dismissLoading();
                    }
                }
                break;
            }
            case R.id.SB_S1200_BT_RE_SMS: {// 본인확인 번호 재발송
                // The notice popup opens right away, before the resend reply is known, and the
                // request is sent at the same time.
                SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);

                if (mNation.equals("1")) {
                    popup.setTitle(getString(R.string.sb_popup_title11_eng));
                    popup.setContentText(getString(R.string.sb_s1200_retry_sms_eng));
                    popup.setButtonText(getString(R.string.sb_common_done_eng));
                } else {
                    popup.setTitle(getString(R.string.sb_will_title));
                    popup.setContentText(getString(R.string.sb_s1200_retry_sms));
                    popup.setButtonText(getString(R.string.sb_common_confirm));
                }
                popup.show();

                try {
                    showLoading();
                    certNameProtocol.requestDoCertNameReSMS(this, mCheck_1, mCheck_2, mCheck_3);
                } catch (Exception e) {
                    dismissLoading();
                }
                break;
            }
        }
    }

    @Override
    public void onEventFromPopup(String strBtn, int nTag) {
        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug("++ message : [%s]", strBtn);
        CLOG.debug("++ nTag : [%s]", nTag);

        // Both known tags, like any other tag, only break, so pressing a popup button does nothing
        // beyond what the popup itself does.
        switch (nTag) {
            case ID_POPUP_CONFIRM: {
                break;
            }

            case ID_PROTOCOL_ERROR: {// 프로토콜 에러
                break;
            }
        }
    }

    @Override
    public void onEventFromProtocol(ResponseDao response) {
        CLOG.debug(">> onEventFromProtocol()");
        CLOG.debug("++ response : [%s]", response);
        // A null response is treated as a failed exchange; the message depends on whether the
        // device currently has a network connection.
        if (null == response) {
            SB_ButtonPopup popup = new SB_ButtonPopup(this, this, -1);
            popup.setTitle(getString(R.string.sb_will_title));

            // 네트워크 에러가 발생된 경우
            if (!NetworkUtils.isNetworkEnabled(this)) {
                popup.setContentText(getString(R.string.sb_network_error));
            } else {
                popup.setContentText(getString(R.string.sb_popup_text61));
            }

            popup.setButtonText(getString(R.string.sb_common_confirm));
            popup.setCancelable(false);
            popup.show();

            dismissLoading();
        } else {
            try {
                if (response != null) {
                    // Stored before the type checks so a later error popup can show this code.
                    m_strResultCode = response.result_code;
                }

                if (response instanceof ResponseDoCertNameSMS) {
                    // A success reply returns result code 20000 to the caller with the
                    // certification details as extras; the tick is removed first so no timeout
                    // popup fires while the page closes.
                    if (ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
                        Intent intent = new Intent();
                        intent.putExtra("RESULT_CODE", ((ResponseDoCertNameSMS) response).result_code);
                        intent.putExtra("RESULT_MSG", ((ResponseDoCertNameSMS) response).result_msg);
                        intent.putExtra("GRADE", ((ResponseDoCertNameSMS) response).grade);
                        intent.putExtra("OLD_CUST_CODE", ((ResponseDoCertNameSMS) response).old_cust_code);
                        intent.putExtra("OLD_GRADE", ((ResponseDoCertNameSMS) response).old_grade);
                        intent.putExtra("OLD_MDN", ((ResponseDoCertNameSMS) response).old_mdn);
                        intent.putExtra("CERT_TYPE", ((ResponseDoCertNameSMS) response).cert_type);
                        intent.putExtra("AUTH_TOKEN", ((ResponseDoCertNameSMS) response).auth_token);
                        setResult(20000, intent);
                        timeHandler.removeMessages(0);
                        finish();
                    } else if (response.result_code.equals("0036")) {
                        Intent intent = new Intent();
                        intent.putExtra("RESULT_CODE", ((ResponseDoCertNameSMS) response).result_code);
                        intent.putExtra("RESULT_MSG", ((ResponseDoCertNameSMS) response).result_msg);
                        intent.putExtra("GRADE", ((ResponseDoCertNameSMS) response).grade);
                        intent.putExtra("OLD_CUST_CODE", ((ResponseDoCertNameSMS) response).old_cust_code);
                        intent.putExtra("OLD_GRADE", ((ResponseDoCertNameSMS) response).old_grade);
                        intent.putExtra("OLD_MDN", ((ResponseDoCertNameSMS) response).old_mdn);
                        intent.putExtra("CERT_TYPE", ((ResponseDoCertNameSMS) response).cert_type);
                        intent.putExtra("AUTH_TOKEN", ((ResponseDoCertNameSMS) response).auth_token);
                        setResult(20000, intent);
                        timeHandler.removeMessages(0);
                        finish();
                    } else {
                        // A non-empty error code becomes an exception with the server message,
                        // caught below and shown by handleExceptionFromProtocol; an empty code
                        // shows the generic network error popup.
                        if (!response.result_code.equals("")) {
                            throw new Exception(response.result_msg);
                        } else {
                            new SB_ButtonPopup(this, null, 0).showNetworkError();
                        }
                    }
                } else if (response instanceof ResponseDoCertNameReSMS) {
                    if (ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
                        // The new check values replace the old ones, so the next confirm request
                        // is sent with them.
                        mCheck_1 = ((ResponseDoCertNameReSMS) response).check1;
                        mCheck_2 = ((ResponseDoCertNameReSMS) response).check2;
                        mCheck_3 = ((ResponseDoCertNameReSMS) response).check3;

                        String content = content3;
                        timerTextView.setText(content + " [3:00]");
                        // Pending ticks are removed before the new one is posted so only one chain
                        // runs; without this the countdown would drop two seconds per second.
                        timeHandler.removeMessages(0);
                        time = 180;
                        timeHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        if (!response.result_code.equals("")) {
                            throw new Exception(response.result_msg);
                        } else {
                            new SB_ButtonPopup(this, null, 0).showNetworkError();
                        }
                    }
                }
                // Closes the loading view after any handled reply, including ones with no matching
                // type.
                dismissLoading();
            } catch (Exception e) {
                CLOG.error(e);
                CLOG.error("exception");
                // The error popup is skipped when the page is already closing.
                if (!isFinishing()) {
                    handleExceptionFromProtocol(e);
                }
                dismissLoading();
            }
        }
    }

    @Override
    public void onEventFromTitleView(int buttonId) {
        CLOG.debug(">> onEventFromTitleView()");
        CLOG.debug("++ event : [%s]", buttonId);

        switch (buttonId) {
            // Title bar button id 0 closes the page without setting a result.
            case 0: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Created with the page object, this Handler runs on the looper of the thread that built it.
     * Each message with what 0 is one tick of the countdown.
     */
    Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {
                    time--;
                    // Only reached if a tick arrives after the count has already hit zero; it
                    // shows zero and drops queued ticks.
                    if (time < 0) {
                        timerTextView.setText(content3 + " [0:00]");
                        timeHandler.removeMessages(0);
                    } else if (time == 0) {
                        // At exactly zero the timeout popup opens and no further tick is posted,
                        // so the chain stops; a successful resend starts it again.
                        if (!isFinishing()) {
                            timerTextView.setText(content3 + " [0:00]");

                            // Tag -1 matches no case in onEventFromPopup, so closing this popup
                            // changes nothing on the page.
                            SB_ButtonPopup popup = new SB_ButtonPopup(SB_S1200_InputCertifyNumPage.this,
                                    SB_S1200_InputCertifyNumPage.this, -1);

                            if (mNation.equals("1")) {
                                popup.setTitle(getString(R.string.sb_popup_title11_eng));
                                popup.setContentText(getString(R.string.sb_s1200_time_over_eng));
                                popup.setButtonText(getString(R.string.sb_common_done_eng));
                            } else {
                                popup.setTitle(getString(R.string.sb_will_title));
                                popup.setContentText(getString(R.string.sb_s1200_time_over));
                                popup.setButtonText(getString(R.string.sb_common_confirm));
                            }
                            popup.show();
                        }
                    } else {
                        // Minutes and zero-padded seconds: 125 gives "2:05", 9 gives "0:09".
                        String mm = time / 60 + "";
                        String ss = "";
                        int tt = time % 60;
                        if (tt < 10) {
                            ss = "0" + tt;
                        } else {
                            ss = tt + "";
                        }
                        timerTextView.setText(content3 + " [" + mm + ":" + ss + "]");

                        // Posts the next tick, which keeps the chain going until the count reaches
                        // zero.
                        sendEmptyMessageDelayed(0, 1000);
                    }
                }
                    break;
            }
        }
    };

}
