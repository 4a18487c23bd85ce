/*
 * Stand-in for the billing library's purchases-updated listener: c hears a result and the
 * purchases it brings (null when it brings none).
 */
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface i {
    void c(f result, List<Purchase> purchases);
}
