/*
 * A FrameLayout that detects vertical drags on itself or its children and reports them, along with
 * plain taps, to an OnDragEventListener. onInterceptTouchEvent records the down point. Once a move
 * is mostly vertical and beyond the touch slop, it takes the gesture from the children, and
 * onTouchEvent then reports progress and the end. Both methods share downX, downY and dragging.
 * With no listener set, neither handles any touch.
 */
package com.skt.smartbill.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class VerticalDragFrameLayout extends FrameLayout {

    /**
     * Passed to onDragStarted. DRAG_DOWN means the finger has moved to a larger y than where it
     * went down.
     */
    public static final int DRAG_UP = 0;
    public static final int DRAG_DOWN = 1;

    public interface OnDragEventListener {
        boolean isDragEnabled();

        void onClicked(View view);

        void onDragStarted(View view, MotionEvent event, int direction);

        void onDragging(View view, MotionEvent event);

        void onDragEnded(View view, MotionEvent event);
    }

    private OnDragEventListener dragListener;

    private boolean dragging;
    private float downX;
    private float downY;
    private int touchSlop;

    public VerticalDragFrameLayout(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public VerticalDragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public VerticalDragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalDragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    public void setOnVerticalDragListener(OnDragEventListener listener) {
        dragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // Records the start point without intercepting, so children still receive the down
            // event. onTouchEvent relies on these coordinates.
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
            } break;
            case MotionEvent.ACTION_MOVE: {
                // 如果当前没有正在拖动 并且 允许拖动,那么开始拖动
                if (!dragging && dragListener.isDragEnabled()) {
                    float maxX = ev.getX();
                    float maxY = ev.getY();
                    float dx = Math.abs(maxX - downX);
                    float dy = Math.abs(maxY - downY);

                    // Example with a touch slop of 24: a down at (100, 200) and a move to (110,
                    // 230) give dx 10 and dy 30, so a drag starts in direction DRAG_DOWN.
                    if (dy > dx && Math.abs(dy) > touchSlop) {
                        // Note : 当前正在拖动
                        dragging = true;

                        int direction = (maxY - downY) > 0 ? DRAG_DOWN : DRAG_UP;
                        dragListener.onDragStarted(this, ev, direction);
                        // Returning true makes the framework send the children ACTION_CANCEL and
                        // route later events of this gesture to onTouchEvent.
                        return true;
                    }
                }
            } break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 如果当前是拖动状态,手指拿起则停止拖动
                if (dragging) {
                    dragging = false;
                    dragListener.onDragEnded(this, ev);
                }
            } break;
        }
        return false;
    }

    /**
     * Reached when no child consumed the down event, or after interception. isDragEnabled is
     * checked again here so a drag can start even with no child under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListener == null) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // 如果当前没有正在拖动 并且 允许拖动,那么开始拖动
                if (!dragging && dragListener.isDragEnabled()) {
                    float maxX = event.getX();
                    float maxY = event.getY();
                    float dx = Math.abs(maxX - downX);
                    float dy = Math.abs(maxY - downY);
                    if (dy > dx && Math.abs(dy) > touchSlop) {
                        // 当前正在拖动
                        dragging = true;

                        int direction = (maxY - downY) > 0 ? DRAG_DOWN : DRAG_UP;
                        dragListener.onDragStarted(this, event, direction);
                    }

                }
                // Also runs on the move that started the drag, so the listener gets onDragStarted
                // and then onDragging for the same event.
                if (dragging) {
                    dragListener.onDragging(this, event);
                }
            } break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 如果当前是拖动状态,手指拿起则停止拖动
                if (dragging) {
                    dragging = false;
                    dragListener.onDragEnded(this, event);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dragListener.onClicked(this);
                }
            } break;
        }
        // Returning true for every action, the down event included, keeps this view receiving the
        // rest of the gesture.
        return true;
    }
}
