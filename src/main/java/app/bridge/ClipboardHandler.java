/*
 * Copies the "text" value of a bridge map message to the system clipboard as plain text labelled
 * "simple text". A message without that key is ignored, and nothing happens when the clipboard
 * service is unavailable.
 */
package app.bridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class ClipboardHandler implements RPC.MapListener {
    public final MainActivity activity;

    public ClipboardHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> eventValues) {
        if (!eventValues.containsKey("text"))
            return;

        ClipData clip = ClipData.newPlainText("simple text", eventValues.get("text"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }
}
