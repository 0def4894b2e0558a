/*
 * Creates the single FavoriteStore when the application starts, so activities reach it by casting
 * the application context.
 */
package app;

import android.app.Application;

import data.FavoriteStore;

public final class BrowserApplication extends Application {
    public FavoriteStore favoriteStore;

    @Override
    public final void onCreate() {
        super.onCreate();
        favoriteStore = new FavoriteStore(this);
    }
}
