/*
 * Checks that the user owns a previous phone number by asking for its last four digits, then asks
 * the server to carry the old customer record over to the current one. onLoadWindow reads the old
 * customer code, number and grade from the launching intent, then initialize and installEvent set
 * up managers, the number display and click handlers. A match in onClick sends
 * requestDoCustInherit, and onEventFromProtocol stores the returned grade in the member data and
 * shows a non-cancelable grade-change popup. Closing that popup routes on APPLY_GRADE either to a
 * name-check popup or to requestServiceInfo, after which handlingMessage finishes the page with
 * RESULT_OK.
 */
package com.skt.smartbill.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.PageSbS0017CertifyExistUserinfoBinding;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

/**
 * 명의인증 _ 개별인증
 */
public class SB_S0017_CertifyExistUserPage extends Page implements View.OnClickListener, OnProtocolListener, BasePopupLayout.OnPopupListener {

    /**
     * Intent extra keys the launching page fills. The old number is required, because setColorText
     * and onClick take substrings of it without a null check.
     */
    public static final String BUNDLE_KEY_OF_OLD_CUST_CODE   = "BUNDLE_KEY_OF_OLD_CUST_CODE::String";
    public static final String BUNDLE_KEY_OF_OLD_MDN         = "BUNDLE_KEY_OF_OLD_MDN_CODE::String";
    public static final String BUNDLE_KEY_OF_OLD_GRADE       = "BUNDLE_KEY_OF_OLD_GRADE::String";

    private String  m_strOldCustCodeFromBundle   = null;
    private String  m_strOldMDNFromBundle        = null;
    private String  m_strOldGradeFromBundle      = null;
    /**
     * The next four values come from intent extras read in initialize. Here they are only logged,
     * except APPLY_GRADE, which drives the routing when the grade-change popup closes.
     */
    private String  m_strCERT_TYPE               = null;
    private String  m_strORG_ID                  = null;
    private String  m_strLINK_URL                = null;
    private String  m_strAPPLY_GRADE             = null;
    /**
     * Grade returned by the inherit response. It is set in onEventFromProtocol and read in
     * onEventFromPopup, so the grade-change popup must only appear after a response has been
     * handled.
     */
    private String  m_strMembergrade             = null;
    /**
     * Passed as is to requestDoCustInherit; the log shows only whether it is present.
     */
    private String  m_strAuthToken               = null;
    private boolean fromMain                     = false;

    PageSbS0017CertifyExistUserinfoBinding binding;

    /**
     * Tags given to popups so onEventFromPopup can tell which one closed. Popups built with tag 0
     * or a null listener lead to no action when closed.
     */
    private final int tagMemberInfoPopup = 100;
    private final int tagNameCheckPopup  = 101;
    private final int tagErrorPopup      = 102;

    // Object
    private Context context = null;
    private SB_NetworkManager networkManager = null;
    private SB_DataManager dataManager = null;
    /**
     * Created non-cancelable in initialize. It is shown before each request and dismissed on
     * request failure, network error, error popup or destroy.
     */
    private SB_LoadingPopup loadingPopup = null;

