/*
 * Stand-in for the billing library's result of a request: a is the response code (0 OK, 1 user
 * canceled, 3 billing unavailable, 5 developer error, 6 error, 7 item already owned, -1 service
 * disconnected, -2 feature not supported, -3 service timeout) and b its debug message. a() gives a
 * builder whose a() builds the result from its a and b.
 */
package c.a.a.a;

public final class f {
    public int a;
    public String b = "";

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        public int a;
        public String b = "";

        public f a() {
            f result = new f();
            result.a = a;
            result.b = b;
            return result;
        }
    }
}
