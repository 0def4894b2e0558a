// Stand-in for the AdPumb ads SDK (can't be had).
package com.adpumb.ads.util;

public interface StopWatchEvent {
    void onAlarm();
}
