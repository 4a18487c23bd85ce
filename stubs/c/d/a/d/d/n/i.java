/*
 * Stand-in for Google Play services' logger: a tag, a message prefix b, and a(level) whether that
 * level is logged under the tag.
 */
package c.d.a.d.d.n;

import android.util.Log;

public final class i {
    public final String a;
    public final String b;

    public i(String tag, String prefix) {
        a = tag;
        b = prefix;
    }

    public boolean a(int level) {
        return Log.isLoggable(a, level);
    }
}
