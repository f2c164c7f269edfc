/*
 * Builds one biller entry of the registration screen by inflating a layout into itself, filling in
 * the biller title, account number and item count, and adding one sub-view per join-check item
 * unless the entry is folded. It also shows either the register button or the not-joinable panel,
 * depending on strJoinable. Tapping the register area opens a confirm/cancel popup. Confirming
 * shows the page's loading state and sends a join request for the first item, with results going
 * to the protocol listener given to the constructor. initialize must run first, because setData,
 * createLayout and installEvent all look up views in the inflated layout.
 */
package com.skt.smartbill.page.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S2210_RegisterBillSKTBDetailPage.SB_RegisterBillInfoDao;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_ServiceConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.List;

//-----------------------------------------------------------------------------
// <pre>
//		SB_S2210 청구서 등록 항목 한 개의 뷰
// </pre>
//-----------------------------------------------------------------------------
public class SB_DinamicRegisterLayout extends LinearLayout implements View.OnClickListener, BasePopupLayout.OnPopupListener {
	private Context m_Context = null;
	private SB_RegisterBillInfoDao billInfo = null;
	private View m_ViewJoinAble = null;
	private OnProtocolListener protocolListener = null;
	/**
	 * Stored as the tag of SB_S2210_RL_BILLER in setData, so whoever reads that tag can tell which
	 * entry it belongs to.
	 */
	private int m_nTag = 0;
	private Page page = null;
	
	public SB_DinamicRegisterLayout(Context context, SB_RegisterBillInfoDao billInfo, OnProtocolListener protocolListener, int nTag, Page page) {
		super(context);
		CLOG.debug(">> SB_DinamicAutoPayView()");
		
		m_Context 			= context;
		this.billInfo 		= billInfo;
		this.protocolListener	= protocolListener;
		this.m_nTag = nTag;
		this.page = page;
		
		// The order matters: initialize sets m_ViewJoinAble, which setData and createLayout
		// dereference. Any exception in these steps is only logged, leaving the entry partly
		// built.
		try {
			setOrientation(LinearLayout.VERTICAL);
			initialize();
			setData();
			createLayout();
			installEvent();
			// Because inflate is called with attachToRoot true, m_ViewJoinAble is this layout
			// itself, so the cast holds and the font is applied to the whole entry.
			SB_Util.setGlobalFont(m_Context, (ViewGroup)m_ViewJoinAble);
		}
		catch(Exception e) {
			CLOG.error(e);
		}
	}
	
	private void createLayout() {
		CLOG.debug(">> createLayout()");
		LinearLayout ll = (LinearLayout)findViewById(R.id.SB_S2210_LL_REGIST_INFO);
		
		// The list is read before the fold check, so a null listEbillJoinCheck throws here even
		// for a folded entry, and the constructor catches it.
		int count = billInfo.listEbillJoinCheck.size();
		if(billInfo.isFold == true) {
			((LinearLayout)m_ViewJoinAble.findViewById(R.id.SB_S2210_LL_REGIST_INFO)).setVisibility(View.GONE);
		}
		else {
			((LinearLayout)m_ViewJoinAble.findViewById(R.id.SB_S2210_LL_REGIST_INFO)).setVisibility(View.VISIBLE);
			// The first sub-view shows its top part and the last shows its bottom part. For
			// example, with count 3, index 0 gets the top and index 2 gets the bottom. With count
			// 1, the same view gets both, and with count 0 nothing is added.
			for(int i=0; i<count; i++) {
				AebillJoinAbleChkDao dao = billInfo.listEbillJoinCheck.get(i);
				SB_DinamicRegisterSubLayout view = new SB_DinamicRegisterSubLayout(m_Context, dao);
				if(i == 0) {
					view.findViewById(R.id.SB_S2210SUB_LL_TOP).setVisibility(View.VISIBLE);
				}
				ll.addView(view);
				if(i == (count-1)) {
					view.findViewById(R.id.SB_S2210SUB_LL_BOTTOM).setVisibility(View.VISIBLE);
				}
			}
		}
		
		// "Y" in any letter case shows the register button and hides the not-joinable panel; every
		// other value does the reverse.
		if(billInfo.strJoinable.equalsIgnoreCase("Y")) {
			((RelativeLayout)m_ViewJoinAble.findViewById(R.id.SB_S2210_RL_BILLER_NOT)).setVisibility(View.GONE);
			m_ViewJoinAble.findViewById(R.id.SB_S2210_RL_BILLER_REGISTER).setVisibility(View.VISIBLE);
		}
		else {
			((RelativeLayout)m_ViewJoinAble.findViewById(R.id.SB_S2210_RL_BILLER_NOT)).setVisibility(View.VISIBLE);
			m_ViewJoinAble.findViewById(R.id.SB_S2210_RL_BILLER_REGISTER).setVisibility(View.GONE);
		}
	}
	
