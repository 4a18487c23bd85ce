/*
 * Stand-in for Play Core's task completion source: a is the task that b (a result) or a (an
 * exception) completes.
 */
package c.d.a.e.a.j;

public class n<T> {
    public final r<T> a = new r<T>();

    public void b(T result) {
        a.g(result);
    }

    public void a(Exception exception) {
        a.h(exception);
    }
}
