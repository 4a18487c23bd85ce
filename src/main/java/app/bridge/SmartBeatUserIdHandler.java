/*
 * Hands the map's user_id entry to SmartBeat.setUserId when that key exists; a key mapped to null
 * passes null along.
 */
package app.bridge;

import com.smrtbeat.SmartBeat;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class SmartBeatUserIdHandler implements RPC.MapListener {
    @Override
    public void onMap(HashMap<String, String> m) {
        if (m.containsKey("user_id")) {
            String userId = m.get("user_id");
            SmartBeat.setUserId(userId);
        }
    }
    public SmartBeatUserIdHandler(MainActivity activity) { }
}
