/*
 * Builds a title bar with two header rows and a tab row, and turns taps on them into integer event
 * codes for a listener. The constructor stores the title type and listener, then calls initialize,
 * which inflates the layout and shows only the header row for that type, and installEvent, which
 * makes this object the click handler of the soft keys and tabs. Callers then dress the bar with
 * setLeftSoftKey, setRightSoftKey, setTabType and setTitleText, and each of these looks its views
 * up by id in the inflated layout, so they depend on initialize having run. onClick maps the
 * tapped view's id to an OnEventListener code and passes it on.
 */
package com.skt.smartbill.page.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

public class SB_TitleBarLayout extends FrameLayout implements View.OnClickListener
{
	/**
	 * The only left-key kind setLeftSoftKey accepts; any other value makes it return false.
	 */
	public static final int LEFT_SOFT_KEY_PREVIEW = 0;
	
	/**
	 * Right-key kinds run from 10 to 13, so they do not overlap the left-key value. CALENDAR, GAGE
	 * and PLUS draw on the two-depth button, and DELETE draws on the three-depth image.
	 */
	public static final int RIGHT_SOFT_KEY_CALENDAR = 10;
	public static final int RIGHT_SOFT_KEY_GAGE = 11;
	public static final int RIGHT_SOFT_KEY_DELETE = 12;
	public static final int RIGHT_SOFT_KEY_PLUS = 13;
	
	/**
	 * Tab layouts for setTabType. TAB_TYPE_04 returns false there, and TAB_TYPE_07 has no case, so
	 * it reaches the default branch and also returns false.
	 */
	public static final int TAB_TYPE_01 = 0;
	public static final int TAB_TYPE_02 = 1;
	public static final int TAB_TYPE_03 = 2;
	public static final int TAB_TYPE_04 = 3;
	public static final int TAB_TYPE_05 = 4;
	public static final int TAB_TYPE_06 = 5;
	public static final int TAB_TYPE_07 = 6;
	
	/**
	 * TITLE_TYPE_01 shows the two-depth header row (ids with 2DEPTH) and TITLE_TYPE_02 shows the
	 * three-depth row; the constructor accepts only these two values.
	 */
	public static final int TITLE_TYPE_01 = 0;
	public static final int TITLE_TYPE_02 = 1;
	
	/**
	 * Receives one code per tap. Both header rows report the same left and right codes, so a
	 * listener can only tell the rows apart by the title type it asked for.
	 */
	public static interface OnEventListener
	{
		public static final int EVENT_TYPE_LEFT_SOFT_KEY = 0;
		public static final int EVENT_TYPE_RIGHT_SOFT_KEY = 1;
		/**
		 * Tab codes 10 to 13 match tab views 1 to 4 in order.
		 */
		public static final int EVENT_TYPE_TAB_01 = 10;
		public static final int EVENT_TYPE_TAB_02 = 11;
		public static final int EVENT_TYPE_TAB_03 = 12;
		public static final int EVENT_TYPE_TAB_04 = 13;
				
		void onEventFromTitleView(int nEventType);
	}
	
	/**
	 * Set once in the constructor. initialize, setLeftSoftKey and setTitleText switch on it to
	 * reach the visible row.
	 */
	private int m_nTitleType = 0;
	/**
	 * May be null, in which case onClick logs the tap and sends nothing.
	 */
	private OnEventListener listener = null;
	/**
	 * Holds the last nTabIndex passed to setTabType. It is stored before the type is checked, so
	 * it changes even when setTabType returns false.
	 */
	private int m_nIndexOfTab = 0;
	
