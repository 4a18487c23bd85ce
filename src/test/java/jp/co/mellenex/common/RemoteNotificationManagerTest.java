/*
 * Checks the device-token messages sent when MainActivity starts. With no saved token it sends
 * CreatedDeviceToken; with a different saved token it sends ChangedDeviceToken from old to new.
 * Both cases also send RegisteredDeviceToken and store the token in default shared preferences
 * under the key named by string resource device_token_key.
 */
package jp.co.mellenex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import engine.Engine;
import engine.Harness;
import jp.co.mellenex.abyss.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class RemoteNotificationManagerTest {
    private static String tokenKey(Context c) {
        // The key is looked up by resource name at run time; getIdentifier gives 0 for a missing
        // name, and getString(0) then throws Resources.NotFoundException.
        return c.getString(c.getResources().getIdentifier("device_token_key", "string", c.getPackageName()));
    }

    private static String saved(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString(tokenKey(c), null);
    }

    @Test
    public void startSendsCreatedAndRegisteredTokenAndSavesIt() {
        MainActivity activity = Harness.start();
        String token = Harness.last("Application", "CreatedDeviceToken").params.get("token");
        assertNotNull(token);
        assertEquals(token, Harness.last("Application", "RegisteredDeviceToken").params.get("token"));
        assertEquals(token, saved(activity));
        assertNull(Harness.last("Application", "ChangedDeviceToken"));

        // The next start of the same installation gets the same token.
        Harness.start();
        // The null checks here need Harness.start() to have dropped the first start's events; the
        // saved token already matches, so only RegisteredDeviceToken is expected.
        assertEquals(token, Harness.last("Application", "RegisteredDeviceToken").params.get("token"));
        assertNull(Harness.last("Application", "ChangedDeviceToken"));
        assertNull(Harness.last("Application", "CreatedDeviceToken"));
    }

    @Test
    public void changedTokenSendsBothAndUnchangedOnlyRegistered() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the seeded "old" token is stored before start reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(tokenKey(app), "old").commit();
        MainActivity activity = Harness.start();

        String token = Harness.last("Application", "RegisteredDeviceToken").params.get("token");
        Engine.Event changed = Harness.last("Application", "ChangedDeviceToken");
        assertEquals("old", changed.params.get("from_token"));
        assertEquals(token, changed.params.get("to_token"));
        assertNull(Harness.last("Application", "CreatedDeviceToken"));
        assertEquals(token, saved(activity));

        // Counting sent events first lets the slice below hold only what the next call sent; for
        // the already saved token that must be a lone RegisteredDeviceToken.
        int before = Engine.sent().size();
        activity.notificationManager.i(token);
        List<String> after = Engine.sent().subList(before, Engine.sent().size()).stream()
                .map(e -> e.name).collect(Collectors.toList());
        assertEquals(List.of("RegisteredDeviceToken"), after);
    }
}
