/*
 * Shows one biller's bills for a single year, with the yearly total and a per-bill average, and
 * lets the user step the year, switch biller and open a bill. initialize inflates the layout and
 * fills the title bar, biller list, bill list and sums; installEvent then wires the clicks. Each
 * change of year, biller or fold state rewrites the shared fields (m_strYear, m_strOrgCode,
 * m_isUnCheckedListVisible) and then calls setListAdapter before setBillSum, because the sum reads
 * the list that setListAdapter rebuilds. Opening a bill either goes straight to a detail page or
 * first passes through a certification page, whose result comes back through onActivityForResult.
 */
package com.skt.smartbill.page.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.common.code.RequestCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data.CntntDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;
import com.skt.smartbill.page.SB_S0200_CertifyUserPage;
import com.skt.smartbill.page.common.SB_CalendarLayout;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ListPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * S7220 년도별 요금 비교 화면
 *
 */
public class SB_S7220_RateCompDetailView extends BaseNavigationView implements View.OnClickListener, AdapterView.OnItemClickListener, SB_Const, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

	/**
	 * When false, CBaseAdapter drops unread rows from the list it shows. Year steps and biller
	 * picks set it to false; only the title toggle sets it back to true.
	 */
	private boolean m_isUnCheckedListVisible = true; // 안읽은 청구서 접기/ 펼치기 
	
	private SB_CalendarLayout calendarLayout = null;
	
	/**
	 * Stays hidden while the selected year is the current year or later, so the user can only move
	 * forward into years already passed.
	 */
	private ImageButton m_ibtnYearRight = null;	//: 날짜 Control Year우 버튼
	
	/**
	 * Source of the selected year. The left and right buttons change it, and the title-bar month
	 * link reads its year and month.
	 */
	private Calendar m_Calendar = null;
	
	private TextView m_textViewOfOrgController = null;					// : Organization 콘트롤 View
	
    /**
     * Names are added in getOrgList order, so the index the list popup returns can be looked up
     * here directly.
     */
    private ArrayList<String> m_strArrOrgList = null;                  	// : 통신사업자 정보를 저장한다.
    private String m_strOrgCode = "";										// : 통신사업자 코드
    private String m_strOrgName = "";
	/**
	 * Bills for the selected year and biller, in query order. setListAdapter refills it, and
	 * calSumAllBill and setBillSum read it.
	 */
	private List<CntntDao> m_listCntnt = null;
	
	/**
	 * Four-digit year, for example "2024". It is compared with the first four characters of each
	 * bill's pblsh_mth.
	 */
	private String m_strYear = "";
	
    private CBaseAdapter listAdapter = null;
    
    /**
     * Set by onItemClick from the tapped bill. The key and template fields are reused in
     * onActivityForResult once certification succeeds.
     */
    private String m_strCntntCode = "";
    private String m_strCntntKey = "";
    
    private String m_strTmplURL = "";                  // : 템플릿 URL
    private String m_strTmplID = "";                   // : 템플릿 ID
    private String m_strTmplVer = "";                  // : 템플릿 Version
    
    /**
     * Number of read bills counted by the last calSumAllBill run; setBillSum divides by it to get
     * the average.
     */
    private int m_iAverCount = 0;
    
    /**
     * Tag given to the biller popup, so onEventFromPopup can tell its reply apart.
     */
    private final int INT_POPUP_TAG_ORGLIST = 1001;
    
    /**
     * <pre>
     * Constructor
     * </pre>
     * @param context Context
     */
    public SB_S7220_RateCompDetailView(Context context, Page parent, SB_NavigationController navi, Bundle bundle) {
    	
        super(context, parent, navi, bundle);
        
        CLOG.debug(">> SB_S7220_RateCompDetailView()");
        
        // initialize must run before installEvent, because installEvent looks up views that
        // initialize inflates. Any exception from either is logged and swallowed, which can leave
        // the view partly built.
        try {
            if (bundle != null) {
                m_strOrgCode = bundle.getString("BUNDLE_KEY_ORG_CODE");
                CLOG.error("m_strOrgCode :: "+m_strOrgCode);
            }

            initialize();
        
        	installEvent(); 
        	
        } catch (Exception e) {
        	CLOG.error(e);
        } 
    }
    
    /**
     * 년 금액 합산
     */
    private long calSumAllBill(){
    	
    	CLOG.debug(">> calSumAllBill()");
    	
    	// Only bills with check_yn "Y" (read) are summed. Unread bills add nothing to the total or
    	// to m_iAverCount.
    	long sum = 0;
    	
    	// list 가 있다면,
		if(m_listCntnt != null && m_listCntnt.size() > 0){
			
			// Reset here, so the count always matches the sum returned by this call when the list
			// is not empty.
			m_iAverCount = 0;
			
			for(int i = 0; i < m_listCntnt.size(); i++){
				if(m_listCntnt.get(i).check_yn.equalsIgnoreCase("Y")){
					
					// removeCommas turns a formatted amount such as "30,000" into a number before
					// it is added.
					sum += SB_Util.removeCommas(m_listCntnt.get(i).amnt_pay_money);
					m_iAverCount++;
				}
			}
		}
		
    	return sum;
    }
    
    /**
	 * 선택된 년이 현재 년 이후인지 판별한다.
	 * @return true : 현재 년 이후, false : 과거 년
	 */
	private boolean isFutureDate(){
		CLOG.debug(">> isFutureDate");
		// Compares years only. With a current year of 2024, a selected 2024 or 2025 gives true and
		// 2023 gives false.
		boolean isFuture = false;
		Calendar cal = Calendar.getInstance();
		
		int iCurrentYear = cal.get(Calendar.YEAR);	// : 현재 년
		int iChangedYear = m_Calendar.get(Calendar.YEAR);		// : 변경된 년
		
		if(iChangedYear >= iCurrentYear)
			isFuture = true;
		else
			isFuture = false;
		
		return isFuture;
	}
	
	/**
	 * Writes the total and average for the selected year. It must run after setListAdapter, since
	 * it reads m_listCntnt and relies on calSumAllBill setting m_iAverCount.
	 */
	private void setBillSum(){
    	
    	CLOG.debug(">> setBillSum()");
    	
    	// list 가 있다면,
		if(m_listCntnt != null && m_listCntnt.size() > 0){
						
			long sum = calSumAllBill();
			String strRealSum = SB_Util.insertCommas(sum+"")+getContext().getString(R.string.sb_common_won);
			((TextView)findViewById(R.id.SB_S7220_TV_TOTAL)).setText(strRealSum);
			
			long aver = 0;
			if(m_iAverCount > 0){
				// Integer division, so the average is truncated. For example, read bills of 30,000
				// and 45,501 give a sum of 75501, a count of 2 and an average of 37750. If every
				// bill is unread, the count is 0 and the average stays 0.
				aver = (sum / m_iAverCount);
			}
			
			String strAverage = SB_Util.insertCommas(aver+"")+getContext().getString(R.string.sb_common_won);
			((TextView)findViewById(R.id.SB_S7220_TV_MONTH_AVERAGE)).setText(strAverage);
		}
		else{
			
			((TextView)findViewById(R.id.SB_S7220_TV_MONTH_AVERAGE)).setText(getContext().getString(R.string.sb_s7110_sum_same));
			((TextView)findViewById(R.id.SB_S7220_TV_TOTAL)).setText(getContext().getString(R.string.sb_s7110_sum_same));			
		}
		
    }
    
    /**
     * list Adapter 를 설정한다.
     */
    private void setListAdapter(){
    	
    	CLOG.debug(">> setListAdapter()");
    	
    	// Emptied first, because the same list object is refilled on every refresh and is shared
    	// with calSumAllBill.
    	m_listCntnt.clear();
    	
    	SB_DBManager mCntntTable = SB_DBManager.getInstance(getContext());
    	List<CntntDao> listCntnt_Temp = null;
    	String where = "";
    	// check_yn ascending puts unread "N" rows before read "Y" rows, and each group is newest
    	// first by reg_date.
    	String orderby = "check_yn ASC, reg_date DESC";
    	   	
    	where = "cntnt_type='"+CntntTypeCodeEnum.BILL.getCode()+"' AND org_code='"+m_strOrgCode+"' AND req_yn='N'";
    	
    	CLOG.error("where : "+where+", orderby : "+orderby);
    	
    	// Fetches every non-request bill for the current biller across all years; the year is
    	// filtered below in Java.
    	listCntnt_Temp = mCntntTable.selectCntntTable(where, orderby);
    	
    	// list 가 있다면,
		if(listCntnt_Temp != null && listCntnt_Temp.size() > 0){
			
			((ListView)findViewById(R.id.SB_S7220_LV_CONTENTS_LIST)).setVisibility(View.VISIBLE);
			
			int cnt = 0;
			
			for(int i = 0; i < listCntnt_Temp.size(); i++){
				
				String strPublishMonth = listCntnt_Temp.get(i).pblsh_mth;
				// Each pblsh_mth must have at least four characters, because its first four are
				// taken as the year, for example "2024" from "202403".
				String strYear = strPublishMonth.substring(0, 4);
				
				CLOG.error("bill strYear :: "+strYear);
				CLOG.error("current strYear :: "+m_strYear);
				
				if(m_strYear.equals(strYear)){
					m_listCntnt.add(listCntnt_Temp.get(i));
					
					// Counts unread bills in the selected year only. This drives the count label
					// and whether the unread header is shown.
					if(listCntnt_Temp.get(i).check_yn.equals("N"))
						cnt++;
				}
			}
			
			// list 가 있다면,
			if(m_listCntnt != null && m_listCntnt.size() > 0){
				
				// With no unread bills the header row is hidden, but read bills are still listed
				// below.
				if(cnt <= 0){
					CLOG.error(">> listCntntNone is no!!!");
					((LinearLayout)findViewById(R.id.SB_S7220_LL_DOWN_LIST)).setVisibility(View.GONE);
				} else{
					CLOG.error(">> listCntntNone is "+cnt);
					((ListView)findViewById(R.id.SB_S7220_LV_CONTENTS_LIST)).setVisibility(View.VISIBLE);
					
					((LinearLayout)findViewById(R.id.SB_S7220_LL_DOWN_LIST)).setVisibility(View.VISIBLE);
					
					((TextView)findViewById(R.id.SB_S7220_TV_LIST_COUNT)).setText(cnt+getContext().

							getString(R.string.sb_s7220_case));
				}
					
		    	// A copy is handed to the adapter because CBaseAdapter removes unread rows in
		    	// place, and m_listCntnt must keep them for later refreshes.
		    	List<CntntDao> listCntnt = new ArrayList<CntntDao>();

		    	for(int i = 0; i < m_listCntnt.size(); i++)
		    		listCntnt.add(m_listCntnt.get(i));
		    	
		    	listAdapter = new CBaseAdapter(listCntnt);
		    	(((ListView)findViewById(R.id.SB_S7220_LV_CONTENTS_LIST))).setAdapter(listAdapter);
		    	
			} else{
				((LinearLayout)findViewById(R.id.SB_S7220_LL_DOWN_LIST)).setVisibility(View.GONE);
				((ListView)findViewById(R.id.SB_S7220_LV_CONTENTS_LIST)).setVisibility(View.GONE);
			}
		}
		else{
			((ListView)findViewById(R.id.SB_S7220_LV_CONTENTS_LIST)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.SB_S7220_LL_DOWN_LIST)).setVisibility(View.GONE);
		}
    }
	
	/**
	 * <pre>
	 * 통신사 일때 Calendar Controller Text 설정
	 * </pre>
	 */
	private void setOrgControllerText() {
		CLOG.debug(">> setOrgControllerText()");
		
		// Title text of the year control: the year, the localized year suffix, then the biller
		// name.
		m_textViewOfOrgController.setText(m_strYear+getContext().getString(R.string.ebill_s1450_date_year)+" "+m_strOrgName);
	}
    
    /**
     * 통신사업자 목록을 설정한다.
     */
    private void setOrgList() {
    	CLOG.debug(">> setOrgList()");
        // Rebuilt on each call. A biller name and the title are set only when m_strOrgCode matches
        // a listed org_code; otherwise m_strOrgName stays empty.
        m_strArrOrgList = new ArrayList<String>();
        
        List<OrgDao> listOrg = SB_DataManager.getInstance(getContext()).getOrgList();
        
        
        for(int i = 0; i < listOrg.size(); i++){
        	
        	m_strArrOrgList.add(listOrg.get(i).org_name);
        	if(m_strOrgCode.equals(listOrg.get(i).org_code)){
        		
        		m_strOrgName = listOrg.get(i).org_name;
        		m_textViewOfOrgController.setText(m_strYear+getContext().getString(R.string.ebill_s1450_date_year)+" "+listOrg.get(i).org_name);
        	}
        }
    }
    
    /**
     * <pre>
     * Title Area를 설정한다.
     * </pre>
     * 
     */
    private void setTitleBarLayout() {
    	CLOG.debug(">> setTitleBarLayout()");
    	  	
		FrameLayout flTop = (FrameLayout) findViewById(R.id.SB_S7220_FL_TOP);
		
		// This view is passed as the listener, so title-bar actions arrive in
		// onEventFromTitleView.
		SB_TitleBarLayout moduleTitle = new SB_TitleBarLayout(getContext(), 0, this);
		moduleTitle.setTitleText(getResources().getString(R.string.sb_s7000_title_rate));
		moduleTitle.setBarImageVisibility(View.GONE);
		moduleTitle.setLeftSoftKey(0);
		moduleTitle.setRightSoftKey(11);
        moduleTitle.setTabType(4, 1);
		
		flTop.addView(moduleTitle);
	}
    
    /**
     * 안읽은 청구서 리스트 UI 설정(접기_펼치기 버튼)
     */
    private void setUnReadBillUI() {
    	
    	CLOG.debug(">> setUnReadBillUI()");
    	
        ImageView mUnreadBillToggleButton = (ImageView) findViewById(R.id.SB_S7220_IV_LIST_TITLE_UP_DOWN);
        
        // The arrow image tracks the fold flag; true shows the up image and false the down image.
        if(m_isUnCheckedListVisible){
            mUnreadBillToggleButton.setBackgroundResource(R.xml.sel_sb_list_title_bg_up);
        } else{
            mUnreadBillToggleButton.setBackgroundResource(R.xml.sel_sb_list_title_bg_down);
        }
    }

	@Override
	public void initialize() {
		
		CLOG.debug(">> initialize()");
		
    	// Clears any earlier children so that calling initialize again does not stack a second
    	// copy of the layout.
    	removeAllViews();
    	LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sb_s7220_rate_comp_detail, this, true);
        
        // Must be assigned before setOrgList, which writes the year and biller name into it.
        m_textViewOfOrgController = (TextView) findViewById(R.id.SB_COMMON_DATE_CONTROL_TV_TITLE);
        // Created before setListAdapter, which clears and refills it.
        m_listCntnt = new ArrayList<CntntDao>();
        
        calendarLayout = new SB_CalendarLayout(getContext(), m_parent, null);
        
        Calendar cal = Calendar.getInstance();
        calendarLayout.setCalendar(cal);
        
        m_Calendar = calendarLayout.getCalendar();
        // Formatted to four digits so it matches the year prefix of pblsh_mth.
        m_strYear = String.format("%04d", m_Calendar.get(Calendar.YEAR));
        
        // Order matters: setOrgList needs m_strYear, and setBillSum needs the list that
        // setListAdapter fills.
        setTitleBarLayout();
        setOrgList();
        setListAdapter();
        setUnReadBillUI();
        setBillSum();
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
		((ImageView)findViewById(R.id.SB_S7220_IV_LIST_TITLE_UP_DOWN)).setOnClickListener(this);
		
		m_textViewOfOrgController.setOnClickListener(this);
		((ImageButton) findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_LEFT)).setOnClickListener(this);
		
		m_ibtnYearRight = (ImageButton) findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT);
		m_ibtnYearRight.setOnClickListener(this);
		// Hidden at start because the screen opens on the current year.
		m_ibtnYearRight.setVisibility(View.GONE);
		
		((ListView)findViewById(R.id.SB_S7220_LV_CONTENTS_LIST)).setOnItemClickListener(this);
	}
	
	
    @Override
    public void onActivityForResult(int aRequest, int aResult, Intent aIntent) {
        CLOG.debug(">> onActivityForResult()");
        
        // The certification page was opened with the last tapped bill's fields stored in members.
        // On RESULT_OK they are sent on to the bill detail page under request code 1000. Any other
        // result does nothing.
        if (aRequest == RequestCodeEnum.S0200.getCode()) {
            switch (aResult) {
                case Activity.RESULT_OK:

                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_CNTNT_KEY", m_strCntntKey);
                    bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", m_strTmplVer);
                    bundle.putString("BUNDLE_KEY_TEMPLATE_URL", m_strTmplURL);
                    bundle.putString("BUNDLE_KEY_TEMPLATE_ID", m_strTmplID);
                    m_parent.showForResult(SB_S0003_GNBBillDetailPage.class, bundle, 1000);
                    break;
                default:
                    break;
            }
        } else if (aRequest == 1000) {
            setListAdapter();
            setBillSum();
        }
        
        // Called for every request code, after this view's own handling.
        super.onActivityForResult(aRequest, aResult, aIntent);
    }

	@Override
	public void onClick(View v) {
		
		CLOG.debug(">> onClick()");
		
		switch(v.getId()){
		
    		// Stepping the year folds unread rows away, moves the calendar, and then refreshes the
    		// title, list and sums in the same order as initialize.
    		case R.id.SB_COMMON_DATE_CONTROL_IB_LEFT		: m_isUnCheckedListVisible = false;
    														setUnReadBillUI();
    														m_Calendar.add(Calendar.YEAR, - 1);	// : 날짜 설정을 한다
                                                        
                                                            // Pushes the changed calendar back into the calendar
                                                            // layout so the two stay on the same year.
                                                            calendarLayout.setCalendar(m_Calendar);
                                                            m_strYear = String.format("%04d", m_Calendar.get(Calendar.YEAR));
                                                        
                                                            setOrgControllerText();
                                                            setListAdapter();
                                                            setBillSum();
                                                        
    														// After stepping from 2023 back to 2022 with a
    														// current year of 2024, the right button is shown.
    														// Stepping forward to 2024 hides it.
    														if(isFutureDate())
    															m_ibtnYearRight.setVisibility(View.GONE);
    														else
    															m_ibtnYearRight.setVisibility(View.VISIBLE);
    														break;
    														
    		case R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT		: m_isUnCheckedListVisible = false;
    														setUnReadBillUI();
    														m_Calendar.add(Calendar.YEAR, 1);	// : 날짜 설정을 한다
                                                        
                                                            calendarLayout.setCalendar(m_Calendar);
                                                            m_strYear = String.format("%04d", m_Calendar.get(Calendar.YEAR));
                                                        
                                                            setOrgControllerText();
                                                            setListAdapter();
                                                            setBillSum();
                                                            
    														if(isFutureDate())
    															m_ibtnYearRight.setVisibility(View.GONE);
    														else
    															m_ibtnYearRight.setVisibility(View.VISIBLE);
    														break;
    														
    		// Opens the biller list popup. The chosen index comes back through onEventFromPopup
    		// with INT_POPUP_TAG_ORGLIST.
    		case R.id.SB_COMMON_DATE_CONTROL_TV_TITLE		: // 통신사업자 Popup을 생성 및 표시한다.
    														SB_ListPopup mOrgPopup = new SB_ListPopup(getContext(), m_strArrOrgList, SB_S7220_RateCompDetailView.this, INT_POPUP_TAG_ORGLIST);
    														mOrgPopup.show();
    														break;
			// The toggle only changes which rows are shown, so the sums are not recomputed; they
			// depend on read bills, which stay in the list either way.
			case R.id.SB_S7220_IV_LIST_TITLE_UP_DOWN		: m_isUnCheckedListVisible = 
		                                                    !m_isUnCheckedListVisible;						// : 접기/펼치기 상태를 변경한다.
				                                        setUnReadBillUI();
				                                        setListAdapter();
				                                        break;
		}
	}
	
	@Override
	public void onEventFromPopup(String aMessage, int aPopupTag) {
		CLOG.debug(">> onEventFromPopup() :: "+aPopupTag);
		
    	// Set for every popup reply, so unread rows are hidden after a biller change.
    	m_isUnCheckedListVisible = false;
    	
		switch (aPopupTag) {
			// aMessage holds the chosen row index as text. It indexes m_strArrOrgList, which is in
			// getOrgList order.
			case INT_POPUP_TAG_ORGLIST	:	int nOrgListPosition = Integer.parseInt(aMessage);

			                                m_strOrgName = m_strArrOrgList.get(nOrgListPosition);
			                                CLOG.error("m_strOrgName :: "+m_strOrgName);
			                                
			                                List<OrgDao> listOrg = SB_DataManager.getInstance(getContext()).getOrgList();
			                                
			                                // Maps the chosen name back to its org_code. If two
			                                // billers share a name, the last match wins. If none
			                                // matches, the previous code is kept.
			                                for(int i = 0; i < listOrg.size(); i++){
			                                	
			                                	if(m_strOrgName.equals(listOrg.get(i).org_name)){
			                                		CLOG.error("m_nOrgListPosition :: "+i);
			                                		m_strOrgCode = listOrg.get(i).org_code;
			                                	}
			                                }
					        
			                                // Refreshes the UI in the same order as a year step,
			                                // so the title, list and sums all reflect the new
			                                // biller.
			                                setUnReadBillUI();
			                                setOrgControllerText();
    										setListAdapter();
    										setBillSum();
    										break;
		}
	}
	
	@Override
    public void onEventFromTitleView(int event) {
        CLOG.debug(">> onEventFromTitleView()");
        CLOG.debug("++ event : [%s]", event);
        
        Bundle bundle = null;
        
        switch (event) {
            // Event 0 closes this view. Event 1 opens the month view for the selected year and
            // month. Event 10 switches to the monthly rate tab.
            case 0:
                                    m_naviController.popView(this);
                                    break;
                     
            case 1:			
            								String strDate = "";
            								String strMonth = "";
            								
            								strDate = String.format("%04d", m_Calendar.get(Calendar.YEAR));
            								// Calendar.MONTH is zero-based, so 2 becomes "03". The
            								// month is whatever m_Calendar holds, which starts at
            								// the current month and is kept through year steps.
            								strMonth = String.format("%02d", m_Calendar.get(Calendar.MONTH) + 1);
            								                        
            								bundle = new Bundle();
                                            bundle.putString(SB_S7300_AcctMonthView.BUNDLE_KEY_PUBLISH_YEAR, strDate);
                                            bundle.putString(SB_S7300_AcctMonthView.BUNDLE_KEY_PUBLISH_MONTH, strMonth);
                                            m_naviController.pushView(new SB_S7300_AcctMonthView(getContext(), m_parent, m_naviController, bundle));
            								
                                            break;
                                            
            case 10       : 
        						
            						m_naviController.pushTabView(new SB_S7110_RateMonthView(getContext(), m_parent, m_naviController));
            						
            						break;
        }
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		CLOG.debug(">> onItemClick()");
		
        // The tag is the CntntDao that getView attached to the row.
        if(view.getTag() != null) {     // Tag has cntnt_key, org_code.
        	CntntDao cntnt = (CntntDao)view.getTag();
            
        	m_strCntntCode = cntnt.cntnt_code;
        	
            // Stored in members because the certification path only returns a result code, and
            // onActivityForResult rebuilds the detail bundle from these fields.
            m_strCntntKey = cntnt.cntnt_key;
            
            m_strTmplURL = cntnt.template_url;
            m_strTmplID = cntnt.tmpl_id;
            m_strTmplVer = cntnt.template_version;
            
            // Bills from the two billers named in BillerCodeEnum open through their own connector
            // pages using the content code; all other billers use the bundle path below.
            if (m_strOrgCode.equals(BillerCodeEnum.SKT.getCode())) {
                SmartbillLinkSBPP_PageConnector.startSKTEbillDetailPage(m_parent, m_strCntntCode);
            } else if (m_strOrgCode.equals(BillerCodeEnum.SKB.getCode())) {
                SmartbillLinkSBPP_PageConnector.startSKBEbillDetailPage(m_parent, m_strCntntCode);
            } else {
                
                CLOG.error("cntnt.enc_key_type :: "+cntnt.enc_key_type);
                
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_CNTNT_KEY", m_strCntntKey);
                bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", cntnt.template_version);
                bundle.putString("BUNDLE_KEY_TEMPLATE_URL", cntnt.template_url);
                bundle.putString("BUNDLE_KEY_TEMPLATE_ID", cntnt.tmpl_id);
                
                /**
                 * 청구서 상세 호출 시 enc_key_type을 전달한다.
                 * Bundle key : BUNDLE_KEY_ENC_KEY_TYPE, Value :  enc_key_type;
                 */
                String enc_key_type = cntnt.enc_key_type;
                
                CLOG.error("cntnt.enc_key_type :: "+enc_key_type);
                
                // A missing or empty enc_key_type is treated as "C", which routes to
                // certification.
                if (enc_key_type == null || enc_key_type.equals("")) {
                    enc_key_type = "C";
                }
                bundle.putString("BUNDLE_KEY_ENC_KEY_TYPE", enc_key_type);
                
                // R, C 타입은 인증 페이지로 간다.
                if (enc_key_type.equalsIgnoreCase("R") 
                        || enc_key_type.equalsIgnoreCase("C")) {
                    // Types "R" and "C", in any case, always require certification; its result
                    // returns through onActivityForResult with the S0200 request code.
                    m_parent.showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
                
                // 그 외 타입은 전화번호로 복호화를 시도한다.
                } else {
                    
                    // Other types try to decrypt with the content key. A non-empty result is
                    // stored in SB_DataManager and the detail page opens directly; a null or empty
                    // result falls back to certification.
                    String str_enc_phone = SmartbillLinkSBPP_UtillConnector.doDecryptPhoneNum(getContext(), m_strCntntKey);
                    if (str_enc_phone != null && ! str_enc_phone.equals("")  ) {
                            SB_DataManager.getInstance(context).setDecryptBill(str_enc_phone);
                            m_parent.show(SB_S0003_GNBBillDetailPage.class, bundle, 1000);
                    
                    // 복호화에 실패한 경우 인증 페이지로 간다.
                    } else {
                        m_parent.showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
                    }
                }
                
            }
        }
	}
    
    //==========================================================================
    // Base Adapter
    //==========================================================================
    class CBaseAdapter extends BaseAdapter {
        
        private List<CntntDao> m_listItems = null;

        /**
         * <pre>
         * Constructor
         * </pre>
         * @param aListItems List<CntntDao>
         */
        public CBaseAdapter(List<CntntDao> aListItems) {
        	
        	// When unread rows are folded, they are removed from the given list itself. Stepping i
        	// back by one rechecks the index whose element shifted down. For example, N, N, Y
        	// becomes just Y.
        	if(!m_isUnCheckedListVisible && aListItems != null){
        		
        		for(int i = 0; i < aListItems.size(); i++){
        			if(aListItems.get(i).check_yn.equalsIgnoreCase("N")){
        				aListItems.remove(i);
        				i--;
        			}
        		}
        	}
        	
            m_listItems = aListItems;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // A null list counts as empty.
            return m_listItems == null ? 0 : m_listItems.size();
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int aPosition) {
            return m_listItems == null ? null : m_listItems.get(aPosition);
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int aPosition) {
            // The row position is used as the item id; rows have no stable id.
            return aPosition;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getView(int, View, ViewGroup)
         */
        @Override
        public View getView(int aPosition, View aView, ViewGroup aParent) {
            
            // A new row is inflated on every call and the recycled aView is not reused, so each
            // row reflects its bill's current read state.
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            View v = null;
            CntntDao cntnt = m_listItems.get(aPosition);
            
            // Unread bills use a layout without a price. Read bills use one that also shows the
            // amount.
            if (cntnt.check_yn.equalsIgnoreCase("N")) {		// 미확인 일때 생성
            	v = li.inflate(R.layout.list_item_sb_s7110_unreading_list, null);
            	
            	TextView txtTitle = (TextView)v.findViewById(R.id.SB_S7110_TV_TITLE_TEXT);
            	TextView txtTitleCom = (TextView)v.findViewById(R.id.SB_S7110_TV_TITLE);
            	
            	txtTitle.setText(cntnt.cntnt_name);
            	
            	// The two billers named in BillerCodeEnum show their org name plain; every other
            	// biller's name is shown in square brackets.
            	if (cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) || cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) {
            		txtTitleCom.setText(cntnt.org_name);
            	} else {
            		txtTitleCom.setText("[" + cntnt.org_name + "]");
            	}
            } else {							// 확인 일때 생성
	            v = li.inflate(R.layout.list_item_sb_s7110_reading_list, null);
	            
	            TextView txtTitle = (TextView)v.findViewById(R.id.SB_S7110_TV_TITLE_TEXT);
            	TextView txtTitleCom = (TextView)v.findViewById(R.id.SB_S7110_TV_TITLE);
            	TextView txtTitlePrice = (TextView)v.findViewById(R.id.SB_S7110_TV_TITLE_PRICE);

            	txtTitle.setText(cntnt.cntnt_name);
            
            	if (cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) || cntnt.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) {
            		txtTitleCom.setText(cntnt.org_name);
            	} else {
            		txtTitleCom.setText("[" + cntnt.org_name + "]");
            	}
            	
            	String money = cntnt.amnt_pay_money;
            	// Any 원 characters are stripped before the commas are re-inserted, so the
            	// localized won suffix is not doubled.
            	money = money.replace("원", "");
            	
            	txtTitlePrice.setText(SB_Util.insertCommas(money)+getContext().getString(R.string.sb_common_won));
            }
            
            // onItemClick reads this tag to know which bill was tapped.
            v.setTag(cntnt);
            
            // 폰트 세팅
            SB_Util.setGlobalFont(getContext(), (ViewGroup) v);
            
            return v;
        }
    }
}
