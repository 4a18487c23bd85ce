/*
 * Stand-in for Play Core's task: completes once with a result or an exception and then runs the
 * listeners queued in b; c() runs them when the task is already complete. e() is the result, f()
 * whether it completed with one.
 */
package c.d.a.e.a.j;

public class r<T> {
    public final o<T> b = new o<T>();
    private boolean complete = false;
    private T result;
    private Exception exception;

    void g(T value) {
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
        }
        b.b(this);
    }

    void h(Exception value) {
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            exception = value;
        }
        b.b(this);
    }

    public void c() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        b.b(this);
    }

    public synchronized T e() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public synchronized boolean f() {
        return complete && exception == null;
    }
}
