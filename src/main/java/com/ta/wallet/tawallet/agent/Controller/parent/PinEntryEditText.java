/*
 * Replaces EditText's own drawing: onDraw does not call super, so the normal text and cursor are
 * never drawn. Instead it splits the inner width into one slot per character with a fixed gap,
 * then draws an underline and at most one character in each slot.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * One-line edit text that draws each of its maxLength characters centred over its own underline.
 */
public class PinEntryEditText extends AppCompatEditText {
    /**
     * Number of slots drawn, read from android:maxLength when the view is inflated with
     * attributes, otherwise 4.
     */
    private int mNumChars = 4;
    private float mSpace;
    private float mLineSpacing;
    private Paint mLinePaint;

    public PinEntryEditText(Context context) {
        super(context);
        init(null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        float density = getResources().getDisplayMetrics().density;
        mSpace = 12 * density;
        mLineSpacing = 8 * density;
        if (attrs != null)
            mNumChars = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", mNumChars);
        mLinePaint = new Paint(getPaint());
        mLinePaint.setStrokeWidth(2 * density);
        // Removes the default underline background, since the slot lines take its place.
        setBackgroundResource(0);
        setCursorVisible(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int available = getWidth() - getPaddingRight() - getPaddingLeft();
        // For example, 300 px available, 4 slots and a 36 px gap (12 dp at density 3) give (300 -
        // 108) / 4 = 48 px per slot.
        float charSize = (available - mSpace * (mNumChars - 1)) / mNumChars;
        float startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();
        CharSequence text = getText();
        int textLength = text == null ? 0 : text.length();
        float[] widths = new float[textLength];
        // Each character is measured so it can be centred horizontally in its slot. Text longer
        // than mNumChars is measured, but only the first mNumChars characters are drawn.
        getPaint().getTextWidths(text, 0, textLength, widths);
        getPaint().setColor(getCurrentTextColor());
        for (int i = 0; i < mNumChars; i++) {
            canvas.drawLine(startX, bottom, startX + charSize, bottom, mLinePaint);
            if (i < textLength)
                canvas.drawText(text, i, i + 1, startX + charSize / 2 - widths[i] / 2, bottom - mLineSpacing, getPaint());
            startX += charSize + mSpace;
        }
    }
}
