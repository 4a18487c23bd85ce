/*
 * Receives a bridge map message and does nothing with it: no reply is sent and no state changes.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class StubHandler implements RPC.MapListener {
    public final MainActivity activity;

    public StubHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> data) {
        // No action is taken for this call.
    }
}
