/*
 * Stand-in for Google sign-in's entry point under its shortened name: e gives the account that the
 * sign-in screen last brought (null when none), g whether an account holds all the given scopes.
 */
package b.d.a;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

import c.d.a.d.b.e.h.d.h;

public final class c_2 {
    public static GoogleSignInAccount e(Context context) {
        return h.signedIn;
    }

    public static boolean g(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.scopes.containsAll(Arrays.asList(scopes));
    }
}
