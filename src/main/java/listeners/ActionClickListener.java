package listeners;

import android.view.View;

import browser.ActionItem;
import tipz.browservio.webview.tabbies.BrowserActivity;

public final class ActionClickListener implements View.OnClickListener {
    private final BrowserActivity.MenuAdapter adapter;
    private final BrowserActivity.MenuAdapter.MenuViewHolder holder;
    private final int position;

    public ActionClickListener(BrowserActivity.MenuAdapter adapter, BrowserActivity.MenuAdapter.MenuViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BrowserActivity activity = adapter.activityRef.get();
        if (activity != null)
            activity.onToolbarMenuClick(holder.iconView, ((ActionItem) BrowserActivity.menuItems.get(position)).icon);
    }
}
