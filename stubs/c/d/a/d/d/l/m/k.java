/*
 * Stand-in for Google Play services' lifecycle fragment of an activity: b registers a callback
 * object under a name, d gives the one registered under that name (null when none).
 */
package c.d.a.d.d.l.m;

import java.util.HashMap;

public class k {
    public final HashMap<String, Object> callbacks = new HashMap<>();

    public synchronized void b(String name, Object callback) {
        callbacks.put(name, callback);
    }

    public synchronized <T> T d(String name, Class<T> type) {
        return type.cast(callbacks.get(name));
    }
}
