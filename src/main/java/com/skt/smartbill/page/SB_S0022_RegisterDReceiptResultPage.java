/*
 * Shows the outcome of a digital receipt registration and, when opened in registered mode, lets
 * the user withdraw from the service. initialize reads the ORG_ID, IS_REGIST, IMG_URL and
 * REGISTER_SUCCESS_YN extras, chooses the notice text and which controls are visible, and starts a
 * stats request. The withdraw button opens a confirmation popup whose event comes back through
 * onEventFromPopup to requestWithdrawService. The server reply then arrives in
 * onEventFromProtocol, which closes the page only when the withdrawal succeeded.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IDigitalReceiptProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.PageSbS0022RegisterDreceiptResultBinding;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

/**
 * Acts as its own click, popup and protocol listener, so this instance is passed to the buttons,
 * SB_ButtonPopup and SB_NetworkManager.
 */
public class SB_S0022_RegisterDReceiptResultPage extends SideMenuPage implements SB_Const , View.OnClickListener, OnProtocolListener, BasePopupLayout.OnPopupListener {

    private SB_DataManager dataManager = null;
    /**
     * Read from the member record in initialize and sent with the withdraw request.
     */
    private String custCode = null;
    private TextView notiText = null;
    private Context context = null;
    private String orgId = null;
    /**
     * From the IS_REGIST extra, default false; true selects the withdraw layout and, on success,
     * the close notice.
     */
    private boolean isRegist = false;
    private SB_Data.OrgDao orgDao = null;
    PageSbS0022RegisterDreceiptResultBinding binding;
    /**
     * Tag given to the withdraw confirmation popup so onEventFromPopup can pick out its events.
     */
    private final int  popupTag = 100;

    /**
     * initialize runs before installEvent; an exception in initialize skips the button wiring and
     * is only logged.
     */
    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");
        LayoutInflater inflater = getLayoutInflater();
        View root = inflater.inflate(R.layout.page_sb_s0022_register_dreceipt_result, null, false);
        binding = DataBindingUtil.bind(root);
        setContentView(root);
        SB_Util.setGlobalFont(this, binding.dreceiptResultRoot);
        binding.titleBar.setTitle(getString(R.string.sb_common_title_bill_regist));


