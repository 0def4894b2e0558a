// Stand-in for the AdPumb ads SDK (can't be had): the plain stand-in needs no setup.
package com.adpumb.lifecycle;

import android.content.Context;

public final class AdPumbInitializer {
    public static void init(Context context) {
    }
}
