/*
 * Stand-in for Google sign-in's result: its status a and account b. The sign-in screen's answer
 * is where an account arrives, so a successful result with an account keeps it as the signed-in
 * one (see h), as the screen itself would.
 */
package c.d.a.d.b.e.h;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class c_2 {
    public final Status a;
    public final GoogleSignInAccount b;

    public c_2(GoogleSignInAccount account, Status status) {
        a = status;
        b = account;
        if (account != null && status.Z0()) {
            c.d.a.d.b.e.h.d.h.signedIn = account;
        }
    }
}
