package com.ta.wallet.tawallet.agent.View.bannerslider.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image view that shows one banner of the slider.
 */
public class BannerImageView extends ImageView {

    public BannerImageView(Context context) {
        super(context);
    }
}
