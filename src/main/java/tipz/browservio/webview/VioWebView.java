/*
 * One browser tab. Its clients show progress and the favicon on the owner activity and send every
 * start and finish URL to it. Each finished page is added as a history row, and listed ad hosts
 * are blocked while enableAdBlock is 1. initialize must run before loading, and updateUserAgent
 * switches between mobile, desktop and custom agents, then reloads.
 */
package tipz.browservio.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;

import com.proxy.browser.unblock.sites.proxybrowser.securevpn.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Set;
import java.util.stream.Collectors;

import app.BrowserApplication;
import base.BaseBrowserActivity;
import tipz.browservio.webview.tabbies.BrowserActivity;
import url.UrlCallback;
import utils.CommonUtils;

// One browser tab. Its clients report to owner, the activity now showing it.
public class VioWebView extends WebView {
    public static final String DESKTOP_UA = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
    /**
     * Loaded on first use from R.raw.ad_hosts, one host per line, and then shared by all tabs.
     */
    private static Set<String> adHosts;
    private static int tabCount = 0;
    /**
     * Each tab gets the next number from a process-wide counter: the first tab is 1, the second 2,
     * and so on.
     */
    private final int tabTag = ++tabCount;
    /**
     * owner is the constructor's context and receives the client callbacks. activity is set
     * separately, by TabManager, and is the one read for userAgent.
     */
    public Context owner;
    public BaseBrowserActivity activity;

    public VioWebView(Context context) {
        this(context, null);
    }

    public VioWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        owner = context;
    }

    public final void initialize() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Sending the URL both when a page starts and when it finishes keeps the bar right
                // when a redirect changes the address.
                showProgress(View.VISIBLE);
                ((UrlCallback) owner).onUrlChanged(url);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                showProgress(View.GONE);
                ((UrlCallback) owner).onUrlChanged(url);
                ((BrowserApplication) owner.getApplicationContext()).favoriteStore.add("HISTORY", view.getTitle(), url, null);
            }

            // Requests to listed ad hosts get an empty answer while ad blocking is on.
            @Override
            public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView fetch normally. Hosts are matched exactly, so a
                // subdomain is blocked only when it is listed itself.
                if (!CommonUtils.intToBool(host().prefs.getInt("enableAdBlock", 0))
                        || !adHosts().contains(Uri.parse(url).getHost()))
                    return null;
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and goes straight onto the bar.
                host().webviewProgress.setProgress(newProgress);
            }

            @Override
            public final void onReceivedIcon(WebView view, Bitmap icon) {
                host().faviconView.setImageBitmap(icon);
            }
        });
    }

    private BaseBrowserActivity host() {
        return (BaseBrowserActivity) owner;
    }

    private void showProgress(int visibility) {
        host().webviewProgress.setVisibility(visibility);
        host().faviconProgress.setVisibility(visibility);
    }

    private synchronized Set<String> adHosts() {
        // Reads every line of the raw file into a set the first time it is needed.
        if (adHosts == null)
            adHosts = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.ad_hosts)))
                    .lines().collect(Collectors.toSet());
        return adHosts;
    }

    public final void refresh() {
        reload();
    }

    // Mode 0 is the default mobile user agent, 1 a desktop one and 2 the custom one.
    public final void updateUserAgent(AppCompatImageView icon, double mode, boolean desktopViewport) {
        WebSettings settings = getSettings();
        // mode is compared exactly with 0 and 1, and any other value selects the custom agent. A
        // null string restores the WebView's default agent.
        settings.setUserAgentString(mode == 0 ? null : mode == 1 ? DESKTOP_UA : ((BrowserActivity) activity).userAgent);
        // Wide viewport and overview mode follow desktop mode, or desktopViewport with a custom
        // agent.
        settings.setUseWideViewPort(mode == 1 || desktopViewport);
        settings.setLoadWithOverviewMode(mode == 1 || desktopViewport);
        if (icon != null)
            icon.setImageResource(mode == 0 ? R.drawable.smartphone : mode == 1 ? R.drawable.desktop : R.drawable.custom);
        // The reload makes the page request again under the new agent, since a changed agent only
        // applies to later requests.
        reload();
    }

    public final int getTabTag() {
        return tabTag;
    }
}
