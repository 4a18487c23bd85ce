/*
 * Follows a LocalNotificationReserve message through to a posted notification, driving the app
 * with Harness messages and Robolectric's alarm and notification shadows. setUp registers channel
 * c1 under tag news with tag_offset 1000. reserve schedules one reservation, and listed reads back
 * how many reservations the tag still holds.
 */
package jp.co.mellenex.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import app.bridge.ChannelRegistry;
import engine.Harness;
import jp.co.mellenex.abyss.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {
    private MainActivity activity;
    private NotificationManager nm;

    @Before
    public void setUp() {
        // These maps are reached as static fields, so they outlive a test; clearing them first
        // keeps channels from an earlier test out.
        ChannelRegistry.channelIdByTag.clear();
        ChannelRegistry.tagOffsets.clear();
        activity = Harness.start();
        nm = activity.getSystemService(NotificationManager.class);
        Harness.deliver("Application", "NotificationChannelCreate", "tag", "news", "channel_id", "c1",
                "name", "n", "description", "d", "importance", "high", "group_id", "g",
                "tag_offset", "1000", "debug", "false");
    }

    private static void reserve(int id) {
        Harness.deliver("Application", "LocalNotificationReserve", "tag", "news", "schedule_id", "" + id,
                "title", "Title", "body", "Body", "year", "2030", "month", "1", "day", "2",
                "hour", "12", "minute", "0", "second", "0");
    }

    /** How many ids tag news lists. */
    private static String listed() {
        Harness.deliver("Application", "LocalNotificationList", "tag", "news", "all", "false");
        // The size comes back as a string parameter of the latest LocalNotificationResult reply,
        // so callers compare it against "0" or "1".
        return Harness.last("View", "LocalNotificationResult").params.get("size");
    }

    @Test
    public void firedAlarmPostsNotificationOpeningMainActivity() {
        reserve(5);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(nm).size());
        // The expected id is tag_offset plus schedule_id: 1000 + 5 = 1005.
        Notification n = shadowOf(nm).getNotification(1005);
        assertEquals("c1", n.getChannelId());
        assertEquals("Title", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // A fired reservation is expected to leave the list, so tag news lists no ids afterwards.
        assertEquals("0", listed());
    }

    @Test
    public void broadcastWithoutIdsDoesNothing() {
        reserve(6);
        // Each of the three broadcasts carries the tag but lacks tag_offset, schedule_id or both;
        // none of them may post a notification or drop reservation 6.
        Intent noIds = new Intent(activity, LocalNotificationReceiver.class).putExtra("tag", "news");
        new LocalNotificationReceiver().onReceive(activity, noIds);
        new LocalNotificationReceiver().onReceive(activity, new Intent(noIds).putExtra("tag_offset", 1000));
        new LocalNotificationReceiver().onReceive(activity, new Intent(noIds).putExtra("schedule_id", 6));
        assertEquals(0, shadowOf(nm).size());
        // Reservation 6 is still listed, so the incomplete broadcasts removed nothing.
        assertEquals("1", listed());
    }
}
