/*
 * Loads the suggestion picked from the URL dropdown into the current tab and hides the dropdown.
 * The item is cast to String because SuggestionAdapter holds URLs.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import tipz.browservio.webview.tabbies.BrowserActivity;

public final class UrlItemClickListener implements AdapterView.OnItemClickListener {
    private final BrowserActivity activity;

    public UrlItemClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.currentWebView.loadUrl((String) parent.getItemAtPosition(position));
        activity.hideUrlDropdown();
    }
}
