// Stand-in for the pattern-lock library's com.andrognito.patternlockview.PatternLockView (not served):
// a 3x3 grid of dots; a finger drawn across it selects dots in order, and the listeners hear the start,
// each added dot, the finished pattern and the clearing. Only the members the login pages call.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatternLockView extends View {
    /**
     * Fixed at 3 here; the library's view takes its dot count from an attribute and allows other
     * grid sizes.
     */
    static final int DOT_COUNT = 3;

    /** How the drawn pattern is shown: as right or as wrong. */
    public static class PatternViewMode {
        public static final int CORRECT = 0;
        /**
         * The library also defines AUTO_DRAW as 1, which this stub lacks.
         */
        public static final int WRONG = 2;
    }

    /** One dot of the grid, at a row and a column. */
    public static class Dot {
        private final int mRow;
        private final int mColumn;

        Dot(int row, int column) {
            mRow = row;
            mColumn = column;
        }

        public int getId() {
            return mRow * DOT_COUNT + mColumn;
        }

        public int getRow() {
            return mRow;
        }

        public int getColumn() {
            return mColumn;
        }
    }

    private final List<PatternLockViewListener> mListeners = new ArrayList<>();
    private final ArrayList<Dot> mPattern = new ArrayList<>();
    private final boolean[][] mSelected = new boolean[DOT_COUNT][DOT_COUNT];
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mInputEnabled = true;
    private boolean mInProgress = false;
    private int mViewMode = PatternViewMode.CORRECT;
    private float mInProgressX = -1;
    private float mInProgressY = -1;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        mListeners.add(listener);
    }

    public void setInputEnabled(boolean inputEnabled) {
        mInputEnabled = inputEnabled;
    }

    public void setViewMode(int patternViewMode) {
        mViewMode = patternViewMode;
        invalidate();
    }

    public void clearPattern() {
        resetPattern();
        for (PatternLockViewListener listener : mListeners) {
            listener.onCleared();
        }
    }

    private void resetPattern() {
        mPattern.clear();
        for (boolean[] row : mSelected) {
            Arrays.fill(row, false);
        }
        mViewMode = PatternViewMode.CORRECT;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                mInProgress = true;
                for (PatternLockViewListener listener : mListeners) {
                    listener.onStarted();
                }
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addDotAt(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    addDotAt(event.getX(), event.getY());
                    mInProgressX = event.getX();
                    mInProgressY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mInProgress) {
                    addDotAt(event.getX(), event.getY());
                    mInProgress = false;
                    invalidate();
                    if (!mPattern.isEmpty()) {
                        List<Dot> pattern = new ArrayList<>(mPattern);
                        for (PatternLockViewListener listener : mListeners) {
                            listener.onComplete(pattern);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mInProgress = false;
                clearPattern();
                return true;
        }
        return false;
    }

    /** Adds the dot under (x, y) when the touch is inside its circle and it is not in the pattern yet. */
    private void addDotAt(float x, float y) {
        float cellW = getWidth() / (float) DOT_COUNT;
        float cellH = getHeight() / (float) DOT_COUNT;
        if (cellW <= 0 || cellH <= 0) {
            return;
        }
        // A dot lying halfway between the previous dot and this one is added here only if the
        // touch crosses its own circle; the library fills such skipped dots in.
        int column = (int) (x / cellW);
        int row = (int) (y / cellH);
        if (row < 0 || row >= DOT_COUNT || column < 0 || column >= DOT_COUNT || mSelected[row][column]) {
            return;
        }
        float dx = x - (column + 0.5f) * cellW;
        float dy = y - (row + 0.5f) * cellH;
        float hitRadius = Math.min(cellW, cellH) * 0.35f;
        if (dx * dx + dy * dy > hitRadius * hitRadius) {
            return;
        }
        mSelected[row][column] = true;
        // Creates a new Dot object for each selection; the library hands out one shared instance
        // per cell through Dot.of.
        mPattern.add(new Dot(row, column));
        List<Dot> progress = new ArrayList<>(mPattern);
        for (PatternLockViewListener listener : mListeners) {
            listener.onProgress(progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) DOT_COUNT;
        float cellH = getHeight() / (float) DOT_COUNT;
        float radius = Math.min(cellW, cellH) * 0.08f;
        int activeColor = mViewMode == PatternViewMode.WRONG ? Color.RED : Color.WHITE;
        mPathPaint.setColor(activeColor);
        mPathPaint.setStrokeWidth(radius / 2);
        for (int i = 1; i < mPattern.size(); i++) {
            Dot a = mPattern.get(i - 1);
            Dot b = mPattern.get(i);
            canvas.drawLine((a.mColumn + 0.5f) * cellW, (a.mRow + 0.5f) * cellH,
                    (b.mColumn + 0.5f) * cellW, (b.mRow + 0.5f) * cellH, mPathPaint);
        }
        if (mInProgress && !mPattern.isEmpty()) {
            Dot last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine((last.mColumn + 0.5f) * cellW, (last.mRow + 0.5f) * cellH, mInProgressX, mInProgressY, mPathPaint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                mDotPaint.setColor(mSelected[row][column] ? activeColor : Color.LTGRAY);
                canvas.drawCircle((column + 0.5f) * cellW, (row + 0.5f) * cellH,
                        mSelected[row][column] ? radius * 1.5f : radius, mDotPaint);
            }
        }
    }
}
