/*
 * Provides a dimmed overlay with a small centered spinner. It starts hidden, and once made visible
 * it absorbs every touch so the screen beneath cannot be used. Callers show or hide it by changing
 * its visibility.
 */
package com.skt.smartbill.page.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.skt.smartbill.trace.CLOG;

public class SB_LoadingLayout extends BaseLayout {
	//-----------------------------------------------------------------------------
	// Constructor.
	//-----------------------------------------------------------------------------
	public SB_LoadingLayout(Context context, Activity activity) {
		super(context, activity);
		CLOG.info(">> SB_LoadingLayout()");
		CLOG.info("++ context : [%s]", context);
		
		try {			
			initialize();			
			installEvent();			
		}
		catch(Exception e) {
			CLOG.error(e);
		}
	}

	@Override
	public void initialize() {
		CLOG.info(">> initialize()");
		
		// Background를 설정한다.
		setBackgroundColor(0x88000000);
		
		// Loading을 보여줄 ProgressBar을 생성한다.
		ProgressBar progressBar = new ProgressBar(getContext());
		
		// 중앙에 Loading이 보이게 한다.
		FrameLayout.LayoutParams flpProgressBar = new FrameLayout.LayoutParams(30, 30);
		flpProgressBar.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(flpProgressBar);
		
		addView(progressBar);	// 전체 레이아웃에 추가한다.
		
		// Default는 보여주지 않는다.
		setVisibility(View.INVISIBLE);
	}

	@Override
	public void installEvent() {
		// Invisible views receive no touch events in Android, so the blocking only takes effect
		// while the overlay is shown.
		CLOG.info(">> installEvent()");
		
		// 로딩 중에는 아래 화면으로 터치가 전달되지 않도록 모두 소비한다.
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
}
