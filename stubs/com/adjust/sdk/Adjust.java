/*
 * Stand-in for the Adjust SDK's entry point: nothing is sent anywhere. It keeps what it is given
 * (the config, each tracked event, the push token, each reattributed URI and the resume/pause
 * calls in order) in static fields a test can read, and tells the config's success listener of
 * each tracked event.
 */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static AdjustConfig config;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static String pushToken;
    public static final List<Uri> reattributedUris = new ArrayList<>();
    /** "resume" and "pause", in the order the calls came. */
    public static final List<String> lifecycleCalls = new ArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
        if (config != null && config.onEventTrackingSucceededListener != null) {
            config.onEventTrackingSucceededListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess(event));
        }
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static void appWillOpenUrl(Uri uri, Context context) {
        reattributedUris.add(uri);
    }

    public static void onResume() {
        lifecycleCalls.add("resume");
    }

    public static void onPause() {
        lifecycleCalls.add("pause");
    }
}
