/*
 * Switches SmartBeat on or off from the enable entry of an RPC map, calling enable or disable only
 * when the requested state differs from isEnabled(). Only the exact string "true" enables; any
 * other value, including null, disables.
 */
package app.bridge;

import com.smrtbeat.SmartBeat;

import java.util.HashMap;
import java.util.Objects;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class SmartBeatEnableHandler implements RPC.MapListener {
    @Override
    public void onMap(HashMap<String, String> m) {
        if (m.containsKey("enable")) {
            boolean enable = Objects.equals(m.get("enable"), "true");
            if (enable != SmartBeat.isEnabled()) {
                if (enable) {
                    SmartBeat.enable();
                } else {
                    SmartBeat.disable();
                }
            }
        }
    }
    /**
     * The activity argument is accepted but not kept.
     */
    public SmartBeatEnableHandler(MainActivity activity) { }
}
