/*
 * Stand-in for Google Play services' listener entry: a completion listener with the executor that
 * runs it once its task has finished.
 */
package c.d.a.d.o;

import java.util.concurrent.Executor;

public class s<T> {
    public final Executor a;
    public final d_2<T> b;

    public s(Executor executor, d_2<T> listener) {
        a = executor;
        b = listener;
    }

    public void c(final i<T> task) {
        a.execute(new Runnable() {
            @Override
            public void run() {
                b.a(task);
            }
        });
    }
}
