/*
 * Stand-in for Google Play services' task constants.
 */
package c.d.a.d.o;

public final class e0 {
    public static final int a = 0;
}
