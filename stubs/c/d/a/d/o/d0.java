/*
 * Stand-in for Google Play services' task implementation: completes once with a result or an
 * exception (d marks a canceled one) and then runs its queued listeners; t flushes the queue when
 * already complete.
 */
package c.d.a.d.o;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class d0<T> extends i<T> {
    public final a0<T> b = new a0<>();
    public boolean c = false;
    public boolean d = false;
    public T e;
    public Exception f;

    /** Keeps weak references to an activity's pending listeners, as the lifecycle fragment holds them. */
    public static class a_2 {
        public final List<WeakReference<?>> b = new ArrayList<>();

        public a_2(c.d.a.d.d.l.m.k fragment) {
            fragment.b("TaskOnStopCallback", this);
        }
    }

    public void o(T result) {
        synchronized (this) {
            if (c) {
                return;
            }
            c = true;
            e = result;
        }
        b.c(this);
    }

    public void p(Exception exception) {
        synchronized (this) {
            if (c) {
                return;
            }
            c = true;
            f = exception;
        }
        b.c(this);
    }

    public void t() {
        synchronized (this) {
            if (!c) {
                return;
            }
        }
        b.c(this);
    }

    @Override
    public synchronized boolean n() {
        return c && !d && f == null;
    }

    @Override
    public synchronized T j() {
        if (f != null) {
            throw new IllegalStateException(f);
        }
        return e;
    }

    @Override
    public synchronized Exception getException() {
        return f;
    }

    @Override
    public i<T> b(final OnCompleteListener<T> listener) {
        b.b(new s<T>(k.a, new d_2<T>() {
            @Override
            public void a(i<T> task) {
                listener.onComplete(task);
            }
        }));
        t();
        return this;
    }

    @Override
    public i<T> d(final f<T> listener) {
        b.b(new s<T>(k.a, new d_2<T>() {
            @Override
            public void a(i<T> task) {
                if (task.n()) {
                    listener.b(task.j());
                }
            }
        }));
        t();
        return this;
    }
}
