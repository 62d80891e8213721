// Stand-in for RangeBar of Material Range Bar (com.appyvet), which no registry serves: a bar of ticks 0..100 with
// two pins that a touch drags, the line between them coloured per tick, and labels under the ticks. Every pin
// change (by touch or setRangePinsByValue) is reported with the pins' tick indexes and their values as integer text.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;

public class RangeBar extends View {
    /**
     * The ticks are fixed at 0 to 100 in steps of 1 in this stub; the library's RangeBar takes its
     * tick start, end and interval from setters or XML attributes.
     */
    private static final int TICK_START = 0;
    private static final int TICK_END = 100;
    private static final int TICK_COUNT = TICK_END - TICK_START + 1;

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private ArrayList<Integer> connectingLineColors = new ArrayList<>();
    private CharSequence[] tickBottomLabels = new CharSequence[0];
    private OnRangeBarChangeListener listener;
    private int leftIndex = 0;
    private int rightIndex = TICK_COUNT - 1;
    private boolean draggingLeft;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dp = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** One colour per tick, for the line from that tick to the next one between the pins. */
    public void setConnectingLineColors(ArrayList<Integer> colors) {
        connectingLineColors = colors;
        invalidate();
    }

    public void setTickBottomLabels(CharSequence[] labels) {
        tickBottomLabels = labels;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        setPins(indexOf(leftPinValue), indexOf(rightPinValue));
    }

    private int indexOf(float value) {
        // Out-of-range values are clamped to the nearest end tick in this stub, where the
        // library's setRangePinsByValue throws IllegalArgumentException.
        return Math.max(0, Math.min(TICK_COUNT - 1, Math.round(value - TICK_START)));
    }

    private void setPins(int left, int right) {
        leftIndex = Math.min(left, right);
        rightIndex = Math.max(left, right);
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex,
                    String.valueOf(TICK_START + leftIndex), String.valueOf(TICK_START + rightIndex));
        }
    }

    private float pinRadius() {
        return 12 * dp;
    }

    private float tickX(int index) {
        float start = getPaddingLeft() + pinRadius();
        float end = getWidth() - getPaddingRight() - pinRadius();
        return start + (end - start) * index / (TICK_COUNT - 1);
    }

    private int tickAt(float x) {
        float start = getPaddingLeft() + pinRadius();
        float end = getWidth() - getPaddingRight() - pinRadius();
        if (end <= start) return 0;
        return Math.max(0, Math.min(TICK_COUNT - 1, Math.round((x - start) / (end - start) * (TICK_COUNT - 1))));
    }

    private int colorOf(int tick) {
        return tick < connectingLineColors.size() ? connectingLineColors.get(tick) : Color.DKGRAY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * pinRadius() + textPaint.getFontSpacing() + 4 * dp);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barY = getPaddingTop() + pinRadius();
        paint.setStrokeWidth(2 * dp);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(tickX(0), barY, tickX(TICK_COUNT - 1), barY, paint);
        paint.setStrokeWidth(4 * dp);
        for (int i = leftIndex; i < rightIndex; ) {
            int end = i + 1;
            while (end < rightIndex && colorOf(end) == colorOf(i)) end++;
            paint.setColor(colorOf(i));
            canvas.drawLine(tickX(i), barY, tickX(end), barY, paint);
            i = end;
        }
        textPaint.setColor(Color.DKGRAY);
        float labelY = barY + pinRadius() + 4 * dp - textPaint.ascent();
        for (int i = 0; i < tickBottomLabels.length && i < TICK_COUNT; i++) {
            CharSequence label = tickBottomLabels[i];
            if (label != null && label.length() > 0) canvas.drawText(label.toString(), tickX(i), labelY, textPaint);
        }
        textPaint.setColor(Color.WHITE);
        float textY = barY - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int index : new int[]{leftIndex, rightIndex}) {
            paint.setColor(colorOf(index));
            canvas.drawCircle(tickX(index), barY, pinRadius(), paint);
            canvas.drawText(String.valueOf(TICK_START + index), tickX(index), textY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int tick = tickAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                draggingLeft = Math.abs(tick - leftIndex) < Math.abs(tick - rightIndex)
                        || (tick < leftIndex && leftIndex == rightIndex);
                // fall through: a tap moves the nearer pin there
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft && tick != leftIndex) {
                    setPins(Math.min(tick, rightIndex), rightIndex);
                } else if (!draggingLeft && tick != rightIndex) {
                    setPins(leftIndex, Math.max(tick, leftIndex));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