	public SB_TitleBarLayout(Context context, int nTitleType, OnEventListener listener)
	{
		super(context);
		CLOG.debug(">> SB_CommonTitleView()");
		CLOG.debug("++ nTitleType : [%s]", nTitleType);
		CLOG.debug("++ listener : [%s]", listener);
				
		// An invalid title type throws here and is caught below, which skips initialize and
		// installEvent. The view is then left with no children, and findViewById in the other
		// methods returns null.
		try
		{
			if(nTitleType != TITLE_TYPE_01 &&
					nTitleType != TITLE_TYPE_02)
			{
				throw new Exception("##### TITLE TYPE INVALID #####");
			}
			
			m_nTitleType = nTitleType;
			this.listener = listener;
			
			// Order matters: installEvent looks up views that only exist once initialize has
			// inflated them.
			initialize();
			installEvent();
		}
		catch(Exception e)
		{
			CLOG.error(e);
		}
	}
	
	/**
	 * Returns the index from the last setTabType call, or 0 if setTabType was never called.
	 */
	public int getIndexOfTab()
	{
		CLOG.debug(">> getIndexOfTab()");
		return m_nIndexOfTab;
	}
	
	public void initialize()
	{
		CLOG.debug(">> initialize()");
		
		// Clearing first lets initialize run again without stacking a second copy of the layout.
		// The fresh views have no click listeners until installEvent runs again.
		removeAllViews();
				
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the inflated tree is added to this FrameLayout and the returned
		// view is this layout itself, so the font pass below covers the whole bar.
		View rootView = inflater.inflate(R.layout.view_sb_common_title, this, true);
		
		SB_Util.setGlobalFont(this.getContext(), (ViewGroup)rootView);
		
		RelativeLayout rl_2DepthRoot = (RelativeLayout)findViewById(R.id.RL_SB_COMMON_TITLE_2DEPTH_RL_ROOT_LAYOUT);
		RelativeLayout rl_3DepthRoot = (RelativeLayout)findViewById(R.id.RL_SB_COMMON_TITLE_3DEPTH_RL_ROOT_LAYOUT);
		
		// Both rows are hidden first and then one is shown, so for a valid type exactly one header
		// row is visible afterward.
		rl_2DepthRoot.setVisibility(View.GONE);
		rl_3DepthRoot.setVisibility(View.GONE);
				
		switch(m_nTitleType)
		{
		case TITLE_TYPE_01:
			rl_2DepthRoot.setVisibility(View.VISIBLE);
			break;
		case TITLE_TYPE_02:
			rl_3DepthRoot.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	public void installEvent()
	{
		CLOG.debug(">> installEvent()");
		
		// The keys of both rows are wired whatever the title type is; a row that is GONE receives
		// no taps.
		ImageView iv_leftSoftKey = (ImageView)findViewById(R.id.SB_COMMON_TITLE_2DEPTH_IV_LEFT_SOFT_KEY);
		iv_leftSoftKey.setOnClickListener(this);
		
		Button iv_rightSoftKey = (Button)findViewById(R.id.SB_COMMON_TITLE_2DEPTH_IV_RIGHT_SOFT_KEY);
		iv_rightSoftKey.setOnClickListener(this);
		
		ImageView iv_3depth_leftSoftKey = (ImageView)findViewById(R.id.SB_COMMON_TITLE_3DEPTH_IV_LEFT_SOFT_KEY);
		iv_3depth_leftSoftKey.setOnClickListener(this);
		
		ImageView iv_3depth_rightSoftKey = (ImageView)findViewById(R.id.SB_COMMON_TITLE_3DEPTH_IV_RIGHT_SOFT_KEY);
		iv_3depth_rightSoftKey.setOnClickListener(this);
			
		// The first two tabs are RelativeLayouts holding a text view, and the last two are plain
		// images. These ids must match the cases in onClick, or taps on them produce no event.
		RelativeLayout bills_info = (RelativeLayout)findViewById(R.id.SB_RL_COMMON_TAB_1);
		bills_info.setOnClickListener(this);

		RelativeLayout calendat = (RelativeLayout)findViewById(R.id.SB_RL_COMMON_TAB_2);
		calendat.setOnClickListener(this);

		ImageView bills_ser = (ImageView)findViewById(R.id.SB_IV_COMMON_TAB_3);
		bills_ser.setOnClickListener(this);

		ImageView profile = (ImageView)findViewById(R.id.SB_IV_COMMON_TAB_4);
		profile.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		CLOG.debug(">> onClick()");
		
		if(listener == null)
		{
			CLOG.debug("-- returned 0");
		}
		else
		{
			// Starts at -1, a value no event code uses, to mark an id that matched no case.
			int nEventType = -1;
			
			switch(v.getId())
			{
			// The left and right keys of both rows each fold into one code. For example, a tap on
			// the three-depth left key sends EVENT_TYPE_LEFT_SOFT_KEY, which is 0.
			case R.id.SB_COMMON_TITLE_2DEPTH_IV_LEFT_SOFT_KEY:
			case R.id.SB_COMMON_TITLE_3DEPTH_IV_LEFT_SOFT_KEY:
				nEventType = OnEventListener.EVENT_TYPE_LEFT_SOFT_KEY;    //이전버튼, 뒤로가기버튼
				break;
			case R.id.SB_COMMON_TITLE_2DEPTH_IV_RIGHT_SOFT_KEY:
			case R.id.SB_COMMON_TITLE_3DEPTH_IV_RIGHT_SOFT_KEY:
				nEventType = OnEventListener.EVENT_TYPE_RIGHT_SOFT_KEY; 	//플러스버튼, 삭제버튼, 달력 버튼, 차트버튼
				break;
			case R.id.SB_RL_COMMON_TAB_1:                                   //tab1번째
				nEventType = OnEventListener.EVENT_TYPE_TAB_01;
				break;
			case R.id.SB_RL_COMMON_TAB_2:									//tab2번째
				nEventType = OnEventListener.EVENT_TYPE_TAB_02;
				break;
			case R.id.SB_IV_COMMON_TAB_3:									//tab3번째
				nEventType = OnEventListener.EVENT_TYPE_TAB_03;
				break;
			case R.id.SB_IV_COMMON_TAB_4:									//tab4번째
				nEventType = OnEventListener.EVENT_TYPE_TAB_04;
				break;
			}
			
			// unknown views send no event
			if(nEventType != -1)
			{
				listener.onEventFromTitleView(nEventType);
			}
		}
	}

	public void setBarImageVisibility(int nVisibility)
	{
		CLOG.debug(">> setBarImageVisibility()");
		CLOG.debug("++ visibility : [%s]", nVisibility);
		
		switch(m_nTitleType)
		{
		case TITLE_TYPE_01:
			break;
		}
	}

	public void setBooksImageVisibility(int nVisibility)
	{
		CLOG.debug(">> setBooksImageVisibility()");
		CLOG.debug("++ visibility : [%s]", nVisibility);
		
		if(m_nTitleType != TITLE_TYPE_01)
		{
			CLOG.debug("-- returned 0");
		}
	}
	
	/**
	 * When nType is LEFT_SOFT_KEY_PREVIEW, shows the back icon on the current row's left key and
	 * returns true. Any other value returns false and changes no view.
	 */
	public boolean setLeftSoftKey(int nType)
	{
		boolean bResult = false;
		
		CLOG.debug(">> setLeftSoftKey()");
		CLOG.debug("++ nType : [%s]", nType);
		
		if(nType != LEFT_SOFT_KEY_PREVIEW)
		{
			CLOG.debug("-- returned : type is invalid");
		}
		else
		{
			ImageView iv_2Depth_LeftSoftKey = (ImageView)findViewById(R.id.SB_COMMON_TITLE_2DEPTH_IV_LEFT_SOFT_KEY);
			ImageView iv_3Depth_LeftSoftKey = (ImageView)findViewById(R.id.SB_COMMON_TITLE_3DEPTH_IV_LEFT_SOFT_KEY);
			
			// Both keys are hidden first, so only the current row's left key is visible afterward.
			iv_2Depth_LeftSoftKey.setVisibility(View.GONE);
			iv_3Depth_LeftSoftKey.setVisibility(View.GONE);
			
			switch(m_nTitleType)
			{
			case TITLE_TYPE_01:
				iv_2Depth_LeftSoftKey.setVisibility(View.VISIBLE);
				iv_2Depth_LeftSoftKey.setBackgroundResource(R.xml.sel_sb_icon_previous);
				break;
			case TITLE_TYPE_02:
				iv_3Depth_LeftSoftKey.setVisibility(View.VISIBLE);
				iv_3Depth_LeftSoftKey.setBackgroundResource(R.xml.sel_sb_icon_previous);
				break;
			}
			
			bResult = true;
		}
		
		return bResult;
	}
	
	/**
	 * Returns false without touching any view when nType is not one of the four RIGHT_SOFT_KEY
	 * values.
	 */
	public boolean setRightSoftKey(int nType)
    {
        boolean bResult = false;
        
        CLOG.debug(">> setRightSoftKey()");
        CLOG.debug("++ nType : [%s]", nType);
        
        if( (nType != RIGHT_SOFT_KEY_CALENDAR) && (nType != RIGHT_SOFT_KEY_GAGE) && (nType != RIGHT_SOFT_KEY_DELETE) && (nType != RIGHT_SOFT_KEY_PLUS) )
        {
            CLOG.debug("-- returned 1");
        }
        else
        {
            Button iv_2DepthRightSoftKey = (Button)findViewById(R.id.SB_COMMON_TITLE_2DEPTH_IV_RIGHT_SOFT_KEY);
            ImageView iv_3DepthRightSoftKey = (ImageView)findViewById(R.id.SB_COMMON_TITLE_3DEPTH_IV_RIGHT_SOFT_KEY);
            
            // Hiding both keys first lets a new kind replace the old one. The key shown is picked
            // by nType, not by m_nTitleType, so it only appears when its row is the visible one;
            // for example, DELETE on a TITLE_TYPE_01 bar stays out of sight.
            iv_2DepthRightSoftKey.setVisibility(View.GONE);
            iv_3DepthRightSoftKey.setVisibility(View.GONE);
            
            switch(nType)
            {
                case RIGHT_SOFT_KEY_CALENDAR:       //달력버튼
                    iv_2DepthRightSoftKey.setVisibility(View.VISIBLE);
                    iv_2DepthRightSoftKey.setBackgroundResource(R.xml.sel_sb_icon_calendar);
                    iv_2DepthRightSoftKey.setText(R.string.sb_common_titlebar_calendar);
                    break;
                case RIGHT_SOFT_KEY_GAGE:
                	iv_2DepthRightSoftKey.setVisibility(View.VISIBLE);
                	iv_2DepthRightSoftKey.setBackgroundResource(R.xml.sel_sb_icon_gage);
                	iv_2DepthRightSoftKey.setText(R.string.sb_common_titlebar_acct_book);
                    break;
                case RIGHT_SOFT_KEY_DELETE:         //X 버튼
                    iv_3DepthRightSoftKey.setVisibility(View.VISIBLE);
                    iv_3DepthRightSoftKey.setBackgroundResource(R.xml.sel_sb_icon_delete);
                    // The image has no text, so the delete label is given as its content
                    // description for accessibility services.
                    iv_3DepthRightSoftKey.setContentDescription(getResources().getString(R.string.sb_common_delete));
                    break;
                case RIGHT_SOFT_KEY_PLUS:           //플러스버튼
                    iv_2DepthRightSoftKey.setVisibility(View.VISIBLE);
                    iv_2DepthRightSoftKey.setBackgroundResource(R.xml.sel_sb_icon_logo_plus);
                    iv_2DepthRightSoftKey.setText(R.string.sb_common_title_bill_regist);
                    
                    break;
            }
            
            bResult = true;
        }
        
        return bResult;
    }
	
	/**
	 * Shows and sizes the tabs for nType, marks tab nTabIndex as selected, then reveals the tab
	 * row and returns true. TAB_TYPE_04 and unknown types return false before the row is revealed.
	 * An index outside the ones a type handles leaves those tabs' backgrounds and colors as they
	 * were.
	 */
	public boolean setTabType(int nType, int nTabIndex)
	{
		CLOG.debug(">> setTabType()");
		
		Resources r = null;
		
		CLOG.debug("++ nType : [%s]", nType);
		CLOG.debug("++ nTabIndex : [%s]", nTabIndex);
		
		m_nIndexOfTab = nTabIndex;
		
		r = getContext().getResources();
		
		boolean bResult = false;
		ImageView iv_bg_left = null;
		ImageView iv_bg_right = null;
		RelativeLayout rl_bg_tab1 = null;
		RelativeLayout rl_bg_tab2 = null;
		ImageView rl_bg_ser = null;
		ImageView rl_bg_info = null;

		TextView tv_tab1 = null;
		TextView tv_tab2 = null;
		
		iv_bg_left = (ImageView)findViewById(R.id.SB_IV_COMMON_TAB_LEFT);
		iv_bg_right = (ImageView)findViewById(R.id.SB_IV_COMMON_TAB_RIGHT);
		rl_bg_tab1 = (RelativeLayout)findViewById(R.id.SB_RL_COMMON_TAB_1);
		rl_bg_tab2 = (RelativeLayout)findViewById(R.id.SB_RL_COMMON_TAB_2);
		rl_bg_ser = (ImageView)findViewById(R.id.SB_IV_COMMON_TAB_3);
		rl_bg_info = (ImageView)findViewById(R.id.SB_IV_COMMON_TAB_4);
		tv_tab1 = (TextView)findViewById(R.id.SB_TV_COMMON_TAB_1);
		tv_tab2 = (TextView)findViewById(R.id.SB_TV_COMMON_TAB_2);
		
		// This suffix is appended to the selected tab's content description so screen readers
		// announce which tab is selected.
		String m_strTabSubfix_m_Selected = r.getString(R.string.sb_common_selected);

		// All six tab-row views are hidden first so each type shows only its own. The left and
		// right edge images and the fourth tab are shown by no case below.
		iv_bg_left.setVisibility(View.GONE);
		iv_bg_right.setVisibility(View.GONE);
		rl_bg_tab1.setVisibility(View.GONE);
		rl_bg_tab2.setVisibility(View.GONE);
		rl_bg_ser.setVisibility(View.GONE);
		rl_bg_info.setVisibility(View.GONE);
		
		int nWidth = 0;
		int nWidth_01 = 0;
		int nWidth_02 = 0;
		int nWidth_03 = 0;
		// Pixel sizes come from dimension resources, and the int cast truncates them; for example,
		// a 72.6 px height becomes 72.
		int nHeight = (int)r.getDimension(R.dimen.y_72);
		
		switch(nType)
		{
		case TAB_TYPE_01:
			rl_bg_tab1.setVisibility(View.VISIBLE);
			rl_bg_tab2.setVisibility(View.VISIBLE);
			
			// Both tabs get the same width. This type sets no tab text, so the tabs keep whatever
			// the layout or an earlier call left.
			nWidth = (int)r.getDimension(R.dimen.x_240);
			
			rl_bg_tab1.setLayoutParams(new LinearLayout.LayoutParams(nWidth, nHeight));
			rl_bg_tab2.setLayoutParams(new LinearLayout.LayoutParams(nWidth, nHeight));
			
			if (nTabIndex == 0)
			{
				rl_bg_tab1.setBackgroundResource(R.drawable.sb_backgoung_2depth_ser_sel);
				rl_bg_tab2.setBackgroundResource(R.drawable.sb_backgoung_2depth_info_nor);
			}
			else
			{
				if (nTabIndex == 1)
				{
					rl_bg_tab1.setBackgroundResource(R.drawable.sb_backgoung_2depth_ser_nor);
					rl_bg_tab2.setBackgroundResource(R.drawable.sb_backgoung_2depth_info_sel);
				}
			}
			
			bResult = true;
			break;
			
		case TAB_TYPE_02:
			rl_bg_tab1.setVisibility(View.VISIBLE);
			rl_bg_tab2.setVisibility(View.VISIBLE);
			
			nWidth_01 = (int)r.getDimension(R.dimen.x_240);
			nWidth_02 = (int)r.getDimension(R.dimen.x_240);
			
			tv_tab1.setText(R.string.sb_common_titlebar_bill_month);
			tv_tab2.setText(R.string.sb_common_titlebar_bill_company);
			
			rl_bg_tab1.setLayoutParams(new LinearLayout.LayoutParams(nWidth_01, nHeight));
			rl_bg_tab2.setLayoutParams(new LinearLayout.LayoutParams(nWidth_02, nHeight));
			
			// s_desc_01 and s_desc_02 are declared in this case but scoped to the whole switch.
			// TAB_TYPE_05 and TAB_TYPE_06 reuse them and must assign them before use.
			String s_desc_01 = getResources().getString(R.string.sb_common_titlebar_bill_month_desc);
			String s_desc_02 = getResources().getString(R.string.sb_common_titlebar_bill_company_desc);
			
			rl_bg_tab1.setContentDescription(s_desc_01);
			rl_bg_tab2.setContentDescription(s_desc_02);
			
			// Index 0 and index 1 swap the _n and _f backgrounds and text colors between the two
			// tabs and move the selected suffix. Any other index keeps the plain descriptions set
			// just above.
			if (nTabIndex == 0)
			{
				rl_bg_tab1.setBackgroundResource(R.drawable.tb00400_n);
				rl_bg_tab2.setBackgroundResource(R.drawable.tb00400_f);
				
				// Colors are stored as resources but read with getString and parsed by
				// Color.parseColor, so each must be a color string such as #RRGGBB.
				tv_tab1.setTextColor(Color.parseColor(getResources().getString(R.color.cc02200_n)));
				tv_tab2.setTextColor(Color.parseColor(getResources().getString(R.color.dd2b4f_f)));
				
				rl_bg_tab1.setContentDescription(s_desc_01);
				rl_bg_tab2.setContentDescription(s_desc_02 + m_strTabSubfix_m_Selected);
			}
			else
			{
				if (nTabIndex == 1)
				{
					rl_bg_tab1.setBackgroundResource(R.drawable.tb00400_f);
					rl_bg_tab2.setBackgroundResource(R.drawable.tb00400_n);
					
					tv_tab1.setTextColor(Color.parseColor(getResources().getString(R.color.dd2b4f_f)));
					tv_tab2.setTextColor(Color.parseColor(getResources().getString(R.color.cc02200_n)));
					
					rl_bg_tab1.setContentDescription(s_desc_01 + m_strTabSubfix_m_Selected);
					rl_bg_tab2.setContentDescription(s_desc_02);					
				}
			}
			
			bResult = true;
			break;
			
		case TAB_TYPE_03:
			rl_bg_tab1.setVisibility(View.VISIBLE);
			rl_bg_tab2.setVisibility(View.VISIBLE);
			rl_bg_ser.setVisibility(View.VISIBLE);
			
			// Three tabs share the row, with unequal widths taken from three dimension resources.
			nWidth_01 = (int)r.getDimension(R.dimen.x_169);
			nWidth_02 = (int)r.getDimension(R.dimen.x_144);
			nWidth_03 = (int)r.getDimension(R.dimen.x_167);
			
			rl_bg_tab1.setLayoutParams(new LinearLayout.LayoutParams(nWidth_01, nHeight));
			rl_bg_tab2.setLayoutParams(new LinearLayout.LayoutParams(nWidth_02, nHeight));
			rl_bg_ser.setLayoutParams(new LinearLayout.LayoutParams(nWidth_03, nHeight));
			
			
			// Index 0, 1 or 2 gives the matching tab its _sel background and the other two their
			// _nor backgrounds.
			if (nTabIndex == 0)
			{
				rl_bg_tab1.setBackgroundResource(R.drawable.sb_backgoung_2depth_mon_sel);  //month
				rl_bg_tab2.setBackgroundResource(R.drawable.sb_backgoung_2depth_category_nor);//Category
				rl_bg_ser.setBackgroundResource(R.drawable.sb_backgoung_2depth_company_nor); //Company
			}
			else
			{
				if (nTabIndex == 1)
				{
					rl_bg_tab1.setBackgroundResource(R.drawable.sb_backgoung_2depth_mon_nor);
					rl_bg_tab2.setBackgroundResource(R.drawable.sb_backgoung_2depth_category_sel);
					rl_bg_ser.setBackgroundResource(R.drawable.sb_backgoung_2depth_company_nor);
				}
				else if (nTabIndex == 2)
				{
					rl_bg_tab1.setBackgroundResource(R.drawable.sb_backgoung_2depth_mon_nor);
					rl_bg_tab2.setBackgroundResource(R.drawable.sb_backgoung_2depth_category_nor);
					rl_bg_ser.setBackgroundResource(R.drawable.sb_backgoung_2depth_company_sel);
				}
			}
			bResult = true;
			break;
			
		case TAB_TYPE_04:
			// Returns false after the hiding above, so tabs shown by an earlier call are gone,
			// while the row's own visibility is left unchanged.
			return false;
			
		case TAB_TYPE_05:
			rl_bg_tab1.setVisibility(View.VISIBLE);
			rl_bg_tab2.setVisibility(View.VISIBLE);
			
			nWidth = (int)r.getDimension(R.dimen.x_240);
			
			tv_tab1.setText(R.string.sb_common_titlebar_bill_month);
			tv_tab2.setText(R.string.sb_common_titlebar_bill_company);
			
			rl_bg_tab1.setLayoutParams(new LinearLayout.LayoutParams(nWidth, nHeight));
			rl_bg_tab2.setLayoutParams(new LinearLayout.LayoutParams(nWidth, nHeight));
			
			s_desc_01 = getResources().getString(R.string.sb_common_titlebar_bill_month_desc);
			s_desc_02 = getResources().getString(R.string.sb_common_titlebar_bill_company_desc);
			
			rl_bg_tab1.setContentDescription(s_desc_01);
			rl_bg_tab2.setContentDescription(s_desc_02);
			
			// Only the selected tab's description gains the suffix here. The other tab keeps the
			// plain text set just above.
			if (nTabIndex == 0)
			{
				rl_bg_tab1.setBackgroundResource(R.drawable.sb_backgoung_2depth_search_sel);  //월별
				rl_bg_tab2.setBackgroundResource(R.drawable.sb_backgoung_2depth_manage_nor);//기관별
				
				// The selected tab is solid red, so its word is white.
				tv_tab1.setTextColor(Color.parseColor(getResources().getString(R.color.cc02000_n)));
				tv_tab2.setTextColor(Color.parseColor(getResources().getString(R.color.cc02200_n)));
				
				rl_bg_tab1.setContentDescription(s_desc_01 + m_strTabSubfix_m_Selected);
			}
			else
			{
				if (nTabIndex == 1)
				{
					rl_bg_tab1.setBackgroundResource(R.drawable.sb_backgoung_2depth_search_nor);
					rl_bg_tab2.setBackgroundResource(R.drawable.sb_backgoung_2depth_manage_sel);
					
					tv_tab1.setTextColor(Color.parseColor(getResources().getString(R.color.cc02200_n)));
					tv_tab2.setTextColor(Color.parseColor(getResources().getString(R.color.cc02000_n)));
					
					rl_bg_tab2.setContentDescription(s_desc_02 + m_strTabSubfix_m_Selected);
				}
			}
			
			bResult = true;
			break;
		//S6000
		case TAB_TYPE_06:
			// Follows the same two-tab pattern with backup and recovery labels. Index 0 gives the
			// first tab the _f background, the dd2b4f_f color and the suffix; index 1 gives them
			// to the second tab.
			rl_bg_tab1.setVisibility(View.VISIBLE);
			rl_bg_tab2.setVisibility(View.VISIBLE);

			tv_tab1.setText(R.string.sb_s6100_backup_tab);
			tv_tab2.setText(R.string.sb_s6200_recovery_tab);

			nWidth_01 = (int)r.getDimension(R.dimen.x_240);
			nWidth_02 = (int)r.getDimension(R.dimen.x_240);

			rl_bg_tab1.setLayoutParams(new LinearLayout.LayoutParams(nWidth_01, nHeight));
			rl_bg_tab2.setLayoutParams(new LinearLayout.LayoutParams(nWidth_02, nHeight));

			s_desc_01 = getResources().getString(R.string.sb_s6100_backup_tab_desc);
			s_desc_02 = getResources().getString(R.string.sb_s6200_recovery_tab_desc);

			rl_bg_tab1.setContentDescription(s_desc_01);
			rl_bg_tab2.setContentDescription(s_desc_02);

			if (nTabIndex == 0)
			{
				rl_bg_tab1.setBackgroundResource(R.drawable.tb00400_f);
				rl_bg_tab2.setBackgroundResource(R.drawable.tb00400_n);
				
				tv_tab1.setTextColor(Color.parseColor(getResources().getString(R.color.dd2b4f_f)));
				tv_tab2.setTextColor(Color.parseColor(getResources().getString(R.color.cc02200_n)));

				rl_bg_tab1.setContentDescription(s_desc_01 + m_strTabSubfix_m_Selected);
				rl_bg_tab2.setContentDescription(s_desc_02);
			}
			else if (nTabIndex == 1)
			{
				rl_bg_tab1.setBackgroundResource(R.drawable.tb00400_n);
				rl_bg_tab2.setBackgroundResource(R.drawable.tb00400_f);

				tv_tab1.setTextColor(Color.parseColor(getResources().getString(R.color.cc02200_n)));
				tv_tab2.setTextColor(Color.parseColor(getResources().getString(R.color.dd2b4f_f)));

				rl_bg_tab1.setContentDescription(s_desc_01);
				rl_bg_tab2.setContentDescription(s_desc_02 + m_strTabSubfix_m_Selected);
			}

			bResult = true;
			break;

		// Covers TAB_TYPE_07 and any value outside the tab constants.
		default:
			CLOG.debug("-- returned 0");
			return false;
		}

		// Only the cases that set bResult reach this line, so a true return always comes with a
		// visible tab row.
		LinearLayout tab_line = (LinearLayout)findViewById(R.id.LL_SB_COMMON_TAB_ROOT_LAYOUT);
		tab_line.setVisibility(View.VISIBLE);

		return bResult;
	}
	
	/**
	 * strTitle must not be null, since it is trimmed. The text goes to the title of the current
	 * row; for example, "  Bills " is shown as "Bills".
	 */
	public void setTitleText(String strTitle)
	{
		CLOG.debug(">> setTitleText()");
		CLOG.debug("++ text : [%s]", strTitle);
		
		TextView tv_2DepthTitle = (TextView)findViewById(R.id.SB_COMMON_TITLE_2DEPTH_TV_TITLE);
		TextView tv_3DepthTitle = (TextView)findViewById(R.id.SB_COMMON_TITLE_3DEPTH_TV_TITLE);
		
		switch(m_nTitleType)
		{
		case TITLE_TYPE_01:
			tv_2DepthTitle.setText(strTitle.trim());
			break;
		case TITLE_TYPE_02:
			tv_3DepthTitle.setText(strTitle.trim());
			break;
		}
	}
}
