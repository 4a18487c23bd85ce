/*
 * Stand-in for Google Play services' wrapper of the activity a lifecycle fragment belongs to.
 */
package c.d.a.d.d.l.m;

import android.app.Activity;

public class j {
    public final Activity a;

    public j(Activity activity) {
        a = activity;
    }
}
