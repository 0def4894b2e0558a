/*
 * Keeps strings in a private preferences file, shared_store, apart from the default preferences.
 * getString returns null for a missing key, and putString writes asynchronously through apply.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedStore {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("shared_store", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return get(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
