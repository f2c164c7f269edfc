package com.skt.asum.mraid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.skt.asum.common.AdContent;
import com.skt.asum.common.SdkUtils;
import com.skt.asum.controller.UrlPinger;
import com.skt.asum.mraid.controller.AsumController;
import com.skt.asum.mraid.controller.MraidController;

/**
 * The web view an HTML (MRAID) creative runs in. Its scripts reach the SDK through "mraidController"
 * (MraidController) and "asumController" (AsumController); a link the creative opens is a click.
 */
public class MraidView extends WebView {
	public enum Type {
		BANNER, INTERSTITIAL
	}

	private final Type type;
	private final AdContent content;
	private MraidViewListener listener;
	private final MraidController mraidController;
	private boolean loaded = false;

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public MraidView(Context context, Type type, MraidViewListener listener, AdContent content) {
		super(context);
		this.type = type;
		this.listener = listener;
		this.content = content;
		setBackgroundColor(Color.TRANSPARENT);
		getSettings().setJavaScriptEnabled(true);
		mraidController = new MraidController(this, context);
		addJavascriptInterface(mraidController, "mraidController");
		addJavascriptInterface(new AsumController(this, context), "asumController");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				openUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!loaded) {
					loaded = true;
					mraidController.init();
					if (MraidView.this.listener != null) MraidView.this.listener.onLoaded(MraidView.this);
				}
			}
		});
	}

	public Type getType() {
		return type;
	}

	public AdContent getContent() {
		return content;
	}

	/** Tells the creative it is on screen. */
	public void notifyShown() {
		injectJavascript("window.mraidview && window.mraidview.fireChangeEvent({'viewable' : true})");
	}

	public void injectJavascript(String script) {
		evaluateJavascript(script, null);
	}

	/** A link the creative opens: reported as a click. */
	public void openUrl(String url) {
		if (listener != null) listener.onClicked(this, url);
	}

	/** The ad-choices (opt-out) page, opened by the SDK itself. */
	public void openOptoutUrl(String url) {
		SdkUtils.actionClick(url, getContext());
	}

	/** A tracking event of the creative. */
	public void sendEventUrl(String url) {
		new Thread(new UrlPinger(url)).start();
	}

	public void stopContent() {
		stopLoading();
		loadUrl("about:blank");
	}

	public void release() {
		listener = null;
		removeJavascriptInterface("mraidController");
		removeJavascriptInterface("asumController");
		destroy();
	}
}
