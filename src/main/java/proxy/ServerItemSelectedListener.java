/*
 * Each spinner pick is compared with selected_server in SharedStore. Only a change is stored,
 * enableVPN is set from it, and the callback is told.
 */
package proxy;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import storage.SharedStore;
import utils.CommonUtils;

// Stores a new pick for the proxy SDK (no_proxy turns it off), then tells the callback.
public final class ServerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final Context context;
    private final ServerSelectionCallback callback;

    public ServerItemSelectedListener(Context context, ServerSelectionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String country = (String) parent.getItemAtPosition(position);
        // A spinner also reports its current item when it first lays out, so re-picking the stored
        // server returns early and does not reload the page.
        if (country.equals(SharedStore.getString(context, "selected_server")))
            return;
        SharedStore.putString(context, "selected_server", country);
        // Example: no_proxy stores enableVPN false, and any other server name stores true.
        CommonUtils.putBoolean(PreferenceManager.getDefaultSharedPreferences(context), "enableVPN", !country.equals("no_proxy"));
        callback.onServerSelected(country);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
