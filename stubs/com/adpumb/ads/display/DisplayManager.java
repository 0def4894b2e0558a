// Stand-in for the AdPumb ads SDK (can't be had): shows a plain placeholder with the
// placement's name instead of an ad.
package com.adpumb.ads.display;

import android.widget.TextView;

import com.adpumb.ads.banner.BannerView;

public final class DisplayManager {
    private static final DisplayManager instance = new DisplayManager();

    public static DisplayManager getInstance() {
        return instance;
    }

    public final void showBannerAd(BannerPlacement placement, BannerView bannerView, BannerListener listener) {
        TextView placeholder = new TextView(bannerView.getContext());
        placeholder.setText(placement.name);
        bannerView.removeAllViews();
        bannerView.addView(placeholder);
        listener.onBannerShown(true);
    }
}
