/*
 * Drives MainActivity through the engine harness and checks the app's answers to device events:
 * UUID creation, update and restore across restarts, saved integers, clipboard copy, the
 * keep-screen-on switch, and sound events that are registered but never answered. Events go in
 * through Harness.deliver, and replies are read back from the events the app sent, by channel and
 * name. A restart closes the running activity the way Android does before Harness.start builds a
 * new one.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import com.square_enix.android_googleplay.deepinsanity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import engine.Engine;
import engine.Harness;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest {
    private static final String[] SOUND = {"PlayBgm", "PlaySe", "PlayVoice", "StopBgm", "StopSe", "StopVoice",
            "GetSoundVolume", "SetSoundVolume"};

    /**
     * Finishes and tears down the current activity before starting another, so the uuid in the new
     * InitializeProject comes only from what was kept on the device.
     */
    private static String startUuid() {
        Harness.controller.get().finish();
        Harness.controller.pause().stop().destroy();
        Harness.start();
        return Harness.last("Application", "InitializeProject").params.get("uuid");
    }

    @Test
    public void createdUuidIsReportedAndRestoredOnTheNextStart() {
        Harness.start();
        // A fresh start has nothing stored, so InitializeProject carries no uuid.
        assertNull(Harness.last("Application", "InitializeProject").params.get("uuid"));
        Harness.deliver("Application", "CreateUUID");
        String uuid = Harness.last("View", "UUIDResult").params.get("uuid");
        // The test pins only the length, 36 characters, and that a restart reports the same
        // string.
        assertEquals(36, uuid.length());
        assertEquals(uuid, startUuid());
    }

    @Test
    public void uuidRestoresFromThePreferenceOrTheKeptCopy() {
        Context context = RuntimeEnvironment.getApplication();
        Harness.start();
        Harness.deliver("Application", "UpdateUUID", "uuid", "given-uuid");
        assertEquals("given-uuid", Harness.last("View", "UUIDResult").params.get("uuid"));
        // An UpdateUUID without a uuid pair is not answered, so the count of UUIDResult events
        // stays at one.
        Harness.deliver("Application", "UpdateUUID");
        assertEquals(1, Harness.sent("View", "UUIDResult").size());

        // The copy alone: the preference is gone.
        context.getSharedPreferences(context.getString(R.string.uuid), 0).edit().clear().commit();
        assertEquals("given-uuid", startUuid());
        // The preference alone: the copy is gone (the start above wrote the preference again).
        assertTrue(new File(context.getFilesDir(), "uuid").delete());
        assertEquals("given-uuid", startUuid());
        // Neither.
        context.getSharedPreferences(context.getString(R.string.uuid), 0).edit().clear().commit();
        assertTrue(new File(context.getFilesDir(), "uuid").delete());
        // With both places emptied, the restart reports no uuid, as on a first start.
        assertNull(startUuid());
    }

    @Test
    public void savedIntegersAnswerTheirResults() {
        Harness.start();
        // A key that was never saved answers with result false and value 0.
        Harness.deliver("Application", "LoadInteger", "key", "hp");
        Engine.Event load = Harness.last("Application", "LoadIntegerResult");
        assertEquals("false", load.params.get("result"));
        assertEquals("0", load.params.get("value"));

        Harness.deliver("Application", "SaveInteger", "key", "hp", "value", "42");
        assertEquals("hp", Harness.last("Application", "SaveIntegerResult").params.get("key"));
        Harness.deliver("Application", "LoadInteger", "key", "hp");
        load = Harness.last("Application", "LoadIntegerResult");
        assertEquals("true", load.params.get("result"));
        assertEquals("hp", load.params.get("key"));
        assertEquals("42", load.params.get("value"));

        // A save without a value and a load without a key are both ignored, so only the earlier
        // save and the two earlier loads were answered.
        Harness.deliver("Application", "SaveInteger", "key", "mp");
        Harness.deliver("Application", "LoadInteger", "value", "1");
        assertEquals(1, Harness.sent("Application", "SaveIntegerResult").size());
        assertEquals(2, Harness.sent("Application", "LoadIntegerResult").size());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        MainActivity activity = Harness.start();
        Harness.deliver("Application", "Copy", "text", "hello world");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceSleepSwitchesKeepScreenOn() {
        MainActivity activity = Harness.start();
        Harness.deliver("Application", "DeviceSleep", "flag", "false");
        // flag false means the device must not sleep, so the window gains FLAG_KEEP_SCREEN_ON;
        // flag true clears it again.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Harness.deliver("Application", "DeviceSleep", "flag", "true");
        assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void soundEventsAreAcceptedAndRemovedOnDestroy() {
        Harness.start();
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        long before = answers();
        // While the activity lives, each sound event has exactly one listener, and delivering it
        // sends nothing back, as the unchanged answer count shows.
        for (String name : SOUND) {
            List<?> handlers = application.mapListeners.get(name);
            assertNotNull(name, handlers);
            assertEquals(name, 1, handlers.size());
            Harness.deliver("Application", name, "volume", "1");
        }
        assertEquals(before, answers());
        Harness.controller.get().finish();
        Harness.controller.pause().stop().destroy();
        // Destroying the activity removes the map entries themselves, not just the listeners in
        // them.
        for (String name : SOUND) {
            assertNull(name, application.mapListeners.get(name));
        }
    }

    /**
     * Counts every sent event except Present frames, which arrive in runs as the view draws, so
     * that only real answers are counted.
     */
    private static long answers() {
        return Engine.sent().stream().filter(e -> !e.name.equals("Present")).count();
    }
}
