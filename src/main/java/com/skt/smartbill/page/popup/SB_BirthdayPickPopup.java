/*
 * Lets the user pick a year, month and day with plus and minus buttons and returns the chosen date
 * to the caller's listener as a yyyy-MM-dd string. The constructor sets the layout. Then
 * initialize copies the start date from the given Calendar, or the current date, into three int
 * fields and shows them, and installEvent wires the buttons. Holding a step button starts a
 * repeating message on touchHandler that calls setYear, setMonth or setDay every 200 ms until the
 * finger lifts. Those setters share the year, month and day fields and keep the day within the
 * length of the current month. Confirm formats the fields, calls the listener and dismisses the
 * popup.
 */
package com.skt.smartbill.page.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.trace.CLOG;

import java.util.Calendar;

/******************************************************************************************
* 날짜선택 팝업
******************************************************************************************/
public class SB_BirthdayPickPopup extends BasePopupLayout implements View.OnClickListener, View.OnTouchListener
{
	/** 증가 */
	private final int INT_PLUS = 0;
	
	/** 감소 */
	private final int INT_MINUS = 1;
	
	/** 년 (숫자) */
	private int m_nYear = 2012;
	
	/** 월 (숫자) */
	private int m_nMonth = 1;
	
	/** 일 (숫자) */
	private int m_nDay = 1;
	
	/** 년 표시 */
	private TextView m_TV_Year = null;
	
	/** 월 표시 */
	private TextView m_TV_Month = null;
	
	/** 일 표시 */
	private TextView m_TV_Day = null;
	
	/** 달력 */
	private Calendar m_Calendar = null;
	
	/** 태그 (init 시 받아오는 값. 이 화면을 호출하는 화면에서 사용되는 값이기 때문에 되돌릴때 읽어오도록 예비용으로...) */
	private int m_nTag = 0;
	
	/** 영문버전 여부 */
	private boolean isEnglish = false;
	
	/*******************************************************************
	 * 핸들러 메세지 코드
	 *******************************************************************/
	/** 년 증가 징표 (핸들러) */
	private final int MSG_YEAR_INT_PLUS = 0;
	
	/** 년 감소 징표 (핸들러) */
	private final int MSG_YEAR_INT_MINUS = 1;
	
	/** 월 증가 징표 (핸들러) */
	private final int MSG_MONTH_INT_PLUS = 2;
	
	/** 월 감소 징표 (핸들러) */
	private final int MSG_MONTH_INT_MINUS = 3;
	
	/** 일 증가 징표 (핸들러) */
	private final int MSG_DAY_INT_PLUS = 4;
	
	/** 일 감소 징표 (핸들러) */
	private final int MSG_DAY_INT_MINUS = 5;
	
	/*******************************************************************
	 * 이 변수가 false 이면 증감 수치 변동을 멈춘다.  
	 *******************************************************************/
	boolean isBtnDown = false;
	
	/******************************************************************************************
	 * 생성자
	 ******************************************************************************************/
	public SB_BirthdayPickPopup(Context context, OnPopupListener listener, Calendar c, int nTag, boolean isEng)
	{
		// The tag goes to the base class and is also kept in m_nTag, so it comes back unchanged
		// with the result in setCompleteDate.
		super(context, listener, nTag);
		CLOG.debug(">> SB_DatePick_Popup()");
		
		// The layout must be set before initialize and installEvent, since both look up views in
		// it by id.
		setContentView(R.layout.popup_sb_birthday_pick);
		try
		{			
			// A null Calendar is allowed; initialize then falls back to the current date.
			m_Calendar = c;
			m_nTag = nTag;
			isEnglish = isEng;

			// initialize must run before installEvent so the text views are found before any step
			// can update them. An exception from either is caught and logged below, so
			// construction still completes.
			initialize();
			installEvent();
		}
		catch(Exception e)
		{
			CLOG.error(e);
		}
	};
	
