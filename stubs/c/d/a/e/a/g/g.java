/*
 * Stand-in for Play Core's review service: a logs, b is the binding that requests go through,
 * c_4 the package asking for a review.
 */
package c.d.a.e.a.g;

import android.content.Context;

public class g {
    public static final h a = new h("ReviewService");
    public final i b;
    public final String c_4;

    public g(Context context) {
        c_4 = context.getPackageName();
        b = new i(a);
    }
}
