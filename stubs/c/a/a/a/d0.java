/*
 * Stand-in for the billing library's consume request, run on the client's executor. There is no
 * billing service behind this stand-in, so the listener hears that the service is disconnected,
 * with the purchase token.
 */
package c.a.a.a;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Callable;

public class d0 implements Callable<Void> {
    private final g params;
    private final h listener;

    public d0(c_2 client, g params, h listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        zzb.zzb("BillingClient", "No billing service to consume the purchase.");
        listener.a(t.j, params.a);
        return null;
    }
}
