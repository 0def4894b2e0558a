package listeners;

import android.view.View;

import browser.ActionItem;
import tipz.browservio.webview.tabbies.BrowserActivity;

public final class ActionLongClickListener implements View.OnLongClickListener {
    private final BrowserActivity.MenuAdapter adapter;
    private final BrowserActivity.MenuAdapter.MenuViewHolder holder;
    private final int position;

    public ActionLongClickListener(BrowserActivity.MenuAdapter adapter, BrowserActivity.MenuAdapter.MenuViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        BrowserActivity activity = adapter.activityRef.get();
        if (activity != null)
            activity.handleUserAgentMenu(holder.iconView, ((ActionItem) BrowserActivity.menuItems.get(position)).icon);
        return true;
    }
}
