/*
 * Answers a bridge request for product details with a "StoreProductListResult" event to the main
 * view carrying status_code and product_list. The product_list value must be a JSON array of
 * product ids. Unless restore is "true", each id is first checked against the client's current
 * in-app purchases, and a matching purchase ends the request with a status for its state. The
 * remaining ids are queried together through a SkuDetailsListener built on the result callback. A
 * missing manager gives STATUS_ERROR_UNKNOWN and a missing product_list key gives
 * STATUS_NOT_INITIALIZED.
 */
package app.bridge;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.events.ViewReportTask;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;
import jp.co.mellenex.fw.RPC;

import org.json.JSONArray;
import org.json.JSONException;

public class StoreProductListHandler implements RPC.MapListener {
    public final MainActivity activity;

    public StoreProductListHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> data) {
        if (activity.billingManager == null) {
            HashMap<String, String> eventValues = new HashMap<>();
            eventValues.put("status_code", String.valueOf(PurchaseManager.STATUS_ERROR_UNKNOWN));

            MainFragment fragment = activity.getMainFragment();
            if (fragment != null) {
                MainView mainView = fragment.getMainView();
                if (mainView != null) {
                    mainView.queueEvent(new ViewReportTask(mainView, "StoreProductListResult", eventValues));
                }
            }
            return;
        }

        if (!data.containsKey("product_list")) {
            HashMap<String, String> eventValues = new HashMap<>();
            eventValues.put("status_code", String.valueOf(PurchaseManager.STATUS_NOT_INITIALIZED));

            MainFragment fragment = activity.getMainFragment();
            if (fragment != null) {
                MainView mainView = fragment.getMainView();
                if (mainView != null) {
                    mainView.queueEvent(new ViewReportTask(mainView, "StoreProductListResult", eventValues));
                }
            }
            return;
        }

        PurchaseManager.PurchaseResultCallback result = new PurchaseManager.PurchaseResultCallback() {
            @Override
            public void onResult(Integer statusCode, String productList) {
                statusCode.toString();

                HashMap<String, String> eventValues = new HashMap<>();
                eventValues.put("status_code", String.valueOf(statusCode));
                // productList may be null here, as on the NullPointerException path at the end,
                // and is then stored as a null entry.
                eventValues.put("product_list", productList);

                MainFragment fragment = activity.getMainFragment();
                if (fragment != null) {
                    MainView mainView = fragment.getMainView();
                    if (mainView != null) {
                        mainView.queueEvent(new ViewReportTask(mainView, "StoreProductListResult", eventValues));
                    }
                }
            }
        };

        // Any restore value other than exactly "true", including a missing key, keeps the purchase
        // check on.
        boolean includeConsumed = "true".equals(data.get("restore"));
        PurchaseManager manager = activity.billingManager;
        String productList = data.get("product_list");
        // The purchase list is read once and reused for every requested id.
        List<Purchase> purchases = manager.billingClient.a("inapp").a;
        ArrayList<String> requested = new ArrayList<>();

        JSONArray array;
        try {
            // Text that is not a JSON array ends the request with STATUS_INVALID and "[]". An
            // element that getString cannot return does the same.
            array = new JSONArray(productList);
        } catch (JSONException e) {
            result.onResult(PurchaseManager.STATUS_INVALID, "[]");
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            String productId;
            try {
                productId = array.getString(i);
            } catch (JSONException e) {
                result.onResult(PurchaseManager.STATUS_INVALID, "[]");
                return;
            }
            if (productId != null) {
                try {
                    // Unless restoring, report the state of an existing purchase of this product instead
                    if (!includeConsumed) {
                        for (Purchase purchase : purchases) {
                            if (productId.equals(manager.parseRecord(purchase).b)) {
                                Integer status;
                                if (purchase.getPurchaseState() == 2) {
                                    status = PurchaseManager.STATUS_PENDING;
                                } else if (purchase.getPurchaseState() == 1) {
                                    status = PurchaseManager.STATUS_ALREADY_OWNED;
                                } else {
                                    if (purchase.getPurchaseState() != 0) {
                                        continue;
                                    }
                                    status = PurchaseManager.STATUS_NOT_INITIALIZED;
                                }
                                result.onResult(status, "[]");
                                return;
                            }
                        }
                    }
                    // Ids are queued in request order, and duplicates are kept.
                    requested.add(productId);
                } catch (NullPointerException e) {
                    result.onResult(PurchaseManager.STATUS_NOT_INITIALIZED, "[]");
                    return;
                }
            }
        }

        // With nothing requested, for example for "[]", the method returns without sending any
        // reply.
        if (requested.size() > 0) {
            ArrayList<String> skuList = new ArrayList<>(requested);
            try {
                // Query the SKU details of the requested products from the billing client
                c.a.a.a.b_2 client = manager.billingClient;
                c.a.a.a.j listener = new SkuDetailsListener(manager, result);
                c.a.a.a.c_2 clientImpl = (c.a.a.a.c_2) client;
                c.a.a.a.f billingResult;
                // When b() returns false, t.j goes straight to the listener with null details.
                if (!clientImpl.b()) {
                    billingResult = c.a.a.a.t.j;
                } else if (TextUtils.isEmpty("inapp")) {
                    zzb.zzb("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    billingResult = c.a.a.a.t.f_2;
                } else {
                    // A non-null return from d ends the method and leaves the listener to the y
                    // and a0 objects built here with 30000L. On null, the result of f() goes to
                    // the listener at once.
                    if (clientImpl.d(new c.a.a.a.y(clientImpl, "inapp", skuList, null, listener), 30000L,
                            new c.a.a.a.a0(listener)) != null) {
                        return;
                    }
                    billingResult = clientImpl.f();
                }
                listener.a(billingResult, null);
            } catch (NullPointerException e) {
                result.onResult(PurchaseManager.STATUS_NOT_INITIALIZED, null);
            }
        }
    }
}
