/*
 * Registers a new login pattern in two passes, with the step field acting as a small state
 * machine. In the NewKey pass, an input of at least four characters is held in newKey. The
 * CheckKey pass must repeat that input exactly, and only then is it written to
 * SP_KEY_OF_LOGIN_PATTERN, which LoginPatternCheckPage compares against. Error steps lock input
 * for 700 ms and then return to the input step they belong to; a too-short first input, for
 * example, goes TooShort, then NewKey. When done, the page either reports RESULT_OK, if launched
 * with the callback extra, or goes to the main page.
 */
package com.skt.smartbill.page;

import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.skt.smartbill.R;
import com.skt.smartbill.network.session.util.SharedPrefManager;
import com.skt.smartbill.trace.CLOG;

import java.util.List;

public class LoginPatternSettingPage extends Page implements View.OnClickListener
{
    // 패턴 설정 화면 단계
    private static final class Step
    {
        static final int NewKey = 0;
        static final int TooShort = 1;
        static final int CheckKey = 2;
        static final int Retry_TooShort = 3;
        static final int RetryNotMatched = 4;
    }

    /**
     * Set from BUNDLE_KEY_CALLBACK_RESULT, which LoginMethodSelectPage passes along with
     * FORWARD_RESULT.
     */
    private boolean fromCallback;

    private TextView titleView;
    private TextView messageView;
    private PatternLockView patternView;

    private SharedPrefManager prefManager;
    private Handler handler = new Handler();

    /**
     * Starts at 0 (NewKey) by default and is updated only at the end of applyTransition.
     */
    private int step;
    /**
     * The first-pass pattern is kept in memory only; nothing is stored until the second pass
     * matches it.
     */
    private String newKey;

    @Override
    protected void onLoadWindow() {
        setContentView(R.layout.page_login_pattern_setting);

        prefManager = SharedPrefManager.getInstance(this);

        titleView = (TextView)findViewById(R.id.tv_title);
        messageView = (TextView)findViewById(R.id.tv_msg);
        patternView = (PatternLockView)findViewById(R.id.pattern_lock_view);
        fromCallback = getIntent().getBooleanExtra("BUNDLE_KEY_CALLBACK_RESULT", false);
        findViewById(R.id.tv_pattern_cancel).setOnClickListener(this);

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

                // A completion in any step other than 0 or 2 matches no case and is ignored.
                switch (step) {
                    case 0:
                        if (inputKey.length() < 4) {
                            applyTransition(Step.TooShort);
                            handler.postDelayed(() -> {
                                onWhenTooShort();
                            }, 700);
                        } else
                        {
                            // newKey is set at once, but the move to CheckKey waits 700 ms.
                            newKey = inputKey;
                            handler.postDelayed(() -> {
                                onKeyInputCompleted();
                            }, 700);
                        }
                        break;
                    case 2:
                        if (inputKey.length() < 4) {
                            // A too-short confirmation returns to CheckKey, keeping newKey, rather
                            // than restarting at NewKey.
                            applyTransition(Step.Retry_TooShort);
                            handler.postDelayed(() -> {
                                onWhenRetryTooShort();
                            }, 700);
                        } else if (inputKey.equals(newKey)) {
                            // The pattern is stored before the 200 ms delay, so it is kept even if
                            // the page closes before the callback runs.
                            prefManager.setSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", inputKey);
                            // CORRECT mode shows the success state during that delay.
                            patternView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                            handler.postDelayed(() -> {
                                onKeyRetryMatched();
                            }, 200);
                        } else {
                            // A mismatch also keeps newKey and asks only for the confirmation
                            // again.
                            applyTransition(Step.RetryNotMatched);
                            handler.postDelayed(() -> {
                                onWhenRetryNotMatched();
                            }, 700);
                        }
                        break;
                }
            }

            private void onWhenTooShort()
            {
                applyTransition(Step.NewKey);
            }

            private void onKeyInputCompleted()
            {
                applyTransition(Step.CheckKey);
            }

            private void onWhenRetryTooShort()
            {
                applyTransition(Step.CheckKey);
            }

            private void onKeyRetryMatched()
            {
                // With fromCallback, the forwarded result reaches whoever launched
                // LoginMethodSelectPage for a result.
                if(fromCallback)
                    setResult(RESULT_OK);
                else goMainPage(null);
                finish();
            }

            private void onWhenRetryNotMatched()
            {
                applyTransition(Step.CheckKey);
            }


            @Override
            public void onCleared() {
                CLOG.debug("PatternLockViewListener.onCleared");
            }
        });

        applyTransition(Step.NewKey);
    }

    private void applyTransition(int step)
    {
        String title = "";
        String msg = "";

        // Input steps clear and enable the view; error steps disable it and show it in WRONG mode.
        if(step == Step.NewKey || step == Step.CheckKey)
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
            case Step.NewKey:
                title = getString(R.string.login_pattern_setting);
                msg = getString(R.string.login_pattern_setting_msg);
                break;
            case Step.CheckKey:
                title = getString(R.string.login_pattern_setting_check);
                msg = getString(R.string.login_pattern_setting_retry_msg);
                break;
            case Step.TooShort:
                title = getString(R.string.login_pattern_setting);
                msg = getString(R.string.login_pattern_setting_min_dot_msg);
                break;
            case Step.Retry_TooShort:
                title = getString(R.string.login_pattern_setting_check);
                msg = getString(R.string.login_pattern_setting_min_dot_msg);
                break;
            case Step.RetryNotMatched:
                title = getString(R.string.login_pattern_setting_check);
                msg = getString(R.string.login_partern_setting_wrong_msg);
                break;
            default:
                // An unknown step returns here, leaving the texts and this.step unchanged.
                return;
        }

        titleView.setText(title);
        messageView.setText(Html.fromHtml(msg));

        // The step is recorded last, so onComplete always sees the step whose texts are shown.
        this.step = step;
    }

    @Override
    public void initialize()
    {

    }

    @Override
    public void installEvent()
    {

    }

    @Override
    public void onClick(View v) {
        // Cancelling never stores a pattern. Without a waiting caller, it goes back to method
        // selection with no extras.
        if(v.getId() == R.id.tv_pattern_cancel)
        {
            if (fromCallback == false)
                show(LoginMethodSelectPage.class, null);
            finish();
        }
    }
}
