/*
 * Stand-in for Play Core's review manager: a is the review service, b the main-thread handler that
 * the review flow's result receiver answers on.
 */
package c.d.a.e.a.g;

import android.os.Handler;
import android.os.Looper;

public class c_2 {
    public final g a;
    public final Handler b = new Handler(Looper.getMainLooper());

    public c_2(g service) {
        a = service;
    }
}
