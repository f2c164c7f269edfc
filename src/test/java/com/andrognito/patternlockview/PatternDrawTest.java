package com.andrognito.patternlockview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A pattern drawn on the lock view reaches the listener as the login pages read it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatternDrawTest {

    private final List<String> completed = new ArrayList<>();

    private PatternLockView newView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PatternLockView view = new PatternLockView(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.addPatternLockListener(new PatternLockViewListener() {
            @Override public void onStarted() { }
            @Override public void onProgress(List<PatternLockView.Dot> progressPattern) { }
            @Override public void onComplete(List<PatternLockView.Dot> pattern) {
                completed.add(PatternLockUtils.patternToString(view, pattern));
            }
            @Override public void onCleared() { }
        });
        return view;
    }

    /** Draws through the centres of the given cells (row, column) of the 300x300 grid. */
    private static void draw(View view, int[]... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = cells[i][1] * 100 + 50;
            float y = cells[i][0] * 100 + 50;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        int[] last = cells[cells.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP,
                last[1] * 100 + 50, last[0] * 100 + 50, 0));
    }

    @Test
    public void drawnPatternIsReportedAsDotIdsInOrder() {
        PatternLockView view = newView();

        // an L: down the left column, then along the bottom row
        draw(view, new int[] {0, 0}, new int[] {1, 0}, new int[] {2, 0}, new int[] {2, 1}, new int[] {2, 2});
        // a dot passed twice counts once
        draw(view, new int[] {1, 1}, new int[] {0, 1}, new int[] {1, 1}, new int[] {1, 2});

        assertEquals(2, completed.size());
        assertEquals("03678", completed.get(0));
        assertEquals("415", completed.get(1));
    }

    @Test
    public void noPatternIsTakenWhileInputIsDisabled() {
        PatternLockView view = newView();
        view.setInputEnabled(false);

        draw(view, new int[] {0, 0}, new int[] {0, 1}, new int[] {0, 2}, new int[] {1, 2});

        assertTrue(completed.isEmpty());
    }
}
