/*
 * Receives the notification permission answer from the launcher that AppSetup starts. A refusal
 * shows a toast, and a grant does nothing.
 */
package result;

import androidx.activity.result.ActivityResultCallback;

import com.proxy.browser.unblock.sites.proxybrowser.securevpn.R;

import tipz.browservio.webview.tabbies.BrowserActivity;
import utils.CommonUtils;

public final class LauncherCallback implements ActivityResultCallback<Boolean> {
    private final BrowserActivity activity;

    public LauncherCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        if (!granted)
            CommonUtils.showToast(activity, activity.getString(R.string.notifications_refused));
    }
}