    @Override
    protected void onLoadWindow () {
        CLOG.debug(">> onLoadWindow()");

        // The binding must exist before any later step touches views, including the step indicator
        // and font setup below.
        binding = DataBindingUtil.setContentView(this, R.layout.page_sb_s0017_certify_exist_userinfo);

        binding.regExistStepLayout.setStepInfo(5, 3, "명의인증을 해주세요");
        SB_Util.setGlobalFont(this, binding.regExistRoot);

        // Any exception during setup is only logged. The page then stays open, possibly without
        // listeners or the number prefix.
        try {
            context = this;
            Intent oIntent = getIntent();
            m_strOldCustCodeFromBundle = oIntent.getStringExtra(BUNDLE_KEY_OF_OLD_CUST_CODE);
            m_strOldMDNFromBundle      = oIntent.getStringExtra(BUNDLE_KEY_OF_OLD_MDN);
            m_strOldGradeFromBundle    = oIntent.getStringExtra(BUNDLE_KEY_OF_OLD_GRADE);
            // Defaults to false when the launching intent has no FROM_SETTING extra.
            fromMain                   = oIntent.getBooleanExtra("FROM_SETTING", false);

            // initialize must run after the extras above are read, and installEvent after
            // initialize, because both use binding views that initialize prepares.
            initialize();
            installEvent();

        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    /**
     * 초기화 함수
     */
    @Override
    public void initialize() {
        // Called from onLoadWindow after the old number is read. setColorText needs that
        // number, so it must run after those extras are set.
        CLOG.debug(">> initialize()");

        // initialize objects
        networkManager = SB_NetworkManager.getInstance(this);
        // Both managers are obtained through getInstance, so network and member data calls here
        // use the shared instances.
        dataManager = SB_DataManager.getInstance(this);
        loadingPopup = new SB_LoadingPopup(this, null, 0);
        loadingPopup.setCancelable(false);

        // redraw current page
        setColorText();

        // The remaining extras are read after setColorText. They do not affect the number display,
        // only the inherit request and the routing.
        Intent intent = getIntent();
        m_strCERT_TYPE    = intent.getStringExtra("CERT_TYPE");;
        m_strORG_ID       = intent.getStringExtra("ORG_ID");
        m_strLINK_URL     = intent.getStringExtra("LINK_URL");
        m_strAPPLY_GRADE  = intent.getStringExtra("APPLY_GRADE");
        m_strAuthToken    = intent.getStringExtra("AUTH_TOKEN");

        // The token itself is masked in the log; only null versus non-null shows.
        CLOG.debug(">> initialize()   m_strAuthToken=" + (m_strAuthToken != null ? "***" : null));

        // Recolors the given phrase inside the notice text already in the view, using the layout's
        // existing text as the source.
        binding.regExistMdnNoti.setText(SB_Util.setWordColor("휴대폰 번호 마지막 4자리", binding.regExistMdnNoti.getText().toString(),"#FF5A20"));
    }

    /**
     * 리스너 설정 함수
     */
    @Override
    public void installEvent() {
        CLOG.debug(">> installEvent()");

        // The confirm button gets its listener here. The TextWatcher later removes it or adds it
        // back as the typed digits become invalid or valid.
        binding.regExistPass.setOnClickListener(this);
        binding.regExistOriginal.setOnClickListener(this);
    }

    /**
     * 기존 번호 앞자리 표시 및 뒷자리 입력 상태에 따른 화면처리
     */
    private void setColorText() {
        CLOG.debug(">> setColorText()");

        String strMDN1 = "";
        String strMDN2 = "";

        // A 10-digit number splits 3-3 and any other length splits 3-4. For example, 0109998888
        // shows "010-999-". A number shorter than 7 characters throws here, and onLoadWindow
        // catches it.
        if(m_strOldMDNFromBundle.length() == 10) {
            strMDN1 = m_strOldMDNFromBundle.substring(0, 3);
            strMDN2 = m_strOldMDNFromBundle.substring(3, 6);
        } else {
            strMDN1 = m_strOldMDNFromBundle.substring(0, 3);
            strMDN2 = m_strOldMDNFromBundle.substring(3, 7);
        }
        binding.regExistMdnOri.setText(strMDN1 + "-" + strMDN2 + "-");


        // Runs on every edit. It joins the visible prefix, which already ends in "-", with the
        // typed digits and checks the result as a full phone number.
        binding.regExistMdnInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String strMDN = s.toString();
                // For example, prefix "010-999-" plus typed "8888" is validated as "010-999-8888".
                if(SB_Util.isValidCellPhoneNumber(binding.regExistMdnOri.getText() + strMDN)) {
                    binding.regExistOriginal.setBackgroundColor(Color.parseColor("#FFE71A45"));
                    binding.regExistOriginal.setTextColor(Color.parseColor("#ffffff"));

                    binding.regExistMdnLayout.setBackgroundResource(R.drawable.border_select_box_gray);
                    int padding = SB_Util.DPtoPX(SB_S0017_CertifyExistUserPage.this, 12);
                    binding.regExistMdnLayout.setPadding(padding, padding, padding, padding);

                    binding.regExistMdnInput.setBackgroundColor(Color.parseColor("#ffffff"));
                    binding.regExistMdnInput.setTextColor(Color.parseColor("#E71A45"));
                    binding.regExistMdnOri.setBackgroundColor(Color.parseColor("#ffffff"));
                    binding.regExistMdnOri.setTextColor(Color.parseColor("#E71A45"));
                    binding.regExistMdnLabel.setTextColor(Color.parseColor("#888888"));
                    // A valid number re-attaches the click listener, so the confirm button works
                    // again.
                    binding.regExistOriginal.setOnClickListener(SB_S0017_CertifyExistUserPage.this);

                }else {
                    // An invalid number switches the input area to the alternate colors and greys
                    // out the confirm button.
                    binding.regExistMdnLayout.setBackgroundColor(Color.parseColor("#FFE71A45"));
                    int padding = SB_Util.DPtoPX(SB_S0017_CertifyExistUserPage.this, 12);
                    binding.regExistMdnLayout.setPadding(padding, padding, padding, padding);

                    binding.regExistMdnInput.setBackgroundColor(Color.parseColor("#FFE71A45"));
                    binding.regExistMdnInput.setTextColor(Color.parseColor("#ffffff"));
                    binding.regExistMdnLabel.setTextColor(Color.parseColor("#ffffff"));
                    binding.regExistMdnOri.setBackgroundColor(Color.parseColor("#FFE71A45"));
                    binding.regExistMdnOri.setTextColor(Color.parseColor("#ffffff"));

                    binding.regExistOriginal.setBackgroundColor(Color.parseColor("#dddddd"));
                    binding.regExistOriginal.setTextColor(Color.parseColor("#ffffff"));
                    // Removing the listener makes taps on confirm do nothing until the number
                    // becomes valid again.
                    binding.regExistOriginal.setOnClickListener(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }
    /**
     * 버튼 이벤트 처리
     * @param v
     */
    @Override
    public void onClick(View v) {
        CLOG.debug(">> onClick()");
        CLOG.debug("++ v : [%s]", v);
        switch (v.getId()) {

            case R.id.reg_exist_original:
                String strOriginText  = binding.regExistMdnInput.getText().toString();
                // Hyphens are stripped before comparing, so only digits are matched against the
                // stored number.
                String strInputText   = strOriginText.replaceAll("-", "");
                String strCompareText = "";

                // Takes the last four digits: indices 6 to 10 for a 10-digit number and 7 to 11
                // otherwise. For example, 0109998888 gives "8888".
                if(m_strOldMDNFromBundle.length() == 10){
                    strCompareText = m_strOldMDNFromBundle.substring(6, 10);
                }else{
                    strCompareText = m_strOldMDNFromBundle.substring(7, 11);
                }

                // Input shorter than four characters after trimming shows a notice with tag 0 and
                // stops before the comparison.
                if(strOriginText == null || strOriginText.trim().length() < 4) {
                    SB_ButtonPopup commonPopup = new SB_ButtonPopup(this, this, 0);
                    commonPopup.setTitle(getString(R.string.sb_will_title));
                    commonPopup.setContentText(getString(R.string.sb_popup_right_number));
                    commonPopup.setButtonText(getString(R.string.sb_common_confirm));
                    commonPopup.show();
                    return;
                }

                CLOG.debug("++ strInputText   : [%s]", strInputText);
                CLOG.debug("++ strCompareText : [%s]", strCompareText);

                // Only an exact four-digit match sends the request. The reply comes back through
                // onEventFromProtocol.
                if(strCompareText.equals(strInputText)) {
                    loadingPopup.show();
                    // The current member's customer code is sent together with the old code, old
                    // number and auth token.
                    String strCustCode = dataManager.getMemberDao().cust_code;

                    try
                    {
                        networkManager.requestDoCustInherit(this, strCustCode, m_strOldCustCodeFromBundle, m_strOldMDNFromBundle, m_strAuthToken);
                    }
                    catch(Exception e)
                    {
                        // 로딩팝업 제거
                        if (loadingPopup != null)
                        {
                            // If the request cannot be sent, the loading popup is removed so the
                            // error popup is not hidden behind it.
                            loadingPopup.dismiss();
                        }

                        SB_ButtonPopup oPopup = new SB_ButtonPopup(this, this, 0);
                        oPopup.setTitle(this.getString(R.string.sb_will_title));
                        oPopup.setContentText(this.getString(R.string.sb_popup_text61)+"[5503]");
                        oPopup.setButtonText(this.getString(R.string.sb_common_confirm));
                        oPopup.setCancelable(false);
                        oPopup.show();
                        e.printStackTrace();
                    }
                } else {
                    // A null listener means closing this mismatch notice triggers nothing, and the
                    // user can try again.
                    SB_ButtonPopup oPopup = new SB_ButtonPopup(this, null, 0);
                    oPopup.setTitle(getString(R.string.sb_popup_title_discord_memberinfo));
                    oPopup.setContentText(getString(R.string.sb_popup_discord_memberinfo));
                    oPopup.setButtonText(getString(R.string.sb_common_confirm));
                    oPopup.show();
                }
                break;



            case R.id.reg_exist_pass:
                // Skips verification and returns RESULT_OK without any inherit request.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * 프로토콜 결과 처리
     * @param response
     */
    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
        CLOG.debug(">> onEventFromProtocol()");
        CLOG.debug("++ response : [%s]", response);
        // A null response or no network dismisses the loading popup and shows the network error
        // instead of handling the reply.
        if(response != null && NetworkUtils.isNetworkEnabled(context)){
            try{
                // 기존 회원 정보 확인
                if(response instanceof IMemberProtocolDao.DoCustInherit.ResponseDoCustInherit)
                {
                    // 프로토콜 결과 처리
                    networkManager.doDoCustInherit((IMemberProtocolDao.DoCustInherit.ResponseDoCustInherit)response);

                    CLOG.debug("++ m_strOldCustCodeFromBundle   :" + m_strOldCustCodeFromBundle);
                    CLOG.debug("++ m_strOldMDNFromBundle        :" + m_strOldMDNFromBundle);
                    CLOG.debug("++ m_strOldGradeFromBundle      :" + m_strOldGradeFromBundle);
                    CLOG.debug("++ m_strCERT_TYPE               :" + m_strCERT_TYPE);
                    CLOG.debug("++ m_strORG_ID                  :" + m_strORG_ID);
                    CLOG.debug("++ m_strLINK_URL                :" + m_strLINK_URL);
                    CLOG.debug("++ m_strAPPLY_GRADE             :" + m_strAPPLY_GRADE);

                    String strOldGradePopup  = "";
                    String strNewGradePopup  = "";
                    String strMemberCHNText  = "";
                    String strMemberNowText  = "";

                    try
                    {
                        // 현재 번호 및 변경 전후 회원 등급 확인
                        strMemberNowText = TelephoneUtils.getMdn(this);
                        // Any exception in this block is passed on to the error popup. Grade
                        // codes not listed fall back to the generic member
                        // string.
                        m_strMembergrade = ((IMemberProtocolDao.DoCustInherit.ResponseDoCustInherit)response).grade;

                        // For example, a grade equal to MemberOfFull's code shows MemberOfFull's
                        // message. A null grade throws and ends in the error popup.
                        if (m_strMembergrade.equals(UserCodeEnum.MemberOfAssociate.getCode()))
                        {
                            strNewGradePopup = UserCodeEnum.MemberOfAssociate.getMsg();
                        }
                        else if (m_strMembergrade.equals(UserCodeEnum.MemberOfFull.getCode()))
                        {
                            strNewGradePopup = UserCodeEnum.MemberOfFull.getMsg();
                        }
                        else if (m_strMembergrade.equals(UserCodeEnum.MemberOfCertified.getCode()))
                        {
                            strNewGradePopup = UserCodeEnum.MemberOfCertified.getMsg();
                        }
                        else if (m_strMembergrade.equals(UserCodeEnum.MemberOfNot.getCode()))
                        {
                            strNewGradePopup = UserCodeEnum.MemberOfNot.getMsg();
                        }
                        else
                        {
                            strNewGradePopup = getString(R.string.sb_common_member);
                        }

                        // The old grade from the intent is mapped the same way; a null value
                        // throws here as well.
                        String strTempGradePopup = m_strOldGradeFromBundle;

                        if (strTempGradePopup.equals(UserCodeEnum.MemberOfAssociate.getCode()))
                        {
                            strOldGradePopup = UserCodeEnum.MemberOfAssociate.getMsg();
                        }
                        else if (strTempGradePopup.equals(UserCodeEnum.MemberOfFull.getCode()))
                        {
                            strOldGradePopup = UserCodeEnum.MemberOfFull.getMsg();
                        }
                        else if (strTempGradePopup.equals(UserCodeEnum.MemberOfCertified.getCode()))
                        {
                            strOldGradePopup = UserCodeEnum.MemberOfCertified.getMsg();
                        }
                        else if (strTempGradePopup.equals(UserCodeEnum.MemberOfNot.getCode()))
                        {
                            strOldGradePopup = UserCodeEnum.MemberOfNot.getMsg();
                        }
                        else
                        {
                            strOldGradePopup  = getString(R.string.sb_common_member);
                        }
                    }
                    catch (Exception exception)
                    {
                        throw exception;
                    }

                    // 1. 회원정보 셋팅
                    CLOG.info("======== 1. 회원정보 셋팅 =============");

                    // The new grade is written back to the shared member data before the popup is
                    // shown, so later pages see the updated grade.
                    SB_Data.MemberDao data = dataManager.getMemberDao();

                    data.grade = m_strMembergrade;
                    dataManager.setMemberDao(data);

                    // The message reads: text16_1, old grade, formatted old number in parentheses,
                    // text16_2, new grade, formatted current number in parentheses, text16_3.
                    strMemberCHNText = getString(R.string.sb_popup_text16_1) +" "+ strOldGradePopup + "(" + SB_Util.changeMdnString(m_strOldMDNFromBundle) + ")"
                            + getString(R.string.sb_popup_text16_2) +" "+ strNewGradePopup + "(" + SB_Util.changeMdnString(strMemberNowText) + ")" + getString(R.string.sb_popup_text16_3);

                    // An extra sentence is added only when the old grade maps to the certified
                    // message and the new grade text equals the literal general-member string.
                    if(strOldGradePopup.equals(UserCodeEnum.MemberOfCertified.getMsg()) && strNewGradePopup.equals("일반회원")) {
                        strMemberCHNText = strMemberCHNText + (getString(R.string.sb_popup_text16_4));
                    }

                    // Clears the stored member customer code preference by writing an empty
                    // string.
                    SB_SharedPrefManager.getInstance(this).setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");

                    // Non-cancelable and tagged tagMemberInfoPopup, so its button is the only way
                    // forward, and that button drives the routing in onEventFromPopup.
                    SB_ButtonPopup commonPopup = new SB_ButtonPopup(this, this, tagMemberInfoPopup);
                    commonPopup.setTitle(getString(R.string.sb_popup_title16));
                    commonPopup.setContentText(strMemberCHNText);
                    commonPopup.setButtonText(getString(R.string.sb_common_confirm));
                    commonPopup.setCancelable(false);
                    commonPopup.show();
                }
                else if(response instanceof IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo)
                {
                    // The service info reply is handed to the network manager with the main
                    // handler and message code 1.
                    networkManager.doGetServiceInfo((IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo) response, m_oMainHandler, 1);
                }
            } catch(Exception e) {
                CLOG.error(e);
                // Any exception in handling, including one rethrown from grade mapping, ends in
                // the error popup that leads to LoginPatternCheckPage.
                showErrorPopup(e);
            }
        }else {
            loadingPopup.dismiss();
            new SB_ButtonPopup(context, null, 0).showNetworkError();
        }
    }

    @Override
    protected void handlingMessage(Message msg) {
        // Codes 0 and 1 both finish with RESULT_OK; the base handler still receives every message
        // afterwards.
        switch (msg.what) {
            case 0:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case 1:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
        super.handlingMessage(msg);
    }

    /**
     * 서비스 정보 요청
     */
    private void requestServiceInfo(){
        CLOG.debug(">> requestServiceInfo()");

        try {
            // The loading popup stays up until the page finishes. A failure to send the request
            // closes the page with RESULT_CANCELED.
            loadingPopup.show();
            networkManager.requestGetServiceInfo(this);

        } catch(Exception e) {
            e.printStackTrace();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onEventFromPopup(String message, int nTag) {
        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug("++ message : [%s]", message);
        CLOG.debug("++ nTag : [%s]", nTag);

        // Only the first button of the name-check popup acts. It opens SB_S0013_NameCheckPage with
        // CERT_TYPE "I" and closes this page.
        if(nTag == tagNameCheckPopup) {
            if(message.equals("POPUP_BUTTON_0")) {
                Bundle bundle = new Bundle();
                bundle.putString("CERT_TYPE", "I");
                show(SB_S0013_NameCheckPage.class, bundle);
                finish();
            }
        }else if(nTag == tagMemberInfoPopup){
            CLOG.debug("++ m_strOldCustCodeFromBundle:" + m_strOldCustCodeFromBundle);
            CLOG.debug("++ m_strOldMDNFromBundle     :" + m_strOldMDNFromBundle);
            CLOG.debug("++ m_strCERT_TYPE            :" + m_strCERT_TYPE);
            CLOG.debug("++ m_strORG_ID               :" + m_strORG_ID);
            CLOG.debug("++ m_strLINK_URL             :" + m_strLINK_URL);
            CLOG.debug("++ m_strAPPLY_GRADE          :" + m_strAPPLY_GRADE);

            // The routing compares APPLY_GRADE with the grade the server returned. APPLY_GRADE "C"
            // continues only for member grade "C". APPLY_GRADE "R" continues for "R" or "C".
            // Other grades get a popup that leads to the name check page. Null
            // or other APPLY_GRADE values continue directly.
            if(m_strAPPLY_GRADE == null || m_strAPPLY_GRADE == "") {
                requestServiceInfo();
            } else if(m_strAPPLY_GRADE.equals("C"))
            {
                // Grade "A" and any other grade that is not "C" show the same popup, so both paths
                // lead to the name-check page.
                if(m_strMembergrade.equals("A"))
                {
                    SB_ButtonPopup oPopup = new SB_ButtonPopup (this, this, tagNameCheckPopup);
                    oPopup.setTitle(getString(R.string.sb_popup_title_no_memberoffull));
                    oPopup.setContentText(getString(R.string.sb_popup_no_memberofassociate));
                    oPopup.setButtonText(getString(R.string.sb_common_confirm));
                    oPopup.show();
                }
                else if(!m_strMembergrade.equals("C"))
                {
                    SB_ButtonPopup oPopup = new SB_ButtonPopup (this, this, tagNameCheckPopup);
                    oPopup.setTitle(getString(R.string.sb_popup_title_no_memberoffull));
                    oPopup.setContentText(getString(R.string.sb_popup_no_memberofassociate));
                    oPopup.setButtonText(getString(R.string.sb_common_confirm));
                    oPopup.show();
                }
                else if(m_strMembergrade.equals("C"))
                {
                    requestServiceInfo();
                }
            }else if(m_strAPPLY_GRADE.equals("R"))
            {
                // For example, APPLY_GRADE "R" with grade "A" shows the associate-title popup,
                // while grades "R" and "C" both request service info.
                if(!m_strMembergrade.equals("R") && !m_strMembergrade.equals("C"))
                {
                    SB_ButtonPopup oPopup = new SB_ButtonPopup (this, this, tagNameCheckPopup);
                    oPopup.setTitle(getString(R.string.sb_popup_title_no_memberofassociate));
                    oPopup.setContentText(getString(R.string.sb_popup_no_memberofassociate));
                    oPopup.setButtonText(getString(R.string.sb_common_confirm));
                    oPopup.show();
                }
                else if(m_strMembergrade.equals("R"))
                {
                    requestServiceInfo();
                }
                else if(m_strMembergrade.equals("C"))
                {
                    requestServiceInfo();
                }
            }
            else
            {
                requestServiceInfo();
            }
        }else if(nTag == tagErrorPopup)
        {
            // The error popup opens LoginPatternCheckPage and leaves this page open beneath it.
            show(LoginPatternCheckPage.class, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the loading popup before the activity is destroyed keeps its window from
        // outliving the activity.
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored, so the page can only be left through its buttons or popups.
        return;
    }

    /**
     * The exception's message becomes the popup text. The popup's tag routes its close to
     * LoginPatternCheckPage, and the loading popup is dismissed after it is shown.
     */
    private void showErrorPopup(Exception e){
        SB_ButtonPopup commonPopup = new SB_ButtonPopup(this, this, tagErrorPopup);
        commonPopup.setCancelable(false);
        commonPopup.setTitle(this.getString(R.string.sb_will_title));
        commonPopup.setContentText(e.getMessage());
        commonPopup.setButtonText(this.getString(R.string.sb_common_confirm));
        commonPopup.show();
        if(loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }
}
