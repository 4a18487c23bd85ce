/*
 * Accepts RPC maps and discards them; the MainActivity passed to the constructor is stored but
 * never used.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class DisabledRpcHandler implements RPC.MapListener {
    public final MainActivity activity;
    @Override
    public void onMap(HashMap<String, String> m) {
        // 何もしない
    }
    public DisabledRpcHandler(MainActivity activity) {
        this.activity = activity;
    }
}
