/*
 * Stand-in for the billing library's client. a is the connection state (0 disconnected,
 * 1 connecting, 2 connected, 3 closed); b the library version put on the bind intent; d the
 * broadcast manager holding the purchases-updated receiver; e the context; f the bound service;
 * g the service connection; h, i, j, k the service features (subscriptions, subscription update,
 * extra buy-intent params, newer buy intent), all false since no service answers; n whether pending
 * purchases are enabled; o the executor of requests, made on demand; p the receiver that
 * ProxyBillingActivity answers a purchase flow to. b() tells whether the client is ready; c(result)
 * hands a result with no purchases to the purchases listener; d(task, timeout, onTimeout) runs a
 * request on o and runs onTimeout if it is not done in time (null if it could not be queued); f()
 * is the result given when a request could not be queued. There is no billing service behind this
 * stand-in: a(skuType) finds no purchases, and a bound service is dropped (see a_2).
 */
package c.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class c_2 extends b_2 {
    public int a = 0;
    public final String b = "stand-in";
    public final w d;
    public final Context e;
    public IBinder f;
    public a_2 g;
    public boolean h = false;
    public boolean i = false;
    public boolean j = false;
    public boolean k = false;
    public final boolean n;
    public ExecutorService o;
    public final ResultReceiver p;
    private final Handler q = new Handler(Looper.getMainLooper());

    public c_2(boolean enablePendingPurchases, Context context, i listener) {
        n = enablePendingPurchases;
        e = context.getApplicationContext();
        d = new w(e, listener);
        p = new ResultReceiver(q) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                f.a_2 builder = c.a.a.a.f.a();
                builder.a = resultCode;
                builder.b = zzb.zzb(resultData, "BillingClient");
                d.b.a.c(builder.a(), x.a(resultData));
            }
        };
    }

    /** The service connection that MainActivity binds with; c is the setup listener. */
    public final class a_2 implements ServiceConnection {
        public final Object a = new Object();
        public boolean b = false;
        public d_2 c;

        public a_2(d_2 listener, Object unused) {
            c = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This stand-in speaks no billing protocol, so a service that answers is let go and
            // the client goes back to disconnected.
            synchronized (a) {
                if (b) {
                    return;
                }
            }
            zzb.zzb("BillingClient", "Billing service connected, but this client speaks no billing protocol.");
            e.unbindService(this);
            g = null;
            c_2.this.a = 0;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            zzb.zzb("BillingClient", "Billing service disconnected.");
            f = null;
            c_2.this.a = 0;
        }
    }

    public boolean b() {
        return a == 2 && f != null && g != null;
    }

    public void c(f result) {
        d.b.a.c(result, null);
    }

    public <T> Future<T> d(Callable<T> task, long timeoutMillis, final Runnable onTimeout) {
        if (o == null) {
            o = Executors.newSingleThreadExecutor();
        }
        try {
            final Future<T> future = o.submit(task);
            if (onTimeout != null) {
                q.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!future.isDone() && !future.isCancelled()) {
                            future.cancel(true);
                            zzb.zzb("BillingClient", "Async task is taking too long, cancel it!");
                            onTimeout.run();
                        }
                    }
                }, timeoutMillis);
            }
            return future;
        } catch (Exception ex) {
            zzb.zzb("BillingClient", "Async task throws exception " + ex);
            return null;
        }
    }

    public f f() {
        return t.j;
    }

    @Override
    public Purchase.a_2 a(String skuType) {
        if (!b()) {
            zzb.zzb("BillingClient", "Service disconnected.");
        }
        return new Purchase.a_2(new ArrayList<Purchase>());
    }
}
