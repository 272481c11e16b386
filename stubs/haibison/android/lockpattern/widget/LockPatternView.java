// Replacement for the lock-pattern library's pattern view (haibison.android.lockpattern): a 3x3
// grid of dots; dragging across them draws a pattern, reported to its OnPatternListener.
package haibison.android.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

    /** How the drawn pattern is coloured. */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /** Called while a pattern is drawn. */
    public interface OnPatternListener {
        /** The pattern was started. */
        void onPatternStart();

        /** The pattern was cleared. */
        void onPatternCleared();

        /** The pattern was finished: the cells in order. */
        void onPatternDetected(List pattern);

        /** A cell was added to the pattern. */
        void onPatternCellAdded(List pattern);
    }

    /** One dot of the grid. */
    public static final class Cell {
        public final int row;
        public final int column;

        /**
         * No range check here, unlike the library's Cell, whose constructor is private and rejects
         * a row or column outside 0 to 2 with IllegalArgumentException.
         */
        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    private final List<Cell> pattern = new ArrayList<Cell>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener listener;
    private boolean drawing;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        // Animate colours the pattern just as Correct does here; the library replays the pattern
        // in Animate mode and throws IllegalStateException when the pattern is empty.
        displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /** Shows the given pattern in the given mode. */
    public void setPattern(DisplayMode mode, List cells) {
        pattern.clear();
        if (cells != null) {
            for (Object cell : cells) {
                pattern.add((Cell) cell);
            }
        }
        setDisplayMode(mode);
    }

    /** Clears the pattern. */
    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The cell whose dot area holds the point, or null. */
    private Cell cellAt(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return null;
        }
        float radius = Math.min(w, h) * 0.35f;
        if (Math.hypot(x - centerX(column), y - centerY(row)) > radius) {
            return null;
        }
        return new Cell(row, column);
    }

    private void addCell(Cell cell) {
        if (cell == null || pattern.contains(cell)) {
            return;
        }
        if (!pattern.isEmpty()) {
            // A cell passed over on a straight line between two cells is taken too.
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            if (Math.abs(dr) != 1 && Math.abs(dc) != 1) {
                Cell middle = new Cell(last.row + dr / 2, last.column + dc / 2);
                if (!pattern.contains(middle)) {
                    pattern.add(middle);
                }
            }
        }
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                displayMode = DisplayMode.Correct;
                drawing = true;
                if (listener != null) {
                    // onPatternStart fires here even when the touch misses every dot; the library
                    // starts the pattern only when the down touch hits a cell, and reports
                    // onPatternCleared otherwise.
                    listener.onPatternStart();
                }
                addCell(cellAt(event.getX(), event.getY()));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addCell(cellAt(event.getX(), event.getY()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    addCell(cellAt(event.getX(), event.getY()));
                    invalidate();
                    if (listener != null) {
                        if (pattern.isEmpty()) {
                            // The library sends nothing when the finger lifts with no cell drawn;
                            // here such a drag ends in onPatternCleared.
                            listener.onPatternCleared();
                        } else {
                            listener.onPatternDetected(new ArrayList<Cell>(pattern));
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    pattern.clear();
                    invalidate();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(cellWidth(), cellHeight()) * 0.12f;
        int color = displayMode == DisplayMode.Wrong ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.rgb(0x19, 0x76, 0xD2);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.6f);
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }

        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = pattern.contains(new Cell(row, column));
                paint.setColor(selected ? color : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), selected ? radius * 1.5f : radius, paint);
            }
        }
    }
}
