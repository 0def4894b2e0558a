/*
 * Lists every tab's URL in TabManager order, so row i is tabs.get(i). A tap shows that tab, a long
 * press closes it, and the button opens the home page in a new tab. The dialog is kept in
 * TabManager.dialog so the long press can dismiss it.
 */
package listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.proxy.browser.unblock.sites.proxybrowser.securevpn.R;

import browser.TabManager;
import search.HomePages;
import tipz.browservio.webview.tabbies.BrowserActivity;

// The tab list: a tap shows a tab, a long press closes it, the button opens a new one.
public final class TabCountClickListener implements View.OnClickListener, DialogInterface.OnClickListener, AdapterView.OnItemLongClickListener {
    private final BrowserActivity activity;

    public TabCountClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TabManager manager = TabManager.getInstance();
        String[] urls = new String[manager.tabs.size()];
        for (int i = 0; i < urls.length; i++)
            urls[i] = String.valueOf(manager.tabs.get(i).getUrl());
        manager.dialog = new AlertDialog.Builder(activity).setItems(urls, this)
                .setPositiveButton(R.string.new_tab, this).show();
        ((AlertDialog) manager.dialog).getListView().setOnItemLongClickListener(this);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // BUTTON_POSITIVE is -1, so it never clashes with a row index, which starts at 0. The new
        // tab uses defaultHomePageId, or 0 when the preference is unset.
        if (which == DialogInterface.BUTTON_POSITIVE)
            TabManager.getInstance().openNewTab(HomePages.getUrl(activity.prefs, activity.prefs.getInt("defaultHomePageId", 0)));
        else
            activity.showTab(TabManager.getInstance().tabs.get(which));
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before closeTab because its rows would no longer match the list
        // once the tab is removed.
        TabManager.getInstance().dialog.dismiss();
        TabManager.getInstance().closeTab(TabManager.getInstance().tabs.get(position));
        return true;
    }
}
