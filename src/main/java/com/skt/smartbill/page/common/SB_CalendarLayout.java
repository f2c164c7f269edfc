/*
 * Draws a month as a six-row, seven-column grid of day cells with Sunday first. It marks today,
 * payment end dates and registration dates taken from the content list, and reports taps on filled
 * cells to an OnCalendarEvent listener. The constructor inflates the layout, records today's date
 * and wires every cell to onClick. setCalendar fills the grid from a given Calendar, tags each
 * cell with PAY_END_DATE_YES or PAY_END_DATE_NO, sizes the grid to its row count and leaves
 * m_oCalendar on the first of the shown month. onClick reads that field and those tags, and
 * setCntntList stores new content and redraws the same month through setCalendar.
 */
package com.skt.smartbill.page.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SB_CalendarLayout extends BaseLayout implements View.OnClickListener {
		
	/**
	 * Months passed to both callbacks are 1-based; in this class the today callback is raised only
	 * by setCalendar.
	 */
	public interface OnCalendarEvent {
		public void onEventFromCalendarView(int nYear, int nMonth, int nDay, Boolean hasEvent);
		public void onEventFromCalendarViewOfToday(int nYear, int nMonth, int nDay, Boolean hasEvent);
	}
	
	/**
	 * Stored as the tag of each day cell by setCalendar and compared in onClick to choose the
	 * hasEvent flag.
	 */
	public static final String PAY_END_DATE_YES = "PAYENDDATE:YES";
	public static final String PAY_END_DATE_NO  = "PAYENDDATE:NO";

	public static final String REG_DATE_YES = "REGDATE:YES";
	public static final String REG_DATE_NO  = "REGDATE:NO";
	
	private OnCalendarEvent	calendarEventListener	= null;
	
	/**
	 * After setCalendar has run this is the first day of the month last drawn; before that it is
	 * the moment captured in initialize.
	 */
	private Calendar		m_oCalendar			= null;

	/**
	 * Today's date captured once in initialize, with a 1-based month; setCalendar compares the
	 * shown month and each drawn day against these to mark today.
	 */
	private	int				m_nYearOfNow		= 0;
	private	int				m_nMonthOfNow		= 0;
	private	int				m_nDayOfNow			= 0;
	private	int				m_nWeekOfNow		= 0;
	
	/**
	 * Entries whose pay_end_date and reg_data drive the markers; while this is null or empty no
	 * markers are drawn and taps raise no callback.
	 */
	private List<SB_Data.CntntDao> m_listCntnt = null;
	
	/**
	 * Exceptions from inflating or wiring are logged and swallowed, so a failed construction
	 * leaves a partly built view.
	 */
	public SB_CalendarLayout(Context context, Page page, OnCalendarEvent eventListener) {
		super(context, page);
		
		CLOG.debug(">> SB_CommonCalendar()");
		
		try {
			this.calendarEventListener = eventListener;

			initialize();
			installEvent();
			
		} catch ( Exception e ) {
			CLOG.error( e );
		}
	}
	
    /**
     * Looks the 42 cells up again on every call, in row-major order with Sunday first, so index i
     * is row i / 7 and column i % 7, and column 0 is the Sunday column.
     */
    private List<FrameLayout> getDayLayoutList() {
    	CLOG.debug(">> getDayLayoutList()");
    	
    	List<FrameLayout> listView = new ArrayList<FrameLayout>();
    	
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_1ST_SUN));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_1ST_MON));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_1ST_TUE));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_1ST_WED));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_1ST_THU));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_1ST_FRI));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_1ST_SET));
    	
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_2ST_SUN));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_2ST_MON));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_2ST_TUE));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_2ST_WED));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_2ST_THU));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_2ST_FRI));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_2ST_SET));
    	
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_3ST_SUN));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_3ST_MON));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_3ST_TUE));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_3ST_WED));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_3ST_THU));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_3ST_FRI));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_3ST_SET));
    	
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_4ST_SUN));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_4ST_MON));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_4ST_TUE));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_4ST_WED));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_4ST_THU));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_4ST_FRI));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_4ST_SET));
    	
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_5ST_SUN));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_5ST_MON));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_5ST_TUE));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_5ST_WED));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_5ST_THU));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_5ST_FRI));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_5ST_SET));
    	
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_6ST_SUN));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_6ST_MON));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_6ST_TUE));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_6ST_WED));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_6ST_THU));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_6ST_FRI));
    	listView.add((FrameLayout) findViewById(R.id.SB_COMMON_CALENDAR_FL_6ST_SET));
    	
    	return listView;
    }

	/**
	 * Rows 5 and 6 are hidden first and shown again only for counts that need them; each count
	 * from 4 to 6 picks a height and background, and any other count leaves the height at 0.
	 */
	private void setCalendarBackground(int nWeekOfMonth){
    	
    	CLOG.debug(">> setCalendarBackground()");
    	CLOG.debug("++ weekOfMonth : [%s]", nWeekOfMonth);
    	
    	LinearLayout vCalendar	= (LinearLayout) findViewById(R.id.SB_COMMON_CALENDAR);
    	
    	LinearLayout vCalendarWeek5	= (LinearLayout) findViewById(R.id.SB_COMMON_CALENDAR_5ST);
    	LinearLayout vCalendarWeek6	= (LinearLayout) findViewById(R.id.SB_COMMON_CALENDAR_6ST);
    	
    	vCalendarWeek5.setVisibility(View.GONE);
    	vCalendarWeek6.setVisibility(View.GONE);
    	
    	int nWidth	= (int)getContext().getResources().getDimension(R.dimen.x_420);
    	int nHeight	= 0;

    	switch ( nWeekOfMonth ) {
	    	case 4:
	    		nHeight = (int)getContext().getResources().getDimension(R.dimen.y_216);
	    		vCalendar.setBackgroundResource(R.drawable.sb_carlendar_bg_01);
	    		break;
	    	case 5:
	    		nHeight	= (int)getContext().getResources().getDimension(R.dimen.y_261);
	    		vCalendar.setBackgroundResource(R.drawable.sb_carlendar_bg);
	    		vCalendarWeek5.setVisibility(View.VISIBLE);
	    		break;
	    	case 6:
	    		nHeight	= (int)getContext().getResources().getDimension(R.dimen.y_306);
	    		vCalendar.setBackgroundResource(R.drawable.sb_carlendar_bg_02);
	    		vCalendarWeek5.setVisibility(View.VISIBLE);
	    		vCalendarWeek6.setVisibility(View.VISIBLE);
	    		break;
    	}
		
		vCalendar.setLayoutParams(new FrameLayout.LayoutParams(nWidth, nHeight));
    }
	
	/**
	 * Returns a clone so callers can move their copy without shifting the month that onClick
	 * reports.
	 */
	public Calendar getCalendar() {
		CLOG.debug(">> getCalendar()");
		
		return (Calendar) m_oCalendar.clone();
	}
	
	public List<SB_Data.CntntDao> getCntntList() {
		CLOG.debug(">> getCntntList()");
		
		return m_listCntnt;
	}
	
	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		
		// Clears prior children so a repeated initialize does not stack a second copy of the
		// layout.
		this.removeAllViews();
		
		((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_sb_common_calendar, this, true);
		
		// Starts at the current moment; the cells stay unfilled until setCalendar or setCntntList
		// draws a month.
		m_oCalendar		= Calendar.getInstance();
		
		m_nYearOfNow	= m_oCalendar.get(Calendar.YEAR);
		m_nMonthOfNow	= m_oCalendar.get(Calendar.MONTH) + 1;
		m_nDayOfNow		= m_oCalendar.get(Calendar.DAY_OF_MONTH);
		m_nWeekOfNow	= m_oCalendar.get(Calendar.DAY_OF_WEEK);
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
	
		List<FrameLayout> listDayLayout = getDayLayoutList();
		
		for ( FrameLayout layoutDay : listDayLayout ) {
			layoutDay.setOnClickListener(this);
		}
	}
	
	/**
	 * Walks every cell so the tapped one is highlighted while all others lose the selection marker
	 * and go back to their column colour; a tap on a blank padding cell highlights nothing but
	 * still resets the others.
	 */
	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick()");
		CLOG.debug("++ v : [%s]", v);
		
		// The cell ids are matched against the tapped view's id to find which cell was hit.
		List<FrameLayout> listDayLayout = getDayLayoutList();
		
		for ( int i = 0; i < listDayLayout.size(); i++ ) {
			FrameLayout vDay	= listDayLayout.get(i);
			TextView vDate		= (TextView)vDay.findViewById(R.id.SB_COMMON_CALENDAR_TV);
			ImageView vSelect	= (ImageView)vDay.findViewById(R.id.SB_COMMON_CALENDAR_SELECT);
			
			if ( v.getId() == vDay.getId() ) {
				// Blank cells are padding outside the shown month and are not selectable.
				if ( !"".equals(vDate.getText().toString()) ) {
					
					// The callback needs both a listener and loaded content; the highlight below
					// is applied either way.
					if ( (calendarEventListener != null) && (m_listCntnt != null) && (m_listCntnt.size() > 0)) {
						
						Boolean isPayEnd 	= false;		
						// setCalendar set this tag to PAY_END_DATE_YES only on cells whose date is
						// a payment end date, so that alone makes hasEvent true.
						String strPayEnd 	= (String)vDay.getTag();
						
						if(strPayEnd.equals(PAY_END_DATE_YES)){
							isPayEnd 	= true;
						}
						// m_oCalendar sits on the first of the shown month, so its year and month
						// plus the cell's own number give the tapped date.
						calendarEventListener.onEventFromCalendarView(m_oCalendar.get(Calendar.YEAR), m_oCalendar.get(Calendar.MONTH) + 1, Integer.parseInt(vDate.getText().toString()), isPayEnd);
					}
                    vDate.setTextColor(Color.parseColor("#ffffff"));
					vSelect.setVisibility(View.VISIBLE);
				}
			} else {
				vSelect.setVisibility(View.GONE);
                // Column 0 is Sunday and gets the pink colour, the same rule setCalendar applies
                // when drawing.
                if(i%7 == 0){
                    vDate.setTextColor(Color.parseColor("#cc4979"));
                } else {
                    vDate.setTextColor(Color.parseColor("#686868"));
                }
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setCalendar(Calendar oCalendar) {
		CLOG.debug(">> setCalendar()");
		
		int		nDay		= 0;
		
		int	nCalDay			= 0;
		int	nCalYear		= 0;
		int	nCalMonth		= 0;
		int	nCalWeek		= 0;
		int	nCalWeekOfMonth	= 0;
		
		List<String> listPayEndDate = new ArrayList<String>();
		List<String> listRegDate    = new ArrayList<String>();
		
		nDay		= oCalendar.get(Calendar.DAY_OF_MONTH);
		
		// Subtracting the day of month and then adding one lands on the 1st; for day 17 it goes
		// back 17 days to the last day of the previous month, then forward one.
		oCalendar.add(Calendar.DAY_OF_MONTH, -(nDay));
		oCalendar.add(Calendar.DAY_OF_MONTH, 1);

		nCalYear	= oCalendar.get(Calendar.YEAR);
		nCalMonth	= oCalendar.get(Calendar.MONTH) + 1;
		nCalDay		= oCalendar.get(Calendar.DAY_OF_MONTH);
		// Weekday of the 1st, 1 for Sunday to 7 for Saturday, which is also the 1-based grid
		// column where day 1 is drawn.
		nCalWeek	= oCalendar.get(Calendar.DAY_OF_WEEK);

		CLOG.debug("++ year : [%s]", nCalYear);
		CLOG.debug("++ month : [%s]", nCalMonth);
		CLOG.debug("++ today : [%s]", nDay);
		CLOG.debug("++ day : [%s]", nCalDay);
		CLOG.debug("++ week : [%s]", nCalWeek);
		
		// Collects the dates to mark; pay_end_date is compared as is and reg_data after
		// SB_Util.changeDateNum, so each must equal the yyyyMMdd key built for a cell to match.
		if ( (m_listCntnt != null) && (m_listCntnt.size() > 0) ) {
			for (int i=0; i<m_listCntnt.size(); i++) {
				listPayEndDate.add(m_listCntnt.get(i).pay_end_date);
				listRegDate.add(SB_Util.changeDateNum(m_listCntnt.get(i).reg_data));
			}
		}
		
		// Only a starting value; the loop replaces it, since day 1 always falls in the first row
		// and is drawn.
		nCalWeekOfMonth = oCalendar.get(Calendar.WEEK_OF_MONTH);
		
		List<FrameLayout> listDayLayout = getDayLayoutList();
		
		for ( int i = 0; i < listDayLayout.size(); i++ ) {
			TextView vDate		= (TextView)listDayLayout.get(i).findViewById(R.id.SB_COMMON_CALENDAR_TV);
            ImageView vToday		= (ImageView)listDayLayout.get(i).findViewById(R.id.SB_COMMON_CALENDAR_TODAY);
			ImageView vSelect	= (ImageView)listDayLayout.get(i).findViewById(R.id.SB_COMMON_CALENDAR_SELECT);
			ImageView vPoint	= (ImageView)listDayLayout.get(i).findViewById(R.id.SB_COMMON_CALENDAR_POINT);
			ImageView vLetter	= (ImageView)listDayLayout.get(i).findViewById(R.id.SB_COMMON_CALENDAR_LETTER);
		
			// Every cell is reset first so markers, colours and tags from a previously drawn month
			// do not carry over.
			vToday.setVisibility(View.GONE);
			vSelect.setVisibility(View.GONE);
			vLetter.setVisibility(View.GONE);
			vPoint.setVisibility(View.GONE);
			
			listDayLayout.get(i).setTag(PAY_END_DATE_NO);
		
			if(i%7 == 0){
				vDate.setTextColor(Color.parseColor("#cc4979"));
			} else {
				vDate.setTextColor(Color.parseColor("#686868"));
			}
			
			// Cells before the weekday of the 1st are blank padding; with the 1st on a Wednesday
			// (4), cells 0 to 2 stay blank and day 1 goes in cell 3.
			if ( i < nCalWeek - 1 ) {
				vDate.setText("");
			} else {				
				// oCalendar advances one day per drawn cell, so once it rolls into the next month
				// every remaining cell is blank; the latest start is cell 6 and a 31-day month
				// then ends at cell 36, so 42 cells always suffice.
				if ( nCalMonth != oCalendar.get(Calendar.MONTH) + 1 ) {
					vDate.setText("");
				} else {
					
					// Updated on each drawn day, so after the loop it is the grid row of the last
					// day, which is the row count.
					nCalWeekOfMonth = i / 7 + 1;
					
					vDate.setText("" + oCalendar.get(Calendar.DAY_OF_MONTH));					
					
					// Today is marked only while the shown year and month match those captured in
					// initialize, and only when a listener is set.
					if ( (calendarEventListener != null) && (nCalYear == m_nYearOfNow) && (nCalMonth == m_nMonthOfNow) && ( oCalendar.get(Calendar.DAY_OF_MONTH) == m_nDayOfNow) ) {
						CLOG.debug("======= TODAY!!!!");
                        vToday.setVisibility(View.VISIBLE);
						vSelect.setVisibility(View.VISIBLE);
				        vDate.setTextColor(Color.parseColor("#ffffff"));
				        
					      // The today callback is posted through runOnUiThread with hasEvent true
					      // whether or not that day is a payment end date, and it fires again on
					      // every redraw of the current month.
					      m_parent.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								calendarEventListener.onEventFromCalendarViewOfToday(m_nYearOfNow, m_nMonthOfNow, m_nDayOfNow, true);
							}
						}); 
					}			
					
					// Builds the zero-padded yyyyMMdd key for this cell, so month 3 day 5 gives a
					// key ending in "0305".
					String dateFormat = "%04d%02d%02d";
					String tempDate = String.format(dateFormat, oCalendar.get(Calendar.YEAR), oCalendar.get(Calendar.MONTH) + 1, oCalendar.get(Calendar.DAY_OF_MONTH));
					
					CLOG.error(vDate.getText() + " tempDate : " + tempDate);
					
					// A match shows the point marker and retags the cell so onClick reports
					// hasEvent true.
					if(listPayEndDate.contains(tempDate)){
						vPoint.setVisibility(View.VISIBLE);
						listDayLayout.get(i).setTag(PAY_END_DATE_YES);
					}
					
					if(listRegDate.contains(tempDate)){
						vLetter.setVisibility(View.VISIBLE);
						
					}
					
					// Moves to the next day for the next cell; the rollover past month end is what
					// stops further drawing.
					oCalendar.add(Calendar.DAY_OF_MONTH, 1 );
				}
			}
		}
		
		// Passes the row of the last drawn day, 4 to 6; a 28-day month starting on Sunday ends at
		// cell 27, row 4, while a 31-day month starting on Saturday ends at cell 36, row 6.
		setCalendarBackground(nCalWeekOfMonth);
		
		// After the loop oCalendar is on the 1st of the next month; going back one month and
		// setting day 1 puts it on the first of the shown month.
		oCalendar.add(Calendar.MONTH, -1);
		oCalendar.set(Calendar.DAY_OF_MONTH, 1);
		
		// Stored as a clone so later changes to the caller's Calendar do not move m_oCalendar.
		m_oCalendar	= (Calendar) oCalendar.clone();
	}

	/**
	 * Keeps the list by reference and redraws the month in m_oCalendar; setCalendar mutates and
	 * then replaces that field, leaving it on the same first day.
	 */
	public void setCntntList(List<SB_Data.CntntDao> listCntnt) {
		CLOG.debug(">> setCntntList()");
		CLOG.debug("++ listCntnt : [%s]",listCntnt);
		
		m_listCntnt = listCntnt;
		setCalendar(m_oCalendar);
	}

	
}
