/*
 * Supplies ViewPager pages that each show one HotelImage full screen, loading its path with
 * Picasso over a placeholder image. The pager asks getCount for the page count, calls
 * instantiateItem to inflate, fill and attach a page, matches the returned root back to its view
 * through isViewFromObject, and calls destroyItem to detach it. Each page's close button finishes
 * the hosting activity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.Hotel.HotelImage;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    ArrayList<HotelImage> images;
    private final Activity activity;
    private LayoutInflater inflater;
    /**
     * Keeps the passed list itself; getCount and instantiateItem read it directly, so position
     * must stay below its size.
     */
    public ImagePagerAdapter(Activity activity, ArrayList<HotelImage> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated layout's root must be a RelativeLayout, since the object from
        // instantiateItem is cast to it here and in destroyItem.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppCompatImageView imgDisplay;
        ImageButton btnClose;
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
                container, false);
        imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        btnClose = (ImageButton) viewLayout.findViewById(R.id.btnClose);
        // If the Picasso call throws, the placeholder is set directly so the page still shows an
        // image.
        try
        {
            Picasso.with(activity)
                    .load(images.get(position).getImagepath())
                    .placeholder(R.drawable.no_image_placeholder)
                    .fit().centerInside()
                    .into(imgDisplay);

        }
        catch(Exception ex)
        {
            imgDisplay.setImageResource(R.drawable.no_image_placeholder);
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ((ViewPager) container).addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
