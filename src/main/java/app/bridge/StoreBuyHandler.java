/*
 * Starts an in-app purchase requested over the bridge and reports outcomes to the main view as
 * "StoreBuyProductResult" events carrying a status_code. A missing billing manager, or a missing
 * product_id or bridge_transaction_id, is answered at once. Otherwise the handler installs its
 * purchase listener and disconnect callback on the shared PurchaseManager, stores the transaction
 * id in preferences, and queries the product's SKU details, passing the result to a
 * PurchaseFlowListener built from the manager and listener. Because these are assigned to manager
 * fields, each request replaces those set by the previous one.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.HashMap;

import app.events.ViewReportTask;
import app.storage.PrefsHelper;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;
import jp.co.mellenex.fw.RPC;

public class StoreBuyHandler implements RPC.MapListener {
    public final MainActivity activity;

    public StoreBuyHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> eventValues) {
        // Without a billing manager, the reply is STATUS_ERROR_UNKNOWN. Here, as for every reply
        // in this class, the event is dropped when the main fragment or its view is absent.
        if (activity.billingManager == null) {
            HashMap<String, String> values = new HashMap<>();
            values.put("status_code", String.valueOf(PurchaseManager.STATUS_ERROR_UNKNOWN));

            MainFragment fragment = activity.getMainFragment();
            if (fragment != null) {
                MainView mainView = fragment.getMainView();
                if (mainView != null) {
                    mainView.queueEvent(new ViewReportTask(mainView, "StoreBuyProductResult", values));
                }
            }
            return;
        }

        // Either missing key is answered with STATUS_NOT_INITIALIZED.
        if (!eventValues.containsKey("product_id") || !eventValues.containsKey("bridge_transaction_id")) {

            HashMap<String, String> values = new HashMap<>();
            values.put("status_code", String.valueOf(PurchaseManager.STATUS_NOT_INITIALIZED));

            MainFragment fragment = activity.getMainFragment();
            if (fragment != null) {
                MainView mainView = fragment.getMainView();
                if (mainView != null) {
                    mainView.queueEvent(new ViewReportTask(mainView, "StoreBuyProductResult", values));
                }
            }
            return;
        }

        PurchaseManager.ServiceCallback callback = new PurchaseManager.ServiceCallback() {
            @Override
            public void onDone() {
                HashMap<String, String> values = new HashMap<>();
                values.put("status_code", String.valueOf(PurchaseManager.STATUS_EMPTY));

                MainFragment fragment = activity.getMainFragment();
                if (fragment != null) {
                    MainView mainView = fragment.getMainView();
                    if (mainView != null) {
                        mainView.queueEvent(new ViewReportTask(mainView, "StoreBuyProductResult", values));
                    }
                }
            }
        };

        PurchaseManager.PurchaseListener listener = new PurchaseManager.PurchaseListener() {
            @Override
            public void onResult(Integer statusCode, PurchaseManager.PurchaseRecord record) {
                statusCode.toString();

                HashMap<String, String> values = new HashMap<>();
                values.put("status_code", String.valueOf(statusCode));

                // With a record, fields c, d, e and f fill purchase_data, signature_data,
                // purchase_token and order_id. Only c is transformed: its bytes are Base64-encoded
                // with the DEFAULT flags.
                if (record != null) {
                    values.put("purchase_data", Base64.encodeToString(record.c.getBytes(), Base64.DEFAULT));
                    values.put("signature_data", record.d);
                    values.put("purchase_token", record.e);
                    values.put("order_id", record.f);
                }

                MainFragment fragment = activity.getMainFragment();
                if (fragment != null) {
                    MainView mainView = fragment.getMainView();
                    if (mainView != null) {
                        mainView.queueEvent(new ViewReportTask(mainView, "StoreBuyProductResult", values));
                    }
                }
            }
        };

        PurchaseManager manager = activity.billingManager;
        String productId = eventValues.get("product_id");
        String transactionId = eventValues.get("bridge_transaction_id");
        manager.listener = listener;
        manager.disconnectCallback = callback;

        // Remember the bridge transaction id of the product being bought
        Activity managerActivity = manager.activity;
        // The pair is written under the "StoreTransactionId" name with the product id as key. If
        // the manager has no activity or context, the listener is told STATUS_NOT_INITIALIZED, and
        // execution then continues to the SKU query.
        boolean saved = false;
        if (managerActivity != null) {
            Context context = managerActivity.getApplicationContext();
            if (context != null) {
                PrefsHelper.putPairs(context, "StoreTransactionId",
                        new PrefsHelper.KeyValuePair[]{PrefsHelper.newPair(productId, transactionId)});
                saved = true;
            }
        }
        if (!saved) {
            manager.listener.onResult(PurchaseManager.STATUS_NOT_INITIALIZED, null);
        }

        ArrayList<String> products = new ArrayList<>();
        products.add(productId);
        // Only the single requested product id is queried.
        ArrayList<String> skuList = new ArrayList<>(products);
        try {
            // Query the SKU details of the product before starting the purchase flow
            c.a.a.a.b_2 client = manager.billingClient;
            c.a.a.a.j responseListener = new PurchaseFlowListener(manager, listener);
            c.a.a.a.c_2 clientImpl = (c.a.a.a.c_2) client;
            c.a.a.a.f billingResult;
            // When clientImpl.b() returns false, the fixed result t.j goes straight to the
            // listener with no query.
            if (!clientImpl.b()) {
                billingResult = c.a.a.a.t.j;
            } else if (TextUtils.isEmpty("inapp")) {
                zzb.zzb("BillingClient", "Please fix the input params. SKU type can't be empty.");
                billingResult = c.a.a.a.t.f_2;
            } else {
                // A non-null return from d ends the method and leaves the listener to the y and a0
                // objects built here, with 30000L passed alongside them. On null, the result of
                // f() is handed to the listener at once.
                if (clientImpl.d(new c.a.a.a.y(clientImpl, "inapp", skuList, null, responseListener), 30000L,
                        new c.a.a.a.a0(responseListener)) != null) {
                    return;
                }
                billingResult = clientImpl.f();
            }
            responseListener.a(billingResult, null);
        } catch (NullPointerException e) {
            listener.onResult(PurchaseManager.STATUS_NOT_INITIALIZED, null);
        }
    }
}
