package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.dao.INoticeeProtocolDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

/**
 *	[화면명 : 공지사항 페이지]
 *	주메뉴 > 전체메뉴 > 고객센터 > 공지사항
 *
 */

public class SB_S9410_NoticePage extends Page implements AdapterView.OnItemClickListener, SB_Const, OnProtocolListener, SB_TitleBarLayout.OnEventListener
{
	/**
	 * 공지사항 갯수
	 */
	private final int MAX_NOTICE_COUNT = 20;
	
	/**
	 * 공지사항 종류 코드 리스트
	 */
	private ArrayList<String> m_listOfOrgCode = null;
	
	/**
	 * 현재 보여지고있는 공지사항 종류의 index
	 */
	private int m_nIndexOfNoticeType = 0;
	
	private SB_NetworkManager protocolManager = null;
	
	private ArrayList<NoticeData> m_NoticeListItem = new ArrayList<NoticeData>();
	
	/**
	 * 공지사항 받아오기 list adapter 객체 
	 */
	private NoticeListAdapter noticeListAdapter;
	
	/**
	 * 공지사항 페이지로 이동하기위한 orgCode
	 */
	private String m_OrgCode = null;
	
	/**
	 * 공지사항 list request Index
	 */
	private int m_nRequestIndex = 0;
	
	/**
     * 공지사항 list footerView - "n건 더보기 버튼"
     */
	private View m_FooterView = null;
	
	private ArrayList<SB_Data.NotiDao> m_listNotis = new ArrayList<SB_Data.NotiDao>();
	
	/**
	 * 사업자별 공지사항 갯수
	 */
	private int m_nNotiListCountOfOrg = 0;
	
	// list scroll new data
	/**
	 * 현재 공지사항 맨위 번호(데이터추가시마다 변경)
	 */
	private int mFirstVisiblePos = 0; 
	
	/**
	 * 마지막 더보기 요청 시각
	 */
	public long m_ButtonClickTime = 0;

	private void removeNoticeData()
	{
	    // TRACE
	    CLOG.debug(">> removeNoticeData()()");
	    
		if (m_listNotis != null)
		{
		    // removeAll with the list itself empties it.
		    m_listNotis.removeAll(m_listNotis);
		}
	}
	
	private void removeNoticeListItem() 
	{
		// The size check only skips work on an already empty list.
		if (m_NoticeListItem != null && m_NoticeListItem.size() > 0)
		{
			// 리스트 초기화
			m_NoticeListItem.removeAll(m_NoticeListItem);
		}
	}
	

	/**
	 * [동작 설명]
	 * 1. 공지사항 요청을 위해 ProtocolMangager의 requestGetNoticeList 함수 호출한다.
	 * 2. 생성자 request 결과에 따른 화면 처리
	 * - 성공 : 프로토콜에 대한 응답처리 확인을 위해 '공지사항을 불러오는중 ...' 팝업을 표시한다.
	 * - 실패 : 네트워크 오류 팝업을 표시한다.
	 */
	private void requestNoticeList(String strOrgCode, int nFromIndex)
	{
		showLoading(); // '불러오는중' 팝업 표시
		
		CLOG.debug(">> requestNoticeList()");

		// 사업자별 공지사항 리스트 조회에서 전체 조회의 경우 orgcode "0"대신 "A"사용
		if(strOrgCode != null && strOrgCode.equals("0"))
		{
			strOrgCode = "A";
		}
		
		// '공지사항리스트조회' 프로토콜 요청
		boolean bResult = protocolManager.requestGetNoticeList(SB_S9410_NoticePage.this, strOrgCode, nFromIndex);
		
		// 프로토콜 요청이 실패하였거나 클라이언트에서 검증에 실패한 경우, 로딩 팝업창을 제거하고 화면에 오류메시지 출력한다.
		if(bResult == false)
		{
		    // 리스트가 없을 경우 '리스트가 없습니다.' 메시지를 보여준다.
		    ((RelativeLayout)findViewById(R.id.SB_S9410_RL_NO_NOTICE)).setVisibility(View.VISIBLE);  
		    
			// 팝업창 제거
			dismissLoading();

			// 네트워크 연결을 확인한 후 오류 처리를 수행한다.
			SB_ButtonPopup oPopup = new SB_ButtonPopup(this, null, 0);
			oPopup.setTitle(getString(R.string.sb_will_title));
			if(!NetworkUtils.isNetworkEnabled(SB_S9410_NoticePage.this))
			{
				oPopup.setContentText(getString(R.string.sb_network_error));
			}
			else
			{
				oPopup.setContentText(getString(R.string.sb_popup_text61));
			}
			oPopup.setButtonText(getString(R.string.sb_common_confirm));
		    oPopup.show();
		}
	}
	
