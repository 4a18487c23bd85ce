/*
 * Stand-in for Google Play services' instance id start-up under its shortened name: a logs what
 * it is given.
 */
package c.d.a.d.j;

import android.content.Context;
import android.util.Log;

public class a_2 {
    public static void a(Context context, String senderId) {
        Log.d("InstanceID", "start " + context.getPackageName() + " " + senderId);
    }
}
