/*
 * Static helpers shared by the browser: flags stored in preferences as the ints 1 and 0, a short
 * toast, a share chooser for a URL, saving a favorite under the list name "FAVORITES", and a
 * single replaceable listener on the shared store.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Toast;

import data.FavoriteStore;
import storage.SharedStore;

public final class CommonUtils {
    // Kept here, as preferences hold their listeners only weakly.
    private static SharedPreferences.OnSharedPreferenceChangeListener serverCallback;

    /**
     * Only exactly 1 reads as true, so 0, 2 or -1 all give false; this is the reading side of
     * putBoolean.
     */
    public static boolean intToBool(int value) {
        return value == 1;
    }

    // Flags are stored as 1 or 0 and read back with getInt.
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this in the same process already sees the new flag.
        prefs.edit().putInt(key, value ? 1 : 0).apply();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void shareUrl(Context context, String url) {
        // The chooser wraps the send intent, which is why the share test sees ACTION_CHOOSER
        // rather than ACTION_SEND as the started action.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(send, null));
    }

    public static void addToFavorites(Context context, FavoriteStore store, String title, String url, Bitmap icon) {
        // Every favorite goes into the one list named "FAVORITES", whatever the caller passes as
        // context.
        store.add("FAVORITES", title, url, icon);
    }

    public static void registerServerCallback(Context context, SharedPreferences.OnSharedPreferenceChangeListener callback) {
        SharedPreferences store = SharedStore.get(context);
        // Removing the previously kept listener before storing the new one leaves at most one
        // listener from this method on the store, so repeated spinner setups do not stack
        // callbacks.
        store.unregisterOnSharedPreferenceChangeListener(serverCallback);
        serverCallback = callback;
        store.registerOnSharedPreferenceChangeListener(callback);
    }
}
