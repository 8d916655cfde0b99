/*
 * The chosen cells are kept in order as a list and, for lookup, in a 3×3 table of taken cells.
 * Touch handling fills both, onDraw reads both, and clearPattern empties both and resets the mode.
 * A press starts a fresh pattern, and each move adds every batched and current point. A release
 * adds the last point and passes a copy to the listener only when at least one cell was chosen.
 */
package com.sm.guardchild.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3×3 grid of dots. The finger adds each dot it reaches, once; lifting it hands the drawn
 * pattern to the listener. Correct and Wrong draw the pattern in two colours.
 */
public class LockPatternView extends View {

    private static final int COLOR_DOT = Color.WHITE;
    private static final int COLOR_CORRECT = Color.parseColor("#43A047");
    private static final int COLOR_WRONG = Color.parseColor("#E53935");

    /**
     * The order of this list is the pattern; mDrawn mirrors it so that a cell cannot be added
     * twice.
     */
    private final List<Cell> mPattern = new ArrayList<>();
    private final boolean[][] mDrawn = new boolean[3][3];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private OnPatternListener mOnPatternListener;
    private boolean mTactileFeedbackEnabled;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width is in pixels and sets how thick the lines joining cells are.
        mPaint.setStrokeWidth(12);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        mTactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        for (boolean[] row : mDrawn) {
            Arrays.fill(row, false);
        }
        // Because the mode is reset here, a Wrong display lasts only until the next clear or touch
        // down.
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false and does not take part in the gesture.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Historical points are the samples batched into this move event; reading them
                // catches cells that a fast swipe passes between events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                if (!mPattern.isEmpty() && mOnPatternListener != null) {
                    // A copy is passed so the listener can keep it after the next touch clears
                    // mPattern; CreatePwdActivity stores the first drawing this way.
                    mOnPatternListener.onPatternDetected(new ArrayList<>(mPattern));
                }
                return true;
        }
        // Other actions, such as cancel, are not consumed and leave the pattern as it is.
        return false;
    }

    /** Adds the dot under (x, y), when the point is within a third of a cell from its centre. */
    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // Truncation maps the point to a cell; for example, x 250 in a 600-pixel-wide view, with a
        // cell width of 200, gives column 1. An x between -1 and 0 also truncates to 0, and the
        // radius test below then rejects it.
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // Points outside the grid and cells already taken are skipped, so each cell appears at
        // most once in a pattern.
        if (row < 0 || row > 2 || column < 0 || column > 2 || mDrawn[row][column]) {
            return;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        // The hit radius is a third of the smaller cell side, for example about 66.7 pixels for
        // 200 by 200 cells, so a finger can cross a cell's corner without choosing it.
        float radius = Math.min(cellWidth, cellHeight) / 3f;
        if (dx * dx + dy * dy > radius * radius) {
            return;
        }
        mDrawn[row][column] = true;
        mPattern.add(Cell.of(row, column));
        if (mTactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // Dots are drawn at a sixth of the smaller cell side, which is half the hit radius used in
        // addCellAt.
        float radius = Math.min(cellWidth, cellHeight) / 6f;
        int patternColor = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        mPaint.setColor(patternColor);
        // Lines are drawn first so the dots paint over their ends; a single chosen cell draws no
        // line.
        for (int i = 1; i < mPattern.size(); i++) {
            Cell from = mPattern.get(i - 1);
            Cell to = mPattern.get(i);
            canvas.drawLine((from.getColumn() + 0.5f) * cellWidth, (from.getRow() + 0.5f) * cellHeight,
                    (to.getColumn() + 0.5f) * cellWidth, (to.getRow() + 0.5f) * cellHeight, mPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Chosen dots take the pattern colour, and the rest take COLOR_DOT.
                mPaint.setColor(mDrawn[row][column] ? patternColor : COLOR_DOT);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, mPaint);
            }
        }
    }

    /** One dot of the grid; there is one instance per dot, so patterns compare with equals. */
    public static class Cell {
        /**
         * of reads this table directly, so a row or column outside 0 to 2 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    sCells[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return sCells[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public enum DisplayMode {
        /**
         * The mode changes only colours: Correct draws with COLOR_CORRECT and Wrong with
         * COLOR_WRONG.
         */
        Correct, Wrong
    }

    public interface OnPatternListener {
        /**
         * Called from touch handling with a new list of at least one cell.
         */
        void onPatternDetected(List<Cell> pattern);
    }
}
