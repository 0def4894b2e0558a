// Stand-in for the proxy maker's VPN SDK (can't be had): a bound service that fetches the
// server config over HTTP from the URL stored under config_url and stores the body as it came
// under shared_gen_server.
package com.kempa.config;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import fetcher.MainFetcher;
import storage.SharedStore;

public final class MainFetcherService extends Service implements Runnable {
    public static final String DEFAULT_CONFIG_URL = "http://localhost:8080/server_config";

    @Override
    public final void onCreate() {
        super.onCreate();
        new Thread(this).start();
    }

    @Override
    public final void run() {
        String url = SharedStore.getString(this, "config_url");
        try (InputStream body = new URL(url == null ? DEFAULT_CONFIG_URL : url).openStream()) {
            SharedStore.putString(this, "shared_gen_server", new Scanner(body, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.w("MainFetcherService", "server config not fetched", e);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return new MainFetcher.Stub();
    }
}
