/*
 * Stand-in for the billing library's purchase-flow parameters. The code builds it with null and
 * fills the fields itself: a, c and d optional account and replacement strings, b the SKU being
 * replaced, e a proration mode, f the SKUs to buy, g a flag that asks for extra parameters.
 */
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class e_2 {
    public String a;
    public String b;
    public String c;
    public String d;
    public int e;
    public ArrayList<SkuDetails> f;
    public boolean g;

    public e_2(Object unused) {
    }
}
