/*
 * Stand-in for Google Play services' availability helper: d its instance. The Play services app
 * is absent here, so there is nothing to install or update and c gives no error dialog (null).
 */
package c.d.a.d.d;

import android.app.Activity;
import android.app.Dialog;

public class d_2 {
    public static final d_2 d = new d_2();

    public Dialog c(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}
