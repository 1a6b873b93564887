/*
 * Shows one advertisement at full size: the "Position" extra picks an entry from the stored ads
 * JSON array, and its FullSizeImageUrl and ImageDescription fill the image and the title. A
 * progress bar is shown at first, and after a fixed 2000 ms delay the card is revealed whether or
 * not the image has loaded. If no URL was found, an error alert appears instead and nothing is
 * loaded. The lifecycle overrides notify BaseActivity and dismiss sa on pause and on stop, as the
 * other screens do.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.wallet.tawallet.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddsFulldetailsActivity extends BaseActivity {
    @Override
    public void activityLoaded() {
        try {
            this.progressBar.setVisibility(View.VISIBLE);
            this.fullView.setVisibility(View.GONE);
            // Without the extra, the first advertisement, at index 0, is used.
            this.position = getIntent().getIntExtra("Position", 0);
            try {
                String adventiesList = gv.getDataBaseContent().getAddsList();
                // A stored list of length 0 or 1 is skipped, which leaves imageUrl as "" and leads
                // to the alert below.
                if (adventiesList.length() > 1) {
                    JSONObject myJsonObj;
                    JSONArray jsonArray = new JSONArray(adventiesList);
                    try {
                        // An index outside the array, or a missing key, throws here and is only
                        // logged. The URL is read first, so an entry with a URL but no description
                        // keeps that URL and shows an empty title.
                        myJsonObj = jsonArray.getJSONObject(this.position);
                        this.imageUrl = myJsonObj.getString("FullSizeImageUrl");
                        this.description = myJsonObj.getString("ImageDescription");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The delayed reveal is posted before the empty-URL check, so the card appears after 2
            // seconds even when the alert is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AddsFulldetailsActivity.this.fullView.setVisibility(View.VISIBLE);
                    AddsFulldetailsActivity.this.progressBar.setVisibility(View.GONE);
                }
            }, 2000);
            // An empty URL shows the error alert and returns early, so neither the image nor the
            // title is set.
            if (this.imageUrl.isEmpty()) {
                pop.showAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("oopsSomethingWentWrong"), false);
                return;
            }
            // thumbnail(0.5f) first shows the same image at half size while the full image loads.
            // DiskCacheStrategy.ALL caches both the source data and the resized result on disk.
            Glide.with(this).load(this.imageUrl).thumbnail(0.5f).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).listener(null).into(this.imageView);
            this.titleText.setText(this.description);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void findViews() {
        this.scrollView = (ScrollView) findViewById(R.id.voucher_scroll);
        this.imageView = (ImageView) findViewById(R.id.card_view_image);
        this.secondaryImageView = (ImageView) findViewById(R.id.card_view_image1);
        this.titleText = (TextView) findViewById(R.id.card_view_image_title);
        this.fullView = (CardView) findViewById(R.id.fullview);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.spKeyText = (TextView) findViewById(R.id.spkey);
    }

    int spareCounter = 0;

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ads", getAppropriateLangText("app_name"));
    }

    @Override
    public int getView() {
        return R.layout.activity_adds_fulldetails;
    }

    @Override
    protected void onPause() {
        BaseActivity.view_paused();
        super.onPause();
        if (this.sa != null) {
            this.sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (this.sa != null) {
            this.sa.dismiss();
        }
    }

    ImageView imageView;
    ImageView secondaryImageView;
    int position = 0;
    TextView titleText;
    /**
     * Starts as "", so every failure path above leaves an empty URL that the check in
     * activityLoaded catches.
     */
    String imageUrl = "";
    String description = "";
    TextView spKeyText;
    CardView fullView;
    ProgressBar progressBar;
    String placeholderText = "";
    ScrollView scrollView;
}
