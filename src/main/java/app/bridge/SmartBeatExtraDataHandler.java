/*
 * Adds one pair to SmartBeat's extra data when the map holds both key and value entries; if either
 * is missing, nothing is sent.
 */
package app.bridge;

import com.smrtbeat.SmartBeat;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class SmartBeatExtraDataHandler implements RPC.MapListener {
    @Override
    public void onMap(HashMap<String, String> m) {
        if (m.containsKey("key") && m.containsKey("value")) {
            String key = m.get("key");
            String val = m.get("value");
            SmartBeat.addExtraData(key, val);
        }
    }
    public SmartBeatExtraDataHandler(MainActivity activity) { }
}
