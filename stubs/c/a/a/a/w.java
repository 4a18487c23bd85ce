/*
 * Stand-in for the billing library's broadcast manager: a is the context the purchases-updated
 * receiver b is registered on (MainActivity registers it); a() unregisters it.
 */
package c.a.a.a;

import android.content.Context;

public class w {
    public final Context a;
    public final x b;

    public w(Context context, i listener) {
        a = context;
        b = new x(this, listener);
    }

    public void a() {
        if (b.b) {
            a.unregisterReceiver(b);
            b.b = false;
        }
    }
}
