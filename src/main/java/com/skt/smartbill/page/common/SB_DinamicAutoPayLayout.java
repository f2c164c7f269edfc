/*
 * Builds one auto-pay block: a company name, a stop button whose look and enabled state follow the
 * auto-pay flag, and one SB_DinamicAutoPaySubLayout row per entry of arrPayCompanyInfoList. The
 * constructor runs initialize, setData, createLayout and installEvent in that order, because the
 * later steps look up views that initialize inflates; setAutoPay changes the button afterwards.
 */
package com.skt.smartbill.page.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.view.SB_S5100_PayManageView;
import com.skt.smartbill.trace.CLOG;

public class SB_DinamicAutoPayLayout extends LinearLayout{

	private Context 			m_Context 			= null;
	private SB_S5100_PayManageView.AutoPayData 		autoPayData 		= null;
	
	private LinearLayout 		m_LL_Bg				= null;
	private View 				m_ViewAutopay 		= null;
	
	private View.OnClickListener 	m_onClickListener 	= null;

	public SB_DinamicAutoPayLayout(Context Context,  SB_S5100_PayManageView.AutoPayData autoPayData, View.OnClickListener onClickListener) {
		super(Context);
		CLOG.debug(">> SB_DinamicAutoPayView()");

		this.m_Context 	= Context;
		this.autoPayData 	= autoPayData;
		// A null listener leaves the field null, so the button gets no click handler; any failure
		// below is logged and leaves the block partly built.
		if(onClickListener != null) this.m_onClickListener 	= onClickListener;
		
		try {
			this.setOrientation(LinearLayout.VERTICAL);
			initialize();
			setData();
			createLayout();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	private void createLayout() {
		CLOG.debug(">> createLayout()");
		
		final int 	size = autoPayData.arrPayCompanyInfoList.size();

		// Rows are appended to the SB_S5100_LL_BG container found in initialize, in list order.
		for (int i=0; i < size; i++) {
			SB_S5100_PayManageView.AutoPaySubData autoPayCompany = autoPayData.arrPayCompanyInfoList.get(i);
			SB_DinamicAutoPaySubLayout dinamicView = new SB_DinamicAutoPaySubLayout(m_Context, autoPayCompany); 
			m_LL_Bg.addView(dinamicView);
		}
	}

	private void setData() {
		CLOG.debug(">> setData()");
		
		TextView	tv_company	= (TextView)this.findViewById(R.id.SB_S5100_TV_COMPANY);
		tv_company.setText(autoPayData.strCompany);
		
		ImageButton	autopay	= (ImageButton)m_ViewAutopay.findViewById(R.id.SB_S5100_IB_AUTOPAY);
		// While auto pay is on the pay-stop look is used; otherwise the cancelled look is shown
		// and the button is disabled.
		if(autoPayData.isAutoPay){
			autopay.setBackgroundResource(R.xml.sel_sb_bt_paystop);
		} else {
			autopay.setBackgroundResource(R.xml.sel_sb_bt_stopcancel);
			autopay.setEnabled(false);
		}	
	}

	public void initialize() {
		CLOG.debug(">> initialize()");

		this.removeAllViews();

		// With attachToRoot true, inflate returns this layout itself, so lookups through
		// m_ViewAutopay search the same tree as findViewById.
		m_ViewAutopay = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dynamic_item_sb_s5100_autopay, this, true);
	
		m_LL_Bg	= (LinearLayout)findViewById(R.id.SB_S5100_LL_BG);
	}

	public void installEvent() {
		CLOG.debug(">> installEvent()");
		
		ImageButton autoPay 	= (ImageButton)this.findViewById(R.id.SB_S5100_IB_AUTOPAY);
		autoPay.setOnClickListener(m_onClickListener);
		// The entry id is boxed as an Integer tag so the shared click listener can tell which
		// block's button was tapped.
		autoPay.setTag(Integer.valueOf(autoPayData.id));
	}
	
	/**
	 * Applies the same look rules as setData; only the false branch changes the enabled state.
	 */
	public void setAutoPay(boolean set_autopay){
		ImageButton	autopay	= (ImageButton)m_ViewAutopay.findViewById(R.id.SB_S5100_IB_AUTOPAY);
		if(set_autopay){
			autopay.setBackgroundResource(R.xml.sel_sb_bt_paystop);
		} else {
			autopay.setBackgroundResource(R.xml.sel_sb_bt_stopcancel);
			autopay.setEnabled(false);
		}
	}
}
