/*
 * Stand-in for Google Play services' task completion source: a is the task that b (a result) or
 * c (an exception) completes.
 */
package c.d.a.d.o;

public class j<T> {
    public final d0<T> a = new d0<>();

    public void b(T result) {
        a.o(result);
    }

    public void c(Exception exception) {
        a.p(exception);
    }
}
