// Stand-in for the AdPumb ads SDK (can't be had): the frame a banner shows in.
package com.adpumb.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class BannerView extends FrameLayout {
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
