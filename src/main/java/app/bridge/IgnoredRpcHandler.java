/*
 * Its onMap body is empty, so any RPC map sent to it has no effect beyond the call.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class IgnoredRpcHandler implements RPC.MapListener {
    public final MainActivity activity;
    @Override
    public void onMap(HashMap<String, String> m) {
        // 何もしない
    }
    public IgnoredRpcHandler(MainActivity activity) {
        this.activity = activity;
    }
}
