/*
 * Drops every RPC map it is handed; the constructor just records the activity, which nothing here
 * reads.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class UnusedRpcHandler implements RPC.MapListener {
    public final MainActivity activity;
    @Override
    public void onMap(HashMap<String, String> m) {
        // 何もしない
    }
    public UnusedRpcHandler(MainActivity activity) {
        this.activity = activity;
    }
}
