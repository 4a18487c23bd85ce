/*
 * RPC handler that passes the store_url, store_scheme_url and package_name values straight to the
 * activity's openUrl. Any of them is null when its key is absent from the entry.
 */
package app.bridge;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class StoreLinkHandler implements RPC.MapListener {
    public final MainActivity activity;

    public StoreLinkHandler(MainActivity activity) { this.activity = activity; }

    /**
     * ストアリンクを開く
     * @param entry    型と値の組
     */
    @Override
    public void onMap(HashMap<String, String> entry) {
        final String url = entry.get("store_url");
        final String schemeUrl = entry.get("store_scheme_url");
        final String packageName = entry.get("package_name");
        this.activity.openUrl(url, schemeUrl, packageName);
    }

}
