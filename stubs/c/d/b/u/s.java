/*
 * Stand-in for Firebase messaging's token fetch under its shortened name: run completes the given
 * source with the installation's token, a random UUID made on the first fetch and kept in the app's
 * own data, so later starts get the same token.
 */
package c.d.b.u;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

import c.d.a.d.o.j;

public class s implements Runnable {
    private final FirebaseMessaging messaging;
    private final j<String> source;

    public s(FirebaseMessaging messaging, j<String> source) {
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        SharedPreferences store = ActivityThread.currentApplication()
                .getSharedPreferences("messaging_token", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).apply();
        }
        source.b(token);
    }
}
