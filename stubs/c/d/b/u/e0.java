/*
 * Stand-in for Firebase messaging's received message under its shortened name: a is the push
 * intent's extras, c_4 the notification part (b_2: title a, body b) once built, Z0 the data
 * entries (string extras other than the reserved "gcm."/"google." keys, "from", "message_type"
 * and "collapse_key").
 */
package c.d.b.u;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class e0 {
    public final Bundle a;
    public b_2 c_4;
    private Map<String, String> data;

    public e0(Bundle extras) {
        a = extras;
    }

    public synchronized Map<String, String> Z0() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : a.keySet()) {
                Object value = a.get(key);
                if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    /** The notification part of a message. */
    public static class b_2 {
        public final String a;
        public final String b;

        public b_2(d0 params, Object unused) {
            a = params.bundle.getString(d0.KEY_TITLE);
            b = params.bundle.getString(d0.KEY_BODY);
        }
    }
}
