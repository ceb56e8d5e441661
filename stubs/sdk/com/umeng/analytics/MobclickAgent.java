// Stand-in for the analytics SDK (com.umeng.analytics), written from this app's calls. Nothing is
// uploaded: the agent keeps, in memory, the pages opened and closed with their durations and the
// events with their counts and last properties, and logs each with android.util.Log. Durations use
// SystemClock.elapsedRealtime().
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> openPages = new HashMap<>();
    private static final Map<String, Long> pageDurations = new HashMap<>();
    private static final Map<String, Integer> eventCounts = new HashMap<>();
    private static final Map<String, Map<String, String>> eventProperties = new HashMap<>();
    private static long resumedAt = -1;

    private MobclickAgent() {}

    public static synchronized void onPageStart(String page) {
        openPages.put(page, SystemClock.elapsedRealtime());
        Log.i(TAG, "page start: " + page);
    }

    /** Closes a page opened by onPageStart; a page not opened is only logged. */
    public static synchronized void onPageEnd(String page) {
        Long start = openPages.remove(page);
        if (start == null) {
            Log.w(TAG, "page end without start: " + page);
            return;
        }
        long duration = SystemClock.elapsedRealtime() - start;
        pageDurations.put(page, duration);
        Log.i(TAG, "page end: " + page + " after " + duration + " ms");
    }

    public static synchronized void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
        Log.i(TAG, "session resume: " + context);
    }

    public static synchronized void onPause(Context context) {
        Log.i(TAG, "session pause: " + context
                + (resumedAt < 0 ? "" : " after " + (SystemClock.elapsedRealtime() - resumedAt) + " ms"));
        resumedAt = -1;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, Collections.emptyMap());
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> properties) {
        int count = eventCounts.merge(eventId, 1, Integer::sum);
        eventProperties.put(eventId, Collections.unmodifiableMap(new HashMap<>(properties)));
        Log.i(TAG, "event " + eventId + " #" + count + " " + properties);
    }

    /** Test hook: how many times the event was sent. */
    public static synchronized int eventCount(String eventId) {
        return eventCounts.getOrDefault(eventId, 0);
    }

    /** Test hook: the properties of the event's last occurrence (empty for a plain event), null if never sent. */
    public static synchronized Map<String, String> lastProperties(String eventId) {
        return eventProperties.get(eventId);
    }

    /** Test hook: the duration in ms of the page's last closed visit, -1 if it was never closed. */
    public static synchronized long pageDuration(String page) {
        return pageDurations.getOrDefault(page, -1L);
    }
}
