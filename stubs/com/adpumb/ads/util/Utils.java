// Stand-in for the AdPumb ads SDK (can't be had).
package com.adpumb.ads.util;

import android.os.Handler;
import android.os.Looper;

public final class Utils {
    public static void runOnUi(final Action action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                action.doAction();
            }
        });
    }
}
