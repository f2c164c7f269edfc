/*
 * Shows one auto-pay row (a monthly date, a title and a monthly price) from an AutoPaySubData,
 * inflating its layout and filling it once in the constructor.
 */
package com.skt.smartbill.page.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.view.SB_S5100_PayManageView;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;

public class SB_DinamicAutoPaySubLayout extends LinearLayout{

	private Context 		m_Context 			= null;  
	
	private SB_S5100_PayManageView.AutoPaySubData autoPaySubData 	= null;

	public SB_DinamicAutoPaySubLayout (Context Context, SB_S5100_PayManageView.AutoPaySubData autoPaySubData) {
		super(Context);
		CLOG.debug(">> SB_DinamicAutoPaySubView()");

		this.m_Context 			= Context;
		this.autoPaySubData 	= autoPaySubData;
		
		// A failure such as a non-numeric day inside the date is logged and leaves the row partly
		// filled.
		try {
			initialize();
			setData();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	private void setData() {
		CLOG.debug(">> setData()");
		
		TextView	date		= (TextView)this.findViewById(R.id.SB_S5100_TV_DATE);
		
		CLOG.debug("autoPayCompany.getDate() :: " + autoPaySubData.getDate());
		// 날자 정보 정리 
		String strDate = autoPaySubData.getDate();
		// Values of eight or more characters are read as yyyyMMdd and shown as a monthly day; one
		// ending in "05" gives "[매월 5일]" because parseInt drops the leading zero, while shorter
		// strings are shown unchanged.
		if(strDate.length() > 7) {
			strDate = String.format("[매월 %d일]" ,Integer.parseInt(strDate.substring(6,8)));
		} 
		
		date.setText(strDate);
		
		TextView	paytitle	= (TextView)this.findViewById(R.id.SB_S5100_TV_PAYTITLE); 
		paytitle.setText(autoPaySubData.getPayTitle());
		
		TextView	price		= (TextView)this.findViewById(R.id.SB_S5100_TV_PRICE);
		price.setText("매월 \uffe6 " + SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(autoPaySubData.getPrice()));
	}

	public void initialize() {
		CLOG.debug(">> initialize()");

		// Removing children first keeps a repeated call from adding a second copy of the row
		// layout.
		this.removeAllViews();

		((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dynamic_item_sb_s5100_autopay_sub, this, true);
	}

	public void installEvent() {
		CLOG.debug(">> installEvent()");
		
	}
}