	/******************************************************************************************
	 * 값이 다 설정된 후 적용버튼을 눌러 되돌려주기... 
	 ******************************************************************************************/
	private void setCompleteDate()
	{
		CLOG.debug(">> setCompleteDate()");
		// m_nMonth is zero-based like Calendar.MONTH, hence the +1. For example, year 2012, month
		// 1 and day 5 give 2012-02-05. The listener is called before dismiss.
		m_onListener.onEventFromPopup(String.format("%04d-%02d-%02d", m_nYear, (m_nMonth + 1), m_nDay), m_nTag);
		dismiss();
	}
	
	/******************************************************************************************
	 * 일 셋팅.
	 ******************************************************************************************/
	private void setDay(int nFlag)
	{
		//==================================
		//	증가 감소 체크
		//==================================
		switch(nFlag)
		{
			//----------------------------------
			// 증가
			//----------------------------------
			case INT_PLUS :
				
				//--------------------------------
				//	마지막 날짜 구하기
				//--------------------------------
				Calendar calendar = Calendar.getInstance();
				// A fresh Calendar set to day 1 of the chosen month makes getActualMaximum return
				// that month's length, e.g. 29 for month 1 of 2012 and 28 for month 1 of 2013.
				calendar.set(m_nYear, (m_nMonth), 1);
				int lastDay = calendar.getActualMaximum(calendar.DAY_OF_MONTH);
				CLOG.debug("++ lastDay = "+lastDay+" / m_nMonth="+m_nMonth);
				
				//--------------------------------
				//	마지막보다 작으면 증가
				//--------------------------------
				if(m_nDay < lastDay)
				{
					m_nDay++;
				}
				//--------------------------------
				//	크면 1로
				//--------------------------------
				else
				{
					// Stepping past the last day wraps to 1 without touching the month, so 31
					// January plus one gives 1 January.
					m_nDay = 1;
				}
				break;
		
			//---------------------------------
			//	감소
			//---------------------------------
			case INT_MINUS :
				
				//--------------------------------
				//	1보다 크면 감소
				//--------------------------------
				if(m_nDay > 1)
				{
					m_nDay--;
				}
				//--------------------------------
				//	1 이거나 작으면 마지막날짜로
				//--------------------------------
				else
				{
					//--------------------------------
					//	마지막 날짜 구하기
					//--------------------------------
					Calendar calendar1 = Calendar.getInstance();
					// Stepping below 1 wraps to the month's last day, found the same way as in the
					// increase branch, so 1 April minus one gives 30 April.
					calendar1.set(m_nYear, (m_nMonth), 1);
					int lastDay1 = calendar1.getActualMaximum(calendar1.DAY_OF_MONTH);
					CLOG.debug("++ lastDay = "+lastDay1+" / m_nMonth="+m_nMonth);
					
					m_nDay = lastDay1;
				}
				break;
		}
		
		// The day label is redrawn on every call, using the language chosen at construction.
		if(isEnglish)
			m_TV_Day.setText(m_nDay + context.getString(R.string.sb_common_date_day_eng));
		else
			m_TV_Day.setText(m_nDay + context.getString(R.string.sb_common_date_day));
	}
	
	/******************************************************************************************
	 * 월 셋팅.
	 ******************************************************************************************/
	private void setMonth(int nFlag)
	{
		//==================================
		//	증가 감소 체크
		//==================================
		switch(nFlag)
		{
			//----------------------------------
			// 증가
			//----------------------------------
			case INT_PLUS :
				// Months run 0 to 11 and wrap around without changing the year, so December plus
				// one is January of the same year.
				if(m_nMonth < 11)
					m_nMonth++;
				else
					m_nMonth = 0;
				break;
		
			//---------------------------------
			//	감소
			//---------------------------------
			case INT_MINUS :
				if(m_nMonth > 0)
					m_nMonth--;
				else
					m_nMonth = 11;
				break;
		}

		//====================================
		// 마지막 날짜보다 크면 조정
		//====================================
		//--------------------------------
		//	마지막 날짜 구하기
		//--------------------------------
		Calendar calendar = Calendar.getInstance();
		// After a month change the day may not exist in the new month, so it is clamped to the
		// month's length. For example, 31 March minus one month gives 29 February in 2012. The day
		// label is redrawn only when the day was clamped.
		calendar.set(m_nYear, (m_nMonth), 1);
		int lastDay = calendar.getActualMaximum(calendar.DAY_OF_MONTH);
		
		//--------------------------------
		//	마지막보다 크면 조정
		//--------------------------------
		if(m_nDay > lastDay)
		{
			m_nDay = lastDay;
			
			if(isEnglish)
				m_TV_Day.setText(m_nDay + context.getString(R.string.sb_common_date_day_eng));
			else
				m_TV_Day.setText(m_nDay + context.getString(R.string.sb_common_date_day));
		}
		
		//-----------------------------------
		//	셋팅
		//-----------------------------------
		if(isEnglish)
			m_TV_Month.setText((m_nMonth + 1) + context.getString(R.string.sb_common_date_month_eng));
		else
			m_TV_Month.setText((m_nMonth + 1) + context.getString(R.string.sb_common_date_month));
	}
	
