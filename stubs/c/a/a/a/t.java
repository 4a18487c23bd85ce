/*
 * Stand-in for the billing library's fixed results: i OK; b billing unavailable on the device;
 * c_4 and f_2 developer errors (already connecting, empty SKU type); g, l and m features the client
 * does not support; j service disconnected (the client is not ready); k service timeout.
 */
package c.a.a.a;

public final class t {
    public static final f b = result(3, "Billing service unavailable on device.");
    public static final f c_4 = result(5, "Client is already in the process of connecting to billing service.");
    public static final f f_2 = result(5, "SKU type can't be empty.");
    public static final f g = result(-2, "Client does not support extra params.");
    public static final f i = result(0, "");
    public static final f j = result(-1, "Service connection is disconnected.");
    public static final f k = result(-3, "Timeout communicating with service.");
    public static final f l = result(-2, "Client does not support subscriptions.");
    public static final f m = result(-2, "Client does not support subscriptions update.");

    private static f result(int code, String message) {
        f.a_2 builder = f.a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
