/*
 * Consumes a purchase named by its purchase_token over the bridge and reports the outcome to the
 * main view as a "StoreConsumeProductResult" event. The event carries status_code and, when one
 * comes back, the token as result. A missing billing manager yields STATUS_ERROR_UNKNOWN and a
 * missing token key yields STATUS_NOT_INITIALIZED. Otherwise the token goes into a
 * consume-parameter object, and the billing client is called with a PurchaseResultAdapter that
 * wraps the reply callback.
 */
package app.bridge;

import java.util.HashMap;

import app.events.ViewReportTask;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;
import jp.co.mellenex.fw.RPC;

public class StoreConsumeHandler implements RPC.MapListener {
    public final MainActivity activity;

    public StoreConsumeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> eventValues) {
        // Replies in this class are dropped whenever the main fragment or its view is absent.
        if (activity.billingManager == null) {
            HashMap<String, String> values = new HashMap<>();
            values.put("status_code", String.valueOf(PurchaseManager.STATUS_ERROR_UNKNOWN));

            MainFragment fragment = activity.getMainFragment();
            if (fragment != null) {
                MainView mainView = fragment.getMainView();
                if (mainView != null) {
                    mainView.queueEvent(new ViewReportTask(mainView, "StoreConsumeProductResult", values));
                }
            }
            return;
        }

        if (!eventValues.containsKey("purchase_token")) {
            HashMap<String, String> values = new HashMap<>();
            values.put("status_code", String.valueOf(PurchaseManager.STATUS_NOT_INITIALIZED));

            MainFragment fragment = activity.getMainFragment();
            if (fragment != null) {
                MainView mainView = fragment.getMainView();
                if (mainView != null) {
                    mainView.queueEvent(new ViewReportTask(mainView, "StoreConsumeProductResult", values));
                }
            }
            return;
        }

        PurchaseManager.PurchaseResultCallback result = new PurchaseManager.PurchaseResultCallback() {
            @Override
            public void onResult(Integer statusCode, String token) {
                statusCode.toString();

                HashMap<String, String> values = new HashMap<>();
                values.put("status_code", String.valueOf(statusCode));

                if (token != null) {
                    values.put("result", token);
                }

                MainFragment fragment = activity.getMainFragment();
                if (fragment != null) {
                    MainView mainView = fragment.getMainView();
                    if (mainView != null) {
                        mainView.queueEvent(new ViewReportTask(mainView, "StoreConsumeProductResult", values));
                    }
                }
            }
        };

        PurchaseManager manager = activity.billingManager;
        String token = eventValues.get("purchase_token");
        // The key can be present with a null value. In that case an IllegalArgumentException is
        // thrown to the caller instead of a reply being sent.
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        c.a.a.a.g consumeParams = new c.a.a.a.g(null);
        consumeParams.a = token;
        try {
            // Consume the purchase through the billing client
            c.a.a.a.b_2 client = manager.billingClient;
            PurchaseResultAdapter listener = new PurchaseResultAdapter(manager, result);
            c.a.a.a.c_2 clientImpl = (c.a.a.a.c_2) client;
            c.a.a.a.f billingResult;
            // When b() returns false, t.j is handed straight to the adapter together with the
            // token.
            if (!clientImpl.b()) {
                billingResult = c.a.a.a.t.j;
            } else {
                // A non-null return from d ends the method and leaves the adapter to the d0 and c0
                // objects built here with 30000L. On null, the result of f() and the token go to
                // the adapter at once.
                if (clientImpl.d(new c.a.a.a.d0(clientImpl, consumeParams, listener), 30000L,
                        new c.a.a.a.c0(listener, consumeParams)) != null) {
                    return;
                }
                billingResult = clientImpl.f();
            }
            listener.a(billingResult, consumeParams.a);
        } catch (NullPointerException e) {
            result.onResult(PurchaseManager.STATUS_NOT_INITIALIZED, null);
        }
    }
}
