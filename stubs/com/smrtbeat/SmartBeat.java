/*
 * Stand-in for the SmartBeat crash reporter: nothing is reported anywhere. It keeps what it is
 * given (the session's application and API key, the logcat filter, whether duplicate user count
 * prevention was declared, the user id, each breadcrumb in order and the extra data) in static
 * fields a test can read, and keeps its enabled state: starting the session enables it, enable and
 * disable switch it.
 */
package com.smrtbeat;

import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SmartBeat {
    public static Application application;
    public static String apiKey;
    public static String logCatFilter;
    public static boolean duplicateUserCountPrevention;
    public static boolean enabled;
    public static String userId;
    public static final List<String> breadcrumbs = new ArrayList<>();
    public static final Map<String, String> extraData = new LinkedHashMap<>();

    public static void initAndStartSession(Application app, String key) {
        application = app;
        apiKey = key;
        enabled = true;
    }

    public static void enableLogCat(String filter) {
        logCatFilter = filter;
    }

    public static void isReadyForDuplicateUserCountPrevention() {
        duplicateUserCountPrevention = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void leaveBreadcrumbs(String breadcrumb) {
        breadcrumbs.add(breadcrumb);
    }

    public static void addExtraData(String key, String value) {
        extraData.put(key, value);
    }
}
