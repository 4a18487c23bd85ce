/*
 * Stand-in for Firebase messaging's push service base class. It dispatches each intent it is
 * started with, on the main thread:
 *   action "com.google.firebase.MESSAGING_EVENT": the intent's extras become a message (c.d.b.u.e0)
 *     handed to g. Extras "gcm.n.title" and "gcm.n.body" make up the notification part; every other
 *     string extra not starting with "gcm." or "google." (and other than "from", "message_type",
 *     "collapse_key") is a data entry.
 *   action "com.google.firebase.messaging.NEW_TOKEN": the "token" extra is handed to i.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import c.d.b.u.e0;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public FirebaseMessagingService() {
        super();
    }

    /** A message arrived. */
    public void g(e0 message) {
    }

    /** A new token was issued. */
    public void i(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            Bundle extras = intent.getExtras();
            g(new e0(extras != null ? extras : new Bundle()));
        } else if (ACTION_NEW_TOKEN.equals(action)) {
            i(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
