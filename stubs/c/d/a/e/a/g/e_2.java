/*
 * Stand-in for Play Core's request for review info, built with the service, the source that a
 * failure completes and the source that the review info completes; a(exception) fails the first.
 */
package c.d.a.e.a.g;

import c.d.a.e.a.j.n;

public class e_2 {
    public final g a;
    public final n b;
    public final n c_4;

    public e_2(g service, n failure, n result) {
        a = service;
        b = failure;
        c_4 = result;
    }

    public void a(Exception exception) {
        b.a(exception);
    }
}
