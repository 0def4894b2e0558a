/*
 * Helpers shared by the tests, plus a test that starts the app and prints its screen. start
 * registers the fetcher service's binder so the activity's bindService connects, opens the
 * launcher intent and idles the main looper. serve runs a local HTTP server whose URL goes into
 * config_url, so the fetcher reads from it. launch fetches a server list, waits for it to be
 * stored, rebuilds the proxy spinner and prints the URL bar, tab count, proxies and action bar
 * titles.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.kempa.config.MainFetcherService;
import com.proxy.browser.unblock.sites.proxybrowser.securevpn.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.net.InetSocketAddress;
import java.time.Duration;

import browser.ActionItem;
import storage.SharedStore;
import tipz.browservio.webview.tabbies.BrowserActivity;

// Starts the app as Android does and prints the screen; README tells how to run it.
@RunWith(RobolectricTestRunner.class)
public class Launch {
    // Serves body on a free local port and returns its URL.
    public static String serve(String body) throws Exception {
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The length is the char count, so body must be ASCII for it to match the bytes
            // written, as the Base64 bodies here are.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    // Registers MainFetcherService's binder for bindService, then opens the launcher intent.
    public static BrowserActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, MainFetcherService.class);
        // setupService also runs onCreate, so each start begins a fresh fetch thread.
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.setupService(MainFetcherService.class).onBind(service));
        // The same intent a home screen would use, so the activity sees a normal launch.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, launcher).setup().get();
        // Runs the work the launch posted, such as dialogs and the spinner setup.
        idle();
        return activity;
    }

    public static void idle() {
        // Runs every main-looper task due now without advancing the clock; idleFor also advances
        // the clock, firing delayed tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server list, Base64 of {"generalServers":[{"countryCode":"DE"},{"countryCode":"US"}]}
        SharedStore.putString(app, "config_url", serve("eyJnZW5lcmFsU2VydmVycyI6W3siY291bnRyeUNvZGUiOiJERSJ9LHsiY291bnRyeUNvZGUiOiJVUyJ9XX0="));
        BrowserActivity activity = start();
        // Polls up to 100 times 50 ms, about five seconds, for the fetch thread to store the list.
        for (int i = 0; i < 100 && SharedStore.getString(app, "shared_gen_server") == null; i++)
            Thread.sleep(50);
        // Rebuilt so the picker shows the list just fetched.
        activity.setupServerSpinner();
        System.out.println("URL bar: " + activity.urlEdit.getText());
        System.out.println("Tabs: " + ((TextView) activity.findViewById(R.id.tv_tab_count)).getText());
        Spinner picker = activity.findViewById(R.id.server_selection);
        for (int i = 0; i < picker.getCount(); i++)
            System.out.println("Proxy: " + picker.getItemAtPosition(i));
        for (Object item : BrowserActivity.menuItems)
            System.out.println("Action bar: " + ((ActionItem) item).title);
    }
}
