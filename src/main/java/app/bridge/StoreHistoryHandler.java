/*
 * Lists the in-app purchases the billing client currently returns and sends them to the main view
 * as a "StoreHistoryResult" event. Each purchase in state 1 is parsed into PurchaseDetails and
 * added to the manager's purchases field, which is replaced by a new list on each call that gets
 * past the manager check. The whole list goes back with STATUS_OK, rendered as a JSON array string
 * under purchase_list. A missing manager gives STATUS_ERROR_UNKNOWN and a NullPointerException
 * gives STATUS_NOT_INITIALIZED.
 */
package app.bridge;

import android.util.Base64;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

import app.events.ViewReportTask;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;
import jp.co.mellenex.fw.RPC;

public class StoreHistoryHandler implements RPC.MapListener {
    public final MainActivity activity;

    public StoreHistoryHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> eventValues) {
        PurchaseManager manager = activity.billingManager;

        if (manager == null) {
            HashMap<String, String> values = new HashMap<>();
            values.put("status_code", String.valueOf(PurchaseManager.STATUS_ERROR_UNKNOWN));

            MainFragment fragment = activity.getMainFragment();
            if (fragment != null) {
                MainView mainView = fragment.getMainView();
                if (mainView != null) {
                    mainView.queueEvent(new ViewReportTask(mainView, "StoreHistoryResult", values));
                }
            }
            return;
        }

        PurchaseManager.HistoryResultCallback result = new PurchaseManager.HistoryResultCallback() {
            @Override
            public void onResult(Integer statusCode, ArrayList<PurchaseManager.PurchaseDetails> purchaseList) {
                statusCode.toString();

                HashMap<String, String> values = new HashMap<>();
                values.put("status_code", String.valueOf(statusCode));

                if (purchaseList != null)
                {
                    // The array is built by hand, with commas between objects and none after the
                    // last. Two purchases give "[{...},{...}]" and an empty list gives "[]".
                    // purchase_data holds the bytes of c in Base64 with the DEFAULT flags, and
                    // field g fills bridge_trans_id.
                    StringBuilder json = new StringBuilder("[");

                    final int count = purchaseList.size();
                    for (int i = 0; i < count; i++) {
                        PurchaseManager.PurchaseDetails details = purchaseList.get(i);
                        final String items = String.format(
                                "{\"product_id\":\"%s\", \"purchase_data\":\"%s\", " +
                                        "\"data_signature\":\"%s\", \"purchase_token\":\"%s\", \"order_id\":\"%s\", \"bridge_trans_id\":\"%s\"}",
                                details.b,
                                Base64.encodeToString(details.c.getBytes(), Base64.DEFAULT),
                                details.d,
                                details.e,
                                details.f,
                                details.g
                        );
                        json.append(items);

                        if (i < count - 1) {
                            json.append(",");
                        }
                    }

                    values.put("purchase_list", json.append("]").toString());
                }

                MainFragment fragment = activity.getMainFragment();
                if (fragment != null) {
                    MainView mainView = fragment.getMainView();
                    if (mainView != null) {
                        mainView.queueEvent(new ViewReportTask(mainView, "StoreHistoryResult", values));
                    }
                }
            }
        };

        try {
            // Collect the purchased items; stop with an error on the first one that fails verification
            manager.purchases = new ArrayList<>();
            for (Purchase purchase : manager.billingClient.a("inapp").a) {
                // Purchases in any state other than 1 are passed over.
                if (purchase.getPurchaseState() == 1) {
                    PurchaseManager.PurchaseDetails details = manager.parseDetails(purchase);
                    // A false a field ends the call with STATUS_INVALID and a null list. The
                    // details gathered so far stay in manager.purchases.
                    if (!details.a) {
                        result.onResult(PurchaseManager.STATUS_INVALID, null);
                        return;
                    }
                    ArrayList<PurchaseManager.PurchaseDetails> history = manager.purchases;
                    if (history != null) {
                        history.add(details);
                    }
                }
            }
            // The reply receives the manager's own list object rather than a separate list.
            result.onResult(PurchaseManager.STATUS_OK, manager.purchases);
        } catch (NullPointerException e) {
            result.onResult(PurchaseManager.STATUS_NOT_INITIALIZED, null);
        }
    }
}
