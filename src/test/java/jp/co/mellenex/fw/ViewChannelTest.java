/*
 * Drives MainView and MainActivity and asserts on the events they send on the View and Application
 * channels. touches replays MotionEvents while a latch keeps the GL thread blocked, then settles
 * and renders the new Touches events as "Name id:x,y;" text, so one string shows both order and
 * content. frames counts Present events to tell whether frame pacing runs. Real sleeps are used
 * where frames must pass in wall time.
 */
package jp.co.mellenex.fw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import engine.Engine;
import engine.Harness;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;
import jp.co.mellenex.abyss.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class ViewChannelTest {
    /**
     * Builds a MotionEvent with one pointer per id; xy holds x,y pairs in id order, so ids {0,1}
     * with xy {1,2,30,40} put pointer 1 at 30,40.
     */
    private static MotionEvent touch(int action, int[] ids, float[] xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int pointer(int action, int index) {
        // Packs the pointer index into the action bits: ACTION_POINTER_DOWN (5) with index 1 and
        // shift 8 gives 5 | 256 = 261.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    private static String touches(MainView view, MotionEvent... events) {
        int before = Engine.sent().size();
        // The GL thread is kept busy until every event is in, as on a device under load.
        CountDownLatch busy = new CountDownLatch(1);
        view.queueEvent(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        for (MotionEvent event : events) {
            view.onTouchEvent(event);
        }
        // The latch is released only after the loop, so every event reaches the view before the GL
        // thread can run anything queued behind the blocking task.
        busy.countDown();
        Harness.settle();
        StringBuilder text = new StringBuilder();
        for (Engine.Event event : Engine.sent().subList(before, Engine.sent().size())) {
            // Only events whose names end in Touches are rendered; one without params, such as
            // CancelTouches, shows as its bare name.
            if (event.name.endsWith("Touches")) {
                text.append(event.name).append(event.params.isEmpty() ? "" : " " + event.params.get("id") + ":"
                        + event.params.get("x") + "," + event.params.get("y")).append(";");
            }
        }
        return text.toString();
    }

    private static long frames() {
        return Harness.sent("View", "Present").size();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void laidOutViewGetsWindowResizeAndPacedFrames() {
        Harness.start();
        MainView view = Harness.view();
        List<String> names = Harness.names("View");
        Engine.Event window = Harness.sent("View", "InitializeWindow").get(0);
        assertEquals("16", window.params.get("depth"));
        Engine.Event resize = Harness.last("View", "Resize");
        assertEquals(String.valueOf(view.getWidth()), resize.params.get("width"));
        assertEquals(String.valueOf(view.getHeight()), resize.params.get("height"));
        // The events queued before the channel opened follow InitializeWindow, then frames come.
        assertEquals("InitializeWindow", names.get(0));
        assertTrue(names.indexOf("Activate") < names.indexOf("Present"));
        assertTrue(names.indexOf("Resize") < names.indexOf("Present"));
        // 16666 is 1000000 / 60 rounded down; after ChangeFps 30 the interval becomes 1000000 / 30
        // = 33333.
        assertEquals("16666", Harness.await("View", "Present", 2000).params.get("interval"));

        Harness.deliver("View", "ChangeFps", "fps", "30");
        // The sleep lets at least one frame be presented at the new rate before the latest Present
        // is read.
        sleep(200);
        Harness.settle();
        assertEquals("33333", Harness.last("View", "Present").params.get("interval"));
    }

    @Test
    public void lifecycleNoticesReachTheView() {
        MainActivity activity = Harness.start();
        assertNotNull(Harness.last("View", "Activate"));
        assertNotNull(Harness.last("View", "ActiveApp"));

        Harness.controller.pause();
        Harness.settle();
        assertNotNull(Harness.last("View", "Deactivate"));
        sleep(100);
        // The count is sampled after a short wait and must not grow over the next 200 ms while
        // paused.
        long paused = frames();
        sleep(200);
        assertEquals(paused, frames());

        Harness.controller.resume();
        Harness.settle();
        // The first Activate and ActiveApp came from start, so resume must add a second of each.
        assertEquals(2, Harness.sent("View", "Activate").size());
        assertEquals(2, Harness.sent("View", "ActiveApp").size());
        sleep(200);
        assertTrue(frames() > paused);

        activity.onWindowFocusChanged(true);
        Harness.settle();
        // A first true sends nothing, and the repeated true and then false below yield a single
        // WindowFocusChanged, so only a change of focus is reported.
        assertNull(Harness.last("View", "WindowFocusChanged"));
        activity.onWindowFocusChanged(true);
        activity.onWindowFocusChanged(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onLowMemory();
        Harness.settle();
        assertEquals(1, Harness.sent("View", "WindowFocusChanged").size());
        assertNotNull(Harness.last("View", "BackPressed"));
        assertNotNull(Harness.last("View", "LowMemory"));
    }

    @Test
    public void singleTouchFollowsTheFirstFinger() {
        Harness.start();
        MainView view = Harness.view();
        // Without multi-touch only pointer id 0 is reported, and the end carries the last
        // position.
        assertEquals("BeginTouches 0:10.0,20.0;MoveTouches 0:15.0,25.0;EndTouches 0:15.0,25.0;",
                touches(view, touch(MotionEvent.ACTION_DOWN, new int[]{0}, new float[]{10, 20}),
                        touch(MotionEvent.ACTION_MOVE, new int[]{0}, new float[]{15, 25}),
                        touch(MotionEvent.ACTION_UP, new int[]{0}, new float[]{15, 25})));
        // A second finger in single-touch mode is expected to give no event at all, and
        // ACTION_CANCEL a CancelTouches without params.
        assertEquals("BeginTouches 0:1.0,2.0;CancelTouches;", touches(view,
                touch(MotionEvent.ACTION_DOWN, new int[]{0}, new float[]{1, 2}),
                touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), new int[]{0, 1}, new float[]{1, 2, 30, 40}),
                touch(MotionEvent.ACTION_MOVE, new int[]{0, 1}, new float[]{1, 2, 35, 45}),
                touch(pointer(MotionEvent.ACTION_POINTER_UP, 1), new int[]{0, 1}, new float[]{1, 2, 35, 45}),
                touch(MotionEvent.ACTION_CANCEL, new int[]{0}, new float[]{1, 2})));
    }

    @Test
    public void multiTouchReportsEveryFingerUntilSwitchedOff() {
        Harness.start();
        MainView view = Harness.view();
        Harness.deliver("View", "SetEnabledMultiTouch", "flag", "true");
        assertEquals("BeginTouches 0:1.0,2.0;BeginTouches 1:30.0,40.0;", touches(view,
                touch(MotionEvent.ACTION_DOWN, new int[]{0}, new float[]{1, 2}),
                touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), new int[]{0, 1}, new float[]{1, 2, 30, 40})));
        // Both fingers are expected to stay tracked while multi-touch is on.
        assertEquals(2, view.activeTouches.size());
        assertEquals("MoveTouches 0:5.0,6.0;MoveTouches 1:35.0,45.0;", touches(view,
                touch(MotionEvent.ACTION_MOVE, new int[]{0, 1}, new float[]{5, 6, 35, 45})));
        Harness.deliver("View", "SetEnabledMultiTouch", "flag", "false");
        // Switching multi-touch off clears the tracked fingers and sends CancelTouches, with no
        // touch event in between.
        assertEquals(0, view.activeTouches.size());
        assertNotNull(Harness.last("View", "CancelTouches"));
    }

    @Test
    public void captureWithSaveReportsCapturedFromTheNextFrame() {
        Harness.start();
        Harness.deliver("View", "Capture");
        sleep(100);
        Harness.settle();
        // A Capture without save is expected to report nothing, even after frames have run.
        assertNull(Harness.last("View", "Captured"));
        Harness.deliver("View", "Capture", "save", "true");
        // Captured only comes from a later frame, so it is awaited for up to 2000 ms rather than
        // read at once.
        assertNotNull(Harness.await("View", "Captured", 2000));
    }

    @Test
    public void finishAppClosesChannelsAndRegistrations() {
        MainActivity activity = Harness.start();
        MainView view = Harness.view();
        Harness.deliver("Application", "FinishApp");
        assertTrue(activity.isFinishing());
        // finish only marks the activity as finishing; driving pause, stop and destroy runs the
        // teardown whose events are checked below.
        Harness.controller.pause().stop().destroy();
        List<String> names = Harness.names("Application");
        // FinalizeProject and then FinalizeApplication must be the last two Application events.
        assertEquals(List.of("FinalizeProject", "FinalizeApplication"), names.subList(names.size() - 2, names.size()));
        assertNotNull(Harness.last("View", "FinalizeWindow"));
        assertTrue(view.frameExecutor.isShutdown());
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // Passing keySet as the message shows which listeners were left registered if the check
        // fails.
        assertTrue(application.mapListeners.keySet().toString(), application.mapListeners.isEmpty());
        assertTrue(application.binaryListeners.isEmpty());
        assertTrue(!Engine.isOpen("Application") && !Engine.isOpen("View"));
    }
}
