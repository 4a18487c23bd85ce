/*
 * Stand-in for Firebase messaging's entry point. There is one instance per app; f (the instance-id
 * token provider) is absent, so callers fetch the token by running a c.d.b.u.s on l, which hands
 * out the installation's token on the main thread.
 */
package com.google.firebase.messaging;

import java.util.concurrent.Executor;

import c.d.b.g;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final g app;
    public c.d.b.q.a.a_2 f = null;
    public final Executor l = c.d.a.d.o.k.a;

    private FirebaseMessaging(g app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance(g app) {
        if (instance == null) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }
}
