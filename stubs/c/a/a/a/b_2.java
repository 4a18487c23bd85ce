/*
 * Stand-in for the billing library's client type: a(skuType) gives the purchases of that type
 * that the client knows.
 */
package c.a.a.a;

import com.android.billingclient.api.Purchase;

public abstract class b_2 {
    public abstract Purchase.a_2 a(String skuType);
}
