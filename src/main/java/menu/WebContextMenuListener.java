/*
 * Adds two items when a link or image is long-pressed: open in a new tab, and copy the link. The
 * address taken from the hit test is used by whichever item is then chosen.
 */
package menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.proxy.browser.unblock.sites.proxybrowser.securevpn.R;

import browser.TabManager;
import tipz.browservio.webview.tabbies.BrowserActivity;

// The menu of a long press on a link or an image: open in a new tab, copy the link.
public final class WebContextMenuListener implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
    private final WebView webView;
    private final BrowserActivity activity;
    private String url;

    public WebContextMenuListener(WebView webView, View view, BrowserActivity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        WebView.HitTestResult result = webView.getHitTestResult();
        int type = result.getType();
        // Other hit types, such as plain text or input fields, add no items, so no menu appears.
        if (type != WebView.HitTestResult.SRC_ANCHOR_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                && type != WebView.HitTestResult.IMAGE_TYPE)
            return;
        // url is kept in a field because the item click arrives later, through onMenuItemClick.
        // For IMAGE_TYPE the extra is the image's address.
        url = result.getExtra();
        menu.setHeaderTitle(url);
        menu.add(0, 0, 0, R.string.open_in_new_tab).setOnMenuItemClickListener(this);
        menu.add(0, 1, 1, R.string.copy_link).setOnMenuItemClickListener(this);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Item id 0 opens a new tab. Any other id copies url to the clipboard as both the clip
        // label and the clip text.
        if (item.getItemId() == 0)
            TabManager.getInstance().openNewTab(url);
        else
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(url, url));
        return true;
    }
}
