/*
 * Stand-in for the billing library's consume parameters: a is the purchase token. The code builds
 * it with null and sets a itself.
 */
package c.a.a.a;

public class g {
    public String a;

    public g(Object unused) {
    }
}
