package app.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.square_enix.android_googleplay.deepinsanity.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * [EN]
 *   Web dialog
 *
 * [JA]
 *   Web ダイアログ
 */

public class WebViewDialogFragment extends DialogFragment {
    /**
     * [EN]
     *   Close button
     *
     * [JA]
     *   クローズボタン
     */
    public WeakReference<ImageButton> closeButton = null; // NOLINT

    /**
     * [EN]
     *   Web view
     *
     * [JA]
     *   ウェブビュー
     */
    public WeakReference<WebView> webView = null; // NOLINT

    /**
     * [EN]
     *   Progress bar
     *
     * [JA]
     *   プログレスバー
     */
    public WeakReference<ProgressBar> progressBar = null; // NOLINT

    /**
     * Passed back unchanged in every onWebViewResult call; this class never assigns it, so it stays
     * null unless set from outside.
     */
    public String callbackId;
    public Activity hostActivity = null;
    /**
     * [EN]
     *   Listener
     *
     * [JA]
     *   リスナー
     */
    public BillingCallback listener = null; // NOLINT

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Above API 22 this overload returns early and leaves the assignments to the Context
        // overload, so they are not repeated.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        if (activity instanceof Activity) {
            hostActivity = activity;
        }

        if (activity instanceof BillingCallback) {
            listener = (BillingCallback)activity;
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            hostActivity = (Activity)context;
        }

        if (context instanceof BillingCallback) {
            listener = (BillingCallback)context;
        }
    }

    /**
     * [EN]
     *   Dismiss a dialog
     *
     * [JA]
     *   ダイアログを閉じる
     */
    public void dismissDialog() {
        // hide runs before dismiss. clearCache(true) then drops disk as well as memory cache, so a
        // reopened page loads from the network.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.hide();
            dialog.dismiss();
        }

        // webView is null until onCreateDialog assigns it, so this method relies on the dialog
        // having been created.
        WebView v = webView.get();
        if (v != null) {
            v.clearCache(true);
        }
    }

    public void stopWebView() {
        WebView v = webView.get();
        if (v == null) {
            return;
        }
        v.stopLoading();
    }

    /**
     * A cancel reports true, exactly like the close button path.
     */
    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        stopWebView();
        dismissDialog();
        if (listener != null) {
            listener.onWebViewResult(true, callbackId);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires arguments with url; method and send_data may be absent, which selects a plain
        // loadUrl.
        final String method = getArguments().getString("method");
        final String send_data = getArguments().getString("send_data");
        String url = getArguments().getString("url");

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Without a window nothing is set up and the method returns null instead of a dialog.
        if (window != null) {
            // The title feature must be requested before setContentView, or the framework rejects
            // the request.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.webview_dialog);
            // Outside touches never close the dialog, so the only exits are the button, the back
            // key, the back_to_game URL or an error.
            dialog.setCanceledOnTouchOutside(false);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();

            // 画面の上下左右に 1/18 ずつ余白を取り、その範囲に 16:9 で収める
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screen_width = metrics.widthPixels;
            float width = screen_width - ((screen_width / 18.0f) * 2.0f); // NOLINT
            int screen_height = metrics.heightPixels;
            float height = screen_height - ((screen_height / 18.0f) * 2.0f);

            // Only the width adapts: if the padded area is at least 16:9 wide, the width becomes
            // 16/9 of the height, otherwise both padded sizes stay. Example: 2340x1080 pads to
            // 2080x960, 9/16 of 2080 is 1170, not under 960, so the width becomes 1.777777*960,
            // cast to 1706. A 1080x1920 screen pads to 960x1706.67, and 540 is under that, so the
            // dialog is 960x1706.
            params.width = (int)(!(9f / 16f * width < height) ? 1.777777f * height : width);
            params.height = (int)height;

            window.setAttributes(params);

            // ダイアログの戻るボタン処理
            dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on key-up makes a back press fire once instead of on both down
                    // and up; other keys return false and pass through.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // 戻るボタンを押したときの処理
                        if(keyCode == KeyEvent.KEYCODE_BACK) {
                            stopWebView();
                            // dismiss() here skips the cache clearing that dismissDialog performs.
                            dismiss();
                            if (listener != null) {
                                listener.onWebViewResult(true, callbackId);
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });

            View w;
            // Each view is wrapped only when found with the expected type; the layout must supply
            // a WebView with id webView1, or webView stays null and the get() below throws.
            w = dialog.findViewById(R.id.webView1);
            if (w != null) {
                if (w instanceof WebView) {
                    webView = new WeakReference<>((WebView)w);
                }
            }

            w = dialog.findViewById(R.id.progressBar1);
            if (w != null) {
                if (w instanceof ProgressBar) {
                    progressBar = new WeakReference<>((ProgressBar)w);
                }
            }

            w = dialog.findViewById(R.id.button1);
            if (w != null) {
                if (w instanceof ImageButton) {
                    closeButton = new WeakReference<>((ImageButton)w);
                }
            }

            WebView v = webView.get();
            if (v != null) {
                // [EN]
                //   Scroll bar style
                //
                // [JA]
                //   スクロールバーのスタイル
                //
                v.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                // [EN]
                //   Enable Javascript
                //
                // [JA]
                //   Javascript の有効化
                //
                v.getSettings().setJavaScriptEnabled(true);

                // [EN]
                //   Cache mode
                //
                // [JA]
                //   Web コンテンツの読み込みモード
                //   (ネットワークから）
                //
                v.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                // [EN]
                //   load contents
                //
                // [JA]
                //   Web コンテンツの読み込み
                //
                if ("POST".equals(method) && send_data != null) {
                    // getBytes uses the platform default charset to encode the body.
                    v.postUrl(url, send_data.getBytes());
                } else {
                    v.loadUrl(url);
                }

                // [EN]
                //   Set visibility
                //
                // [JA]
                //   表示
                //
                v.setVisibility(View.VISIBLE);

                v.setWebViewClient(new WebViewClient() {
                    // Returns true when the URL is consumed: back_to_game closes the dialog and
                    // reports true, and any non-http(s) scheme such as mailto: opens through an
                    // ACTION_VIEW intent. Returning false for http and https lets the WebView load
                    // them itself. startActivity may throw ActivityNotFoundException, which both
                    // shouldOverrideUrlLoading overloads catch.
                    public final boolean handleUrl(WebView view, String url) {
                        // Checked before the scheme test, since this non-http URL would otherwise
                        // be sent out as an intent.
                        if ("com.example.game://back_to_game".equals(url)) {
                            // [EN]
                            //   hide and dismiss dialog
                            //
                            // [JA]
                            //   ダイアログを隠す＆閉じる
                            //
                            stopWebView();
                            dismissDialog();
                            if (listener != null) {
                                listener.onWebViewResult(true, callbackId);
                            }
                            return true;
                        }

                        // [EN]
                        // Open web page.
                        // (others are activated as intent.)
                        //
                        // [JA]
                        // WebPage はそのまま開く、
                        // (それ以外はユーザハンドラ（intent）として開く)
                        //
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            Intent jump = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            view.getContext().startActivity(jump);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Shown at every page start and hidden again in onPageFinished.
                        ProgressBar p = progressBar.get();
                        if (p != null) {
                            p.setVisibility(View.VISIBLE);
                        }
                    }

                    /**
                     * [EN]
                     *   Popup waring dialog
                     *
                     * [JA]
                     *   警告ダイアログをポップアップ
                     *
                     * @param error_code エラーコード
                     */
                    public void showError(int error_code) {
                        // Without a host activity no alert appears, though the caller has already
                        // reported the failure to the listener.
                        if (hostActivity == null) return;

                        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);

                        String message = null;
                        // Only ERROR_UNSUPPORTED_SCHEME gets the fixed message; every other code,
                        // including the 404 from onPageFinished, is formatted into the
                        // network-error text.
                        if (error_code == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                            builder.setTitle("エラー");
                            message = "URLを開けませんでした。";
                        } else {
                            builder.setTitle("通信エラー");
                            message = String.format(
                                Locale.getDefault(),
                                "通信エラーが発生しました。\n"
                                    + "通信環境を確認して下さい。\n"
                                    + "エラーコード:%d",
                                error_code
                            );
                        }

                        builder.setMessage(message);

                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // An empty or null URL counts as a failed load: the dialog closes, false
                        // is reported and error 404 is shown. The equals call on the literal is
                        // null-safe, so the check order is harmless.
                        if ("".equals(url) || url == null) {
                            // [EN]
                            //   error
                            //
                            // [JA]
                            //   エラー
                            //
                            dismissDialog();
                            if (listener != null) {
                                listener.onWebViewResult(false, callbackId);
                            }
                            // [EN]
                            //   404
                            //
                            // [JA]
                            //   404 エラーとして表示
                            //
                            showError(404);
                            return;
                        }

                        super.onPageFinished(view, url);
                        ProgressBar p = progressBar.get();
                        if (p != null) {
                            p.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                        // Acts only below API 23, where the WebResourceRequest overload below is
                        // not called, so one error is not handled twice.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // NOLINT
                            dismissDialog();
                            if (listener != null) {
                                listener.onWebViewResult(false, callbackId);
                            }
                            showError(errorCode);
                        }
                    }

                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // This callback also fires for failing subresources; only a failed main
                        // page closes the dialog and reports false.
                        if (!request.isForMainFrame()) {
                            return;
                        }
                        dismissDialog();
                        if (listener != null) {
                            listener.onWebViewResult(false, callbackId);
                        }
                        showError(error.getErrorCode());
                    }

                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public boolean shouldOverrideUrlLoading(
                        WebView view,
                        WebResourceRequest request
                    ) {
                        // A null request URL skips handleUrl and falls back to the default
                        // handling.
                        Uri requestUri = request.getUrl();
                        if (requestUri != null) {
                            try {
                                if (handleUrl(view, requestUri.toString())) {
                                    return true;
                                }
                            } catch (ActivityNotFoundException e) {
                                // No app could take the intent, so false lets the WebView try the
                                // URL itself.
                                return false;
                            }
                        }
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // String overload used on API levels before the request-based one, with
                        // the same handling.
                        try {
                            if (handleUrl(view, url)) {
                                return true;
                            }
                        } catch (ActivityNotFoundException e) {
                            return false;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
            }
            // closeButton starts null, so when no ImageButton button1 exists get() throws and the
            // catch leaves the dialog without a close handler.
            try {
                ImageButton b = closeButton.get();
                if (b != null) {
                    b.setOnClickListener(new View.OnClickListener() {
                        // [EN]
                        //   Button Listener
                        //
                        // [JA]
                        //   ボタンリスナー
                        //
                        @Override
                        public void onClick(View view) {
                            stopWebView();
                            dismissDialog();
                            if (listener != null) {
                                listener.onWebViewResult(true, callbackId);
                            }
                        }
                    });
                }
            } catch (NullPointerException e) {
            }
            return dialog;
        }

        return null;
    }

    @Override public void onDetach() {
        super.onDetach();

        // With both cleared, exits after detaching report to no listener and errors show no alert.
        hostActivity = null;
        listener = null;
    }
}