	/******************************************************************************************
	 * 연 셋팅.
	 ******************************************************************************************/
	private void setYear(int nFlag)
	{
		//==================================
		//	증가 감소 체크
		//==================================
		switch(nFlag)
		{
			//----------------------------------
			// 증가
			//----------------------------------
			case INT_PLUS :
				
				//--------------------------------
				//	2999 이상인 경우에는 모두 고정
				//--------------------------------
				if(m_nYear < 2999) 
					m_nYear++;
				else
					return;
				// Reached only when the year moved. At 2999 the return above ends the call before
				// anything is redrawn, so holding plus there simply stops changing.
				break;
		
			//---------------------------------
			//	감소
			//---------------------------------
			case INT_MINUS :
				
				//--------------------------------
				//	1900 이하인 경우에는 모두 고정
				//--------------------------------
				if(m_nYear > 1900) 
					m_nYear--;
				else
					return;
				// The lower limit is 1900; at that value minus returns at once in the same way.
				break;
		}
		
		//--------------------------------
		//	윤년이 아닌 해로 바뀌면 2월 29일을 마지막 날짜로 조정
		//--------------------------------
		Calendar calendar = Calendar.getInstance();
		// Only February changes length with the year, so this clamp fires only for 29 February
		// moving to a non-leap year, e.g. 2012-02-29 plus one year gives 2013-02-28.
		calendar.set(m_nYear, (m_nMonth), 1);
		int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if(m_nDay > lastDay)
		{
			m_nDay = lastDay;
			
			if(isEnglish)
				m_TV_Day.setText(m_nDay + context.getString(R.string.sb_common_date_day_eng));
			else
				m_TV_Day.setText(m_nDay + context.getString(R.string.sb_common_date_day));
		}
		
		//-----------------------------------
		//	셋팅
		//-----------------------------------
		if(isEnglish)
			m_TV_Year.setText(m_nYear + context.getString(R.string.sb_common_date_year_eng));
		else
			m_TV_Year.setText(m_nYear + context.getString(R.string.sb_common_date_year));
	}
	