	/**
	 * 
	 * [설명] 공지사항 list 를 설정한다.
	 *
	 */
	private void setListNotice() {
	    
		// TRACE
		CLOG.debug(">> setListNotice()");
		
		// 우선 공지사항 리스트 없음 화면을 감춘다.
		((RelativeLayout)findViewById(R.id.SB_S9410_RL_NO_NOTICE)).setVisibility(View.GONE);
		
		// m_listNotis gathers every page received, so the display list is rebuilt from it in full
		// each time rather than appended to. This avoids duplicate rows.
		if(m_listNotis != null && m_listNotis.size() >= 1)
		{
			// 파라미터로부터 공지사항 목록을 다시 구성한다.
			removeNoticeListItem();
			for(int i = 0; i < m_listNotis.size(); i++)
			{
				// 추가한다.
				SB_Data.NotiDao notiDao = m_listNotis.get(i);
				NoticeData listData = new NoticeData();
				listData.setTitle(notiDao.title);
	            listData.setDate(notiDao.mod_dt);
	            listData.setContent(notiDao.body_sum);
				m_NoticeListItem.add(listData);
			}
			
			if(m_NoticeListItem != null)
			{
				CLOG.debug("++ m_NoticeListItem.size() :: [%d]", m_NoticeListItem.size());
				CLOG.debug("++ m_nNotiListCountOfOrg :: [%d]", m_nNotiListCountOfOrg);
			}

			ListView oNoticeListView = (ListView)findViewById(R.id.SB_S9410_LV_NOTICE);
			// 더 가져와야 된다면
			if(m_NoticeListItem.size() < m_nNotiListCountOfOrg)
			{
				// 스크롤 리스너 등록.
				((ListView)findViewById(R.id.SB_S9410_LV_NOTICE)).setOnScrollListener(noticeListScrollListener);
				noticeListAdapter = null;
				noticeListAdapter = new NoticeListAdapter(SB_S9410_NoticePage.this, m_NoticeListItem, 0);
				((ListView)findViewById(R.id.SB_S9410_LV_NOTICE)).setAdapter(noticeListAdapter);
				
				// The adapter is replaced on every partial load, which resets the scroll position.
				// This jumps back near the previous page end: with m_nRequestIndex 2 the selection
				// is (2-1)*20-6 = 14.
				if(m_nRequestIndex > 1)
				{
					((ListView)findViewById(R.id.SB_S9410_LV_NOTICE)).setSelection(((m_nRequestIndex-1)*MAX_NOTICE_COUNT) - 6);
				}
			}
			else
			{
				// Once every notice is loaded, the adapter already shares m_NoticeListItem as its
				// backing list. Notifying it shows the rebuilt rows without replacing it.
				oNoticeListView.removeFooterView(m_FooterView);
            	if(noticeListAdapter != null)
            	{
            		noticeListAdapter.notifyDataSetChanged();
            	}
            	else
            	{
            		noticeListAdapter = new NoticeListAdapter(SB_S9410_NoticePage.this, m_NoticeListItem, 0);
            		((ListView)findViewById(R.id.SB_S9410_LV_NOTICE)).setAdapter(noticeListAdapter);
            	}
			}
		}
		else{
		    // 리스트가 없을 경우 '리스트가 없습니다.' 메시지를 보여준다.
			((RelativeLayout)findViewById(R.id.SB_S9410_RL_NO_NOTICE)).setVisibility(View.VISIBLE);
        	
			// In the empty case the existing adapter is refreshed but not replaced.
			if(noticeListAdapter != null)
	        {
				noticeListAdapter.notifyDataSetChanged();
	        }
		}
	}

