/*
 * Stand-in for the billing library's buy-intent request replacing an old SKU, run on the client's
 * executor; it answers as n does: a disconnected service, and no BUY_INTENT.
 */
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

public class k extends n {
    public k(c_2 client, e_2 params, SkuDetails sku) {
        super(client, sku, null);
    }
}
