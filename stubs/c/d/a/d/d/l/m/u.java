/*
 * Stand-in for Google Play services' pending result of a status that is set directly.
 */
package c.d.a.d.d.l.m;

import com.google.android.gms.common.api.internal.BasePendingResult;

public class u extends BasePendingResult {
    public u(c.d.a.d.d.l.d_2 client) {
    }
}
