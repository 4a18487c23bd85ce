/*
 * Static helpers that read and write SharedPreferences files by name. The read and write methods
 * are static synchronized, so they lock PrefsHelper.class, the same lock ScheduledNotifications
 * takes for its own reads and edits. Writes go through one editor and apply, which stores them
 * asynchronously.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;

public class PrefsHelper {
    public static synchronized  int getIntPref(Context context,
                                               ExternalLinkCallback handler,
                                               String prefsName,
                                               String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE );
        int value = prefs.getInt(key, 0);
        // A non-null handler must be a MainActivity, since it is cast. It receives whether the key
        // exists along with the value, which is 0 for a missing key.
        if (handler != null) {
            boolean valueExists = prefs.contains(key);
            ((MainActivity )handler).sendLoadIntegerResult(valueExists, key, value );
        }
        return value;
    }

    public static synchronized String getStringPref(Context context, String prefsName, String key) {
        // Gives null when the key is absent.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE ).getString(key, null);
    }

    public static class KeyValuePair {
        public String key, value;
    }

    public static KeyValuePair newPair(String k, String v) {
        KeyValuePair p = new KeyValuePair();
        p.key = k;
        p.value = v;
        return p;
    }

    public static synchronized void putPairs(Context context, String prefsName, KeyValuePair[] pairs ) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE ).edit();
        for (KeyValuePair pair : pairs) {
            editor.putString(pair.key, pair.value);
        }
        editor.apply();
    }

    /** マップデータを一括保存 */
    public static synchronized void putInts(Context context, String prefsName, HashMap<String, Integer> keyValues) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE ).edit();
        for (String key : keyValues.keySet()) {
            Integer value = keyValues.get(key);
            // Null map values are skipped, leaving any value already stored under that key
            // unchanged.
            if (value != null) {
                editor.putInt(key, value);
            }
        }
        editor.apply();
    }
}
