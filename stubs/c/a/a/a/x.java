/*
 * Stand-in for the billing library's purchases-updated receiver (registered by MainActivity for
 * com.android.vending.billing.PURCHASES_UPDATED). It turns a broadcast into a(result, purchases):
 * the int extra RESPONSE_CODE is the result's code (6, error, when missing), the string extra
 * DEBUG_MESSAGE its message, and the string-list extras INAPP_PURCHASE_DATA_LIST (each a purchase's
 * JSON) and INAPP_DATA_SIGNATURE_LIST (the signature at the same index) the purchases, null when the
 * data list is missing. a is the purchases listener, b whether the receiver is registered, c the
 * broadcast manager that holds it.
 */
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;

public class x extends BroadcastReceiver {
    public final i a;
    public boolean b = false;
    public final w c;

    public x(w owner, i listener) {
        c = owner;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        f.a_2 builder = f.a();
        builder.a = zzb.zza(extras, "BillingBroadcastManager");
        builder.b = zzb.zzb(extras, "BillingBroadcastManager");
        a.c(builder.a(), a(extras));
    }

    /** The purchases a bundle carries, as described above; null when it carries none. */
    public static List<Purchase> a(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        ArrayList<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data == null) {
            return null;
        }
        ArrayList<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        List<Purchase> purchases = new ArrayList<Purchase>();
        for (int index = 0; index < data.size(); index++) {
            String signature = signatures != null && index < signatures.size() ? signatures.get(index) : null;
            purchases.add(new Purchase(data.get(index), signature));
        }
        return purchases;
    }
}
