/*
 * Builds a title-less, non-cancelable progress dialog and starts the animated drawable in its
 * layout image as soon as it is built.
 */
package com.fendaro.sktdr.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.Window;
import android.widget.ImageView;

import com.fendaro.sktdr.R;

public class CustomProgressDialog  extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
		
		// This must come before setContentView, because a window feature cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dreceipt_custom_progress);
		
		// 로당 이미지를 돌려줌.
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		((Animatable) imageView.getDrawable()).start();
		// 화면 밖에 터치 안되게 막음.
		setCancelable(false);
	}
}
