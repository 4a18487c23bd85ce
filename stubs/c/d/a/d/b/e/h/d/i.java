/*
 * Stand-in for Google sign-in's sign-out call: run by the api client, it succeeds with Status.a.
 */
package c.d.a.d.b.e.h.d;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public class i extends BasePendingResult {
    public i(c.d.a.d.d.l.d_2 client) {
    }

    @Override
    public void execute() {
        setResult(Status.a);
    }
}
