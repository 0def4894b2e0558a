/*
 * Runs the main browser screen. onCreate wires the URL bar, buttons, horizontal action bar, proxy
 * server spinner and web view, then either shows the newest tab held by the shared TabManager or
 * loads the last URL or home page into a new tab. Toolbar and action-bar taps go through
 * onToolbarMenuClick, which performs the action and always sends an analytics event with a
 * lowercase key. A StopWatch, restarted on spinner touches and menu clicks, calls onAlarm after
 * the timeout while the tools panel is open. The static lastUrl and menuItems are shared between
 * instances and with MenuAdapter. The fetcher service is bound in onCreate and unbound in
 * onDestroy.
 */
package tipz.browservio.webview.tabbies;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adpumb.ads.banner.BannerView;
import com.adpumb.ads.display.BannerPlacement;
import com.adpumb.ads.display.BannerPlacementBuilder;
import com.adpumb.ads.display.DisplayManager;
import com.adpumb.ads.util.Action;
import com.adpumb.ads.util.StopWatch;
import com.adpumb.ads.util.StopWatchEvent;
import com.adpumb.ads.util.Utils;
import com.adpumb.lifecycle.AdPumbInitializer;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.kempa.config.MainFetcherService;
import com.kempa.onboard.OnBoardingActivity;
import com.kempa.server.ServerList;
import com.kempa.server.ServerLocationSet;
import com.proxy.browser.unblock.sites.proxybrowser.securevpn.R;

import analytics.AnalyticsEvent;

import app.BrowserApplication;

import base.BaseBrowserActivity;

import browser.ActionItem;
import browser.BannerAdListener;
import browser.TabCallback;
import browser.TabManager;

import data.FavoriteStore;

import fetcher.MainFetcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import listeners.ActionClickListener;
import listeners.ActionLongClickListener;
import listeners.FabClickListener;
import listeners.FaviconClickListener;
import listeners.MoreClickListener;
import listeners.TabCountClickListener;
import listeners.UrlEditorActionListener;
import listeners.UrlFocusChangeListener;
import listeners.UrlItemClickListener;
import listeners.UserAgentDialogListener;

import menu.WebContextMenuListener;

import proxy.EnableProxyListener;
import proxy.ServerAdapter;
import proxy.ServerConfigDecoder;
import proxy.ServerItemSelectedListener;
import proxy.ServerListCallback;
import proxy.ServerSelectionCallback;
import proxy.ServerSpinnerHolder;

import result.LauncherCallback;

import search.HomePages;
import search.SuggestionAdapter;

import setup.AppSetup;

import storage.SharedStore;

import tipz.browservio.broha.BrohaListInterfaceActivity;
import tipz.browservio.settings.SettingsActivity;
import tipz.browservio.webview.VioWebView;

import url.UrlCallback;

import utils.CommonUtils;

public class BrowserActivity extends BaseBrowserActivity implements ServerSelectionCallback, StopWatchEvent, TabCallback, UrlCallback {
    /**
     * Idle timeout of 8000 ms, passed to every StopWatch built in this class. When it runs out
     * while the tools panel is visible, onAlarm fires.
     */
    public static Long timeoutMillis = 8000L;
    /**
     * Static, so it outlives a single activity instance. onUrlChanged and setUrlAndSelection
     * update it, and onCreate reads it only when no tab exists. An empty value makes onCreate load
     * the home page instead.
     */
    public static String lastUrl = "";
    /**
     * Raw list of ActionItem. setupActionBar clears and refills it, and MenuAdapter reads it by
     * position. Because it is static, each setupActionBar call replaces the items for every
     * adapter built over it.
     */
    public static ArrayList menuItems = new ArrayList<>();
    public final ServiceConnection serviceConnection;
    public AppCompatImageView fabButton;
    public AppCompatImageView moreButton;
    public MaterialAutoCompleteTextView urlEdit;
    /**
     * Fab rotation for the closed-tools state. It is captured in updateToolbarLayout and animated
     * back to when the close button is pressed.
     */
    public int savedRotation;
    public String userAgent;
    /**
     * Toggled by the user-agent menu entries in onToolbarMenuClick. true sends 1.0 to
     * updateUserAgent and false sends 0.0.
     */
    public boolean desktopMode = false;
    public boolean useDesktopUa = false;
    public ImageButton actionButton;
    /**
     * Read from the launching intent's "hideReturnButton" extra. When true, setupActionBar leaves
     * out the SPL item.
     */
    public boolean hideReturnButton = false;
    /**
     * onResume requests a banner only while this is false.
     */
    public boolean bannerShown = false;
    public MainFetcher fetcherService;
    /**
     * First holds bindService's result, then becomes true again when the connection arrives.
     * onDestroy unbinds only while it is true.
     */
    public boolean serviceBound = false;
    public FavoriteStore appStore;
    public ActivityResultLauncher<String> permissionLauncher;

