/*
 * Stand-in for Google sign-in's client of an activity: its options, its application context, an
 * api client, and a() its implementation mode (see i): 2, the sign-in service.
 */
package c.d.a.d.b.e.h;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class b_2 {
    public final Context context;
    public final GoogleSignInOptions options;

    public b_2(Activity activity, GoogleSignInOptions options) {
        context = activity.getApplicationContext();
        this.options = options;
    }

    public Context getApplicationContext() {
        return context;
    }

    public GoogleSignInOptions getApiOptions() {
        return options;
    }

    public c.d.a.d.d.l.d_2 asGoogleApiClient() {
        return new c.d.a.d.d.l.d_2(context);
    }

    public int a() {
        return 2;
    }
}
