/*
 * Stand-in for AndroidX's context helper under its shortened name: a is the permission check of
 * this process (0 granted, -1 denied).
 */
package b.d.b;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
