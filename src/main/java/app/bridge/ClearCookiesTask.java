/*
 * Removes every cookie from the WebView CookieManager when run. The constructor keeps nothing, and
 * the completion callback ignores its result.
 */
package app.bridge;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import jp.co.mellenex.abyss.MainActivity;

public class ClearCookiesTask implements Runnable {
    public ClearCookiesTask(MainActivity activity) {
    }

    @Override
    public void run() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
            }
        });
    }
}
