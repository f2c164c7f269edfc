package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;

/**
 * Dialog
 * Reissue alert popup dialog
 */
public class TBAlertPopupDialog_Reissue extends Dialog implements View.OnClickListener {
    /**
     * positive Button
     */
    public static final int BUTTON_POSITIVE = -1;
    /**
     * negative Button
     */
    public static final int BUTTON_NEGATIVE = -2;

    /**
     * OK Button ClickListener
     */
    private OnClickListener positiveListener;
    /**
     * Cancel Button ClickListener
     */
    private OnClickListener negativeListener;
    /**
     * Ok button text
     */
    private String positiveText;
    /**
     * cancel button text
     */
    private String negativeText;
    /**
     * Title
     */
    private String title;
    /**
     * message
     */
    private String message;
    /**
     * html message : message styles are item level (ex: changed text color, underline text, etc...) ;
     */
    private String htmlMessage;

    /**
     * Sharedpreference manager
     */
    SharedPrefManager sharedPrefManager;

    /**
     * activity
     */
    private Activity activity;

    /**
     * Constructor
     * @param context Dialog context
     */
    public TBAlertPopupDialog_Reissue(Context context) {
        super(context, R.style.TBAlertDialog);

        this.setCancelable(false);
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // used by show() and by the preference lookup.
        activity = (Activity) context;
    }

    /**
     * OK Dialog
     * @param context Context
     * @param title  Dialog title
     */
    public static void showOkDialog(Context context, String title) {
        showOkDialog(context, null, title, null);
    }

    /**
     * OK Dialog
     * @param context Context
     * @param title  Dialog title
     * @param listener PostiveButton ClickListener
     */
    public static void showOkDialog(Context context, String title, OnClickListener listener) {
        showOkDialog(context, null, title, listener);
    }

    /**
     * OK Dialog
     * @param context Context
     * @param title Dialog title
     * @param message Dialog message
     */
    public static void showOkDialog(Context context, String title, String message) {
        showOkDialog(context, title, message, null);
    }

    /**
     * OK Dialog
     * @param context Context
     * @param title Dialog title
     * @param message Dialog message
     * @param listener PostiveButton ClickListener
     */
    public static void showOkDialog(Context context, String title, String message, OnClickListener listener) {
        TBAlertPopupDialog_Reissue d = new TBAlertPopupDialog_Reissue(context);
        d.setTitle(title);
        d.setMessage(message);
        d.setButton(BUTTON_POSITIVE, context.getString(R.string.tb_confirm), listener);
        d.show();
    }

    /**
     * Ok , Cancel Dialog
     * @param context Context
     * @param title Dialog title
     * @param listener PostiveButton,NagativeButton  ClickListener
     */
    public static void showOkCancelDialog(Context context, String title, OnClickListener listener) {
        showOkCancelDialog(context, null, title, listener);
    }

    /**
     * Ok , Cancel Dialog
     * @param context Context
     * @param title Dialog title
     * @param message Dialog message value
     * @param listener PostiveButton,NagativeButton  ClickListener
     */
    public static void showOkCancelDialog(Context context, String title, String message, OnClickListener listener) {
        TBAlertPopupDialog_Reissue d = new TBAlertPopupDialog_Reissue(context);
        d.setTitle(title);
        d.setMessage(message);
        // Ok Button Click Listener Setting
        d.setButton(BUTTON_POSITIVE, context.getString(R.string.tb_confirm), listener);
        // Cancle Button Click Listener Setting
        d.setButton(BUTTON_NEGATIVE, context.getString(R.string.tb_cancel), listener);
        // dialog show
        d.show();
    }

    /**
     * No setters are called; the dialog shows only what the reissue layout contains.
     */
    public static void showMainDialog(Context context){
        TBAlertPopupDialog_Reissue mainDialog = new TBAlertPopupDialog_Reissue(context);
        mainDialog.show();
    }


    @Override
    public void show() {
        if (activity.isFinishing()) {
            return;
        }

        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The show is delayed 200 ms when the content area is more than 100dp shorter than the
        // screen without the status bar. Otherwise it shows at once.
        if (TBUtil.getScreenHeightWithoutStatusBar(activity) - contentView.getHeight() > TBUtil.dpToPixel(getContext(), 100)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The qualified super call reaches Dialog.show() from the Runnable without
                    // repeating the height check.
                    TBAlertPopupDialog_Reissue.super.show();
                }
            }, 200);
        } else {
            super.show();
        }
    }

    /**
     * title setting
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * dialog message setting
     * @param message message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * dialog html message setting
     * @param htmlMessage message
     */
    public void setHtmlMessage(String htmlMessage) {
        this.htmlMessage = htmlMessage;
    }
    /**
     * OK, cancel button text, click listener
     * @param whichButton button flag number
     * @param text button text
     * @param listener button listener
     */
    public void setButton(int whichButton, String text, OnClickListener listener) {
        // Unknown codes are ignored; a repeated code replaces the earlier text and listener.
        switch (whichButton) {
            case BUTTON_POSITIVE:
                this.positiveText = text;
                this.positiveListener = listener;
                break;
            case BUTTON_NEGATIVE:
                this.negativeText = text;
                this.negativeListener = listener;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tb_alert_popup_reissue);
        // The preference manager is fetched from the activity given to the constructor.
        sharedPrefManager = SharedPrefManager.getInstance(activity);
        // The window is stretched to the full screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Button btn_negative = (Button) findViewById(R.id.btn_negative);
        Button btn_positive = (Button) findViewById(R.id.btn_positive);
        // Both buttons share this dialog's onClick().
        btn_positive.setOnClickListener(this);

        btn_negative.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        // Either button only closes the dialog; no listener is called and nothing is stored.
        dismiss();
    }

    /**
     * ClickListener interface
     */
    public interface OnClickListener {
        /**
         * which is BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2).
         */
        void onClick(int which);
    }
}
