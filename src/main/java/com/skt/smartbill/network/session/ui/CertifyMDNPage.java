/*
 * Runs the phone-number (MDN) verification screen. It reads the device's own number into a locked
 * field and lets the user pick a carrier. One button asks the server for an SMS code over one of
 * two channels (SBPP or SKTB); the other submits the six-digit code to obtain MDN keys and then
 * session keys, after which the page moves on to the intro page. Requests go out from onClick
 * through SessionManger, and replies come back in onEventFromProtocol, which branches on the reply
 * type to store keys, ask for missing keys, fall back to the other channel, or show a popup. The
 * page state is the per-channel request flags, the reference timestamps, the countdown driven by
 * timeHandler, and the channel key held in SessionInfoManger.
 */
package com.skt.smartbill.network.session.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.common.code.SessionResultCodeEnum;
import com.skt.smartbill.network.session.data.dao.SessionProtocolDao;
import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;
import com.skt.smartbill.network.session.listener.OnProtocolListener;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S0100_IntroPage;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AccessibilityUtil;
import com.skt.smartbill.utillity.SB_Util;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens for its own button clicks, protocol replies from SessionManger, title bar events and
 * popup confirmations, so nearly all of its behaviour arrives through these callbacks.
 */
public class CertifyMDNPage extends Page implements View.OnClickListener, OnProtocolListener ,
        SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener{

    /**
     * 설정되어 있으면 화면 진입 시 프로세스를 종료한다.
     */
    public static   boolean      mfinish    = false;
    public static final int ACTIVITY_RESULT_CODE = 1000;
    /**
     * Message id posted by startTimer and handled by mTimerHandler to close the double back-press
     * window.
     */
    private static final int MSG_TIMER_EXPIRED = 1;
    /**
     * Counted in seconds; multiplied by MILLIS_IN_SEC it gives the 2000 ms window in which a
     * second back press closes the app.
     */
    private static final int BACKKEY_TIMEOUT = 2 ;
    /**
     * Static reference to the live page, reassigned in both onLoadWindow and onNewIntent.
     */
    public static Context CertifyMDNPage_2;
    private static final int MILLIS_IN_SEC = 1000 ;	// One second in milliseconds.

    /**
     * Taken from the BUNDLE_KEY_ORG_CODE extra. A non-null value makes showIntroPage relaunch the
     * stored intro intent instead of opening the in-app intro page.
     */
    private String strORG_ID;

    /**
     * Label prefix for the countdown text, loaded in setUi; every timer update appends " [m:ss]"
     * to it.
     */
    private String content3;
    private SB_TitleBarLayout titleBarLayout = null;

    private TextView timerTextView;
    private Spinner spinner_telecom = null;
    private EditText inputEditText_ET_INPUT;
    /**
     * Shown in brackets after the exception message in the protocol error popup.
     */
    private String m_strResultCode = "";

    /**
     * Popup tags: each is handed to SB_ButtonPopup and comes back as nTag in onEventFromPopup,
     * where only ID_POPUP_TIMEOUT triggers any action.
     */
    private final int ID_PROTOCOL_ERROR = 100;
    private final int ID_POPUP_CONFIRM = 102;
    private final int ID_POPUP_TIMEOUT = 103;

    /**
     * Seconds left for entering the SMS code. It is reset to 180 (shown as 3:00) on each SMS
     * request and counts down one step per timeHandler tick.
     */
    private int time = 180;
    private Button button_reqSMS = null;
    private Button button_reqMDN_key = null;

    /**
     * Record which channels have been sent an SMS request in the current round. They drive the
     * 10-second resend throttle and the 4005 fallback to the other channel, and smsReSetWithPopUp
     * clears both.
     */
    private boolean flag_sMSRequest_SBPP = false;
    private boolean flag_sMSRequest_SKTB = false;
    /**
     * Set when the session-key reply handler re-requests that channel's session key; once both are
     * true, the handler moves on to the intro page.
     */
    private boolean flag_receiveSESSION_KEY_SBPP = false;
    private boolean flag_receiveSESSION_KEY_SKTB = false;

    /**
     * True only during the window after a first back press; mTimerHandler or a second press clears
     * it.
     */
    private boolean m_IsBackKeyPressed = false;

    /**
     * Time of the first back press, compared on the second press against the 2000 ms window.
     */
    private long m_CurrTimeInMillis = 0;

    /**
     * Set when an SMS request reply is OK, and again when a resend passes the throttle. It stays 0
     * until the first OK reply, and while it is 0 every resend is refused.
     */
    private long startTime_SMSConfirm = 0;
    /**
     * While this is zero, the confirm button compares the click time with startTime_SMSConfirm to
     * apply the 1.5-second guard.
     */
    private long startTime_MDNConfirm = 0;

    /**
     * Kept in a field so onStop can dismiss the "code sent" notice.
     */
    SB_ButtonPopup noticePopup = null;

    /**
     * Created when the activity is constructed, so its messages run on the UI thread. Its only job
     * is to clear m_IsBackKeyPressed when the back-press window expires, so the next press counts
     * as a first press again.
     */
    private Handler mTimerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_TIMER_EXPIRED:
                    m_IsBackKeyPressed = false;
                    break;
            }
        }
    };

    /**
     * Entry hook of Page. It loads the layout, then either ends the process when mfinish is set,
     * or registers the launch intent and builds the UI. Any exception is only logged.
     */
    @Override
    protected void onLoadWindow() {
        LOG.debug(">> onLoadWindow()");
        setContentView(R.layout.page_certify_mdn);
        SB_Util.setGlobalFont(CertifyMDNPage.this, (ViewGroup) findViewById(android.R.id.content));
        ((TextView) findViewById(R.id.SB_S1200_TV_CONTENT1)).setText(Html.fromHtml(getString(R.string.session_certify_mdn_content1)));

        try {
            // Stored before the mfinish check, so even a terminating launch updates the static
            // reference.
            CertifyMDNPage_2 	= this;

            if( mfinish ) {
                // 프로세스를 종료 시켜준다.
                moveTaskToBack(true);
                finish();
                // After finish, this also kills the whole process, not only this activity.
                android.os.Process.killProcess(android.os.Process.myPid()) ;

            }else {

                // SessionManger gets the application context before its INSTANCE is used, here and
                // before every later request.
                SessionManger.initContext(getApplicationContext());
                Intent intent = getIntent();
                strORG_ID = intent.getStringExtra("BUNDLE_KEY_ORG_CODE");
                // SessionManger keeps the launch intent so showIntroPage can later rebuild the
                // intro intent from it.
                SessionManger.INSTANCE.set_IntroIntent(intent);

                // 이미 인증 정보가 있으면  다음 화면으로 넘어간다.
                if (SessionInfoManger.INSTANCE.existMDN_key() ){
                    // A stored MDN key means verification is already done; showIntroPage opens the
                    // next page and finishes this one.
                    showIntroPage();
                }

                initialize();
                installEvent();
                setInitFocus();

            }
        }catch(Exception e)
        {
            LOG.error(e);
        }
    }

    /**
     * Builds the title bar, carrier spinner and read-only number field, then checks that the
     * device has a number. On Android M and above the check runs only when READ_PHONE_STATE is
     * granted; without the permission nothing is shown. Exceptions are only logged.
     */
    @Override
    public void initialize()
    {
        LOG.debug(">> initialize()");
        SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));
        titleBarLayout = new SB_TitleBarLayout(CertifyMDNPage.this, 0, this);

        spinner_telecom = (Spinner) findViewById(R.id.spinner_telecom);

        // Both the closed spinner and its dropdown use SpinnerItemAdapter, so the carrier labels
        // get the app typeface at 20sp.
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(
                this,
                R.layout.spinner_layout_2, getResources()
                .getStringArray(R.array.telecom_selectWithSKT));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_telecom.setAdapter(adapter);

        EditText mdnInput = ((EditText) findViewById(R.id.SB_S1200_MDN_INPUT));
        // The number comes from TelephoneUtils and the field cannot be focused or clicked, so
        // onClick always validates the device's own number rather than typed input.
        mdnInput.setText(TelephoneUtils.getMdnOfPhone(CertifyMDNPage.this));
        mdnInput.setFocusable(false);
        mdnInput.setClickable(false);

        inputEditText_ET_INPUT = ((EditText) findViewById(R.id.SB_S1200_ET_INPUT));

        // setTitleBarLayout needs titleBarLayout, which is created above, and setUi must run
        // before any timer tick or smsReSet touches timerTextView or content3.
        setTitleBarLayout();
        setUi();

        // 로딩바 출력
        addLoadingLayout();

        try {
            // Marshmallow+ 권한 체크 필요
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    CLOG.debug("전화권한 O");
                    // If no number is readable, popupShow_NO_MDN runs, which itself stays silent
                    // when a USIM is reported as inserted.
                    if(!SessionInfoManger.nonNullCheck(TelephoneUtils.getMdnOfPhone(CertifyMDNPage.this))){
                        popupShow_NO_MDN();
                    }
                } else {
                    CLOG.debug("전화권한 X");
                }
            }  else {
                if(!SessionInfoManger.nonNullCheck(TelephoneUtils.getMdnOfPhone(CertifyMDNPage.this))){
                    popupShow_NO_MDN();
                }
            }

        } catch (Exception e) {
            CLOG.error("Fail init receiver", e.getMessage());
        }
    }

    /**
     * Homebar layout 의 setting
     */
    private void setTitleBarLayout() {

        LOG.debug(">> setTitleBarLayout()");

        titleBarLayout.setTitleText(getString(R.string.app_name));

        titleBarLayout.setBarImageVisibility(View.VISIBLE);

        FrameLayout fl = (FrameLayout)findViewById(R.id.SB_S1200_FL_TOP);
        // Puts the title bar into the top frame of the layout.
        fl.addView(titleBarLayout);

    }

    private void setUi() {
        LOG.debug(">> setUi()");

        // Countdown label, written by the SMS request path, smsReSet, smsReSetWithPopUp and
        // timeHandler.
        timerTextView = (TextView) findViewById(R.id.SB_S1200_TV_CONTENT3);
        content3 =  getString(R.string.sb_s1200_content3);
    }

    /**
     * Both buttons share this page as their click listener; onClick tells them apart by view id.
     */
    @Override
    public void installEvent() {
        LOG.debug(">> installEvent()");

        button_reqSMS 		= (Button) findViewById(R.id.SB_S1200_BT_RE_SMS);
        button_reqMDN_key 	= (Button) findViewById(R.id.SB_S1200_IB_COMMON_BUTTON);

        button_reqSMS.setOnClickListener(this);
        button_reqMDN_key.setOnClickListener(this);
    }

    /**
     * Shared checks come first: the device must have a number and the network must be up,
     * otherwise a popup is shown and nothing is sent. Then the code and number fields are read,
     * and the button id selects either the SMS request path or the code confirm path.
     */
    @Override
    public void onClick(View v) {
        LOG.debug(">> onClick()");

        LOG.debug("++ v : [%s]", v);

        if (!SessionInfoManger.nonNullCheck(TelephoneUtils.getMdnOfPhone(CertifyMDNPage.this))){
            popupShow_NO_MDN();
            return;
        }
        if (!NetworkUtils.isNetworkEnabled(CertifyMDNPage.this)) {
            SB_ButtonPopup dlg = new SB_ButtonPopup(this, null, 0);
            dlg.showNetworkError();
            return;
        }

        String confirmNum = ((EditText) findViewById(R.id.SB_S1200_ET_INPUT)).getText().toString();
        String inputMDN = ((EditText) findViewById(R.id.SB_S1200_MDN_INPUT)).getText().toString();
        SLOG.debugWithTag("SessionManger","  isValidCellPhoneNumber : "+inputMDN +" is "+isValidCellPhoneNumber(inputMDN));

        switch (v.getId()) {

            case R.id.SB_S1200_BT_RE_SMS:
                // Disabled while the request is prepared. The finally block re-enables it,
                // including after the early returns for validation or throttle popups, because
                // those returns sit inside the try.
                button_reqSMS.setEnabled(false);
                try {
                    if (inputMDN.equals("") || !isValidCellPhoneNumber(inputMDN)) {
                        popupShow_MDN(inputMDN);
                        return;
                    }

                    long endTime = System.currentTimeMillis();

                    SLOG.debugWithTag_new("SessionManger", "onClick  endTime  - startTime_SMSConfirm = :  "
                            + endTime + "-" + startTime_SMSConfirm + " = "
                            + ((float) (endTime - startTime_SMSConfirm)) / 1000.0f
                            + " is " + (((float) (endTime - startTime_SMSConfirm)) / 1000.0f < 10.0f || startTime_SMSConfirm < 1));

                    // With neither flag set, this is the first request of the round and it skips
                    // the throttle.
                    if ((!flag_sMSRequest_SBPP && !flag_sMSRequest_SKTB)) {
                        SLOG.debugWithTag_new("SessionManger", "first clic OK");
                    } else {// 1회 이상 request 요청 하였을경우
                        // A resend needs an OK reply time and at least 10 s since it. Example:
                        // reply at 100000 ms and a click at 105000 gives 5.0 s, so the popup
                        // shows; a click at 112000 gives 12.0 s, so the countdown is reset and the
                        // request goes out.
                        if (startTime_SMSConfirm < 1
                                || ((float) (endTime - startTime_SMSConfirm)) / 1000.0f < 10.0f) {
                            popupShow_SMS_10secAfter();
                            return;
                        } else {
                            smsReSet();

                            // The accepted resend becomes the new reference time for the next
                            // throttle check.
                            startTime_SMSConfirm = endTime;
                        }
                    }

                    showLoading();
                    SessionManger.initContext(getApplicationContext());
                    String adstelecom = "";

                    // Maps the spinner label to a one-letter carrier code; three labels map to K,
                    // L and S, and any other label leaves the code empty.
                    String selectedTelecom = spinner_telecom.getSelectedItem().toString();
                    if (selectedTelecom.equals("Olleh KT")) {
                        adstelecom = "K";
                    } else if (selectedTelecom.equals("LG U+")) {
                        adstelecom = "L";
                    } else if (selectedTelecom.equals("SKT")) {
                        adstelecom = "S";
                    }

                    SessionManger.INSTANCE.setListener(this);

                    // SessionInfoManger.isEvenNumber on the number picks which channel receives
                    // the first request. The matching flag records the choice so a 4005 reply can
                    // retry on the other channel.
                    if (SessionInfoManger.isEvenNumber(inputMDN)) {
                        SessionManger.INSTANCE.request_CertiSMS_SBPP(inputMDN, adstelecom);
                        flag_sMSRequest_SBPP = true;
                    } else {
                        SessionManger.INSTANCE.request_CertiSMS_SKTB(inputMDN, adstelecom);
                        flag_sMSRequest_SKTB = true;
                    }

                    // The number is saved before any reply arrives.
                    SessionInfoManger.INSTANCE.setMDN(inputMDN);

                    // Restarts the countdown at 3:00 and schedules the first tick one second
                    // later.
                    time = 180;
                    timerTextView.setText(content3 + " [3:00]");

                    timeHandler.sendEmptyMessageDelayed(0, MILLIS_IN_SEC);
                } catch (Exception e) {
                    // A failure while sending only hides the loading layer; no popup is shown.
                    dismissLoading();
                } finally {
                    button_reqSMS.setEnabled(true);
                }
                break;

            case R.id.SB_S1200_IB_COMMON_BUTTON:

                // Both popups are called, but each is silent when its own field is valid, so only
                // the failing inputs are reported.
                if (inputMDN.equals("") || !isValidCellPhoneNumber(inputMDN) ||
                        confirmNum.equals("") || confirmNum.length() != 6) {
                    popupShow_MDN(inputMDN);
                    popupShow_SMS(confirmNum);
                    return;
                }

                // SBPP or SKTB 구분 Get
                String channelKey = SessionInfoManger.INSTANCE.getCHANNEL_KEY();
                // An empty channel key means no SMS request has completed in this round.
                // smsReSetWithPopUp, popupShow_Error_4004 and the timeout popup clear it.
                if (!SessionInfoManger.nonNullCheck(channelKey)) {
                    popupShow_SMS_First();
                    return;
                }
                long endTime_MDNConfirm = 0;
                float diff_Click = 0;
                // SMS 요청 응답 후 1.5초 이내의 확인 클릭은 무시한다.
                if (startTime_MDNConfirm != 0) {
                    startTime_MDNConfirm = System.currentTimeMillis();
                } else {
                    endTime_MDNConfirm = System.currentTimeMillis();

                    diff_Click = ((float) (endTime_MDNConfirm - startTime_SMSConfirm)) / 1000.0f;

                    if (diff_Click < 1.5) {
                        SLOG.debugWithTag_new("SessionManger",
                                						" [break]"
                                                        + " endTime_MDNConfirm - startTime_SMSConfirm :  "
                                                        + (endTime_MDNConfirm - startTime_SMSConfirm)
                                                        / 1000.0f);
                        break;

                    } else {
                        SLOG.debugWithTag_new("SessionManger",
                                						" endTime_MDNConfirm"
                                                        + " - startTime_SMSConfirm :  "
                                                        + (endTime_MDNConfirm - startTime_SMSConfirm)
                                                        / 1000.0f);

                    }
                }

                try {
                    showLoading();
                    SessionManger.initContext(getApplicationContext());
                    SessionManger.INSTANCE.setListener(this);

                    // Only the exact value "SBPP" goes to the SBPP endpoint; any other non-empty
                    // channel key goes to SKTB.
                    if ("SBPP".equals(channelKey)) {
                        SessionManger.INSTANCE.receiveMDN_KEY_SBPP(inputMDN, confirmNum);
                    } else {
                        SessionManger.INSTANCE.receiveMDN_KEY_SKTB(inputMDN, confirmNum);
                    }
                } catch (Exception e) {
                    SLOG.errorWithTag("SessionManger", e);
                    dismissLoading();
                }

                break;

            // id가 우리가 정의한 대로가 아닐 경우
            // 마지막에 default로 설정해준다.
            default:
                break;
        }
    }

    /**
     * Accepts a 010–019 prefix, then any dashes, ')' or spaces, 3–4 digits, optional dash or
     * space, and 4 digits, with surrounding whitespace allowed. "010-1234-5678" and "01012345678"
     * match; "02-123-4567" does not. The pattern is compiled on every call, and a null argument
     * throws when the matcher is built.
     */
    public static boolean isValidCellPhoneNumber(String cellphoneNumber) {
        boolean returnValue = false;
        String regex = "^\\s*(010|011|012|013|014|015|016|017|018|019)(-|\\)|\\s)*(\\d{3,4})(-|\\s)*(\\d{4})\\s*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(cellphoneNumber);
        if (m.matches()) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * 러닝 중 예기치 않은 error 발생시 error 메세지를 구성한다.
     */
    private void handleExceptionFromProtocol(Exception e) {
        SB_ButtonPopup dlg = new SB_ButtonPopup(this, this, ID_PROTOCOL_ERROR);
        dlg.setTitle(getString(R.string.sb_will_title));
        dlg.setContentText(e.getMessage() + " [" + m_strResultCode + "]");
        dlg.setCancelable(false);
        dlg.setButtonText(getString(R.string.sb_common_confirm));
        dlg.show();
    }

    /**
     * Dispatches on the reply subtype: SMS request, MDN key, MDN key with channel, or session key.
     * Failure branches either show a popup or rewrite result_msg and throw, and the catch at the
     * end turns any exception into the error popup. Paths that return early skip the final
     * dismissLoading.
     */
    @Override
    public void onEventFromProtocol(Session_ProtocolDao.ResponseDao response) {
        LOG.debug(">> onEventFromProtocol()");
        LOG.debug("++ response : [%s]", response);
        SLOG.debugWithTag_new("SessionManger", "onEventFromProtocol response : "
                + " " + response);

        // A null reply shows a network or generic message, hides loading and stops the countdown.
        // The request flags and channel key are left as they were.
        if ( response == null ) {
            SB_ButtonPopup dlg = new SB_ButtonPopup(this, this, -1);
            dlg.setTitle(getString(R.string.sb_will_title));
            // <팝업 - 앱 본디 팝업 문구>
            if (!NetworkUtils.isNetworkEnabled(this)) {
                dlg.setContentText(getString(R.string.sb_network_error));
            } else{
                dlg.setContentText(getString(R.string.sb_popup_text61));
            }
            dlg.setButtonText(getString(R.string.sb_common_confirm));
            dlg.setCancelable(false);
            dlg.show();

            dismissLoading();
            smsReSet();

            return ;
        }

        try
        {
            if( response instanceof SessionProtocolDao.SMSConfirm.ResponseSMSConfirm) {
                // SMS 인증번호 확인
                SessionProtocolDao.SMSConfirm.ResponseSMSConfirm object = (SessionProtocolDao.SMSConfirm.ResponseSMSConfirm) response;

                if(SessionResultCodeEnum.OK.getCode().equals(object.result_code)) {
                    // 시간적으로 SMS 발송에 대한 요청한 시간
                    startTime_SMSConfirm = System.currentTimeMillis() ;

                    String inputMDN = ((EditText) findViewById(R.id.SB_S1200_MDN_INPUT)).getText().toString();
                    popupShow_notice_requestSMS(inputMDN);

                    // 성공후 내부 MDN 저장
                    SessionManger.initContext(getApplicationContext());
                    SessionManger.INSTANCE.setListener(this);
                    // Hands the OK reply and the number to SessionManger to store.
                    SessionManger.INSTANCE.setMDN(object , inputMDN );

                } else if( response.result_code.equals("4005")){
                    String inputMDN = ((EditText) findViewById(R.id.SB_S1200_MDN_INPUT)).getText()
                            .toString();

                    String adstelecom = "";
                    String selectedTelecom = spinner_telecom.getSelectedItem().toString();
                    if (selectedTelecom.equals("Olleh KT")) {
                        adstelecom = "K";
                    } else if (selectedTelecom.equals("LG U+")) {
                        adstelecom = "L";
                    } else if (selectedTelecom.equals("SKT")) {
                        adstelecom = "S";
                    }

                    if(flag_sMSRequest_SBPP && !flag_sMSRequest_SKTB ){
                        SLOG.debugWithTag_new("SessionManger", "onEventFromProtocol request_CertiSMS_SKTB ~!! ");

                        SessionManger.INSTANCE.request_CertiSMS_SKTB(inputMDN,adstelecom);
                        flag_sMSRequest_SKTB = true;

                        // Returning keeps the loading layer up while the fallback request is
                        // pending.
                        return;
                    }else if( !flag_sMSRequest_SBPP && flag_sMSRequest_SKTB){

                        SessionManger.INSTANCE.request_CertiSMS_SBPP(inputMDN,adstelecom);
                        flag_sMSRequest_SBPP = true;

                        return;
                    }else if ( flag_sMSRequest_SBPP && flag_sMSRequest_SKTB){
                        smsReSetWithPopUp(response.result_msg ,response.result_code);
                        return;
                    }else{
                        SLOG.debugWithTag_new("SessionManger",">> sMSRequest check ERROR ~!");
                        SLOG.debugWithTag_new("SessionManger",""+" sMSRequest_SBPP : sMSRequest_SKTB" +" = "+ flag_sMSRequest_SBPP+" : "+flag_sMSRequest_SKTB);
                    }
                } else if(response.result_code.equals("0") ||
                          response.result_code.equals("0000")){
                    if(response.result_code.equals("")){
                        //Network Error
                        SB_ButtonPopup btPopup = new SB_ButtonPopup(this, null, 0);
                        btPopup.showNetworkError();
                    } else {
                        // setErrorMSG replaces the server text with a local message, and the throw
                        // routes it to the catch popup.
                        setErrorMSG((SessionProtocolDao.SMSConfirm.ResponseSMSConfirm)response);
                        throw new Exception(response.result_msg);
                    }
                }
                else {
                    // Any other code resets the round: flags cleared, countdown stopped, channel
                    // key removed.
                    smsReSetWithPopUp(response.result_msg ,response.result_code);
                }
            } else if ( response instanceof SessionProtocolDao.MDNConfirm.ResponseMDNConfirm ) {
                SessionProtocolDao.MDNConfirm.ResponseMDNConfirm object = (SessionProtocolDao.MDNConfirm.ResponseMDNConfirm) response;

                // After storing the MDN key, each channel (SBPP, then TB) is checked. A missing
                // MDN key requests one with the channel; otherwise a missing session key requests
                // that. Each request adds one to the counter. Example: SBPP keys complete and TB
                // MDN key missing gives a count of 1, so only the TB request is sent and the page
                // waits for its reply.
                if (SessionResultCodeEnum.OK.getCode().equals(object.result_code)) {

                    // MDN 키 저장
                    SessionManger.INSTANCE.setMDN_Key( object );

                    int requestSessionKey = 0;

                    if( SessionInfoManger.nonNullCheck(SessionInfoManger.INSTANCE.getCHANNEL_KEY())){
                        String mdn_key_SBPP = SessionInfoManger.INSTANCE.getMDN_KEY_SBPP();
                        String mdn_key_TB = SessionInfoManger.INSTANCE.getMDN_KEY_TB();

                        String session_key_SBPP = SessionInfoManger.INSTANCE.getSESSION_KEY_SBPP();
                        String session_key_TB = SessionInfoManger.INSTANCE.getSESSION_KEY_TB();

                        if( !SessionInfoManger.nonNullCheck(mdn_key_SBPP) ){
                            requestSessionKey++;
                            SessionManger.INSTANCE.receiveMDN_KEY_SBPPWithChanne();
                        } else if( !SessionInfoManger.nonNullCheck(session_key_SBPP) ){
                            //MDN키 존재, SESSION_KEY_SBPP 미존재시
                            requestSessionKey++;
                            SessionManger.INSTANCE.receiveSESSION_KEY_SBPP();
                        }
                        if( !SessionInfoManger.nonNullCheck(mdn_key_TB) ){
                            requestSessionKey++;
                            SessionManger.INSTANCE.receiveMDN_KEY_SKTBWithChanne();
                        } else if( !SessionInfoManger.nonNullCheck(session_key_TB) ){
                            //MDN키 존재, SESSION_KEY_TB 미존재시
                            requestSessionKey++;
                            SessionManger.INSTANCE.receiveSESSION_KEY_SKTB();
                        }
                    }

                    // With no channel key the counter stays 0, so the page goes straight to the
                    // intro.
                    if( requestSessionKey == 0 ){
                        showIntroPage();
                    }
                } else if(SessionResultCodeEnum.E4003.getCode().equals(object.result_code)){
                    String errorMsg = object.result_msg;

                    // A 4003 code shows a fixed invalid-code message instead of the server text.
                    popupShow_ServerError("SMS 인증코드가 정상적이지 않습니다.");
                } else{
                    if(response.result_code.equals("")){
                        //Network Error
                        SB_ButtonPopup btPopup = new SB_ButtonPopup(this, null, 0);
                        btPopup.showNetworkError();
                    } else {
                        setErrorMSG((SessionProtocolDao.MDNConfirm.ResponseMDNConfirm)response);
                        throw new Exception(response.result_msg);
                    }
                }

            } else if (response instanceof SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel) {

                SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel object = (SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel) response;

                if (SessionResultCodeEnum.OK.getCode().equals(object.result_code)) {

                    // MDN 키 저장
                    SessionManger.INSTANCE.setMDN_Key( object );

                    int requestSessionKey = 0;

                    if( SessionInfoManger.nonNullCheck(SessionInfoManger.INSTANCE.getCHANNEL_KEY())){
                        String mdn_key_SBPP = SessionInfoManger.INSTANCE.getMDN_KEY_SBPP();
                        String mdn_key_TB = SessionInfoManger.INSTANCE.getMDN_KEY_TB();

                        String session_key_SBPP = SessionInfoManger.INSTANCE.getSESSION_KEY_SBPP();
                        String session_key_TB = SessionInfoManger.INSTANCE.getSESSION_KEY_TB();

                        if( !SessionInfoManger.nonNullCheck(mdn_key_SBPP) ){
                            requestSessionKey++;
                        } else if( !SessionInfoManger.nonNullCheck(session_key_SBPP) ){
                            //MDN키 존재, SESSION_KEY_SBPP 미존재시
                            requestSessionKey++;
                            SessionManger.INSTANCE.receiveSESSION_KEY_SBPP();
                        }
                        if( !SessionInfoManger.nonNullCheck(mdn_key_TB) ){
                            requestSessionKey++;
                        } else if( !SessionInfoManger.nonNullCheck(session_key_TB) ){
                            //MDN키 존재, SESSION_KEY_TB 미존재시
                            requestSessionKey++;
                            SessionManger.INSTANCE.receiveSESSION_KEY_SKTB();
                        }
                    }

                    if( requestSessionKey == 0 ){
                        showIntroPage();
                    }
                } else if( response.result_code.equals(SessionResultCodeEnum.E4004.getCode())){
                    popupShow_Error_4004();
                } else if(SessionInfoManger.INSTANCE.existMDN_key() ){
                    showIntroPage();
                } else{
                    if(response.result_code.equals("")){
                        //Network Error
                        SB_ButtonPopup btPopup = new SB_ButtonPopup(this, null, 0);
                        btPopup.showNetworkError();
                    } else {
                        setErrorMSG((SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel)response);
                        throw new Exception(response.result_msg);
                    }
                }

            } else if( response instanceof SessionProtocolDao.SessionConfirm.ResponseSessionConfirm) {
                // Session key confirm
                SessionProtocolDao.SessionConfirm.ResponseSessionConfirm object = (SessionProtocolDao.SessionConfirm.ResponseSessionConfirm) response;

                // After storing the key, a missing SBPP session key is requested again; it counts
                // only if the SBPP MDN key exists. Otherwise a missing TB session key is requested
                // when a TB MDN key exists. Example: SBPP session key missing and SBPP MDN key
                // present gives a count of 1 and sets the SBPP flag, so the page stays unless the
                // SKTB flag is already set.
                if(SessionResultCodeEnum.OK.getCode().equals(object.result_code)) {
                    SessionManger.INSTANCE.setSESSION_Key(object);

                    String session_key_SBPP = SessionInfoManger.INSTANCE.getSESSION_KEY_SBPP();
                    String session_key_TB = SessionInfoManger.INSTANCE.getSESSION_KEY_TB();

                    int requestSessionKey = 0;
                    if( !SessionInfoManger.nonNullCheck(session_key_SBPP)){
                        // 재시도 처리 필요( 요청뒤 MDN_KEY는 존재
                        if( SessionInfoManger.nonNullCheck(SessionInfoManger.INSTANCE.getMDN_KEY_SBPP()) ) {
                            requestSessionKey++;
                        }
                        SessionManger.INSTANCE.receiveSESSION_KEY_SBPP();
                        flag_receiveSESSION_KEY_SBPP = true;
                    }else if( !SessionInfoManger.nonNullCheck(session_key_TB)
                            && SessionInfoManger.nonNullCheck(SessionInfoManger.INSTANCE.getMDN_KEY_TB())){
                        // 재시도 처리 필요( 요청뒤 MDN_KEY는 존재
                        requestSessionKey++;
                        SessionManger.INSTANCE.receiveSESSION_KEY_SKTB();
                        flag_receiveSESSION_KEY_SKTB = true;
                    }
                    if( requestSessionKey == 0 || (flag_receiveSESSION_KEY_SBPP && flag_receiveSESSION_KEY_SKTB) ) {
                        showIntroPage();
                    }
                } else {
                    // On failure, 4004 resets the round and returns; popupShow_Error_4004 already
                    // hides loading through smsReSet.
                    if( SessionResultCodeEnum.E4004.getCode().equals(object.result_code)){
                        popupShow_Error_4004();
                        return;
                    }
                    if(SessionInfoManger.INSTANCE.existMDN_key() ){
                        showIntroPage();
                    }else{
                        if(response.result_code.equals("")){
                            //Network Error
                            SB_ButtonPopup btPopup = new SB_ButtonPopup(this, null, 0);
                            btPopup.showNetworkError();
                        } else {
                            setErrorMSG((SessionProtocolDao.SessionConfirm.ResponseSessionConfirm)response);
                            throw new Exception(response.result_msg);
                        }
                    }

                }
            }

            dismissLoading();
        } catch (Exception e) {
            LOG.error(e);
            LOG.error("exception");

            // 종료 중에는 팝업을 띄우지 않는다.
            if( !isFinishing() ){
                handleExceptionFromProtocol(e);
            }

            // Loading is hidden on the error path too, whether or not a popup was shown.
            dismissLoading();
        }
    }

    /**
     * Rebinds SessionManger to the application context on every resume, before the base class
     * runs.
     */
    @Override
    protected void onResume() {
        LOG.debug(">> onResume()");

        SessionManger.initContext(getApplicationContext());
        super.onResume();

        boolean talkbackRunning = AccessibilityUtil.isTalkbackRunning(this);

        LOG.debug(">> onResume");
    }

    /**
     * Handles a relaunch of the existing page. The mfinish check repeats, then the number check,
     * then an SMS_AUTH_NUM extra autofills the code field.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LOG.debug(">> onNewIntent()");
        super.onNewIntent(intent);
        CertifyMDNPage_2 	= this;

        if( mfinish ) {
            // 프로세스를 종료 시켜준다.
            moveTaskToBack(true);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid()) ;
        }else {
            // Marshmallow+ 권한 체크 필요
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        CLOG.debug("전화권한 O");
                        if (!SessionInfoManger.nonNullCheck(TelephoneUtils.getMdnOfPhone(CertifyMDNPage.this))) {
                            popupShow_NO_MDN();
                        }

                    } else {
                        CLOG.debug("전화권한 X");
                        // Without the phone permission, the method returns here, so the new intent
                        // is not stored and no code is filled in.
                        return;
                    }
                } else {
                    if (!SessionInfoManger.nonNullCheck(TelephoneUtils.getMdnOfPhone(CertifyMDNPage.this))) {
                        popupShow_NO_MDN();
                    }
                }

            } catch (Exception e) {
                CLOG.error("Fail init receiver", e.getMessage());
            }

            // Replaces the stored intent so later getIntent calls see this one.
            setIntent(intent);
            String asNumber = intent.getStringExtra("SMS_AUTH_NUM");
            LOG.debug("SMS_AUTH_NUM length : " + (asNumber == null ? 0 : asNumber.length()));
            // Only a six-character value is accepted, matching the length the confirm button
            // requires.
            if (asNumber != null && asNumber.length() == 6) {
                inputEditText_ET_INPUT.setText(asNumber);
                if (AccessibilityUtil.isTalkBackRunning) {
                    Toast.makeText(this, R.string.session_input_certify_num_noti_sms_filled, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Dismisses and drops the SMS notice popup whenever the page stops.
     */
    @Override
    protected void onStop() {
        LOG.debug(">> onStop()");
        super.onStop();
        if( noticePopup != null ){
            noticePopup.dismiss();
            noticePopup = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.debug(">> onActivityResult()");
        // An OK result from any child activity is passed on to this page's caller, and the page
        // closes; other results leave it open.
        if( resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ArrayAdapter that styles each carrier row with the app typeface at 20sp. The closed spinner
     * view is also centered.
     */
    public class SpinnerItemAdapter extends ArrayAdapter<String> {
        Context context;
        int recurso;

        public SpinnerItemAdapter(Context context, int _recurso, String[] items) {
            super(context, _recurso, items);
            this.recurso = _recurso;
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The cast requires each row layout's root view to be a TextView; any other root
            // throws ClassCastException.
            View vi = super.getDropDownView(position, convertView, parent);

            TextView tv = (TextView) vi;
            // The single-argument setTextSize is in scaled pixels, so this is 20sp.
            tv.setTextSize(20);
            tv.setTypeface(SB_Const.SBPP_TYPEFACE);

            return vi;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = super.getView(position, convertView, parent);

            TextView tv = (TextView) vi;
            tv.setTextSize(20);
            tv.setTypeface(SB_Const.SBPP_TYPEFACE);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            return vi;
        }

    }

    /**
     * When TalkBack is running, a focus event is sent to the title one second after setup, so the
     * screen reader starts at the title.
     */
    private void setInitFocus() {
        boolean talkbackRunning = AccessibilityUtil.isTalkbackRunning(this);

        if( talkbackRunning) {
            final TextView titleTextView = (TextView) findViewById(R.id.SB_COMMON_TITLE_2DEPTH_TV_TITLE);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    titleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                }
            };
            titleTextView.postDelayed(runnable, 1000);
        }
    }

    /**
     * Both branches finish this page. A non-null org id relaunches the intro intent kept in
     * SessionManger; otherwise the in-app intro page opens with the bundle built from that intent.
     */
    private void showIntroPage() {
        if (strORG_ID != null) {
            startActivity(SessionManger.INSTANCE.get_IntroIntent(this));
        } else {
            show(SB_S0100_IntroPage.class, SessionManger.INSTANCE.getBundleWithPageDetailNofromIntent());
        }
        finish();
    }

    /**
     * Stops the countdown and shows 0:00. It leaves the request flags and channel key untouched,
     * unlike smsReSetWithPopUp.
     */
    private void smsReSet(){
        dismissLoading();
        timerTextView.setText(content3+" [0:00]");
        timeHandler.removeMessages(0);
    }
    private void smsReSetWithPopUp(String result_msg,String result_code){
        dismissLoading();
        // When either value is null or empty, both fall back to a fixed message and code 4204, so
        // the popup never shows an empty pair.
        if( result_msg == null || result_msg.equals("") || result_code == null || result_code.equals("")){
            result_msg = "인증번호 요청이 실패 하였습니다. 잠시후 다시 시도해 주세요.";
            result_code = "4204";

        }
        SB_ButtonPopup dlg = new SB_ButtonPopup(this, null, 0);
        dlg.setTitle(getString(R.string.sb_will_title));

        dlg.setContentText(result_msg + " [" + result_code + "]");

        dlg.setButtonText(getString(R.string.sb_common_confirm));
        dlg.show();

        // Clearing the flags and the channel key starts a new round: the next SMS request skips
        // the throttle, and confirm demands a fresh request.
        flag_sMSRequest_SBPP = false;
        flag_sMSRequest_SKTB = false;
        timerTextView.setText(content3+" [0:00]");

        timeHandler.removeMessages(0);
        SessionInfoManger.INSTANCE.cleanCHANNEL_KEY();

    }

    private void startTimer()
    {
        // Posts the expiry message 2000 ms (1000 × 2) later.
        mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER_EXPIRED, MILLIS_IN_SEC * BACKKEY_TIMEOUT);
    }

    /**
     * The first press shows a toast and opens a two-second window; a second press inside it moves
     * the task back and finishes. Example: presses at t=0 and t=1500 ms give 1500 ≤ 2000, so the
     * page finishes. The explicit time check also covers a second press that arrives late, before
     * the handler has cleared the flag.
     */
    @Override
    public void onBackPressed() {
        LOG.debug(">> onBackPressed");

        if (!m_IsBackKeyPressed)
        {
            m_CurrTimeInMillis = Calendar.getInstance().getTimeInMillis() ;
            m_IsBackKeyPressed = true;
            Toast.makeText(this, "\"뒤로가기\"를 한번 더 선택하시면 어플이 종료 됩니다.", Toast.LENGTH_SHORT).show();
            startTimer();
            return;
        }
        else
        {
            m_IsBackKeyPressed = false;
            if( Calendar.getInstance().getTimeInMillis() <= (m_CurrTimeInMillis + (MILLIS_IN_SEC*BACKKEY_TIMEOUT)) )
            {
                LOG.debug(">> onBackPressed: app finish()");
                moveTaskToBack(true);
                finish();
            }
        }
    }

    /**
     * Besides the popup, this removes the channel key and every stored MDN key, then stops the
     * countdown, so verification must restart from the SMS request.
     */
    public void popupShow_Error_4004(){
        SB_ButtonPopup dlg = new SB_ButtonPopup(this, this, -1);
        dlg.setTitle(getString(R.string.sb_will_title));
        dlg.setContentText("SMS 인증에 실패 하였습니다. 인증 요청을 다시 진행해 주세요.");
        dlg.setButtonText( getString(R.string.sb_common_confirm) );
        dlg.setCancelable(false);
        dlg.show();
        SessionInfoManger.INSTANCE.cleanCHANNEL_KEY();
        SessionInfoManger.INSTANCE.cleanAllMDN_KEY();
        smsReSet();
    }

    /**
     * Tag -1 reaches onEventFromPopup but matches no case.
     */
    public void popupShow_ServerError( String contentText){
        SB_ButtonPopup dlg = new SB_ButtonPopup(this, this, -1);
        dlg.setTitle(getString(R.string.sb_will_title));
        dlg.setContentText(contentText);
        dlg.setButtonText( getString(R.string.sb_common_confirm) );
        dlg.setCancelable(false);

        // 종료 중에는 팝업을 띄우지 않는다.
        if( !isFinishing() ){
            dlg.show();
        }
    }

    public void popupShow_CertifyMDN_guide(){
        SB_ButtonPopup dlg = new SB_ButtonPopup(this, this, -1);
        dlg.setTitle(getString(R.string.sb_will_title));
        dlg.setContentText("고객님의 소중한 정보보호를 위해 인증이 필요합니다.");
        dlg.setButtonText( getString(R.string.sb_common_confirm) );
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Shown when confirm is pressed while no channel key is stored.
     */
    public void popupShow_SMS_First(){
        SB_ButtonPopup dlg = new SB_ButtonPopup(this, this, -1);
        dlg.setTitle(getString(R.string.sb_will_title));
        dlg.setContentText("인증요청을 먼저 진행해 주세요");
        dlg.setButtonText( getString(R.string.sb_common_confirm) );
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Shown by the 10-second resend throttle in onClick.
     */
    public void popupShow_SMS_10secAfter(){
        SB_ButtonPopup dlg = new SB_ButtonPopup(this, this, -1);
        dlg.setTitle(getString(R.string.sb_will_title));
        dlg.setContentText("인증 번호를 요청 중 입니다. \n재 전송은 한번 시도후 10초 뒤에 가능합니다.");
        dlg.setButtonText( getString(R.string.sb_common_confirm) );
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * The popup appears only when SmartbillLinkSBPP_UtillConnector reports no inserted USIM; with
     * a USIM nothing is shown.
     */
    public void popupShow_NO_MDN(){

        if(SmartbillLinkSBPP_UtillConnector.isInsertedUsim(getApplicationContext())){
            //유심 장착 및 네모심
        }else {
            SB_ButtonPopup dlg = new SB_ButtonPopup(this, this, -1);
            dlg.setTitle(getString(R.string.sb_will_title));
            dlg.setContentText(getString(R.string.sb_popup_no_mdn));
            dlg.setButtonText( getString(R.string.sb_common_confirm) );
            dlg.setCancelable(false);
            dlg.show();
        }
    }

    /**
     * Shows nothing when the number is non-empty and valid. The popups take no listener, so
     * confirming them triggers no callback.
     */
    public void popupShow_MDN( String inputMDN ){

        if( inputMDN.equals("")){
            SB_ButtonPopup dlg = new SB_ButtonPopup(this, null, 0);
            dlg.setTitle(getString(R.string.sb_will_title));
            dlg.setContentText( getString(R.string.session_input_MDN_noti_01));
            dlg.setButtonText( getString(R.string.sb_common_confirm) );
            dlg.show();
        }else if( !isValidCellPhoneNumber( inputMDN)  ){
            SB_ButtonPopup dlg = new SB_ButtonPopup(this, null, 0);
            dlg.setTitle(getString(R.string.sb_will_title));
            dlg.setContentText( getString(R.string.session_input_MDN_noti_02));
            dlg.setButtonText( getString(R.string.sb_common_confirm) );
            dlg.show();
        }


    }
    /**
     * Shows nothing when the code is exactly six characters.
     */
    public void popupShow_SMS( String confirmNum ){
        if( confirmNum.equals("")){
            SB_ButtonPopup dlg = new SB_ButtonPopup(this, null, 0);
            dlg.setTitle(getString(R.string.sb_will_title));
            dlg.setContentText( getString(R.string.sb_s1200_noti_sms) );
            dlg.setButtonText( getString(R.string.sb_common_confirm) );
            dlg.show();
        }else if( confirmNum.length() != 6 ){
            SB_ButtonPopup dlg = new SB_ButtonPopup(this, null, 0);
            dlg.setTitle(getString(R.string.sb_will_title));
            dlg.setContentText( getString(R.string.session_num_certification_NG));
            dlg.setButtonText( getString(R.string.sb_common_confirm) );
            dlg.show();
        }

    }

    /**
     * Each call replaces the stored reference, so onStop dismisses only the latest notice.
     */
    public void popupShow_notice_requestSMS( String mdnNum ){
        noticePopup = new SB_ButtonPopup(this, null, 0);
        noticePopup.setTitle(getString(R.string.sb_will_title));
        noticePopup.setContentText( mdnNum+" 번으로 "+ "\n"+getString(R.string.session_notice_request_sms));
        noticePopup.setButtonText( getString(R.string.sb_common_confirm) );
        noticePopup.show();
    }

    /**
     * 메세지 핸들러
     */
    Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each what=0 message lowers time by one. Above zero, the label is updated and the
            // next tick is scheduled. At exactly zero, the timeout popup appears and the send
            // button is re-enabled. Below zero, the label shows 0:00. Example: time 65 gives 1:05
            // and time 9 gives 0:09.
            switch (msg.what) {
                case 0:
                    //1초 감소
                    time--;
                    //0분 00초 보다 이하면
                    if(time < 0){
                        timerTextView.setText(content3+" [0:00]");
                        timeHandler.removeMessages(0);
                    } else if(time == 0){
                        // When the page is finishing, no popup is shown, and no further tick is
                        // scheduled, so the countdown stops.
                        if (!isFinishing()) {
                            timerTextView.setText(content3+" [0:00]");

                            // The ID_POPUP_TIMEOUT tag makes confirming this popup clear the
                            // channel key in onEventFromPopup.
                            SB_ButtonPopup dlg = new SB_ButtonPopup(CertifyMDNPage.this, CertifyMDNPage.this, ID_POPUP_TIMEOUT);
                            dlg.setTitle(getString(R.string.sb_will_title));
                            dlg.setContentText(getString(R.string.sb_s1200_time_over));
                            dlg.setButtonText( getString(R.string.sb_common_confirm) );
                            dlg.show();

                            dismissLoading();

                            button_reqSMS.setEnabled(true);
                        }

                    }else if(time > 0){
                        int minutes = time/60;
                        int seconds = time%60;

                        String minute =  minutes+"";
                        // Seconds below 10 are zero-padded, so 5 shows as "05".
                        String second = seconds > 9 ? seconds+"" : "0" +seconds;


                        timerTextView.setText(content3+" ["+minute+":"+second+"]");

                        sendEmptyMessageDelayed(0, MILLIS_IN_SEC);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 네트워크 상태에 따라 오류 메시지를 설정한다.
     */
    private void setErrorMSG(Session_ProtocolDao.ResponseDao result) {
        // result_msg is overwritten in place, so the exception thrown next carries this local text
        // instead of the server's.
        if (!NetworkUtils.isNetworkEnabled(CertifyMDNPage.this)) {
            result.result_msg = getString(R.string.sb_network_error);
        } else {
            result.result_msg = getString(R.string.sb_popup_text61);
        }
    }

    @Override
    public void onEventFromTitleView(int event) {
        LOG.debug(">> onEventFromTitleView()");

        LOG.debug("++ event : [%s]", event);

        // Title bar event 0 only finishes this page; the process keeps running.
        switch (event) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventFromPopup(String message, int nTag) {
        LOG.debug(">> onEventFromPopup()");

        LOG.debug("++ message : [%s]", message);
        LOG.debug("++ nTag : [%s]", nTag);

        // Reads the spinner selection for logging, so spinner_telecom must already be set up in
        // initialize when a popup is confirmed.
        SLOG.debugWithTag("SessionManger UI", "selectedTelecom :  "+spinner_telecom.getSelectedItem().toString());

        // Only the timeout popup changes state: without a channel key, the confirm button asks for
        // a new SMS request.
        switch(nTag) {
            case ID_POPUP_TIMEOUT:
                // 유효시간 안에 MDN 인증번호를 받지 못한 경우 SBPP or SKTB 구분값을 제거한다.
                SessionInfoManger.INSTANCE.cleanCHANNEL_KEY();
                break;

            default:
                break;
        }

    }
}
