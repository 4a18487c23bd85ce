/*
 * Stand-in for Google Play services' result converter of a call without a value: gives null.
 */
package c.d.a.d.d.n;

public class h0 {
    public Object a(Object result) {
        return null;
    }
}
