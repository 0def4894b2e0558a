/*
 * A tap on the favicon shows the current tab's title and URL in a dialog. Its only button is OK,
 * which just closes it. Both values are read at the time of the tap.
 */
package listeners;

import android.app.AlertDialog;
import android.view.View;

import tipz.browservio.webview.tabbies.BrowserActivity;

public final class FaviconClickListener implements View.OnClickListener {
    private final BrowserActivity activity;

    public FaviconClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.currentWebView.getTitle())
                .setMessage(activity.currentWebView.getUrl())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
