/*
 * Shows a full-screen, translucent, non-cancelable dialog whose image background is a frame
 * animation. The animation starts when the window gains focus and stops when it loses focus, since
 * frame animations cannot start before the window is attached.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.skt.smartbill.R;

public class TBLoadingDialog extends Dialog {

	private AnimationDrawable loadingAnimation;

	public TBLoadingDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstaceState) {
		super.onCreate(savedInstaceState);
		setContentView(R.layout.dialog_tb_loading);
		setCancelable(false);
		ImageView iv_loadingConvert = (ImageView) findViewById(R.id.iv_loading);
		loadingAnimation = (AnimationDrawable) iv_loadingConvert
				.getBackground();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// loadingAnimation is only set in onCreate, so this relies on the window getting focus
		// after onCreate has run.
		if (hasFocus) {
			// 창이 포커스를 얻은 뒤에 애니메이션 시작
			if (!loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
		} else {
			if (loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		}
	}

}
