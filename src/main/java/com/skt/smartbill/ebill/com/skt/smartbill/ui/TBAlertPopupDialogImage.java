/*
 * Provides a non-cancelable dialog that shows an image resource, two message lines and up to two
 * buttons, using the TBAlertDialog style. The static helpers store the image, texts, labels and
 * listener through setters and then call show. onCreate, which runs on the first show, copies each
 * stored value into its view and into the content description. show skips a finishing host and
 * delays the display by 200 ms when the content area is much shorter than the screen. A click
 * dismisses the dialog and then reports BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;

public class TBAlertPopupDialogImage extends Dialog implements View.OnClickListener {
  public static final int BUTTON_POSITIVE = -1;
  public static final int BUTTON_NEGATIVE = -2;

  /**
   * Resource id passed to iv_image in onCreate; it stays 0 unless setImage is called first.
   */
  private int imageResId;
  private String message1;
  private String message2;

  private String positiveText;
  private TBAlertPopupDialogImage.OnClickListener positiveListener;

  private String negativeText;
  private TBAlertPopupDialogImage.OnClickListener negativeListener;
  private Activity hostActivity;

  public TBAlertPopupDialogImage(Context context) {
    super(context, R.style.TBAlertDialog);
    setCancelable(false);
    // The context must be an Activity, or the cast throws ClassCastException.
    hostActivity = (Activity) context;
  }

  /**
   * A null okLabel leaves the positive button hidden, so the dialog would have no button to close
   * it.
   */
  public static void showOkDialog(Context context, int imageResId, String message1, String message2, String okLabel, TBAlertPopupDialogImage.OnClickListener positiveListener) {
    TBAlertPopupDialogImage alert = new TBAlertPopupDialogImage(context);
    alert.setImage(imageResId);
    alert.setMessage1(message1);
    alert.setMessage2(message2);
    alert.setButton(BUTTON_POSITIVE, okLabel, positiveListener);
    alert.show();
  }

  public static void showOkCancelDialog(Context context, int imageResId, String message1, String message2, String okLabel, String cancelLabel, TBAlertPopupDialogImage.OnClickListener positiveListener) {
    TBAlertPopupDialogImage alert = new TBAlertPopupDialogImage(context);
    alert.setImage(imageResId);
    alert.setMessage1(message1);
    alert.setMessage2(message2);
    alert.setButton(BUTTON_POSITIVE, okLabel, positiveListener);
    // The negative button is also given positiveListener, so the listener must check which, -1 or
    // -2.
    alert.setButton(BUTTON_NEGATIVE, cancelLabel, positiveListener);
    alert.show();
  }

  @Override
  public void show() {

    if (hostActivity.isFinishing()) {
      return;
    }

    View contentView = hostActivity.getWindow().getDecorView().findViewById(android.R.id.content);

    int screenHeightWithoutStatusBar = TBUtil.getScreenHeightWithoutStatusBar(hostActivity);

    // A gap larger than dpToPixel(100) between the screen height without the status bar and the
    // content height delays the display by 200 ms.
    boolean containsVirtualBar = (screenHeightWithoutStatusBar - contentView.getHeight()) > TBUtil.dpToPixel(getContext(), 100);
    if (containsVirtualBar) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          // The qualified super call goes straight to Dialog.show, so the delayed run does not
          // repeat these checks.
          TBAlertPopupDialogImage.super.show();
        }
      }, 200);

    } else {
      super.show();
    }
  }

  public void setImage(int imageResId) {
    this.imageResId = imageResId;
  }

  public void setMessage1(String message1) {
    this.message1 = message1;
  }

  public void setMessage2(String message2) {
    this.message2 = message2;
  }

  /**
   * Other type values are ignored, and a second call for a type overwrites the first.
   */
  public void setButton(int type, String text, TBAlertPopupDialogImage.OnClickListener listener) {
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
    setContentView(R.layout.dialog_tb_alert_popup_image);

    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    ImageView imageView = (ImageView) findViewById(R.id.iv_image);

    Button negativeButton = (Button) findViewById(R.id.btn_negative);
    Button positiveButton = (Button) findViewById(R.id.btn_positive);

    // A null label hides the button; otherwise its text also becomes its content description for
    // screen readers.
    if (negativeText == null) {
      negativeButton.setVisibility(View.GONE);
    } else {
      negativeButton.setVisibility(View.VISIBLE);
      negativeButton.setText(negativeText);
      negativeButton.setContentDescription(negativeText);
      negativeButton.setOnClickListener(this);
    }

    if (positiveText == null) {
      positiveButton.setVisibility(View.GONE);
    } else {
      positiveButton.setVisibility(View.VISIBLE);
      positiveButton.setText(positiveText);
      positiveButton.setContentDescription(positiveText);
      positiveButton.setOnClickListener(this);
    }

    TextView message1Tv = (TextView) findViewById(R.id.tv_msg1);
    // A null line keeps the layout's default text and description.
    if (message1 != null) {
      message1Tv.setText(message1);
      message1Tv.setContentDescription(message1);
    }
    TextView message2Tv = (TextView) findViewById(R.id.tv_msg2);
    if (message2 != null) {
      message2Tv.setText(message2);
      message2Tv.setContentDescription(message2);
    }

    // The image is set unconditionally, using whatever id was stored, including the default 0.
    imageView.setImageResource(imageResId);
  }

  @Override
  public void onClick(View v) {
    // The dialog is dismissed before the matching listener, if any, is called.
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
