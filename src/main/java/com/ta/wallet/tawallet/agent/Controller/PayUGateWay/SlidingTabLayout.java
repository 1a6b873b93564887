/*
 * Shows one tappable title per ViewPager page in a horizontally scrolling row and draws a coloured
 * bar under the selected title. setViewPager rebuilds the row from the adapter and registers a
 * page-change listener. A tap calls setCurrentItem, and the page change that follows writes the
 * index into the inner strip, redraws it and scrolls that title into view. The outer view and the
 * strip share the selected index and the colorizer, and the strip reads both on every draw.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one title per page, the selected page underlined in the colour the
 * TabColorizer gives for it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Asked for a colour on every redraw of the strip, with the selected page index, so the bar
     * colour can differ from page to page.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The scroll view's only child; it holds one TextView per page in adapter order, so child
     * index equals page index.
     */
    private final TabStrip tabStrip;
    /**
     * Read only while setViewPager builds the tabs, so it must be set before that call to change
     * their widths.
     */
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs are narrower than the view, which
        // the even distribution needs.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so every call rebuilds the row from scratch; a null pager
        // leaves it empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabStrip.selected = position;
                tabStrip.invalidate();
                // Null when the index has no tab, for example when pages were added after the tabs
                // were built, so the scroll is skipped.
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft(), 0);
                }
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        // 16dp converted to pixels, for example 32 pixels at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // A pager without an adapter gives no tabs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Even tabs take width 0 and weight 1, so the strip's width is split equally: three
            // tabs on 1080 pixels get 360 each.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tabStrip.addView(tab, params);
        }
        // Sets the starting selection for the first draw, since no page change is reported for the
        // page already showing.
        tabStrip.selected = viewPager.getCurrentItem();
    }

    private static class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        TabColorizer colorizer;
        int selected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this call the bar would never be
            // painted.
            setWillNotDraw(false);
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Null when the row is empty or the index is past the last tab, and then no bar is
            // drawn.
            View tab = getChildAt(selected);
            if (tab == null) {
                return;
            }
            indicatorPaint.setColor(colorizer != null ? colorizer.getIndicatorColor(selected) : 0xFF33B5E5);
            // The bar is indicatorHeight tall along the strip's bottom edge, spanning the tab's
            // left to right: strip height 96 and bar 6 pixels give y from 90 to 96.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
