/*
 * Shows a summary of the newly registered member — nationality, formatted phone number, name,
 * gender and birth date — built from Intent extras and the number returned by
 * TelephoneUtils.getMdn. initialize fills the views, installEvent wires only the next button,
 * which opens login method selection, and back presses are ignored.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.databinding.PageSbS0015RegcompleteBinding;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

public class SB_S0015_RegComplete extends Page implements View.OnClickListener {

    PageSbS0015RegcompleteBinding regCompleteBinding;

    @Override
    protected void onLoadWindow() {
        super.onLoadWindow();
        regCompleteBinding = DataBindingUtil.setContentView(this, R.layout.page_sb_s0015_regcomplete);
        regCompleteBinding.regTagStepLayout.setStepInfo(5,5,"회원가입이 완료되었습니다.");

        // A failure in initialize is only printed. installEvent still runs, so the next button
        // works even when the summary is only partly filled.
        try {
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        installEvent();
    }

    @Override
    public void initialize() {

        //폰트 적용
        SB_Util.setGlobalFont(this, regCompleteBinding.regCompleteRoot);

        Intent intent = getIntent();
        String nation = intent.getStringExtra("NATION");
        String birthDate = intent.getStringExtra("BIRTHDATE");
        String gender = intent.getStringExtra("GENDER");
        String name = intent.getStringExtra("NAME");

        // Any value other than exactly "native", null included, is shown as foreign.
        if(!"native".equals(nation)){
            regCompleteBinding.regCompleteNation.setText("외국인");
        } else {
            regCompleteBinding.regCompleteNation.setText("내국인");
        }

        String mdn = TelephoneUtils.getMdn(SB_S0015_RegComplete.this);

        String tmpMdnPrefix = null;
        String tmpMdnMiddle = null;
        String tmpMdnSuffix = null;

        // Ten-digit numbers split 3-3-4, so "0101234567" becomes "010-123-4567". Other lengths
        // split 3-4-4, which fits eleven digits: "01012345678" becomes "010-1234-5678".
        if(mdn.length()==10){
            tmpMdnPrefix = mdn.substring(0, 3);
            tmpMdnMiddle = mdn.substring(3, 6);
            tmpMdnSuffix = mdn.substring(6, 10);
        } else {
            tmpMdnPrefix = mdn.substring(0, 3);
            tmpMdnMiddle = mdn.substring(3, 7);
            tmpMdnSuffix = mdn.substring(7, 11);
        }

        regCompleteBinding.regCompletePhone.setText(tmpMdnPrefix+"-"+tmpMdnMiddle+"-"+tmpMdnSuffix);
        regCompleteBinding.regCompleteName.setText(name);

        // Any value other than "M", null included, is shown as female.
        if("M".equals(gender)){
            regCompleteBinding.regCompleteGender.setText("남자");
        } else {
            regCompleteBinding.regCompleteGender.setText("여자");
        }

        // Expects yyyyMMdd, so "19900102" becomes "1990.01.02".
        birthDate = birthDate.substring(0, 4)+"."+birthDate.substring(4, 6)+"."+birthDate.substring(6, 8);
        regCompleteBinding.regCompleteBirth.setText(birthDate);

        SB_SharedPrefManager.getInstance(this).getSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "N");

        // The date row and both notices are always hidden on this page.
        regCompleteBinding.regCompleteDateLay.setVisibility(View.GONE);
        regCompleteBinding.regCompleteNoti1.setVisibility(View.GONE);
        regCompleteBinding.regCompleteNoti2.setVisibility(View.GONE);
    }

    @Override
    public void installEvent() {
        regCompleteBinding.regCompleteNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(regCompleteBinding.regCompleteNext.getId() == v.getId()){
            // This page closes after login method selection starts, so it is not returned to.
            show(LoginMethodSelectPage.class, null);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        return;
    }

}
