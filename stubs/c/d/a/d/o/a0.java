/*
 * Stand-in for Google Play services' queue of listener entries waiting on one task.
 */
package c.d.a.d.o;

import java.util.ArrayList;

public class a0<T> {
    public final ArrayList<s<T>> a = new ArrayList<>();

    public synchronized void b(s<T> entry) {
        a.add(entry);
    }

    /** Hands every waiting entry the finished task, once. */
    public void c(i<T> task) {
        ArrayList<s<T>> entries;
        synchronized (this) {
            entries = new ArrayList<>(a);
            a.clear();
        }
        for (s<T> entry : entries) {
            entry.c(task);
        }
    }
}
