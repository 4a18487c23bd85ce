/*
 * Stand-in for Play Core's logger: b(priority, format, args) logs the formatted message at that
 * android.util.Log priority under its tag.
 */
package c.d.a.e.a.g;

import android.util.Log;

import java.util.Locale;

public class h {
    private final String tag;

    public h(String tag) {
        this.tag = tag;
    }

    public void b(int priority, String format, Object[] args) {
        Log.println(priority, tag, String.format(Locale.US, format, args));
    }
}
