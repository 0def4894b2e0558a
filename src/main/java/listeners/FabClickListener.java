/*
 * Toggles the tools panel from the floating button. Closing goes through onToolbarMenuClick with
 * the closebutton id, so the activity's own close path runs.
 */
package listeners;

import android.view.View;

import com.proxy.browser.unblock.sites.proxybrowser.securevpn.R;

import tipz.browservio.webview.tabbies.BrowserActivity;

// Opens the tools panel, or closes it when it is open.
public final class FabClickListener implements View.OnClickListener {
    private final BrowserActivity activity;

    public FabClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.toolsContainer.getVisibility() == View.VISIBLE) {
            activity.onToolbarMenuClick(null, R.drawable.closebutton);
            return;
        }
        // Opening turns the button 180 degrees back from savedRotation over 250 ms. It makes the
        // panel visible before fading its alpha to 1, then restarts the panel's stopwatch.
        activity.fabButton.animate().rotation(activity.savedRotation - 180).setDuration(250).start();
        activity.toolsContainer.setVisibility(View.VISIBLE);
        activity.toolsContainer.animate().alpha(1).setDuration(250).start();
        activity.restartStopWatch();
    }
}
