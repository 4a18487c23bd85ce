/*
 * Hosts the game's single screen and connects it to platform services. On creation it restores a
 * UUID, announces the project over the application's RPC with that UUID and the version name, then
 * sets up sign-in, the billing connection, the push token, cookies and reviewHelper, and registers
 * a handler for each RPC event name. Results go back to the game in one of two ways: through
 * application.rpc.sendEvent, or by queuing a ViewSendTask on the MainView of the MainFragment in
 * R.id.container. That fragment is always reached through getMainFragment and null-checked. The
 * fields created in onCreate are shared with the callbacks below, and onDestroy ends billing,
 * sends FinalizeProject and removes the handler registrations by name.
 */
package jp.co.mellenex.abyss;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;

import app.events.ViewReportTask;
import app.bridge.AchievementHandler;
import app.bridge.AdjustRevenueHandler;
import app.bridge.AdvertisingIdTask;
import app.bridge.AlarmScheduler;
import app.bridge.BillingCallback;
import app.bridge.CancelNotificationHandler;
import app.bridge.ClearCookiesTask;
import app.bridge.ClipboardHandler;
import app.bridge.Constants;
import app.bridge.CreateChannelGroupHandler;
import app.bridge.CreateChannelHandler;
import app.bridge.FinishHandler;
import app.bridge.FragmentHandler;
import app.bridge.UnusedRpcHandler;
import app.bridge.GoogleSignInHelper;
import app.bridge.HttpRequestHandler;
import app.bridge.InAppReviewHandler;
import app.bridge.ListNotificationsHandler;
import app.bridge.ListenerAdapter;
import app.bridge.MainFragment;
import app.bridge.NightModeHandler;
import app.bridge.NoopHandler;
import app.bridge.NotificationChannelHandler;
import app.bridge.DisabledRpcHandler;
import app.bridge.EmptyRpcHandler;
import app.bridge.IgnoredRpcHandler;
import app.bridge.PreferenceKeyHandler;
import app.bridge.PurchaseManager;
import app.bridge.ReviewState;
import app.bridge.SaveIntegerHandler;
import app.bridge.ScreenAwakeHandler;
import app.bridge.SmartBeatBreadcrumbHandler;
import app.bridge.SmartBeatEnableHandler;
import app.bridge.SmartBeatExtraDataHandler;
import app.bridge.SmartBeatUserIdHandler;
import app.bridge.InactiveRpcHandler;
import app.bridge.NoOpRpcHandler;
import app.bridge.StubRpcHandler;
import app.bridge.StoreBuyHandler;
import app.bridge.StoreConsumeHandler;
import app.bridge.StoreHistoryHandler;
import app.bridge.StoreLinkHandler;
import app.bridge.StoreProductListHandler;
import app.bridge.StubHandler;
import app.bridge.TaskCompleteListener;
import app.bridge.ShowNotificationListener;
import app.bridge.UpdateChannelHandler;
import app.bridge.UuidHandler;
import app.bridge.UpdateUuidHandler;
import app.bridge.WebViewDialogFragment;
import app.bridge.WindowFocusListener;
import app.events.ViewSendTask;
import app.storage.ExternalLinkCallback;
import app.storage.FcmTokenListener;
import app.storage.PrefsHelper;
import app.storage.TokenOwner;

import com.adjust.sdk.Adjust;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.games.zzaq;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.firebase.messaging.FirebaseMessaging;
import com.square_enix.android_googleplay.deepinsanity.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import jp.co.mellenex.common.LocalNotificationReceiver;
import jp.co.mellenex.common.RemoteNotificationManager;
import jp.co.mellenex.fw.RPC;

/**
 * ゲームのActivity
 */
