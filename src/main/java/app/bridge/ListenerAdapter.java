/*
 * Holds a PurchaseManager reference under the c.a.a.a.d_2 interface and adds no behavior of its
 * own.
 */
package app.bridge;

public class ListenerAdapter implements c.a.a.a.d_2 {
    public final PurchaseManager listener;

    public ListenerAdapter(PurchaseManager listener) {
        this.listener = listener;
    }
}
