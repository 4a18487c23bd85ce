/*
 * Feeds message intents straight to MyFirebaseMessagingService and reads notification 0 back from
 * the shadow NotificationManager. push turns alternating key/value arguments into extras, starts
 * the service with them, and reduces what is shown to "title|text" or null. The tests check where
 * title and text come from, and that channel, icon and colour follow the app's meta-data.
 */
package jp.co.mellenex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.mellenex.abyss.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push with these extras to the service; returns "title|text" of what it shows. */
    private String push(String... extras) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGE);
        // The loop runs while i + 1 < length, so an odd trailing key without a value is dropped
        // instead of read past the end.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        Notification n = shown();
        // A missing notification gives null rather than "null|null", so assertNull means nothing
        // was posted under id 0.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|"
                + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private Notification shown() {
        // Only id 0 is looked up, so these tests expect the service to post under that id.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void pushPostsNotificationFromItsNotificationPart() throws Exception {
        assertEquals("Hi|There", push("gcm.n.title", "Hi", "gcm.n.body", "There", "room", "7"));
        Notification n = shown();
        Bundle meta = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        assertEquals(meta.get("jp.co.mellenex.notification.default_channel_id"), n.getChannelId());
        assertEquals(meta.getInt("jp.co.mellenex.notification.alpha_only_icon"), n.getSmallIcon().getResId());
        // the meta-data Integer is taken as the colour itself (Android makes it opaque)
        assertEquals(meta.getInt("jp.co.mellenex.notification.accent_color") | 0xFF000000, n.color);
        Intent launch = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Extras of the push are expected on the launch intent, so room 7 reaches MainActivity.
        assertEquals("7", launch.getStringExtra("room"));
    }

    @Test
    public void dataTextIsUsedAndAPushWithoutTextPostsNothing() {
        assertNull(push("room", "7"));
        assertNull(push());
        assertNull(push("gcm.n.title", "only a title"));
        // With plain data keys, title and body win over message; message alone gets the
        // application label as its title.
        assertEquals("T|B", push("title", "T", "body", "B", "message", "M"));
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()) + "|M", push("message", "M"));
    }
}
