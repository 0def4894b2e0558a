/*
 * Holds one process-wide tab list, reached through getInstance. openNewTab builds a VioWebView on
 * the callback activity, adds it, and then asks the callback to show it and update the count.
 * callback must be set, and must be a BaseBrowserActivity, before tabs are opened or closed.
 */
package browser;

import android.app.Dialog;

import java.util.ArrayList;

import base.BaseBrowserActivity;
import tipz.browservio.webview.VioWebView;

// The open tabs; callback is the activity showing them.
public final class TabManager {
    private static final TabManager instance = new TabManager();
    public final ArrayList<VioWebView> tabs = new ArrayList<>();
    public TabCallback callback;
    /**
     * The open tab list dialog, kept so that a long press can dismiss it.
     */
    public Dialog dialog;

    public static TabManager getInstance() {
        return instance;
    }

    public final void addTab(VioWebView tab) {
        tabs.add(tab);
    }

    public final void openNewTab(String url) {
        VioWebView tab = new VioWebView((BaseBrowserActivity) callback);
        tab.activity = (BaseBrowserActivity) callback;
        // The tab is initialized before loadUrl, so its progress and history clients already see
        // the first page.
        tab.initialize();
        tab.loadUrl(url);
        addTab(tab);
        callback.showTab(tab);
        callback.updateTabCount();
    }

    public final void closeTab(VioWebView tab) {
        tabs.remove(tab);
        callback.onTabRemoved(tab);
    }
}