	/******************************************************************************************
	 * (구현 필요) 초기화
	 * @throws Exception 
	 * @see BasePopupLayout#initialize()
	 ******************************************************************************************/
	@Override
	public void initialize()
	{
		CLOG.debug(">> initialize()");
		
		//==================================
		//	컨트롤 확보 
		//==================================
		m_TV_Year 	= (TextView)findViewById(R.id.SB_DATEPICKPOPUP_TV_YEAR_CONTENT);
		m_TV_Month 	= (TextView)findViewById(R.id.SB_DATEPICKPOPUP_TV_MONTH_CONTENT);
		m_TV_Day 	= (TextView)findViewById(R.id.SB_DATEPICKPOPUP_TV_DAY_CONTENT);

		//==================================
		//	셋팅 
		//==================================
		if(m_Calendar == null)		
			m_Calendar = Calendar.getInstance();
		// The fields are copied from the Calendar once; later steps never write back to it.
		int y = m_Calendar.get(Calendar.YEAR);
		m_nYear = y;
		// Calendar.MONTH is zero-based, which is why every month label adds 1.
		m_nMonth = m_Calendar.get(Calendar.MONTH);
		m_nDay = m_Calendar.get(Calendar.DAY_OF_MONTH);
		
		//-----------------------------------
		//	셋팅
		//-----------------------------------
		CLOG.debug("++ isEnglish="+isEnglish);
		// English mode also sets the title and the confirm and cancel texts; in the other mode
		// these are not set here.
		if(isEnglish) {
			m_TV_Year.setText(m_nYear + context.getString(R.string.sb_common_date_year_eng));
			m_TV_Month.setText((m_nMonth + 1) + context.getString(R.string.sb_common_date_month_eng));
			m_TV_Day.setText(m_nDay + context.getString(R.string.sb_common_date_day_eng));
			
			((TextView)findViewById(R.id.SB_DATEPICKPOPUP_TV_TITLE)).setText(context.getString(R.string.sb_s1300_info1_eng));
			((TextView)findViewById(R.id.SB_DATEPICKPOPUP_IB_CONFIRM)).setText(context.getString(R.string.sb_common_yes_eng));
			((TextView)findViewById(R.id.SB_DATEPICKPOPUP_IB_CANCEL)).setText(context.getString(R.string.sb_common_no_eng));
		}
		else {
			m_TV_Year.setText(m_nYear + context.getString(R.string.sb_common_date_year));
			m_TV_Month.setText((m_nMonth + 1) + context.getString(R.string.sb_common_date_month));
			m_TV_Day.setText(m_nDay + context.getString(R.string.sb_common_date_day));
		}
		
	}

