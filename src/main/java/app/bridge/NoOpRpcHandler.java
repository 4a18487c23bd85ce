/*
 * Accepts an RPC map and does nothing with it; the stored MainActivity is never read by this
 * class.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class NoOpRpcHandler implements RPC.MapListener {
    public final MainActivity activity;
    @Override
    public void onMap(HashMap<String, String> m) {
        // 何もしない
    }
    public NoOpRpcHandler(MainActivity activity) {
        this.activity = activity;
    }
}
