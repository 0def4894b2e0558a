/*
 * Robolectric tests that drive BrowserActivity through its real views and WebView callbacks, then
 * check the loaded URL, the tab count label, started intents, dialogs, toasts, stored preferences
 * and analytics events. Every test begins from reset, which empties the static tab list, lastUrl
 * and the event log before Launch.start opens the launcher intent with the fetcher service bound.
 * The main looper does not run posted work by itself, so after a click whose effect is posted the
 * tests call Launch.idle or idleFor before asserting. Helpers such as dialogOf, more and
 * actionBarItem turn a button id or menu index into the tap a user would make.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.webkit.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kempa.config.MainFetcherService;
import com.kempa.onboard.OnBoardingActivity;
import com.proxy.browser.unblock.sites.proxybrowser.securevpn.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import app.BrowserApplication;
import browser.TabManager;
import search.HomePages;
import storage.SharedStore;
import tipz.browservio.broha.BrohaListInterfaceActivity;
import tipz.browservio.settings.SettingsActivity;
import tipz.browservio.webview.VioWebView;
import tipz.browservio.webview.tabbies.BrowserActivity;

/**
 * A shadow for a class outside the Android framework takes effect only when its package is
 * instrumented, so listing the Firebase Analytics package is what lets Events replace logEvent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserActivityTest.Events.class, instrumentedPackages = "com.google.firebase.analytics")
public class BrowserActivityTest {
    // Records the events sent to Firebase Analytics, by selected_menu where there is one.
    @Implements(FirebaseAnalytics.class)
    public static class Events {
        /**
         * Static, so it outlives a single activity and test; reset clears it before each launch.
         */
        static final List<String> logged = new ArrayList<>();

        @Implementation
        public void logEvent(String name, Bundle params) {
            // For example, logEvent("x", params holding selected_menu "menu_back") records
            // "menu_back", while null params or params without that key record "x", which is why
            // the tests look for menu names.
            logged.add(params == null || !params.containsKey("selected_menu") ? name : params.getString("selected_menu"));
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by tests that relaunch, so helpers always act on the newest activity.
     */
    private BrowserActivity activity;

    @Before
    public void reset() {
        // TabManager is a singleton whose tabs would otherwise carry over from the previous test,
        // and a leftover tab or lastUrl would change which page the launch opens.
        TabManager.getInstance().tabs.clear();
        BrowserActivity.lastUrl = "";
        Events.logged.clear();
        activity = Launch.start();
    }

    // What the engine reports for a page.
    private static void pageLoaded(WebView web, String url) {
        // Calling the installed WebViewClient directly runs the activity's page-start and
        // page-finish handlers for url without any network load; history and URL-bar tests depend
        // on this.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    private void go(String text) {
        activity.urlEdit.setText(text);
        // Same path as pressing the keyboard's Go key; the text set just before is what the
        // activity reads.
        activity.urlEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    private CharSequence tabs() {
        // The tab count is read from the label's text, so it is compared as a string such as "1".
        return ((TextView) activity.findViewById(R.id.tv_tab_count)).getText();
    }

    private String url() {
        return activity.currentWebView.getUrl();
    }

    private int reloads() {
        return shadowOf(activity.currentWebView).getReloadInvocations();
    }

    private String started() {
        // Each call takes the next intent off Robolectric's queue of started activities, so the
        // order of calls matters: in the first test the first call gets onboarding and a later one
        // the permission request.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private AlertDialog dialogOf(int button) {
        activity.findViewById(button).performClick();
        // Assumes the click opens a dialog; otherwise the last dialog from an earlier action is
        // returned.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void more(int item) {
        // Indices are positions in the more menu as these tests use them: 0 back, 2 refresh, 4
        // desktop mode, 6 share, 7 shortcut, 10 favorites.
        shadowOf(dialogOf(R.id.action_more)).clickOnItem(item);
        Launch.idle();
    }

    private static void longPress(ListView list, int position) {
        // Calls the long-click listener directly with no view and id 0, which is enough for the
        // activity's handlers here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
    }

    private View actionBarItem(int index) {
        RecyclerView bar = activity.findViewById(R.id.actionBar);
        // A RecyclerView creates its child views only during layout, so without this getChildAt
        // returns null; 1000 by 200 leaves room for the first three items.
        bar.layout(0, 0, 1000, 200);
        return bar.getChildAt(index);
    }

    private void storeServers(String json) {
        // The fetcher stores the server list as Base64 text, so tests store it the same way; flag
        // 0 is Base64.DEFAULT.
        SharedStore.putString(app, "shared_gen_server", Base64.encodeToString(json.getBytes(), 0));
    }

    @Test
    public void startOpensHomePageOnceAndBindsFetcher() {
        assertEquals(HomePages.URLS[0], activity.urlEdit.getText().toString());
        assertEquals("1", tabs());
        // Onboarding has not been marked shown yet, so launching starts it first.
        assertEquals(OnBoardingActivity.class.getName(), started());
        assertEquals("Proxy Disabled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(activity.bannerShown && activity.serviceBound && Events.logged.contains("browser_open"));
        // The disconnect goes first, and destroy must still unbind exactly once.
        activity.serviceConnection.onServiceDisconnected(null);
        activity.onDestroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        ((ViewGroup) Robolectric.setupActivity(OnBoardingActivity.class).findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The tap on the onboarding button just before this marks it shown, so the relaunch below
        // skips onboarding and opens lastUrl instead of the home page.
        BrowserActivity.lastUrl = "https://last.test/";
        // Cleared again so the new activity does not reuse the previous activity's tab.
        TabManager.getInstance().tabs.clear();
        activity = Launch.start();
        assertEquals("https://last.test/", url());
        // With onboarding already shown, the next queued intent is the permission request
        // Robolectric records for requestPermissions.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void urlBarLoadsAddressesAndSearchWords() {
        go("example.com");
        assertEquals("https://example.com", url());
        // Text with a space is treated as search words; the empty entry that follows leaves the
        // page unchanged, as the next assertion shows.
        go("proxy browser");
        go("");
        assertEquals("https://www.google.com/search?q=proxy%20browser", url());
        activity.urlEdit.requestFocus();
        activity.urlEdit.setText("typing");
        // While the bar has focus a page load must not overwrite what the user is typing.
        pageLoaded(activity.currentWebView, "https://other.test/");
        assertEquals("typing", activity.urlEdit.getText().toString());
        activity.urlEdit.clearFocus();
        // Losing focus puts the current page's URL back into the bar.
        assertEquals(url(), activity.urlEdit.getText().toString());
    }

    @Test
    public void suggestionsComeFromHistoryAndFavorites() throws Exception {
        ((BrowserApplication) app).favoriteStore.add("FAVORITES", "Fav", "https://fav.test/", null);
        pageLoaded(activity.currentWebView, "https://seen.test/");
        TabManager.getInstance().tabs.clear();
        // Relaunched so the URL bar's adapter is built with both entries present.
        activity = Launch.start();
        // The list only hosts the adapter so its filtered count can be read.
        ListView list = new ListView(activity);
        list.setAdapter(activity.urlEdit.getAdapter());
        activity.urlEdit.setText("https://");
        // Filtering finishes off the main thread, so this polls up to 50 times 20 ms, about one
        // second, idling the looper so results are delivered.
        for (int i = 0; i < 50 && list.getCount() != 2; i++) {
            Thread.sleep(20);
            Launch.idle();
        }
        assertEquals(2, list.getCount());
        // Position 1 is the favorite here, and choosing it loads that URL.
        activity.urlEdit.getOnItemClickListener().onItemClick(list, null, 1, 0);
        assertEquals("https://fav.test/", url());
    }

    @Test
    public void moreMenuRunsActions() {
        // Lets the back item find history to go back to.
        shadowOf(activity.currentWebView).setCanGoBack(true);
        more(0);
        assertEquals(1, shadowOf(activity.currentWebView).getGoBackInvocations());
        // Counted first because launching may already have reloaded.
        int reloads = reloads();
        more(2);
        assertEquals(reloads + 1, reloads());
        more(6);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        more(10);
        assertEquals("Saved to favorites", ShadowToast.getTextOfLatestToast());
        // Recorded under their selected_menu names by the Events shadow.
        assertTrue(Events.logged.containsAll(List.of("menu_back", "menu_refresh", "menu_share", "menu_favourites")));
    }

    @Test
    public void homeScreenShortcutReopensPage() {
        more(7);
        // The pinned shortcut's intent is what the launcher would send; relaunching with it must
        // reopen the saved page.
        Intent shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        TabManager.getInstance().tabs.clear();
        activity = Robolectric.buildActivity(BrowserActivity.class, shortcut).setup().get();
        assertEquals(HomePages.URLS[0], url());
    }

    @Test
    public void desktopModeAndCustomUserAgent() {
        int reloads = reloads();
        // Item 4 toggles desktop mode: it switches to DESKTOP_UA and reloads once.
        more(4);
        assertEquals(VioWebView.DESKTOP_UA, activity.currentWebView.getSettings().getUserAgentString());
        assertEquals(reloads + 1, reloads());
        // A long press on the same item opens an appcompat dialog for a custom user agent instead.
        longPress(dialogOf(R.id.action_more).getListView(), 4);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edittext)).setText("MyAgent/1.0");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new agent is applied by posted work, so the looper must run first.
        Launch.idle();
        assertEquals("MyAgent/1.0", activity.currentWebView.getSettings().getUserAgentString());
    }

    @Test
    public void toolsPanelOpensClosesAndClosesWhenIdle() {
        activity.fabButton.performClick();
        assertEquals(View.VISIBLE, activity.toolsContainer.getVisibility());
        activity.fabButton.performClick();
        assertEquals(View.GONE, activity.toolsContainer.getVisibility());
        // Opened a third time to test the idle timeout.
        activity.fabButton.performClick();
        Launch.idleFor(Duration.ofSeconds(7));
        // Action 0 is ACTION_DOWN; a touch on the spinner restarts the idle timer.
        activity.findViewById(R.id.server_selection).dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        Launch.idleFor(Duration.ofSeconds(7));
        // Fourteen seconds after opening it is still shown because the touch at seven seconds
        // restarted the timer.
        assertEquals(View.VISIBLE, activity.toolsContainer.getVisibility());
        Launch.idleFor(Duration.ofSeconds(2));
        // Two seconds more closes it, so the timeout falls after seven and by nine seconds from
        // the last touch.
        assertEquals(View.GONE, activity.toolsContainer.getVisibility());
    }

    @Test
    public void actionBarBlocksAdsAndOpensSpl() {
        WebView web = activity.currentWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A null response means the request is not intercepted, so ad blocking starts off.
        assertNull(client.shouldInterceptRequest(web, "https://doubleclick.net/ad.js"));
        actionBarItem(2).performClick();
        // With blocking on, a request to the ad host gets a response from the client while the
        // ordinary host below still passes.
        assertNotNull(client.shouldInterceptRequest(web, "https://doubleclick.net/ad.js"));
        assertNull(client.shouldInterceptRequest(web, "https://example.com/app.js"));
        assertEquals("Ad Block Enabled", ShadowToast.getTextOfLatestToast());
        // The item is laid out again so its icon shows the adblock_on drawable.
        assertEquals(R.drawable.adblock_on, shadowOf(((ImageView) actionBarItem(2).findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        actionBarItem(1).performClick();
        // Action bar item 1 opens the VPN screen by class name.
        assertEquals("com.kempa.vpn.VpnActivity", started());
        assertTrue(Events.logged.containsAll(List.of("action_bar_ad_block_on", "return_to_vpn_tap")));
        // menuItems is static, so this launch with hideReturnButton rebuilds it with only two
        // items.
        Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("hideReturnButton", true)).setup();
        assertEquals(2, BrowserActivity.menuItems.size());
    }

    @Test
    public void tabListSwitchesClosesAndOpensTabs() {
        VioWebView first = activity.currentWebView;
        // The tab dialog's positive button opens a new tab, making two.
        dialogOf(R.id.tv_tab_count).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.idle();
        assertEquals("2", tabs());
        // Tapping entry 0 switches back to the first tab.
        shadowOf(dialogOf(R.id.tv_tab_count)).clickOnItem(0);
        assertEquals(first, activity.currentWebView);
        // A long press closes tab 0, and the remaining tab becomes current.
        longPress(dialogOf(R.id.tv_tab_count).getListView(), 0);
        assertEquals(TabManager.getInstance().tabs.get(0), activity.currentWebView);
        longPress(dialogOf(R.id.tv_tab_count).getListView(), 0);
        // Closing the last tab finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proxyPickerListsStoresAndRebuilds() {
        // AUTOMATIC is left out of the picker, as the next assertion shows with DE first.
        storeServers("{\"generalServers\":[{\"countryCode\":\"AUTOMATIC\"},{\"countryCode\":\"DE\"},{\"countryCode\":\"US\"}]}");
        activity = Launch.start();
        Spinner picker = activity.findViewById(R.id.server_selection);
        // The picker lists DE first while the selection starts at "no_proxy".
        assertEquals(List.of("DE", "no_proxy"), List.of(picker.getItemAtPosition(0), picker.getSelectedItem()));
        int reloads = reloads();
        // The dialog shown at launch offers to turn on the proxy; its positive button stores DE,
        // the first server, and reloads the page once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.idle();
        assertEquals("DE", SharedStore.getString(app, "selected_server"));
        assertEquals(reloads + 1, reloads());
        // Choosing US is stored, and rebuilding the spinner keeps that choice.
        picker.setSelection(1);
        Launch.idle();
        activity.setupServerSpinner();
        Launch.idle();
        assertEquals("US", SharedStore.getString(app, "selected_server"));
        storeServers("{\"generalServers\":[{\"countryCode\":\"FR\"}]}");
        // Storing a new list fires the registered preference listener, which rebuilds the picker
        // without a call to setupServerSpinner.
        Launch.idle();
        assertEquals("FR", picker.getItemAtPosition(0));
        storeServers("not json");
        activity.setupServerSpinner();
        // Text that is not valid JSON leaves the picker with a single entry.
        assertEquals(1, picker.getCount());
    }

    @Test
    public void fetcherStoresServerConfig() throws Exception {
        SharedStore.putString(app, "config_url", Launch.serve("c2VydmVycw=="));
        // onCreate starts the fetch on its own thread, so the test polls up to 100 times 50 ms,
        // about five seconds, for the stored body.
        Robolectric.setupService(MainFetcherService.class);
        for (int i = 0; i < 100 && SharedStore.getString(app, "shared_gen_server") == null; i++)
            Thread.sleep(50);
        // The body is stored exactly as served, not decoded.
        assertEquals("c2VydmVycw==", SharedStore.getString(app, "shared_gen_server"));
    }

    @Test
    public void historyListOpensEntryInBrowser() {
        pageLoaded(activity.currentWebView, "https://one.test/");
        pageLoaded(activity.currentWebView, "https://two.test/");
        // Action bar item 0 opens the history list.
        actionBarItem(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        BrohaListInterfaceActivity list = Robolectric.buildActivity(BrohaListInterfaceActivity.class, open).setup().get();
        ListView view = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, view.getCount());
        // Position 1 is the first page visited, so the list shows the newest page first.
        shadowOf(view).performItemClick(1);
        // The list's result is passed back by hand because Robolectric does not deliver it between
        // activities.
        shadowOf(activity).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("https://one.test/", url());
        longPress(dialogOf(R.id.action_more).getListView(), 10);
        // A long press on the favorites item passes the list name "FAVORITES" as EXTRA_TEXT.
        assertEquals("FAVORITES", shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsApplyWhenBrowserReturns() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(2).performClick();
        layout.getChildAt(3).performClick();
        // Changed settings take effect when the browser resumes.
        activity.onResume();
        ViewGroup root = (ViewGroup) activity.urlEdit.getParent().getParent();
        // The URL bar's container has moved to the last position, the bottom of the layout.
        assertEquals(root.getChildCount() - 1, root.indexOfChild((View) activity.urlEdit.getParent()));
        assertEquals(View.GONE, activity.fabButton.getVisibility());
    }

    @Test
    public void contextMenuOpensLinkInNewTabAndCopiesIt() {
        shadowOf(activity.currentWebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://link.test/"));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.currentWebView.createContextMenu(menu);
        // Context menu id 1 copies the link to the clipboard.
        menu.performIdentifierAction(1, 0);
        assertEquals("https://link.test/", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // Id 0 opens the link in a new tab, which becomes current.
        menu.performIdentifierAction(0, 0);
        assertEquals("https://link.test/", url());
    }

    @Test
    public void faviconTapShowsTitleAndUrl() {
        // Tapping the favicon shows a dialog whose message is the current page's URL.
        assertEquals(HomePages.URLS[0], shadowOf(dialogOf(R.id.favicon)).getMessage());
    }

    @Test
    public void refusedNotificationPermissionIsTold() {
        // The request the activity made while launching, answered here as denied.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Notifications are off", ShadowToast.getTextOfLatestToast());
    }
}