	/******************************************************************************************
	 * (구현 필요) 이벤트 설치
	 * @throws Exception 
	 * @see BasePopupLayout#installEvent()
	 ******************************************************************************************/
	@Override
	public void installEvent()
	{
		// Each step button gets both listeners, but onClick has no case for them, so steps come
		// only from onTouch.
		CLOG.debug(">> installEvent()");
		
		//==================================
		//	클릭 이벤트 
		//==================================
		findViewById(R.id.SB_DATEPICKPOPUP_IB_MONTH_PLUS).setOnClickListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_MONTH_MINUS).setOnClickListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_YEAR_PLUS).setOnClickListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_YEAR_MINUS).setOnClickListener(this);		
		findViewById(R.id.SB_DATEPICKPOPUP_IB_DAY_PLUS).setOnClickListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_DAY_MINUS).setOnClickListener(this);
		findViewById(R.id.SB_DATEPICKPOPUP_IB_CONFIRM).setOnClickListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_CANCEL).setOnClickListener(this);
		
		//===================================
		//	터치 이벤트
		//===================================
		findViewById(R.id.SB_DATEPICKPOPUP_IB_MONTH_PLUS).setOnTouchListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_MONTH_MINUS).setOnTouchListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_YEAR_PLUS).setOnTouchListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_YEAR_MINUS).setOnTouchListener(this);		
		findViewById(R.id.SB_DATEPICKPOPUP_IB_DAY_PLUS).setOnTouchListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_DAY_MINUS).setOnTouchListener(this);
		
		// For confirm and cancel, onTouch only sets and clears isBtnDown, since its switch has no
		// case for them. Because onTouch returns false, their click still reaches onClick.
		findViewById(R.id.SB_DATEPICKPOPUP_IB_CONFIRM).setOnTouchListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_CANCEL).setOnTouchListener(this);
	}

	/******************************************************************************************
	 * 클릭 이벤트 핸들러 (증감은 터치 이벤트에서 처리)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 ******************************************************************************************/
	@Override
	public void onClick(View v)
	{
		// Only confirm and cancel act here; a click on a step button matches no case.
		switch(v.getId())
		{
			case R.id.SB_DATEPICKPOPUP_IB_CANCEL 	: dismiss();  break;	
			case R.id.SB_DATEPICKPOPUP_IB_CONFIRM 	: setCompleteDate(); break;
		}
	}

	/******************************************************************************************
	 * 증감 버튼 터치 이벤트 (꾹 누르는 것이기 때문에 핸들링 사용됨.)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 ******************************************************************************************/
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		//===============================
		//	다운 일때.
		//===============================
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			//-----------------------------
			//	공통 변수 
			//-----------------------------
			isBtnDown = true;
			
			//-----------------------------
			//	이벤트 스타트 
			//-----------------------------
			switch(v.getId())
			{
				// The first step is posted with no delay, so a short tap changes the value once.
				// handleMessage then reposts the same code every 200 ms while the button is held.
				case R.id.SB_DATEPICKPOPUP_IB_YEAR_PLUS : 
					touchHandler.sendEmptyMessage(MSG_YEAR_INT_PLUS);
					break;
					
				case R.id.SB_DATEPICKPOPUP_IB_YEAR_MINUS : 
					touchHandler.sendEmptyMessage(MSG_YEAR_INT_MINUS);
					break;
					
				case R.id.SB_DATEPICKPOPUP_IB_MONTH_PLUS : 
					touchHandler.sendEmptyMessage(MSG_MONTH_INT_PLUS);
					break;
					
				case R.id.SB_DATEPICKPOPUP_IB_MONTH_MINUS : 
					touchHandler.sendEmptyMessage(MSG_MONTH_INT_MINUS);
					break;
					
				case R.id.SB_DATEPICKPOPUP_IB_DAY_PLUS : 
					touchHandler.sendEmptyMessage(MSG_DAY_INT_PLUS);
					break;
					
				case R.id.SB_DATEPICKPOPUP_IB_DAY_MINUS : 
					touchHandler.sendEmptyMessage(MSG_DAY_INT_MINUS);
					break;
			}
		}
		//===================================
		//	터치에서 손을 떼면 
		//===================================
		else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			//-----------------------------
			//	공통 변수
			//-----------------------------
			isBtnDown = false;
			
			//-----------------------------
			//	이벤트 stop
			//-----------------------------
			touchHandler.removeMessages(MSG_YEAR_INT_PLUS);
			// All six codes are removed on release. With isBtnDown already false, a message that
			// was already being handled also stops at the check in handleMessage and is not
			// reposted.
			touchHandler.removeMessages(MSG_YEAR_INT_MINUS);
			touchHandler.removeMessages(MSG_MONTH_INT_PLUS);
			touchHandler.removeMessages(MSG_MONTH_INT_MINUS);
			touchHandler.removeMessages(MSG_DAY_INT_PLUS);
			touchHandler.removeMessages(MSG_DAY_INT_MINUS);
		}
		// Returning false lets the view continue its own handling of the event, including the
		// click that reaches onClick.
		return false;
	}

	/******************************************************************************************
	 * 타이머.
	 ******************************************************************************************/
	private Handler touchHandler = new Handler()
	{
		// A Handler built with no Looper argument runs on the thread that created the popup, so
		// the setters update views on that thread.
		@Override
		public void handleMessage(Message msg) 
		{
			//================================= 
			//	준비 확인
			//================================= 
			if(isBtnDown)
			{
				// Each case steps once and reposts its own code, forming a loop that lasts while
				// isBtnDown stays true. For example, holding year plus for one second from 2012
				// gives roughly 1 + 1000/200 = 6 steps.
				switch(msg.what)
				{
					case MSG_YEAR_INT_PLUS:
						setYear(INT_PLUS);
						touchHandler.sendEmptyMessageDelayed(MSG_YEAR_INT_PLUS, 200);
						break;

					case MSG_YEAR_INT_MINUS:
						setYear(INT_MINUS);
						touchHandler.sendEmptyMessageDelayed(MSG_YEAR_INT_MINUS, 200);
						break;
						
					case MSG_MONTH_INT_PLUS:
						setMonth(INT_PLUS);
						touchHandler.sendEmptyMessageDelayed(MSG_MONTH_INT_PLUS, 200);
						break;
						
					case MSG_MONTH_INT_MINUS:
						setMonth(INT_MINUS);
						touchHandler.sendEmptyMessageDelayed(MSG_MONTH_INT_MINUS, 200);
						break;
						
					case MSG_DAY_INT_PLUS:
						setDay(INT_PLUS);
						touchHandler.sendEmptyMessageDelayed(MSG_DAY_INT_PLUS, 200);
						break;
						
					case MSG_DAY_INT_MINUS:
						setDay(INT_MINUS);
						touchHandler.sendEmptyMessageDelayed(MSG_DAY_INT_MINUS, 200);
						break;
				}
			}
		}
	};
}
