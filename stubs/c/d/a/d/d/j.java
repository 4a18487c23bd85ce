/*
 * Stand-in for Google Play services' preconditions and exception mapping: j checks a reference
 * against null, q gives the exception of a failed status.
 */
package c.d.a.d.d;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class j {
    public static <T> T j(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static ApiException q(Status status) {
        return new ApiException(status);
    }
}
