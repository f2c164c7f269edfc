// Stand-in for the bubble-layout library's com.daasuu.bl.BubbleLayout (not served): a FrameLayout drawn
// as a rounded bubble with an arrow on one side; its children sit inside the bubble.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mArrowWidth;
    private final float mArrowHeight;
    private final float mArrowPosition;
    private final float mCornersRadius;
    private ArrowDirection mArrowDirection = ArrowDirection.LEFT;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library's BubbleLayout, which reads its arrow size, arrow position, corner
        // radius, bubble colour and arrow direction from its bl_ XML attributes, this stub passes
        // attrs only to FrameLayout and always starts with 8 dp arrows at 12 dp, 4 dp corners,
        // white fill and a left arrow.
        float density = getResources().getDisplayMetrics().density;
        mArrowWidth = 8 * density;
        mArrowHeight = 8 * density;
        mArrowPosition = 12 * density;
        mCornersRadius = 4 * density;
        mPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
        applyPadding();
    }

    public BubbleLayout setArrowDirection(ArrowDirection arrowDirection) {
        mArrowDirection = arrowDirection;
        applyPadding();
        invalidate();
        return this;
    }

    /** Keeps the children off the side that carries the arrow. */
    private void applyPadding() {
        int arrow = Math.round(mArrowHeight);
        int left = mArrowDirection == ArrowDirection.LEFT ? arrow : 0;
        int top = mArrowDirection == ArrowDirection.TOP ? arrow : 0;
        int right = mArrowDirection == ArrowDirection.RIGHT ? arrow : 0;
        int bottom = mArrowDirection == ArrowDirection.BOTTOM ? arrow : 0;
        setPadding(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        RectF body = new RectF(
                mArrowDirection == ArrowDirection.LEFT ? mArrowHeight : 0,
                mArrowDirection == ArrowDirection.TOP ? mArrowHeight : 0,
                mArrowDirection == ArrowDirection.RIGHT ? w - mArrowHeight : w,
                mArrowDirection == ArrowDirection.BOTTOM ? h - mArrowHeight : h);
        mPath.reset();
        mPath.addRoundRect(body, mCornersRadius, mCornersRadius, Path.Direction.CW);
        float half = mArrowWidth / 2;
        switch (mArrowDirection) {
            case TOP:
                mPath.moveTo(mArrowPosition - half, body.top);
                mPath.lineTo(mArrowPosition, 0);
                mPath.lineTo(mArrowPosition + half, body.top);
                break;
            case BOTTOM:
                mPath.moveTo(mArrowPosition - half, body.bottom);
                mPath.lineTo(mArrowPosition, h);
                mPath.lineTo(mArrowPosition + half, body.bottom);
                break;
            case LEFT:
                mPath.moveTo(body.left, mArrowPosition - half);
                mPath.lineTo(0, mArrowPosition);
                mPath.lineTo(body.left, mArrowPosition + half);
                break;
            case RIGHT:
                mPath.moveTo(body.right, mArrowPosition - half);
                mPath.lineTo(w, mArrowPosition);
                mPath.lineTo(body.right, mArrowPosition + half);
                break;
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