	private void requestBillRegister() {
		CLOG.debug(">> requestBillRegister()");
		// Only the first join-check item is sent. For a null or empty list, no request is made.
		List<AebillJoinAbleChkDao> listEbillJoinCheckDao = billInfo.listEbillJoinCheck;
		if(listEbillJoinCheckDao != null && listEbillJoinCheckDao.size() > 0) {
			SmartbillLinkSBPP_ServiceConnector.requestAebillJoin(getContext(), listEbillJoinCheckDao.get(0), protocolListener);
		}
	}

	private void setData() {
		CLOG.debug(">> setData()");
		// "B" shows SKB and "T" shows SKT, ignoring case. Any other code leaves the title as the
		// layout defines it.
		if( billInfo.strCoClCd.equalsIgnoreCase("B") )
			((TextView) m_ViewJoinAble.findViewById( R.id.SB_S2210_TV_BILLER_TITLE )).setText( "SKB" );
		else if( billInfo.strCoClCd.equalsIgnoreCase("T") )
			((TextView) m_ViewJoinAble.findViewById( R.id.SB_S2210_TV_BILLER_TITLE )).setText( "SKT" );
		((TextView) m_ViewJoinAble.findViewById( R.id.SB_S2210_TV_BILLER_NUMBER )).setText(billInfo.strAcntNum);
		((TextView)m_ViewJoinAble.findViewById(R.id.SB_S2210_TV_BILLER_INFO_COUNT)).setText("총 " + billInfo.listEbillJoinCheck.size() + "건");
		
		// Sets a selector drawable as the register area's background, so its look follows its
		// pressed state.
		m_ViewJoinAble.findViewById(R.id.SB_S2210_RL_BILLER_REGISTER).setBackgroundResource(R.xml.sel_sb_bt_list_01);
		RelativeLayout rl = (RelativeLayout)m_ViewJoinAble.findViewById(R.id.SB_S2210_RL_BILLER);
		rl.setTag(m_nTag);
	}

	public void initialize() {
		CLOG.debug(">> initialize()");
		
		// Clears earlier children so that calling initialize again does not stack a second copy of
		// the layout.
		removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_ViewJoinAble 	= inflater.inflate(R.layout.dynamic_item_sb_s2210_regist, this, true);
	}

	public void installEvent()
	{
		CLOG.debug(">> installEvent()");

		// Only the register area gets this listener, which is why onClick handles that single id.
		findViewById(R.id.SB_S2210_RL_BILLER_REGISTER).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick()");
		
		switch(v.getId()) {
		case R.id.SB_S2210_RL_BILLER_REGISTER : 
			// Passing this as listener routes the popup's button presses back to onEventFromPopup.
			SB_ButtonPopup popup = new SB_ButtonPopup(getContext(), this, -1);
			popup.setTitle(getContext().getString(R.string.sb_will_title));
			popup.setContentText(getContext().getString(R.string.sb_popup_text38));
			popup.setButtonText(getContext().getString(R.string.sb_common_confirm), getContext().getString(R.string.sb_common_cancel));
			popup.show();
			break;
		}
	}

	@Override
	public void onEventFromPopup(String cmd, int nEventCode) {
		CLOG.debug(">> onEventFromPopup()");
		// POPUP_BUTTON_1 matches the first button, labelled confirm in onClick. The second button
		// takes no action here.
		if(cmd.equals("POPUP_BUTTON_1")) {
			// Loading is shown before the request is sent, so the page is covered while it waits
			// for protocolListener.
			page.showLoading();
			requestBillRegister();
		}
		else if(cmd.equals("POPUP_BUTTON_2")) {
		}
	}
}