	/**
	 * Notice list custom adapter
	 *
	 */
	private class NoticeListAdapter extends ArrayAdapter<NoticeData> 
	{
		private Context m_context = null;
		private ArrayList<NoticeData> m_item = null;

		/**
		 * textViewResourceId is never used, because getView inflates its own row layout. items is
		 * the page's own m_NoticeListItem, not a copy.
		 */
		public NoticeListAdapter(Context context, ArrayList<NoticeData> items, int textViewResourceId) 
		{
			super(context, textViewResourceId, items);
			
			m_context = context;
			m_item = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
	      LayoutInflater inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      // convertView is ignored, so every row is inflated fresh and gets the global font
	      // applied.
	      View view = inflater.inflate(R.layout.list_item_sb_s9410_notice, null);
	      
	      SB_Util.setGlobalFont(m_context,(ViewGroup)view);
	      
	      NoticeData data = m_item.get(position);
	      TextView oTitle = (TextView)view.findViewById(R.id.SB_S9410_TV_ITEM_TITLE);
	      // Titles over 30 characters keep their first 29 characters plus "...": a 40-character
	      // title shows as 32 characters. A title of exactly 30 is shown whole. A null title
	      // throws.
	      if(data.getTitle().length() > 30)
	      {
	    	  oTitle.setText(data.getTitle().substring(0,29) + "...");
	      }
	      else
	      {
	    	  oTitle.setText(data.getTitle());
	      }
	      TextView oDate = (TextView)view.findViewById(R.id.SB_S9410_TV_ITEM_DATE);
	      
	      // 공지사항 일자 형식 (yy/MM/dd)
	      String strDate = data.getDate();
	      // The date must have at least six characters, or substring throws. Pairs 0-1, 2-3 and
	      // 4-5 are shown, so "ABCDEF" becomes "AB/CD/EF".
	      oDate.setText(strDate.substring(0, 2) + "/" + strDate.substring(2, 4) + "/" + strDate.substring(4, 6));
	      oDate.setContentDescription(strDate.substring(0, 2) + "년 " + strDate.substring(2, 4) + "월 "+ strDate.substring(4, 6) + "일 " );

	      RelativeLayout oNoticeItem = (RelativeLayout)view.findViewById(R.id.SB_S9410_RL_NOTICE_LAYOUT);
	      
	      // Rows alternate background by position: even rows use the first selector, odd rows the
	      // second.
	      if(position%2 == 0)
	      {
	          oNoticeItem.setBackgroundResource(R.drawable.btn_background_selector);
	      }
	      else
	      {
	          oNoticeItem.setBackgroundResource(R.drawable.btn_background_selector2);
	      }

	      return view;
		}
	}
	