        try {
            context = this;
            initialize();
            installEvent();
        }
        catch (Exception e)
        {
            CLOG.error(e);
        }

    }

    @Override
    public void initialize()
    {
        CLOG.debug(">> initialize()");
        this.dataManager = SB_DataManager.getInstance(this);
        notiText = binding.dreceiptResultNotiTxt;
        //get orgId
        Intent intent = getIntent();
        orgId = intent.getStringExtra("ORG_ID");
        isRegist = intent.getBooleanExtra("IS_REGIST", false);
        // DB에 세팅한 고객코드 추출 (하단 전문 호출 시 사용용)
        custCode = SB_DataManager.getInstance(this).getMemberDao().cust_code;

        String imgUrl = intent.getStringExtra("IMG_URL");
        Glide.with(this).load(imgUrl).into(binding.dreceiptTitle.billTitleCi);

        // Any value other than Y, including a missing extra that yields null, shows the failure
        // text.
        String resultReceiptRegister = intent.getStringExtra("REGISTER_SUCCESS_YN");

        // Y with isRegist gives the close notice; Y without isRegist gives the success notice;
        // anything else gives the failure text in either mode.
        if("Y".equals(resultReceiptRegister))
        {
            if(isRegist)
            {
                notiText.setText(getString(R.string.sb_s0022_close_noti));
            }
            else
            {
                notiText.setText(getString(R.string.sb_s0022_success_noti));
            }
        }
        else
        {
            notiText.setText(getString(R.string.sb_s2310_result_fail));
        }

        // Visibility depends only on isRegist, not on the registration result, so a failed result
        // still shows the mode's buttons.
        if(isRegist)
        {
            binding.dreceiptResultClose.setVisibility(View.VISIBLE);
            binding.dreceiptResultCloseBtn.setVisibility(View.VISIBLE);
            binding.dreceiptResultNextBtn.setVisibility(View.GONE);
            binding.dreceiptResultDone.setVisibility(View.GONE);
        }
        else
        {
            binding.dreceiptResultClose.setVisibility(View.GONE);
            binding.dreceiptResultCloseBtn.setVisibility(View.GONE);
            binding.dreceiptResultNextBtn.setVisibility(View.VISIBLE);
            binding.dreceiptResultDone.setVisibility(View.VISIBLE);
        }

        // 디지털 영수증 통계 요청
        SB_NetworkManager.getInstance(getApplicationContext()).new requestDReceiptStats().execute(orgId);
    }

    @Override
    public void installEvent()
    {
        CLOG.debug(">> installEvent()");

        //전화번호 이벤트
        binding.dreceiptTitle.billTitleCallNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txt = (TextView) v;
                SB_Util.callDial(SB_S0022_RegisterDReceiptResultPage.this, txt.getText().toString());
            }
        });

        // Both action buttons route to this.onClick, which switches on the view id.
        binding.dreceiptResultCloseBtn.setOnClickListener(this);
        binding.dreceiptResultNextBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            // 등록 해지 버튼
            case R.id.dreceipt_result_close_btn:
                // Two-button popup with this page as listener and popupTag as tag, so the user's
                // choice returns through onEventFromPopup.
                SB_ButtonPopup popup = new SB_ButtonPopup(this, this, popupTag);
                popup.setTitle(getString(R.string.sb_s2310_withdraw_popup_title)); // title
                popup.setContentText(getString(R.string.sb_s2310_withdraw_popup_contents)); // contents
                popup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel)); // confirm, cancel
                popup.show();
                break;
            // 메인으로 버튼
            case R.id.dreceipt_result_next_btn:
                // Closes this page, returning to the activity beneath it in the stack.
                finish();
                break;
        }
    }

    @Override
    public void onEventFromPopup(String sAction, int nTag) {
        CLOG.debug(">> onEventFromPopup()");

        CLOG.debug("++ message : [%s]",sAction);
        CLOG.debug("++ nTag : [%s]",nTag);

        if(nTag == popupTag) {   // 등록 해지 표시
            // Only the POPUP_BUTTON_1 action withdraws; any other action from this popup does
            // nothing.
            if(sAction.equals("POPUP_BUTTON_1"))
            {
                requestWithdrawService();
            }
        }
    }

    /**
     * Only OK with withdrawYn Y closes the page. A non-Y flag, an error code or a null reply each
     * show a popup and leave the page open, and every branch dismisses the loading indicator.
     */
    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao protocal)
    {
        if (protocal != null)
        {
            if (ResultCodeEnum.OK.getCode().equals(protocal.result_code))
            {
                // On OK the reply is cast to the withdraw response type to read withdrawYn.
                IDigitalReceiptProtocolDao.WithdrawDReceipt.ResponseWithdrawDReceipt  responseWithDrawDReceipt = (IDigitalReceiptProtocolDao.WithdrawDReceipt.ResponseWithdrawDReceipt ) protocal;

                if ("Y".equalsIgnoreCase(responseWithDrawDReceipt.withdrawYn))
                {
                    dismissLoading();
                    finish();
                }
                else
                {
                    SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
                    popup.showNetworkResult(protocal.result_code, protocal.result_msg);
                    dismissLoading();
                }

            }
            // 오류코드 응답 시
            else
            {
                SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
                popup.showNetworkResult(protocal.result_code, protocal.result_msg);
                dismissLoading();
            }
        }
        else
        {
            // 네트워크 오류 시
            SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
            popup.showNetworkError();
            dismissLoading();
        }
    }

    /**
     * Shows the loading indicator before the request; onEventFromProtocol dismisses it in every
     * branch.
     */
    private void requestWithdrawService()
    {
        showLoading();
        // 서비스 해지 전문 호출
        SB_NetworkManager.getInstance(context).requestWithdrawDReceiptService(this, custCode);
    }
}
