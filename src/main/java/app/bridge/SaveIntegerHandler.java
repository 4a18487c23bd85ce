/*
 * RPC handler that stores an integer under the given key in the private "Native" shared
 * preferences. If a bridge callback was supplied, it then calls SaveIntegerResult over the
 * application's RPC with the key. Both key and value must be present, otherwise nothing happens.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import app.storage.ExternalLinkCallback;
import app.storage.PrefsHelper;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MyApplication;
import jp.co.mellenex.fw.RPC;

/**
 * 整数型を保存する。
 */
public class SaveIntegerHandler implements RPC.MapListener {
    public final MainActivity activity;
    public final ExternalLinkCallback bridge;

    public SaveIntegerHandler(MainActivity activity, ExternalLinkCallback bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }

    @Override
    public void onMap(final HashMap<String, String> entry) {
        if (!entry.containsKey("key") || !entry.containsKey("value"))
            return;
        Context context = this.activity.getApplicationContext();
        ExternalLinkCallback bridge = this.bridge;
        String key = entry.get("key");
        // value must be a decimal int such as "42"; "4.2" or an out-of-range number throws
        // NumberFormatException before anything is written.
        int value = Integer.parseInt(entry.get("value"));
        // Locking on PrefsHelper.class serializes this write and notification with any other code
        // that synchronizes on the same class.
        synchronized (PrefsHelper.class) {
            SharedPreferences.Editor editor = context.getSharedPreferences("Native", Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            // apply() writes asynchronously, so the result message can go out before the value
            // reaches disk.
            editor.apply();
            if (bridge != null) {
                // 保存結果をRPCで通知する
                Activity owner = (MainActivity) bridge;
                HashMap<String, String> result = new HashMap<String, String>();
                result.put("key", key);
                RPC rpc = ((MyApplication) owner.getApplicationContext()).rpc;
                if (rpc != null) {
                    rpc.sendEvent("SaveIntegerResult", result);
                }
            }
        }
    }
}
