package jp.co.mellenex.abyss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.Engine;
import engine.Harness;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startAnnouncesApplicationAndProject() {
        MainActivity activity = Harness.start();
        String files = activity.getFilesDir().getAbsolutePath();

        Engine.Event init = Harness.last("Application", "InitializeApplication");
        assertNotNull(init);
        assertEquals(files + "/[bundle_copy]", init.params.get("bundle"));
        assertEquals(files + "/documents", init.params.get("documents"));
        assertEquals(files + "/caches", init.params.get("caches"));
        assertEquals(files + "/dl", init.params.get("download"));
        assertEquals("android", init.params.get("platform"));

        Engine.Event project = Harness.last("Application", "InitializeProject");
        assertNotNull(project);
        assertEquals("1.0", project.params.get("version_name"));
        assertTrue(Harness.names("Application").indexOf("InitializeApplication")
                < Harness.names("Application").indexOf("InitializeProject"));
    }
}
