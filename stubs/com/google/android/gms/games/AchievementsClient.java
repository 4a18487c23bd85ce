/*
 * Stand-in for Google Play Games' achievements client of a signed-in account.
 * getAchievementsIntent binds the Games service and, when a service binder answers, asks it for
 * the achievements screen's intent through a games client; without a binder the task fails.
 * unlock keeps each unlocked achievement id in unlocked, in order.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

import play.games.internal.GamesClient;

public class AchievementsClient {
    public static final ArrayList<String> unlocked = new ArrayList<>();

    public final Activity activity;
    public final GoogleSignInAccount account;

    public AchievementsClient(Activity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    public c.d.a.d.o.i<Intent> getAchievementsIntent() {
        final c.d.a.d.o.j<Intent> source = new c.d.a.d.o.j<>();
        final GamesClient client = new GamesClient();
        client.c(activity.getApplicationContext(), c.d.a.d.h.h.b, new Runnable() {
            @Override
            public void run() {
                if (!client.isConnected()) {
                    source.c(new ApiException(Status.c_4));
                    return;
                }
                try {
                    source.b(client.getService().getAchievementsIntent());
                } catch (RemoteException e) {
                    GamesClient.handleRemoteException(e);
                    source.c(e);
                }
            }
        });
        return source.a;
    }

    public void unlock(String id) {
        synchronized (unlocked) {
            unlocked.add(id);
        }
    }
}
