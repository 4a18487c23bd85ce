/*
 * Stand-in for Firebase messaging's token fetch under its shortened name: run completes the given
 * source with a fresh token (a random UUID).
 */
package c.d.b.u;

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
        source.b(UUID.randomUUID().toString());
    }
}
