/*
 * Shows one banner as a full-size image inside a fragment. newInstance stores the Banner in the
 * argument bundle, onCreate reads it back, and onCreateView builds a BannerImageView, loads either
 * a local drawable resource or a remote URL into it through Picasso, and attaches the banner's own
 * touch and click listeners. Keeping the banner in the arguments, not only in a field, lets the
 * fragment get it again when it is re-created from those arguments.
 */
package com.ta.wallet.tawallet.agent.View.bannerslider.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.bannerslider.banners.Banner;
import com.ta.wallet.tawallet.agent.View.bannerslider.banners.DrawableBanner;
import com.ta.wallet.tawallet.agent.View.bannerslider.banners.RemoteBanner;
import com.ta.wallet.tawallet.agent.View.bannerslider.events.BannerClickListener;
import com.ta.wallet.tawallet.agent.View.bannerslider.views.BannerImageView;

public class BannerFragment extends Fragment {

    /**
     * Set in onCreate from the arguments; onCreateView throws if it is still null.
     */
    private Banner banner;

    public static BannerFragment newInstance(Banner banner) {
        Bundle args = new Bundle();
        args.putParcelable("banner", banner);
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same "banner" key that newInstance writes, so the two keys must stay in step.
        banner = getArguments().getParcelable("banner");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (banner == null) throw new RuntimeException("banner cannot be null");
        BannerImageView bannerImageView = new BannerImageView(getContext());
        bannerImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fills the parent both ways, and adjusted bounds let the view keep the drawable's aspect
        // ratio.
        bannerImageView.setAdjustViewBounds(true);
        bannerImageView.setScaleType(banner.getScaleType());
        if (banner instanceof DrawableBanner) {
            DrawableBanner drawableBanner = (DrawableBanner) banner;
            Picasso.with(getContext()).load(drawableBanner.getResourceId()).into(bannerImageView);
        } else {
            RemoteBanner remoteBanner = (RemoteBanner) banner;
            // With neither drawable set the URL is loaded plainly; an exception thrown while
            // starting that load falls back to the no_image_placeholder resource.
            if (remoteBanner.getSecondaryDrawable() == null && remoteBanner.getPrimaryDrawable() == null) {
                try {
                    Picasso.with(getActivity()).load(remoteBanner.getUrl()).into(bannerImageView);
                } catch (Exception e) {
                    bannerImageView.setImageResource(R.drawable.no_image_placeholder);
                }
            } else if (remoteBanner.getPrimaryDrawable() != null && remoteBanner.getSecondaryDrawable() != null) {
                // The primary drawable is Picasso's placeholder while loading and the secondary is
                // the error image; when only one is set only that role is filled, e.g. a primary
                // alone gives a placeholder but no error image.
                Picasso.with(getActivity()).load(remoteBanner.getUrl()).placeholder(remoteBanner.getPrimaryDrawable()).error(remoteBanner.getSecondaryDrawable()).into(bannerImageView);
            } else if (remoteBanner.getSecondaryDrawable() != null) {
                Picasso.with(getActivity()).load(remoteBanner.getUrl()).error(remoteBanner.getSecondaryDrawable()).into(bannerImageView);
            } else if (remoteBanner.getPrimaryDrawable() != null) {
                Picasso.with(getActivity()).load(remoteBanner.getUrl()).placeholder(remoteBanner.getPrimaryDrawable()).into(bannerImageView);
            }
        }
        bannerImageView.setOnTouchListener(banner.getTouchListener());
        bannerImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener is fetched at click time, so one set on the banner after this view
                // was built is still used; the banner's getHeight() value is what gets passed.
                BannerClickListener listener = banner.getListener();
                if (listener != null) {
                    listener.onBannerClick(banner.getHeight());
                }
            }
        });
        return bannerImageView;
    }
}
