/*
 * Stand-in for Google Play Games' popup window info: the popup gravity, the view's display id
 * (zzjo, -1 when none), window token (zzjn) and bounds in its window; zzce gives them as a Bundle.
 */
package com.google.android.gms.internal.games;

import android.os.Bundle;
import android.os.IBinder;

public final class zzfg {
    public final int gravity;
    public IBinder zzjn;
    public int zzjo = -1;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public zzfg(int gravity, IBinder windowToken) {
        this.gravity = gravity;
        zzjn = windowToken;
    }

    public final Bundle zzce() {
        Bundle bundle = new Bundle();
        bundle.putInt("gravity", gravity);
        bundle.putInt("displayId", zzjo);
        bundle.putInt("left", left);
        bundle.putInt("top", top);
        bundle.putInt("right", right);
        bundle.putInt("bottom", bottom);
        return bundle;
    }
}
