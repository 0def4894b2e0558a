/*
 * Sends a tap on an action bar item to BrowserActivity.onToolbarMenuClick, with the item's icon
 * view and drawable id. The activity is fetched through activityRef on each tap, so once it is
 * gone the tap does nothing.
 */
package listeners;

import android.view.View;

import browser.ActionItem;
import tipz.browservio.webview.tabbies.BrowserActivity;

// An action bar item's tap; the item is the one at position in BrowserActivity.menuItems.
public class ActionClickListener implements View.OnClickListener {
    protected final BrowserActivity.MenuAdapter adapter;
    protected final BrowserActivity.MenuAdapter.MenuViewHolder holder;
    private final int position;

    public ActionClickListener(BrowserActivity.MenuAdapter adapter, BrowserActivity.MenuAdapter.MenuViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    protected final int icon() {
        // position is fixed when the listener is built, so menuItems must still hold an ActionItem
        // at that index when the item is tapped.
        return ((ActionItem) BrowserActivity.menuItems.get(position)).icon;
    }

    @Override
    public void onClick(View view) {
        BrowserActivity activity = adapter.activityRef.get();
        if (activity != null)
            activity.onToolbarMenuClick(holder.iconView, icon());
    }
}
