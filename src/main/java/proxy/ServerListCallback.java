/*
 * Rebuilds the server spinner when the shared_gen_server key changes. It goes through the static
 * currentActivity, which must then be a BrowserActivity.
 */
package proxy;

import android.content.SharedPreferences;

import base.BaseBrowserActivity;
import tipz.browservio.webview.tabbies.BrowserActivity;

public final class ServerListCallback implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences store, String key) {
        if ("shared_gen_server".equals(key))
            ((BrowserActivity) BaseBrowserActivity.currentActivity).setupServerSpinner();
    }
}
