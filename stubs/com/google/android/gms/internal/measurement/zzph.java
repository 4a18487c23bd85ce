/*
 * Stand-in for one of Google Play services' measurement flag sources: holds a long flag value
 * (0 until set) and gives it back on request.
 */
package com.google.android.gms.internal.measurement;

public final class zzph {
    public static long value;

    public static long zzb() {
        return value;
    }
}
