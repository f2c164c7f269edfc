/*
 * Lets the user choose how to log in, using a radio group whose confirm button branches on the
 * checked option. Pattern input hands off to LoginPatternSettingPage. Any other choice clears the
 * stored pattern and then either reports RESULT_OK to the caller or goes on to the main page. The
 * choice is recorded in SP_KEY_OF_SELECT_LOGIN_METHOD, which LoginPatternCheckPage checks before
 * asking for a pattern.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.skt.smartbill.R;
import com.skt.smartbill.network.session.util.SharedPrefManager;
import com.skt.smartbill.page.popup.CommonAlertDialog;

public class LoginMethodSelectPage extends Page
{
    /**
     * True when the launching intent carries BUNDLE_KEY_CALLBACK_RESULT; it switches confirm to
     * return a result and allows the back key.
     */
    private boolean fromCallback;

    private RadioGroup methodGroup;

    @Override
    protected void onLoadWindow()
    {
        setContentView(R.layout.page_login_method_select);

        fromCallback = getIntent().getBooleanExtra("BUNDLE_KEY_CALLBACK_RESULT", false);

        methodGroup = (RadioGroup) findViewById(R.id.rg_login_method);
        // The alert appears each time auto login becomes the checked option.
        methodGroup.setOnCheckedChangeListener((group, checkedId) -> onMethodChecked(group, checkedId));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> onConfirmClick(v));
    }

    private void onMethodChecked(RadioGroup group, int checkedId)
    {
        if (checkedId == R.id.rb_auto_login)
        {
            CommonAlertDialog.showOkDialog(LoginMethodSelectPage.this, getString(R.string.login_method_auto_login_alert));
        }
    }

    private void onConfirmClick(View v)
    {
        if (methodGroup.getCheckedRadioButtonId() == R.id.rb_pattern_input)
        {
            Intent intent = new Intent(LoginMethodSelectPage.this, LoginPatternSettingPage.class);
            if (fromCallback)
            {
                // FORWARD_RESULT lets the setting page's setResult(RESULT_OK) reach this page's
                // caller, and the extra tells that page to return a result instead of opening the
                // main page.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("BUNDLE_KEY_CALLBACK_RESULT", true);
            }
            startActivity(intent);
            finish();
        }
        else
        {
            // Any choice other than pattern input, including none checked, lands here. The empty
            // pattern is shorter than four, so LoginPatternCheckPage skips the pattern check.
            SharedPrefManager.getInstance(LoginMethodSelectPage.this).setSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "");

            if (fromCallback)
                setResult(RESULT_OK);
            else
                show(SB_S0000_MainPage.class, getIntent().getExtras());
            finish();
        }

        // finish() does not end this method, so the chosen-method flag is saved after either
        // branch.
        SharedPrefManager.getInstance(LoginMethodSelectPage.this).setSharedValueByBoolean("SP_KEY_OF_SELECT_LOGIN_METHOD", true);
    }

    @Override
    public void onBackPressed()
    {
        // Without a caller waiting for a result, back is ignored, so the user must confirm a
        // choice.
        if (fromCallback)
            super.onBackPressed();
    }

    @Override
    public void initialize()
    {

    }

    @Override
    public void installEvent()
    {

    }
}
