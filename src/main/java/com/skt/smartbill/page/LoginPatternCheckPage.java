/*
 * Asks for the stored unlock pattern before continuing to the main page. Loading first sends the
 * user to LoginMethodSelectPage if no method was ever chosen. It skips straight to the main page
 * if the stored pattern is shorter than four characters, such as the empty string saved for auto
 * login. Otherwise each completed pattern is compared with the stored one: a match continues after
 * 200 ms, and a miss shows an error for 700 ms before applyTransition(0) resets the input. The
 * reset link starts SmsAuthPage for a result, and a successful result restarts method selection.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.skt.smartbill.R;
import com.skt.smartbill.network.session.util.SharedPrefManager;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.List;

public class LoginPatternCheckPage extends Page
{
    /**
     * Identifies the SmsAuthPage result in onActivityResult.
     */
    private final int smsAuthRequestCode = 1000;

    private TextView titleView;
    private TextView messageView;
    private PatternLockView patternView;

    /**
     * Created with the activity on the UI thread, so the delayed callbacks that update the pattern
     * view and texts run there too.
     */
    private Handler handler = new Handler();

    @Override
    protected void onLoadWindow()
    {
        setContentView(R.layout.page_login_pattern_check);

        Bundle bundle = getIntent().getExtras();

        // This check comes before the pattern check, so a user who never chose a method is not
        // asked for a pattern.
        if (SharedPrefManager.getInstance(this).getSharedValueByBoolean("SP_KEY_OF_SELECT_LOGIN_METHOD", false) == false)
        {
            show(LoginMethodSelectPage.class, bundle);
            finish();
            return;
        }

        String patternKey = SharedPrefManager.getInstance(this).getSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "");
        // This is the same four-character minimum that LoginPatternSettingPage enforces, so any
        // pattern it saved passes here.
        if(patternKey.length() < 4)
        {
            goMainPage(bundle);
            finish();
            return;
        }

        titleView = (TextView)findViewById(R.id.tv_title);
        messageView = (TextView)findViewById(R.id.tv_msg);
        patternView = (PatternLockView)findViewById(R.id.pattern_lock_view);

        patternView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
                CLOG.debug("PatternLockViewListener.onStarted");
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
                CLOG.debug("PatternLockViewListener.onProgress:" + PatternLockUtils.patternToString(patternView, progressPattern));
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {

                String inputKey = PatternLockUtils.patternToString(patternView, pattern);
                CLOG.debug("PatternLockViewListener.onComplete:" + inputKey);

                // Compares the serialized dot sequence exactly; patternKey and bundle are captured
                // from onLoadWindow.
                if(patternKey.equals(inputKey))
                {
                    // The short delay leaves the completed pattern visible before the page moves
                    // on.
                    handler.postDelayed(()->{onKeyMatched(bundle);}, 200);
                }
                else
                {
                    // Since the stored key has at least four characters, a shorter input can never
                    // match, and it gets its own message.
                    if(inputKey.length() < 4)
                    {
                        // Steps 1 and 2 lock input and mark the pattern wrong until the delayed
                        // callback returns to step 0.
                        applyTransition(1);
                        handler.postDelayed(()->{onWhenTooShort();}, 700);
                    }
                    else
                    {
                        applyTransition(2);
                        handler.postDelayed(()->{onWhenNotMatched();}, 700);
                    }
                }
            }

            private void onKeyMatched(Bundle bundle)
            {
                // When offline, the user still reaches the main page, but only after dismissing
                // the offline alert.
                if(SB_Util.isOffLine(LoginPatternCheckPage.this) == true)
                {
                    CommonAlertDialog.showOkDialog(LoginPatternCheckPage.this, getString(R.string.alert_title_network_offline), getString(R.string.alert_msg_network_offline), (dialog, which) -> {
                        goMainPage(bundle);
                        finish();
                    });
                }
                else
                {
                    goMainPage(bundle);
                    finish();
                }
            }

            private void onWhenTooShort()
            {
                applyTransition(0);
            }

            private void onWhenNotMatched()
            {
                applyTransition(0);
            }

            @Override
            public void onCleared() {
                CLOG.debug("PatternLockViewListener.onCleared");
            }
        });

        findViewById(R.id.tv_pattern_reset).setOnClickListener(v -> onResetClick(v));

        applyTransition(0);
    }

    private void onResetClick(View v)
    {
        // No extras are passed; the result arrives in onActivityResult under smsAuthRequestCode.
        showForResult(SmsAuthPage.class, null, smsAuthRequestCode);
    }

    /**
     * Step 0 clears the pattern and re-enables input, while steps 1 and 2 lock input in WRONG
     * mode. Any other value changes the view state but returns before setting the texts.
     */
    private void applyTransition(int step)
    {
        String title = "";
        String msg = "";

        if(step == 0)
        {
            patternView.clearPattern();
            patternView.setInputEnabled(true);
        }
        else
        {
            patternView.setInputEnabled(false);
            patternView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        }

        switch (step)
        {
            case 0:
                title = getString(R.string.login_pattern_check_title);
                msg = getString(R.string.login_pattern_check_msg);
                break;
            case 1:
                title = getString(R.string.login_pattern_check_title);
                msg = getString(R.string.login_pattern_check_min_dot_msg);
                break;
            case 2:
                title = getString(R.string.login_pattern_check_title);
                msg = getString(R.string.login_partern_check_wrong_msg);
                break;
            default:
                return;
        }

        titleView.setText(title);
        // The strings are rendered as HTML, so they may contain markup.
        messageView.setText(Html.fromHtml(msg));


    }

    @Override
    public void initialize()
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        CLOG.debug(">> onActivityResult()");
        CLOG.debug("++ requestCode : [%s]", requestCode);
        CLOG.debug("++ resultCode : [%s]", resultCode);
        CLOG.debug("++ data : [%s]", data);

        // Any other result code leaves this page open for another attempt.
        if(requestCode == smsAuthRequestCode) {
            if(resultCode == RESULT_OK)
            {
                show(LoginMethodSelectPage.class, getIntent().getExtras());
                finish();
            }
        }
    }

    @Override
    public void installEvent()
    {

    }
}
