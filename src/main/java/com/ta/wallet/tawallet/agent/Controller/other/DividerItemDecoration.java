/*
 * Draws the theme's list divider drawable between RecyclerView items. The constructor reads
 * android:listDivider from the context theme. getItemOffsets reserves space after each item equal
 * to the divider's intrinsic size, and onDraw paints the divider into that gap for each attached
 * child. Vertical lists get a line below each item; horizontal lists get a bar to the right of
 * each item.
 */
package com.ta.wallet.tawallet.agent.Controller.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/*
    RecyclerView item divider decoration
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Attribute set queried once in the constructor; index 0 of the resulting TypedArray is
     * listDivider.
     */
    private static final int[] ATTRS = {android.R.attr.listDivider};

    private final Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {


        // The array is recycled right after the drawable is taken, which returns the pooled
        // TypedArray.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        // Goes through the setter so an invalid orientation already fails at construction.
        setOrientation(orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        // Every item gets the same offset, including the last one, so a gap also follows the final
        // item.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }


    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // The helpers are named by line direction: a vertical list needs horizontal lines between
        // rows, so it uses drawHorizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }


    }

    public void drawVertical(Canvas c, RecyclerView parent) {

        // The bar spans the parent's padded height; its left edge is the child's right edge plus
        // its right margin, which lines it up with the offset reserved in getItemOffsets.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {


        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child whose bottom is 200, with bottomMargin 8 and a 2px divider, gets
            // bounds from top 208 to bottom 210 across the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws
        // IllegalArgumentException.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

}
