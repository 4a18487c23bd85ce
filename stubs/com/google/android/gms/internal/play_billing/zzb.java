/*
 * Stand-in for the billing library's helpers: zza(tag, msg) and zzb(tag, msg) log at info and
 * warning; zza(bundle, tag) reads a bundle's RESPONSE_CODE (6, error, when the bundle or code is
 * missing) and zzb(bundle, tag) its DEBUG_MESSAGE (empty when missing); zza(params, ...) builds the
 * extra parameters of a buy intent: the library version, whether pending purchases are enabled and
 * the flow's proration mode when it has one.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import c.a.a.a.e_2;

public final class zzb {
    public static void zza(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void zzb(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static int zza(Bundle bundle, String tag) {
        if (bundle == null) {
            zzb(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code instanceof Integer) {
            return (Integer) code;
        }
        zzb(tag, "Unexpected type for bundle response code: " + code);
        return 6;
    }

    public static String zzb(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        return message instanceof String ? (String) message : "";
    }

    public static Bundle zza(e_2 params, boolean newerBuyIntent, boolean enablePendingPurchases, String version) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", version);
        if (enablePendingPurchases) {
            bundle.putBoolean("enablePendingPurchases", true);
        }
        if (params.e != 0) {
            bundle.putInt("prorationMode", params.e);
        }
        return bundle;
    }
}
