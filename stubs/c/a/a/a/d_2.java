/*
 * Stand-in for the billing library's setup listener; the project's listener implements none of
 * its callbacks, so it declares none.
 */
package c.a.a.a;

public interface d_2 {
}
