/*
 * Turns an RPC map describing one local notification into an exact alarm that fires
 * LocalNotificationReceiver at the given wall-clock time. It parses the fields and resolves the
 * channel. It skips early-morning times when night notifications are turned off. It then registers
 * a PendingIntent keyed by tag offset plus schedule id, and records that schedule id under the tag
 * through ScheduledNotifications so it can later be listed or cancelled.
 */
package app.bridge;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.square_enix.android_googleplay.deepinsanity.R;

import java.util.Calendar;
import java.util.HashMap;

import app.storage.LogConfig;
import app.storage.PrefsHelper;
import app.storage.ScheduledNotifications;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.common.LocalNotificationReceiver;
import jp.co.mellenex.fw.RPC;

/** ローカル通知スケジュールを受け取り、AlarmManagerに登録するクラス */
public class AlarmScheduler implements RPC.MapListener {
    public final MainActivity activity;

    public AlarmScheduler(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onMap(
            HashMap<String, String> keyValues) {
        String tag = keyValues.get("tag");
        String scheduleId = keyValues.get("schedule_id");
        String title = keyValues.get("title");
        String text = keyValues.get("body");
        String year = keyValues.get("year");
        String month = keyValues.get("month");
        String day = keyValues.get("day");
        String hour = keyValues.get("hour");
        String minute = keyValues.get("minute");
        String second = keyValues.get("second");
        // All ten fields are required; a missing one returns before any parsing or scheduling.
        if (tag == null || scheduleId == null ||
                title == null || text == null ||
                year == null || month == null || day == null
                || hour == null || minute == null || second == null)
            return;

        int sdkInt = Build.VERSION.SDK_INT;
        Context context = activity.getApplicationContext();
        int tagOffset = ChannelRegistry.getTagOffset(tag);
        // Integer.parseInt throws NumberFormatException for a non-numeric schedule_id or date
        // field, which leaves the method before any alarm is set.
        int scheduleIdValue = Integer.parseInt(scheduleId);
        String channelId = ChannelRegistry.channelIdByTag.get(tag);
        // Below Android O, or when the lookup call for the tag's channel gives null, an empty
        // channel id is sent to the receiver.
        if (sdkInt < Build.VERSION_CODES.O || c.d.a.d.d.n.r.c_2.u(context, channelId) == null)
        {
            channelId = "";
        }
        String appName = activity.getString(R.string.app_name);
        int yearValue = Integer.parseInt(year);
        int monthValue = Integer.parseInt(month);
        int dayValue = Integer.parseInt(day);
        int hourValue = Integer.parseInt(hour);
        int minuteValue = Integer.parseInt(minute);
        int secondValue = Integer.parseInt(second);
        int color = ContextCompat.getColor(context, R.color.navy);
        // An empty tag stops here, after the numeric fields have already been parsed.
        if (tag.length() == 0)
            return;

        // 夜は通知しない設定があるか
        SharedPreferences sharedPreferences = context.getSharedPreferences("valid_night", Context.MODE_PRIVATE);
        String sharedPrefKey = ScheduledNotifications.prefsName;
        boolean nightEnabled;
        // With no stored flag, night notifications count as enabled. The stored read takes the
        // PrefsHelper class lock, which is shared with PrefsHelper's synchronized methods.
        if (sharedPreferences.contains(sharedPrefKey)) {
            synchronized (PrefsHelper.class) {
                nightEnabled = context.getSharedPreferences("valid_night", Context.MODE_PRIVATE)
                        .getBoolean(sharedPrefKey, false);
            }
        } else {
            nightEnabled = true;
        }

        if (!nightEnabled) {
            // Seconds since midnight of the target time. For example, 6:30:00 gives 23400, which
            // is below 25200, so it is dropped; 7:00:00 gives exactly 25200 and is kept.
            int secondsFromMidnight = minuteValue * 60 + hourValue * 60 * 60 + secondValue;
            int sevenHoursSeconds = 7 * 60 * 60;
            if (0 <= secondsFromMidnight && secondsFromMidnight < sevenHoursSeconds) {
                return; // 0:00 - 6:59:59の通知をしないという設定の場合見送る
            }
        }

        // ローカル通知のスケジュール
        AlarmManager alarmManager =
                (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return;
        Intent alarmIntent = new Intent(context, LocalNotificationReceiver.class);
        alarmIntent.putExtra("tag", tag);
        alarmIntent.putExtra("tag_offset", tagOffset);
        alarmIntent.putExtra("schedule_id", scheduleIdValue);
        alarmIntent.putExtra("channel_id", channelId);
        alarmIntent.putExtra("title_text", appName);
        alarmIntent.putExtra("body_text", title);
        alarmIntent.putExtra("body_sub_text", text);
        alarmIntent.putExtra("icon_id", R.mipmap.notification_icon);
        alarmIntent.putExtra("color_id", color);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 12 becomes 11 (December). The millisecond field
        // keeps the value from getInstance, because set does not clear it.
        calendar.set(yearValue,
                monthValue - 1,
                dayValue,
                hourValue,
                minuteValue,
                secondValue);
        // The same tag offset plus schedule id gives the same request code. With
        // FLAG_UPDATE_CURRENT, a repeated request therefore updates the existing PendingIntent's
        // extras, and setExact replaces its alarm instead of adding a second one. cancelOne
        // rebuilds this code to cancel the alarm.
        int requestCode = tagOffset + scheduleIdValue;
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        if (LogConfig.verbose)
            ScheduledNotifications.logScheduled(context, tag);

        // tagに対するID追加
        String countKey = "count_" + tag;
        // Number of ids stored for the tag, 0 when none; a negative stored count skips recording.
        int count = ScheduledNotifications.getCount(context, countKey);
        if (count < 0)
            return;
        boolean alreadyPlanned = false;
        for (int id : ScheduledNotifications.readIds(context, tag, count)) {
            if (id == scheduleIdValue) {
                alreadyPlanned = true;
                break;
            }
        }
        // Only a schedule id not already listed is appended. For example, with count_event at 2
        // and ids 5 and 9, scheduling 12 writes event_2 = 12 and count_event = 3 in one apply.
        if (!alreadyPlanned) {
            HashMap<String, Integer> idValues = new HashMap<>();
            idValues.put(tag + "_" + count, scheduleIdValue);
            count++;
            idValues.put(countKey, count);
            PrefsHelper.putInts(context, ScheduledNotifications.prefsName, idValues);
        }
    }
}
