/*
 * Draws the rows around curIndex, each shifted by offset. A drag adds the finger's movement to
 * offset. Each time offset passes half a row, curIndex steps one row and offset is corrected by a
 * whole row, so the text stays under the finger while the choice changes. Release or cancel snaps
 * offset back to 0 without animation. The listener hears each step, then the final index.
 */
package com.belrero.gzgst.view.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts. The middle row is the choice (curIndex); a drag moves the rows, and on release
 * the wheel settles on the middle row and tells the listener.
 */
public class EasyPickerView extends View {

    /**
     * The measured height holds five rows. onDraw also paints one extra row on each side, which
     * shows while a drag is under way.
     */
    private static final int ROWS = 5;

    private final List<String> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The row height is 40dp in pixels, for example 80px at density 2.
     */
    private final float rowHeight;
    private int curIndex;
    // How far the rows are dragged from their rest place, in px (down is positive).
    private float offset;
    private float lastY;
    private OnScrollChangedListener listener;

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = 40 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows these texts; the choice stays where it was, within the new list. */
    public void setDataList(List<String> list) {
        dataList.clear();
        dataList.addAll(list);
        // The index is clamped to the new list: for example, index 10 with four texts becomes 3.
        // An empty list gives min(10, -1) = -1, raised to 0, so curIndex is 0 with nothing to
        // draw.
        curIndex = Math.max(0, Math.min(curIndex, dataList.size() - 1));
        offset = 0;
        invalidate();
    }

    public void moveTo(int index) {
        // Uses the same clamp as setDataList, and moving in code does not notify the listener.
        curIndex = Math.max(0, Math.min(index, dataList.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (ROWS * rowHeight), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // ascent is negative, so this is the baseline's distance from the glyphs' middle.
        // Subtracting it below centres the text on the row's centre line.
        float textMiddle = (paint.descent() + paint.ascent()) / 2;
        // With five rows, i runs from -3 to 3, and indexes outside the list are skipped.
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            int index = curIndex + i;
            if (index < 0 || index >= dataList.size()) continue;
            paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            canvas.drawText(dataList.get(index), getWidth() / 2f, centerY + i * rowHeight + offset - textMiddle, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true on down is what makes the view receive the move and up events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Example with rowHeight 80: offset 45 is over 40, so the index moves up one and
                // offset becomes -35. The loop handles a fast move that crosses several rows. At
                // index 0 offset keeps growing until release.
                while (offset > rowHeight / 2 && curIndex > 0) {
                    curIndex--;
                    offset -= rowHeight;
                    if (listener != null) listener.onScrollChanged(curIndex);
                }
                while (offset < -rowHeight / 2 && curIndex < dataList.size() - 1) {
                    curIndex++;
                    offset += rowHeight;
                    if (listener != null) listener.onScrollChanged(curIndex);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The index was already updated during the move, so release only recentres the
                // rows.
                offset = 0;
                invalidate();
                // This is called on every release or cancel, even when the index did not change.
                if (listener != null) listener.onScrollFinished(curIndex);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int curIndex);

        void onScrollFinished(int curIndex);
    }
}
