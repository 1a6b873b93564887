/*
 * The height shown is the children's measured height multiplied by a fraction from 0 to 1. A
 * ValueAnimator drives that fraction, and each step requests a new layout, so the parent reflows
 * as the view grows or shrinks.
 */
package com.ta.wallet.tawallet.agent.Controller.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.ta.wallet.tawallet.R;

/**
 * Layout whose height animates between none and its content's height on expand() / collapse().
 * XML attributes: el_expanded (start state, default collapsed) and el_duration (ms, default 300).
 */
public class ExpandableLayout extends FrameLayout {
    private int duration = 300;
    /**
     * Share of the full content height that is shown: 0 when collapsed, 1 when expanded, values in
     * between while animating.
     */
    private float expansion;
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
            duration = a.getInt(R.styleable.ExpandableLayout_el_duration, duration);
            expanded = a.getBoolean(R.styleable.ExpandableLayout_el_expanded, false);
            a.recycle();
        }
        // Applies the start state at once, without animation.
        setExpansion(expanded ? 1 : 0);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public void setExpanded(boolean expand) {
        // A call that repeats the current target does nothing, so an animation already heading
        // there is not restarted.
        if (expand == expanded) return;
        expanded = expand;
        if (animator != null) animator.cancel();
        // Starting from the current fraction rather than 0 or 1 lets a reversal mid-animation
        // continue smoothly; for example, collapsing at 0.6 animates from 0.6 down to 0.
        animator = ValueAnimator.ofFloat(expansion, expand ? 1 : 0);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> setExpansion((float) animation.getAnimatedValue()));
        animator.start();
    }

    private void setExpansion(float value) {
        expansion = value;
        // At exactly 0 the view is GONE, so it takes no space and is not drawn.
        setVisibility(value == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at full size first, then only the height is scaled: 200 px of
        // content at an expansion of 0.5 reports 100 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
