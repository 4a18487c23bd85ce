/*
 * Stand-in for the billing library's product-details timeout: the listener hears a service
 * timeout, with no details.
 */
package c.a.a.a;

public class a0 implements Runnable {
    private final j listener;

    public a0(j listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(t.k, null);
    }
}
