/*
 * Sends each banner substitute state at most once, remembering what was sent; reset() forgets all
 * of them, so the next round reports again.
 */
package com.jalnoren.download;

import com.jalnoren.umeng.AdSender;

import java.util.HashSet;
import java.util.Set;

/**
 * 上报 banner 位展示了哪种替代广告；每种状态上报一次，直到 banner 隐藏时重置
 */
public class AdReporter {

    private static final String EVENT_ID = "banner_substitute";
    private static final AdReporter instance = new AdReporter();

    private final Set<String> reported = new HashSet<>();

    public static AdReporter getInstance() {
        return instance;
    }

    public synchronized void report(String bannerState) {
        // Set.add returns false for a duplicate, so a repeated state is skipped. Both methods are
        // synchronized, so the check and the send cannot interleave with a reset.
        if (reported.add(bannerState)) {
            AdSender.getInstance().trackEventKeyValue(EVENT_ID, bannerState);
        }
    }

    public synchronized void reset() {
        reported.clear();
    }
}
