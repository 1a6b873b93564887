/*
 * EditText that keeps the standard context-menu actions, so paste and copy stay available, and
 * opts out of autofill on API 26 and later when it is created in code. Compound drawables passed
 * to setCompoundDrawables are stored and hit-tested on the down event in the order bottom, top,
 * left, right. A left or right hit is reported to the listener and cancels the event. Its typeface
 * switch loads an asset font only for id 4 and uses sans-serif for ids 1, 2, 3 and 5.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

public class CustomEditTextPaste extends AppCompatEditText {
    int touchX;
    int touchY;
    private Drawable topDrawable,bottomDrawable,leftDrawable,rightDrawable;
    private OnDrawableClickListener drawableClickListener;
    boolean pasteEnabled=true;

    public interface OnDrawableClickListener {
        public static enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT};
        public void onDrawableClick(DrawablePosition target);
    }
    GlobalClass globalClass;
    public CustomEditTextPaste(Context context) {
        super(context);
        setTypeface(context);
        // setImportantForAutofill exists only from API 26, so the version check guards the call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Drops the drawable references during finalization, then defers to the superclass.
        rightDrawable  = null;
        topDrawable = null;
        leftDrawable = null;
        bottomDrawable = null;
        super.finalize(); //not necessary if extending Object.
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged (w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent (MotionEvent event) {

        // Only ACTION_DOWN is examined; every other action goes straight to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            if (bottomDrawable!=null && bottomDrawable.getBounds().contains(touchX, touchY)) {
                if (drawableClickListener != null)
                    drawableClickListener.onDrawableClick(OnDrawableClickListener.DrawablePosition.BOTTOM);
                // The listener is notified, and the event still gets the default handling.
                return super.onTouchEvent(event);
            }

            if (topDrawable!=null && topDrawable.getBounds().contains(touchX, touchY)) {
                if (drawableClickListener != null)
                    drawableClickListener.onDrawableClick(OnDrawableClickListener.DrawablePosition.TOP);
                return super.onTouchEvent(event);
            }

            if (leftDrawable!=null)
            {

                int x, y;
                Rect bounds = leftDrawable.getBounds();

                // 13dp in pixels, rounded to the nearest pixel; at density 3.0 this is (int)39.5 =
                // 39.
                int margin = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                x = touchX;
                y = touchY;
                // Outside the drawable, retry with the touch point shifted by the extra tap area
                if (!bounds.contains(touchX, touchY))
                {
                    // Example with margin 39: a touch at (50, 45) is tested as (11, 6); y is not
                    // raised, because x < y does not hold.
                    x = touchX - margin;
                    y = touchY - margin;
                    if (x <= 0) x = touchX;
                    if (y <= 0) y = touchY;
                    if (x < y) y = x;
                }

                // With no listener set, a left-drawable hit falls through to the right-drawable
                // check.
                if(bounds.contains(x, y))
                    if(drawableClickListener != null) {
                        drawableClickListener.onDrawableClick(OnDrawableClickListener.DrawablePosition.LEFT);
                        // Important: give the event a different action to not trigger the button behavior any more
                        event.setAction(MotionEvent.ACTION_CANCEL);

                        // ACTION_CANCEL plus false keeps the field from handling this tap.
                        return false;

                    }
            }

            if (rightDrawable!=null)
            {
                Rect bounds = rightDrawable.getBounds();
                // Here the margin is 13 raw pixels, not density-scaled as on the left side.
                int margin = 13;
                int x = touchX + margin;
                int y = touchY - margin;

                // Distance from the shifted touch to the right edge; for example, width 400 and
                // touchX 380 give 400-393 = 7.
                x = this.getWidth() - x;
                // A touch within 13px of the right edge gives x <= 0, and adding the margin back
                // brings it into range.
                if( x <= 0 ) x += margin;
                if( y <= 0 ) y = touchY;

                if(bounds.contains(x, y))
                    if(drawableClickListener != null ) {
                        drawableClickListener.onDrawableClick(OnDrawableClickListener.DrawablePosition.RIGHT);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                // Whenever a right drawable is set, the method returns here whether or not it was
                // hit.
                return super.onTouchEvent(event);
            }

        }

        return super.onTouchEvent(event);
    }

    public void setDrawableClickListener(OnDrawableClickListener listener)
    {
        this.drawableClickListener = listener;
    }




    /**
     * Overrides TextView.setCompoundDrawables; a null argument keeps the stored reference but is
     * still passed on to the superclass.
     */
    public void setCompoundDrawables (Drawable startOfTheText, Drawable topOfTheText, Drawable endOfTheText, Drawable bottomOfTheText) {
        if (startOfTheText !=null)
            this.leftDrawable = startOfTheText;
        if (endOfTheText !=null)
            this.rightDrawable = endOfTheText;
        if (topOfTheText !=null)
            this.topDrawable = topOfTheText;
        if (bottomOfTheText !=null)
            this.bottomDrawable = bottomOfTheText;
        super.setCompoundDrawables (startOfTheText, topOfTheText, endOfTheText, bottomOfTheText);
    }

    /**
     * The application context must be a GlobalClass; ids outside 1 to 5 keep the current typeface.
     */
    public void setTypeface(Context context) {
        globalClass = (GlobalClass) context.getApplicationContext();
        int lang = globalClass.getLanguageId();
        switch (lang)
        {
            case 1:
            {
                setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }
            break;
            case 2:
            {
                setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }
            break;
            case 3:
            {
                setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }
            break;
            case 4:
            {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "asunaskh.ttf"));
            }
            break;
            case 5:
            {
                setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }
            break;

        }
    }

    /**
     * XML inflation constructor; it applies the language typeface but makes no autofill call.
     */
    public CustomEditTextPaste(Context context ,AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);

    }


}
