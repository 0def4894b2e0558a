/*
 * When the URL bar loses focus, the typed text is replaced by the current tab's URL through
 * setUrlAndSelection with 0.
 */
package listeners;

import android.view.View;

import tipz.browservio.webview.tabbies.BrowserActivity;

public final class UrlFocusChangeListener implements View.OnFocusChangeListener {
    private final BrowserActivity activity;

    public UrlFocusChangeListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus)
            activity.setUrlAndSelection(0, activity.currentWebView.getUrl());
    }
}
