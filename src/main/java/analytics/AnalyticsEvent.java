/*
 * Builds a named analytics event whose string parameters are gathered in params and logs it
 * through Firebase Analytics. Callers fill params between create and send.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsEvent {
    public final String name;
    public final HashMap<String, String> params = new HashMap<>();

    private AnalyticsEvent(String name) {
        this.name = name;
    }

    public static AnalyticsEvent create(String name) {
        return new AnalyticsEvent(name);
    }

    /**
     * With withParams false the bundle stays null, so only the name is logged and anything in
     * params is left out. With true, each entry becomes a string extra under its own key.
     */
    public final void send(Context context, boolean withParams) {
        Bundle bundle = null;
        if (withParams) {
            bundle = new Bundle();
            for (Map.Entry<String, String> param : params.entrySet())
                bundle.putString(param.getKey(), param.getValue());
        }
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }
}
