/*
 * Builds a settings screen that shows the stored login method, the ad push consent toggle and the
 * app version. Tapping the toggle sends two consent-change requests with this page as listener,
 * and only a successful ModifyADType reply flips the stored "Y"/"N" flag and the button. The
 * change control opens a login method page for request code 1000, and a RESULT_OK return re-reads
 * the stored pattern. Click stats are posted only when online and only for taps that set a log
 * code.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.util.SharedPrefManager;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

public class SettingPage extends SideMenuPage implements View.OnClickListener, OnProtocolListener {
    /**
     * Holds this activity and serves as the Context for the singletons, error helpers and dialogs
     * used below.
     */
    private Context context;

    /**
     * Its selected state mirrors the stored consent flag. It is set on load and flipped only in
     * onEventFromProtocol after the server accepts a change.
     */
    private ImageButton cardPushButton;

    private SharedPrefManager sharedPrefManager;

    /**
     * Kept as a field so refreshLoginMethodText can update the label after the login method page
     * returns.
     */
    private TextView loginMethodText;

    @Override
    protected void onLoadWindow() {
        // Goes through SideMenuPage.setContentView, which puts this layout inside the drawer
        // shell.
        setContentView(R.layout.page_setting);

        context = this;
        sharedPrefManager = SharedPrefManager.getInstance(context);

        /** 로그인 방식 */
        String loginPattern = sharedPrefManager.getSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "");
        loginMethodText = (TextView) findViewById(R.id.tv_login_method);
        // A stored pattern of 4 or more characters means pattern input. A shorter or missing value
        // (default "") means auto login. This must match refreshLoginMethodText.
        if (loginPattern.length() >= 4) {
            loginMethodText.setText(R.string.setting_pattern_input);
        } else {
            loginMethodText.setText(R.string.setting_pattern_auto_login);
        }

        /** 이벤트 쿠폰 PUSH 수신동의 */
        cardPushButton = (ImageButton) findViewById(R.id.ib_event_push_allow);
        // A missing consent value counts as "Y", so a fresh install shows the toggle selected. The
        // case of the stored value is ignored.
        if ("Y".equalsIgnoreCase(sharedPrefManager.getSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "Y"))) {
            cardPushButton.setSelected(true);
            cardPushButton.setContentDescription("추천 and 할인,생활서비스 알림푸시 허용,끄기");
        } else {
            cardPushButton.setSelected(false);
            cardPushButton.setContentDescription("추천 and 할인,생활서비스 알림푸시 허용,켜기");
        }

        TextView currentVersion = (TextView) findViewById(R.id.tv_current_version);
        currentVersion.setText(getString(R.string.setting_current_version_format, SB_DataManager.getInstance(context).getAppVersionName()));

        cardPushButton.setOnClickListener(this);
        findViewById(R.id.tv_change).setOnClickListener(this);
        findViewById(R.id.ib_member_cancel).setOnClickListener(this);
    }

    /**
     * Applies the same length rule as onLoadWindow. It is called only after the login method page
     * returns RESULT_OK.
     */
    private void refreshLoginMethodText() {
        String loginPattern = sharedPrefManager.getSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "");
        if (loginPattern.length() >= 4) {
            loginMethodText.setText(R.string.setting_pattern_input);
        } else {
            loginMethodText.setText(R.string.setting_pattern_auto_login);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the push toggle, so that tap posts no stats.
        String logCode = null;

        switch (v.getId()) {
            case R.id.ib_event_push_allow:
                /** 서버에 동의여부 수정 요청 */
                requestAdAgreeChange();
                break;

            case R.id.tv_change:
                logCode = "225";
                Bundle bundle = new Bundle();
                bundle.putBoolean("BUNDLE_KEY_CALLBACK_RESULT", true);
                // Request code 1000 must match the case in onActivityResult, or the label is not
                // refreshed.
                showForResult(LoginMethodSelectPage.class, bundle, 1000);
                break;

            case R.id.ib_member_cancel:
                logCode = "224";
                showMemberCancelPage();
                break;
        }

        // Stats are skipped offline and for taps with no log code.
        if (!SB_Util.isOffLine(this) && logCode != null) {
            SB_NetworkManager.getInstance(this).new requestGetStats().execute(logCode);
        }
    }

    /**
     * When offline, shows the common network error and sends nothing. Otherwise it sends the
     * opposite of the stored flag (stored "Y" sends "N") in two requests: one keyed by cust_code
     * with type "S", and one keyed by the service number.
     */
    private void requestAdAgreeChange() {
        if (SB_Util.isOffLine(context)) {
            NetworkUtils.showCommonNetworkError(this, null, -1);
            return;

        } else {
            String agree_yn;

            if ("Y".equalsIgnoreCase(sharedPrefManager.getSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "Y"))) {
                agree_yn = "N";
            } else {
                agree_yn = "Y";
            }

            SB_NetworkManager networkManager = SB_NetworkManager.getInstance(context);
            SB_Data.MemberDao memberDao = SB_DataManager.getInstance(context).getMemberDao();
            // Loading is shown before the requests, and the first reply hides it in
            // onEventFromProtocol.
            showLoading();

            try {
                networkManager.requestModifyADType(this, memberDao.cust_code, agree_yn, "S");

                // "N" marks a missing stored number. In that case the device's number from
                // TelephoneUtils is used.
                String svc_num = sharedPrefManager.getSharedValueByString("svc_num", "N");
                if (svc_num.equals("N")) {
                    svc_num = TelephoneUtils.getMdn(context);
                }
                networkManager.requestModifyADTypeTB(this, svc_num, agree_yn);
            } catch (Exception e) {
                // The loading is hidden here because the flow ends. The stored flag and the button
                // stay unchanged.
                e.printStackTrace();
                dismissLoading();
            }
        }
    }

    private void showMemberCancelPage() {
        show(MemberCancelPage.class, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        CLOG.debug("onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode);

        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    refreshLoginMethodText();
                }
                break;

            default:
                break;
        }

        // Runs for every request code, after this page's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
        dismissLoading();

        if (response == null) {
            NetworkUtils.showCommonNetworkError(this, null, -1);
            return;
        }

        if (response instanceof IMemberProtocolDao.ModifyADType.ResponseModifyADType) {
            if (ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
                // Flips the stored flag based on its current value, not on the agree_yn that was
                // sent. For example, stored "Y" becomes "N" and the button is deselected.
                if ("Y".equalsIgnoreCase(sharedPrefManager.getSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "Y"))) {
                    sharedPrefManager.setSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "N");
                    cardPushButton.setSelected(false);
                    cardPushButton.setContentDescription("쿠폰 and 이벤트,생활서비스 알림푸시 허용,켜기");
                } else {
                    sharedPrefManager.setSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "Y");
                    cardPushButton.setSelected(true);
                    cardPushButton.setContentDescription("쿠폰 and 이벤트,생활서비스 알림푸시 허용,끄기");
                }

            } else {
                // On a failed result the flag stays unchanged, and the server message is shown
                // with its code in parentheses.
                CommonAlertDialog.showOkDialog(context, response.result_msg + " (" + response.result_code + ")");
            }
        }
    }
}
