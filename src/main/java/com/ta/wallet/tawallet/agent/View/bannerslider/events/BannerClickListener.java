package com.ta.wallet.tawallet.agent.View.bannerslider.events;

/**
 * Receives a tap on a banner.
 */
public interface BannerClickListener {
    void onBannerClick(int position);
}
