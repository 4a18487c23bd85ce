/*
 * Robolectric tests that drive the app's notification commands through Harness.deliver on the
 * "Application" channel. They check what reaches NotificationManager (channels, groups,
 * notifications), AlarmManager (read through ShadowAlarmManager), the toast shadow, and the
 * replies sent on the "View" channel. setUp clears ChannelRegistry's static maps and debug channel
 * before starting the activity, so every test begins with no tag-to-channel mapping. The helpers
 * build each command's key/value pairs. listed and codes read the reserved schedule back two ways:
 * from the list reply, and from the request codes of the alarms.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import engine.Harness;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.common.LocalNotificationReceiver;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private MainActivity activity;
    private NotificationManager nm;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // ChannelRegistry's fields are static, so they outlive a test; without clearing them here,
        // a channel or offset registered by an earlier test would change the channel ids and
        // request codes that later tests expect.
        ChannelRegistry.channelIdByTag.clear();
        ChannelRegistry.tagOffsets.clear();
        ChannelRegistry.debugChannelId = "";
        activity = Harness.start();
        nm = activity.getSystemService(NotificationManager.class);
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    /**
     * Sends command name on the "Application" channel; pairs alternate key and value.
     */
    private static void app(String name, String... pairs) {
        Harness.deliver("Application", name, pairs);
    }

    /**
     * Sends every key NotificationChannelCreate needs. offset is the tag_offset that reserve adds
     * to the schedule id to form the alarm request code: offset "1000" with id 5 gives 1005.
     */
    private static void channel(String tag, String id, String importance, String offset, String debug) {
        app("NotificationChannelCreate", "tag", tag, "channel_id", id, "name", "N", "description", "D",
                "importance", importance, "group_id", "g1", "tag_offset", offset, "debug", debug);
    }

    /**
     * Every reservation falls on 2 January 2030; month "1" is expected to become calendar month 0
     * in the exact-alarm check. Only the time of day varies, which the night test depends on.
     */
    private static void reserve(String tag, int id, int hour, int minute, int second) {
        app("LocalNotificationReserve", "tag", tag, "schedule_id", "" + id, "title", "Title", "body", "Body",
                "year", "2030", "month", "1", "day", "2", "hour", "" + hour, "minute", "" + minute,
                "second", "" + second);
    }

    /**
     * tagAll and all pick the scope of the cancel: one id, every id of the tag, or every tag, as
     * the cancel test traces step by step.
     */
    private static void cancel(String tag, int id, String tagAll, String all) {
        app("LocalNotificationCancel", "tag", tag, "schedule_id", "" + id, "tag_all", tagAll, "all", all);
    }

    /** The tag+id pairs of LocalNotificationList's answer on channel View. */
    private static List<String> listed(String tag, String all) {
        // The reply to a list request arrives on "View" as LocalNotificationResult, with a size
        // and indexed tag_i and schedule_id_i keys. Each pair is joined, so tag "a" with id 1
        // becomes "a1".
        app("LocalNotificationList", "tag", tag, "all", all);
        Map<String, String> r = Harness.last("View", "LocalNotificationResult").params;
        assertEquals("list", r.get("command"));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < Integer.parseInt(r.get("size")); i++) {
            ids.add(r.get("tag_" + i) + r.get("schedule_id_" + i));
        }
        return ids;
    }

    /**
     * Collects each scheduled alarm's PendingIntent request code, which is tag_offset plus
     * schedule_id. A TreeSet makes the comparison ignore order and collapse duplicates.
     */
    private Set<Integer> codes() {
        Set<Integer> codes = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            codes.add(shadowOf(a.operation).getRequestCode());
        }
        return codes;
    }

    @Test
    public void dispMessageShowsLongToastAndNotificationUnderNewIds() {
        app("DispMessage", "title", "Hello", "text", "World");
        // The toast joins title and text with a blank line between them.
        assertEquals("Hello\n\nWorld", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        app("DispMessage", "title", "Again", "text", "More");
        app("DispMessage", "title", "No text");

        // Exactly two title/text pairs are expected. So the second message did not replace the
        // first, and the message sent without a "text" key posted nothing.
        Set<String> shown = new TreeSet<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            shown.add(n.extras.getString(Notification.EXTRA_TITLE) + "/" + n.extras.getString(Notification.EXTRA_TEXT));
        }
        assertEquals(Set.of("Hello/World", "Again/More"), shown);
    }

    @Test
    public void channelsAreCreatedMovedAndDeleted() {
        // The group must exist so that the channel created with group_id "g1" can join it.
        app("NotificationChannelCreateGroup", "group_id", "g1", "name", "Group", "description", "About");
        assertEquals("About", nm.getNotificationChannelGroup("g1").getDescription());

        channel("news", "c1", "high", "1000", "true");
        assertEquals("g1", nm.getNotificationChannel("c1").getGroup());
        app("DispMessage", "title", "t", "text", "x");
        // The channel was created with debug "true", and DispMessage is expected to post on it.
        assertEquals("c1", shadowOf(nm).getAllNotifications().get(0).getChannelId());

        app("NotificationChannelChangeGroup", "channel_id", "c1", "group_id", "g2");
        assertEquals("g2", nm.getNotificationChannel("c1").getGroup());

        // Deleting needs both keys: the channel leaves the system and its tag leaves the registry.
        app("NotificationChannelDelete", "tag", "news", "channel_id", "c1");
        assertNull(nm.getNotificationChannel("c1"));
        assertFalse(ChannelRegistry.channelIdByTag.containsKey("news"));

        // Without a "debug" key the create is refused, so no channel "c9" appears.
        app("NotificationChannelCreate", "tag", "t9", "channel_id", "c9", "name", "n", "description", "d",
                "importance", "high", "group_id", "g1", "tag_offset", "9"); // no debug key
        assertNull(nm.getNotificationChannel("c9"));
    }

    @Test
    public void importanceNamesMapToLevels() {
        String[] names = {"high", "low", "min", "default"};
        int[] levels = {NotificationManager.IMPORTANCE_HIGH, NotificationManager.IMPORTANCE_LOW,
                NotificationManager.IMPORTANCE_MIN, NotificationManager.IMPORTANCE_DEFAULT};
        for (int i = 0; i < names.length; i++) {
            // The channel id is set to the importance name, so each channel can be looked up by
            // that name.
            channel("t" + i, names[i], names[i], "0", "false");
            assertEquals(levels[i], nm.getNotificationChannel(names[i]).getImportance());
        }
    }

    @Test
    public void reserveSetsExactAlarmCarryingTheNotification() {
        channel("news", "c1", "high", "1000", "false");
        reserve("news", 5, 18, 30, 15);

        // A reservation becomes a single exact RTC_WAKEUP alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        // Only whole seconds are compared, since the milliseconds of the calendar value need not
        // match.
        assertEquals(new GregorianCalendar(2030, 0, 2, 18, 30, 15).getTimeInMillis() / 1000,
                alarm.triggerAtTime / 1000);
        assertEquals(1005, shadowOf(alarm.operation).getRequestCode());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LocalNotificationReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("news", intent.getStringExtra("tag"));
        assertEquals(1000, intent.getIntExtra("tag_offset", -1));
        assertEquals(5, intent.getIntExtra("schedule_id", -1));
        assertEquals("c1", intent.getStringExtra("channel_id"));
        // title_text is the app's label, while the reservation's "title" and "body" travel as
        // body_text and body_sub_text.
        assertEquals(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(),
                intent.getStringExtra("title_text"));
        assertEquals("Title", intent.getStringExtra("body_text"));
        assertEquals("Body", intent.getStringExtra("body_sub_text"));
        assertEquals(List.of("news5"), listed("news", "false"));

        // No channel is registered for this tag, so its offset counts as 0, giving request code 7,
        // and its channel_id extra is empty.
        reserve("none", 7, 18, 30, 15); // a tag with no channel
        ShadowAlarmManager.ScheduledAlarm bare = alarms.getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getRequestCode() == 7).findFirst().get();
        assertEquals("", shadowOf(bare.operation).getSavedIntent().getStringExtra("channel_id"));
        // Firing the alarm and idling the main looper lets LocalNotificationReceiver run; it posts
        // one notification even without a channel id.
        alarms.fireAlarm(bare);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void listAnswersOnViewThenCancelRemovesOneIdATagOrEveryTag() {
        // Offsets 100 and 200 keep the two tags' codes apart: a1 becomes 101 and b3 becomes 203.
        channel("a", "ca", "high", "100", "false");
        channel("b", "cb", "high", "200", "false");
        reserve("a", 1, 12, 0, 0);
        reserve("a", 2, 12, 0, 0);
        reserve("b", 3, 12, 0, 0);
        assertEquals(List.of("a1", "a2"), listed("a", "false"));
        // An empty tag with all "true" lists the reservations of every tag.
        assertEquals(Set.of("a1", "a2", "b3"), new TreeSet<>(listed("", "true")));

        // A cancel that lacks the "all" key changes nothing: all three codes remain.
        app("LocalNotificationCancel", "tag", "a", "schedule_id", "1", "tag_all", "false"); // no "all"
        assertEquals(Set.of(101, 102, 203), codes());

        cancel("a", 1, "false", "false");
        assertEquals(Set.of(102, 203), codes());
        assertEquals(List.of("a2"), listed("a", "false"));

        // With tag_all "true", every id of "b" goes, so the schedule_id of 0 plays no part.
        cancel("b", 0, "true", "false");
        assertEquals(Set.of(102), codes());
        assertEquals(List.of(), listed("b", "false"));

        reserve("b", 3, 12, 0, 0);
        // With all "true", every tag is cleared, including the "b3" reserved again just before.
        cancel("", 0, "false", "true");
        assertEquals(Set.of(), codes());
        assertEquals(List.of(), listed("", "true"));
    }

    @Test
    public void nightOffSkipsReservationsFromMidnightTo659() {
        // Offset 0 makes each request code equal to its schedule id.
        channel("a", "ca", "high", "0", "false");
        // This reservation at 3:00 is made before night is turned off, so it stays.
        reserve("a", 9, 3, 0, 0);
        // Once night is off for "a", reservations from 0:00:00 through 6:59:59 are dropped from
        // both the list and the alarms, while 7:00:00 and 23:59:59 are kept. The list keeps the
        // order of reservation.
        app("LocalNotificationValidNight", "tag", "a", "night", "false");
        reserve("a", 1, 0, 0, 0);
        reserve("a", 2, 6, 59, 59);
        reserve("a", 3, 7, 0, 0);
        reserve("a", 4, 23, 59, 59);
        assertEquals(List.of("a9", "a3", "a4"), listed("a", "false"));
        assertEquals(Set.of(3, 4, 9), codes());
    }

    @Test
    public void removalRenumbersIdsAndRepeatIsRecordedOnce() {
        channel("a", "ca", "high", "0", "false");
        reserve("a", 5, 12, 0, 0);
        reserve("a", 9, 12, 0, 0);
        reserve("a", 12, 12, 0, 0);
        // Cancelling the middle id leaves the others in their order.
        cancel("a", 9, "false", "false");
        assertEquals(List.of("a5", "a12"), listed("a", "false"));

        // Reserving id 12 again at a new time keeps one list entry and one code for it.
        reserve("a", 12, 13, 0, 0);
        assertEquals(List.of("a5", "a12"), listed("a", "false"));
        assertEquals(Set.of(5, 12), codes());
    }
}
