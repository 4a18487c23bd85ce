/*
 * Stand-in for the billing library's product-details listener: a hears a result and the details
 * it found.
 */
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface j {
    void a(f result, List<SkuDetails> skuDetails);
}
