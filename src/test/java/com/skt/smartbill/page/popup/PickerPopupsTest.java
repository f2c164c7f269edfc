package com.skt.smartbill.page.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.page.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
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

	/**
	 * Presses the step key that reads this word (its content description, as a screen reader reads
	 * it) for one step, as a short press of a finger does: down and up at the key's place on the
	 * screen, so the touch reaches it only if it is shown there with a size. The date pickers step on
	 * the touch itself, not on a click, so Phone.tap can't step them.
	 */
	public static void press(View root, String word) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // the picker draws what it shows before a finger can find it
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		assertEquals("keys that read '" + word + "'", 1, found.size());
		View key = found.get(0);
		assertTrue("'" + word + "' is " + key.getWidth() + "x" + key.getHeight() + " px", key.isShown() && key.getWidth() > 0 && key.getHeight() > 0);
		int[] at = new int[2];
		key.getLocationInWindow(at);
		float x = at[0] + key.getWidth() / 2f, y = at[1] + key.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void monthPickerWrapsTheMonthAndHandsBackYearAndMonth() {
		Calendar december = Calendar.getInstance();
		december.set(2026, Calendar.DECEMBER, 1);
		SB_DatePickPopup popup = new SB_DatePickPopup(activity(), listener, december, 7);
		popup.show();

		View shown = popup.getWindow().getDecorView();
		press(shown, "다음 달");
		assertEquals("1월", ((TextView) popup.findViewById(R.id.SB_DATEPICKPOPUP_TV_MONTH_CONTENT)).getText().toString());
		Phone.tap(shown, "확인");
		assertEquals(Arrays.asList("2026-01@7"), picked); // the month wraps, the year stays
	}

	@Test
	public void monthPickerKeepsTheYearWithinItsRange() {
		Calendar last = Calendar.getInstance();
		last.set(2999, Calendar.MARCH, 1);
		SB_DatePickPopup popup = new SB_DatePickPopup(activity(), listener, last, 1);
		popup.show();

		View shown = popup.getWindow().getDecorView();
		press(shown, "다음 연도");
		Phone.tap(shown, "확인");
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
