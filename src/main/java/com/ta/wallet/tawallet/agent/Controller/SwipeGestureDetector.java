/*
 * Detects swipes and double taps in a touch stream and reports them to a SwipeListener, while
 * deciding how each raw event continues to the views. handleTouch feeds each event to the
 * GestureDetector, whose callbacks are the overrides below, and then rewrites the event's action
 * by mode. In dynamic mode a single tap's up is turned into a down. Once the tap is confirmed not
 * to be half of a double tap, a marked copy is sent through the activity's dispatchTouchEvent and
 * becomes ACTION_UP.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

    public final static int SWIPE_UP    = 1;
    public final static int SWIPE_DOWN  = 2;
    public final static int SWIPE_LEFT  = 3;
    public final static int SWIPE_RIGHT = 4;

    public final static int MODE_SOLID       = 1;
    public final static int MODE_DYNAMIC     = 2;

    private final static int ACTION_FAKE = -13; //just an unlikely number
    /**
     * onFling thresholds, in pixels and pixels per second.
     */
    private int swipe_Min_Distance = 100;
    private int swipe_Max_Distance = 350;
    private int swipe_Min_Velocity = 100;

    private int mode      = MODE_DYNAMIC;
    private boolean running   = true;
    private boolean tapIndicator = false;

    private final Activity activity;
    public GestureDetector detector;
    public SwipeListener listener;


    public SwipeGestureDetector(Activity context, SwipeListener sl){
        this.activity = context;
        this.detector = new GestureDetector(context, this);
        this.listener = sl;
    }

    /**
     * Changes the event's action in place, so the caller's later use of the event sees the new
     * action. MODE_SOLID cancels every event, and MODE_DYNAMIC cancels only events the detector
     * consumed.
     */
    public void handleTouch(MotionEvent event) {
        if(!running)
            return;

        boolean result = detector.onTouchEvent(event);

        if(mode == MODE_SOLID)
            event.setAction(MotionEvent.ACTION_CANCEL);
        else if (mode == MODE_DYNAMIC) {
            // A copy sent by onSingleTapConfirmed is recognized by ACTION_FAKE and released as the
            // held-back up.
            if(event.getAction() == ACTION_FAKE)
                event.setAction(MotionEvent.ACTION_UP);
            else if (result)
                event.setAction(MotionEvent.ACTION_CANCEL);
            else if(tapIndicator){
                // The real up of a single tap becomes a down, so views don't act on the tap before
                // it is confirmed.
                event.setAction(MotionEvent.ACTION_DOWN);
                tapIndicator = false;
            }

        }
        //else just do nothing, it's transparent

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        float diffY = e1.getY() - e2.getY();
        float diffX = e1.getX() - e2.getX();
        // Example: a fling from x=300 to x=100 at 500 px/s gives diffX=200, which lies between 100
        // and 350, so SWIPE_LEFT is reported; a 400 px move on either axis reports nothing.
        // Horizontal is tested first, so a diagonal fling passing both tests counts as left or
        // right.
        if (Math.abs(diffX) > swipe_Max_Distance || Math.abs(diffY) > swipe_Max_Distance){
            return false; //too far to consider
        }else if (Math.abs(velocityX) > swipe_Min_Velocity && Math.abs(diffX) > swipe_Min_Distance) {
            if (e1.getX() > e2.getX()) // right to left swipe
                listener.onSwipe(SWIPE_LEFT);
            else
                listener.onSwipe(SWIPE_RIGHT);

            result = true;
        }else if (Math.abs(velocityY) > swipe_Min_Velocity && Math.abs(diffY) > swipe_Min_Distance) {

            if (e1.getY() > e2.getY()) { // bottom to up
                listener.onSwipe(SWIPE_UP);
            }else // up to bottom swipe
                listener.onSwipe(SWIPE_DOWN);

            result = true;
        }

        return result;
    }



    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        if(mode == MODE_DYNAMIC){
            e.setAction(ACTION_FAKE);
            activity.dispatchTouchEvent(e);
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTapped();
        return true;
    }
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }



    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        tapIndicator = true;
        return false;
    }




    public interface SwipeListener{
        void onSwipe(int direction);
        void onDoubleTapped();
    }

}
