/*
 * Stand-in for the sign-in client's table over its implementation modes (indexed by mode - 1):
 * 1 the fallback sign-in, 2 the sign-in service, 3 none.
 */
package c.d.a.d.b.e.h;

public final class i {
    public static final int[] a = {1, 2, 3};
}
