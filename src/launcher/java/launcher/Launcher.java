/*
 * The start: runs MainActivity in Robolectric with the engine stand-in, prints each event the app
 * sends to the engine, delivers the engine events of the file named by -Devents in order, waiting
 * after each until the app has answered, and at the end closes the app as Android does (finish,
 * pause, stop, destroy). Run it with: mvn -q test -Dtest=Launcher -Devents=examples/events.txt
 *
 * Each line of the file is one engine event: the channel (Application or View), the event name,
 * then key=value pairs (a value with spaces goes in double quotes). A line may end with
 * "| body text", sent as the event's bytes, as HTTP requests carry their body. Blank lines and
 * lines starting with # are skipped.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import engine.Engine;
import jp.co.mellenex.abyss.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final Pattern PAIR = Pattern.compile("(\\S+?)=(\"([^\"]*)\"|\\S*)");

    private int printed = 0;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("events", "");
        List<String> lines = file.isEmpty() ? List.of() : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        for (String line : lines) {
            line = line.trim();
            if (line.endsWith(" |")) {
                line += " ";
            }
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            byte[] body = null;
            int bar = line.indexOf(" | ");
            if (bar >= 0) {
                body = line.substring(bar + 3).getBytes(StandardCharsets.UTF_8);
                line = line.substring(0, bar);
            }
            String[] head = line.split("\\s+", 3);
            Map<String, String> params = new LinkedHashMap<>();
            Matcher matcher = PAIR.matcher(head.length > 2 ? head[2] : "");
            while (matcher.find()) {
                params.put(matcher.group(1), matcher.group(3) != null ? matcher.group(3) : matcher.group(2));
            }
            System.out.println("<- " + line + (body == null ? "" : " body=" + body.length));
            if (!Engine.deliver(head[0], head[1], params, body)) {
                System.out.println("   (no open channel " + head[0] + ")");
            }
            settle();
        }
        controller.get().finish();
        controller.pause().stop().destroy();
        settle();
    }

    /** Runs the main looper until no event but frames has come for a while, then prints. */
    private void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        int last = -1;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            int count = (int) Engine.sent().stream().filter(e -> !e.name.equals("Present")).count();
            if (count != last) {
                last = count;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                break;
            }
        }
        print();
    }

    /** Prints the events sent since the last call; a run of frames is printed once with its count. */
    private void print() {
        List<Engine.Event> events = Engine.sent();
        int frames = 0;
        for (; printed < events.size(); printed++) {
            Engine.Event event = events.get(printed);
            if (event.name.equals("Present")) {
                if (frames++ > 0) {
                    continue;
                }
            } else {
                printFrames(frames);
                frames = 0;
            }
            System.out.println("-> " + event);
        }
        printFrames(frames);
    }

    private static void printFrames(int frames) {
        if (frames > 1) {
            System.out.println("   (" + (frames - 1) + " more Present)");
        }
    }
}
