/*
 * Shows the accounts of one biller that can be registered for electronic billing, grouped by
 * account number. On load the page reads the biller code from the intent and builds its title bar.
 * It then shows a loading view and either shows a notice popup or sends the join-able check
 * request straight away. Responses arrive in onEventFromProtocol: a join-able check response goes
 * to SmartbillLinkSBPP_ServiceConnector and the rows are rebuilt from SB_DataManager. A successful
 * join response shows a completion popup, and closing it runs the check again.
 * m_listRegisterBillInfo is shared between the grouping step and the row layout built from it.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.data.dao.IEbillProtocolDao.AebillJoin;
import com.skt.smartbill.data.dao.IEbillProtocolDao.AebillJoinAbleChk;
import com.skt.smartbill.data.dao.IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_DinamicRegisterLayout;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_ServiceConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

public class SB_S2210_RegisterBillSKTBDetailPage extends Page implements View.OnClickListener, OnProtocolListener,
																		SB_TitleBarLayout.OnEventListener,
																		BasePopupLayout.OnPopupListener{

	/**
	 * Popup id handed to SB_ButtonPopup and returned in onEventFromPopup; 1001 keeps it apart from
	 * the notice ids 2001 and 2002, while the other popups here use 0 or -1 and fall to the
	 * default case.
	 */
	public static final int POPUP_KIND_REGIST_COMPLETE		= 1000 + 1;



	public static final int POPUP_NOTICE_01  		= 2001;
	public static final int POPUP_NOTICE_02  		= 2002;

	/**
	 * One row of the page: the entries in listEbillJoinCheck share one account number, and
	 * strAcntNum, strJoinable and strCoClCd are copied from the last entry of that group. isFold
	 * starts false and is not changed in this class.
	 */
	public class SB_RegisterBillInfoDao{
		public String strCoClCd 					= null;
		public String strAcntNum 					= null;
		public String strJoinable 					= null;
		public boolean isFold 						= false;
		public List<AebillJoinAbleChkDao> listEbillJoinCheck 	= null;												
	}
	/********************************************************
	 * Bundle Key
	 ********************************************************/
	public static final String BUNDLE_KEY_OF_ORG_CODE	= "BUNDLE_KEY_OF_ORG_CODE";

	/**
	 * Replaced by a new list on each setRegistBillList call and read by createRegistableLayout,
	 * which treats null the same as an empty list.
	 */
	private List<SB_RegisterBillInfoDao> 	m_listRegisterBillInfo		= null;
	private Context 						m_context					= null;

	private final int 				START_POLLING 								= 0;
	private final int 				END_POLLING 								= START_POLLING + 1;

	private String 					m_strOrgCode 								= "";	
	
	/**
	 * Replaces every row in the scroll view's container with one SB_DinamicRegisterLayout per
	 * group, tagged with its index in m_listRegisterBillInfo, or shows the no-data panel when
	 * there are no groups.
	 */
	private void createRegistableLayout() {
		CLOG.debug(">> createRegistableLayout()");

		//몇개의 청구서가 등록되었는지 
		if( m_listRegisterBillInfo != null  && m_listRegisterBillInfo.size() > 0){
			setViewUI(false);

			LinearLayout tempLLayRegistable = null;

			//등록된청구서 리스트 뷰
			tempLLayRegistable 						= (LinearLayout)findViewById(R.id.SB_S2210_LL_REGISTABLE);
			// Clearing first matters because this method runs again on every row click; without it
			// the same rows would be appended a second time.
			tempLLayRegistable.removeAllViews(); 
			SB_DinamicRegisterLayout itemLayout	= null;
			for (int i = 0; i < m_listRegisterBillInfo.size(); i++) {	
				//레이아웃 할당
				itemLayout = new SB_DinamicRegisterLayout(this, m_listRegisterBillInfo.get(i), this, i, this);
				
				//List set
				tempLLayRegistable.addView(itemLayout);

				//Listener
				itemLayout.setOnClickListener(this);

				//set tag			
				itemLayout.setTag(i);		
			}
		}else{
			setViewUI(true);
		}
	}
	
	/**
	 * Reads the join-check list from SB_DataManager, keeps only the entries for the current biller,
	 * and groups them by account number. An SKT code keeps co_cl_cd "T", an SKB code keeps "B",
	 * and any other code keeps nothing, so the no-bill popup appears. m_strOrgCode, co_cl_cd and
	 * acnt_num must be non-null here.
	 */
	private void setRegistBillList(){
	    CLOG.debug( ">> setRegistBillList()" );

	    m_listRegisterBillInfo = null;
	    m_listRegisterBillInfo = new ArrayList<SB_S2210_RegisterBillSKTBDetailPage.SB_RegisterBillInfoDao>();

	    //등록된 계좌 리스트를 가져온다
	    List<AebillJoinAbleChkDao> listEbillJoinCheck = SB_DataManager.getInstance(this).getListEbillJoinCheck();
	    
	    //임시 리스트
	    List<AebillJoinAbleChkDao> tempList = new ArrayList<AebillJoinAbleChkDao>();

	    if( listEbillJoinCheck != null && listEbillJoinCheck.size() > 0 ){
	        setViewUI(false);
	        
	        //사업자 분리, 현재 선택된 사업자와 서버로부터 내려온 사업자닮
	        for (int i = 0; i < listEbillJoinCheck.size(); i++) {
	            CLOG.error("tempList.get(i).co_cl_cd :: " + listEbillJoinCheck.get(i).co_cl_cd );
	            CLOG.error("m_strOrgCode :: " + m_strOrgCode );
	            if(m_strOrgCode.equalsIgnoreCase(BillerCodeEnum.SKT.getCode())){
	                if(listEbillJoinCheck.get(i).co_cl_cd.equalsIgnoreCase("T")){
	                    tempList.add(listEbillJoinCheck.get(i));
	                }
	            }else if(m_strOrgCode.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())){
	                if(listEbillJoinCheck.get(i).co_cl_cd.equalsIgnoreCase("B")){
	                    tempList.add(listEbillJoinCheck.get(i));
	                }
	            }
	        }
	        
	        if(tempList != null && tempList.size() > 0){
	            setViewUI(false);
	            
	            //계좌번호 분리
	            List<AebillJoinAbleChkDao> listTemp2 = null;
	            String strTempAcntNum = null;
	            // Grouping only merges neighbouring entries: with account numbers A, A, B the
	            // first A starts a list, the second A joins it, then B closes the A group using
	            // entry 1's fields and starts a new list, and as the last entry B is added too,
	            // giving two groups. A, B, A would give three.
	            for (int i = 0; i < tempList.size(); i++) {
	                //계좌번호가 같으면, 새로운 그룹을 만들지 않고, 리스트뷰에 추가
	                if(tempList.get(i).acnt_num.equalsIgnoreCase(strTempAcntNum)){
	                    listTemp2.add(tempList.get(i));
	                }else{
	                    // listTemp2 is null only on the first pass, so no empty group is added
	                    // before anything has been collected.
	                    if(listTemp2 != null){
	                        SB_RegisterBillInfoDao stRegisterBillDao = new SB_RegisterBillInfoDao();
	                        
	                        // Entry i-1 is the last member of the group being closed, since entry
	                        // i is the first entry of the next group.
	                        stRegisterBillDao.strAcntNum       = tempList.get(i-1).acnt_num;
	                        stRegisterBillDao.strJoinable      = tempList.get(i-1).joinable_yn;
	                        stRegisterBillDao.strCoClCd        = tempList.get(i-1).co_cl_cd;
	                        stRegisterBillDao.listEbillJoinCheck  = listTemp2;
	                        
	                        m_listRegisterBillInfo.add(stRegisterBillDao);
	                    }
	                    
	                    listTemp2 = new ArrayList<AebillJoinAbleChkDao>();
	                    listTemp2.add(tempList.get(i));
	                }
	                
	                //마지막 인경우는 listTemp2를 m_listRegisterBillInfo에 추가
	                if(i == tempList.size()-1){
	                    SB_RegisterBillInfoDao stRegisterBillDao = new SB_RegisterBillInfoDao();
	                    
	                    stRegisterBillDao.strAcntNum        = tempList.get(i).acnt_num;
	                    stRegisterBillDao.strJoinable       = tempList.get(i).joinable_yn;
	                    stRegisterBillDao.strCoClCd         = tempList.get(i).co_cl_cd;
	                    stRegisterBillDao.listEbillJoinCheck  = listTemp2;                                   
	                    
	                    m_listRegisterBillInfo.add(stRegisterBillDao);
	                }
	                
	                strTempAcntNum    = tempList.get(i).acnt_num;                
	            }
	            
	            // Only this branch draws rows; the other two branches leave the no-data panel
	            // visible.
	            createRegistableLayout();
	        }else{
	            setViewUI(true);            
	            // Id -1 has no case in onEventFromPopup, so closing this popup triggers nothing
	            // further.
	            SB_ButtonPopup tempPopup = new SB_ButtonPopup(this,this,-1);
	            
	            tempPopup.setTitle(getString(R.string.sb_will_title));
	            tempPopup.setContentText(getString(R.string.sb_popup_no_register_bill));
	            tempPopup.setButtonText(getString(R.string.sb_common_confirm));
	            
	            tempPopup.show();           
	        }       
	    }else{
	        setViewUI(true);            
	    }       
	}

	private void setTitleBarLayout(){
		CLOG.debug(">> setTitleBarLayout()");

		FrameLayout   tempTitleLayout  	= (FrameLayout) findViewById(R.id.SB_S2210_FL_TOP);
		SB_TitleBarLayout tempTitleBar 	= new SB_TitleBarLayout(this,0,this);

		tempTitleBar.setTitleText(this.getString(R.string.sb_s2100_title_registerbill));
		tempTitleBar.setBooksImageVisibility(View.VISIBLE);
		tempTitleBar.setBarImageVisibility(View.VISIBLE);
		tempTitleBar.setLeftSoftKey(0);

		tempTitleLayout.addView(tempTitleBar);

		CLOG.debug("<< setTitleBarLayout()");
	}
	
	/**
	 * true shows the no-data panel with the no-bill text and false shows the account scroll view;
	 * both are hidden first so exactly one ends up visible.
	 */
	private void setViewUI(boolean isResult){
		CLOG.debug(">> setViewUI()");
		
		View tempView	 = null; 
		
		//검색 결과 없음
		tempView 		= findViewById(R.id.SB_S2210_IC_NODATA);		
		tempView.setVisibility(View.GONE);
		
		//계좌번호
		tempView 		= (ScrollView)findViewById(R.id.SB_S2210_SV_REGISTABLE);		
		tempView.setVisibility(View.GONE);
		
		if(isResult){
			//검색 결과 없음
			tempView 		= findViewById(R.id.SB_S2210_IC_NODATA);	
			tempView.setVisibility(View.VISIBLE);
			
			TextView tempTV	 = (TextView)findViewById(R.id.SB_NODATA_TV_NO_CONTENT);
			tempTV.setText(getString(R.string.sb_s2210_no_bill_list));
		}else{			 
			//계좌번호 
			tempView 		= (ScrollView)findViewById(R.id.SB_S2210_SV_REGISTABLE);		
			tempView.setVisibility(View.VISIBLE);
		}		
		
	}

	/* (non-Javadoc)
	 * @see com.skt.smartbill.page.Page#finish()
	 */
	@Override
	public void finish() {
		sendMessage(END_POLLING);
		super.finish();
	}

	@Override
	protected void handlingMessage(Message msg) {
		CLOG.debug( ">> handlingMessage()" );

		switch(msg.what) {


		}
	}

	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");

		//set Title Layout
		setTitleBarLayout();
		
		//LoadingView
		showLoading();

		//공지사항 팝업 확인
		if(SmartbillLinkSBPP_ServiceConnector.getNoticeAction().equals("0")){
			//0: 팝업을 보여준다.
			//		Notice_doing 속성이 0인 경우		
			if(SmartbillLinkSBPP_ServiceConnector.getNoticeDoing().equals("0")){
				SB_ButtonPopup tempPopup = new SB_ButtonPopup(m_context,this,POPUP_NOTICE_01);

				tempPopup.setTitle(m_context.getString(R.string.sb_will_title));
				tempPopup.setContentText(SmartbillLinkSBPP_ServiceConnector.getNoticeContent());
				tempPopup.setButtonText(m_context.getString(R.string.sb_common_confirm));

				tempPopup.show();	
			}else{
				SB_ButtonPopup tempPopup = new SB_ButtonPopup(m_context,this,POPUP_NOTICE_02);

				tempPopup.setTitle(m_context.getString(R.string.sb_will_title));
				tempPopup.setContentText(SmartbillLinkSBPP_ServiceConnector.getNoticeContent());
				tempPopup.setButtonText(m_context.getString(R.string.sb_common_confirm));

				tempPopup.show();	
			}
		}else{
			//팝업 없이 eBill가능여부 체크
			SmartbillLinkSBPP_ServiceConnector.requestAebillJoinAbleChk(this,this);
		}
	}

	/* (non-Javadoc)
	 * @see com.skt.smartbill.page.Page#installEvent()
	 */
	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		CLOG.debug(">> sssonClick()");

		createRegistableLayout();
	}




	@Override
	public void onEventFromPopup(String strResult , int popud) {
		CLOG.debug(">> onEventFromPopup()");

		switch (popud) {
		//등록완료 팝업 클릭 후 등록된 계좌를 갱신한다.
		case POPUP_KIND_REGIST_COMPLETE:					
		// Both the completion popup and the first notice kind lead to a fresh join-able check, so
		// the rows reflect a registration that has just completed.
		case POPUP_NOTICE_01:
			SmartbillLinkSBPP_ServiceConnector.requestAebillJoinAbleChk(this,this);
			break;
		case POPUP_NOTICE_02:
			// The second notice kind closes the page without sending any request.
			finish();
			break;
		default:
			break;			
		}
	}

	@Override
	public void onEventFromProtocol(final ResponseDao response) {

		CLOG.debug( ">> onEventFromProtocol()" );
		CLOG.debug( "++ response : [%s]", response );

		// Loading is dismissed before any branch, so neither an error nor a success leaves it on
		// screen.
		dismissLoading();

		SB_ButtonPopup tempPopup = null;

		if(response == null) {
			// A null response that arrives after the page began closing shows no popup.
			if(isFinishing())
				return;
			tempPopup = new SB_ButtonPopup(this,this,0);

			tempPopup.setTitle(getString(R.string.sb_will_title));


			// The message depends on the network state when the null response arrives: no network
			// gives the network error text, otherwise a general failure text.
			if(!NetworkUtils.isNetworkEnabled(this)) 
				tempPopup.setContentText(getString(R.string.sb_network_error));
			else
				tempPopup.setContentText(getString(R.string.sb_popup_text61));
			tempPopup.setButtonText(getString(R.string.sb_common_confirm));

			tempPopup.show();	

		} else {

			try {


				//전자고지가능여부 체크 응답
				if(response instanceof  AebillJoinAbleChk.ResponseAebillJoinAbleChk){

					SmartbillLinkSBPP_ServiceConnector.doAebillJoinAbleChk(this, (AebillJoinAbleChk.ResponseAebillJoinAbleChk)response);	

					// Rebuilds the rows from the list held by SB_DataManager after the response has
					// been handled.
					setRegistBillList();

				}else if(response instanceof AebillJoin.ResponseAebillJoin){
					// Only a return of 0 from doAebillJoin counts as success; any other value
					// shows nothing here.
					if(SmartbillLinkSBPP_ServiceConnector.doAebillJoin(this, this, (AebillJoin.ResponseAebillJoin)response) == 0){

						String strCoClCd 	= ((AebillJoin.ResponseAebillJoin)response).co_cl_cd;
						// The response's svc_mgmt_num is what gets passed to setSKTBmember as the
						// account number.
						String strAcntNum	= ((AebillJoin.ResponseAebillJoin)response).svc_mgmt_num;

						//T멤버 생성
						SmartbillLinkSBPP_ServiceConnector.setSKTBmember(this, strCoClCd, strAcntNum);
						
						//등록완료 팝업
						tempPopup = new SB_ButtonPopup(this,this,POPUP_KIND_REGIST_COMPLETE);
						tempPopup.setTitle(getString(R.string.sb_will_title));
						tempPopup.setContentText(getString(R.string.sb_bill_register_complete));
						tempPopup.setButtonText(getString(R.string.sb_common_confirm));

						tempPopup.show();
					}
				}
			} catch(Exception e) {

				CLOG.error(e);

				// This popup has no listener, so closing it reports nothing back to
				// onEventFromPopup.
				tempPopup = new SB_ButtonPopup(this,null,-1);

				tempPopup.setTitle(getString(R.string.sb_will_title));
				// A non-empty exception message is trimmed and used as the content; otherwise no
				// content text is set.
				if((e.getMessage() != null) && (e.getMessage().length() > 0)){
					tempPopup.setContentText(e.getMessage().trim());
				}
				tempPopup.setButtonText(getString(R.string.sb_common_confirm));

				tempPopup.show();			

				// The rows are still rebuilt from whatever SB_DataManager holds, so the page does not
				// stay stale after a failure.
				setRegistBillList();
			}
		}		
	}

	@Override
	public void onEventFromTitleView(int event) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]",event);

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

		setContentView(R.layout.page_sb_s2210_register_bill_sktb_detail);

		SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));

		//Get Context
		m_context 			= this;

		try {

			m_strOrgCode = getIntent().getStringExtra(BUNDLE_KEY_OF_ORG_CODE);
			CLOG.error("orgcode :: " + m_strOrgCode);
			initialize();
			installEvent();
		} catch(Exception e) {
			// A setup exception is only logged; the page stays open with whatever had been built.
			CLOG.error(e);
		}
	}	
}
