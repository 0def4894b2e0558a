/*
 * Home page choices, indexed by defaultHomePageId. getUrl looks up only the index, so an id
 * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
 */
package search;

import android.content.SharedPreferences;

public final class HomePages {
    public static final String[] URLS = {"https://www.google.com/", "https://duckduckgo.com/", "https://www.bing.com/"};

    public static String getUrl(SharedPreferences prefs, int id) {
        return URLS[id];
    }
}
