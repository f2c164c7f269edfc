package com.skt.smartbill.page.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The month and list pickers the bill views open: what they hand back to the screen that opened them. */
@RunWith(RobolectricTestRunner.class)
public class PickerPopupsTest {

	private final List<String> picked = new ArrayList<>();
	private final BasePopupLayout.OnPopupListener listener = (cmd, tag) -> picked.add(cmd + "@" + tag);

	private static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Holds a step button down for one step, as a short press does. */
	private static void press(View button) {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void monthPickerWrapsTheMonthAndHandsBackYearAndMonth() {
		Calendar december = Calendar.getInstance();
		december.set(2026, Calendar.DECEMBER, 1);
		SB_DatePickPopup popup = new SB_DatePickPopup(activity(), listener, december, 7);
		popup.show();

		press(popup.findViewById(R.id.SB_DATEPICKPOPUP_IB_MONTH_PLUS));
		assertEquals("1월", ((TextView) popup.findViewById(R.id.SB_DATEPICKPOPUP_TV_MONTH_CONTENT)).getText().toString());
		popup.findViewById(R.id.SB_DATEPICKPOPUP_IB_CONFIRM).performClick();
		assertEquals(Arrays.asList("2026-01@7"), picked); // the month wraps, the year stays
	}

	@Test
	public void monthPickerKeepsTheYearWithinItsRange() {
		Calendar last = Calendar.getInstance();
		last.set(2999, Calendar.MARCH, 1);
		SB_DatePickPopup popup = new SB_DatePickPopup(activity(), listener, last, 1);
		popup.show();

		press(popup.findViewById(R.id.SB_DATEPICKPOPUP_IB_YEAR_PLUS));
		popup.findViewById(R.id.SB_DATEPICKPOPUP_IB_CONFIRM).performClick();
		assertEquals(Arrays.asList("2999-03@1"), picked);
	}

	@Test
	public void listPickerHandsBackThePickedRow() {
		SB_ListPopup popup = new SB_ListPopup(activity(), new ArrayList<>(Arrays.asList("1월", "2월", "3월")), listener, 4);
		popup.show();
		ListView list = popup.findViewById(R.id.SB_LISTPOPUP_LV_SELECT);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, 1920);
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(Arrays.asList("2@4"), picked);
	}
}
