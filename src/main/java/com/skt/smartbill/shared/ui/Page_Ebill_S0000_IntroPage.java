/*
 * Abstract base Activity that gives subclasses a message handler, toast helpers, activity
 * launching with a chosen transition, a lazily created non-cancelable loading popup, and window
 * hooks. The lifecycle callbacks route into overridable hooks: onCreate clears the popup and calls
 * onLoadWindow, onResume runs onShowWindow before super, onPause runs onHideWindow, and onDestroy
 * runs onTerminateWindow. finish dismisses the popup and removes the close animation. Subclasses
 * receive sendMessage messages by overriding handlingMessage, and must implement initialize and
 * installEvent, which this class never calls itself.
 */
package com.skt.smartbill.shared.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.skt.smartbill.R;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;

public abstract class Page_Ebill_S0000_IntroPage extends Activity {
	/**
	 * The ANIM_* values select an enter/exit pair in applyTransition; a value outside this set
	 * leaves the system default transition.
	 */
	public static final int ANIM_ZOOM   = 0;
	public static final int ANIM_FADE   = 1;
	public static final int ANIM_HYPER  = 2;
	public static final int ANIM_PUSH_LEFT  = 3;
	public static final int ANIM_PUSH_UP    = 4;
	public static final int ANIM_BUMB    = 5;
	public static final int ANIM_NONE   = -1;
	
	/**
	 * Built without a Looper argument, the Handler binds to the thread that constructs the
	 * activity, and it forwards every message to handlingMessage.
	 */
	protected final Handler m_oMainHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			handlingMessage(message);
		}
	};

	/**
	 * Null means no popup exists; dismissLoading resets it so the next showLoading builds a fresh
	 * one.
	 */
	private SB_LoadingPopup loadingPopup = null; 
	
	/**
	 * Empty by default, so posted messages are dropped unless a subclass overrides this.
	 */
	protected void handlingMessage(Message msg) {
	}

	public void sendMessage(int message) {
		Message msg = m_oMainHandler.obtainMessage(message);
		m_oMainHandler.sendMessage(msg);
	}

	/**
	 * delay is in milliseconds, as sendMessageDelayed expects.
	 */
	public void sendMessage(int message, int delay) {
		Message msg = m_oMainHandler.obtainMessage(message);
		m_oMainHandler.sendMessageDelayed(msg, delay);
	}

	public void sendMessage(int message, Object obj) {
		Message msg = m_oMainHandler.obtainMessage(message);
		// The payload travels in msg.obj, so handlingMessage must cast it back.
		msg.obj = obj;
		m_oMainHandler.sendMessage(msg);
	}
	
	protected void createToast(final String text) {
		// Posting through runOnUiThread lets background threads call this method.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(Page_Ebill_S0000_IntroPage.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void createToast(final String text, final int align, final int offsetX, final int offsetY) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast customToast = Toast.makeText(Page_Ebill_S0000_IntroPage.this, text, Toast.LENGTH_SHORT);
				customToast.setGravity(align, offsetX, offsetY);				
				customToast.show();
			}
		});
	}

	public void show(Class<?> activity, Bundle data) {
		show(activity, data, ANIM_NONE);
	}

	public void show(Class<?> activity, Bundle data, int animation) {
		Intent intent = new Intent(this, activity);
		if(data != null) { 
			intent.putExtras(data);
		}
		startActivity(intent);
		// overridePendingTransition takes effect only right after startActivity, so the transition
		// must follow the launch.
		applyTransition(animation);
	}

	public void showForResult(Class<?> activity, Bundle data, int requestCode) {
		showForResult(activity, data, requestCode, ANIM_NONE);
	}

	public void showForResult(Class<?> activity, Bundle data, int requestCode, int animation) {
		Intent intent = new Intent(this, activity);
		if(data != null) { 
			intent.putExtras(data);
		}
		startActivityForResult(intent, requestCode);
		applyTransition(animation);
	}

	private void applyTransition(int animation) {
		switch(animation) {
		case ANIM_ZOOM : overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit); break;
		// ANIM_FADE passes 0 as the enter animation, so only the exit fades.
		case ANIM_FADE : overridePendingTransition(0, R.anim.fade); break;
		case ANIM_HYPER : overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out); break;
		case ANIM_PUSH_LEFT : overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); break;
		case ANIM_PUSH_UP : overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out); break;
		case ANIM_BUMB : overridePendingTransition(R.anim.bomb, R.anim.zoom_exit); break;
		// Passing 0 and 0 disables both animations instead of using the defaults.
		case ANIM_NONE : overridePendingTransition(0, 0); break;
		}
	}
	
	public abstract void initialize();
	
	public abstract void installEvent();

	protected void addLoadingLayout() {
		if(loadingPopup != null) return;
		
		// setCancelable(false) stops the back key from closing the popup; only dismissLoading
		// removes it.
		loadingPopup = new SB_LoadingPopup(this, null, -1);
		loadingPopup.setCancelable(false);
	}
	
	public void showLoading() {
		if(loadingPopup==null){
			addLoadingLayout();
		}
		
		// Checked again because addLoadingLayout has just filled the field.
		if(loadingPopup!=null){
			loadingPopup.show();
		}
	}
	
	public void dismissLoading() {
		if(loadingPopup == null) return;
		
		if(loadingPopup != null) {
			loadingPopup.dismiss();
			// Clearing the field forces the next showLoading to create a new popup.
			loadingPopup = null;
        }
	}
	
	public boolean isShowLoading() {
		if(loadingPopup == null) return false;
    	
		return loadingPopup.isShowing();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CLOG.debug(">> onCreate");
		super.onCreate(savedInstanceState);
		
		loadingPopup = null;
		
		onLoadWindow();
	}
	
	@Override
	protected void onStart() {
		CLOG.debug(">> onStart");
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		CLOG.debug(">> onResume");
		
		// onShowWindow runs before super.onResume, so subclass work sees the activity still
		// resuming.
		onShowWindow();
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		CLOG.debug(">> onPause");
		
		onHideWindow();
		
		super.onPause();
	}

	@Override
	public void finish(){
		CLOG.debug(">> finish");
		
		// The popup is dismissed before the window goes away, so it does not outlive the activity.
		dismissLoading();

		super.finish();

		// Called after super.finish so that the 0,0 pair replaces the close animation.
		applyTransition(ANIM_NONE);
	}

	@Override
	protected void onDestroy() {
		CLOG.debug(">> onDestroy");
		
		onTerminateWindow();
		super.onDestroy();
	}
	
	
	
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow");
	}
	
	protected void onShowWindow() {
		CLOG.debug(">> onShowWindow");
	}
	
	protected void onHideWindow() {
		CLOG.debug(">> onHideWindow");
	}
	
	protected void onTerminateWindow() {
		CLOG.debug(">> onTerminateWindow");		
	}
}
