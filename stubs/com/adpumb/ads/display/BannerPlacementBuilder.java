// Stand-in for the AdPumb ads SDK (can't be had): the placeholder shows the name alone, so the
// other settings are taken and left unused.
package com.adpumb.ads.display;

import android.app.Activity;

public final class BannerPlacementBuilder {
    private final BannerPlacement placement = new BannerPlacement();

    public final BannerPlacementBuilder name(String name) {
        placement.name = name;
        return this;
    }

    public final BannerPlacementBuilder activity(Activity activity) {
        return this;
    }

    public final BannerPlacementBuilder size(String size) {
        return this;
    }

    public final BannerPlacementBuilder refreshRateInSeconds(int seconds) {
        return this;
    }

    public final BannerPlacement build() {
        return placement;
    }
}
