/*
 * Gives a user whose identity was collected earlier two choices: restore, which opens the name
 * check page, or start over, which opens the terms page. Both choices pass CERT_TYPE "I". The
 * phone field is filled from the connector's MDN and locked against editing. A text watcher
 * recolours the field and enables or disables the restore button according to whether the number
 * is valid. Protocol replies are only logged, and handlingMessage reacts to message codes 0 and 1.
 */
package com.skt.smartbill.page;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.PageSbS0016ExistUserinfoBinding;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

/**
 * 명의인증 전수집 유저 액션 페이지
 */
public class SB_S0016_ExistUserPage extends Page implements View.OnClickListener,
        OnProtocolListener {

    PageSbS0016ExistUserinfoBinding existUserBinding;

    private long lastActionTime = 0;
    private boolean isBusy = false;

    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");
        this.existUserBinding = DataBindingUtil.setContentView(this, R.layout.page_sb_s0016_exist_userinfo);
        this.existUserBinding.regExistStepLayout.setStepInfo(5,1,"명의인증을 해주세요");

        // 폰트 적용
        SB_Util.setGlobalFont(this, this.existUserBinding.regExistRoot);

        getIntent();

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

        // The number from the connector passes through SB_Util.changeMdnString before it is
        // displayed.
        String mdn = SB_Util.changeMdnString(SmartbillLinkSBPP_UtillConnector.getMDN(this));
        this.existUserBinding.regExistMdnInput.setText(mdn);
        // Neither clickable nor focusable, so the user cannot edit the field; the watcher below
        // fires only on text set by code.
        this.existUserBinding.regExistMdnInput.setClickable(false);
        this.existUserBinding.regExistMdnInput.setFocusable(false);

        addLoadingLayout();


        // Registered after setText, so the initial number does not trigger it. The restore button
        // keeps its layout look and the listener set in installEvent.
        this.existUserBinding.regExistMdnInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String tStr = s.toString();
                boolean isValidFormat = SB_Util.isValidCellPhoneNumber(SB_S0016_ExistUserPage.this.existUserBinding.regExistMdnInput.getText().toString());
                // A valid number makes the restore button red and tappable. An invalid one turns
                // the field red, the button dark grey, and removes its click listener so restore
                // cannot be tapped.
                if (isValidFormat) {
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistRestore.setBackgroundColor(Color.parseColor("#FFE71A45"));
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistRestore.setTextColor(Color.parseColor("#ffffff"));
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistMdnLayout.setBackgroundResource(R.drawable.border_select_box_gray);
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistMdnInput.setBackgroundColor(Color.parseColor("#ffffff"));
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistMdnInput.setTextColor(Color.parseColor("#E71A45"));
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistMdnLabel.setTextColor(Color.parseColor("#888888"));

                    SB_S0016_ExistUserPage.this.existUserBinding.regExistRestore.setOnClickListener(SB_S0016_ExistUserPage.this);
                } else {
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistMdnLayout.setBackgroundColor(Color.parseColor("#FFE71A45"));
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistMdnInput.setBackgroundColor(Color.parseColor("#FFE71A45"));
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistMdnInput.setTextColor(Color.parseColor("#ffffff"));
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistMdnLabel.setTextColor(Color.parseColor("#ffffff"));
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistRestore.setBackgroundColor(Color.parseColor("#FF333333"));
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistRestore.setTextColor(Color.parseColor("#ffffff"));
                    SB_S0016_ExistUserPage.this.existUserBinding.regExistRestore.setOnClickListener(null);
                }
            }
        });
    }

    @Override
    public void installEvent() {
        CLOG.debug(">> installEvent()");
        // Set unconditionally; only the text watcher can later remove it.
        this.existUserBinding.regExistRestore.setOnClickListener(this);
        this.existUserBinding.regExistNew.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CLOG.debug(">> onClick()");
        CLOG.debug("++ v : [%s]", v);
        switch (v.getId()) {
            case R.id.reg_exist_restore:
                // 복원
                Bundle bundle = new Bundle();
                bundle.putString("CERT_TYPE", "I");
                show(SB_S0013_NameCheckPage.class, bundle);
                finish();
                break;
            case R.id.reg_exist_new:
                // 새로이용
                Bundle sendBundle = new Bundle();
                sendBundle.putString("CERT_TYPE", "I");
                show(SB_S0012_TermCheckPage.class, sendBundle);
                setResult(0);
                finish();
                break;
        }
    }

    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
        CLOG.debug(">> onEventFromProtocol()");
        CLOG.debug("++ response : [%s]", response);
    }

    @Override
    protected void handlingMessage(Message msg) {
        // Code 0 moves on to the pattern login check page. Code 1 shows a popup only when obj
        // holds an Exception. Every code, these two included, is then passed to super.
        switch (msg.what) {
            case 0:
                show(LoginPatternCheckPage.class, null);
                finish();
                break;
            case 1:
                if(msg.obj == null || !( msg.obj instanceof Exception)) {
                    // 발생한 excpetion 정보가 없으면 처리불가. do nothing
                } else {
                    showExceptionPopup((Exception) msg.obj);
                }
                break;
        }
        super.handlingMessage(msg);
    }

    private void showExceptionPopup(Exception exception) {
        CLOG.debug(">> handleExceptionFromProtocol()");

        // No popup listener is given, so this page gets no callback from it. The popup body is the
        // exception's own message.
        SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
        popup.setTitle(this.getString(R.string.sb_will_title));
        popup.setContentText(exception.getMessage());
        popup.setButtonText(this.getString(R.string.sb_common_confirm));
        popup.show();
    }

    @Override
    public void onBackPressed() {
        // 무조건 막는다.
    }

}
