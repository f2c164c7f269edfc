/*
 * Shows one service row under a biller entry by inflating its row layout and filling it from a
 * single join-check item. The icon is chosen by svc_cd, the title is svc_ds, and the content is
 * either list_svc_num or bas_addr depending on svc_cd. The parent entry decides whether the row's
 * top and bottom parts are visible. initialize must run before setData, because setData reads from
 * the inflated view.
 */
package com.skt.smartbill.page.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao;
import com.skt.smartbill.trace.CLOG;

//-----------------------------------------------------------------------------
// <pre>
//		SB_S2210 청구서 등록 항목 아래 서비스 한 개의 뷰
// </pre>
//-----------------------------------------------------------------------------
public class SB_DinamicRegisterSubLayout extends LinearLayout {
	//-----------------------------------------------------------------------------
	// Member Variables
	//-----------------------------------------------------------------------------
	private Context							m_Context 		= null;
	/**
	 * This is the only source of displayed values, and it is set once in the constructor.
	 */
	private AebillJoinAbleChkDao			billDao			= null;
	/**
	 * The inflate call attaches to this layout, so this holds the layout itself.
	 */
	private View							m_ViewBillInfo	= null;
	
	//-----------------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------------
	public SB_DinamicRegisterSubLayout(Context context, AebillJoinAbleChkDao billDao) {
		super(context);
		CLOG.debug(">> SB_DinamicRegisterSubLayout()");
		
		m_Context 			= context;
		this.billDao 		= billDao;
		
		// A null field in billDao throws inside setData; the exception is logged and the row stays
		// partly filled.
		try {
			setOrientation(LinearLayout.VERTICAL);
			initialize();
			installEvent();
			setData();
		}
		catch(Exception e) {
			CLOG.error(e);
		}
	}
	
	private void createLayout() {
		CLOG.debug(">> createLayout()");
	}
	
	private void setData() {
		CLOG.debug(">> setData()");
		// begin SB_S2210SUB_IV_ICON
		if( billDao.svc_cd.equals("C") )
			((ImageView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_IV_ICON )).setBackgroundResource(R.drawable.sb_icon_mini_phone);
		else if( billDao.svc_cd.equals("I") )
			((ImageView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_IV_ICON )).setBackgroundResource(R.drawable.sb_icon_mini_internet);
		else if( billDao.svc_cd.equals("P") )
			((ImageView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_IV_ICON )).setBackgroundResource(R.drawable.sb_icon_mini_homephone);
		else if( billDao.svc_cd.equals("T") )
			((ImageView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_IV_ICON )).setBackgroundResource(R.drawable.sb_icon_mini_tv);
		else
			((ImageView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_IV_ICON )).setBackgroundResource(R.drawable.sb_icon_mini_01);
		// end 		SB_S2210SUB_IV_ICON
		// begin 	SB_S2210SUB_TV_BILLER_INFO_TITLE
		((TextView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_TV_BILLER_INFO_TITLE )).setText(billDao.svc_ds);
		// Calls length on svc_ds, so a null svc_ds throws here and leaves the content text unset.
		CLOG.debug("m_BillDao.svc_ds=" + billDao.svc_ds + " / " + billDao.svc_ds.length());
		// 7자를 넘으면 글자 크기를 12로 줄인다.
		if( billDao.svc_ds.length() > 7 )
			((TextView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_TV_BILLER_INFO_TITLE )).setTextSize(12);
		// end 		SB_S2210SUB_TV_BILLER_INFO_TITLE
		// begin 	SB_S2210SUB_TV_BILLER_INFO_CONTENT
		if( billDao.svc_cd.equals("C") )
			((TextView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_TV_BILLER_INFO_CONTENT )).setText( billDao.list_svc_num );
		else if( billDao.svc_cd.equals("I") )
			((TextView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_TV_BILLER_INFO_CONTENT )).setText( billDao.bas_addr );
		else if( billDao.svc_cd.equals("P") )
			((TextView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_TV_BILLER_INFO_CONTENT )).setText( billDao.list_svc_num );
		else if( billDao.svc_cd.equals("T") )
			((TextView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_TV_BILLER_INFO_CONTENT )).setText( billDao.bas_addr );
		else
			((TextView) m_ViewBillInfo.findViewById( R.id.SB_S2210SUB_TV_BILLER_INFO_CONTENT )).setText( billDao.bas_addr );
		// end 		SB_S2210SUB_TV_BILLER_INFO_CONTENT
	}
	
	public void initialize() {
		CLOG.debug(">> initialize()");
		// Clears children so that repeated calls do not stack layouts.
		removeAllViews();
		// Loading xml ~~~
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_ViewBillInfo 	= inflater.inflate(R.layout.dynamic_item_sb_s2210_regist_sub, this, true);
	}


	/**
	 * Registers no listeners, so the row reacts to no input of its own.
	 */
	public void installEvent()
	{
		CLOG.debug(">> installEvent()");
	}
}
