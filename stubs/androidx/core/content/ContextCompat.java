/*
 * Stand-in for AndroidX's context helper: resolves a colour resource through the context.
 */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
