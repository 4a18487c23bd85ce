/*
 * Stand-in for the billing library's consume timeout: the listener hears a service timeout, with
 * the purchase token.
 */
package c.a.a.a;

public class c0 implements Runnable {
    private final h listener;
    private final g params;

    public c0(h listener, g params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.a(t.k, params.a);
    }
}
