/*
 * Stand-in for Play Core's queue of a task's listeners: a adds one; b hands a complete task to
 * each queued listener once.
 */
package c.d.a.e.a.j;

import java.util.ArrayDeque;

public class o<T> {
    private final ArrayDeque<g<T>> queue = new ArrayDeque<g<T>>();

    public void a(g<T> entry) {
        synchronized (this) {
            queue.add(entry);
        }
    }

    void b(r<T> task) {
        while (true) {
            g<T> entry;
            synchronized (this) {
                entry = queue.poll();
            }
            if (entry == null) {
                return;
            }
            entry.a(task);
        }
    }
}
