/*
 * Implemented by the activity that shows tabs. TabManager calls it to show, drop and count tabs.
 */
package browser;

import tipz.browservio.webview.VioWebView;

public interface TabCallback {
    void showTab(VioWebView view);

    void onTabRemoved(VioWebView tab);

    void updateTabCount();
}
