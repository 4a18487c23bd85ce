/*
 * Test helper: starts MainActivity in Robolectric with the engine stand-in, delivers engine events
 * and waits until the main looper and the view's GL thread have run what they were given.
 */
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.bridge.MainFragment;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;

public final class Harness {
    public static ActivityController<MainActivity> controller;

    private Harness() {
    }

    /** Forgets the engine's channels and events, stops the frames of an earlier start, and starts. */
    public static MainActivity start() {
        MainView earlier = controller == null ? null : view();
        if (earlier != null) {
            earlier.frameExecutor.shutdownNow();
        }
        Engine.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        await("Application", "Advertising", 5000);
        // The layout listener's new size takes a further layout pass, on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The start is over once the frames carry the laid-out size.
        String height = String.valueOf(view().getHeight());
        for (int i = 0; i < 250 && (last("View", "Resize") == null
                || !height.equals(last("View", "Resize").params.get("height"))); i++) {
            pause(20);
            settle();
        }
        return controller.get();
    }

    public static MainView view() {
        MainFragment fragment = controller.get().getMainFragment();
        return fragment == null ? null : fragment.getMainView();
    }

    /** Runs the main looper, then waits for the GL thread to run what was queued before. */
    public static void settle() {
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MainView view = controller == null ? null : view();
            if (view != null) {
                CountDownLatch latch = new CountDownLatch(1);
                view.queueEvent(latch::countDown);
                try {
                    latch.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Delivers an engine event with key, value pairs and settles. */
    public static void deliver(String channel, String name, String... pairs) {
        deliver(channel, name, null, pairs);
    }

    public static void deliver(String channel, String name, byte[] data, String... pairs) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        if (!Engine.deliver(channel, name, params, data)) {
            throw new AssertionError("no open channel " + channel);
        }
        settle();
    }

    public static List<Engine.Event> sent(String channel, String name) {
        return Engine.sent().stream().filter(e -> e.channel.equals(channel) && e.name.equals(name))
                .collect(Collectors.toList());
    }

    public static List<String> names(String channel) {
        return Engine.sent().stream().filter(e -> e.channel.equals(channel)).map(e -> e.name)
                .collect(Collectors.toList());
    }

    /** The newest event of that name, or null. */
    public static Engine.Event last(String channel, String name) {
        List<Engine.Event> events = sent(channel, name);
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    /** Waits, settling, until an event of that name has been sent; null after the timeout. */
    public static Engine.Event await(String channel, String name, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            settle();
            Engine.Event event = last(channel, name);
            if (event != null) {
                return event;
            }
            pause(20);
        }
        return null;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
