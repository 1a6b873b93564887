/*
 * Circular page indicator: the base class handles the scale change and this class swaps between
 * the selected and unselected circle backgrounds, starting unselected to match the base class's
 * initial state.
 */
package com.ta.wallet.tawallet.agent.View.bannerslider.views.indicators;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import com.ta.wallet.tawallet.R;

public class CircleIndicator extends BaseIndicator {

    public CircleIndicator(Context context, int indicatorSize, boolean mustAnimateChange) {
        super(context, indicatorSize, mustAnimateChange);
        setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.indicator_circle_unselected, null));
    }

    @Override
    public void setIndicatorSelected(boolean isSelected) {
        super.setIndicatorSelected(isSelected);
        // Unlike the scale change, the background is set again on every call, even when the state
        // is unchanged.
        if (isSelected) {
            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.indicator_circle_selected, null));
        } else {
            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.indicator_circle_unselected, null));
        }
    }
}
