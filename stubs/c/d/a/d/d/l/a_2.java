/*
 * Stand-in for Google Play services' API description; g is the key of an API's client type.
 */
package c.d.a.d.d.l;

public final class a_2 {
    public static final class g<C> {
    }
}
