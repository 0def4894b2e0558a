/*
 * Copies the shown state that the banner library reports into BrowserActivity.bannerShown, so the
 * activity knows whether its banner is visible.
 */
package browser;

import com.adpumb.ads.display.BannerListener;

import tipz.browservio.webview.tabbies.BrowserActivity;

public final class BannerAdListener implements BannerListener {
    private final BrowserActivity activity;

    public BannerAdListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBannerShown(boolean shown) {
        activity.bannerShown = shown;
    }
}
