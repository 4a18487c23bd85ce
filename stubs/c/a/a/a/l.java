/*
 * Stand-in for the billing library's buy-intent request with extra parameters, run on the client's executor.
 * There is no billing service behind this stand-in, so the bundle it gives carries the code of a
 * disconnected service (RESPONSE_CODE) and its message (DEBUG_MESSAGE), and no BUY_INTENT.
 */
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class l implements Callable<Bundle> {
    public l(c_2 client, int apiVersion, SkuDetails sku, String skuType, e_2 params, Bundle extraParams) {
    }

    @Override
    public Bundle call() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", t.j.a);
        bundle.putString("DEBUG_MESSAGE", t.j.b);
        return bundle;
    }
}
