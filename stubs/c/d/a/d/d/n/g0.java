/*
 * Stand-in for Google Play services' status listener that turns a pending result into a task: a
 * succeeded status completes the source with the converted result, a failed one fails it with the
 * mapped exception.
 */
package c.d.a.d.d.n;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public class g0 {
    public final BasePendingResult a;
    public final c.d.a.d.o.j b;
    public final h0 c;
    public final p.b_2 d;

    public g0(BasePendingResult pendingResult, c.d.a.d.o.j source, h0 converter, p.b_2 mapper) {
        a = pendingResult;
        b = source;
        c = converter;
        d = mapper;
    }

    @SuppressWarnings("unchecked")
    public void a(Status status) {
        if (status.Z0()) {
            b.b(c.a(a));
        } else {
            b.c(d.a(status));
        }
    }
}
