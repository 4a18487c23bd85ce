/*
 * Stand-in for Google Play services' advertising id client: no service is asked. The id is a
 * random UUID made on the first request and kept for the process; limit-ad-tracking is off unless
 * limitAdTracking is set. Both are static fields a test can read or set.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    public static String id;
    public static boolean limitAdTracking;

    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException, c.d.a.d.d.f {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return new Info(id, limitAdTracking);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
