/*
 * Provides a non-cancelable alert dialog with a title, a plain or HTML message and up to two
 * buttons, and it accepts any Activity as its host. The static helpers build an instance, store
 * texts and listeners, and call show. The two numbered helpers fall back to fixed Korean labels
 * when their label arguments are empty. onCreate, which runs on the first show, reads the stored
 * fields, so every setter must be called before showing. A button click dismisses the dialog first
 * and then reports BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener for that button.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;

public class TBAlertPopupDialogDefault extends Dialog implements View.OnClickListener {
  /**
   * Same values as DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; listeners receive them as
   * which.
   */
  public static final int BUTTON_POSITIVE = -1;
  public static final int BUTTON_NEGATIVE = -2;

  private String title;
  private String message;
  private String htmlMessage;

  private String positiveText;
  private OnClickListener positiveListener;

  private String negativeText;
  private OnClickListener negativeListener;

  private Activity hostActivity;

  public TBAlertPopupDialogDefault(Context context) {
    super(context, R.style.CommonDialog);
    setCancelable(false);
    // The context must be an Activity, or the cast throws ClassCastException. Being
    // non-cancelable, the dialog closes only through its buttons.
    hostActivity = (Activity) context;
  }

  public static void showOkDialog(Context context, String message) {
    showOkDialog(context, null, message, null);
  }

  public static void showOkDialog(Context context, String message, OnClickListener positiveListener) {
    showOkDialog(context, null, message, positiveListener);
  }

  public static void showOkDialog(Context context, String title, String message) {
    showOkDialog(context, title, message, null);
  }

  /**
   * The shorter overloads all land here and leave the title null, which keeps the layout's own
   * title text.
   */
  public static void showOkDialog(Context context, String title, String message, OnClickListener positiveListener) {
    TBAlertPopupDialogDefault alert = new TBAlertPopupDialogDefault(context);
    alert.setTitle(title);
    alert.setMessage(message);
    alert.setButton(BUTTON_POSITIVE, context.getString(R.string.tb_confirm), positiveListener);
    alert.show();
  }

  public static void showOkCancelDialog(Context context, String message, TBAlertPopupDialogDefault.OnClickListener positiveListener) {
    showOkCancelDialog(context, null, message, positiveListener);
  }

  /**
   * One listener serves both buttons and tells them apart by the which argument.
   */
  public static void showOkCancelDialog(Context context, String title, String message, OnClickListener listener) {
    TBAlertPopupDialogDefault alert = new TBAlertPopupDialogDefault(context);
    alert.setTitle(title);
    alert.setMessage(message);
    alert.setButton(BUTTON_POSITIVE, context.getString(R.string.tb_confirm), listener);
    alert.setButton(BUTTON_NEGATIVE, context.getString(R.string.tb_cancel), listener);
    alert.show();
  }

  /**
   * 사용자 지정으로 팝업 생성.
   * <p>button text를 지정하지 않을 경우 기본 문자열이 세팅됩니다.</p>
   */
  public static void showOkCancelDialog1(Context context, String title, String desc, String okLabel, OnClickListener okListener) {
    // TextUtils.isEmpty replaces only null or zero-length labels; a label made of spaces is kept.
    if(TextUtils.isEmpty(okLabel))
      okLabel = "확인";

    TBAlertPopupDialogDefault alert = new TBAlertPopupDialogDefault(context);
    alert.setTitle(title);
    alert.setMessage(desc);
    // Only the positive button is configured, so onCreate hides the negative one.
    alert.setButton(BUTTON_POSITIVE, okLabel, okListener);
    alert.show();
  }

  /**
   * 사용자 지정으로 팝업 생성.
   * <p>button text를 지정하지 않을 경우 기본 문자열이 세팅됩니다.</p>
   */
  public static void showOkCancelDialog2(Context context, String title, String desc, String okLabel, String cancelLanel, OnClickListener listener) {
    if(TextUtils.isEmpty(okLabel))
      okLabel = "확인";

    if(TextUtils.isEmpty(cancelLanel))
      cancelLanel = "취소";

    TBAlertPopupDialogDefault alert = new TBAlertPopupDialogDefault(context);
    alert.setTitle(title);
    alert.setMessage(desc);
    alert.setButton(BUTTON_POSITIVE, okLabel, listener);
    // The same listener is attached to both buttons; it receives -1 for OK and -2 for cancel.
    alert.setButton(BUTTON_NEGATIVE, cancelLanel, listener);
    alert.show();
  }

  @Override
  public void show() {

    // Showing for a finishing activity is skipped without any signal to the caller.
    if (hostActivity.isFinishing()) {
      return;
    }

    View contentView = hostActivity.getWindow().getDecorView().findViewById(android.R.id.content);

    int screenHeightWithoutStatusBar = TBUtil.getScreenHeightWithoutStatusBar(hostActivity);

    // If the content view is more than dpToPixel(100) shorter than the screen height without the
    // status bar, the display is posted 200 ms later on a Handler. For example, with a 500 px gap
    // and a dpToPixel result of 300, the dialog appears after the delay.
    boolean containsVirtualBar = (screenHeightWithoutStatusBar - contentView.getHeight()) > TBUtil.dpToPixel(getContext(), 100);
    if (containsVirtualBar) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          // The qualified super call reaches Dialog.show directly, so the delayed run does not
          // repeat these checks.
          TBAlertPopupDialogDefault.super.show();
        }
      }, 200);

    } else {
      super.show();
    }
  }

  /**
   * This overloads Dialog.setTitle for String arguments. It only stores the text for tv_title and
   * does not set the window title.
   */
  public void setTitle(String title) {
    this.title = title;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setHtmlMessage(String htmlMessage) {
    this.htmlMessage = htmlMessage;
  }

  /**
   * Values other than the two constants are ignored, and repeated calls replace the earlier text
   * and listener.
   */
  public void setButton(int type, String text, OnClickListener listener) {
    switch (type) {
      case BUTTON_NEGATIVE:
        this.negativeText = text;
        this.negativeListener = listener;
        break;
      case BUTTON_POSITIVE:
        this.positiveText = text;
        this.positiveListener = listener;
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_tb_alert_popup);

    // Stretches the dialog window to fill the screen in both directions.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    Button negativeButton = (Button) findViewById(R.id.btn_negative);
    Button positiveButton = (Button) findViewById(R.id.btn_positive);

    // A null label hides the button and leaves it without a click listener.
    if (negativeText == null) {
      negativeButton.setVisibility(View.GONE);
    } else {
      negativeButton.setVisibility(View.VISIBLE);
      negativeButton.setText(negativeText);
      negativeButton.setOnClickListener(this);
    }

    if (positiveText == null) {
      positiveButton.setVisibility(View.GONE);
    } else {
      positiveButton.setVisibility(View.VISIBLE);
      positiveButton.setText(positiveText);
      positiveButton.setOnClickListener(this);
    }

    TextView titleTv = (TextView) findViewById(R.id.tv_title);
    if (title != null) {
      titleTv.setText(title);
    }

    TextView messageTv = (TextView) findViewById(R.id.tv_msg);
    // HTML text wins; the plain message is used only when htmlMessage is null.
    if (htmlMessage != null) {
      messageTv.setText(Html.fromHtml(htmlMessage));
    } else if (message != null) {
      messageTv.setText(message);
    }
  }

  @Override
  public void onClick(View v) {
    // The dialog is dismissed before any listener is called, even when the button has no listener.
    dismiss();
    switch (v.getId()) {
      case R.id.btn_negative:
        if (negativeListener != null) {
          negativeListener.onClick(BUTTON_NEGATIVE);
        }
        break;
      case R.id.btn_positive:
        if (positiveListener != null) {
          positiveListener.onClick(BUTTON_POSITIVE);
        }
        break;
    }
  }

  public static interface OnClickListener {
    public abstract void onClick(int which);
  }
}
