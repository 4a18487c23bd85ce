/*
 * Callback contract for the view's web events: showing a web view, opening a URL or deep link,
 * reporting a web view's result, and deleting cookies.
 */
package app.bridge;

/**
 * Billingコールバック
 */
public interface BillingCallback {
    void openWebView(String method, String sendData, String url);
    void openUrl(String url, String deeplink, String packageName);
    void onWebViewResult(boolean result, String url);
    void deleteCookie();
}
