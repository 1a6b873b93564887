/*
 * Hosts a ViewPager that pages through Banner objects. It creates one BannerFragment per page
 * through a FragmentStatePagerAdapter bound to the hosting activity's support fragment manager.
 * setBanners tags each banner with its index and the current click listener.
 * setOnBannerClickListener pushes a new listener onto the banners already set, so the two calls
 * may come in either order.
 */
package com.ta.wallet.tawallet.agent.View.bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ta.wallet.tawallet.agent.View.bannerslider.banners.Banner;
import com.ta.wallet.tawallet.agent.View.bannerslider.events.BannerClickListener;
import com.ta.wallet.tawallet.agent.View.bannerslider.views.fragments.BannerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable row of banners, one BannerFragment a page. BannerFragment reports a tap with the
 * banner's height field, so each banner's position is stored there.
 */
public class BannerSlider extends FrameLayout {

    private final ViewPager pager;
    private List<Banner> banners = new ArrayList<>();
    private BannerClickListener listener;

    public BannerSlider(Context context) {
        this(context, null);
    }

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The pager needs an id of its own because the fragment pager adapter places its fragments
        // into the container with that id.
        pager.setId(generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        for (int i = 0; i < banners.size(); i++) {
            // Index 2 gives height 2. setHeight returns the banner, so setListener is applied to
            // the same object.
            banners.get(i).setHeight(i).setListener(listener);
        }
        // The cast requires the view's context to be a FragmentActivity; any other context throws
        // ClassCastException. Each call creates a new adapter, so setting banners again rebuilds
        // every page.
        pager.setAdapter(new FragmentStatePagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Reads the field rather than a captured list, so the pager always shows the list
                // given most recently.
                return BannerFragment.newInstance(BannerSlider.this.banners.get(position));
            }

            @Override
            public int getCount() {
                return BannerSlider.this.banners.size();
            }
        });
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
        for (Banner banner : banners) {
            banner.setListener(listener);
        }
    }
}
