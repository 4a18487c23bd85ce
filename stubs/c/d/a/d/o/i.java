/*
 * Stand-in for Google Play services' task under its shortened name: n is isSuccessful, j is
 * getResult, b adds a completion listener and d a success listener, both run on the main thread.
 */
package c.d.a.d.o;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public abstract class i<T> extends Task<T> {
    public abstract boolean n();

    public abstract T j();

    public abstract i<T> b(OnCompleteListener<T> listener);

    public abstract i<T> d(f<T> listener);

    @Override
    public boolean isSuccessful() {
        return n();
    }

    @Override
    public T getResult() {
        return j();
    }
}
