/*
 * Lays child views out as a grid of equal 95 dp squares, filling each row left to right. A tap
 * passes the child's index to the item click listener. A long press records the child as dragged;
 * from then on the layout takes every touch, moves the child with the finger and, on release,
 * reinserts it at the cell under the finger, telling the rearrange listener the old and new index.
 * dispatchDraw frames the child at currentPosition when marking is on.
 */
package de.almelor.project.android.smingo_valvono.detection.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Lays its children (page thumbnails) out in rows of equal squares. A tap reports the child's
 * position to the item click listener; a long press picks a child up, and dropping it over
 * another position moves it there and reports the move to the rearrange listener. The child at
 * the current position can be framed.
 */
public class SO_DraggableLayout extends ViewGroup {

    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }

    private static final int CHILD_SIZE_DP = 95;

    private AdapterView.OnItemClickListener onItemClickListener;
    private OnRearrangeListener onRearrangeListener;
    /**
     * Index of the child being moved, -1 when none; while it is not -1, every touch is
     * intercepted.
     */
    private int dragged = -1;
    /**
     * Framed only when markCurrentPosition is set and the index lies within the children.
     */
    private int currentPosition = -1;
    private boolean markCurrentPosition;
    private final Paint markPaint = new Paint();

    public SO_DraggableLayout(Context context) {
        this(context, null);
    }

    public SO_DraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        markPaint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke converted to pixels, so density 2 gives 8 px.
        markPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        markPaint.setColor(Color.WHITE);
    }

    public int getChildSize() {
        // At density 3, 95 dp rounds to 285 px.
        return Math.round(CHILD_SIZE_DP * getResources().getDisplayMetrics().density);
    }

    private int columns() {
        // Before the first layout the width is 0, so the screen width is used instead; there is at
        // least one column even when the view is narrower than a cell.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, width / getChildSize());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getChildSize();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Columns from the offered width: 1080 px with 285 px cells gives 3 columns.
        int columns = Math.max(1, width / size);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
        // Ceiling division, so 7 children in 3 columns give 3 rows.
        int rows = (getChildCount() + columns - 1) / columns;
        setMeasuredDimension(width, resolveSize(rows * size, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getChildSize();
        int columns = Math.max(1, (r - l) / size);
        for (int i = 0; i < getChildCount(); i++) {
            // Child i goes to column i mod columns and row i div columns; with 3 columns, child 4
            // lands at column 1, row 1.
            int x = (i % columns) * size;
            int y = (i / columns) * size;
            getChildAt(i).layout(x, y, x + size, y + size);
        }
    }

    @Override
    public void addView(final View child) {
        super.addView(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The index is looked up at click time, so it stays correct after rearranging;
                    // it is passed as both position and id, with no AdapterView.
                    int position = indexOfChild(v);
                    onItemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
        child.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setDragged(indexOfChild(v));
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once a child is picked up, touches stop reaching the children and go to onTouchEvent.
        return dragged != -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragged == -1 || dragged >= getChildCount()) {
            return super.onTouchEvent(event);
        }
        View child = getChildAt(dragged);
        int size = getChildSize();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                child.setX(event.getX() - size / 2f);
                child.setY(event.getY() - size / 2f);
                return true;
            case MotionEvent.ACTION_UP:
                // Finds the cell under the finger, clamped to the grid. With 285 px cells and 3
                // columns, x 600 and y 300 give column 2, row 1 and index 5, which is then capped
                // at the last child.
                int column = Math.min(columns() - 1, Math.max(0, (int) event.getX() / size));
                int target = Math.min(getChildCount() - 1, Math.max(0, ((int) event.getY() / size) * columns() + column));
                int from = dragged;
                setDragged(-1);
                // setX and setY moved the child only through translation, so resetting it puts the
                // child back in its laid-out cell.
                child.setTranslationX(0);
                child.setTranslationY(0);
                if (target != from) {
                    // Removing first shifts later children down by one, so target is the index in
                    // the final order.
                    removeViewAt(from);
                    // The child keeps its click and long click listeners, so it is reinserted
                    // without going through the overridden addView.
                    super.addView(child, target);
                    if (onRearrangeListener != null) {
                        onRearrangeListener.onRearrange(from, target);
                    }
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setDragged(-1);
                child.setTranslationX(0);
                child.setTranslationY(0);
                requestLayout();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (markCurrentPosition && currentPosition >= 0 && currentPosition < getChildCount()) {
            View child = getChildAt(currentPosition);
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), markPaint);
        }
    }

    /** The index of the child being dragged, -1 for none. */
    public void setDragged(int dragged) {
        this.dragged = dragged;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        invalidate();
    }

    public void setMarkCurrentPosition(boolean markCurrentPosition) {
        this.markCurrentPosition = markCurrentPosition;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnRearrangeListener(OnRearrangeListener onRearrangeListener) {
        this.onRearrangeListener = onRearrangeListener;
    }
}
