/*
 * Registered as an RPC map listener that ignores every map it receives and only keeps the given
 * activity.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class EmptyRpcHandler implements RPC.MapListener {
    public final MainActivity activity;
    @Override
    public void onMap(HashMap<String, String> m) {
        // 何もしない
    }
    public EmptyRpcHandler(MainActivity activity) {
        this.activity = activity;
    }
}
