/*
 * RPC handler that finishes the bound MainActivity whenever a map message arrives, ignoring the
 * entry's contents entirely.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

/**
 * アプリケーション終了
 */
public class FinishHandler implements RPC.MapListener {
    public final MainActivity activity;

    public FinishHandler(MainActivity activity) { this.activity = activity; }

    @Override
    public void onMap(HashMap<String, String> entry) { activity.finish(); }
}
