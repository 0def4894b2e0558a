/*
 * Handles the URL bar's enter action and always returns true, so the action is consumed.
 */
package listeners;

import android.net.Uri;
import android.util.Patterns;
import android.view.KeyEvent;
import android.widget.TextView;

import tipz.browservio.webview.tabbies.BrowserActivity;

// Loads the typed address, https:// added when it has no scheme, or searches the words.
public final class UrlEditorActionListener implements TextView.OnEditorActionListener {
    private final BrowserActivity activity;

    public UrlEditorActionListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String text = view.getText().toString().trim();
        // Blank or whitespace-only input loads nothing.
        if (text.isEmpty())
            return true;
        String url;
        if (!Patterns.WEB_URL.matcher(text).matches())
            url = "https://www.google.com/search?q=" + Uri.encode(text);
        else
            url = Uri.parse(text).getScheme() == null ? "https://" + text : text;
        activity.currentWebView.loadUrl(url);
        activity.hideUrlDropdown();
        return true;
    }
}
