/*
 * Stand-in for the billing library's product-details request, run on the client's executor. There
 * is no billing service behind this stand-in, so the listener hears that the service is
 * disconnected, with no details.
 */
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class y implements Callable<Void> {
    private final String skuType;
    private final List<String> skus;
    private final j listener;

    public y(c_2 client, String skuType, List<String> skus, String unused, j listener) {
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        zzb.zzb("BillingClient", "No billing service to query " + skuType + " details of " + skus + ".");
        listener.a(t.j, new ArrayList<SkuDetails>());
        return null;
    }
}
