/*
 * Fills the adapter once, at construction, from the FavoriteStore rows.
 */
package search;

import android.database.Cursor;
import android.widget.ArrayAdapter;

import app.BrowserApplication;
import tipz.browservio.webview.tabbies.BrowserActivity;

// The URL bar's dropdown: the stored history and favorite URLs, each once.
public final class SuggestionAdapter extends ArrayAdapter<String> {
    public SuggestionAdapter(BrowserActivity activity) {
        super(activity, android.R.layout.simple_dropdown_item_1line);
        for (String kind : new String[]{"HISTORY", "FAVORITES"})
            try (Cursor cursor = ((BrowserApplication) activity.getApplicationContext()).favoriteStore.list(kind)) {
                while (cursor.moveToNext())
                    if (getPosition(cursor.getString(2)) < 0)
                        add(cursor.getString(2));
            }
    }
}
