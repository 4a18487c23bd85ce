/*
 * Stand-in for AndroidX's permission request before runtime permissions under its shortened name:
 * run checks each permission against the package manager and hands the results to the activity
 * (a b_2.a_2) under the request code.
 */
package b.d.a;

import android.app.Activity;
import android.content.pm.PackageManager;

public class a_2 implements Runnable {
    private final String[] permissions;
    private final Activity activity;
    private final int requestCode;

    public a_2(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int[] grantResults = new int[permissions.length];
        for (int n = 0; n < permissions.length; n++) {
            grantResults[n] = pm.checkPermission(permissions[n], packageName);
        }
        ((b_2.a_2) activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