	/**
	 * 스크롤 시 넘어가는 부분 데이터 추가 list scroll new data
	 */
	AbsListView.OnScrollListener noticeListScrollListener = new AbsListView.OnScrollListener()
	{
	    // A request fires only when the last row is visible, the list is non-empty, fewer rows are
	    // held than noti_cnt reported, and more than 1000 ms have passed. The timestamp is set
	    // before the request, so repeated onScroll calls during one fling send a single request.
	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	    {
	        // TRACE
	        CLOG.debug(">> OnScrollListener onScroll()  firstVisibleItem=" + firstVisibleItem + " /  visibleItemCount=" + visibleItemCount + " /  totalItemCount=" + totalItemCount);
	        
	        // 최하단임, 남은 데이터도 있고, 버튼클릭에 시간 간격에 대해서 더보기가 동작을 해야되는 버튼이라면
	        if(totalItemCount != 0 && totalItemCount == (firstVisibleItem + visibleItemCount) 
	                && m_NoticeListItem.size() < m_nNotiListCountOfOrg
	                && System.currentTimeMillis() - m_ButtonClickTime > 1000)
	        {
	            // 버튼 클릭 시간
	            m_ButtonClickTime = System.currentTimeMillis();
	            
	            // TRACE
	            CLOG.debug("-- 공지사항 더보기");
    
                // 현재부터의 공지사항 index
                int nFromIndex = m_nRequestIndex*MAX_NOTICE_COUNT + 1;
                
                // 현재의 공지사항 종류 Code
                String strOrgCode = m_OrgCode;
                
                // TRACE
                CLOG.debug("++ nFromIndex=" + nFromIndex + "   strOrgCode=" + strOrgCode);
                
                // 페이지 로딩시작
                showLoading();
                
                // 사업자별 공지사항 리스트 조회에서 전체 조회의 경우 orgcode "0"대신 "A"사용
                if(strOrgCode != null && strOrgCode.equals("0"))
                {
                	strOrgCode = "A";
                }
                
                // nFromIndex is m_nRequestIndex*20+1: after one loaded page it is 21, after two it
                // is 41. The first request from initialize passes 0. The code here is m_OrgCode,
                // the same code the first request used.
                boolean bResult = protocolManager.requestGetNoticeList(SB_S9410_NoticePage.this, strOrgCode, nFromIndex);
    
                // 프로토콜 요청이 실패하였거나 클라이언트에서 검증에 실패한 경우, 로딩 팝업창을 제거하고 화면에 오류메시지 출력한다.
                if(bResult == false)
                {
                    // 팝업창 제거
                    dismissLoading();
                    
                    // 네트워크 연결을 확인한 후 오류 처리를 수행한다.
                    SB_ButtonPopup oPopup = new SB_ButtonPopup(SB_S9410_NoticePage.this,  null, 0);
                    oPopup.setTitle(getString(R.string.sb_will_title));
                    if(!NetworkUtils.isNetworkEnabled(SB_S9410_NoticePage.this))
                    {
                        oPopup.setContentText(getString(R.string.sb_network_error));
                    }
                    else
                    {
                        oPopup.setContentText(getString(R.string.sb_popup_text61));
                    }
                    oPopup.setButtonText(getString(R.string.sb_common_confirm));
                    // Showing a dialog on a finishing activity can throw, so the popup is skipped
                    // in that case.
                    if(isFinishing() == false)
                    {
                        oPopup.show();
                    }
                }
            }
	    }
	    @Override
	    public void onScrollStateChanged(AbsListView v, int state){}
	};
	
	
	@Override
    public void initialize() 
	{    // TRACE
        CLOG.debug(">> initialize()");
	    // Protocol manager 생성
		protocolManager = SB_NetworkManager.getInstance(SB_S9410_NoticePage.this);
    
        // 타이틀 바 설정
        setTitleBarLayout();
        
        // 고객 사업자별 공지사항 보기를 위한 리스트
        m_listOfOrgCode = new ArrayList<String>();
        // index[0] : 전체(orgcode 값=NULL)
        m_listOfOrgCode.add(null);
        
        LayoutInflater oInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_FooterView = oInflater.inflate(R.layout.list_item_sb_s9400_notice_list_footerview,null, false) ;
        
        // 사업자별 공지사항 목록조회를 위해 전달된 orgcode 값 확인 
        Intent intent = getIntent();
        // The extra may be absent, and then null goes to the request unchanged. Only "0" is
        // rewritten.
        m_OrgCode = intent.getStringExtra("BUNDLE_KEY_ORG_CODE");
        
        // TRACE
        CLOG.debug("++ m_OrgCode :: [%s]", m_OrgCode);
        
        // 공지사항 사업자별 리스트 요청
        addLoadingLayout();
        requestNoticeList(m_OrgCode, 0);    
	}
	
