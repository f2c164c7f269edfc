/*
 * Builds a full-window alert dialog with a title, a plain or HTML message and up to three buttons.
 * The setters only store values in fields, and onCreate reads them when the dialog is first shown,
 * so configuration must come before show(). The static helpers build, configure and show a dialog
 * in one call and swallow any exception by printing it. Clicks can dismiss the dialog, then go to
 * the listener stored for that button. show() does nothing once the owning activity is finishing.
 */
package com.skt.smartbill.page.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.skt.smartbill.R;

/**
 * Custom AlertDialog
 */
public class CommonAlertDialog extends Dialog implements View.OnClickListener {

    private String message;
    private String title;
    private String htmlMessage;

    private String positiveText;
    private String negativeText;
    private String neutralText;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    /**
     * The context is cast to Activity, so a non-Activity context throws here; the static helpers
     * catch and print that exception.
     */
    private Activity activity;

    /**
     * Defaults to false, so a dialog configured by hand stays open after a click unless this is
     * set or the listener dismisses it.
     */
    private boolean dismissOnClick;

    public CommonAlertDialog(Context context) {
        super(context, R.style.CommonDialog);

        // The dialog cannot be cancelled by back or by an outside touch; only a button can close
        // it.
        setCancelable(false);
        activity = (Activity)context;
    }

    public static void showOkDialog(Context context, String msg) {
        showOkDialog(context, null, msg, null);
    }

    public static void showOkDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        showOkDialog(context, null, msg, listener);
    }

    public static void showOkDialog(Context context, String title, String msg) {
        showOkDialog(context, title, msg, null);
    }

    public static void showOkDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        try {
            CommonAlertDialog dialog = new CommonAlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(msg);
            dialog.setButton(BUTTON_POSITIVE, context.getString(R.string.btn_confirm), listener);
            dialog.setDismissOnClick(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showOkCancelDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        showOkCancelDialog(context, null, msg, listener);
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    public static void showOkCancelDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        try {
            CommonAlertDialog dialog = new CommonAlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(msg);
            dialog.setButton(BUTTON_POSITIVE, context.getString(R.string.btn_confirm), listener);
            dialog.setButton(BUTTON_NEGATIVE, context.getString(R.string.btn_cancel), listener);
            dialog.setDismissOnClick(true);
            dialog.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void showOkCancelDialog(Context context, String title, String msg, String buttonPos, String buttonNeg, DialogInterface.OnClickListener listenerPos, DialogInterface.OnClickListener listenerNeg) {
        try {
            CommonAlertDialog dialog = new CommonAlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(msg);
            dialog.setButton(BUTTON_POSITIVE, buttonPos, listenerPos);
            dialog.setButton(BUTTON_NEGATIVE, buttonNeg, listenerNeg);
            dialog.setDismissOnClick(true);
            dialog.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitle(activity.getString(resId));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setMessage(int msgId) {
        setMessage(activity.getString(msgId));
    }

    public void setHtmlMessage(String msg) {
        this.htmlMessage = msg;
    }

    public void setButton(int which, int labelId, DialogInterface.OnClickListener listener) {
        setButton(which, activity.getString(labelId), listener);
    }

    /**
     * A null label hides that button in onCreate. A which value other than the three button
     * constants is ignored.
     */
    public void setButton(int which, String label, DialogInterface.OnClickListener listener) {
        switch (which) {
            case BUTTON_POSITIVE:
                positiveText = label;
                positiveListener = listener;
                break;
            case BUTTON_NEGATIVE:
                negativeText = label;
                negativeListener = listener;
                break;
            case BUTTON_NEUTRAL:
                neutralText = label;
                neutralListener = listener;
                break;
        }
    }

    public void setDismissOnClick(boolean dismiss) {
        dismissOnClick = dismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_alert);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnNegative = (Button)findViewById(R.id.btn_negative);
        Button btnPositive = (Button)findViewById(R.id.btn_positive);
        Button btnNeutral = (Button)findViewById(R.id.btn_neutral);

        // Each button is shown only if a label was set, so the three blocks below are independent.
        if(negativeText == null) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(negativeText);
            btnNegative.setOnClickListener(this);
        }

        if(positiveText == null) {
            btnPositive.setVisibility(View.GONE);
        } else {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setText(positiveText);
            btnPositive.setOnClickListener(this);
        }

        if(neutralText == null) {
            btnNeutral.setVisibility(View.GONE);
        } else {
            btnNeutral.setVisibility(View.VISIBLE);
            btnNeutral.setText(neutralText);
            btnNeutral.setOnClickListener(this);
        }

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        // A null or empty title falls back to the default alert title string.
        if(!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText(R.string.title_default_alert);
        }

        TextView tvMessage = (TextView)findViewById(R.id.tv_msg);
        // An HTML message wins over a plain one when both are set. When neither is set, the text
        // view keeps whatever the layout gives it.
        if(htmlMessage != null) {
            tvMessage.setText(Html.fromHtml(htmlMessage));
        } else if(message != null) {
            tvMessage.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener can open another
        // dialog without this one still on screen.
        if(dismissOnClick) {
            dismiss();
        }

        int id = v.getId();
        switch (id) {
            case R.id.btn_negative:
                if(negativeListener != null) {
                    // The listener receives this dialog and the button constant, not the view id.
                    negativeListener.onClick(this, BUTTON_NEGATIVE);
                }
                break;
            case R.id.btn_positive:
                if(positiveListener != null) {
                    positiveListener.onClick(this, BUTTON_POSITIVE);
                }
                break;
            case R.id.btn_neutral:
                if(neutralListener != null) {
                    neutralListener.onClick(this, BUTTON_NEUTRAL);
                }
                break;
        }
    }

    @Override
    public void show() {
        // Showing is skipped once the activity is finishing, so no dialog window is attached to an
        // activity that is closing.
        if(activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

}
