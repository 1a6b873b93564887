/*
 * EditText that sets a language-dependent typeface, blocks a set of context-menu actions such as
 * copy, cut, paste and select-all, and reports taps on its compound drawables to a listener.
 * setCompoundDrawables keeps its own references to the drawables, and onTouchEvent checks the
 * down-event position against them in the order bottom, top, left, right. A left or right hit
 * cancels the event and returns false, so the field does not react; top and bottom hits still pass
 * the event on.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

public class CustomEditText extends AppCompatEditText {
    /**
     * Coordinates of the latest down event, in pixels relative to the view.
     */
    int touchX;
    int touchY;
     /**
      * A null argument to setCompoundDrawables leaves a stored reference unchanged, so these are
      * only cleared in finalize.
      */
     private Drawable topDrawable,bottomDrawable,leftDrawable,rightDrawable;
    private OnDrawableClickListener drawableClickListener;
    public interface OnDrawableClickListener {
        /**
         * Tells the listener which of the four drawables was tapped.
         */
        public static enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT};
        public void onDrawableClick(DrawablePosition target);
    }
    GlobalClass globalClass;
    public CustomEditText(Context context) {
        super(context);
        setTypeface(context);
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
    protected void onDraw(final Canvas canvas) {
        super.onDraw (canvas);
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged (w, h, oldw, oldh);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        // Returning false for these ids means the action is not performed; all other ids get the
        // standard handling.
        switch (id) {
            case android.R.id.selectAll:
                return false;
            case android.R.id.cut:
                return false;
            case android.R.id.copy:
                return false;
            case android.R.id.shareText:
                return false;
            case android.R.id.autofill:
                return false;
            case android.R.id.paste:
                return false;
            case android.R.id.pasteAsPlainText:
                return false;
            case android.R.id.copyUrl:
                return false;
            case android.R.id.selectTextMode:
                return  false;
            case android.R.id.accessibilityActionShowOnScreen:
                return  false;
            case android.R.id.selectedIcon:
                return  false;
        }

        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onTouchEvent (MotionEvent event) {

        // Only ACTION_DOWN is examined; move and up events go straight to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            if (bottomDrawable!=null && bottomDrawable.getBounds().contains(touchX, touchY)) {
                if (drawableClickListener != null)
                    drawableClickListener.onDrawableClick(OnDrawableClickListener.DrawablePosition.BOTTOM);
                // The listener is told first, and the event still gets the default handling
                // afterwards.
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

                // 13dp converted to pixels, rounded to the nearest pixel; at density 2.0 this is
                // (int)26.5 = 26.
                int margin = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                x = touchX;
                y = touchY;
                // Outside the drawable, retry with the touch point shifted by the extra tap area
                if (!bounds.contains(touchX, touchY))
                {
                    // Example with margin 26: a touch at (30, 40) is tested as (4, 14), then y
                    // drops to 4 because x < y, giving (4, 4).
                    x = touchX - margin;
                    y = touchY - margin;
                    // When a shift would reach zero or below, that axis keeps its raw coordinate.
                    if (x <= 0) x = touchX;
                    if (y <= 0) y = touchY;
                    if (x < y) y = x;
                }

                // With no listener set, a left-drawable hit falls through to the right-drawable
                // check and the default handling.
                if(bounds.contains(x, y))
                    if(drawableClickListener != null) {
                        drawableClickListener.onDrawableClick(OnDrawableClickListener.DrawablePosition.LEFT);
                        // Important: give the event a different action to not trigger the button behavior any more
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
            }

            if (rightDrawable!=null)
            {
                Rect bounds = rightDrawable.getBounds();
                // Here the margin is 13 raw pixels, not scaled by density as on the left side.
                int margin = 13;
                int x = touchX + margin;
                int y = touchY - margin;

                // Turns x into the distance from the shifted touch to the view's right edge so it
                // can be compared with the bounds. Example: width 500 and a touch at (470, 40)
                // give x = 500-483 = 17 and y = 27.
                x = this.getWidth() - x;
                // A touch within 13px of the right edge gives x <= 0, and adding the margin back
                // brings it into range; for example, 495 on a width of 500 gives -8, then 5.
                if( x <= 0 ) x += margin;
                if( y <= 0 ) y = touchY;

                if(bounds.contains(x, y))
                    if(drawableClickListener != null) {
                        drawableClickListener.onDrawableClick(OnDrawableClickListener.DrawablePosition.RIGHT);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                // Whenever a right drawable is set, the method returns here, hit or not.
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
     * Has the same signature as TextView.setCompoundDrawables and so overrides it; every argument,
     * null included, is still passed to the superclass.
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
     * Cases 1, 2 and 5 use sans-serif, cases 3 and 4 load asset fonts, and other ids keep the
     * current typeface; the application context must be a GlobalClass.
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
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "ramabhadra.ttf"));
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
     * XML inflation constructor; like the one-argument constructor, it applies the language
     * typeface.
     */
    public CustomEditText(Context context ,AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);

    }


}
