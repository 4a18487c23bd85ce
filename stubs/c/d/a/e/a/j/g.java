/*
 * Stand-in for Play Core's queued completion listener: a(task) runs the listener with the task on
 * the executor.
 */
package c.d.a.e.a.j;

import java.util.concurrent.Executor;

public class g<T> {
    private final Executor executor;
    private final a_2<T> listener;

    public g(Executor executor, a_2<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void a(final r<T> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(task);
            }
        });
    }
}