    public BrowserActivity() {
        super();
        // registerForActivityResult has to be called before the activity reaches STARTED, so the
        // launcher is registered here in the constructor instead of in onCreate.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new LauncherCallback(this));
        serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                MainFetcher fetcher;
                if (service == null) {
                    fetcher = null;
                } else {
                    // queryLocalInterface returns the implementation itself when the service runs
                    // in this process. Otherwise a Stub.Proxy is built to marshal calls across the
                    // binder. The descriptor string must match the one the service's stub
                    // registers.
                    IInterface local = service.queryLocalInterface("com.kempa.config.MainFetcher");
                    fetcher = local != null && local instanceof MainFetcher
                            ? (MainFetcher) local : new MainFetcher.Stub.Proxy(service);
                }
                fetcherService = fetcher;
                // onServiceDisconnected clears only fetcherService and leaves this flag set, so
                // onDestroy still unbinds.
                serviceBound = true;
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
                fetcherService = null;
            }
        };

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK and app-wide setup run before the layout is inflated.
        AdPumbInitializer.init(this);
        AppSetup.initialize(this);
        setContentView(R.layout.main);
        hideReturnButton = getIntent().getBooleanExtra("hideReturnButton", false);
        // initialize all the elements..
        currentActivity = this;
        fabButton = findViewById(R.id.fab);
        moreButton = findViewById(R.id.action_more);
        urlEdit = findViewById(R.id.UrlEdit);
        webviewProgress = findViewById(R.id.webviewProgressBar);
        faviconProgress = findViewById(R.id.faviconProgressBar);
        webviewContainer = findViewById(R.id.layout_webview);
        // The web view is looked up inside the container. This layout-provided view becomes the
        // first tab only when TabManager holds none.
        currentWebView = webviewContainer.findViewById(R.id.webview);
        faviconView = findViewById(R.id.favicon);
        toolsContainer = findViewById(R.id.toolsContainer);

        setupActionBar();
        faviconView.setOnClickListener(new FaviconClickListener(this));
        fabButton.setOnClickListener(new FabClickListener(this));
        moreButton.setOnClickListener(new MoreClickListener(this));
        urlEdit.setOnEditorActionListener(new UrlEditorActionListener(this));
        urlEdit.setOnFocusChangeListener(new UrlFocusChangeListener(this));
        urlEdit.setOnItemClickListener(new UrlItemClickListener(this));
        urlEdit.setAdapter(new SuggestionAdapter(this));
        // Starts the idle timer. restartStopWatch later destroys and replaces this instance.
        stopWatch = new StopWatch(timeoutMillis, this);
        stopWatch.start();

        // initialize Favorite Store..
        appStore = ((BrowserApplication) getApplicationContext()).favoriteStore;

        VioWebView webView = currentWebView;
        // The view's activity field comes from its own owner field, cast to the base class, and is
        // set before initialize() runs.
        webView.activity = (BaseBrowserActivity) webView.owner;
        webView.initialize();

        // load the last opened tab or the original url.
        if (TabManager.getInstance().tabs.size() > 0) {
            showTab((VioWebView) TabManager.getInstance().tabs.get(TabManager.getInstance().tabs.size() - 1));
        } else {
            // With no tabs, lastUrl wins if it is non-empty. Otherwise the home page for the
            // stored id (default 0) is loaded, and the view is registered as the first tab.
            if (!lastUrl.isEmpty())
                currentWebView.loadUrl(lastUrl);
            else
                currentWebView.loadUrl(HomePages.getUrl(prefs, prefs.getInt("defaultHomePageId", 0)));
            TabManager.getInstance().addTab(currentWebView);
            showTab(currentWebView);
        }


        setupServerSpinner();
        updateTabCount();

        // Preferences keep flags as ints and read them through intToBool. With the default 0, the
        // onboarding screen opens on top of this one.
        if (!CommonUtils.intToBool(prefs.getInt("shownOnBoardingScreen", 0))) {
            startActivity(new Intent(this, OnBoardingActivity.class));
        }

        // While "enableVPN" is 0, the user is asked on every creation whether to enable the proxy.
        // "Skip" only closes the dialog.
        if (!CommonUtils.intToBool(prefs.getInt("enableVPN", 0))) {
            new AlertDialog.Builder(this)
                    .setTitle("Proxy Disabled")
                    .setMessage("Your connection is not secured with VPN/Proxy, Enable Proxy ?")
                    .setPositiveButton("Enable", new EnableProxyListener())
                    .setNegativeButton("Skip", null)
                    .setIcon(R.drawable.eagle)
                    .show();
        }

        Intent intent = new Intent(this, MainFetcherService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. If bindService returns false,
        // serviceBound stays false and onDestroy will not unbind.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);


    }

    @Override
    public final void onResume() {
        super.onResume();
        // The spinner and action bar are rebuilt on every resume, so they read the current
        // "enableVPN" and "enableAdBlock" preferences.
        setupServerSpinner();

        setupActionBar();
        if (!bannerShown) {
            // Anchored banner that refreshes every 30 seconds, shown in the bannerContainer view.
            // BannerAdListener receives its callbacks.
            BannerPlacement placement = new BannerPlacementBuilder()
                    .name("browser_bottom")
                    .activity(this)
                    .size("ANCHORED")
                    .refreshRateInSeconds(30)
                    .build();
            BannerView bannerView = findViewById(R.id.bannerContainer);
            DisplayManager.getInstance().showBannerAd(placement, bannerView, new BannerAdListener(this));

        }
        // Sends the "browser_open" event on every resume, not only the first.
        AnalyticsEvent.create("browser_open").send(this, false);
        updateTabCount();
    }

    @Override
    public final void onAlarm() {
        // The StopWatch callback may arrive off the main thread. The tap is therefore posted
        // through Utils.runOnUi, so the fab's own click listener handles it just as it would a
        // user tap.
        if (toolsContainer.getVisibility() == View.VISIBLE)
            Utils.runOnUi(new Action() {
                @Override
                public final void doAction() {
                    fabButton.performClick();
                }
            });
    }

    @Override
    public final void hideUrlDropdown() {
        urlEdit.dismissDropDown();
        urlEdit.clearFocus();
    }

    @Override
    public final void onUrlChanged(String url) {
        // The bar is left alone while the user is editing it, so typing is not overwritten by page
        // navigation. lastUrl is updated either way.
        if (!urlEdit.isFocused()) {
            urlEdit.setText(url);
        }
        lastUrl = url;
    }

    public final void setupActionBar() {
        // Rebuilt from scratch each time, in the order History, optional SPL, Ad Block. For
        // example, hideReturnButton false and enableAdBlock 1 give [History, SPL, Ad Block with
        // adblock_on], three items.
        menuItems.clear();

        menuItems.add(new ActionItem("History", R.drawable.history));

        if (!hideReturnButton) {
            menuItems.add(new ActionItem("SPL", R.drawable.ic_spl));
        }
        if (CommonUtils.intToBool(prefs.getInt("enableAdBlock", 0)))
            menuItems.add(new ActionItem("Ad Block", R.drawable.adblock_on));
        else
            menuItems.add(new ActionItem("Ad Block", R.drawable.adblock_off));

        // A new layout manager and adapter are attached on each call, so the bar always reflects
        // the freshly rebuilt menuItems.
        RecyclerView actionBar = findViewById(R.id.actionBar);
        // Set the LayoutManager that this RecyclerView will use.
        actionBar.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Set adapter to RecyclerView
        actionBar.setAdapter(new MenuAdapter(this));
    }

    /**
     * The old timer is destroyed before it is replaced, so only the newest one can reach onAlarm.
     */
    public final void restartStopWatch() {
        stopWatch.destroy();
        stopWatch = new StopWatch(timeoutMillis, this);
        stopWatch.start();
    }

    /**
     * Decodes the stored "shared_gen_server" config, parses it with Gson into ServerList and
     * collects every general server's country code except "AUTOMATIC". Any failure in decoding or
     * parsing is only printed, which leaves the list empty before "no_proxy" is added.
     */
    public final void setupServerSpinner() {
        ServerSpinnerHolder sh = ServerSpinnerHolder.INSTANCE;
        sh.spinner = findViewById(R.id.server_selection);
        ArrayList<String> lstServers = new ArrayList<String>();
        try {
            Gson gson = new Gson();
            ServerList serverList = gson.fromJson(ServerConfigDecoder.decode(SharedStore.getString(this, "shared_gen_server")), ServerList.class);
            for (ServerLocationSet server : serverList.getGeneralServers()) {
                if (!server.getCountryCode().equals("AUTOMATIC")) {
                    lstServers.add(server.getCountryCode());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "no_proxy" is always the last entry. Its index serv.length - 1 is what gets selected
        // when the VPN preference is off.
        lstServers.add("no_proxy");
        final String serv[] = lstServers.toArray(new String[lstServers.size()]);

        // The callback is registered only when there is at least one real server. For example, a
        // config with AUTOMATIC, US and DE gives serv = [US, DE, no_proxy], length 3, so it is
        // registered; a parse failure gives [no_proxy], length 1, so it is not.
        if (serv.length > 1) {
            CommonUtils.registerServerCallback(this, new ServerListCallback());
        }
        ServerAdapter adapter = new ServerAdapter(this, new ArrayList<String>(Arrays.asList(serv)));
        sh.spinner.setAdapter(adapter);
        // getPosition returns -1 for a saved server that is not in the list, and Math.max turns
        // that into 0, the first entry. For example, saved "FR" absent gives -1, then 0.
        sh.spinner.setSelection(Math.max(0, adapter.getPosition(SharedStore.getString(this, "selected_server"))));
        sh.spinner.setOnItemSelectedListener(new ServerItemSelectedListener(this, this));
        // When the VPN preference is 0, the selection is overridden to the trailing "no_proxy"
        // entry, whatever server was saved.
        if (!CommonUtils.intToBool(prefs.getInt("enableVPN", 0))) {
            sh.spinner.setSelection(serv.length - 1);
        }
        findViewById(R.id.server_selection).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View p1, MotionEvent p2) {
                // Any touch on the spinner resets the idle timer. Returning false leaves the event
                // to the spinner, so it still opens normally.
                restartStopWatch();
                return false;
            }
        });

    }

    /**
     * Dispatches on the drawable id of the tapped icon, and each branch picks the analytics key
     * sent at the end. Back and forward act only when history allows. Otherwise no later branch
     * matches those ids, so the key becomes "undefined".
     */
    public final void onToolbarMenuClick(final AppCompatImageView imageView, final int resource) {
        String key;
        restartStopWatch();
        if (resource == R.drawable.arrow_back_alt && currentWebView.canGoBack()) {
            currentWebView.goBack();
            key = "MENU_BACK";
        } else if (resource == R.drawable.arrow_forward_alt && currentWebView.canGoForward()) {
            currentWebView.goForward();
            key = "MENU_FORWARD";
        } else if (resource == R.drawable.refresh) {
            currentWebView.refresh();
            key = "MENU_REFRESH";
        } else if (resource == R.drawable.home) {
            currentWebView.loadUrl(HomePages.getUrl(prefs, prefs.getInt("defaultHomePageId", 0)));
            key = "MENU_HOME";
        } else if (resource == R.drawable.smartphone || resource == R.drawable.desktop || resource == R.drawable.custom) {
            // Flips the flag and hands updateUserAgent 1.0 for desktop or 0.0 for mobile, along
            // with the tapped icon view.
            desktopMode = !desktopMode;
            currentWebView.updateUserAgent(imageView, desktopMode ? 1.0 : 0.0, false);
            key = "MENU_DESKTOP_MODE";
        } else if (resource == R.drawable.new_tab) {
            TabManager.getInstance().openNewTab(HomePages.getUrl(prefs, prefs.getInt("defaultHomePageId", 0)));
            key = "MENU_NEW_TAB";
        } else if (resource == R.drawable.share) {
            CommonUtils.shareUrl(this, currentWebView.getUrl());
            key = "MENU_SHARE";
        } else if (resource == R.drawable.app_shortcut) {
            // With no title no shortcut is built, but the key is still "MENU_ADD_TO_HOME".
            if (currentWebView.getTitle() == null || currentWebView.getTitle().isEmpty()) {
                ;
            } else {
                // The page title serves as both the shortcut id and its short label, so two pages
                // with the same title get the same id.
                ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(this, currentWebView.getTitle());
                builder.setShortLabel(currentWebView.getTitle());
                // The favicon is used when its intrinsic width is positive, otherwise the app's
                // eagle drawable. The bitmap takes the chosen drawable's intrinsic size, and the
                // drawable is drawn over the whole canvas.
                Drawable drawable = faviconView.getDrawable().getIntrinsicWidth() > 0 ? faviconView.getDrawable() : getDrawable(R.drawable.eagle);
                Bitmap bm = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                // bitmap icon
                IconCompat iconCompat = IconCompat.createWithBitmap(bm);
                builder.setIcon(iconCompat);
                // The shortcut reopens this activity as ACTION_VIEW with the page URL as data.
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.setData(Uri.parse(currentWebView.getUrl()));
                intent.setAction(Intent.ACTION_VIEW);
                builder.setIntents(new Intent[]{intent});
                ShortcutInfoCompat shortcut = builder.build();
                // On API 26 and later, pinning is requested through ShortcutManager, and the
                // launcher decides whether to ask the user.
                if (Build.VERSION.SDK_INT >= 26) {
                    getSystemService(ShortcutManager.class).requestPinShortcut(shortcut.toShortcutInfo(), null);
                } else {
                    // Older launchers: install the shortcut through the legacy broadcast
                    boolean exists = false;
                    if (Build.VERSION.SDK_INT >= 26) {
                        exists = this.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported();
                    } else if (ContextCompat.checkSelfPermission(this, "com.android.launcher.permission.INSTALL_SHORTCUT") == PackageManager.PERMISSION_GRANTED) {
                        // The broadcast is used only when INSTALL_SHORTCUT is granted and some
                        // receiver of the install action needs no permission or exactly that one.
                        for (ResolveInfo info : this.getPackageManager().queryBroadcastReceivers(new Intent("com.android.launcher.action.INSTALL_SHORTCUT"), 0)) {
                            String perm = info.activityInfo.permission;
                            if (TextUtils.isEmpty(perm) || "com.android.launcher.permission.INSTALL_SHORTCUT".equals(perm)) {
                                exists = true;
                                break;
                            }
                        }
                    }
                    if (exists) {
                        // The broadcast carries the shortcut's last intent and its short label as
                        // the name.
                        Intent intent1 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut.getIntents()[shortcut.getIntents().length - 1])
                                .putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcut.getShortLabel().toString());
                        if (iconCompat != null) {
                            Bitmap icon = null;
                            // resource icon: refresh its id from the stored resource name
                            if (iconCompat.mType == IconCompat.TYPE_RESOURCE) {
                                final String name = getResources().getResourceName(iconCompat.getResId());
                                if (name != null) {
                                    if (name.contains(":")) {
                                        final String s[] = name.split(":", -1);
                                        final String subType = s[1].split("/", -1)[0];
                                        final String entryName = s[1].split("/", -1)[1];
                                        String oldPkg = s[0];
                                        if ("0_resource_name_obfuscated".equals(entryName)) {
                                            Log.i("IconCompat", "Found obfuscated resource, not trying to update resource id for it");
                                        } else {
                                            String resPackage = iconCompat.getResPackage();
                                            Resources res;
                                            if ("android".equals(resPackage)) {
                                                res = Resources.getSystem();
                                            } else {
                                                final PackageManager pm = this.getPackageManager();
                                                try {
                                                    final ApplicationInfo ai = pm.getApplicationInfo(resPackage, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                                                    if (ai != null) {
                                                        res = pm.getResourcesForApplication(ai);
                                                    } else {
                                                        res = null;
                                                    }
                                                } catch (PackageManager.NameNotFoundException e) {
                                                    Log.e("IconCompat", String.format("Unable to find pkg=%s for icon", resPackage), e);
                                                    res = null;
                                                }
                                            }
                                            int id = res.getIdentifier(entryName, subType, oldPkg);
                                            // A changed id is written back into mInt1, so the
                                            // TYPE_RESOURCE case below builds its icon resource
                                            // from the current id.
                                            if (iconCompat.mInt1 != id) {
                                                Log.i("IconCompat", "Id has changed for " + resPackage + " " + name);
                                                iconCompat.mInt1 = id;
                                            }
                                        }
                                    }
                                }
                            }
                            // Bitmap and adaptive-bitmap icons are attached as a bitmap extra, and
                            // resource icons as a ShortcutIconResource from the owning package's
                            // context. Any other type throws IllegalArgumentException.
                            switch (iconCompat.mType) {
                                case IconCompat.TYPE_BITMAP:
                                    icon = iconCompat.getBitmap();
                                    intent1.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
                                    break;
                                case IconCompat.TYPE_RESOURCE:
                                    try {
                                        Context packageContext = this.createPackageContext(iconCompat.getResPackage(), 0);
                                        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                                                packageContext, iconCompat.mInt1);
                                        intent1.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        throw new IllegalArgumentException("Can't find package " + getResources().getResourceName(iconCompat.getResId()), e);
                                    }
                                    break;
                                case IconCompat.TYPE_ADAPTIVE_BITMAP:
                                    Bitmap icon1 = iconCompat.getBitmap();
                                    intent1.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon1);
                                    break;
                                default:
                                    throw new IllegalArgumentException("Icon type not supported for intent shortcuts");
                            }
                        }
                        this.sendBroadcast(intent1);
                    }
                }
            }
            // Set whether or not a shortcut was actually requested or broadcast.
            key = "MENU_ADD_TO_HOME";
        } else if (resource == R.drawable.settings) {
            Intent i = new Intent(this, SettingsActivity.class);
            // Settings open through the base class's navigator launcher instead of startActivity.
            navigator.launch(i);
            key = "MENU_SETTINGS";
        } else if (resource == R.drawable.history) {

            Intent i = new Intent(this, BrohaListInterfaceActivity.class);
            i.putExtra(Intent.EXTRA_TEXT, "HISTORY");
            navigator.launch(i);
            // A null image view gives "MENU_HISTORY" and a non-null one gives
            // "ACTION_BAR_HISTORY", so the two entry points can be told apart.
            key = imageView == null ? "MENU_HISTORY" : "ACTION_BAR_HISTORY";
        } else if (resource == R.drawable.favorites) {
            // The favicon bitmap is stored only when the drawable is a BitmapDrawable, otherwise
            // null. The success toast follows the addToFavorites call unconditionally.
            Drawable d = faviconView.getDrawable();
            CommonUtils.addToFavorites(this, appStore, currentWebView.getTitle(), currentWebView
                    .getUrl(), d instanceof BitmapDrawable ?
                    ((BitmapDrawable) d).getBitmap() : null);
            CommonUtils.showToast(this,
                    getResources().getString(R.string.save_successful));
            key = "MENU_FAVOURITES";
        } else if (resource == R.drawable.closebutton) {
            // Closing animates the fab back to savedRotation and fades the panel, then hides it at
            // once and calls onToolsClosed.
            fabButton.animate().rotation(savedRotation).setDuration(250).start();
            toolsContainer.animate().alpha(0).setDuration(250).start();
            toolsContainer.setVisibility(View.GONE);
            onToolsClosed();
            key = "ACTION_BAR_CLOSE";
        } else if (resource == R.drawable.ic_spl) {
            try {
                // The class to open is named by the "kempa.vpn.class" meta-data entry in this
                // app's manifest. Any lookup or start failure is rethrown unchecked.
                Class<?> serviceClass = Class.forName(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("kempa.vpn.class"));
                Intent i = new Intent(this, serviceClass);
                startActivity(i);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Logs "return_to_vpn_tap" with empty parameters once the activity has been started.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("return_to_vpn_tap", params);
            key = "ACTION_BAR_SPL";

        } else if (resource == R.drawable.adblock_on || resource == R.drawable.adblock_off) {
            // Flips the stored flag. For example, a stored 0 becomes true, the icon switches to
            // adblock_on, the toast says "Enabled" and the key is "ACTION_BAR_AD_BLOCK_ON". The
            // page reloads so the new setting applies to it.
            boolean enableAdBlock = !CommonUtils.intToBool(prefs.getInt("enableAdBlock", 0));
            CommonUtils.putBoolean(prefs, "enableAdBlock", enableAdBlock);

            if (imageView != null) {
                imageView.setImageResource(enableAdBlock ? R.drawable.adblock_on : R.drawable.adblock_off);
            }

            Toast.makeText(this, "Ad Block " + (enableAdBlock ? "Enabled" : "Disabled"), Toast.LENGTH_SHORT).show();
            currentWebView.reload();
            key = enableAdBlock ? "ACTION_BAR_AD_BLOCK_ON" : "ACTION_BAR_AD_BLOCK_OFF";
        } else {
            key = "undefined";
        }
        // Sent for every click, including unmatched ones. For example, "MENU_BACK" is sent as
        // "menu_back".
        AnalyticsEvent event = AnalyticsEvent.create("br_menu_selected");
        event.params.put("selected_menu", key.toLowerCase());
        event.send(BrowserActivity.this, true);

    }

    /**
     * For the three user-agent icons, opens the custom user-agent dialog. Its OK handler gets the
     * edit text, the tapped icon and the desktop checkbox. The favorites icon opens the list
     * screen in "FAVORITES" mode, and other ids do nothing.
     */
    public final void handleUserAgentMenu(AppCompatImageView imageView, int resourceID) {
        if (resourceID == R.drawable.smartphone || resourceID == R.drawable.desktop || resourceID == R.drawable.custom) {
            LayoutInflater inflater = LayoutInflater.from(BrowserActivity.this);
            View view = inflater.inflate(R.layout.dialog_ua_edit, null);
            AppCompatEditText et = (AppCompatEditText) view.findViewById(R.id.edittext);
            AppCompatCheckBox cb = (AppCompatCheckBox) view.findViewById(R.id.deskMode);
            // The checkbox starts from useDesktopUa, and the text field from the last custom
            // userAgent when one is set.
            cb.setChecked(useDesktopUa);
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
            String title = getResources().getString(R.string.customUA);
            dialogBuilder.setTitle(title);
            dialogBuilder.setView(view);
            dialogBuilder.setPositiveButton(android.R.string.ok, new UserAgentDialogListener(this, et, imageView, cb));
            dialogBuilder.setNegativeButton(android.R.string.cancel, null);
            dialogBuilder.create().show();
            if (userAgent != null)
                et.setText(userAgent);

        } else if (resourceID == R.drawable.favorites) {
            Intent intent = new Intent(this, BrohaListInterfaceActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, "FAVORITES");
            navigator.launch(intent);
        }
    }

    /**
     * Makes this activity the tab callback and the view's owner. It then moves the view into the
     * container, replaces the URL bar text, favicon and context-menu listener, and dismisses the
     * tab dialog if one is open.
     */
    public final void showTab(VioWebView view) {
        TabManager.getInstance().callback = this;
        view.owner = this;
        try {
            // A view can have only one parent, so it is detached from any previous container
            // first; addView would throw otherwise. Exceptions here are only printed.
            if (view.getParent() != null) {
                System.out.println("parent is not null");
                ((ViewGroup) view.getParent()).removeView(view);
            }
            webviewContainer.removeAllViews();
            webviewContainer.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // currentWebView is switched even if moving the view failed, so later menu actions target
        // the requested tab.
        currentWebView = view;
        urlEdit.setText(view.getUrl());
        urlEdit.clearFocus();
        faviconView.setImageBitmap(currentWebView.getFavicon());
        VioWebView webView = currentWebView;
        webView.setOnCreateContextMenuListener(new WebContextMenuListener(webView, webView, this));
        Dialog dialog = TabManager.getInstance().dialog;
        if (dialog != null)
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Called when a tab is removed; switches to the last remaining tab if the current one was closed.
     */
    public final void onTabRemoved(VioWebView tab) {
        if (TabManager.getInstance().tabs.size() == 0) {
            finish();
        }
        // Only removing the tab on screen triggers a switch, and the switch goes to the last tab
        // in the list.
        if (tab.getTabTag() == currentWebView.getTabTag()) {
            try {
                showTab((VioWebView) TabManager.getInstance().tabs.get(TabManager.getInstance().tabs.size() - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateTabCount();
    }

    //Adapter class to show action icons....
    public static final class MenuAdapter extends RecyclerView.Adapter {
        public final WeakReference<BrowserActivity> activityRef;

        public MenuAdapter(BrowserActivity activityRef) {
            this.activityRef = new WeakReference<>(activityRef);
        }

        @Override
        public final int getItemCount() {
            return menuItems.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_icon_item, parent, false);
            return new MenuViewHolder(cardView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;

            menuViewHolder.iconView.setImageResource(((ActionItem) menuItems.get(position)).icon);
            // An empty title hides the label, so the cell shows only the icon.
            if (((ActionItem) menuItems.get(position)).title.isEmpty()) {
                menuViewHolder.titleView.setVisibility(View.GONE);
            } else {
                menuViewHolder.titleView.setVisibility((View.VISIBLE));
                menuViewHolder.titleView.setText(((ActionItem) menuItems.get(position)).title);
            }
            // Click listeners receive this adapter, the holder and the bound position. They are
            // replaced on every bind, so a recycled cell never keeps an old position.
            menuViewHolder.itemView.setOnClickListener(new ActionClickListener(this, menuViewHolder, position));
            menuViewHolder.itemView.setOnLongClickListener(new ActionLongClickListener(this, menuViewHolder, position));
        }

        public static final class MenuViewHolder extends RecyclerView.ViewHolder {
            public final AppCompatImageView iconView;
            public final TextView titleView;

            /**
             * Caches the icon and title views of one inflated recycler_icon_item, so binding
             * avoids repeated lookups.
             */
            public MenuViewHolder(View iconView) {
                super(iconView);
                this.iconView = iconView.findViewById(R.id.imageView);
                this.titleView = iconView.findViewById(R.id.action_bar_title);
            }

        }
    }

    //for updating WebView tab count in UI
    public final void updateTabCount() {
        // Re-registers this activity as the tab callback, and finishes it once no tabs are left.
        // The counter shows the current tab total and gets a fresh click listener.
        TabManager.getInstance().callback = this;
        if (TabManager.getInstance().tabs.size() == 0) {
            finish();
        }
        TextView tabCount = (TextView) findViewById(R.id.tv_tab_count);
        tabCount.setText(String.valueOf(TabManager.getInstance().tabs.size()));
        tabCount.setOnClickListener(new TabCountClickListener(this));

    }

    @Override
    public final void updateToolbarLayout() {
        super.updateToolbarLayout();

        // "centerActionBar" centers the tools row. "reverseLayout" sets the fab rotation to 0, and
        // without it the rotation is 180. That value is saved as the closed-state rotation before
        // it is adjusted for an open panel.
        toolsContainer.setGravity(CommonUtils.intToBool(prefs.getInt("centerActionBar", 0)) ? Gravity.CENTER_HORIZONTAL : Gravity.NO_GRAVITY);
        fabButton.setRotation(CommonUtils.intToBool(prefs.getInt("reverseLayout", 0)) ? 0 : 180);
        savedRotation = (int) fabButton.getRotation();
        if (toolsContainer.getVisibility() == View.VISIBLE) {
            // With the panel open, the fab is turned 180 degrees further. For example,
            // reverseLayout 0 gives a saved rotation of 180 and a shown rotation of 0.
            fabButton.setRotation(fabButton.getRotation() - 180);
        }
        // Both "reverseLayout" and "reverseOnlyActionBar" must be set. In that case the fab is
        // hidden and the URL bar uses 8 dp right padding, otherwise 48 dp.
        final boolean reverseLayout = CommonUtils.intToBool(prefs.getInt("reverseLayout", 0)) && CommonUtils
                .intToBool(prefs.getInt("reverseOnlyActionBar", 0));

        fabButton.setVisibility(reverseLayout ? View.GONE : View.VISIBLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                .getDisplayMetrics());
        int rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources()
                .getDisplayMetrics());
        urlEdit.setPadding(padding, padding, reverseLayout ? padding : rightPadding, padding);
    }

    @Override
    public final void setUrlAndSelection(int start, String url) {
        urlEdit.setText(url);
        // The cursor goes to start, and lastUrl follows the text just set.
        urlEdit.setSelection(start);
        lastUrl = url;
    }

    //Unbinds the fetcher service if it is still bound.
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(serviceConnection);
            // Reset after unbinding, so a repeated call cannot unbind the same connection twice.
            serviceBound = false;
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Everything the superclass wrote is dropped, so recreation gets an empty bundle, and tabs
        // come back from the TabManager instance instead.
        outState.clear();
    }

}
