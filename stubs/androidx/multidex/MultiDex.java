/*
 * Stand-in for AndroidX MultiDex: the runtimes this app targets load every dex file of the app
 * themselves, so installing has nothing left to do.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
