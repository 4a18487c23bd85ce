/*
 * Stand-in for Google Play Games' entry point: b the action that binds the Games service,
 * a(activity, account) the achievements client of an account; a_2 the games options (account j,
 * value e) that a_3 builds.
 */
package c.d.a.d.h;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;

public final class h {
    public static final String b = "com.google.android.gms.games.GAMES_SERVICE";

    public static AchievementsClient a(Activity activity, GoogleSignInAccount account) {
        c.d.a.d.d.j.j(account, "GoogleSignInAccount must not be null");
        return new AchievementsClient(activity, account);
    }

    public static final class a_2 {
        public final GoogleSignInAccount j;
        public final int e;

        public a_2(GoogleSignInAccount account, int value) {
            j = account;
            e = value;
        }

        public static final class a_3 {
            public GoogleSignInAccount j;
            public int e;

            public a_3(Object unused1, Object unused2) {
            }

            public a_2 a() {
                return new a_2(j, e);
            }
        }
    }
}
