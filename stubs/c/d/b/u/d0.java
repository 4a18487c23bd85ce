/*
 * Stand-in for Firebase messaging's notification parameters under its shortened name: the push
 * extras "gcm.n.title" and "gcm.n.body"; l tells whether the extras carry either.
 */
package c.d.b.u;

import android.os.Bundle;

public class d0 {
    static final String KEY_TITLE = "gcm.n.title";
    static final String KEY_BODY = "gcm.n.body";

    final Bundle bundle;

    public d0(Bundle bundle) {
        this.bundle = bundle;
    }

    public static boolean l(Bundle bundle) {
        return bundle.getString(KEY_TITLE) != null || bundle.getString(KEY_BODY) != null;
    }
}
