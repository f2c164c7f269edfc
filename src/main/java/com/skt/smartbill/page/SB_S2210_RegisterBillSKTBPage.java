/*
 * Shows the SKB biller's name, contact number, homepage and logo together with an agreement
 * checkbox, and moves on to the registration detail page once the user has agreed. onLoadWindow
 * reads the biller code from the intent and sets the context. It then runs initialize to build the
 * title bar and biller info, and installEvent to wire the confirm button. Tapping the button opens
 * SB_S2210_RegisterBillSKTBDetailPage with the same biller code and closes this page, or shows a
 * popup if the box is unchecked.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

public class SB_S2210_RegisterBillSKTBPage extends Page implements View.OnClickListener, SB_TitleBarLayout.OnEventListener  {
	
	
		
	/********************************************************
	 * Bundle Key
	 ********************************************************/
				
	public static final String BUNDLE_KEY_OF_ORG_CODE	= "BUNDLE_KEY_OF_ORG_CODE";
		

	private boolean m_isAgree = false;

	private FrameLayout  		  m_rootlayoutOfTitleBar	= null;
	private SB_TitleBarLayout	  titleBarLayout	    	= null;
	private Context 			  m_Context		  	  	  	= null;
	private String 				  m_strOrgCode 				= ""; 
	
	
	/**
	 * Looks up the SKB entry in SB_DataManager's joined-organization list whatever m_strOrgCode
	 * holds. If several entries match, the last one wins; if none does, the views show the fields
	 * of the freshly created OrgDao. The logo is always the SKB drawable.
	 */
	private void setBillCompanyInfo(){
		CLOG.debug(">> setBillCompanyInfo()");
		
		SB_DataManager tempDM = SB_DataManager.getInstance(SB_S2210_RegisterBillSKTBPage.this);
		List<OrgDao> listOrgDao = new ArrayList<OrgDao>();
		List<OrgDao> tempListDao = tempDM.getJoinListOrg();
		OrgDao stDao = new OrgDao();
		
		//SKB 사업자 정보를 찾는다
		for (int i = 0; i < tempListDao.size(); i++) {	
			if(tempListDao.get(i).org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())){
				stDao = tempListDao.get(i); 
			}				
		}
		
        TextView tempTV = null;        
        tempTV	 = (TextView)findViewById(R.id.SB_S2210_TV_TITLE);        
        tempTV.setText(stDao.org_name);
        
        tempTV	 = (TextView)findViewById(R.id.SB_S2210_TV_PHONE);        
        tempTV.setText(stDao.cust_cntr_num);
        
        tempTV	 = (TextView)findViewById(R.id.SB_S2210_TV_HOMEPAGE);        
        tempTV.setText(stDao.home_page_url);
        
        //Image 1
        ImageView tempImageView	= (ImageView)findViewById(R.id.SB_COMMON_IV_LOGO);
        tempImageView.setImageResource(R.drawable.billler_icon_skb);		
        tempImageView.setContentDescription(stDao.org_name+" logo");

		
	}

	private void setTitleBarLayout(){
		CLOG.debug(">> setTitleBarLayout()");
				
		titleBarLayout.setLeftSoftKey(0); 
		titleBarLayout.setTitleText(m_Context.getString(R.string.sb_s2100_title_registerbill));	
		titleBarLayout.setBooksImageVisibility(SB_TitleBarLayout.VISIBLE);
		titleBarLayout.setBarImageVisibility(SB_TitleBarLayout.VISIBLE);			

		m_rootlayoutOfTitleBar.addView(titleBarLayout);
	}
	
	@Override
    public void initialize() {
    	CLOG.debug(">> initialize()");
    	
    	//제목설정 레이아웃
    	m_rootlayoutOfTitleBar = (FrameLayout)findViewById(R.id.SB_S2210_FL_TOP);
		// Created here because setTitleBarLayout adds this title bar to m_rootlayoutOfTitleBar, so
		// both fields must be set first. m_Context is assigned in onLoadWindow before initialize
		// runs.
		titleBarLayout 		 = new SB_TitleBarLayout(m_Context,0,this);	
    	
		//set Title Layout
		setTitleBarLayout();
		
		//set Business Company
		setBillCompanyInfo();
    }

    @Override
    public void installEvent() {
    	CLOG.debug(">> installEvent()");
    	
    	View tempBtn = null;
        tempBtn			= findViewById(R.id.SB_S2210_IB_CHECK);
		tempBtn.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {    	
        switch(view.getId()) {            

	        case R.id.SB_S2210_IB_CHECK: {  
	        	// The checkbox is read only at tap time. The detail page receives the biller code
	        	// this page got from its intent, under the detail page's own key.
	        	if( ((CheckBox)findViewById(R.id.SB_S2210_IB_AGREE)).isChecked()) {
		        	Bundle bundle = new Bundle();
		            bundle.putString(SB_S2210_RegisterBillSKTBDetailPage.BUNDLE_KEY_OF_ORG_CODE, m_strOrgCode);
		            show(SB_S2210_RegisterBillSKTBDetailPage.class, bundle);
		            
					finish();
	        	}else{
	        		// No listener is given, so closing the popup only dismisses it and the user
	        		// stays on this page.
	        		SB_ButtonPopup tempPopup = new SB_ButtonPopup(SB_S2210_RegisterBillSKTBPage.this,null,0);
		            tempPopup.setTitle(getString(R.string.sb_will_title));
	        		tempPopup.setContentText(getString(R.string.sb_popup_check_agree_info));
		            tempPopup.setButtonText(getString(R.string.sb_common_confirm));
		            tempPopup.show();
	        	}
				break;
	        }		
        }
    }
    
	@Override
	public void onEventFromTitleView(int event) {
		CLOG.debug( ">> onEventFromTitleView()" );
        CLOG.debug( "++ event : [%s]", event );
        
		switch(event) {
	    	// Event 0 from the title bar closes the page; other events are ignored.
	    	case 0 :
	    		finish();
	    		break;		    	
		}
	}    
    
	/* (non-Javadoc)
	 * @see com.skt.smartbill.page.Page#onLoadWindow()
	 */
	@Override
	protected void onLoadWindow() {
    	CLOG.debug( ">> onLoadWindow()" );
    	
    	setContentView(R.layout.page_sb_s2210_register_bill_sktb); 
    	
    	SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));
    	
    	try {
    		
    		m_strOrgCode = getIntent().getStringExtra(BUNDLE_KEY_OF_ORG_CODE);
    		
    		//get Context
    		m_Context = this;
    		
	        // Initialize.
	        initialize();
	        
	        // Install event.
	        installEvent();
	        
    	} catch(Exception e) {
    		// Setup failures are logged and swallowed, leaving the page open with whatever views
    		// were set up before the exception.
    		CLOG.error(e);
    	}			    	
	}
}
