/*
 * RPC handler that accepts any entry and performs no action; it only checks whether the activity
 * has a sign-in helper and returns either way.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class NoopHandler implements RPC.MapListener {
    public final MainActivity activity;

    public NoopHandler(MainActivity activity) { this.activity = activity; }

    /**
     * RPCからの接続
     * @param entry 型と値の組
     */
    @Override
    public void onMap(HashMap<String, String> entry) {
        if (activity.signInHelper == null)
            return;
    }
}