	@Override
    public void installEvent()
	{
		// TRACE
		 CLOG.debug(">> installEvent()");
		 
		// 공지사항 아이템 이벤트 on
		 ((ListView)findViewById(R.id.SB_S9410_LV_NOTICE)).setOnItemClickListener(this);
	}
	
	@Override
	protected void onLoadWindow()
	{
		 // TRACE
        CLOG.debug(">> onLoadWindow()");
        
        setContentView(R.layout.page_sb_s9410_notice);
        SB_Util.setGlobalFont(this,(ViewGroup)findViewById(android.R.id.content));
        
        // 최초 화면 초기화에서의 오류 
        try 
        {
            // initialze part
            initialize();
            installEvent();
            // If initialize or installEvent throws, the bottom menu is never set.
            setBottomMenu(SB_S9410_NoticePage.this);
        }
        catch (Exception e) 
        {
            CLOG.error(e);
        }		
	}
	
	/**
	 * The hardware back key returns to the main page with CLEAR_TOP and SINGLE_TOP instead of
	 * popping this page.
	 */
	@Override
	public void onBackPressed() 
	{
	
		// 하드 백키 처리
		Intent intent = new Intent(SB_S9410_NoticePage.this, SB_S0000_MainPage.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish(); 
	}

	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao oResponse) 
	{
		// TRACE
		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", oResponse);
		
		// 페이지 로딩팝업 dismiss
		dismissLoading();
		
		// A null or non-numeric noti_cnt throws in parseInt. The exception is only logged, leaving
		// the list unchanged and showing no popup.
		try 
		{
			
			// 프로토콜 수행 중 오류가 발생한 경우
			if (oResponse == null) 
			{
			    // The empty-list message appears only if nothing has loaded yet, so rows from
			    // earlier pages stay visible after a failed request.
			    if(m_listNotis.size() == 0)
	            {
				    ((RelativeLayout)findViewById(R.id.SB_S9410_RL_NO_NOTICE)).setVisibility(View.VISIBLE);
	            }
	            
				// 공지사항 리스트 없을 경우 리스트만 리로드 시켜준다.
				if(noticeListAdapter != null)
				{
		        	noticeListAdapter.notifyDataSetChanged();
				}
				// 네트워크 오류를 띄워준다.
				SB_ButtonPopup oPopup = new SB_ButtonPopup(SB_S9410_NoticePage.this,  null, 0);
                oPopup.setTitle(getString(R.string.sb_will_title));
                if(!NetworkUtils.isNetworkEnabled(SB_S9410_NoticePage.this))
				{
					oPopup.setContentText(getString(R.string.sb_network_error));
				}
				else
				{
					oPopup.setContentText(getString(R.string.sb_popup_text61));
				}
				oPopup.setButtonText(getString(R.string.sb_common_confirm));
				oPopup.show();
			}
			// 공지사항 리스트 조회 응답인 경우
			else if (oResponse instanceof INoticeeProtocolDao.GetNoticeList.ResponseGetNoticeList) 
			{
			    String strPrCode = oResponse.result_code;

				// 공지사항 리스트 불러오기 성공 - 화면 구성
				if(ResultCodeEnum.OK.getCode().equals(strPrCode))
				{
					// 선택된 사업자별 공지사항 갯수
					m_nNotiListCountOfOrg = Integer.parseInt(((INoticeeProtocolDao.GetNoticeList.ResponseGetNoticeList) oResponse).noti_cnt);
					
					// 전달된 orgcode값에 해당하는 공가사항 리스트 
					List<SB_Data.NotiDao> listOfNotice = ((INoticeeProtocolDao.GetNoticeList.ResponseGetNoticeList) oResponse).listNoti;
					
					// TRACE
					CLOG.debug("++ notiDao.size() : [%d]", listOfNotice.size());
					
					int nCnt = listOfNotice.size();
					for(int i=0; i < nCnt; i++)
					{
					    // Each response is appended, never replacing earlier pages. onItemClick
					    // indexes this list by row position.
					    m_listNotis.add(listOfNotice.get(i));
					}
					
					// TRACE
					CLOG.debug("++ m_listNotis.size() : [%d]", m_listNotis.size());
					
					// 리스트에 추가
					if(m_listNotis != null && m_listNotis.size() > 0)
					{
					    // This checks the accumulated list, not this page. Once anything has
					    // loaded, every OK response advances the page counter.
					    m_nRequestIndex++;
					}

		            // setListNotice is posted through m_oMainHandler here. The error branch below
		            // calls it directly instead.
		            m_oMainHandler.post(new Runnable()
		            {
		                @Override
		                public void run()
		                {
		                    // 공지사항 아이템 셋팅
		                    setListNotice();
		                }
		            });
				} 
				else
				{
					// 리스트가 없는 경우 '리스트가 없습니다.' 메시지를 보여준다. - 공지사항 오류 
					setListNotice();

					// The popup shows the server's result_msg as given.
					SB_ButtonPopup oPopup = new SB_ButtonPopup(SB_S9410_NoticePage.this,  null, 0);
					oPopup.setTitle(getString(R.string.sb_will_title));
					oPopup.setContentText(oResponse.result_msg);
					oPopup.setButtonText(getString(R.string.sb_common_confirm));
					oPopup.show();
				} 
			}
		} 
		catch (Exception e) 
		{
			CLOG.error(e);
		}
	}
	
