/*
 * Runs the screen where the user types an SMS verification number. It shows the device's phone
 * number, counts down 180 seconds and sends the entered code, with check values taken from the
 * launching intent, through SB_NetworkManager. initialize reads the intent extras and starts the
 * countdown, and installEvent wires the input styling and the two buttons. onClick sends either a
 * verify request or a resend request, and both answers arrive in onEventFromProtocol. A successful
 * verify returns the response fields with result code 20000 and finishes. A successful resend
 * replaces the check values and restarts the countdown. Popup text is English when nation is "1"
 * and the default strings otherwise.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.PageSbS0018InputCertifyNumBinding;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

public class SB_S0018_InputCertifyNumPage extends Page implements View.OnClickListener, OnProtocolListener, BasePopupLayout.OnPopupListener {

    /**
     * Assigned in onLoadWindow before initialize and installEvent run, which both read views
     * through it.
     */
    PageSbS0018InputCertifyNumBinding binding;

    /**
     * All three start from the CHECK_1..CHECK_3 extras and are overwritten after a successful
     * resend response, so each later verify request uses the newest values.
     */
    private String check1;                           // 비동기 함수 호출 인증번호 1
    private String check2;                           // 비동기 함수 호출 인증번호 2
    private String check3;                           // 비동기 함수 호출 인증번호 3

    /**
     * Read from the NATION extra; every popup calls equals on it to test for "1", so the extra
     * must be present.
     */
    private String  nation;
    private String birthDate;
    /**
     * Expected as "M" or "F"; onClick sends "0" or "1" for these, and an empty string for anything
     * else.
     */
    private String gender;

    private SB_NetworkManager networkManager            = null;

    /**
     * Holds the result_code of the latest non-null server response.
     */
    private String resultCode                           = "";

    /**
     * Tag given to the error popup; onEventFromPopup only logs the tag it receives.
     */
    private final int errorPopupTag                       = 100;
    private final int secondaryPopupTag                     = 102;

    /**
     * Seconds left on the countdown, decremented once per timerHandler tick; 180 gives the " 3:00"
     * label set in startCertifyTimer and on resend.
     */
    private int remainingSeconds                        = 180;
    /**
     * Binds the layout first, because initialize and installEvent both dereference binding. An
     * exception in either is only logged, so the page can remain with part of its setup done.
     */
    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");

        binding = DataBindingUtil.setContentView(this, R.layout.page_sb_s0018_input_certify_num);
        SB_Util.setGlobalFont(SB_S0018_InputCertifyNumPage.this, binding.regCertifyRoot);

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
        SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));

        networkManager = SB_NetworkManager.getInstance(this);

        // Any missing extra leaves the matching field null.
        Intent intent = getIntent();
        check1 = intent.getStringExtra("CHECK_1");
        check2 = intent.getStringExtra("CHECK_2");
        check3 = intent.getStringExtra("CHECK_3");
        nation = intent.getStringExtra("NATION");
        birthDate = intent.getStringExtra("BIRTHDATE");
        gender = intent.getStringExtra("GENDER");


        setBackButtonListener();

        // Needs binding already set, since it writes the phone number and timer label into bound
        // views.
        startCertifyTimer();
        addLoadingLayout();
    }

    @Override
    public void installEvent(){
        CLOG.debug(">> installEvent()");
        binding.regCertifyNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six or more characters turn the button red and close the keypad, while fewer
                // turn it gray. This changes colour only: the button stays clickable, and onClick
                // rejects only empty input. For example, "12345" stays gray and typing a sixth
                // digit turns it red.
                if( s.toString().length() >= 6 ){
                    binding.regCertifyNext.setBackgroundColor(Color.parseColor("#E71A45"));
                    binding.regCertifyNext.setTextColor(Color.parseColor("#ffffff"));

                    SB_Util.hideKeyPad(SB_S0018_InputCertifyNumPage.this, binding.regCertifyNumInput);
                }else {
                    binding.regCertifyNext.setBackgroundColor(Color.parseColor("#dddddd"));
                    binding.regCertifyNext.setTextColor(Color.parseColor("#888888"));
                }
            }
        });

        // Focus swaps the input between a red filled style and a gray underline style, and
        // recolours the timer label to stay readable on each.
        binding.regCertifyNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus ){
                    binding.regCertifyNumInput.setBackgroundColor(Color.parseColor("#E71A45"));
                    binding.regCertifyNumInput.setTextColor(Color.parseColor("#ffffff"));
                    binding.regCertifyNumInput.setHintTextColor(Color.parseColor("#ffffff"));
                    binding.regCertifyTime.setTextColor(Color.parseColor("#ffffff"));

                }else {
                    binding.regCertifyNumInput.setBackgroundResource(R.drawable.border_select_under_box_gray);
                    binding.regCertifyNumInput.setTextColor(Color.parseColor("#E71A45"));
                    binding.regCertifyNumInput.setHintTextColor(Color.parseColor("#E71A45"));
                    binding.regCertifyTime.setTextColor(Color.parseColor("#E71A45"));
                }
            }
        });

        // Both buttons share onClick, which tells them apart by view id.
        binding.regCertifyNext.setOnClickListener(this);
        binding.regCertifySend.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        CLOG.debug(">> onClick()");
        CLOG.debug("++ v : [%s]", v);

        int id = v.getId();
        if (id == R.id.reg_certify_next) {
                //다음버튼
                String input_number = binding.regCertifyNumInput.getText().toString();

                // Empty input shows a notice popup with no listener and returns before any request
                // is sent.
                if( input_number.equals("") ){
                    SB_ButtonPopup dialog =new SB_ButtonPopup(this, null, 0);

                    if( nation.equals("1") ){
                        dialog.setTitle(getString(R.string.sb_popup_title11_eng));
                        dialog.setContentText(getString(R.string.sb_s1200_noti_sms_eng));
                        dialog.setButtonText(getString(R.string.sb_common_done_eng));

                    }else {
                        dialog.setTitle(getString(R.string.sb_will_title));
                        dialog.setContentText(getString(R.string.sb_s1200_noti_sms));
                        dialog.setButtonText(getString(R.string.sb_common_confirm));
                    }
                    dialog.show();
                    return;
                }

                // Maps the gender extra to the code sent to the server, for example "F" becomes
                // "1".
                String gender_ ="";
                if( gender.equals("M") ){
                    gender_ = "0";

                }else if( gender.equals("F") ){
                    gender_ = "1";
                }

                // Loading is shown before the request and normally hidden in onEventFromProtocol.
                // If the request throws before returning, it is hidden here instead and the error
                // popup is shown.
                try {
                    showLoading();
                    networkManager.requestDoCertNameSMS(this, input_number, birthDate, gender_, check1, check2, check3);

                }catch (Exception e) {
                    CLOG.error(e);
                    dismissLoading();
                    showErrorPopup(e);
                }


        } else if (id == R.id.reg_certify_send) {
                //인증번호 재전송 클릭
                SB_ButtonPopup dialog =new SB_ButtonPopup(this, null, 0);

                if( nation.equals("1") ){
                    dialog.setTitle(getString(R.string.sb_popup_title11_eng));
                    dialog.setContentText(getString(R.string.sb_s1200_retry_sms_eng));
                    dialog.setButtonText(getString(R.string.sb_common_done_eng));

                }else {
                    dialog.setTitle(getString(R.string.sb_will_title));
                    dialog.setContentText(getString(R.string.sb_s1200_retry_sms));
                    dialog.setButtonText(getString(R.string.sb_common_confirm));
                }
                dialog.show();



                try {
                    showLoading();
                    // Sends the current check values; a successful answer replaces them in
                    // onEventFromProtocol.
                    networkManager.requestDoCertNameReSMS(this, check1, check2, check3);

                }catch (Exception e) {
                    CLOG.error(e);
                    dismissLoading();
                    showErrorPopup(e);
                }

        }
    }

    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
        CLOG.debug(">> onEventFromProtocol()");
        CLOG.debug("++ response : [%s]", response);
        // A null response shows the shared network error with tag -1 and skips the type branches
        // below.
        if (response == null) {
            NetworkUtils.showCommonNetworkError(this, this, -1);
            dismissLoading();
            return;
        }
        try {

            if( response != null ){

                resultCode = response.result_code;
            }

            // Verify answer. OK and "0036" build identical result intents, so the caller tells
            // them apart only by the RESULT_CODE extra.
            if (response instanceof IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) {

                if (ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {

                    Intent intent = new Intent();
                    intent.putExtra("RESULT_CODE", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).result_code);
                    intent.putExtra("RESULT_MSG", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).result_msg);
                    intent.putExtra("GRADE", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).grade);
                    intent.putExtra("OLD_CUST_CODE", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).old_cust_code);
                    intent.putExtra("OLD_GRADE", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).old_grade);
                    intent.putExtra("OLD_MDN", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).old_mdn);
                    intent.putExtra("CERT_TYPE", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).cert_type);
                    intent.putExtra("AUTH_TOKEN", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).auth_token);
                    // Returns result code 20000 rather than RESULT_OK. Message 0 is removed before
                    // finish so no countdown tick runs on the closing page.
                    setResult(20000, intent);
                    timerHandler.removeMessages(0);
                    finish();


                } else if( response.result_code.equals("0036")) {

                    Intent intent = new Intent();
                    intent.putExtra("RESULT_CODE", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).result_code);
                    intent.putExtra("RESULT_MSG", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).result_msg);
                    intent.putExtra("GRADE", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).grade);
                    intent.putExtra("OLD_CUST_CODE", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).old_cust_code);
                    intent.putExtra("OLD_GRADE", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).old_grade);
                    intent.putExtra("OLD_MDN", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).old_mdn);
                    intent.putExtra("CERT_TYPE", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).cert_type);
                    intent.putExtra("AUTH_TOKEN", ((IMemberProtocolDao.DoCertNameSMS.ResponseDoCertNameSMS) response).auth_token);
                    setResult(20000, intent);
                    timerHandler.removeMessages(0);
                    finish();


                }else if( !response.result_code.equals("") ){
                    throw new Exception( response.result_msg );

                }else {
                    //서버 통신 문제
                    new SB_ButtonPopup( this, null, 0).showNetworkError();
                }


            }else if( response instanceof IMemberProtocolDao.DoCertNameReSMS.ResponseDoCertNameReSMS){
                if (ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
                    check1 = ((IMemberProtocolDao.DoCertNameReSMS.ResponseDoCertNameReSMS) response).check1;
                    check2 = ((IMemberProtocolDao.DoCertNameReSMS.ResponseDoCertNameReSMS) response).check2;
                    check3 = ((IMemberProtocolDao.DoCertNameReSMS.ResponseDoCertNameReSMS) response).check3;


                    binding.regCertifyTime.setText(" 3:00");
                    // The pending tick is removed before the new one is scheduled; otherwise two
                    // chains of messages would run and the count would drop by two each second.
                    timerHandler.removeMessages(0);
                    remainingSeconds = 180;
                    timerHandler.sendEmptyMessageDelayed(0, 1000);

                } else if( !response.result_code.equals("")){
                    // Handled like the verify branch: the message goes to the catch block's error
                    // popup.
                    throw new Exception(response.result_msg);
                }else {
                    //서버 통신 문제
                    new SB_ButtonPopup( this, null, 0).showNetworkError();
                }
            }

            // Reached after either branch, including after finish has been called on a successful
            // verify.
            dismissLoading();

        } catch (Exception e) {
            CLOG.error(e);
            CLOG.error("exception");

            // Skips the popup when the page is already closing, for example when an exception is
            // thrown after finish.
            if( !isFinishing() ) {
                showErrorPopup(e);
            }
            dismissLoading();
        }
    }

    /**
     * Popups that pass this page as listener (the error and time-out popups) end here; the event
     * is only logged and starts no further action.
     */
    @Override
    public void onEventFromPopup(String message, int nTag) {

        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug("++ message : [%s]", message);
        CLOG.debug("++ nTag : [%s]", nTag);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLOG.debug(">> onActivityResult()");

        // RESULT_OK from a page started by this one is passed on to this page's caller, and this
        // page closes.
        if( resultCode == RESULT_OK ){
            setResult(RESULT_OK);
            finish();

        }
        super.onActivityResult(requestCode, resultCode, data);


    }


    /**
     * Created on the thread that builds the page, so ticks run where views may be touched. Each
     * message 0 decrements the count, then either redraws and schedules the next tick one second
     * later or stops. For example, 180 becomes 179 on the first tick and shows " 2:59".
     */
    Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if( msg.what == 0 ){
                remainingSeconds --;
                // Covers a tick that arrives after the count already passed zero: the label stays
                // at " 0:00" and pending ticks are dropped.
                if( remainingSeconds < 0 ){
                    binding.regCertifyTime.setText(" 0:00");
                    timerHandler.removeMessages(0);
                }else if( remainingSeconds == 0 ){
                    if( !isFinishing() ) {
                        binding.regCertifyTime.setText(" 0:00");

                        // Uses this page as listener with tag -1, so closing the popup only
                        // reaches the logging in onEventFromPopup.
                        SB_ButtonPopup dialog = new SB_ButtonPopup(SB_S0018_InputCertifyNumPage.this, SB_S0018_InputCertifyNumPage.this, -1);
                        if( nation.equals("1") ){
                            dialog.setTitle(getString(R.string.sb_popup_title11_eng));
                            dialog.setContentText(getString(R.string.sb_s1200_time_over_eng));
                            dialog.setButtonText(getString(R.string.sb_common_done_eng));

                        }else {
                            dialog.setTitle(getString(R.string.sb_will_title));
                            dialog.setContentText(getString(R.string.sb_s1200_time_over));
                            dialog.setButtonText(getString(R.string.sb_common_confirm));
                        }
                        dialog.show();
                    }
                }else {
                    // Minutes are integer division and seconds are zero-padded below ten, so 65 is
                    // shown as " 1:05".
                    String minText = remainingSeconds/60+"";
                    String secText = (remainingSeconds%60 < 10) ? "0"+(remainingSeconds%60) : ""+(remainingSeconds%60);
                    binding.regCertifyTime.setText(" " + minText + ":" + secText);
                    timerHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * The empty body ignores the system back key. The page closes through the header back image, a
     * server result or a child page's RESULT_OK.
     */
    @Override
    public void onBackPressed() {

    }


    //전화번호 표시 후 인증 타이머 시작
    private void startCertifyTimer() {

        // The device's number is shown in a read-only field; the user cannot edit or focus it.
        String inputMdn = TelephoneUtils.getMdnOfPhone(this);
        binding.regCertifyInput.setText(inputMdn);
        binding.regCertifyInput.setFocusable(false);
        binding.regCertifyInput.setClickable(false);



        remainingSeconds = 180;
        binding.regCertifyTime.setText(" 3:00");
        // The first tick comes one second after the page starts, matching the " 3:00" label
        // already shown.
        timerHandler.sendEmptyMessageDelayed(0, 1000);
    }


    /**
     * Wires the header back image to cancel and close the page.
     */
    private void setBackButtonListener(){

        binding.headerBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports cancellation, and stops the countdown before closing so no tick or
                // time-out popup follows.
                setResult(RESULT_CANCELED);
                timerHandler.removeMessages(0);
                finish();
            }
        });

    }

    /**
     * English mode shows the exception's own message, while other modes show a fixed string. Both
     * popups cannot be cancelled and report back with errorPopupTag.
     */
    private void showErrorPopup(Exception e) {
        SB_ButtonPopup dialog = new SB_ButtonPopup(SB_S0018_InputCertifyNumPage.this, SB_S0018_InputCertifyNumPage.this, errorPopupTag);
        if( nation.equals("1") ){
            dialog.setTitle(getString(R.string.sb_popup_title11_eng));
            dialog.setContentText(e.getMessage());
            dialog.setCancelable(false);
            dialog.setButtonText(getString(R.string.sb_common_done_eng));

        }else {
            dialog.setTitle(getString(R.string.sb_will_title));
            dialog.setContentText(getString(R.string.sb_popup_text61));
            dialog.setCancelable(false);
            dialog.setButtonText(getString(R.string.sb_common_confirm));
        }
        dialog.show();
    }
}
