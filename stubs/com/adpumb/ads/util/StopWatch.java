// Stand-in for the AdPumb ads SDK (can't be had): calls onAlarm once after the
// delay unless destroyed first.
package com.adpumb.ads.util;

import android.os.Handler;
import android.os.Looper;

public final class StopWatch implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long millis;
    private final StopWatchEvent event;

    public StopWatch(long millis, StopWatchEvent event) {
        this.millis = millis;
        this.event = event;
    }

    public final void start() {
        handler.postDelayed(this, millis);
    }

    public final void destroy() {
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        event.onAlarm();
    }
}
