/*
 * Grid layout manager that takes its span count from a fixed column width. On the first layout
 * pass with a positive width, it divides the usable extent by columnWidth, sets that as the span
 * count, then keeps it fixed for later passes.
 */
package com.ta.wallet.tawallet.agent.Controller.other;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/*
    Auto fit the layout of recyclerview
 */
public class AutoFitGridLayoutManager extends GridLayoutManager {
    private boolean needsRecalculation;
    private int columnWidth;

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,
                   RecyclerView.State state) {

        // Runs only once, because the flag is cleared after the first computation, so later size
        // changes keep the earlier span count.
        if (needsRecalculation && columnWidth > 0) {

            int widthInPixels = getOrientation()
                    == GridLayoutManager.VERTICAL ?
                    (getWidth() - getPaddingRight())
                            : (getHeight() - getPaddingTop());

            // Example: 1080px wide with 16px padding on each side and 300px columns gives
            // (1064-16)/300 = 3 spans; a view narrower than one column still gets 1 span.
            int spanCount =
                    Math.max(1, (widthInPixels - (getOrientation()
                            == GridLayoutManager.VERTICAL
                            ? getPaddingLeft()
                            : getPaddingBottom())) / columnWidth);

            setSpanCount(spanCount);

            needsRecalculation = false;

        }

        super.onLayoutChildren(recycler, state);
    }

    protected AutoFitGridLayoutManager(int columnWidth) {
        // Starts with one span, which the first layout replaces.
        super(null, 1);
        this.columnWidth = columnWidth;
        needsRecalculation = true;
    }

}
