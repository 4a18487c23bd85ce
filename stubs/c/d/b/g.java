/*
 * Stand-in for Firebase's app object under its shortened name: b gives the default app, made on
 * first use.
 */
package c.d.b;

public class g {
    private static g defaultApp;

    public static synchronized g b() {
        if (defaultApp == null) {
            defaultApp = new g();
        }
        return defaultApp;
    }
}