	@Override
	public void onEventFromTitleView(int nEvent) 
	{
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", nEvent);
		switch (nEvent) 
		{
    		case 0:
    			// 메인으로 이동
    			Intent intent = new Intent(SB_S9410_NoticePage.this, SB_S0000_MainPage.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			startActivity(intent);
    			finish();
    		    break;
    		    
    		default:
    		    break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// TRACE
		CLOG.debug(">> onItemClick()");
		CLOG.debug("++ position :: [%d]", position);
		
		if(m_listNotis!= null && m_listNotis.size() >= 1){

			// The position maps one-to-one onto m_listNotis, because setListNotice builds one row
			// per entry in the same order.
			String strNotiID = m_listNotis.get(position).noti_id;
			String strOrgName = m_listNotis.get(position).org_name;
			String strModDt = m_listNotis.get(position).mod_dt;
			
			Bundle oBundle = new Bundle();
			// The keys include the literal " : [String]" suffix. The detail page must read these
			// exact strings.
			oBundle.putString("BUNDLE_KEY_NOTI_ID : [String]", strNotiID);
			oBundle.putString("BUNDLE_KEY_ORG_NAME : [String]", strOrgName);
			oBundle.putString("BUNDLE_KEY_MOD_DT : [String]", strModDt);
			// 공지사항 상세로 이동
			show(SB_S9420_NoticeDetailPage.class, oBundle);
		}
		
	}
	
    /**
     * 타이틀바 설정 
     */
    private void setTitleBarLayout()
    {
        CLOG.debug(">> setTitleBarLayout()");
        
        FrameLayout oTopLayout = (FrameLayout)findViewById(R.id.SB_S9410_FL_TOP);
        SB_TitleBarLayout oTitleBarLayout = new SB_TitleBarLayout(this, 1, this);
        oTitleBarLayout.setLeftSoftKey(0);
        oTitleBarLayout.setTitleText(getString(R.string.sb_s9410_title_notice));
        oTopLayout.addView(oTitleBarLayout);
    }
	
	
	private class NoticeData {
		
		private String m_strTitle = "";
		private String m_strDate = "";
		private String m_strContent = "";

		public String getContent() 
		{
			return m_strContent;
		}
		
		public String getDate() 
		{
			return m_strDate;
		}
		
		public String getTitle() 
		{
			return m_strTitle;
		}
		
		public void setContent(String strContent) 
		{
			m_strContent = strContent;
		}
		
		public void setDate(String strDate) 
		{
			m_strDate = strDate;
		}
		
		public void setTitle(String strTitle) 
		{
			m_strTitle = strTitle;
		}
	}
}
