/*
 * Base for page-indicator dots: an image view that scales itself to 1.3 when selected and back to
 * 1 when deselected, over 150 ms or at once. The constructor fixes its square size and margins for
 * a horizontal LinearLayout, and subclasses give the shape by swapping backgrounds after calling
 * setIndicatorSelected.
 */
package com.ta.wallet.tawallet.agent.View.bannerslider.views.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.ta.wallet.tawallet.R;

public abstract class BaseIndicator extends androidx.appcompat.widget.AppCompatImageView {

    private int indicatorSize;
    /**
     * The last applied state, so repeated calls with the same value start no new animation; it
     * starts false, matching the unscaled view.
     */
    private boolean selected = false;
    private boolean mustAnimateChange;

    public BaseIndicator(Context context, int indicatorSize, boolean mustAnimateChange) {
        super(context);
        this.indicatorSize = indicatorSize;
        this.mustAnimateChange = mustAnimateChange;
        initLayout();
    }

    private void animateShrink(int duration) {
        // Scales about the view's centre (pivot 0.5 of its own size); fillAfter keeps the end
        // scale once the animation stops, so a selected dot stays at 1.3.
        ScaleAnimation shrink = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(duration);
        shrink.setFillAfter(true);
        startAnimation(shrink);
    }

    private void animateGrow(int duration) {
        ScaleAnimation grow = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(duration);
        grow.setFillAfter(true);
        startAnimation(grow);
    }

    private void initLayout() {
        // A size of 0 means the default_indicator_size dimension; any other value is used as
        // pixels for width and height alike.
        if (indicatorSize == 0)
            indicatorSize = (int) getResources().getDimension(R.dimen.default_indicator_size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        int margin = getResources().getDimensionPixelSize(R.dimen.default_indicator_margins);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Horizontal margins only, centred vertically, for dots laid out in a row.
        params.setMargins(margin, 0, margin, 0);
        setLayoutParams(params);
    }

    public void setIndicatorSelected(boolean isSelected) {
        if (selected != isSelected) {
            if (mustAnimateChange) {
                if (isSelected) {
                    animateSelect();
                } else {
                    animateDeselect();
                }
            } else {
                // Without animation the same scale change runs with duration 0, so the dot still
                // ends at the right size.
                if (isSelected) {
                    animateGrow(0);
                } else {
                    animateShrink(0);
                }
            }
            selected = isSelected;
        }
    }

    private void animateDeselect() {
        animateShrink(150);
    }

    private void animateSelect() {
        animateGrow(150);
    }

    public void setMustAnimateChange(boolean mustAnimateChange) {
        this.mustAnimateChange = mustAnimateChange;
    }
}
