/*
 * Lets the user pick a year and month with plus and minus buttons and returns them to the caller's
 * listener as a yyyy-MM string. The constructor sets the layout. Then initialize reads the start
 * year and month from the given Calendar, or the current date, and shows them, and installEvent
 * wires the buttons. Holding a step button posts a repeating message on touchHandler that calls
 * setYear or setMonth every 200 ms until release; both setters share the year and month fields.
 * Confirm formats the fields, calls the listener and dismisses the popup.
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
public class SB_DatePickPopup extends BasePopupLayout implements View.OnClickListener, View.OnTouchListener
{
	/** 월 텍스트 */
	private final String[] ARR_STR_MONTH = {"1월", "2월", "3월", "4월", "5월", "6월", "7월", "8월", "9월", "10월", "11월", "12월"};
	
	/** 증가 */
	private final int INT_PLUS = 0;
	
	/** 감소 */
	private final int INT_MINUS = 1;
	
	/** 년 (숫자) */
	private int m_nYear = 2012;
	
	/** 월 (숫자) */
	private int m_nMonth = 1;
	
	/** 년 표시 */
	private TextView m_TV_Year = null;
	
	/** 월 표시 */
	private TextView m_TV_Month = null;
	
	/** 달력 */
	private Calendar m_Calendar = null;
	
	/** 태그 (init 시 받아오는 값. 이 화면을 호출하는 화면에서 사용되는 값이기 때문에 되돌릴때 읽어오도록 예비용으로...) */
	private int m_nTag = 0;
	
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
	
	/*******************************************************************
	 * 이 변수가 false 이면 증감 수치 변동을 멈춘다.  
	 *******************************************************************/
	boolean isBtnDown = false;
	
	/******************************************************************************************
	 * 생성자
	 ******************************************************************************************/
	public SB_DatePickPopup(Context context, OnPopupListener listener, Calendar c, int nTag)
	{
		// The tag goes to the base class and is also kept in m_nTag, so it comes back unchanged
		// with the result in setCompleteDate.
		super(context, listener, nTag);
		CLOG.debug(">> SB_DatePick_Popup()");
		
		// The layout must be set before initialize and installEvent, since both look up views in
		// it by id.
		setContentView(R.layout.popup_sb_datepick);
		try
		{			
			// A null Calendar is allowed; initialize then falls back to the current date.
			m_Calendar = c;
			m_nTag = nTag;

			// An exception from initialize or installEvent is caught and logged below, so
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
		
		// The month is zero-based, hence the +1, so year 2012 and month 1 give 2012-02. The
		// listener is called before dismiss.
		m_onListener.onEventFromPopup(String.format("%04d-%02d", m_nYear, (m_nMonth + 1)), m_nTag);
		dismiss();
	}
	
	/******************************************************************************************
	 * 달력에 년월을 설정 (결과는 사용하지 않음)
	 ******************************************************************************************/
	private void setLastDayOfMonth()
	{
		CLOG.debug(">> setLastDayOfMonth()");
		//-----------------------------------
		//	달력에다 년월일을 조정한다.
		//-----------------------------------
		Calendar calendar = Calendar.getInstance();
		// The Calendar is local and neither returned nor stored, so this call changes no field of
		// the popup.
		calendar.set(m_nYear, (m_nMonth), 1);
	}
	
	/******************************************************************************************
	 * 월 셋팅.
	 * @param nFlag : 증가/감소
	 ******************************************************************************************/
	private void setMonth(int nFlag)
	{
		CLOG.debug(">> setMonth()");
		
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

		setLastDayOfMonth();
		
		//-----------------------------------
		//	셋팅
		//-----------------------------------
		m_TV_Month.setText(ARR_STR_MONTH[m_nMonth]);
	}
	
	/******************************************************************************************
	 * 연 셋팅.
	 * @param nFlag : 증가/감소
	 ******************************************************************************************/
	private void setYear(int nFlag)
	{
		CLOG.debug(">> setYear()");
		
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
				// The year stays between 2000 and 2999 when stepping. At either limit the return
				// above ends the call before the label is redrawn.
				break;
		
			//---------------------------------
			//	감소
			//---------------------------------
			case INT_MINUS :
				
				//--------------------------------
				//	2000 이하인 경우에는 모두 고정
				//--------------------------------
				if(m_nYear > 2000) 	
					m_nYear--;
				else
					return;
				// At 2000 or below, minus returns at once in the same way.
				break;
		}
		
		setLastDayOfMonth();
			
		//-----------------------------------
		//	셋팅
		//-----------------------------------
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

		//==================================
		//	셋팅 
		//==================================
		if(m_Calendar == null)		
			m_Calendar = Calendar.getInstance();
		// A start year below 2000 is shown as given, because the limit applies only to stepping.
		// From there plus still works, while minus does nothing.
		int y = m_Calendar.get(Calendar.YEAR);
		m_nYear = y;
		// ARR_STR_MONTH is indexed by this zero-based month, so 0 shows the first label and 11 the
		// last.
		m_nMonth = m_Calendar.get(Calendar.MONTH);
		setLastDayOfMonth();
		
		//-----------------------------------
		//	셋팅
		//-----------------------------------
		m_TV_Year.setText(m_nYear + context.getString(R.string.sb_common_date_year));
		m_TV_Month.setText(ARR_STR_MONTH[m_nMonth]);
	}

	/******************************************************************************************
	 * (구현 필요) 이벤트 설치
	 * @throws Exception 
	 * @see BasePopupLayout#installEvent()
	 ******************************************************************************************/
	@Override
	public void installEvent()
	{
		// Only the four step buttons get the touch listener; confirm and cancel react to clicks
		// alone.
		CLOG.debug(">> installEvent()");
		
		//==================================
		//	클릭 이벤트 
		//==================================
		findViewById(R.id.SB_DATEPICKPOPUP_IB_MONTH_PLUS).setOnClickListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_MONTH_MINUS).setOnClickListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_YEAR_PLUS).setOnClickListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_YEAR_MINUS).setOnClickListener(this);		
		findViewById(R.id.SB_DATEPICKPOPUP_IB_CONFIRM).setOnClickListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_CANCEL).setOnClickListener(this);
		
		//===================================
		//	터치 이벤트
		//===================================
		findViewById(R.id.SB_DATEPICKPOPUP_IB_MONTH_PLUS).setOnTouchListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_MONTH_MINUS).setOnTouchListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_YEAR_PLUS).setOnTouchListener(this);	
		findViewById(R.id.SB_DATEPICKPOPUP_IB_YEAR_MINUS).setOnTouchListener(this);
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
		CLOG.debug(">> onTouch()   event.getAction()="+MotionEvent.ACTION_DOWN);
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
			// All four codes are removed on release. With isBtnDown already false, a message that
			// was already being handled also stops at the check in handleMessage.
			touchHandler.removeMessages(MSG_YEAR_INT_MINUS);
			touchHandler.removeMessages(MSG_MONTH_INT_PLUS);
			touchHandler.removeMessages(MSG_MONTH_INT_MINUS);
		}
		// Returning false lets the view continue its own handling of the event, so the click
		// listener still runs.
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
				// isBtnDown stays true. For example, holding month plus from month 10 steps to 11,
				// then wraps to 0, 200 ms apart.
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
				}
			}
			
		}
		
	};
}
