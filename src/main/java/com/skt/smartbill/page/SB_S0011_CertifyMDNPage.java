/*
 * Runs the phone-number verification screen: the device's own number is shown read-only, one
 * button requests an SMS code, re-requests it or submits it, and a three-minute countdown limits
 * how long a code is accepted. The button's current role lives in sendButtonState, which onClick,
 * the code field's text watcher and the reset paths all rewrite. Requests go through the
 * SessionManger singleton with this page as listener, and answers come back in
 * onEventFromProtocol, which sorts them by response type, stores keys in SessionInfoManger and
 * chains follow-up key requests until doneMdnAuth unlocks the next button. A code can also be
 * filled from an SMS Retriever broadcast or an SMS_AUTH_NUM intent extra, and a first-run web
 * overlay can cover the form.
 */
package com.skt.smartbill.page;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.skt.smartbill.R;
import com.skt.smartbill.databinding.PageSbS0011CertifyMdnBinding;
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
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AccessibilityUtil;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.utillity.permissionutil.PermissionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page is its own protocol listener, popup listener and click listener, so server answers,
 * popup buttons and the send button all land in methods of this class and share its fields.
 */
public class SB_S0011_CertifyMDNPage extends Page implements OnProtocolListener, BasePopupLayout.OnPopupListener, View.OnClickListener {
    /**
     * Static handle to the latest instance, set both on load and on every new intent, so that code
     * outside the page can reach it.
     */
    public static Context CertifyMDNPage = null;

    /**
     * The three values sendButtonState can take; it starts at -1 until a number is known. SEND
     * asks for a code, RESEND clears the code field and sends again, and AUTH submits the typed
     * code together with the number.
     */
    public final static int STATUS_SEND 	= 1;
    public final static int STATUS_RESEND 	= 2;
    public final static int STATUS_AUTH 	= 3;

    private String defaultText = "";
    private final int errorPopupTag 		= 100;
    private final int confirmPopupTag 		= 102;
    private final int timeOverPopupTag 		= 103;
    /**
     * Static flag checked on load and on each new intent; when it is true the page sends its task
     * to the back, finishes and ends the whole process instead of showing the form.
     */
    public static boolean mfinish;

    PageSbS0011CertifyMdnBinding binding;
    boolean permissionChecked = false;
    /**
     * Countdown in seconds for the current code. Every send and every extend click sets it back to
     * 180, and timerHandler takes one off per tick.
     */
    private int remainingSeconds = 180;
    /**
     * These flags record that a code request went out on a channel. While either is true, another
     * send within ten seconds is refused; a null response or showRequestFailure sets both back to
     * false.
     */
    private boolean sbppRequested = false;
    private boolean sktbRequested = false;
    private boolean sbppSessionReceived = false;
    private boolean sktbSessionReceived = false;

    private boolean backPressedOnce = false;
    private long backPressTime = 0;
    /**
     * Time in milliseconds of the last accepted code request. It is set when a resend passes the
     * ten-second check and again when the server answers OK, and it stays 0 until then, which the
     * send and auth checks both read as "no request yet".
     */
    private long smsRequestTime = 0;
    /**
     * Starts at 0 and is only assigned inside the branch that needs it to be non-zero already, so
     * the auth path as shown always takes the 1.5-second check.
     */
    private long mdnConfirmTime = 0;

    private SB_ButtonPopup networkPopup;
    LinearLayout	rootLayout;
    RelativeLayout  learningLayout;
    WebView learningWebView;
    private final Handler uiHandler = new Handler();

    SB_ButtonPopup noticePopup = null;
    private String orgCode	= null;

