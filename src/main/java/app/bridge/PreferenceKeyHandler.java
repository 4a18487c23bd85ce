/*
 * Looks up an int under the RPC's key in the "Native" preferences and reports it back through the
 * handler, which PrefsHelper casts to MainActivity. Requests without a key are ignored.
 */
package app.bridge;

import java.util.HashMap;

import app.storage.ExternalLinkCallback;
import app.storage.PrefsHelper;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

/** キーを指定して"Native"の整数値を読み出し、結果をMainActivityに返す */
public class PreferenceKeyHandler implements RPC.MapListener {
    public final MainActivity activity;
    public final ExternalLinkCallback handler;

    public PreferenceKeyHandler(MainActivity activity, ExternalLinkCallback handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override public void onMap(HashMap<String, String> dictionary) {
        if (!dictionary.containsKey("key"))
            return;
        PrefsHelper.getIntPref(activity.getApplicationContext(), handler, "Native", dictionary.get("key"));
    }
}
