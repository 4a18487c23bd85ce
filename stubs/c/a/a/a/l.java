/*
 * Stand-in for the billing library's buy-intent request with extra parameters, run on the client's
 * executor; it answers as n does: a disconnected service, and no BUY_INTENT.
 */
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

public class l extends n {
    public l(c_2 client, int apiVersion, SkuDetails sku, String skuType, e_2 params, Bundle extraParams) {
        super(client, sku, skuType);
    }
}
