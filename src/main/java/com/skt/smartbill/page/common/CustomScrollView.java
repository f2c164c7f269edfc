/*
 * A NestedScrollView whose gesture interception can be switched off through setScrollingEnabled.
 * When it is off, every touch event returns false so children keep the whole gesture, while down
 * and cancel events are still passed to NestedScrollView's own onTouchEvent.
 */
package com.skt.smartbill.page.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class CustomScrollView extends NestedScrollView {

    /**
     * Starts true, so the view scrolls normally until told otherwise.
     */
    private boolean scrollingEnabled = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollingEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Each path in this branch returns false, so the gesture is never claimed by the
            // scroll view.
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    super.onTouchEvent(ev);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    return false;


                // After the call this case runs on into default and returns false.
                case MotionEvent.ACTION_CANCEL:
                    super.onTouchEvent(ev);
                default:
                    return false;

            }
            return false;
        }
    }
}
