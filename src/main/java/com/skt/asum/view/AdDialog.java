/*
 * Shows an ad's HTML in a full-screen translucent dialog. onCreate builds a frame with a tinted
 * background, an MraidView filling it, an optional test label and a close button. onStop tears the
 * web view down. The creative's load and click events go straight to the listener the dialog was
 * given.
 */
package com.skt.asum.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.skt.asum.common.AdContent;
import com.skt.asum.mraid.view.MraidView;
import com.skt.asum.mraid.view.MraidViewListener;

/** The full-screen dialog an interstitial ad shows in, with a close button. */
public class AdDialog extends Dialog {
	private final AdContent content;
	private final MraidView.Type type;
	private final MraidViewListener listener;
	private boolean testMode = false;
	private MraidView mraidView;

	public AdDialog(Activity activity, AdContent content, MraidView.Type type, MraidViewListener listener) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.content = content;
		this.type = type;
		this.listener = listener;
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout root = new FrameLayout(getContext());
		// Transparency is a percentage turned into an alpha byte: 40 gives round(102.0) = 102,
		// while 0 means fully opaque, alpha 255.
		int alpha = (int) Math.round(2.55 * content.transparency);
		try {
			int c = content.backgroundColor.isEmpty() ? Color.BLACK : Color.parseColor(content.backgroundColor);
			root.setBackgroundColor(Color.argb(content.transparency > 0 ? alpha : 255, Color.red(c), Color.green(c), Color.blue(c)));
		} catch (Exception e) {
			// A colour string that cannot be parsed falls back to opaque black.
			root.setBackgroundColor(Color.BLACK);
		}
		mraidView = new MraidView(getContext(), type, listener, content);
		root.addView(mraidView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The creative is loaded as inline HTML with an empty base URL; links it opens are
		// reported to the listener as clicks.
		mraidView.loadDataWithBaseURL("", content.content, "text/html", "UTF-8", "");
		if (testMode) {
			TextView label = new TextView(getContext());
			label.setText("TestMode");
			label.setTextColor(Color.BLACK);
			label.setBackgroundColor(Color.WHITE);
			root.addView(label);
		}
		Button close = new Button(getContext());
		close.setText("X");
		close.setOnClickListener(v -> cancel());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
		// Added last, so it draws above the web view and the test label.
		root.addView(close, lp);
		setContentView(root);
		if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mraidView != null) {
			// Blanks the page, then detaches the script bridges and destroys the web view; the
			// field is cleared so a second onStop does nothing.
			mraidView.stopContent();
			mraidView.release();
			mraidView = null;
		}
	}
}
