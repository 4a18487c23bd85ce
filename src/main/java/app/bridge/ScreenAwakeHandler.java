/*
 * Sets or clears the window's keep-screen-on flag from the "flag" value of a bridge map message.
 * The string "false" adds the flag and any other value clears it; a message without the key
 * changes nothing.
 */
package app.bridge;

import android.view.WindowManager;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class ScreenAwakeHandler implements RPC.MapListener {
    public final MainActivity activity;

    public ScreenAwakeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> eventValues) {
        if (eventValues.containsKey("flag")) {
            if ("false".equals(eventValues.get("flag"))) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
