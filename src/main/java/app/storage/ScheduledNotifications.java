/*
 * Keeps a list of scheduled ids per notification tag in the preferences file named by prefsName:
 * count_<tag> holds the length and <tag>_0 to <tag>_(count-1) hold the ids. AlarmScheduler appends
 * to these lists. cancelAll and cancelOne rebuild the matching PendingIntent, cancel its alarm and
 * drop the id through removeId. Reads of id keys and writes of the night flag lock
 * PrefsHelper.class, the same lock that PrefsHelper's static synchronized methods hold.
 */
package app.storage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.mellenex.common.LocalNotificationReceiver;

/** タグごとのローカル通知スケジュールIDをSharedPreferencesで管理する */
public class ScheduledNotifications {
    public static final String prefsName = "d";
    /**
     * Next id for immediate notifications; starts at 0 in each process and is advanced by
     * ShowNotificationListener after each notify.
     */
    public static int nextId = 0;

    public static void logScheduled(Context context, String tag) {
        ArrayList<Integer> ids = loadIds(context, tag);
        if (ids == null)
            return;
        for (int id : ids) {
            String message = "ID: " + id;
        }
    }

    public static int getCount(Context context, String countKey) {
        // Missing counts read as 0 because getIntPref defaults to 0; passing a null handler sends
        // no result back.
        return PrefsHelper.getIntPref(context, null, prefsName, countKey);
    }

    /** tagに登録済みのスケジュールIDを読み出す */
    public static ArrayList<Integer> loadIds(Context context, String tag) {
        String countKey = "count_" + tag;
        int count = getCount(context, countKey);
        // Null only when a stored count is negative; a missing count gives an empty list.
        if (count < 0)
            return null;
        return readIds(context, tag, count);
    }

    /** ローカル通知をキャンセル */
    public static void cancelAll(Context context, String tag, int tagOffset) {
        ArrayList<Integer> ids = loadIds(context, tag);
        if (ids == null) // カウントデータなし
            return;
        for (int id : ids) {
            cancelOne(context, tag, tagOffset, id);
        }
    }

    public static void cancelOne(Context context, String tag, int tagOffset, int id) {
        // The intent carries no extras, but extras are ignored when PendingIntents are matched, so
        // the same component and request code find the alarm that AlarmScheduler set.
        int requestCode = tagOffset + id;
        Intent alarmIntent = new Intent(context, LocalNotificationReceiver.class);
        PendingIntent alarmPendingIntent =
                PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return;
        alarmManager.cancel(alarmPendingIntent);

        removeId(context, tag, id);
    }

    /** ID削除 */
    public static void removeId(Context context, String tag, int idToRemove) {
        String countKey = "count_" + tag;
        int count = getCount(context, countKey);
        if (count < 0)
            return;

        ArrayList<Integer> oldIds = readIds(context, tag, count);
        HashMap<String, Integer> keyValues = new HashMap<>();
        boolean erased = false;
        // Kept ids are renumbered from 0. For example, ids 5, 9 and 12 with 9 removed become
        // <tag>_0 = 5 and <tag>_1 = 12 with a count of 2. Every copy of a duplicated id is
        // removed, and the old last key stays but lies past the new count.
        for (Integer oldId : oldIds) {
            if (oldId.intValue() == idToRemove) {
                erased = true;
                continue;
            }
            keyValues.put(tag + "_" + keyValues.size(), oldId);
        }
        // Nothing is written when the id was not in the list.
        if (erased) {
            keyValues.put(countKey, keyValues.size());
            PrefsHelper.putInts(context, ScheduledNotifications.prefsName, keyValues);
        }
        if (LogConfig.verbose)
            logScheduled(context, tag);
    }

    /** tag_0 から tag_(count-1) までのキーに保存されたIDを読み出す */
    public static ArrayList<Integer> readIds(Context context, String tag, int count) {
        ArrayList<String> keys = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            keys.add(tag + "_" + i);
        }
        ArrayList<Integer> ids;
        synchronized (PrefsHelper.class) {
            ids = new ArrayList<>();
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            for (String key : keys) {
                // A missing key reads as 0.
                ids.add(prefs.getInt(key, 0));
            }
        }
        return ids;
    }

    public static void setNightEnabled (Context context, boolean value) {
        String sharedPrefKey = ScheduledNotifications.prefsName;
        synchronized (PrefsHelper.class) {
            SharedPreferences.Editor editor =
                    context.getSharedPreferences("valid_night", Context.MODE_PRIVATE).edit();
            editor.putBoolean(sharedPrefKey, value);
            editor.apply();
        }
    }
}
