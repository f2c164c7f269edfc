/*
 * Shows a count-based progress bar for a fixed number of items. Each setProgressBar call advances
 * the count by one, widens the middle bar image and updates the "done / total" text. The call that
 * reaches the total dismisses the dialog. The per-item width is measured 500 ms after initialize,
 * since the background's width is known only after layout; calls made before then use a step of 0.
 * With a count of zero or less, the bar layout is hidden and initialize does not run, so the view
 * fields stay null.
 */
package com.skt.smartbill.page.popup;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.trace.CLOG;

public class SB_ProgressPopup extends BasePopupLayout {

	private ImageView m_IV_ProgressMiddle  = null;
	private ImageView m_IV_ProgressEnd        = null;
	
	/**
	 * Pixel width of the bar background, filled in by the delayed runnable.
	 */
	private int       m_progressTotalWidth = 0;
	
	private boolean   m_isStartAnimation   = true;

	/**
	 * Target count shown as the denominator and used to decide when to finish.
	 */
	private int       m_nTotalFileCount    = 0;
	/**
	 * Number of setProgressBar calls so far, shown as the numerator.
	 */
	private int 	  m_nBackupFileCount   = 0;
	
	private float     m_fProgressWidth 	   = 0;
	/**
	 * One layout-params object reused for every bar update. Its left margin of 9 is set once in
	 * initialize.
	 */
	private RelativeLayout.LayoutParams m_lParam = null;

	public SB_ProgressPopup(Context context, int nCnt, OnPopupListener eventListener, int nTag) {
		super(context, eventListener, nTag);
		CLOG.debug(">> SB_Progress_Popup()");
		setContentView(R.layout.popup_sb_progress);
		m_nTotalFileCount = nCnt;
		try {
			if(nCnt <= 0){
				((RelativeLayout)findViewById(R.id.SB_PROGRESSPOPUP_RL_BAR)).setVisibility(View.GONE);
			}else{
				initialize();
				installEvent();	
			}
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
 
	@Override
	protected void handlingMessage(Message msg) {
		if( m_isStartAnimation ) {
			switch (msg.what) {
				case 0:	
					break;
			}
		}
	}
	
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		
		m_IV_ProgressMiddle  = (ImageView)findViewById(R.id.SB_PROGRESSPOPUP_IV_BAR_MIDDLE);
		m_IV_ProgressEnd        = (ImageView)findViewById(R.id.SB_PROGRESSPOPUP_IV_BAR_END);
		
		final RelativeLayout progressBarBg = (RelativeLayout)findViewById(R.id.SB_PROGRESSPOPUP_RL_BARBG);
		
		m_lParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		m_lParam.leftMargin = 9;
		
		m_IV_ProgressEnd.postDelayed(new Runnable() {
			public void run() {
				m_progressTotalWidth = progressBarBg.getWidth();
				// The division is done in int before storing to float. A 300 px background over 7
				// items gives 42, so after 3 items the bar is 126 px wide.
				m_fProgressWidth = m_progressTotalWidth/m_nTotalFileCount; 
				CLOG.error("m_progressTotalWidth : "+m_progressTotalWidth + ", m_fProgressWidth : "+m_fProgressWidth);
			}
		}, 500);
		
		// Shows "0 / total" before any item completes.
		setCountText(0);
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
	}
	
	public void setContent(String content) {
		CLOG.debug(">> setContent()");
		if ( content != null && !content.equals("")) {
			TextView tv = (TextView)findViewById(R.id.SB_PROGRESSPOPUP_TV_PROGRESS);
			tv.setText(content);
		}
	}
	
	private void setCountText(int nProgressNum){
		CLOG.debug(">> setSizeText()");
		StringBuilder sb = new StringBuilder();
		sb.append(nProgressNum)
		.append(" / ")
		.append(m_nTotalFileCount);
		TextView tv = (TextView)findViewById(R.id.SB_PROGRESSPOPUP_TV_SIZE);
		tv.setText(sb.toString());
	}
	
	public void setProgressBar() {
		CLOG.debug(">> setProgressBer()");
		
		m_nBackupFileCount++;

		m_IV_ProgressEnd.setVisibility(View.GONE);
		
		// The step is truncated to int before multiplying. The result is capped at the background
		// width, so extra calls cannot overdraw the bar.
		int nWidth = m_nBackupFileCount*(int)m_fProgressWidth;
		if(nWidth >= m_progressTotalWidth) {
			nWidth = m_progressTotalWidth;
		}
		
		m_lParam.width = nWidth;
		m_IV_ProgressMiddle.setLayoutParams(m_lParam);
		setCountText(m_nBackupFileCount);
		
		// Finishing is triggered once the count reaches or passes the total.
		if(m_nBackupFileCount < m_nTotalFileCount){
 			
		}else{
			endProgressBar();
		}
	}

	private void endProgressBar() {
		CLOG.debug(">> endProgressBar()");
		m_IV_ProgressEnd.postDelayed(new Runnable() {
			public void run() {
			}
		}, 1000);
		// Makes the end image visible and then dismisses the dialog in the same call.
		m_IV_ProgressEnd.setVisibility(View.VISIBLE);
		
		dismiss();
	}
}
