/*
 * Pages a ViewPager through images given by URL. instantiateItem inflates a page, loads its image
 * with Glide and adds the page to the container. Tapping a page opens AddsFulldetailsActivity with
 * the page index in the "Position" extra. destroyItem removes pages, and saveState returns null,
 * so no pager state survives recreation.
 */
package com.ta.wallet.tawallet.agent.View.Fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AddsFulldetailsActivity;

import java.util.ArrayList;

public class SlidingImagesAdapter extends PagerAdapter {


    private final ArrayList<String> imageUrls;
    private final LayoutInflater inflater;
    private final Context context;
    private int clickedPosition = 0;
    private int previousPosition = 0;

    public SlidingImagesAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is the number of URLs; the list is held by reference.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the inflated page view itself as the key object.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null and ignoring restoreState means the adapter keeps no state of its own
        // across recreation.
        return null;
    }


    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedPosition = position;
                // Both fields end equal to this page's index, so tapping the third page sends 2 as
                // "Position".
                previousPosition = clickedPosition;
                Intent addsFulldetailsActivity = new Intent(context, AddsFulldetailsActivity.class);
                addsFulldetailsActivity.putExtra("Position", previousPosition);
                context.startActivity(addsFulldetailsActivity);
            }
        });
        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);

        // Loads a half-size thumbnail first, cross-fades to the full image, caches on disk and
        // shows scrolloffer1 until loading finishes.
        Glide.with(context).load(imageUrls.get(position)).thumbnail(0.5F).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.scrolloffer1).into(imageView);

        // Index 0 puts the new page first among the container's children; the pager places pages
        // by position, not by child order.
        view.addView(imageLayout, 0);

        return imageLayout;
    }


}
