/*
 * Stand-in for Google Play services' exception telling that the Play services app is not available.
 */
package c.d.a.d.d;

public class f extends Exception {
    public f(int errorCode) {
        super(String.valueOf(errorCode));
    }
}
