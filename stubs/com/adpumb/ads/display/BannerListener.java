// Stand-in for the AdPumb ads SDK (can't be had): told whether a banner was shown.
package com.adpumb.ads.display;

public interface BannerListener {
    void onBannerShown(boolean shown);
}
