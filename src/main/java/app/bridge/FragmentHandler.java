/*
 * RPC handler that ignores the entry's contents and asks the activity's GoogleSignInHelper to
 * show achievements. When the activity has no sign-in helper yet, the message is dropped silently.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class FragmentHandler implements RPC.MapListener {
    public final MainActivity activity;

    public FragmentHandler(MainActivity activity) { this.activity = activity; }

    /**
     * RPCからの接続
     * @param entry 型と値の組
     */
    @Override
    public void onMap(HashMap<String, String> entry) {
        GoogleSignInHelper helper = activity.signInHelper;
        if (helper != null)
            helper.showAchievements();
    }
}
