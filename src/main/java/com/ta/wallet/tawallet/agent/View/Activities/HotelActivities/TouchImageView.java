/*
 * Shows a drawable that can be panned with one finger and pinch-zoomed between minZoom and
 * maxZoom, all through a single Matrix applied as the image matrix. onMeasure fits the image
 * centred in the view and records the fitted size in contentWidth and contentHeight. Drags and
 * scales then move the matrix, and fixTrans pulls the translation back on each axis so smaller
 * content stays inside the view and larger content keeps covering it. The touch listener feeds
 * every event to the scale detector first. A tap that moves less than CLICK pixels on both axes is
 * reported through performClick.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends androidx.appcompat.widget.AppCompatImageView {

    Matrix matrix;

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * ACTION_DOWN sets DRAG, onScaleBegin sets ZOOM, and ACTION_UP and ACTION_POINTER_UP set NONE.
     * Only DRAG lets ACTION_MOVE pan.
     */
    int touchMode = NONE;

    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();


    ScaleGestureDetector scaleDetector;
    Context context;


    /**
     * Zoom is a multiple of the size fitted in onMeasure, so 1 means the whole image fits.
     * setMaxZoom changes only the upper bound.
     */
    float minZoom = 1f, maxZoom = 3f;
    float currentZoom = minZoom;


    int viewWidth, viewHeight;

    static final int CLICK = 3;
    /**
     * Reused buffer for Matrix.getValues in fixTrans, holding the nine matrix entries.
     */
    float[] matrixValues;


    /**
     * View size at the last fit; onMeasure skips refitting while the size stays the same.
     */
    int lastWidth;
    int lastHeight;

    /**
     * Size of the image as fitted at zoom 1. It stays 0 until onMeasure fits a drawable, so drags
     * do nothing before then.
     */
    protected float contentWidth;
    protected float contentHeight;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // The detector sees every event first, so onScaleBegin can set ZOOM before the
                // MOVE branch below checks for DRAG.
                scaleDetector.onTouchEvent(event);

                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(curr);
                        startTouch.set(lastTouch);
                        touchMode = DRAG;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == DRAG) {

                            float deltaX = curr.x - lastTouch.x;
                            float deltaY = curr.y - lastTouch.y;
                            // Panning is allowed on an axis only while the zoomed content is
                            // larger than the view on that axis; fixTrans then clamps whatever
                            // moved.
                            float scaleWidth = contentWidth * currentZoom;
                            float scaleHeight = contentHeight * currentZoom;

                            float fixTransX = getFixDragTrans(deltaX, viewWidth, scaleWidth);
                            float fixTransY = getFixDragTrans(deltaY, viewHeight, scaleHeight);
                            matrix.postTranslate(fixTransX, fixTransY);

                            fixTrans();
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = NONE;
                        int xDiff = (int) Math.abs(curr.x - startTouch.x);
                        int yDiff = (int) Math.abs(curr.y - startTouch.y);
                        // A gesture counts as a click only if it ends less than CLICK (3) pixels
                        // from its start on both axes. For example, a 2.9-pixel move truncates to
                        // 2 and still clicks.
                        if (xDiff < CLICK && yDiff < CLICK)
                            performClick();
                        break;

                    // When this case matches, drag mode ends, so later MOVE events do not pan
                    // until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        break;
                }

                // Every event reapplies the matrix and redraws. Returning true keeps the listener
                // receiving the rest of the gesture.
                setImageMatrix(matrix);
                invalidate();
                return true;
            }

        });
    }

    /**
     * Reads the current translation and shifts it back into range on each axis through
     * getFixTrans, using the zoomed content size.
     */
    void fixTrans() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = getFixTrans(transX, viewWidth, contentWidth * currentZoom);
        float fixTransY = getFixTrans(transY, viewHeight, contentHeight * currentZoom);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * Blocks movement on an axis whose zoomed content fits in the view; for example, content 800
     * wide in a 1000 view gives 0.
     */
    float getFixDragTrans(float delta, float viewSize, float contentSize) {

        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Returns the shift that brings trans into its allowed range, or 0 if it is already inside.
     * For content 1500 in a 1000 view the range is -500 to 0, so trans -600 returns 100 and trans
     * 20 returns -20. For content 800 the range is 0 to 200, so trans 250 returns -50.
     */
    float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Refits only when the size has changed and is non-zero; an unchanged size returns here,
        // before fixTrans.
        if ((lastWidth == viewWidth && lastHeight == viewHeight) || viewWidth == 0 || viewHeight == 0)
            return;


        lastHeight = viewHeight;
        lastWidth = viewWidth;

        // The fit is redone only at zoom 1. When zoomed, a size change only re-clamps the
        // translation.
        if (currentZoom == 1) {

            Drawable drawable = getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
                return;


            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();

            // Uses the smaller ratio so the whole image fits, then centres it. For example, a
            // 500x500 drawable in a 1000x2000 view gives ratios 2 and 4, so the scale is 2 and the
            // image is 1000x1000. Then transX is 0, transY is 500, and contentWidth and
            // contentHeight are both 1000.
            float scaleX = (float) viewWidth / (float) bmWidth;
            float scaleY = (float) viewHeight / (float) bmHeight;
            float scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);

            float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
            float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
            float transY = (redundantYSpace / (float) 2);
            float transX = redundantXSpace / (float) 2;
            matrix.postTranslate(transX, transY);

            contentWidth = viewWidth - 2 * transX;
            contentHeight = viewHeight - 2 * transY;
            setImageMatrix(matrix);
        }
        fixTrans();
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origScale = currentZoom;
            // The running zoom is clamped, and the factor is recomputed so the matrix reaches the
            // bound exactly; for example, at 2.5 with factor 1.5, the zoom becomes 3 and the
            // factor 1.2.
            currentZoom *= mScaleFactor;
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                mScaleFactor = maxZoom / origScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                mScaleFactor = minZoom / origScale;
            }

            // While the zoomed content still fits the view in either dimension, scaling is about
            // the view centre; only when it exceeds both does it scale about the pinch focus.
            if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight)
                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
            else
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

            fixTrans();
            return true;
        }
    }
}
