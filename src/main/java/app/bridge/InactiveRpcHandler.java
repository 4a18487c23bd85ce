/*
 * An RPC map listener whose onMap does nothing; it only holds the activity reference it was built
 * with.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class InactiveRpcHandler implements RPC.MapListener {
    public final MainActivity activity;
    @Override
    public void onMap(HashMap<String, String> m) {
        // 何もしない
    }
    public InactiveRpcHandler(MainActivity activity) {
        this.activity = activity;
    }
}
