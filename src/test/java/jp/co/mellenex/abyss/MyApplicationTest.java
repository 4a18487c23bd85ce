/*
 * Checks application startup from end to end. It clears the static state of Adjust, SmartBeat and
 * AdvertisingIdClient, then launches MainActivity with a deep-link intent. It checks tracking
 * setup, the replacement of earlier copied bundles by the assets, and the CheckFileList,
 * DeviceSpec and Advertising events. It also checks that each launch URI is reattributed and that
 * Adjust lifecycle calls follow pause and resume.
 */
package jp.co.mellenex.abyss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.smrtbeat.SmartBeat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import engine.Engine;
import engine.Harness;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Before
    public void clear() {
        // The activity is built directly below rather than through Harness.start, so the engine's
        // channels and events are reset here.
        Engine.reset();
        Adjust.config = null;
        Adjust.trackedEvents.clear();
        Adjust.reattributedUris.clear();
        Adjust.lifecycleCalls.clear();
        SmartBeat.application = null;
        SmartBeat.apiKey = null;
        SmartBeat.enabled = false;
        AdvertisingIdClient.id = null;
        AdvertisingIdClient.limitAdTracking = false;
    }

    @Test
    public void startSetsUpTrackingCopiesBundlesAndReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 3L << 30 is 3 × 1073741824 = 3221225472 bytes. DeviceSpec must report it as
        // total_memory.
        mi.totalMem = 3L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // An earlier copy is replaced by the bundled one.
        File old = new File(app.getFilesDir(), "[bundle_copy]/bundle.zip");
        old.getParentFile().mkdirs();
        // These three bytes differ from the asset, so equal contents later prove the file was
        // overwritten.
        Files.write(old.toPath(), new byte[] {1, 2, 3});
        AdvertisingIdClient.id = "ad-id";
        AdvertisingIdClient.limitAdTracking = true;

        Intent launch = new Intent(app, MainActivity.class).setData(Uri.parse("game://launch?c=1"));
        // Storing the controller in Harness lets settle and await reach this activity's view.
        Harness.controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Harness.settle();

        assertNotNull(Adjust.config);
        assertSame(app, Adjust.config.context);
        assertTrue(Adjust.config.sendInBackground);
        assertSame(app, SmartBeat.application);
        assertTrue(SmartBeat.isEnabled());
        for (String name : new String[] {"bundle.zip", "debug.zip"}) {
            try (InputStream in = app.getAssets().open("[bundle_copy]/" + name)) {
                // Only the first read's n bytes are compared with the whole copied file. The check
                // therefore passes only when one read returns the entire asset.
                byte[] asset = new byte[8192];
                int n = in.read(asset);
                assertArrayEquals(name, Arrays.copyOf(asset, n),
                        Files.readAllBytes(new File(app.getFilesDir(), "[bundle_copy]/" + name).toPath()));
            }
        }
        Map<String, String> check = Harness.last("Application", "CheckFileList").params;
        assertEquals("[bundle_copy]/bundle_filelist.txt", check.get("path"));
        assertEquals("[bundle_copy]/debug_filelist.txt", check.get("debug_path"));
        // Note the capitalised "True", not "true".
        assertEquals("True", check.get("no_replace"));
        assertEquals(String.valueOf(3L << 30), Harness.last("Application", "DeviceSpec").params.get("total_memory"));
        // Advertising can arrive after the settle above, so this polls for up to 5000 ms.
        Engine.Event ad = Harness.await("Application", "Advertising", 5000);
        assertNotNull(ad);
        assertEquals("ad-id", ad.params.get("id"));
        assertEquals("true", ad.params.get("enabled"));

        // The launch intent's URI is reattributed once at start, and newIntent adds a second
        // entry.
        assertEquals(Arrays.asList(Uri.parse("game://launch?c=1")), Adjust.reattributedUris);
        Harness.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://later")));
        assertEquals(Uri.parse("game://later"), Adjust.reattributedUris.get(1));

        // The resume from setup is recorded once. Each later pause or resume adds one entry.
        assertEquals(Arrays.asList("resume"), Adjust.lifecycleCalls);
        Harness.controller.pause();
        Harness.controller.resume();
        assertEquals(Arrays.asList("resume", "pause", "resume"), Adjust.lifecycleCalls);
    }
}