public class MainActivity extends android.app.Activity implements BillingCallback,
        TokenOwner, ExternalLinkCallback {
    public static final int DEFAULT_MODE = 0;
    /**
     * Last orientation passed to setRequestedOrientation. -1 is SCREEN_ORIENTATION_UNSPECIFIED,
     * which never equals either landscape value compared in updateScreenOrientation, so the first
     * call always issues a request.
     */
    public int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Set in onPause and consumed by the next focus gain in onWindowFocusChanged, so that one gain
     * is not reported to the game.
     */
    public boolean wasPaused = false;
    public String cookie = null;
    /**
     * Created in onCreate, ended and cleared in onDestroy; onResume reads its disconnectCallback
     * while it is non-null.
     */
    public PurchaseManager billingManager = null;
    /**
     * Created in onCreate with the device_token_key preference key. Its token field is seeded from
     * default shared preferences before the Firebase token task is requested.
     */
    public RemoteNotificationManager notificationManager = null;
    /**
     * Created in onCreate with this activity as both context and activity; onStart and
     * onActivityResult read and clear its sign-in flags.
     */
    public GoogleSignInHelper signInHelper = null;
    /**
     * Installed in onCreate as the process-wide default CookieHandler.
     */
    public CookieManager cookieManager = null;
    /**
     * Holds this activity and the client built from reviewService in onCreate.
     */
    public ReviewState reviewHelper = null;
    /**
     * Registered in onCreate for ringer-mode, volume and headset-plug broadcasts, and unregistered
     * in onDestroy.
     */
    public MediaReceiver mediaReceiver = null;

    public MainActivity() {
        // Points LocalNotificationReceiver's static activityClass at this class as soon as an
        // instance exists, before onCreate runs.
        LocalNotificationReceiver.activityClass = MainActivity.class;
    }

    /**
     * Posts a ClearCookiesTask to a Handler on the main looper, so the work runs on the UI thread
     * whichever thread asks.
     */
    @Override
    public void deleteCookie() {
        Looper mainLooper = Looper.getMainLooper();
        Handler handler = new Handler(mainLooper);
        Runnable runnable = new ClearCookiesTask(MainActivity.this);
        handler.post(runnable);
    }

    /**
     * Shows a WebViewDialogFragment tagged webview_dialog, with the method name, send data and URL
     * as its arguments; the URL also becomes its callbackId. Nothing is shown when
     * getFragmentManager returns null.
     */
    @Override
    public void openWebView(String method, String send_data, String url) {
        FragmentManager fm = MainActivity.this.getFragmentManager();
        if (fm != null) {
            WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
            Bundle args = new Bundle();
            args.putString("method", method);
            args.putString("send_data", send_data);
            args.putString("url", url);
            webViewDialogFragment.setArguments(args);
            webViewDialogFragment.callbackId = url;
            webViewDialogFragment.show(fm, "webview_dialog");
        }
    }

    @Override
    public void openUrl(String url, String deeplink, String packageName) {
        Intent intent;
        if (deeplink.isEmpty()) {
            Uri uri = Uri.parse(url);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return;
        }
        Context context = this.getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        Intent packageIntent = packageManager.getLaunchIntentForPackage(packageName);
        // Open the deep link only when the target app is installed
        if (packageIntent != null) {
            url = deeplink;
        }
        Uri uri = Uri.parse(url);
        intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Reports a finished web view to the game under the key WebViewResult. The map holds "result"
     * as "true" or "false" and carries the url; a null url becomes the string "null" through
     * String.valueOf. The map is dropped when no MainFragment or MainView exists.
     */
    @Override
    public void onWebViewResult(boolean result, String url) {
        MainFragment mainFragment = getMainFragment();
        if (mainFragment != null) {
            HashMap<String, String> request = new HashMap<String, String>();
            request.put("result", String.valueOf(result));
            request.put("url", String.valueOf(url));
            MainView view = mainFragment.getMainView();
            if (view != null) {
                view.queueEvent(new ViewReportTask(view, "WebViewResult", request));
            }
        }
    }

    /**
     * Answers a LoadInteger request over the application's RPC, with every value turned into a
     * string. For result true, key "hp" and value 42, the event carries result="true", key="hp"
     * and value="42". Without an RPC instance the result is discarded.
     */
    public void sendLoadIntegerResult(boolean result, String key, int value) {
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("result", String.valueOf(result));
        request.put("key", key);
        request.put("value", String.valueOf(value));
        MyApplication application = (MyApplication) this.getApplicationContext();
        RPC rpc = application.rpc;
        if (rpc != null) {
            rpc.sendEvent("LoadIntegerResult", request);
        }
    }

    /**
     * A non-null token goes out over RPC as RegisteredDeviceToken and, when the application's
     * tracker exists, to Adjust as the push token. A null token is ignored entirely, so neither is
     * called.
     */
    public void onDeviceTokenRegistered(String deviceToken) {
        Context context = this.getApplicationContext();
        MyApplication application = (MyApplication) context;
        if (deviceToken != null) {
            HashMap<String, String> data = new HashMap<>();
            data.put("token", deviceToken);
            RPC rpc = application.rpc;
            if (rpc != null) {
                rpc.sendEvent("RegisteredDeviceToken", data);
            }
            if (application.tracker != null) {
                Adjust.setPushToken(deviceToken, application);
            }
        }
    }

    /**
     * Acts only on results for request code 9001, and only while a sign-in helper exists. It
     * rebuilds a sign-in result from the intent extras and turns it into signInTask. On success it
     * sets up popups for the games client and records auto login. Otherwise it may sign out an
     * account that is already signed in, then show error dialogs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        GoogleSignInHelper gpg = this.signInHelper;
        if (gpg != null && requestCode == 9001) {
            Dialog dialog = null;
            c.d.a.d.b.e.h.c_2 signInResult;
            // When neither extra is present there is no result at all, and the code below wraps
            // Status.c_4 into the task instead.
            if (intent != null && (intent.hasExtra("googleSignInStatus") || intent.hasExtra("googleSignInAccount"))) {
                GoogleSignInAccount signedInAccount = (GoogleSignInAccount) intent.getParcelableExtra("googleSignInAccount");
                Status status = (Status) intent.getParcelableExtra("googleSignInStatus");
                // A present account replaces whatever status came in the intent with Status.a.
                if (signedInAccount != null) {
                    status = Status.a;
                }
                signInResult = new c.d.a.d.b.e.h.c_2(signedInAccount, status);
            } else {
                signInResult = null;
            }
            c.d.a.d.o.i signInTask;
            GoogleSignInAccount account;
            if (signInResult == null) {
                Status status = Status.c_4;
                signInTask = c.d.a.d.d.n.r.c_2.v(c.d.a.d.d.j.q(status));
            } else if (signInResult.a.Z0() && (account = signInResult.b) != null) {
                signInTask = c.d.a.d.d.n.r.c_2.w(account);
            } else {
                Status status = signInResult.a;
                signInTask = c.d.a.d.d.n.r.c_2.v(c.d.a.d.d.j.q(status));
            }
            // Both flags are cleared for every result, before either branch runs.
            gpg.signInStarted = false;
            gpg.signInPending = false;
            if (signInTask.n()) {
                Activity gamesActivity = gpg.activity;
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) signInTask.j();
                c.d.a.d.d.j.j(googleSignInAccount, "GoogleSignInAccount must not be null");
                // The games options carry the signed-in account and the constant 1052947 in e.
                // zzaq then gets the R.id.container view for popups, which exists because onCreate
                // set the content view first.
                c.d.a.d.h.h.a_2.a_3 optionsBuilder = new c.d.a.d.h.h.a_2.a_3(null, null);
                optionsBuilder.j = googleSignInAccount;
                optionsBuilder.e = 1052947;
                c.d.a.d.h.h.a_2 gamesOptions = optionsBuilder.a();
                new zzaq(gamesActivity, gamesOptions).setViewForPopups(gpg.activity.findViewById(R.id.container));

                // Auto login is stored as true under the pgs_key preference, which onStart reads
                // to decide whether to start sign-in.
                Activity context = gpg.activity;
                if (context != null) {
                    String autoLoginKey = context.getString(R.string.pgs_key);
                    GoogleSignInHelper.saveAutoLogin(context, autoLoginKey, true);
                }
                // An achievements request made before sign-in finished is served now, then
                // cleared.
                if (gpg.achievementsPending) {
                    gpg.showAchievements();
                    gpg.achievementsPending = false;
                }
            } else {
                // A failed sign-in drops any queued achievements request rather than keeping it
                // for later.
                gpg.achievementsPending = false;
                // Nothing more to do when the sign-in was canceled
                if (!((c.d.a.d.o.d0) signInTask).d) {
                    GoogleSignInOptions signInOptions = GoogleSignInOptions.f;
                    // If the last account already satisfies the scopes of GoogleSignInOptions.f,
                    // it is signed out through the helper's client before any error dialog is
                    // considered.
                    GoogleSignInAccount lastAccount = b.d.a.c_2.e(gpg.activity);
                    ArrayList scopeList = signInOptions.i;
                    Scope[] scopeArray = (Scope[]) scopeList.toArray(new Scope[scopeList.size()]);
                    boolean signedIn = b.d.a.c_2.g(lastAccount, scopeArray);
                    if (signedIn) {
                        // Sign out the stale account
                        c.d.a.d.b.e.h.b_2 signInClient = gpg.signInClient;
                        c.d.a.d.d.l.d_2 apiClient = signInClient.asGoogleApiClient();
                        Context context = signInClient.getApplicationContext();
                        boolean immediate = signInClient.a() == 3;
                        c.d.a.d.b.e.h.d.h.a.a("Signing out");
                        c.d.a.d.b.e.h.d.h.b(context);
                        BasePendingResult pendingResult;
                        // When a() returns 3, the pending result is created already holding
                        // Status.a; otherwise the request goes through apiClient.i.
                        if (immediate) {
                            Status status = Status.a;
                            c.d.a.d.d.j.j(status, "Result must not be null");
                            pendingResult = new c.d.a.d.d.l.m.u(apiClient);
                            pendingResult.setResult(status);
                        } else {
                            pendingResult = apiClient.i(new c.d.a.d.b.e.h.d.i(apiClient));
                        }
                        // The pending result's status listener completes taskCompletionSource. A
                        // TaskCompleteListener for gpg is attached to the resulting signOutTask on
                        // executor c.d.a.d.o.k.a.
                        c.d.a.d.d.n.h0 resultHolder = new c.d.a.d.d.n.h0();
                        c.d.a.d.d.n.p.b_2 resultTransform = c.d.a.d.d.n.p.a;
                        c.d.a.d.o.j taskCompletionSource = new c.d.a.d.o.j<>();
                        pendingResult.addStatusListener(new c.d.a.d.d.n.g0(pendingResult, taskCompletionSource,
                                resultHolder, resultTransform));
                        c.d.a.d.o.d0 signOutTask = taskCompletionSource.a;
                        Activity instanceActivity = gpg.activity;
                        TaskCompleteListener listener = new TaskCompleteListener(gpg);
                        Executor executor = c.d.a.d.o.k.a;
                        c.d.a.d.o.s taskExecutorListener = new c.d.a.d.o.s<>(executor, listener);
                        signOutTask.b.b(taskExecutorListener);
                        // The same listener is also kept, as a WeakReference and under the list's
                        // lock, by the TaskOnStopCallback object that the activity's lifecycle
                        // fragment holds. That object is created when the lookup returns null.
                        // Because the reference is weak, this list alone does not keep the
                        // listener alive.
                        c.d.a.d.d.l.m.k fragment = LifecycleCallback.c(new c.d.a.d.d.l.m.j(instanceActivity));
                        c.d.a.d.o.d0.a_2 taskOnStopCallback = fragment.d("TaskOnStopCallback", c.d.a.d.o.d0.a_2.class);
                        if (taskOnStopCallback == null) {
                            taskOnStopCallback = new c.d.a.d.o.d0.a_2(fragment);
                        }
                        synchronized (taskOnStopCallback.b) {
                            taskOnStopCallback.b.add(new WeakReference(taskExecutorListener));
                        }
                        // t is called only after both registrations are in place.
                        signOutTask.t();
                    }
                    // autoLogin and signInStarted are cleared before the dialog, so a later
                    // failure shows it again only if one of them has been set again. signInPending
                    // is true only while the dialog is being built and shown.
                    if (!gpg.signInPending) {
                        if (gpg.signInStarted || gpg.autoLogin) {
                            gpg.autoLogin = false;
                            gpg.signInStarted = false;
                            gpg.signInPending = true;
                            Activity ga = gpg.activity;
                            String title = gpg.context.getString(R.string.game_service);
                            String error = gpg.context.getString(R.string.signin_other_error);
                            // A dialog built from resultCode and request code 9001 is preferred.
                            // When none is returned, a plain alert is shown instead, with the
                            // game_service title, the signin_other_error message and an OK button.
                            Dialog errorDialog = c.d.a.d.d.d_2.d.c(ga, resultCode, 9001);
                            if (errorDialog != null) {
                                errorDialog.show();
                            } else {
                                new AlertDialog.Builder(ga).setMessage(error).setTitle(title)
                                        .setNeutralButton(android.R.string.ok, null).create().show();
                            }
                            gpg.signInPending = false;
                        }
                        Activity instanceActivity = gpg.activity;
                        if (instanceActivity != null) {
                            int string_resource_id;
                            // Result codes 10002, 10003 and 10004 map to the sign_in_failed,
                            // license_failed and app_misconfigured messages. Any other code shows
                            // nothing here, and a mapped dialog can appear in addition to the one
                            // above.
                            switch (resultCode) {
                                case 10002: {
                                    string_resource_id = R.string.sign_in_failed;
                                    dialog = GoogleSignInHelper.createErrorDialog(instanceActivity, instanceActivity.getString(string_resource_id));
                                    break;
                                }
                                case 10003: {
                                    string_resource_id = R.string.license_failed;
                                    dialog = GoogleSignInHelper.createErrorDialog(instanceActivity, instanceActivity.getString(string_resource_id));
                                    break;
                                }
                                case 10004: {
                                    string_resource_id = R.string.app_misconfigured;
                                    dialog = GoogleSignInHelper.createErrorDialog(instanceActivity, instanceActivity.getString(string_resource_id));
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (dialog != null) {
                                dialog.show();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            MyApplication application = (MyApplication) this.getApplicationContext();
            // Resetting lastOrientation makes updateScreenOrientation request an orientation even
            // if an earlier call already did.
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            updateScreenOrientation();
            // The hardware volume keys adjust the music stream while this activity is in front.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // The layout must be set before anything looks up R.id.container, as the sign-in
            // popups and MainFragment both do.
            this.setContentView(R.layout.activity_main);
            // initialize runs before initSdks, and both run before application.rpc and
            // application.tracker are read below.
            application.initialize();
            application.initSdks();

            // Restore the UUID from the encrypted token, falling back to the stored one
            String uuid = null;
            Context appContext = this.getApplicationContext();
            String key_path = appContext.getString(R.string.uuid);
            String encryptedKey = PrefsHelper.getStringPref(appContext, key_path, appContext.getString(R.string.access_key));
            String token_path = appContext.getString(R.string.uuid);
            String token_key = appContext.getString(R.string.token_access_key);
            String encryptedToken = PrefsHelper.getStringPref(appContext, token_path, token_key);
            // k is called only when both the key and token preferences are present. Otherwise uuid
            // stays null and the stored value decides.
            if (encryptedToken != null && encryptedKey != null) {
                uuid = c.d.a.d.d.n.r.c_2.k(appContext, encryptedToken, encryptedKey);
            }
            try {
                String stored_uuid = c.d.a.d.d.n.r.c_2.C(appContext);
                // A non-empty uuid wins, and is passed to b0 only when it differs from
                // stored_uuid. When uuid is null or empty but stored_uuid is not, stored_uuid is
                // passed to a0 with the encrypted_key string and then used; an IOException from a0
                // is ignored and stored_uuid is still used. An IOException from C skips the whole
                // choice and leaves uuid as recovered.
                if (uuid != null && uuid.length() > 0) {
                    if (!uuid.equals(stored_uuid)) {
                        c.d.a.d.d.n.r.c_2.b0(appContext, uuid);
                    }
                } else if (stored_uuid != null && stored_uuid.length() > 0) {
                    try {
                        c.d.a.d.d.n.r.c_2.a0(appContext, stored_uuid, appContext.getString(R.string.encrypted_key));
                    } catch (IOException ignored) {
                    }
                    uuid = stored_uuid;
                }
            } catch (IOException ignored) {
            }

            Context applicationContext = this.getApplicationContext();
            PackageManager packageManager = applicationContext.getPackageManager();
            String packageName = applicationContext.getPackageName();
            // version_name stays an empty string when the package lookup throws
            // NameNotFoundException.
            String version_name = "";
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                version_name = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            HashMap<String, String> request_map = new HashMap<String, String>();
            // The uuid entry is left out when null, while version_name is always sent. The
            // InitializeProject event is skipped when the application has no RPC.
            if (uuid != null) {
                request_map.put("uuid", uuid);
            }
            request_map.put("version_name", version_name);
            RPC rpc = application.rpc;
            if (rpc != null) {
                rpc.sendEvent("InitializeProject", request_map);
            }
            // A new instance starts unpaused, so its first focus gain is reported to the game.
            wasPaused = false;
            GoogleSignInHelper gpg = new GoogleSignInHelper();
            this.signInHelper = gpg;
            // The helper's references are cleared, then set to this activity. The sign-in client
            // is built with GoogleSignInOptions.f, which requireNonNull checks first.
            gpg.context = null;
            gpg.signInClient = null;
            gpg.activity = null;
            gpg.context = this;
            gpg.activity = this;
            GoogleSignInOptions signInOptions = GoogleSignInOptions.f;
            Objects.requireNonNull(signInOptions, "null reference");
            gpg.signInClient = new c.d.a.d.b.e.h.b_2(this, signInOptions);

            final PurchaseManager store = new PurchaseManager();
            billingManager = store;
            // A manager still attached to a different activity has its connection ended before
            // being bound to this one.
            Activity activity_3 = store.activity;
            if (activity_3 != null) {
                if (activity_3 != this) {
                    store.endConnection();
                }
            }
            store.activity = this;
            boolean enablePendingPurchases = true;
            // The billing client gets pending purchases enabled, this activity as context and the
            // store as listener; ListenerAdapter wraps the store for the setup step.
            c.a.a.a.c_2 billingClient = new c.a.a.a.c_2(enablePendingPurchases, this, store);
            store.billingClient = billingClient;
            ListenerAdapter onSuccess = new ListenerAdapter(store);
            // Connect to the billing service
            billingSetup: {
                if (billingClient.b()) {
                    zzb.zza("BillingClient", "Service connection is valid. No need to re-initialize.");
                    c.a.a.a.f result = c.a.a.a.t.i;
                } else {
                    int connectionState = billingClient.a;
                    if (connectionState == 1) {
                        zzb.zzb("BillingClient", "Client is already in the process of connecting to billing service.");
                        c.a.a.a.f result = c.a.a.a.t.c_4;
                    } else if (connectionState == 3) {
                        zzb.zzb("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                        c.a.a.a.f result = c.a.a.a.t.j;
                    } else {
                        // The state moves to 1 before the purchases-updated receiver is
                        // registered, and registration.b keeps that receiver from being registered
                        // twice.
                        billingClient.a = 1;
                        c.a.a.a.w broadcastManager = billingClient.d;
                        c.a.a.a.x registration = broadcastManager.b;
                        Context context7 = broadcastManager.a;
                        String str = "com.android.vending.billing.PURCHASES_UPDATED";
                        IntentFilter intentFilter = new IntentFilter(str);
                        if (!registration.b) {
                            context7.registerReceiver(registration.c.b, intentFilter);
                            registration.b = true;
                        }
                        zzb.zza("BillingClient", "Starting in-app billing setup.");
                        // g, built around onSuccess, is the ServiceConnection passed to
                        // bindService below.
                        billingClient.g = billingClient.new a_2(onSuccess, null);
                        String action = "com.android.vending.billing.InAppBillingService.BIND";
                        Intent intent = new Intent(action);
                        String googlePlayPackage = "com.android.vending";
                        intent.setPackage(googlePlayPackage);
                        int flags = 0;
                        // The bind intent is resolved against the Play Store package and only the
                        // first match is considered. That match must belong to com.android.vending
                        // and name a service. Flag 1 is Context.BIND_AUTO_CREATE, and a successful
                        // bind leaves the block with the client still in state 1.
                        List<ResolveInfo> intentServices = billingClient.e.getPackageManager().queryIntentServices(intent, flags);
                        if (intentServices != null && !intentServices.isEmpty()) {
                            ServiceInfo serviceInfo = intentServices.get(0).serviceInfo;
                            if (serviceInfo != null) {
                                String str3 = serviceInfo.packageName;
                                String str4 = serviceInfo.name;
                                String msg;
                                if (googlePlayPackage.equals(str3) && str4 != null) {
                                    ComponentName componentName = new ComponentName(str3, str4);
                                    Intent intent2 = new Intent(intent);
                                    intent2.setComponent(componentName);
                                    intent2.putExtra("playBillingLibraryVersion", billingClient.b);
                                    int bindFlags = Context.BIND_AUTO_CREATE;
                                    if (billingClient.e.bindService(intent2, billingClient.g, bindFlags)) {
                                        zzb.zza("BillingClient", "Service was bonded successfully.");
                                        break billingSetup;
                                    }
                                    msg = "Connection to Billing service is blocked.";
                                } else {
                                    msg = "The device doesn't have valid Play Store.";
                                }
                                zzb.zzb("BillingClient", msg);
                            }
                        }
                        // Every failure path ends here: no matching service, a wrong package or a
                        // refused bind. Each one resets the state to 0 and logs the service as
                        // unavailable.
                        int disconnected = 0;
                        billingClient.a = disconnected;
                        String category = "BillingClient";
                        String service_unavailable = "Billing service unavailable on device.";
                        zzb.zza(category, service_unavailable);
                        c.a.a.a.f result = c.a.a.a.t.b;
                    }
                }
            }
            // AdvertisingIdTask runs on its own thread, so onCreate does not wait for it.
            AdvertisingIdTask trackingTask = new AdvertisingIdTask(this);
            Thread thread = new Thread(trackingTask);
            thread.start();
            RemoteNotificationManager manager = new RemoteNotificationManager(this, this, getString(R.string.device_token_key));
            notificationManager = manager;
            Context manager_context = manager.context;
            String manager_key = manager.prefKey;
            String savedToken;
            // The saved device token is read under the PrefsHelper class lock and stored on the
            // manager before the Firebase token is requested. It is null when nothing was saved.
            synchronized (PrefsHelper.class) {
                savedToken = PreferenceManager.getDefaultSharedPreferences(manager_context).getString(manager_key, null);
            }
            manager.token = savedToken;

            FirebaseMessaging messaging;
            synchronized (FirebaseMessaging.class) {
                // The FirebaseMessaging instance for c.d.b.g.b() is fetched under the
                // FirebaseMessaging class lock.
                messaging = FirebaseMessaging.getInstance(c.d.b.g.b());
            }

            c.d.b.q.a.a_2 tokenProvider = messaging.f;
            c.d.a.d.o.i tokenTask;
            // With a provider in f, the token task comes from it. Otherwise a c.d.b.u.s runnable
            // holding a new completion source is run on executor l, and that source's task is
            // used. Either way FcmTokenListener, holding the manager, is attached to the task.
            if (tokenProvider != null) {
                tokenTask = tokenProvider.b();
            } else {
                c.d.a.d.o.j tokenCompletion = new c.d.a.d.o.j<>();
                Executor executor = messaging.l;
                c.d.b.u.s tokenRunnable = new c.d.b.u.s(messaging, tokenCompletion);
                executor.execute(tokenRunnable);
                tokenTask = tokenCompletion.a;
            }
            FcmTokenListener fcmTokenListener = new FcmTokenListener(manager);
            tokenTask.b(fcmTokenListener);
            // The launch intent's data URI, which may be null, goes to handleReattribution;
            // onNewIntent does the same for later intents.
            Intent launchIntent = this.getIntent();
            Uri data = launchIntent.getData();
            application.handleReattribution(data);
            // The cookie manager accepts every cookie and becomes the default CookieHandler for
            // the whole process, so java.net connections opened anywhere in the app share its
            // store.
            cookieManager = new CookieManager();
            CookiePolicy cookiePolicy = CookiePolicy.ACCEPT_ALL;
            cookieManager.setCookiePolicy(cookiePolicy);
            CookieHandler.setDefault(cookieManager);
            ReviewState reviewState = new ReviewState();
            reviewHelper = reviewState;
            reviewHelper.activity = this;
            PackageManager pm = this.getPackageManager();
            String package_name = this.getPackageName();
            // The ComponentName for PlayCoreDialogWrapperActivity in this package is passed to F
            // together with COMPONENT_ENABLED_STATE_ENABLED.
            ComponentName componentName = new ComponentName(package_name, "com.google.android.play.core.common.PlayCoreDialogWrapperActivity");
            int enabled = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            c.d.a.d.d.n.r.c_2.F(pm, componentName, enabled);

            // reviewService uses the application context, or this activity when that context is
            // null.
            Context reviewContext = this.getApplicationContext();
            if (reviewContext == null) {
                reviewContext = this;
            }
            c.d.a.e.a.g.g reviewService = new c.d.a.e.a.g.g(reviewContext);
            c.d.a.e.a.g.c_2 reviewManager = new c.d.a.e.a.g.c_2(reviewService);
            reviewState.reviewManager = reviewManager;
            // Permissions and MainFragment are handled only on a first creation. On recreation the
            // FragmentManager restores the saved fragment, so adding another would put two in the
            // container.
            if (bundle == null) {
                // Request permissions only when one is denied without a rationale to show
                boolean required = false;
                // SDK_INT above 22 means runtime permissions apply. A permission counts when its
                // check is not 0 (PERMISSION_GRANTED) and no rationale should be shown; the first
                // such permission ends the scan.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    String[] permissions = Constants.EMPTY;
                    for (String permission_string : permissions) {
                        boolean denied;
                        int permission_status = b.d.b.a_2.a(this, permission_string);
                        if (permission_status != PackageManager.PERMISSION_GRANTED) {
                            int request_code = b.d.a.b_2.b;
                            denied = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? shouldShowRequestPermissionRationale(permission_string) : false);
                        } else {
                            denied = false;
                        }
                        if (denied) {
                            required = true;
                            break;
                        }
                    }
                }
                // When one is found, every permission in Constants.EMPTY is requested with code
                // 200, which onRequestPermissionsResult matches. b(200) is called first if this
                // activity implements b_3.
                if (required) {
                    int api_level = Build.VERSION.SDK_INT;
                    if (api_level > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        String[] permissions = Constants.EMPTY;
                        int request_code = b.d.a.b_2.b;
                        if (api_level >= Build.VERSION_CODES.M) {
                            if (this instanceof b.d.a.b_2.b_3) {
                                ((b.d.a.b_2.b_3) this).b(200);
                            }
                            requestPermissions(permissions, 200);
                        } else if (this instanceof b.d.a.b_2.a_2) {
                            Looper looper = Looper.getMainLooper();
                            Handler handler = new Handler(looper);
                            handler.post(new b.d.a.a_2(permissions, this, 200));
                        }
                    }
                }

                // The fragment goes into R.id.container under the tag Main, where getMainFragment
                // finds it by id.
                MainFragment fragment = new MainFragment();
                FragmentManager fragmentManager = this.getFragmentManager();
                fragmentManager.beginTransaction().add(R.id.container, fragment, "Main").commit();
            }

            // Each RPC event name is bound to its handler on the application, and onDestroy
            // removes these registrations by the same names.
            application.addMapListener("FinishApp", new FinishHandler(this));
            application.addMapListener("CreateUUID", new UuidHandler(this));
            application.addMapListener("UpdateUUID", new UpdateUuidHandler(this));
            application.addMapListener("Copy", new ClipboardHandler(this));
            application.addMapListener("DeviceSleep", new ScreenAwakeHandler(this));
            // HTTP uses the binary listener map instead. There each name holds a list that is
            // created on first use, and the handler is appended to it.
            HttpRequestHandler httpRequestHandler = new HttpRequestHandler(this);
            String http_args = "HTTP";
            ArrayList<RPC.BinaryListener> httpListeners = application.binaryListeners.get(http_args);
            if (httpListeners == null) {
                httpListeners = new ArrayList<>();
                application.binaryListeners.put(http_args, httpListeners);
            }
            httpListeners.add(httpRequestHandler);

            application.addMapListener("DispMessage", new ShowNotificationListener(this));
            application.addMapListener("LoadInteger", new PreferenceKeyHandler(this, this));
            application.addMapListener("SaveInteger", new SaveIntegerHandler(this, this));

            // Sound playback, stop and volume events each get their own handler; SetSoundVolume is
            // bound to StubHandler.
            application.addMapListener("PlayBgm", new DisabledRpcHandler(this));
            application.addMapListener("PlaySe", new EmptyRpcHandler(this));
            application.addMapListener("PlayVoice", new IgnoredRpcHandler(this));
            application.addMapListener("StopBgm", new InactiveRpcHandler(this));
            application.addMapListener("StopSe", new NoOpRpcHandler(this));
            application.addMapListener("StopVoice", new StubRpcHandler(this));
            application.addMapListener("GetSoundVolume", new UnusedRpcHandler(this));
            application.addMapListener("SetSoundVolume", new StubHandler(this));

            // Store events go to handlers built around this activity.
            application.addMapListener("StoreProductList", new StoreProductListHandler(this));
            application.addMapListener("StoreBuyProduct", new StoreBuyHandler(this));
            application.addMapListener("StoreConsumeProduct", new StoreConsumeHandler(this));
            application.addMapListener("StoreHistory", new StoreHistoryHandler(this));

            // Local notification events, including the night setting, are bound here.
            application.addMapListener("LocalNotificationReserve", new AlarmScheduler(this));
            application.addMapListener("LocalNotificationCancel", new CancelNotificationHandler(this));
            application.addMapListener("LocalNotificationList", new ListNotificationsHandler(this));
            application.addMapListener("LocalNotificationValidNight", new NightModeHandler(this));

            application.addMapListener("NotificationChannelCreateGroup", new CreateChannelGroupHandler(this));
            application.addMapListener("NotificationChannelChangeGroup", new UpdateChannelHandler(this));
            application.addMapListener("NotificationChannelCreate", new CreateChannelHandler(this));
            application.addMapListener("NotificationChannelDelete", new NotificationChannelHandler(this));

            application.addMapListener("GameServiceShowAchievement", new FragmentHandler(this));
            application.addMapListener("GameServiceReportAchievement", new AchievementHandler(this));
            application.addMapListener("GameServiceLogin", new NoopHandler(this));

            application.addMapListener("Review", new StoreLinkHandler(this));
            application.addMapListener("RequestReview", new InAppReviewHandler(this));

            application.addMapListener("SmartbeatEnable", new SmartBeatEnableHandler(this));
            application.addMapListener("SmartbeatUserID", new SmartBeatUserIdHandler(this));
            application.addMapListener("SmartbeatLog", new SmartBeatBreadcrumbHandler(this));
            application.addMapListener("SmartbeatExtraData", new SmartBeatExtraDataHandler(this));

            application.addMapListener("AdTrackEvent", new AdjustRevenueHandler(this));

            IntentFilter mediaFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
            mediaFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            mediaFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            mediaReceiver = new MediaReceiver();
            registerReceiver(mediaReceiver, mediaFilter);
        } catch (Throwable throwable) {
            // The throw keyword in front of rethrow satisfies the compiler, which cannot see that
            // rethrow never returns.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown below runs only when the activity is finishing.
        if (!this.isFinishing()) {
            super.onDestroy();
            return;
        }
        // Ending the connection and nulling the field means onResume no longer reaches the closed
        // manager.
        PurchaseManager store = this.billingManager;
        if (store != null) {
            store.endConnection();
            this.billingManager = null;
        }
        MyApplication application = (MyApplication) this.getApplicationContext();
        RPC rpc = application.rpc;
        // FinalizeProject is sent with rpc.Send and the RPC handle rather than sendEvent, and only
        // when an RPC exists.
        if (rpc != null) {
            rpc.Send(rpc.handle, "FinalizeProject");
        }
        // Each block removes a group of event names from both the map and binary listener tables.
        // Removing a name that was never added leaves a map unchanged, so clearing both tables for
        // every name is harmless.
        MyApplication applicationE  = (MyApplication) this.getApplicationContext();
        if (applicationE != null) {
            Map mapListeners = applicationE.mapListeners;
            String eventName = "FinishApp";
            mapListeners.remove(eventName);
            Map binaryListeners = applicationE.binaryListeners;
            String binaryEventName = "FinishApp";
            binaryListeners.remove(binaryEventName);
            mapListeners = applicationE.mapListeners;
            eventName = "CreateUUID";
            mapListeners.remove(eventName);
            binaryListeners = applicationE.binaryListeners;
            binaryEventName = "CreateUUID";
            binaryListeners.remove(binaryEventName);
            mapListeners = applicationE.mapListeners;
            eventName = "UpdateUUID";
            mapListeners.remove(eventName);
            binaryListeners = applicationE.binaryListeners;
            binaryEventName = "UpdateUUID";
            binaryListeners.remove(binaryEventName);
            mapListeners = applicationE.mapListeners;
            eventName = "Copy";
            mapListeners.remove(eventName);
            binaryListeners = applicationE.binaryListeners;
            binaryEventName = "Copy";
            binaryListeners.remove(binaryEventName);
            mapListeners = applicationE.mapListeners;
            eventName = "DeviceSleep";
            mapListeners.remove(eventName);
            binaryListeners = applicationE.binaryListeners;
            binaryEventName = "DeviceSleep";
            binaryListeners.remove(binaryEventName);
            mapListeners = applicationE.mapListeners;
            // HTTP was registered only in binaryListeners; clearing it from both tables covers
            // that.
            eventName = "HTTP";
            mapListeners.remove(eventName);
            binaryListeners = applicationE.binaryListeners;
            binaryEventName = "HTTP";
            binaryListeners.remove(binaryEventName);
            mapListeners = applicationE.mapListeners;
            eventName = "DispMessage";
            mapListeners.remove(eventName);
            binaryListeners = applicationE.binaryListeners;
            binaryEventName = "DispMessage";
            binaryListeners.remove(binaryEventName);
            mapListeners = applicationE.mapListeners;
            eventName = "LoadInteger";
            mapListeners.remove(eventName);
            binaryListeners = applicationE.binaryListeners;
            binaryEventName = "LoadInteger";
            binaryListeners.remove(binaryEventName);
            mapListeners = applicationE.mapListeners;
            eventName = "SaveInteger";
            mapListeners.remove(eventName);
            binaryListeners = applicationE.binaryListeners;
            binaryEventName = "SaveInteger";
            binaryListeners.remove(binaryEventName);
        }

        // Removes the sound handler names registered in onCreate.
        MyApplication applicationS  = (MyApplication) this.getApplicationContext();
        if (applicationS != null){
            Map mapListeners = applicationS.mapListeners;
            String eventName = "PlayBgm";
            mapListeners.remove(eventName);
            Map binaryListeners = applicationS.binaryListeners;
            eventName = "PlayBgm";
            binaryListeners.remove(eventName);
            mapListeners = applicationS.mapListeners;
            eventName = "PlaySe";
            mapListeners.remove(eventName);
            binaryListeners = applicationS.binaryListeners;
            eventName = "PlaySe";
            binaryListeners.remove(eventName);
            mapListeners = applicationS.mapListeners;
            eventName = "PlayVoice";
            mapListeners.remove(eventName);
            binaryListeners = applicationS.binaryListeners;
            eventName = "PlayVoice";
            binaryListeners.remove(eventName);
            mapListeners = applicationS.mapListeners;
            eventName = "StopBgm";
            mapListeners.remove(eventName);
            binaryListeners = applicationS.binaryListeners;
            eventName = "StopBgm";
            binaryListeners.remove(eventName);
            mapListeners = applicationS.mapListeners;
            eventName = "StopSe";
            mapListeners.remove(eventName);
            binaryListeners = applicationS.binaryListeners;
            eventName = "StopSe";
            binaryListeners.remove(eventName);
            mapListeners = applicationS.mapListeners;
            eventName = "StopVoice";
            mapListeners.remove(eventName);
            binaryListeners = applicationS.binaryListeners;
            eventName = "StopVoice";
            binaryListeners.remove(eventName);
            mapListeners = applicationS.mapListeners;
            eventName = "GetSoundVolume";
            mapListeners.remove(eventName);
            binaryListeners = applicationS.binaryListeners;
            eventName = "GetSoundVolume";
            binaryListeners.remove(eventName);
            mapListeners = applicationS.mapListeners;
            eventName = "SetSoundVolume";
            mapListeners.remove(eventName);
            binaryListeners = applicationS.binaryListeners;
            eventName = "SetSoundVolume";
            binaryListeners.remove(eventName);
        }

        // Removes the store handler names.
        MyApplication applicationST  = (MyApplication) this.getApplicationContext();
        if (applicationST != null){
            Map mapListeners = applicationST.mapListeners;
            String eventName = "StoreProductList";
            mapListeners.remove(eventName);
            Map binaryListeners = applicationST.binaryListeners;
            eventName = "StoreProductList";
            binaryListeners.remove(eventName);
            mapListeners = applicationST.mapListeners;
            eventName = "StoreBuyProduct";
            mapListeners.remove(eventName);
            binaryListeners = applicationST.binaryListeners;
            eventName = "StoreBuyProduct";
            binaryListeners.remove(eventName);
            mapListeners = applicationST.mapListeners;
            eventName = "StoreConsumeProduct";
            mapListeners.remove(eventName);
            binaryListeners = applicationST.binaryListeners;
            eventName = "StoreConsumeProduct";
            binaryListeners.remove(eventName);
            mapListeners = applicationST.mapListeners;
            eventName = "StoreHistory";
            mapListeners.remove(eventName);
            binaryListeners = applicationST.binaryListeners;
            eventName = "StoreHistory";
            binaryListeners.remove(eventName);
        }

        // Removes the local notification handler names.
        MyApplication applicationLO  = (MyApplication) this.getApplicationContext();
        if (applicationLO != null) {
            Map mapListeners = applicationLO.mapListeners;
            String eventName = "LocalNotificationReserve";
            mapListeners.remove(eventName);
            Map binaryListeners = applicationLO.binaryListeners;
            eventName = "LocalNotificationReserve";
            binaryListeners.remove(eventName);
            mapListeners = applicationLO.mapListeners;
            eventName = "LocalNotificationCancel";
            mapListeners.remove(eventName);
            binaryListeners = applicationLO.binaryListeners;
            eventName = "LocalNotificationCancel";
            binaryListeners.remove(eventName);
            mapListeners = applicationLO.mapListeners;
            eventName = "LocalNotificationList";
            mapListeners.remove(eventName);
            binaryListeners = applicationLO.binaryListeners;
            eventName = "LocalNotificationList";
            binaryListeners.remove(eventName);
            mapListeners = applicationLO.mapListeners;
            eventName = "LocalNotificationValidNight";
            mapListeners.remove(eventName);
            binaryListeners = applicationLO.binaryListeners;
            eventName = "LocalNotificationValidNight";
            binaryListeners.remove(eventName);
        }

        // Removes the notification channel handler names.
        MyApplication applicationNO  = (MyApplication) this.getApplicationContext();
        if (applicationNO != null){
            Map mapListeners = applicationNO.mapListeners;
            String eventName = "NotificationChannelCreateGroup";
            mapListeners.remove(eventName);
            Map binaryListeners = applicationNO.binaryListeners;
            eventName = "NotificationChannelCreateGroup";
            binaryListeners.remove(eventName);
            mapListeners = applicationNO.mapListeners;
            eventName = "NotificationChannelChangeGroup";
            mapListeners.remove(eventName);
            binaryListeners = applicationNO.binaryListeners;
            eventName = "NotificationChannelChangeGroup";
            binaryListeners.remove(eventName);
            mapListeners = applicationNO.mapListeners;
            eventName = "NotificationChannelCreate";
            mapListeners.remove(eventName);
            binaryListeners = applicationNO.binaryListeners;
            eventName = "NotificationChannelCreate";
            binaryListeners.remove(eventName);
            mapListeners = applicationNO.mapListeners;
            eventName = "NotificationChannelDelete";
            mapListeners.remove(eventName);
            binaryListeners = applicationNO.binaryListeners;
            eventName = "NotificationChannelDelete";
            binaryListeners.remove(eventName);
        }

        // Removes the game service handler names.
        MyApplication applicationG  = (MyApplication) this.getApplicationContext();
        if (applicationG != null){
            Map mapListeners = applicationG.mapListeners;
            String eventName = "GameServiceShowAchievement";
            mapListeners.remove(eventName);
            Map binaryListeners = applicationG.binaryListeners;
            eventName = "GameServiceShowAchievement";
            binaryListeners.remove(eventName);
            mapListeners = applicationG.mapListeners;
            eventName = "GameServiceReportAchievement";
            mapListeners.remove(eventName);
            binaryListeners = applicationG.binaryListeners;
            eventName = "GameServiceReportAchievement";
            binaryListeners.remove(eventName);
            mapListeners = applicationG.mapListeners;
            eventName = "GameServiceLogin";
            mapListeners.remove(eventName);
            binaryListeners = applicationG.binaryListeners;
            eventName = "GameServiceLogin";
            binaryListeners.remove(eventName);
        }

        // Removes the Review and RequestReview handler names.
        MyApplication applicationRE  = (MyApplication) this.getApplicationContext();
        if (applicationRE != null){
            Map mapListeners = applicationRE.mapListeners;
            String eventName = "Review";
            mapListeners.remove(eventName);
            Map binaryListeners = applicationRE.binaryListeners;
            eventName = "Review";
            binaryListeners.remove(eventName);
            mapListeners = applicationRE.mapListeners;
            eventName = "RequestReview";
            mapListeners.remove(eventName);
            binaryListeners = applicationRE.binaryListeners;
            eventName = "RequestReview";
            binaryListeners.remove(eventName);
        }

        // Removes the Smartbeat handler names.
        MyApplication applicationSM  = (MyApplication) this.getApplicationContext();
        if (applicationSM != null){
            Map mapListeners = applicationSM.mapListeners;
            String eventName = "SmartbeatEnable";
            mapListeners.remove(eventName);
            Map binaryListeners = applicationSM.binaryListeners;
            eventName = "SmartbeatEnable";
            binaryListeners.remove(eventName);
            mapListeners = applicationSM.mapListeners;
            eventName = "SmartbeatUserID";
            mapListeners.remove(eventName);
            binaryListeners = applicationSM.binaryListeners;
            eventName = "SmartbeatUserID";
            binaryListeners.remove(eventName);
            mapListeners = applicationSM.mapListeners;
            eventName = "SmartbeatLog";
            mapListeners.remove(eventName);
            binaryListeners = applicationSM.binaryListeners;
            eventName = "SmartbeatLog";
            binaryListeners.remove(eventName);
            mapListeners = applicationSM.mapListeners;
            eventName = "SmartbeatExtraData";
            mapListeners.remove(eventName);
            binaryListeners = applicationSM.binaryListeners;
            eventName = "SmartbeatExtraData";
            binaryListeners.remove(eventName);
        }

        // Removes the AdTrackEvent handler name.
        MyApplication applicationRAD  = (MyApplication) this.getApplicationContext();
        if (applicationRAD != null){
            Map mapListeners = applicationRAD.mapListeners;
            String eventName = "AdTrackEvent";
            mapListeners.remove(eventName);
            Map binaryListeners = applicationRAD.binaryListeners;
            eventName = "AdTrackEvent";
            binaryListeners.remove(eventName);
        }

        unregisterReceiver(mediaReceiver);
        mediaReceiver = null;
        // release runs after every listener has been removed and before super.onDestroy.
        application.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainFragment fragment = getMainFragment();
            if (fragment != null) {
                MainView view = fragment.getMainView();
                if (view != null) {
                    ViewSendTask task = new ViewSendTask(view, "BackPressed");
                    view.queueEvent(task);
                }
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        // LowMemory is queued on the MainView after the framework's own handling; without a
        // fragment or view nothing is sent.
        super.onLowMemory();
        MainFragment fragment = getMainFragment();
        if (fragment != null) {
            MainView view = fragment.getMainView();
            if (view != null) {
                ViewSendTask task = new ViewSendTask(view, "LowMemory");
                view.queueEvent(task);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending disconnectCallback on the billing manager runs once and is cleared, then
        // ActiveApp is queued for the game.
        PurchaseManager store = this.billingManager;
        if (store != null) {
            PurchaseManager.ServiceCallback callback = store.disconnectCallback;
            if (callback != null) {
                callback.onDone();
                store.disconnectCallback = null;
            }
        }
        MainFragment fragment = getMainFragment();
        if (fragment != null) {
            MainView view = fragment.getMainView();
            if (view != null) {
                ViewSendTask task = new ViewSendTask(view, "ActiveApp");
                view.queueEvent(task);
            }
        }
    }

    @Override
    public void onStart() {
        // Starts sign-in on every start unless auto login was turned off. The flag lives in a
        // preference file and a key both named by pgs_key, and it defaults to true, so a first
        // launch signs in.
        super.onStart();
        GoogleSignInHelper gpg  = this.signInHelper;
        if (gpg != null) {
            c.d.a.d.b.e.h.b_2 signInClient = gpg.signInClient;
            if (signInClient != null) {
                Activity activity = gpg.activity;
                if (activity != null) {
                    String name = activity.getString(R.string.pgs_key);
                    boolean autoLogin;
                    synchronized (GoogleSignInHelper.class) {
                        autoLogin = activity.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(name, true);
                    }
                    if (autoLogin) {
                        gpg.startSignInIntent();
                    }
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reapplies the orientation, then passes the change to the container fragment if it
        // implements WindowFocusListener. A focus gain is reported to the game unless it follows a
        // pause; focus losses are never reported.
        super.onWindowFocusChanged(hasFocus);
        updateScreenOrientation();
        WindowFocusListener windowFocusListener = null;
        FragmentManager manager = this.getFragmentManager();
        if (manager != null) {
            Fragment fragment = manager.findFragmentById(R.id.container);
            if (fragment != null && fragment instanceof WindowFocusListener) {
                windowFocusListener = (WindowFocusListener) fragment;
            }
        }
        if (windowFocusListener != null) {
            windowFocusListener.onWindowFocusChanged(hasFocus);
        }
        if (hasFocus) {
            // Example: onPause then a focus gain clears wasPaused and sends nothing. A gain with
            // no pause before it, such as after a dialog closes, queues WindowFocusChanged.
            // Focus regained right after a pause is not reported
            if (wasPaused) {
                wasPaused = false;
            } else {
                MainFragment mainFragment = getMainFragment();
                if (mainFragment != null) {
                    MainView view = mainFragment.getMainView();
                    if (view != null) {
                        ViewSendTask task = new ViewSendTask(view, "WindowFocusChanged");
                        view.queueEvent(task);
                    }
                }
            }
        }
    }

    public final MainFragment getMainFragment() {
        // Returns null when the container is empty or holds another fragment type; every caller
        // checks for that.
        MainFragment mainFragment = null;
        FragmentManager manager = this.getFragmentManager();
        if (manager != null) {
            Fragment fragment = manager.findFragmentById(R.id.container);
            if (fragment != null && fragment instanceof MainFragment) {
                mainFragment = (MainFragment)fragment;
            }
        }
        return mainFragment;
    }

    public final void updateScreenOrientation() {
        // Picks sensor landscape when the system auto-rotate setting is 1, and plain landscape
        // otherwise, including when the setting is missing and getInt returns 0.
        // setRequestedOrientation is called only when the choice differs from lastOrientation, so
        // repeated focus changes do not request the same orientation again.
        ContentResolver resolver = this.getContentResolver();
        int accel_rotate = Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        boolean sensor = accel_rotate == 1;
        if (sensor) {
            int requested_orientation = lastOrientation;
            int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            if (requested_orientation != orientation) {
                setRequestedOrientation(orientation);
                lastOrientation = orientation;
            }
        } else {
            int requested_orientation = lastOrientation;
            int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            if (requested_orientation != orientation) {
                setRequestedOrientation(orientation);
                lastOrientation = orientation;
            }
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = this.getFragmentManager();
        if (manager != null) {
            int entries = manager.getBackStackEntryCount();
            if (entries > 0) {
                manager.popBackStack();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyApplication application = (MyApplication) getApplicationContext();

        Uri data = intent.getData();
        // The new intent's data is used for reattribution, and setIntent then makes later
        // getIntent calls return this intent.
        application.handleReattribution(data);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        // The flag makes the next focus gain silent; see onWindowFocusChanged.
        wasPaused = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The arrays are empty when the request was interrupted
        if (permissions.length == 0) {
            return;
        }
        // Code 200 is the request made in onCreate when a permission is denied without a
        // rationale; only the first permission and its grant result are read.
        if (requestCode == 200) {
            String permission = permissions[0];
            if (grantResults.length > 0) {
                int grant_result = grantResults[0];
            }
        } else {
            String permission = permissions[0];
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, and T is inferred as RuntimeException at the call
        // site, so a checked exception passes through without a throws clause. The exception
        // object is thrown as it is, never wrapped.
        throw (T) thrown;
    }
}
