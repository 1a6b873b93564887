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
    public void X0(RecyclerView.w recycler,
                   RecyclerView.a0 state) {

        // Spans are recomputed only while the flag is set and a column width is known; otherwise
        // the current span count stays.
        if (needsRecalculation && columnWidth > 0) {

            int widthInPixels = l2()
                    == GridLayoutManager.VERTICAL ?
                    (o0() - f0())
                            : (W() - g0());

            // Usable size divided by columnWidth, never below 1: 1000 px over 300 px columns gives
            // 3 spans.
            int spanCount =
                    Math.max(1, (widthInPixels - (l2()
                            == GridLayoutManager.VERTICAL
                            ? e0()
                            : d0())) / columnWidth);

            a3(spanCount);

            needsRecalculation = false;

        }

        super.X0(recycler, state);
    }

    protected AutoFitGridLayoutManager() {
        super(null, 0);
    }

}
