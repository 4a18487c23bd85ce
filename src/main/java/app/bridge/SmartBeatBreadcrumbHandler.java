/*
 * Forwards the map's log entry to SmartBeat.leaveBreadcrumbs; maps without a log key are ignored,
 * and the activity isn't kept.
 */
package app.bridge;

import com.smrtbeat.SmartBeat;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class SmartBeatBreadcrumbHandler implements RPC.MapListener {

    @Override
    public void onMap(HashMap<String, String> m) {
        if (m.containsKey("log")) {
            String log = m.get("log");
            SmartBeat.leaveBreadcrumbs(log);
        }
    }

    public SmartBeatBreadcrumbHandler(MainActivity activity) { }
}
