/*
 * Fills a fixed about page: one image and four header-and-body text pairs, each taken from a
 * language key. findViews looks up every view, and intializeEditableFields then sets the image and
 * all eight texts, so the lookups must come first or those calls fail on null fields. Nothing
 * happens in activityLoaded. The lifecycle overrides notify BaseActivity through view_paused,
 * view_resumed and view_stopped, and dismiss sa on pause and on stop when it is non-null.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;

public class AboutActivityNew extends BaseActivity {

    private ImageView aboutImage;
    private CustomTextViewBold headerOne;
    private CustomTextViewBold headerTwo;
    private CustomTextViewBold headerThree;
    private CustomTextViewBold headerFour;
    private CustomTextView titleOne;
    private CustomTextView titleTwo;
    private CustomTextView titleThree;
    private CustomTextView titleFour;
    private LinearLayout linearLayout;

    @Override
    public void findViews() {
        aboutImage = findViewById(R.id.aboutimg);
        linearLayout = findViewById(R.id.linear_layout1);
        // Each headerN is paired with titleN below; the number in each name is what links a header
        // to its body text.
        headerOne = findViewById(R.id.header1);
        headerTwo = findViewById(R.id.header2);
        headerThree = findViewById(R.id.header3);
        headerFour = findViewById(R.id.header4);
        titleOne = findViewById(R.id.tvtitle1);
        titleTwo = findViewById(R.id.tvtitle2);
        titleThree = findViewById(R.id.tvtitle3);
        titleFour = findViewById(R.id.tvtitle4);
    }

    @Override
    public void intializeEditableFields() {
        aboutImage.setImageDrawable(getResources().getDrawable(R.drawable.about_us1));
        headerOne.setText(getAppropriateLangText("welcome_about"));
        headerTwo.setText(getAppropriateLangText("aboutusheadertone"));
        headerThree.setText(getAppropriateLangText("aboutushedertitle"));
        headerFour.setText(getAppropriateLangText("aboutusheaderfour"));

        titleOne.setText(getAppropriateLangText("aboutustvone"));
        titleTwo.setText(getAppropriateLangText("aboutustitlettwo"));
        titleThree.setText(getAppropriateLangText("aboutustitlethree"));
        titleFour.setText(getAppropriateLangText("aboutustitlefour"));
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.about_us_new;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("aboutWallet");
    }

    /**
     * Pausing calls view_paused before super.onPause, then dismisses sa if set, so nothing it
     * shows stays open over a paused screen.
     */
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

    /**
     * Stopping also calls dismiss on sa, for the case where it was shown again after onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (this.sa != null) {
            this.sa.dismiss();
        }
    }
}
