/*
 * Sends the long-pressed item's view and drawable id to BrowserActivity.handleUserAgentMenu. It
 * reuses the parent's adapter, holder and position lookup.
 */
package listeners;

import android.view.View;

import tipz.browservio.webview.tabbies.BrowserActivity;

// An action bar item's long press.
public final class ActionLongClickListener extends ActionClickListener implements View.OnLongClickListener {
    public ActionLongClickListener(BrowserActivity.MenuAdapter adapter, BrowserActivity.MenuAdapter.MenuViewHolder holder, int position) {
        super(adapter, holder, position);
    }

    @Override
    public final boolean onLongClick(View view) {
        BrowserActivity activity = adapter.activityRef.get();
        if (activity != null)
            activity.handleUserAgentMenu(holder.iconView, icon());
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }
}
