/*
 * Receives RPC maps without acting on them; its activity field is assigned once and never read
 * here.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class StubRpcHandler implements RPC.MapListener {
    public final MainActivity activity;
    @Override
    public void onMap(HashMap<String, String> m) {
        // 何もしない
    }
    public StubRpcHandler(MainActivity activity) {
        this.activity = activity;
    }
}
