/*
 * Shows a guide dialog with two buttons: the guide button records that the guide was seen, and the
 * close button only dismisses. The constructor inflates the layout, then initialize fetches the
 * preference store and both buttons before installEvent attaches this object as touch listener.
 * That order matters because installEvent dereferences the fields that initialize fills. Both
 * buttons act only on ACTION_UP, so a touch that never lifts does nothing.
 */
package com.skt.smartbill.page.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.skt.smartbill.R;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

public class SB_GuidePopup extends BasePopupLayout implements DialogInterface.OnShowListener, View.OnTouchListener{
	
	private SB_SharedPrefManager preferenceManager = null;
	
	private Context   	            m_Context             = null;
	private ImageButton             guideIB           	  = null;
	private ImageButton             clopseBtn     	      = null;
	
	/**
	 * Any exception from view lookup or listener setup is caught and logged, so the dialog can
	 * still be shown with only part of its wiring in place.
	 */
	public SB_GuidePopup(Context context, OnPopupListener eventListener, int nTag) {
		super(context, eventListener, nTag);
		CLOG.debug(">> SB_GuidePopup()");
		setContentView(R.layout.popup_sb_guide);
		m_Context = context;
		try {
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	
	@Override
	public void dismiss(){
		CLOG.debug(">> dismiss()");
		super.dismiss();
	}
	
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		preferenceManager = SB_SharedPrefManager.getInstance(m_Context);
		guideIB = (ImageButton)findViewById(R.id.SB_POPUP_IB_BTN);
		clopseBtn = (ImageButton)findViewById(R.id.SB_POPUP_CLOSE_BTN);
	}
	
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.SB_POPUP_RL_CONTENT);
		layout.setOnTouchListener(this);
		guideIB.setOnTouchListener(this);
		clopseBtn.setOnTouchListener(this);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		CLOG.debug(">> onShow()");
	}

	/**
	 * Touches on the content layout match neither case and fall through. Returning false leaves
	 * every event unconsumed, so the touched view still receives the rest of the gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		CLOG.debug(">> onTouch()");
		switch (v.getId()) {
			case R.id.SB_POPUP_IB_BTN:
				if (event.getAction() ==  MotionEvent.ACTION_UP) {
					// The preference value is written before it is logged. Reading it back with
					// default "N" shows whether the write took effect.
					preferenceManager.setSharedValueByString("SP_KEY_OF_GUIDE_YN", "Y");
					CLOG.info(">> guideYN:"+preferenceManager.getSharedValueByString("SP_KEY_OF_GUIDE_YN", "N"));
					dismiss();	
				}  
				break;
			case R.id.SB_POPUP_CLOSE_BTN:
				if (event.getAction() ==  MotionEvent.ACTION_UP) {
					dismiss();
				}
				break;
		}
		return false;
	}
	
	
}