    /**
     * Clears stored shared-preference data and the NTS_NO value first, so nothing from an earlier
     * session leaks into this one, and only then inflates the layout and marks the form as step 1
     * of 5.
     */
    @Override
    protected void onLoadWindow() {
        LOG.debug(">> onLoadWindow()");

        SB_SharedPrefManager sharedPrefManager = SB_SharedPrefManager.getInstance(this);
        sharedPrefManager.clearWelbemexDataInfos();
        sharedPrefManager.setSharedValueByString("NTS_NO","");

        binding = DataBindingUtil.setContentView(this, R.layout.page_sb_s0011_certify_mdn);
        binding.regMdnStepLayout.setStepInfo(5,1,"본인인증을 해주세요");
        try {
            // The static handle is assigned before the mfinish check, so it points to this
            // instance even when the page is about to close.
            CertifyMDNPage = this;
            if( mfinish ) {
                moveTaskToBack(true);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());

            } else {
                SessionManger.initContext(getApplicationContext());
                Intent intentGetFromApp = getIntent();
                orgCode = intentGetFromApp.getStringExtra("BUNDLE_KEY_ORG_CODE");
                SessionManger.INSTANCE.set_IntroIntent(intentGetFromApp);

                // When an MDN key is already stored, verification is skipped and the intro page
                // opens. startIntroPage calls finish(), but finish only schedules the close, so
                // the view setup below still runs.
                if(SessionInfoManger.INSTANCE.existMDN_key()) {
                    startIntroPage();
                }

                SB_Util.setGlobalFont(this, binding.regMdnRoot);

                // The number is read from the device, not typed: the field is filled here and made
                // unfocusable and unclickable below. Only when a number was found does the send
                // button turn active and take the SEND role.
                String tmpTestMDN = TelephoneUtils.getMdnOfPhone(this);

                binding.regMdnInput.setText(tmpTestMDN);

                binding.regMdnNumLayout.setVisibility(View.GONE);
                binding.regMdnNumInput.setText("");

                if(!SB_Util.isNull(tmpTestMDN)) {
                    binding.regMdnSend.setBackgroundColor(Color.parseColor("#E71A45"));
                    binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
                    binding.regMdnSend.setText("인증번호 발송하기");
                    sendButtonState = STATUS_SEND;
                }

                binding.regMdnInput.setFocusable(false);
                binding.regMdnInput.setClickable(false);

                addLoadingLayout();
                initialize();
                installEvent();
            }
        } catch (Exception e) {
            LOG.error(e);
        }
    }

    /**
     * Refreshes the SessionManger context before super.onResume. When TalkBack is on, it shows a
     * hidden description view that reads the number aloud and says the field is read-only, because
     * the locked field is not announced on its own.
     */
    @Override
    protected void onResume() {
        LOG.debug(">> onResume()");
        SessionManger.initContext(getApplicationContext());
        super.onResume();

        AccessibilityUtil.isTalkbackRunning(this);
        if(AccessibilityUtil.isTalkBackRunning){
            String sPhoneNum = TelephoneUtils.getMdnOfPhone(this);
            binding.regMdnInputDesc.setContentDescription(getString(R.string.desc_phone_num)+", "+sPhoneNum+", "+getString(R.string.desc_read_only));
            binding.regMdnInputDesc.setVisibility(View.VISIBLE);
        }else{
            binding.regMdnInputDesc.setVisibility(View.GONE);
        }
        LOG.debug(">> onResume");
    }

    /**
     * Runs the full permission check only once per instance, guarded by permissionChecked, because
     * onStart fires again after every permission dialog. On Android M and later, a missing
     * READ_PHONE_STATE permission shows the idIntroLearnig view. Before M, permissions are granted
     * at install, so the learning overlay is shown directly.
     */
    @Override
    protected void onStart() {
        super.onStart();
        CLOG.debug(">> onStart");

        if(permissionUtils == null) { permissionUtils = new PermissionUtils(this); }
        if(!permissionChecked) {
            permissionUtils.checkAllPermission();
            permissionChecked = true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheckPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permissionCheckPhoneState != PackageManager.PERMISSION_GRANTED) {
                binding.idIntroLearnig.setVisibility(View.VISIBLE);
            }
        }else{
            showLearningContents();
        }

        // The SMS receiver is registered here and unregistered in onStop, so it only listens while
        // the page is visible. On API 33 and later a receiver must state whether it is exported;
        // it is exported here because the SMS Retriever broadcast comes from another process, and
        // SEND_PERMISSION limits who may send it.
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        }
    }

    /**
     * Dismisses the notice popup first so it does not outlive the visible page, then unregisters
     * the SMS receiver that onStart registered.
     */
    @Override
    protected void onStop() {
        LOG.debug(">> onStop()");
        super.onStop();

        if(noticePopup != null ){
            noticePopup.dismiss();
            noticePopup = null;
        }

        unregisterReceiver(smsReceiver);
    }

    /**
     * Two presses within two seconds close the app. The first press sets the flag, stores the time
     * and posts a reset; the second press clears the flag and finishes only if it falls inside the
     * window. Example: first press at 5000 ms, second at 6500 ms, which is within 7000, so the
     * page finishes.
     */
    @Override
    public void onBackPressed() {
        LOG.debug(">> onBackPressed");
        if(!backPressedOnce) {
            backPressedOnce = true;
            backPressTime = Calendar.getInstance().getTimeInMillis();
            Toast.makeText(this,"\"뒤로가기\"를 한번 더 선택하시면 어플이 종료 됩니다.", Toast.LENGTH_SHORT).show();
            scheduleBackPressReset();
        } else {
            backPressedOnce = false;
            if (Calendar.getInstance().getTimeInMillis() <= backPressTime + 2000) {
                LOG.debug(">> onBackPressed: app finish()");
                moveTaskToBack(true);
                finish();
            }
        }
    }

    /**
     * Posts message 1, which backPressHandler turns into a cleared flag two seconds later, so a
     * lone press stops counting once the window has passed.
     */
    private void scheduleBackPressReset() {
        backPressHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Only message 1 is handled. It resets the double-press flag that onBackPressed set.
     */
    private final Handler backPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                backPressedOnce = false;
            }
        }
    };

    /**
     * Runs the same mfinish shutdown as onLoadWindow for an instance that is already open.
     * Otherwise it hides the intro view and keeps the new intent as the current one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LOG.debug(">> onNewIntent()");
        super.onNewIntent(intent);

        CertifyMDNPage = this;
        if( mfinish ) {
            moveTaskToBack(true);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());

        } else {
            binding.idIntroLearnig.setVisibility(View.GONE);

            setIntent(intent);

            String smsAuthNum = intent.getStringExtra("SMS_AUTH_NUM");

            LOG.debug("SMS_AUTH_NUM received : " + (smsAuthNum != null));
            // Fills the code field from the SMS_AUTH_NUM extra only when that extra is exactly six
            // characters long. The text watcher then switches the button to AUTH, and the caret is
            // moved to the end before focus is dropped.
            if( smsAuthNum != null && smsAuthNum.length() == 6 ) {
                binding.regMdnNumInput.setText(smsAuthNum);
                binding.regMdnNumInput.setSelection(binding.regMdnNumInput.getText().toString().length());
                binding.regMdnNumInput.clearFocus();
                if(AccessibilityUtil.isTalkBackRunning){
                    Toast.makeText(this, R.string.session_input_certify_num_noti_sms_filled, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Refills the number only when the field is empty. This lets it run after a permission grant,
     * once the number may have become readable, and after the time-over popup, which empties the
     * field first.
     */
    @Override
    public void initialize() {

        if(SB_Util.isNull(binding.regMdnInput.getText().toString())) {
            String tmpTestMDN = TelephoneUtils.getMdnOfPhone(this);

            binding.regMdnInput.setText(tmpTestMDN);
            binding.regMdnInput.setSelection(binding.regMdnInput.getText().toString().length());

            binding.regMdnNumLayout.setVisibility(View.GONE);
            binding.regMdnNumInput.setText("");

            if(!SB_Util.isNull(tmpTestMDN)) {
                binding.regMdnSend.setBackgroundColor(Color.parseColor("#E71A45"));
                binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
                binding.regMdnSend.setText("인증번호 발송하기");
                sendButtonState = STATUS_SEND;
            }
        }
    }

    /**
     * Wires the send button to onClick, adds the watcher that keeps the button's role in step with
     * the code length, adds the focus colouring and the extend button, and shows a single network
     * popup if the device is offline.
     */
    @Override
    public void installEvent() {
        binding.regMdnSend.setOnClickListener(this);

        binding.regMdnNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six or more characters make the button submit the code. Below six, a stored
                // channel key means a code was already requested, so the button offers a resend;
                // with no channel key it offers the first send.
                if(s.toString().length() >= 6) {
                    binding.regMdnSend.setBackgroundColor(Color.parseColor("#E71A45"));
                    binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
                    binding.regMdnSend.setText("인증하기");
                    sendButtonState = STATUS_AUTH;
                } else {
                    if(SessionInfoManger.nonNullCheck(SessionInfoManger.INSTANCE.getCHANNEL_KEY())) {
                        binding.regMdnSend.setBackgroundColor(Color.parseColor("#333333"));
                        binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
                        binding.regMdnSend.setText("인증번호 다시받기");
                        sendButtonState = STATUS_RESEND;
                    } else {
                        binding.regMdnSend.setBackgroundColor(Color.parseColor("#E71A45"));
                        binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
                        binding.regMdnSend.setText("인증번호 발송하기");
                        sendButtonState = STATUS_SEND;
                    }
                }
            }
        });

        // Swaps the code box between a filled red look while focused and a white box with red text
        // when not, and recolours the countdown label to match.
        binding.regMdnNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    binding.regMdnNumLayout.setBackgroundColor(Color.parseColor("#E71A45"));
                    binding.regMdnNumInput.setBackgroundColor(Color.parseColor("#E71A45"));
                    binding.regMdnNumInput.setTextColor(Color.parseColor("#ffffff"));
                    binding.regMdnNumInput.setHintTextColor(Color.parseColor("#ffffff"));
                    binding.regMdnTime.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    binding.regMdnNumLayout.setBackgroundResource(R.drawable.border_select_under_box_gray);
                    binding.regMdnNumInput.setBackgroundColor(Color.parseColor("#ffffff"));
                    binding.regMdnNumInput.setTextColor(Color.parseColor("#E71A45"));
                    binding.regMdnNumInput.setHintTextColor(Color.parseColor("#E71A45"));
                    binding.regMdnTime.setTextColor(Color.parseColor("#E71A45"));
                }
            }
        });

        binding.regMdnExtend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phoneNum = binding.regMdnInput.getText().toString();

                // Extending only resets the counter and the label to three minutes; it posts no
                // timer message of its own, and it needs a valid number in the number field.
                if(!phoneNum.equals("") && isValidCellPhoneNumber(phoneNum)) {
                    remainingSeconds = 3*60;
                    binding.regMdnTime.setText(" 3:00");
                }
            }
        });

        // The networkPopup field acts as a guard, so at most one offline popup is on screen. The
        // cancel listener clears the field so a later call can show it again.
        if(!NetworkUtils.isNetworkEnabled(this)) {
            if(networkPopup != null) return;

            networkPopup = new SB_ButtonPopup(this,null,-1);
            networkPopup.setWifiButtonText(getString(R.string.sb_network_disconnected));
            networkPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(networkPopup != null) {
                        networkPopup.cancel();
                        networkPopup = null;
                    }
                }
            });
            networkPopup.show();
        }
    }

    /**
     * Starts the Play services SMS Retriever. It does not return the message itself; the SMS
     * arrives later through smsReceiver. Both outcomes are only logged, so a failure leaves manual
     * entry as the only way to enter the code.
     */
    private void startSmsRetriever() {
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                CLOG.debug("startSmsRetriever, onSuccess");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                CLOG.error("startSmsRetriever, onFailure", e);
            }
        });
    }

    /**
     * Takes the code out of a retrieved SMS by fixed position. After the optional header and
     * newline are removed, a message that begins with the 16-character prefix it checks for has
     * the six code characters at indices 16 to 21, which is what substring(16, 22) returns.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                if(status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    String smsMsg = (String)extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    CLOG.debug("sms message received");

                    if(!TextUtils.isEmpty(smsMsg) && smsMsg.contains("<#>[SKT] 인증번호는 [")) {
                        String smsAuthNum = smsMsg.replace("[Web발신]\n", "");
                        // Texts shorter than 22 characters are dropped, so the substring below
                        // cannot run past the end of the message.
                        if(smsAuthNum.length() < 22){
                            return;
                        }
                        smsAuthNum = smsAuthNum.substring(16, 22);
                        CLOG.debug("smsAuthNum extracted");
                        binding.regMdnNumInput.setText(smsAuthNum);
                        binding.regMdnNumInput.setSelection(binding.regMdnNumInput.getText().toString().length());
                        binding.regMdnNumInput.clearFocus();
                        if(AccessibilityUtil.isTalkBackRunning){
                            Toast.makeText(context, R.string.session_input_certify_num_noti_sms_filled, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    };

    // SMS 인증 실패 안내 후 채널/MDN 키 초기화
    public void popupShow_Error_4004() {
        // Uses this page as the popup listener with tag -1, which onEventFromPopup ignores. The
        // channel and MDN keys are cleared so the next click starts over with a fresh code
        // request.
        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, -1);
        popup.setTitle(getString(R.string.sb_will_title));
        popup.setContentText("SMS 인증에 실패 하였습니다. 인증 요청을 다시 진행해 주세요.");
        popup.setButtonText(getString(R.string.sb_common_confirm));
        popup.setCancelable(false);
        popup.show();

        SessionInfoManger.INSTANCE.cleanCHANNEL_KEY();
        SessionInfoManger.INSTANCE.cleanAllMDN_KEY();
        resetTimer();
        binding.regMdnNumInput.setText("");
    }

    // USIM 미장착
    public void popupShow_NO_MDN() {
        // The popup appears only when SmartbillLinkSBPP_UtillConnector reports that no USIM is
        // inserted; otherwise the method does nothing.
        if( !SmartbillLinkSBPP_UtillConnector.isInsertedUsim(getApplicationContext()) ) {
            SB_ButtonPopup popup = new SB_ButtonPopup(this, this, -1);
            popup.setTitle(getString(R.string.sb_will_title));
            popup.setContentText(getString(R.string.sb_popup_no_mdn));
            popup.setButtonText(getString(R.string.sb_common_confirm));
            popup.setCancelable(false);
            popup.show();
        }
    }

    /**
     * Shown when a send click comes within ten seconds of the last accepted request, or before any
     * request has been answered OK.
     */
    public void popupShow_SMS_10secAfter() {
        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, -1);
        popup.setTitle(getString(R.string.sb_will_title));
        popup.setContentText("인증 번호를 요청 중 입니다. \n재 전송은 한번 시도후 10초 뒤에 가능합니다.");
        popup.setButtonText(getString(R.string.sb_common_confirm));
        popup.setCancelable(false);
        popup.show();
    }

    public void popupShow_SMS_First() {
        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, -1);
        popup.setTitle(getString(R.string.sb_will_title));
        popup.setContentText("인증요청을 먼저 진행해 주세요");
        popup.setButtonText(getString(R.string.sb_common_confirm));
        popup.setCancelable(false);
        popup.show();
    }

    /**
     * This is the one popup helper that checks isFinishing before show, because it is called from
     * server callbacks that can arrive after the page has started closing.
     */
    public void popupShow_ServerError(String msg) {
        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, -1);
        popup.setTitle(getString(R.string.sb_will_title));
        popup.setContentText(msg);
        popup.setButtonText(getString(R.string.sb_common_confirm));
        popup.setCancelable(false);
        if(!isFinishing()) {
            popup.show();
        }
    }

    /**
     * Checks an empty code first, then a code whose length is not 6; a six-character code shows
     * nothing. The popups use tag 0 and a null listener, so their buttons only close them.
     */
    public void popupShow_SMS(String smsAuthNum) {

        if(smsAuthNum.equals("")) {
            SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
            popup.setTitle(getString(R.string.sb_will_title));
            popup.setContentText(getString(R.string.sb_s1200_noti_sms));
            popup.setButtonText(getString(R.string.sb_common_confirm));
            popup.show();
        } else
        if(smsAuthNum.length() != 6) {
            SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
            popup.setTitle(getString(R.string.sb_will_title));
            popup.setContentText(getString(R.string.session_num_certification_NG));
            popup.setButtonText(getString(R.string.sb_common_confirm));
            popup.show();
        }
    }

    /**
     * Reports an empty number or one that fails isValidCellPhoneNumber; a valid number shows
     * nothing.
     */
    public void popupShow_MDN(String strMDN_text) {
        if(strMDN_text.equals("")) {
            SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
            popup.setTitle(getString(R.string.sb_will_title));
            popup.setContentText(getString(R.string.session_input_MDN_noti_01));
            popup.setButtonText(getString(R.string.sb_common_confirm));
            popup.show();
        } else
        if(!isValidCellPhoneNumber(strMDN_text)) {
            SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
            popup.setTitle(getString(R.string.sb_will_title));
            popup.setContentText(getString(R.string.session_input_MDN_noti_02));
            popup.setButtonText(getString(R.string.sb_common_confirm));
            popup.show();
        }
    }

    /**
     * The popup is kept in a field so onStop can dismiss it. The mdn argument is not used in the
     * text.
     */
    public void popupShow_notice_requestSMS(String mdn) {

        noticePopup = new SB_ButtonPopup(this, null, 0);
        noticePopup.setTitle(getString(R.string.sb_will_title));
        noticePopup.setContentText(getString(R.string.session_notice_request_sms));
        noticePopup.setButtonText(getString(R.string.sb_common_confirm));
        noticePopup.show();

    }

    /**
     * Holds the send button's current role, one of STATUS_SEND, STATUS_RESEND or STATUS_AUTH, or
     * -1 before any number is known. A value of -1 falls into the final else of onClick, which is
     * the auth branch.
     */
    private int sendButtonState = -1;

    /**
     * Refuses any work while offline. The code and number are read before the id check because
     * every branch of the send button needs them.
     */
    @Override
    public void onClick(View v) {

        if(!NetworkUtils.isNetworkEnabled(this)) {
            SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
            popup.showNetworkError();
            return;
        }

        String smsAuthNum = binding.regMdnNumInput.getText().toString();
        String strMobileNo_text = binding.regMdnInput.getText().toString();

        // An invalid or empty number never reaches the state branches; it only shows the matching
        // popup from popupShow_MDN.
        if(v.getId() == R.id.reg_mdn_send) {

            if(!strMobileNo_text.equals("") && isValidCellPhoneNumber(strMobileNo_text)) {

                // 인증번호 발송하기
                if (sendButtonState == STATUS_SEND) {

                    // The button switches to RESEND before the request goes out, so later clicks
                    // cannot send a second first request. It is disabled here, and the finally
                    // block below enables it again on every exit, including the early return.
                    binding.regMdnNumLayout.setVisibility(View.VISIBLE);
                    binding.regMdnNumInput.requestFocus();

                    binding.regMdnSend.setEnabled(false);
                    binding.regMdnSend.setBackgroundColor(Color.parseColor("#333333"));
                    binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
                    binding.regMdnSend.setText("인증번호 다시받기");
                    sendButtonState = STATUS_RESEND;

                    try {
                        long endTime_SMSConfirm = System.currentTimeMillis();
                        float duration = (endTime_SMSConfirm - smsRequestTime) / 1000.0f;
                        // This check value is only written to the log; the decision is made again
                        // in the branch below.
                        boolean check = ((endTime_SMSConfirm - smsRequestTime) / 1000.0f < 10.0f || smsRequestTime < 1);
                        SLOG.debugWithTag_new("SessionManger", "onClick  endTime  - startTime_SMSConfirm = :  " + endTime_SMSConfirm + "-" + smsRequestTime + " = " + duration + " is " + check);

                        if (sbppRequested || sktbRequested) {
                            // Example: a request was sent and answered OK at 20 000 ms, so
                            // smsRequestTime is 20 000, and a new click at 26 000 gives 6 seconds,
                            // which is under 10, so the popup shows and nothing is sent. A
                            // smsRequestTime of 0, meaning no OK answer yet, is refused in the
                            // same way.
                            if (smsRequestTime < 1 || (endTime_SMSConfirm - smsRequestTime) / 1000.0f < 10.0f) {
                                popupShow_SMS_10secAfter();
                                return;
                            } else {
                                resetTimer();

                                smsRequestTime = endTime_SMSConfirm;
                            }

                        } else {
                            SLOG.debugWithTag_new("SessionManger", "first clic OK");
                        }

                        showLoading();

                        SessionManger.initContext(getApplicationContext());
                        SessionManger.INSTANCE.setListener(this);

                        // The channel is chosen by SessionInfoManger.isEvenNumber on the number:
                        // when it returns false the SKTB request goes out, otherwise the SBPP one.
                        // The matching flag turns on the ten-second throttle for the next click.
                        if (!SessionInfoManger.isEvenNumber(strMobileNo_text)) {
                            SessionManger.INSTANCE.request_CertiSMS_SKTB(strMobileNo_text, "S");
                            sktbRequested = true;

                        } else {
                            SessionManger.INSTANCE.request_CertiSMS_SBPP(strMobileNo_text, "S");
                            sbppRequested = true;
                        }
                        // Stores the number, restarts the countdown at 180 seconds with its first
                        // tick one second away, and then starts listening for the SMS.
                        SessionInfoManger.INSTANCE.setMDN(strMobileNo_text);

                        remainingSeconds = 3 * 60;
                        binding.regMdnTime.setText(" 3:00");
                        timerHandler.sendEmptyMessageDelayed(0, 1000);

                        startSmsRetriever();

                    } catch (Exception e) {
                        dismissLoading();
                    } finally {
                        binding.regMdnSend.setEnabled(true);
                    }

                } else if (sendButtonState == STATUS_RESEND) {
                    // 인증번호 다시받기
                    binding.regMdnNumInput.setText("");
                    // Clearing the field fires the watcher, which may set the role to RESEND, so
                    // SEND is set afterwards. performClick then re-enters onClick and takes the
                    // first-send branch, ten-second check included.
                    sendButtonState = STATUS_SEND;

                    binding.regMdnSend.performClick();
                } else {
                    // 인증하기

                    String channel = SessionInfoManger.INSTANCE.getCHANNEL_KEY();

                    // A code can only be checked against a channel: with no stored channel key, no
                    // code request has succeeded yet, so the user is asked to request one first.
                    if(!SessionInfoManger.nonNullCheck(channel)) {
                        popupShow_SMS_First();
                        return;
                    }

                    if(mdnConfirmTime != 0){
                        mdnConfirmTime = System.currentTimeMillis();
                    }else {
                        long endTime_MDNConfirm = System.currentTimeMillis();
                        // Ignores a submit that comes within 1.5 seconds of the last accepted code
                        // request, and logs it without any message to the user. Example:
                        // smsRequestTime 10 000, click at 11 000, gap 1.0 seconds, so the click
                        // returns.
                        if ((endTime_MDNConfirm - smsRequestTime) / 1000.0f < 1.5) {
                            SLOG.debugWithTag_new("SessionManger", " [break] endTime_MDNConfirm - startTime_SMSConfirm :  " + (endTime_MDNConfirm - smsRequestTime) / 1000.0f);
                            return;
                        } else {
                            SLOG.debugWithTag_new("SessionManger", " endTime_MDNConfirm - startTime_SMSConfirm :  " + (endTime_MDNConfirm - smsRequestTime) / 1000.0f);
                        }
                    }

                    try {
                        showLoading();

                        SessionManger.initContext(getApplicationContext());

                        SessionManger.INSTANCE.setListener(this);

                        // The stored channel key picks which service verifies the code: the exact
                        // value "SBPP" goes to the SBPP call, and any other value goes to SKTB.
                        if("SBPP".equals(channel)) {
                            SessionManger.INSTANCE.receiveMDN_KEY_SBPP(strMobileNo_text, smsAuthNum);
                        } else {
                            SessionManger.INSTANCE.receiveMDN_KEY_SKTB(strMobileNo_text, smsAuthNum);
                        }
                    } catch (Exception e) {
                        SLOG.errorWithTag("SessionManger", e);
                        dismissLoading();
                    }
                }

            } else {
                popupShow_MDN(strMobileNo_text);
            }

        }

    }

    /**
     * Accepts a 010 to 019 prefix, then any run of '-', ')' or spaces, a 3- or 4-digit middle
     * part, an optional '-' or space run, and four final digits, with spaces allowed at both ends.
     * Example: "010-1234-5678" and "0101234567" match; "02-123-4567" and "+82 10 1234 5678" do
     * not.
     */
    public static boolean isValidCellPhoneNumber(String number) {

        Pattern p = Pattern.compile("^\\s*(010|011|012|013|014|015|016|017|018|019)(-|\\)|\\s)*(\\d{3,4})(-|\\s)*(\\d{4})\\s*$");

        Matcher m = p.matcher(number);

        return m.matches();
    }

    /**
     * A null response is treated as a transport failure: it shows a network or generic popup,
     * stops the timer and clears both request flags. Each non-null response is matched to one of
     * four response types. Thrown exceptions carry the popup text to the catch block.
     */
    @Override
    public void onEventFromProtocol(Session_ProtocolDao.ResponseDao response) {
        LOG.debug(">> onEventFromProtocol()");

        LOG.debug("++ response : [%s]", response);
        Log.e("++ response : [%s]", response+"");

        SLOG.debugWithTag_new("SessionManger", "onEventFromProtocol response :  " + response);

        if (response == null) {
            SB_ButtonPopup popup = new SB_ButtonPopup(this, this, -1);
            popup.setTitle(getString(R.string.sb_will_title));

            if(!NetworkUtils.isNetworkEnabled(this)){
                popup.setContentText(getString(R.string.sb_network_error));
            }else {
                popup.setContentText(getString(R.string.sb_popup_text61));
            }
            popup.setButtonText(getString(R.string.sb_common_confirm));
            popup.setCancelable(false);
            popup.show();

            this.dismissLoading();
            resetTimer();
            sbppRequested = false;
            sktbRequested = false;
            return;
        }

        // SMS 인증번호 요청 결과
        try {
            if (response instanceof SessionProtocolDao.SMSConfirm.ResponseSMSConfirm) {

                SessionProtocolDao.SMSConfirm.ResponseSMSConfirm resp = (SessionProtocolDao.SMSConfirm.ResponseSMSConfirm) response;

                // On OK, the time of the answer becomes smsRequestTime, which the ten-second
                // resend check and the 1.5-second submit check both measure from. The server's
                // response is then handed to SessionManger together with the number.
                if (SessionResultCodeEnum.OK.getCode().equals(resp.result_code)) {
                    smsRequestTime = System.currentTimeMillis();

                    String strMobileNo_text = binding.regMdnInput.getText().toString();

                    popupShow_notice_requestSMS(strMobileNo_text);

                    SessionManger.initContext(getApplicationContext());
                    SessionManger.INSTANCE.setListener(this);
                    SessionManger.INSTANCE.setMDN(resp, strMobileNo_text);

                } else if (response.result_code.equals("0") || response.result_code.equals("0000")) {
                    sbppRequested = false;
                    sktbRequested = false;
                    if (!response.result_code.equals("")) {
                        fillErrorMessage(resp);
                        throw new Exception(response.result_msg);
                    }

                    SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
                    popup.showNetworkError();

                } else if (response.result_code.equals("4005")) {

                    String strMobileNo_text = binding.regMdnInput.getText().toString();

                    showRequestFailure(response.result_msg, response.result_code);

                } else {
                    showRequestFailure(response.result_msg, response.result_code);
                }

                // MDN, 인증번호 인증
            } else if (response instanceof SessionProtocolDao.MDNConfirm.ResponseMDNConfirm) {

                SessionProtocolDao.MDNConfirm.ResponseMDNConfirm resp = (SessionProtocolDao.MDNConfirm.ResponseMDNConfirm) response;

                // After the MDN key is stored and a channel key exists, every channel missing an
                // MDN key or a session key gets a follow-up request. Those answers come back here
                // as the WithChannel or SessionConfirm types, and doneMdnAuth runs only when
                // nothing is missing.
                if (SessionResultCodeEnum.OK.getCode().equals(resp.result_code)) {
                    SessionManger.INSTANCE.setMDN_Key(resp);

                    boolean isReadyNext = true;

                    if (SessionInfoManger.nonNullCheck(SessionInfoManger.INSTANCE.getCHANNEL_KEY())) {
                        String mdnKey_SBPP = SessionInfoManger.INSTANCE.getMDN_KEY_SBPP();
                        String mdnKey_TB = SessionInfoManger.INSTANCE.getMDN_KEY_TB();
                        String sessionKey_SBPP = SessionInfoManger.INSTANCE.getSESSION_KEY_SBPP();
                        String sessionKey_TB = SessionInfoManger.INSTANCE.getSESSION_KEY_TB();

                        if (!SessionInfoManger.nonNullCheck(mdnKey_SBPP)) {
                            isReadyNext = false;
                            SessionManger.INSTANCE.receiveMDN_KEY_SBPPWithChanne();

                        } else {
                            if (!SessionInfoManger.nonNullCheck(sessionKey_SBPP)) {
                                isReadyNext = false;
                                SessionManger.INSTANCE.receiveSESSION_KEY_SBPP();
                            }
                        }

                        if (!SessionInfoManger.nonNullCheck(mdnKey_TB)) {
                            isReadyNext = false;
                            SessionManger.INSTANCE.receiveMDN_KEY_SKTBWithChanne();

                        } else {
                            if (!SessionInfoManger.nonNullCheck(sessionKey_TB)) {
                                isReadyNext = false;
                                SessionManger.INSTANCE.receiveSESSION_KEY_SKTB();
                            }
                        }
                    }

                    // Returning here skips dismissLoading at the end of the try, so the loading
                    // indicator stays up while follow-up requests are pending.
                    if (!isReadyNext) return;

                    doneMdnAuth();
                } else if (SessionResultCodeEnum.E4003.getCode().equals(resp.result_code)) {
                    popupShow_ServerError(getString(R.string.session_num_certification_NG));

                } else if (!TextUtils.isEmpty(resp.result_code) && SessionResultCodeEnum.E4006.getCode().equals(resp.result_code)) {
                    showRequestFailure(SessionResultCodeEnum.E4006.getMsg() + "[" + response.result_code + "]", response.result_code);

                } else if (!TextUtils.isEmpty(resp.result_code) && (SessionResultCodeEnum.E4007.getCode().equals(resp.result_code) || (SessionResultCodeEnum.E4008.getCode().equals(resp.result_code)))) {
                    popupShow_ServerError(SessionResultCodeEnum.E4007.getMsg() + "[" + response.result_code + "]");

                } else {
                    if (!response.result_code.equals("")) {
                        fillErrorMessage(resp);
                        throw new Exception(response.result_msg);
                    }

                    SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
                    popup.showNetworkError();
                }

                // MDN, 인증번호 인증
            } else if (response instanceof SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel) {
                // The OK path repeats the key check, but a missing MDN key only marks the flow as
                // not ready and sends no further MDN request, so this answer cannot start another
                // WithChannel round.
                SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel resp = (SessionProtocolDao.MDNConfirm.ResponseMDNConfirm_WithChannel) response;

                if (SessionResultCodeEnum.OK.getCode().equals(resp.result_code)) {

                    SessionManger.INSTANCE.setMDN_Key(resp);

                    boolean isReadyNext = true;
                    if (SessionInfoManger.nonNullCheck(SessionInfoManger.INSTANCE.getCHANNEL_KEY())) {
                        String mdnKey_SBPP = SessionInfoManger.INSTANCE.getMDN_KEY_SBPP();
                        String mdnKey_TB = SessionInfoManger.INSTANCE.getMDN_KEY_TB();
                        String sessionKey_SBPP = SessionInfoManger.INSTANCE.getSESSION_KEY_SBPP();
                        String sessionKey_TB = SessionInfoManger.INSTANCE.getSESSION_KEY_TB();

                        if (!SessionInfoManger.nonNullCheck(mdnKey_SBPP)) {
                            isReadyNext = false;
                        } else {
                            if (!SessionInfoManger.nonNullCheck(sessionKey_SBPP)) {
                                isReadyNext = false;
                                SessionManger.INSTANCE.receiveSESSION_KEY_SBPP();
                            }
                        }

                        if (!SessionInfoManger.nonNullCheck(mdnKey_TB)) {
                            isReadyNext = false;
                        } else {
                            if (!SessionInfoManger.nonNullCheck(sessionKey_TB)) {
                                isReadyNext = false;
                                SessionManger.INSTANCE.receiveSESSION_KEY_SKTB();
                            }
                        }
                    }

                    if (!isReadyNext) {
                        return;
                    }

                    doneMdnAuth();
                } else if (SessionResultCodeEnum.E4004.getCode().equals(resp.result_code)) {
                    popupShow_Error_4004();
                } else {

                    // For any other non-OK code, an MDN key stored on either channel is still
                    // enough to finish verification; only when none exists is the failure shown.
                    if (SessionInfoManger.INSTANCE.existMDN_key()) {
                        doneMdnAuth();

                    } else {
                        if (!response.result_code.equals("")) {
                            fillErrorMessage(resp);
                            throw new Exception(response.result_msg);
                        }

                        SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
                        popup.showNetworkError();
                    }
                }

                // SESSION_KEY 요청 인증
            } else if (response instanceof SessionProtocolDao.SessionConfirm.ResponseSessionConfirm) {
                // Session answers arrive one channel at a time. A missing SBPP session key
                // triggers a request and sets sbppSessionReceived; otherwise a missing TB session
                // key with a TB MDN key present triggers the SKTB request and sets
                // sktbSessionReceived. Verification finishes when nothing is missing, or once both
                // flags are set.
                SessionProtocolDao.SessionConfirm.ResponseSessionConfirm resp = (SessionProtocolDao.SessionConfirm.ResponseSessionConfirm) response;

                if (SessionResultCodeEnum.OK.getCode().equals(resp.result_code)) {
                    SessionManger.INSTANCE.setSESSION_Key(resp);

                    boolean isReadyNext = false;

                    String sessionKey_SBPP = SessionInfoManger.INSTANCE.getSESSION_KEY_SBPP();
                    String sessionKey_TB = SessionInfoManger.INSTANCE.getSESSION_KEY_TB();

                    // When the SBPP MDN key is also absent, isReadyNext becomes true, so
                    // verification finishes with only the TB channel while the SBPP session
                    // request is still sent.
                    if (!SessionInfoManger.nonNullCheck(sessionKey_SBPP)) {
                        isReadyNext = !SessionInfoManger.nonNullCheck(SessionInfoManger.INSTANCE.getMDN_KEY_SBPP());
                        SessionManger.INSTANCE.receiveSESSION_KEY_SBPP();
                        sbppSessionReceived = true;

                    } else if (!SessionInfoManger.nonNullCheck(sessionKey_TB) && SessionInfoManger.nonNullCheck(SessionInfoManger.INSTANCE.getMDN_KEY_TB())) {
                        SessionManger.INSTANCE.receiveSESSION_KEY_SKTB();
                        sktbSessionReceived = true;
                        isReadyNext = false;

                    } else {
                        isReadyNext = true;
                    }

                    if (isReadyNext) {
                        doneMdnAuth();
                    } else {
                        if ((sbppSessionReceived == true) && (sktbSessionReceived == true)) {
                            doneMdnAuth();
                        }
                    }

                } else {
                    if (SessionResultCodeEnum.E4004.getCode().equals(resp.result_code)) {
                        popupShow_Error_4004();
                        return;
                    } else {

                        if (SessionInfoManger.INSTANCE.existMDN_key()) {
                            doneMdnAuth();

                        } else {
                            if (!response.result_code.equals("")) {
                                fillErrorMessage(resp);
                                throw new Exception(response.result_msg);
                            }

                            SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
                            popup.showNetworkError();
                        }
                    }
                }
            }

            // Reached only by the branches that neither return nor throw; the catch dismisses
            // loading on the throw paths, and only while the page is not finishing.
            this.dismissLoading();

        } catch (Exception e) {
            LOG.error(e);
            LOG.error("exception");
            if(!isFinishing()) {
                this.dismissLoading();
                showExceptionPopup(e);
            }
        }
    }

    /**
     * Only the time-over popup's tag is handled. It clears the channel key and empties the number
     * field so that initialize reloads the device number and the button goes back to the
     * first-send role.
     */
    @Override
    public void onEventFromPopup (String message, int nTag) {
        LOG.debug(">> onEventFromPopup()");
        LOG.debug("++ message : [%s]", message);
        LOG.debug("++ nTag : [%s]", nTag);

        switch(nTag) {
            case timeOverPopupTag:
                SessionInfoManger.INSTANCE.cleanCHANNEL_KEY();
                try {
                    binding.regMdnInput.setText("");
                    initialize();

                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * A stored org code means the page was opened with BUNDLE_KEY_ORG_CODE, so the intent kept by
     * SessionManger is started again. Otherwise the intro page opens with the page bundle and
     * BUNDLE_SET_PERMISSON_CHECK set to false. The page finishes in both cases.
     */
    private void startIntroPage() {

        if (orgCode!=null){
            startActivity(SessionManger.INSTANCE.get_IntroIntent(SB_S0011_CertifyMDNPage.this));

        }else {
            Bundle bundleFromSessionMgrPage = SessionManger.INSTANCE.getBundleWithPageDetailNofromIntent();

            bundleFromSessionMgrPage.putBoolean("BUNDLE_SET_PERMISSON_CHECK", false);
            show(SB_S0100_IntroPage.class, bundleFromSessionMgrPage);
        }
        finish();
    }

    /**
     * A RESULT_OK from a started page is passed on to this page's caller and closes it; other
     * results only reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.debug(">> onActivityResult()");

        if(resultCode == Activity.RESULT_OK) {
            setResult (Activity.RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Substitutes a generic text and code 4204 when either the message or the code is missing. It
     * stops the countdown and clears both request flags and the channel key, so the next click is
     * a fresh first request. Only E4006 also clears the MDN keys and the typed code.
     */
    private void showRequestFailure(String msg, String resultCode) {
        this.dismissLoading();

        if(msg == null || msg.equals("") || resultCode == null || resultCode.equals("") ) {
            msg = "인증번호 요청이 실패 하였습니다. 잠시후 다시 시도해 주세요.";
            resultCode = "4204";
        }

        SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
        popup.setTitle(getString(R.string.sb_will_title));
        popup.setContentText(msg);
        popup.setButtonText(getString(R.string.sb_common_confirm));
        popup.show();

        sbppRequested = false;
        sktbRequested = false;
        binding.regMdnTime.setText(" 0:00");
        timerHandler.removeMessages(0);

        SessionInfoManger.INSTANCE.cleanCHANNEL_KEY();

        if (SessionResultCodeEnum.E4006.getCode().equals(resultCode)) {
            SessionInfoManger.INSTANCE.cleanAllMDN_KEY();
            binding.regMdnNumInput.setText("");
        }
    }

    /**
     * Stops the countdown by removing pending tick messages and shows 0:00; remainingSeconds keeps
     * its value until the next send or extend.
     */
    private void resetTimer() {
        this.dismissLoading();
        binding.regMdnTime.setText(" 0:00");
        timerHandler.removeMessages(0);
    }

    /**
     * Each message 0 is one tick that re-posts itself one second later, so the countdown runs
     * until it reaches zero or resetTimer removes the queued message.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                remainingSeconds--;

                // A value below zero only clears the label. Exactly zero shows the time-over popup
                // with timeOverPopupTag, unless the page is finishing, and re-enables the send
                // button.
                if (remainingSeconds < 0) {
                    binding.regMdnTime.setText(" 0:00");
                    timerHandler.removeMessages(0);

                } else if (remainingSeconds == 0) {
                    if (SB_S0011_CertifyMDNPage.this.isFinishing()) {
                        return;
                    }

                    binding.regMdnTime.setText(" 0:00");

                    SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0011_CertifyMDNPage.this, SB_S0011_CertifyMDNPage.this, timeOverPopupTag);
                    popup.setTitle(getString(R.string.sb_will_title));
                    popup.setContentText(getString(R.string.sb_s1200_time_over));
                    popup.setButtonText(getString(R.string.sb_common_confirm));
                    popup.show();

                    dismissLoading();
                    binding.regMdnSend.setEnabled(true);

                } else {
                    // Formats minutes and zero-padded seconds. Example: 65 gives " 1:05", 9 gives
                    // " 0:09", and 179, the first tick after a send, gives " 2:59".
                    String min = remainingSeconds / 60 + "";
                    int nSec = remainingSeconds % 60;
                    String sec = null;

                    if (nSec <= 9) {
                        sec = "0" + nSec;
                    } else {
                        sec = nSec + "";
                    }

                    binding.regMdnTime.setText(" " + min + ":" + sec);
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };


    /**
     * Shows the exception message as the popup text. The messages thrown in onEventFromProtocol
     * are the server text or the text from fillErrorMessage.
     */
    private void showExceptionPopup(Exception e) {
        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, errorPopupTag);
        popup.setTitle(getString(R.string.sb_will_title));
        popup.setContentText(e.getMessage());
        popup.setCancelable(false);
        popup.setButtonText(getString(R.string.sb_common_confirm));
        popup.show();
    }

    /**
     * Overwrites the response's result_msg in place, with the network-error text when offline and
     * a generic text otherwise, so the exception thrown next carries user-facing text.
     */
    private void fillErrorMessage(Session_ProtocolDao.ResponseDao resp) {
        if(!NetworkUtils.isNetworkEnabled(this)){
            resp.result_msg = getString(R.string.sb_network_error);
        }else {
            resp.result_msg = getString(R.string.sb_popup_text61);
        }
    }

    /**
     * Codes 0 and 1 go to PermissionUtils, which calls one of the four callbacks below. Any other
     * code just shows the learning overlay.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int request_code, String[] permissions, int[] grantResults) {
        CLOG.debug(">> onRequestPermissionsResult test");
        CLOG.debug(">> requestCode " + request_code );

        switch (request_code) {
            case 0:
            case 1:
                permissionUtils.onRequestPermissionsResult(request_code, permissions, grantResults);
                break;
            default:
                try {
                    showLearningContents();
                } catch (Exception e) {
                    e.printStackTrace();

                }

        }

    }

    /**
     * Code 0 repeats the full permission check. Other codes show the overlay and call initialize,
     * which can now read the number if phone-state access was granted.
     */
    @Override
    public void PermissionGranted(int request_code) {
        CLOG.debug("PERMISSION GRANTED, request_code =" + request_code);
        try {
            switch (request_code) {
                case 0:
                    permissionUtils.checkAllPermission();
                    break;
                default:
                    showLearningContents();
                    initialize();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overlay is shown both before and inside the default branch, and showLearningContents
     * returns early when the overlay is already visible.
     */
    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        CLOG.debug("PERMISSION", "PERMISSION PARTIALLY GRANTED");
        showLearningContents();
        try {
            switch (request_code) {
                case 0:
                    permissionUtils.checkAllPermission();
                    break;
                default:
                    showLearningContents();
                    initialize();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 0 does nothing inside the switch, but the overlay is still shown after it for every
     * code.
     */
    @Override
    public void PermissionDenied(int request_code) {
        CLOG.debug("PERMISSION", "PermissionDenied");
        switch (request_code) {
            case 0:
                break;
            default:
                try {
                    showLearningContents();
                    initialize();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
        }
        showLearningContents();
    }

    /**
     * For code 0, the user is sent to the never-ask-again popup. Other codes fall back to showing
     * the overlay and reloading the number.
     */
    @Override
    public void NeverAskAgain(int request_code) {
        CLOG.debug("PERMISSION", "NEVER ASK AGAIN");
        try {
            switch (request_code) {
                case 0:
                    showNeverAskAgainPopup();
                    break;
                default:
                    showLearningContents();
                    initialize();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The inputs are locked, the next button is enabled, send and extend are disabled and the
     * countdown is stopped. The next button hands off through startIntroPage.
     */
    public void doneMdnAuth() {
        // A null-tag popup with tag -1 announces success; onEventFromPopup ignores that tag, so
        // the popup only closes.
        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, -1);
        popup.setTitle(getString(R.string.sb_will_title));
        popup.setContentText("인증 완료되었습니다.");
        popup.setButtonText(getString(R.string.sb_common_confirm));
        popup.setCancelable(false);
        popup.show();

        binding.regMdnInput.clearFocus();
        binding.regMdnNumInput.clearFocus();

        binding.regMdnInput.setFocusable(false);
        binding.regMdnNumInput.setFocusable(false);
        binding.regMdnInput.setClickable(false);
        binding.regMdnNumInput.setClickable(false);

        binding.regMdnNext.setBackgroundColor(Color.parseColor("#E71A45"));
        binding.regMdnNext.setTextColor(Color.parseColor("#ffffff"));
        // The next button has no click handler until this point, so the handoff to startIntroPage
        // is possible only after verification.
        binding.regMdnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIntroPage();
            }
        });

        // Send and extend stop taking clicks, and resetTimer stops the countdown and dismisses
        // loading.
        binding.regMdnSend.setClickable(false);
        binding.regMdnSend.setBackgroundColor(Color.parseColor("#dddddd"));
        binding.regMdnSend.setTextColor(Color.parseColor("#666666"));
        binding.regMdnExtend.setClickable(false);

        resetTimer();
    }
    /**
     * Every link is loaded inside the same WebView, and returning true stops the system from
     * opening it elsewhere.
     */
    private class InPageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading (final WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private SB_SharedPrefManager prefManager = null;

    /**
     * The first-run flag is read from shared preferences with a default of true and set to false
     * when the page is shown, so the overlay appears at most once per install. On Android M and
     * later without WRITE_EXTERNAL_STORAGE, the overlay is hidden again and the form shown, even
     * though the flag is already cleared.
     */
    private void showLearningContents(){
        if(binding.idLearningcontents.getVisibility() == View.VISIBLE){
            return;
        }
        prefManager = SB_SharedPrefManager.getInstance(this);
        boolean isFirstLearning = prefManager.getSharedValueByBoolean("SP_KEY_OF_IS_FIRST_LEARNING", true);
        binding.idIntroLearnig.setVisibility(View.GONE);
        rootLayout   =  (LinearLayout) findViewById(R.id.reg_mdn_root);

        if(isFirstLearning){
            binding.idLearningcontents.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);

            learningLayout     =    (RelativeLayout) findViewById(R.id.id_learningcontents);
            learningLayout.setVisibility(View.VISIBLE);
            prefManager.setSharedValueByBoolean("SP_KEY_OF_IS_FIRST_LEARNING", false);
            learningWebView = (WebView) findViewById(R.id.id_learnigwebview);
            learningWebView.setWebViewClient(new InPageWebViewClient());

            learningWebView.getSettings().setJavaScriptEnabled(true);
            // Exposes JsBridge to the page's script as AppInterface, which is how the page asks
            // the app to close the overlay.
            learningWebView.addJavascriptInterface(new JsBridge(), "AppInterface");

            if(Build.VERSION.SDK_INT > 14)
                learningWebView.getSettings().setTextZoom(100);

            // A mixed-content mode of 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                learningWebView.getSettings().setMixedContentMode(0);

            learningWebView.loadUrl("file:///android_asset/learning_2019/learning.html");
        }else{
            binding.idLearningcontents.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                binding.idLearningcontents.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The JavaScript interface methods are called on a WebView worker thread, so each call posts
     * its view changes to uiHandler, which was created on the main thread with the page.
     */
    private class JsBridge {
        public JsBridge() {
        }

        @JavascriptInterface
        public void close(){
            sendMessage("close");
        }

        @JavascriptInterface
        public void sendMessage(final String text) {
            // Only "close" hides the overlay; any message shows the form again.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(text.equals("close")){
                        learningLayout.setVisibility(View.GONE);
                    }
                    rootLayout.setVisibility(View.VISIBLE);
                }
            });
        }

    }

}
