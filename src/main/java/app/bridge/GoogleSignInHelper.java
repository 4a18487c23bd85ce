/*
 * Drives game-service sign-in and opening the achievements screen from an activity.
 * showAchievements checks the signed-in account against the required scopes. If the check fails,
 * it sets achievementsPending and falls back to startSignInIntent; otherwise it launches the
 * achievements intent. signInClient and activity must be set first, and every sign-in attempt
 * turns the stored auto-login flag off.
 */
package app.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.square_enix.android_googleplay.deepinsanity.R;

import java.util.ArrayList;

public class GoogleSignInHelper {

    public c.d.a.d.b.e.h.b_2 signInClient;
    public Context context;
    public Activity activity;
    public boolean signInPending;
    public boolean autoLogin;
    public boolean signInStarted;
    public boolean achievementsPending;

    public GoogleSignInHelper() {
        signInPending = false;
        autoLogin = true;
        signInStarted = false;
        achievementsPending = false;
    }

    public void startSignInIntent() {
        if (signInClient != null) {
            c.d.a.d.b.e.h.b_2 googleSignInClient = signInClient;
            Context applicationContext = googleSignInClient.getApplicationContext();
            // The client's mode is looked up in a table, giving 1, 2 or another value, which picks
            // one of three intents. All three are built from the same options and differ only in
            // the action set on them.
            int signInMode = c.d.a.d.b.e.h.i.a[googleSignInClient.a() - 1];
            Intent intent;
            if (signInMode == 1) {
                GoogleSignInOptions googleSignInOptions = googleSignInClient.getApiOptions();
                c.d.a.d.b.e.h.d.h.a.a("getFallbackSignInIntent()");
                intent = c.d.a.d.b.e.h.d.h.a(applicationContext, googleSignInOptions);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
            } else if (signInMode == 2) {
                GoogleSignInOptions googleSignInOptions = googleSignInClient.getApiOptions();
                intent = c.d.a.d.b.e.h.d.h.a(applicationContext, googleSignInOptions);
            } else {
                GoogleSignInOptions googleSignInOptions = googleSignInClient.getApiOptions();
                c.d.a.d.b.e.h.d.h.a.a("getNoImplementationSignInIntent()");
                intent = c.d.a.d.b.e.h.d.h.a(applicationContext, googleSignInOptions);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            }
            // Request code 9001 identifies the sign-in result when it returns to the activity.
            activity.startActivityForResult(intent, 9001);
            if (activity != null) {
                // Auto-login is switched off as soon as sign-in starts, under the preferences file
                // and key named by the pgs_key string.
                GoogleSignInHelper.saveAutoLogin(activity, activity.getString(R.string.pgs_key), false);
            }
        }
    }

    public void showAchievements() {
        if (activity != null) {
            GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.f;
            GoogleSignInAccount googleSignInAccount = b.d.a.c_2.e(activity);
            ArrayList<Scope> scopes = googleSignInOptions.i;
            // When b.d.a.c_2.g returns false for the account and the scopes of
            // GoogleSignInOptions.f, sign-in starts, and achievementsPending records that
            // achievements were requested.
            if (!b.d.a.c_2.g(googleSignInAccount, scopes.toArray(new Scope[scopes.size()]))) {
                achievementsPending = true;
                if (signInClient != null) {
                    signInStarted = true;
                    startSignInIntent();
                }
            } else {
                // The achievements intent arrives asynchronously and is started with request code
                // 123.
                c.d.a.d.h.h.a(activity, googleSignInAccount).getAchievementsIntent().d(new c.d.a.d.o.f() {
                    @Override
                    public void b(Object result) {
                        Intent intent = (Intent) result;
                        activity.startActivityForResult(intent, 123);
                    }
                });
            }
        }
    }

    /**
     * Builds an alert with the given message and the game_service title; the OK button has no
     * listener, so it only dismisses the dialog.
     */
    public static Dialog createErrorDialog(Activity activity, String message) {
        return new AlertDialog.Builder(activity).setMessage(message).setTitle(activity.getString(R.string.game_service)).setNeutralButton(android.R.string.ok, null).create();
    }

    /**
     * One string names both the preferences file and the boolean key, and commit writes
     * synchronously; being synchronized keeps concurrent callers from interleaving edits.
     */
    public synchronized static void saveAutoLogin(Context context, String name, boolean enabled) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(name, enabled);
        edit.commit();
    }
}
