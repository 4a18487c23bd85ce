/*
 * Stand-in for Google Play services' lifecycle callback: c gives the lifecycle fragment of the
 * wrapped activity, one per activity.
 */
package com.google.android.gms.common.api.internal;

import android.app.Activity;

import java.util.WeakHashMap;

public class LifecycleCallback {
    public static final WeakHashMap<Activity, c.d.a.d.d.l.m.k> fragments = new WeakHashMap<>();

    public static synchronized c.d.a.d.d.l.m.k c(c.d.a.d.d.l.m.j activity) {
        c.d.a.d.d.l.m.k fragment = fragments.get(activity.a);
        if (fragment == null) {
            fragment = new c.d.a.d.d.l.m.k();
            fragments.put(activity.a, fragment);
        }
        return fragment;
    }
}
