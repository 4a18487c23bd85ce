/*
 * Stand-in for Google Play services' pending-result helpers: a maps a failed status to its
 * exception.
 */
package c.d.a.d.d.n;

import com.google.android.gms.common.api.Status;

public final class p {
    public interface b_2 {
        Exception a(Status status);
    }

    public static final b_2 a = new b_2() {
        @Override
        public Exception a(Status status) {
            return c.d.a.d.d.j.q(status);
        }
    };
}
