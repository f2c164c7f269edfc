/*
 * Shows a non-cancelable, full-screen dialog with a title, a web page and up to two buttons.
 * Callers set the title, URL and buttons before show, and onCreate reads them once to build the
 * views, hiding any button without text. show waits briefly while the content area is much shorter
 * than the screen. PopupWebViewClient keeps links inside the dialog and drives the owning
 * activity's loading dialog. Pressing a button dismisses the dialog and then calls that button's
 * listener with its constant.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;

public class TBWebPopupDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "TBWebPopupDialog";

    public static final int BUTTON_POSITIVE = -1;
    public static final int BUTTON_NAGATIVE = -2;

    private TBBaseActivity activity;
    private WebView webView;
    private String title;
    private String url;
    private String negativeText;
    private String positiveText;
    private OnClickListener negativeListener;
    private OnClickListener positiveListener;


    public TBWebPopupDialog(Context context) {
        super(context, R.style.TBDialog);
        this.setCancelable(false);
        // The context must be a TBBaseActivity or this cast throws; both show and the web client
        // use it.
        this.activity = (TBBaseActivity)context;
    }

    @Override
    public void show() {
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // delay showing while the soft keyboard is still taking up the screen
        if (TBUtil.getScreenHeightWithoutStatusBar(activity) - view.getHeight() > TBUtil.dpToPixel(getContext(), 100)) {
            // The gap between screen height and content height is compared with the pixel value of
            // 100 dp; e.g. a gap of 800 px against a 300 px threshold takes this 200 ms delayed
            // path, while a smaller gap shows at once.
            final Handler h = new Handler();
            h.postDelayed(() -> {
                super.show();
            }, 200);
        } else {
            super.show();
        }
    }

    /**
     * Stores text for tv_title only, and since onCreate reads it once, it must be called before
     * the first show.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Values other than the two BUTTON_ constants are ignored; a listener passed with null text is
     * never called because its button is hidden.
     */
    public void setButton(int button, String text, OnClickListener listener) {
        switch (button) {
            case BUTTON_NAGATIVE:
                negativeText = text;
                negativeListener = listener;
                break;

            case BUTTON_POSITIVE:
                positiveText = text;
                positiveListener = listener;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tb_web_popup);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnNegative = (Button) findViewById(R.id.btn_negative);
        Button btnPositive = (Button) findViewById(R.id.btn_positive);

        if (negativeText == null) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(negativeText);
            btnNegative.setOnClickListener(this);
        }
        if (positiveText == null) {
            btnPositive.setVisibility(View.GONE);
        } else {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setText(positiveText);
            btnPositive.setOnClickListener(this);
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (this.title != null) {
            tvTitle.setText(title);
        }

        webView = (WebView) findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new PopupWebViewClient());

        WebSettings settings = webView.getSettings();

        // From API 16, file pages may read other file URLs but get no universal cross-origin
        // access.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        // From API 21, insecure sub-resources on a secure page are blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Without a URL the web view stays empty and only the title and buttons show.
        if (this.url != null) {
            webView.loadUrl(this.url);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so listeners run while the dialog is closing; each receives
        // BUTTON_POSITIVE (-1) or BUTTON_NAGATIVE (-2).
        dismiss();

        switch (view.getId()) {
            case R.id.btn_positive:
                if (positiveListener != null) {
                    positiveListener.onClick(BUTTON_POSITIVE);
                }
                break;

            case R.id.btn_negative:
                if (negativeListener != null) {
                    negativeListener.onClick(BUTTON_NAGATIVE);
                }
                break;
        }
    }


    class PopupWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TBLog.d(TAG, "shouldOverrideUrlLoading, url="  + url);

            // Every link is loaded into this same web view and true is returned, so navigation
            // never leaves the dialog.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            TBLog.d(TAG, "onPageStarted, url="  + url);

            // The loading dialog belongs to the host activity; onReceivedError below only logs, so
            // onPageFinished is what takes the dialog down.
            activity.showLoadingDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            TBLog.d(TAG, "onPageFinished, url="  + url);

            activity.dismissLoadingDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            TBLog.d(TAG, "onReceivedError, errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            TBLog.d(TAG, "onReceivedSslError, error=" + error);

            // Any SSL error cancels the load rather than letting it proceed.
            handler.cancel();
        }
    }

    /**
     * Receives the pressed button's constant, not a view or dialog.
     */
    public interface OnClickListener {
        public void onClick(int button);
    }
}
