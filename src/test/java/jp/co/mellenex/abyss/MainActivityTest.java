/*
 * Checks MainActivity's start and teardown as the engine sees them. The first test reads the
 * InitializeApplication and InitializeProject events for directory paths, platform, version name
 * and order. It then applies a configuration change that must keep the same activity, with no
 * second announcement and no duplicate handlers. The second test destroys the activity without
 * finishing it and expects no FinalizeProject.
 */
package jp.co.mellenex.abyss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import engine.Engine;
import engine.Harness;
import jp.co.mellenex.fw.RPC;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startAnnouncesApplicationAndProject() {
        MainActivity activity = Harness.start();
        String files = activity.getFilesDir().getAbsolutePath();

        Engine.Event init = Harness.last("Application", "InitializeApplication");
        assertNotNull(init);
        // Every path is the files directory plus a fixed subfolder name.
        assertEquals(files + "/[bundle_copy]", init.params.get("bundle"));
        assertEquals(files + "/documents", init.params.get("documents"));
        assertEquals(files + "/caches", init.params.get("caches"));
        assertEquals(files + "/dl", init.params.get("download"));
        assertEquals("android", init.params.get("platform"));

        Engine.Event project = Harness.last("Application", "InitializeProject");
        assertNotNull(project);
        assertEquals("1.0", project.params.get("version_name"));
        // names lists events in the order they were sent, so InitializeApplication must come
        // before InitializeProject.
        assertTrue(Harness.names("Application").indexOf("InitializeApplication")
                < Harness.names("Application").indexOf("InitializeProject"));

        // A configuration change keeps the activity: one Application channel, one handler a name.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // Night mode, font scale, keyboard and locale change at once. The activity must handle all
        // of them itself, because the controller has to return the same instance.
        config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        config.fontScale = 1.5f;
        config.keyboardHidden = Configuration.KEYBOARDHIDDEN_NO;
        config.setLocale(Locale.FRANCE);
        Harness.controller.configurationChange(config);
        Harness.settle();
        assertSame(activity, Harness.controller.get());
        assertEquals(1, Harness.sent("Application", "InitializeApplication").size());
        // Each registered name may hold exactly one listener. A second entry would mean handlers
        // were added again after the change.
        for (List<RPC.MapListener> listeners : ((MyApplication) activity.getApplication()).mapListeners.values()) {
            assertEquals(1, listeners.size());
        }
    }

    @Test
    public void destroyWithoutFinishingEndsTheActivityAndKeepsTheApp() {
        MainActivity activity = Harness.start();
        // The callback is registered after start, so the start's own resume is never recorded.
        List<String> calls = new ArrayList<>();
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) { calls.add("resumed"); }
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            public void onActivityDestroyed(Activity a) { calls.add("destroyed"); }
        });
        // Pausing, stopping and destroying brings no resume, so only "destroyed" is expected.
        Harness.controller.pause().stop().destroy();
        assertEquals(List.of("destroyed"), calls);
        // Destroying without finish must not end the project.
        assertNull(Harness.last("Application", "FinalizeProject"));
    }
}
