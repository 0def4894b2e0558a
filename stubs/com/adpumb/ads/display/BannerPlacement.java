// Stand-in for the AdPumb ads SDK (can't be had): a banner's placement, known by its name.
package com.adpumb.ads.display;

public final class BannerPlacement {
    public String name;
}
