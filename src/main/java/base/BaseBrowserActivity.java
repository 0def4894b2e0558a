/*
 * Shared base of the browser screen. It holds the preferences, the progress bars, the favicon
 * view, the tools panel and the current tab, which subclasses assign. URLs that arrive by a view
 * intent, or come back from the history and favorites list, are loaded into currentWebView. A
 * newly picked proxy server reloads that tab.
 */
package base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.adpumb.ads.util.StopWatch;
import com.proxy.browser.unblock.sites.proxybrowser.securevpn.R;

import proxy.ServerSelectionCallback;
import tipz.browservio.webview.VioWebView;
import utils.CommonUtils;

public abstract class BaseBrowserActivity extends AppCompatActivity implements ServerSelectionCallback {
    /**
     * Static handle that ServerListCallback casts to BrowserActivity when the stored server list
     * changes.
     */
    public static BaseBrowserActivity currentActivity;
    public SharedPreferences prefs;
    public ProgressBar webviewProgress;
    public ProgressBar faviconProgress;
    public FrameLayout webviewContainer;
    public VioWebView currentWebView;
    public AppCompatImageView faviconView;
    public LinearLayout toolsContainer;
    public StopWatch stopWatch;
    // A URL picked in the history or favorites list comes back as the result's data.
    public final ActivityResultLauncher<Intent> navigator = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult result) {
                    // A back press out of the list returns no intent, so the intent and its data
                    // URI are both null-checked before anything is loaded.
                    if (result.getData() != null && result.getData().getData() != null)
                        currentWebView.loadUrl(result.getData().getDataString());
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the whole onCreate chain, including the subclass's, so
        // currentWebView is expected to be assigned by the time an intent URL is loaded.
        loadViewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A URL sent to the running activity is loaded into the tab already shown rather than into
        // a new one.
        loadViewIntent(intent);
    }

    // Links and home screen shortcuts arrive as ACTION_VIEW with the URL as data.
    private void loadViewIntent(Intent intent) {
        // Other intents, such as a launcher start, carry no URL and are ignored here.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null)
            currentWebView.loadUrl(intent.getDataString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout is applied again on every resume, so a reverseLayout change made in
        // SettingsActivity shows on return.
        updateToolbarLayout();
    }

    // The URL bar row goes to the bottom with reverseLayout, to the top without.
    public void updateToolbarLayout() {
        // The bar row is found as the parent of UrlEdit. It is removed first, so childCount then
        // excludes it: with three children, the removal leaves 2, and adding at index 2 puts the
        // bar last when reverseLayout is 1, or at index 0 when it is 0.
        View urlBar = (View) findViewById(R.id.UrlEdit).getParent();
        ViewGroup root = (ViewGroup) urlBar.getParent();
        root.removeView(urlBar);
        root.addView(urlBar, CommonUtils.intToBool(prefs.getInt("reverseLayout", 0)) ? root.getChildCount() : 0);
    }

    public final void onToolsClosed() {
        // stopWatch must already be assigned when the panel closes, otherwise this call throws a
        // NullPointerException.
        stopWatch.destroy();
    }

    @Override
    public final void onServerSelected(String country) {
        // Reloads the current tab so the page is fetched again after ServerItemSelectedListener
        // has stored the new choice.
        currentWebView.reload();
    }
}
