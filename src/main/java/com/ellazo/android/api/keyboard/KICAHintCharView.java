/*
 * Draws one string in a white, anti-aliased, monospace, 60-pixel paint, placed by turning the
 * given x and y into left and top padding. Measurement sizes the view to the text plus padding and
 * stores the font ascent, which onDraw then uses to place the baseline, so a measure pass has to
 * run before the first draw.
 */
package com.ellazo.android.api.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public class KICAHintCharView extends View{
	String mText;
	private Paint mTextPaint;
	private int mAscent;
	/**
	 * These become left and top padding in initLabelView, so they must be assigned before it runs,
	 * as the second constructor does.
	 */
	float position_x,position_y;
	Resources res;
	public KICAHintCharView(Context context) {
        super(context);
    }

	public KICAHintCharView(Context context,float position_x,float position_y,String strText) {
        super(context);
        this.position_x=position_x;
        this.position_y=position_y;
        initLabelView();
        setText(strText);
    	setFocusable(true);
    }
    private final void initLabelView() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(60);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTypeface( Typeface.MONOSPACE);
        // Right padding 10 and bottom padding 0 are added to the measured size; for example, text
        // measuring 36 px with position_x 100 gives a width of 36 + 100 + 10 = 146.
        setPadding( (int)position_x, (int)position_y, 10, 0);
    	
    }

    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
        	result = widthSize;
        } else {
            // set result to size of text
            
    		result = (int) mTextPaint.measureText(mText) + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                // Under AT_MOST the text width is capped, so with a 120 px limit the 146 above
                // becomes 120 and the text is clipped.
                result = Math.min(result, widthSize);
            }
        }
        return result;
    }

    /**
     * Determines the height of this view 
     * @param pHeightMeasureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from pMeasureSpec
     */
    private int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

        // Ascent is negative, so -mAscent + descent is the full line height; the value is kept for
        // onDraw.
        mAscent = (int) mTextPaint.ascent();
        if (heightMode == MeasureSpec.EXACTLY) {
            result = heightSize;
        } else {
            result = (int) (-mAscent + mTextPaint.descent()) + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, heightSize);
            }
        }
        return result;
    }

    private void setText(String pText) {
        mText = pText;
    	// The width depends on the text, so a new layout pass is needed and not just a redraw.
    	requestLayout();
        // request inner layout update and redrawing
        invalidate();
    }

    @Override
    protected void onDraw(Canvas pCanvas) {
        // Putting the baseline at paddingTop - mAscent places the top of the tallest glyphs at the
        // top padding.
        pCanvas.drawText(mText, this.getPaddingLeft(), getPaddingTop() - mAscent, mTextPaint);
    }

    /**
     * @see android.view.View#measure(int, int)
     */
    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {

        // Determine our width
        int widthMeasureSpecFinal = measureWidth(pWidthMeasureSpec);
        int heightMeasureSpecFinal = measureHeight(pHeightMeasureSpec);
        
    	this.setMeasuredDimension(widthMeasureSpecFinal, heightMeasureSpecFinal);
    }

	/**
	 * Color does not change the size, so only a redraw is requested.
	 */
	public void setTextColor(int color) {
		  this.mTextPaint.setColor(color);
		  invalidate();
	}
	
	/**
	 * Text size changes both measurements, so layout is requested before the redraw.
	 */
	public void setTextSize(int pTextSize) {
		mTextPaint.setTextSize(pTextSize);
        requestLayout();
        invalidate();	
	}
}
