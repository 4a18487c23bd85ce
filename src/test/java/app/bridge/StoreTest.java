/*
 * Tests the store commands StoreProductList, StoreBuyProduct, StoreConsumeProduct and
 * StoreHistory, each answered on "View" by a "...Result" reply carrying status_code. The store's
 * answers come from three sources: the unconnected client the app starts with, a substitute client
 * from storeKnows that returns fixed purchases, and the PURCHASES_UPDATED broadcast from
 * storeReports, which completes a buy that is waiting. purchase builds purchase JSON whose ids are
 * derived from the product name, so assertions can predict them. The last test calls
 * SkuDetailsListener directly.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import engine.Harness;
import jp.co.mellenex.abyss.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private static String purchase(String product, int state) {
        // For "gem1", orderId is "GPA.gem1" and purchaseToken is "tok-gem1". state fills
        // purchaseState; the tests use 1 for bought and 2 for pending.
        return "{\"orderId\":\"GPA." + product + "\",\"packageName\":\"p\",\"productId\":\"" + product
                + "\",\"purchaseTime\":1,\"purchaseState\":" + state + ",\"purchaseToken\":\"tok-" + product + "\"}";
    }

    private static List<String> statuses(String name) {
        // Gives the status_code of every reply with this name, in the order sent, so a buy that is
        // answered twice shows both codes.
        return Harness.sent("View", name).stream().map(e -> e.params.get("status_code")).collect(Collectors.toList());
    }

    private static Map<String, String> last(String name) {
        return Harness.last("View", name).params;
    }

    private static void buy(String product, String transaction) {
        Harness.deliver("Application", "StoreBuyProduct", "product_id", product, "bridge_transaction_id", transaction);
    }

    /** The purchases-updated broadcast of the store: only the test makes the store answer paid. */
    private static void storeReports(MainActivity activity, int code, String... json) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", code);
        // Data and signature lists are attached only when JSON is given. The signature list always
        // holds a single "sig", which matches the one purchase each test sends.
        if (json.length > 0) {
            intent.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(json)));
            intent.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("sig")));
        }
        activity.sendBroadcast(intent);
        // Settling lets the broadcast's handling send its reply before the test asserts.
        Harness.settle();
    }

    /** A billing client, still not connected, that knows these purchases. */
    private static void storeKnows(MainActivity activity, String... json) {
        // Every query on this client returns the given purchases. Each is paired with a signature
        // taken from its position: "sig-0", "sig-1" and so on.
        activity.billingManager.billingClient = new c.a.a.a.c_2(true, activity, activity.billingManager) {
            @Override
            public Purchase.a_2 a(String skuType) {
                List<Purchase> list = new ArrayList<>();
                for (String j : json) {
                    list.add(new Purchase(j, "sig-" + list.size()));
                }
                return new Purchase.a_2(list);
            }
        };
    }

    @Test
    public void storeRequestsAnswerWhatTheUnpaidStoreGives() {
        MainActivity activity = Harness.start();
        Harness.deliver("Application", "StoreProductList", "product_list", "[\"gem1\"]");
        // An unpaid store answers the product list with -1 and an empty list.
        assertEquals("-1 []", last("StoreProductListResult").get("status_code") + " "
                + last("StoreProductListResult").get("product_list"));
        buy("gem1", "tx1");
        // -1 from the store; then PurchaseFlowListener reads the null details, and StoreBuyHandler
        // answers that NullPointerException with STATUS_NOT_INITIALIZED.
        assertEquals(Arrays.asList("-1", "-99"), statuses("StoreBuyProductResult"));
        // The transaction id is stored under the product id even though the buy failed; the
        // history test later reads it back as bridge_trans_id.
        assertEquals("tx1", activity.getSharedPreferences("StoreTransactionId", 0).getString("gem1", null));
        Harness.deliver("Application", "StoreConsumeProduct", "purchase_token", "tok");
        assertEquals(Arrays.asList("-1"), statuses("StoreConsumeProductResult"));
        Harness.deliver("Application", "StoreHistory");
        // History succeeds with status 0 and an empty list even from the unpaid store.
        assertEquals("0 []", last("StoreHistoryResult").get("status_code") + " "
                + last("StoreHistoryResult").get("purchase_list"));
    }

    @Test
    public void missingKeysAndABadProductListAreRefused() {
        Harness.start();
        // The steps give these answers. A missing product_list gives -99. A list that is not JSON
        // gives -5. A buy without bridge_transaction_id gives -99. A consume that sends "token" in
        // place of purchase_token gives -99.
        Harness.deliver("Application", "StoreProductList", "restore", "true");
        Harness.deliver("Application", "StoreProductList", "product_list", "gem1");
        Harness.deliver("Application", "StoreBuyProduct", "product_id", "gem1");
        Harness.deliver("Application", "StoreConsumeProduct", "token", "tok");
        assertEquals(Arrays.asList("-99", "-5"), statuses("StoreProductListResult"));
        assertEquals(Arrays.asList("-99", "-99"), Arrays.asList(last("StoreBuyProductResult").get("status_code"),
                last("StoreConsumeProductResult").get("status_code")));
    }

    @Test
    public void ownedProductIsReportedUnlessRestoring() {
        MainActivity activity = Harness.start();
        // gem1 is purchased (state 1) and gem2 is pending (state 2).
        storeKnows(activity, purchase("gem1", 1), purchase("gem2", 2));
        Harness.deliver("Application", "StoreProductList", "product_list", "[\"gem0\",\"gem1\"]");
        Harness.deliver("Application", "StoreProductList", "product_list", "[\"gem2\"]");
        Harness.deliver("Application", "StoreProductList", "product_list", "[\"gem1\"]", "restore", "true");
        // A list naming the owned gem1 answers 7, and the pending gem2 answers 2. With restore
        // "true", the owned item is not reported, so the answer falls through to the unpaid
        // store's -1.
        assertEquals(Arrays.asList("7", "2", "-1"), statuses("StoreProductListResult"));
    }

    @Test
    public void purchaseReportedByTheStoreReachesTheWaitingBuy() {
        MainActivity activity = Harness.start();
        buy("gem1", "tx1");
        // The broadcast with code 0 and a purchased gem1 completes the buy that is waiting.
        storeReports(activity, 0, purchase("gem1", 1));
        Map<String, String> bought = last("StoreBuyProductResult");
        // purchase_data is the Base64 of the purchase JSON as received. The signature comes from
        // the broadcast, and the token and order id come from the JSON.
        assertEquals(purchase("gem1", 1), new String(Base64.decode(bought.get("purchase_data"), Base64.DEFAULT)));
        assertEquals("0 sig tok-gem1 GPA.gem1", String.join(" ", bought.get("status_code"), bought.get("signature_data"),
                bought.get("purchase_token"), bought.get("order_id")));
    }

    @Test
    public void storeReportsPendingLackingKeyErrorAndNothing() {
        MainActivity activity = Harness.start();
        // Four rounds give these answers. A pending purchase gives 2. JSON lacking purchaseToken
        // gives -2. Store code 7 is passed on as 7. Code 1 with no data gives 1.
        String[][] reports = {{purchase("gem1", 2)}, {purchase("gem1", 1).replace("purchaseToken", "token")},
                {purchase("gem1", 1)}, {}};
        int[] codes = {0, 0, 7, 1};
        List<String> reported = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            buy("gem1", "tx");
            storeReports(activity, codes[i], reports[i]);
            reported.add(last("StoreBuyProductResult").get("status_code"));
        }
        assertEquals(Arrays.asList("2", "-2", "7", "1"), reported);
    }

    @Test
    public void historyListsPurchasedItemsWithTheirTransactionIds() throws Exception {
        MainActivity activity = Harness.start();
        // Buying first stores "tx1" for gem1, which history then reports.
        buy("gem1", "tx1");
        storeKnows(activity, purchase("gem1", 1), purchase("gem2", 2), purchase("gem3", 1));
        Harness.deliver("Application", "StoreHistory");
        assertEquals("0", last("StoreHistoryResult").get("status_code"));
        JSONArray list = new JSONArray(last("StoreHistoryResult").get("purchase_list"));
        // The pending gem2 is left out; only the two purchased items appear, in their original
        // order.
        assertEquals(2, list.length());
        JSONObject first = list.getJSONObject(0);
        assertEquals(purchase("gem1", 1), new String(Base64.decode(first.getString("purchase_data"), Base64.DEFAULT)));
        // "sig-0" is the signature storeKnows gave the first purchase.
        assertEquals("gem1 sig-0 tok-gem1 GPA.gem1 tx1", String.join(" ", first.getString("product_id"),
                first.getString("data_signature"), first.getString("purchase_token"), first.getString("order_id"),
                first.getString("bridge_trans_id")));
        assertEquals("gem3", list.getJSONObject(1).getString("product_id"));

        // A purchased item whose JSON lacks a key fails the whole history.
        storeKnows(activity, purchase("gem1", 1), purchase("gem3", 1).replace("orderId", "order"));
        Harness.deliver("Application", "StoreHistory");
        // The failure answers -5 and sends no purchase_list at all.
        assertEquals("-5", last("StoreHistoryResult").get("status_code"));
        assertFalse(last("StoreHistoryResult").containsKey("purchase_list"));
    }

    @Test
    public void productDetailsDropProductsLackingAFieldAndSeparateTheRest() throws Exception {
        List<String> out = new ArrayList<>();
        // The callback records each status and data pair as one string.
        SkuDetailsListener listener = new SkuDetailsListener(null, (status, data) -> out.add(status + " " + data));
        String sku = "{\"productId\":\"%s\",\"type\":\"inapp\",\"price\":\"120\",\"price_amount_micros\":\"120000000\","
                + "\"price_currency_code\":\"JPY\"}";
        // The expected output form: keys separated by " : ", no "type" key, and productId, price,
        // micros and currency in that order.
        String written = "{\"productId\" : \"%s\",\"price\" : \"120\",\"price_amount_micros\" : \"120000000\","
                + "\"price_currency_code\" : \"JPY\"}";
        // gem2's "price" is renamed "cost", so it is dropped, and gem1 and gem3 are joined by a
        // comma inside brackets.
        listener.a(c.a.a.a.t.i, Arrays.asList(new SkuDetails(String.format(sku, "gem1")),
                new SkuDetails(String.format(sku, "gem2").replace("\"price\"", "\"cost\"")),
                new SkuDetails(String.format(sku, "gem3"))));
        // An empty details list still answers 0 with "[]".
        listener.a(c.a.a.a.t.i, new ArrayList<>());
        assertEquals(Arrays.asList("0 [" + String.format(written, "gem1") + "," + String.format(written, "gem3") + "]",
                "0 []"), out);
    }
}
