/*
 * Stand-in for Google sign-in's common helpers: the logger a, a(ctx, options) the sign-in screen's
 * intent (action GOOGLE_SIGN_IN within the app's package), b(ctx) signs the kept account out.
 * signedIn is the account the sign-in screen last brought, null when none.
 */
package c.d.a.d.b.e.h.d;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class h {
    public static final c.d.a.d.d.o.a_2 a = new c.d.a.d.d.o.a_2("GoogleSignInCommon");
    public static volatile GoogleSignInAccount signedIn;

    public static Intent a(Context context, GoogleSignInOptions options) {
        a.a("getSignInIntent()");
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }

    public static void b(Context context) {
        signedIn = null;
    }
}
