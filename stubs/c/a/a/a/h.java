/*
 * Stand-in for the billing library's consume listener: a hears a result and the purchase token.
 */
package c.a.a.a;

public interface h {
    void a(f result, String purchaseToken);
}
