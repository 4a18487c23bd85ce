/*
 * Exercises the View channel's web events. WebBrowse opens a page URL, or an installed app's deep
 * link. WebView shows a dialog fragment that loads or posts a page and reports WebViewResult when
 * closed. DeleteCookie clears web cookies. The helpers deliver an event and find the fragment by
 * its tag, register a launchable package through Robolectric's package manager, and take intents
 * from the queue of started activities. The results field counts the WebViewResult events expected
 * so far in a test, so each assertResult call proves that a close added exactly one.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import engine.Engine;
import engine.Harness;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * Used both as the requested URL and as the url that every WebViewResult must echo back.
     */
    private static final String PAGE = "https://example.com/news";

    /** Records postUrl, which Robolectric's WebView does not keep. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These fields are static so a test can read them without reaching the shadow instance.
         * They outlive a test, which is why postMethodPostsTheData resets url first.
         */
        static String url;
        static byte[] data;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            PostingWebView.url = url;
            PostingWebView.data = data;
        }
    }

    /**
     * Delivers the WebView event and then looks the fragment up under the tag "webview_dialog". A
     * null lookup casts to null.
     */
    private static WebViewDialogFragment open(String... pairs) {
        Harness.deliver("View", "WebView", pairs);
        return (WebViewDialogFragment) Harness.controller.get().getFragmentManager().findFragmentByTag("webview_dialog");
    }

    /**
     * JUnit 4 builds a new instance for each test method, so this count starts at 0 in every test.
     */
    private int results = 0;

    /** The dialog is closed and has reported one more WebViewResult, with the page URL. */
    private void assertResult(String result, Dialog dialog) {
        // The pre-increment makes the first call expect 1 event in total, the second call 2, and
        // so on.
        assertEquals(++results, Harness.sent("View", "WebViewResult").size());
        Engine.Event event = Harness.last("View", "WebViewResult");
        assertEquals(result, event.params.get("result"));
        assertEquals(PAGE, event.params.get("url"));
        assertFalse(dialog.isShowing());
    }

    /**
     * A dynamic proxy that answers every method call with mainFrame. This lets isForMainFrame
     * report the given flag without implementing the interface.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    /**
     * Registers the package together with a ".Main" activity that has a MAIN/LAUNCHER filter, so
     * the app sees the package as installed and launchable.
     */
    static void installLauncher(Activity activity, String packageName) {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, filter);
    }

    static String opened(Activity activity) {
        // Each call consumes one started intent from the queue, so every WebBrowse needs exactly
        // one opened call after it.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void webBrowseOpensTheUrlOrTheDeepLinkOfAnInstalledApp() {
        Activity activity = Harness.start();
        // The package is not installed yet, so the plain url opens instead of scheme_url.
        Harness.deliver("View", "WebBrowse", "url", PAGE, "scheme_url", "other://open", "package_name", "com.other");
        assertEquals(PAGE, opened(activity));
        installLauncher(activity, "com.other");
        // Once the package is installed, scheme_url is opened instead.
        Harness.deliver("View", "WebBrowse", "url", PAGE, "scheme_url", "other://open", "package_name", "com.other");
        assertEquals("other://open", opened(activity));
        // An empty scheme_url falls back to url, even though the package is installed.
        Harness.deliver("View", "WebBrowse", "url", PAGE, "scheme_url", "", "package_name", "com.other");
        assertEquals(PAGE, opened(activity));
    }

    @Test
    public void webViewShowsThePageAndItsCloseButtonReportsTrue() {
        Harness.start();
        WebViewDialogFragment dialog = open("method", "GET", "url", PAGE);
        Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());
        // With GET, the page goes through loadUrl, which the shadow records as the last loaded
        // URL.
        assertEquals(PAGE, shadowOf(dialog.webView.get()).getLastLoadedUrl());
        dialog.closeButton.get().performClick();
        // The click only queues the close. Settling runs it and sends the result.
        Harness.settle();
        assertResult("true", shown);
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void postMethodPostsTheData() {
        Harness.start();
        // The static url keeps its value from any earlier test, so it is cleared here.
        PostingWebView.url = null;
        WebViewDialogFragment dialog = open("method", "POST", "url", PAGE, "data", "a=1&b=2");
        assertEquals(PAGE, PostingWebView.url);
        // The data string is posted as its bytes in the platform's default charset.
        assertArrayEquals("a=1&b=2".getBytes(), PostingWebView.data);
        // POST uses postUrl instead of loadUrl, so nothing shows up as loaded.
        assertNull(shadowOf(dialog.webView.get()).getLastLoadedUrl());
    }

    @Test
    public void backToGameBackAndPageErrorCloseTheDialog() {
        Harness.start();
        WebViewDialogFragment dialog = open("method", "GET", "url", PAGE);
        Dialog shown = dialog.getDialog();
        WebView web = dialog.webView.get();
        // The client claims the back_to_game URL by returning true, and then closes the dialog
        // with "true".
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "com.example.game://back_to_game"));
        Harness.settle();
        assertResult("true", shown);

        // Each open delivers a fresh WebView event, which creates a new dialog.
        shown = open("method", "GET", "url", PAGE).getDialog();
        // A back key release closes the dialog and also reports "true".
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Harness.settle();
        assertResult("true", shown);

        dialog = open("method", "GET", "url", PAGE);
        shown = dialog.getDialog();
        web = dialog.webView.get();
        // The same error is used for both calls, so only the main-frame flag decides the outcome.
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "host lookup";
            }
        };
        // A failed image or script leaves the page open; a failed page closes it.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(false), error);
        Harness.settle();
        assertTrue(shown.isShowing());
        assertEquals(results, Harness.sent("View", "WebViewResult").size());
        // A main-frame error closes the dialog with "false" and also shows an alert dialog.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(true), error);
        Harness.settle();
        assertResult("false", shown);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void deleteCookieClearsWebCookiesUnlessSizeIsZero() {
        Harness.start();
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(PAGE, "sid=1");
        // A size of "0" leaves the cookie in place, while "2" clears it. No other sizes are
        // checked.
        Harness.deliver("View", "DeleteCookie", "size", "0");
        assertEquals("sid=1", cookies.getCookie(PAGE));
        Harness.deliver("View", "DeleteCookie", "size", "2");
        assertNull(cookies.getCookie(PAGE));
    }
}
