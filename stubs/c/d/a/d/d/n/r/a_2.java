/*
 * Stand-in for Google Play services' client of a bound service: c binds the service of an action
 * in the Play services package and runs the given task once the binding answers (or fails); a is
 * the service's binder, null until one is given.
 */
package c.d.a.d.d.n.r;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class a_2 implements ServiceConnection {
    public IBinder a;
    public Runnable b;

    public void c(Context context, String action, Runnable onAnswer) {
        b = onAnswer;
        Intent intent = new Intent(action).setPackage("com.google.android.gms");
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            onAnswer.run();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        a = service;
        b.run();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        a = null;
    }
}
