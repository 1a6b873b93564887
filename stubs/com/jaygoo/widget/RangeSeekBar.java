// Stand-in for com.jaygoo.widget.RangeSeekBar (jaygoo RangeSeekBar 1.x, served by no registry):
// a two-thumb range slider with the members this app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    private float rangeMin = 0, rangeMax = 100, left = 0, right = 100;
    private String leftDescription = "", rightDescription = "";
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The attrs are only handed to View: this stub reads none of the library's XML attributes, so
     * a range, colours or thumb drawables set in a layout take no effect here, where the library's
     * view applies them. Drawing is one fixed-colour line with two circles.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3F51B5);
        paint.setStrokeWidth(6);
    }

    public void setRange(float min, float max) {
        rangeMin = min;
        rangeMax = max;
        setValue(left, right);
    }

    public void setValue(float leftValue, float rightValue) {
        left = clamp(Math.min(leftValue, rightValue));
        right = clamp(Math.max(leftValue, rightValue));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, false);
    }

    public float getMin() {
        return rangeMin;
    }

    public float getMax() {
        return rangeMax;
    }

    public float[] getCurrentRange() {
        return new float[]{left, right};
    }

    public void setLeftProgressDescription(String description) {
        leftDescription = description;
        invalidate();
    }

    public void setRightProgressDescription(String description) {
        rightDescription = description;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float clamp(float v) {
        return Math.max(rangeMin, Math.min(rangeMax, v));
    }

    private float xOf(float v) {
        float span = rangeMax - rangeMin;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (span == 0 ? 0 : (v - rangeMin) / span * w);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(72, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        canvas.drawCircle(xOf(left), y, 18, paint);
        canvas.drawCircle(xOf(right), y, 18, paint);
        paint.setTextSize(24);
        canvas.drawText(leftDescription, xOf(left), y - 24, paint);
        canvas.drawText(rightDescription, xOf(right), y - 24, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        if (w <= 0) return false;
        float v = clamp(rangeMin + (event.getX() - getPaddingLeft()) / w * (rangeMax - rangeMin));
        if (Math.abs(v - left) <= Math.abs(v - right)) left = Math.min(v, right);
        else right = Math.max(v, left);
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, true);
        return true;
    }
}
