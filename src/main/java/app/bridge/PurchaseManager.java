/*
 * Turns purchase lists delivered to the c override into one status callback for the waiting
 * listener, and shuts down whatever billingClient holds. parseDetails and parseRecord parse the
 * JSON string in purchase.a for orderId, productId and purchaseToken. parseDetails also fetches a
 * stored transaction id through PrefsHelper. The c method notifies listener, then clears it, so
 * each listener hears at most one result. endConnection
 * needs both billingClient and activity set and clears activity when it finishes.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;

import app.storage.PrefsHelper;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManager implements c.a.a.a.i {
    // 購入処理を進める上でのステータス
    public static final Integer STATUS_PURCHASED = 0;
    /**
     * Each ALIAS constant holds the same Integer object as its original, so both equals and ==
     * treat the pair as one status.
     */
    public static final Integer STATUS_PURCHASED_ALIAS = STATUS_PURCHASED;
    public static final Integer STATUS_EMPTY = 1;
    public static final Integer STATUS_EMPTY_ALIAS = STATUS_EMPTY;
    public static final Integer STATUS_PENDING = 2;
    public static final Integer STATUS_UNKNOWN = 4;
    public static final Integer STATUS_FEATURE_NOT_SUPPORTED = -2;
    public static final Integer STATUS_ERROR_UNKNOWN = -6;

    public static final Integer STATUS_NOT_INITIALIZED           = -99;
    // 履歴・商品一覧の成否と検証結果
    public static final Integer STATUS_OK = 0;
    public static final Integer STATUS_INVALID = -5;
    public static final Integer STATUS_ALREADY_OWNED = 7;
    public static final Integer RESULT_OK = 0;
    public static final Integer RESULT_ERROR = STATUS_ERROR_UNKNOWN;

    // 購入情報（トランザクション ID 付き）
    public static class PurchaseDetails {
        /**
         * Stays false unless parseDetails reads all three JSON keys; an early return leaves a
         * false and the later fields null.
         */
        public boolean a = false;
        public String b = null;
        public String c = null;
        public String d = null;
        public String e = null;
        public String f = null;
        public String g = null;
        public PurchaseDetails() {}
    };
    // 購入情報
    public static class PurchaseRecord {
        public boolean a = false;
        public String b = null;
        public String c = null;
        public String d = null;
        public String e = null;
        public String f = null;
        /**
         * The private constructor means instances only come from parseRecord inside this class.
         */
        private PurchaseRecord() {}
    }

    // コールバック関数群
    public interface PurchaseResultCallback {
        void onResult(Integer status, String data);
    }
    public interface PurchaseListener {
        void onResult(Integer status, PurchaseRecord record);
    }
    public interface ServiceCallback {
        void onDone();
    };
    public interface HistoryResultCallback {
        void onResult(Integer status, ArrayList<PurchaseDetails> purchases);
    }

    /**
     * Supplies the application context for the transaction-id lookup and acts as a gate in
     * endConnection, which sets it back to null.
     */
    public Activity activity = null;
    public c.a.a.a.b_2 billingClient = null;
    public PurchaseListener listener = null;
    public ArrayList<PurchaseDetails> purchases;
    public ServiceCallback disconnectCallback = null;

    /**
     * Fills the result in stages: c and d once purchase.a parses as JSON, then f, b and e in key
     * order, each missing key returning early. Example: JSON with orderId and productId but no
     * purchaseToken gives f and b set, e and g null, a false.
     */
    public final PurchaseDetails parseDetails(Purchase purchase) {
        PurchaseDetails result = new PurchaseDetails();
        JSONObject details = null;
        try {
            details = new JSONObject(purchase.a);
        } catch (JSONException e) {
            return result;
        }

        result.c = purchase.a;
        result.d = purchase.b;

        try { result.f = details.getString("orderId"      ); } catch (JSONException e) { return result; }
        try { result.b = details.getString("productId"    ); } catch (JSONException e) { return result; }
        try { result.e = details.getString("purchaseToken"); } catch (JSONException e) { return result; }

        String productId = result.b;
        String transactionId = null;
        // With no activity or no application context g stays null while a still becomes true, so a
        // true a does not promise a transaction id.
        if (activity != null) {
            Context context = activity.getApplicationContext();
            if (context != null)
                transactionId = PrefsHelper.getStringPref(context, "StoreTransactionId", productId);
        }
        result.g = transactionId;
        result.a = true;
        return result;
    }

    /**
     * Same staged parse as parseDetails without the transaction-id lookup, so it needs no
     * activity; c accepts a purchase only when its a is true.
     */
    public final PurchaseRecord parseRecord(Purchase purchase) {
        PurchaseRecord result = new PurchaseRecord();
        JSONObject details = null;
        try {
            details = new JSONObject(purchase.a);
        } catch (JSONException e) {
            return result;
        }

        result.c = purchase.a;
        result.d = purchase.b;

        try { result.f = details.getString("orderId"      ); } catch (JSONException e) { return result; }
        try { result.b = details.getString("productId"    ); } catch (JSONException e) { return result; }
        try { result.e = details.getString("purchaseToken"); } catch (JSONException e) { return result; }
        result.a = true;
        return result;
    }

    // 完了した購入処理
    @Override
    public void c(c.a.a.a.f billingResult, List<Purchase> purchaseList) {
        // Cleared on every delivery, before any of the early returns below.
        disconnectCallback = null;

        // A null or empty list reports STATUS_EMPTY_ALIAS with no data whatever response code
        // billingResult carries.
        if (purchaseList == null || purchaseList.isEmpty()) {
            if (listener != null) {
                listener.onResult(STATUS_EMPTY_ALIAS, null);
                listener = null;
            }
            return;
        }

        // A code of 0 walks the list; any other value is passed to the listener as the status
        // itself.
        Integer responseCode = billingResult.a;

        if (responseCode.equals(0)) {
            PurchaseRecord record = null;
            for (Purchase purchase : purchaseList) {
                record = parseRecord(purchase);
                // One purchase whose JSON lacks a key ends the whole batch with
                // STATUS_FEATURE_NOT_SUPPORTED; if an earlier purchase already notified, listener
                // is null and the return is silent.
                if (!record.a) {
                    if (listener != null) {
                        listener.onResult(STATUS_FEATURE_NOT_SUPPORTED, null);
                        listener = null;
                    }
                    return;
                }

                // デバッグ用に各キーの有無を確認するだけで、結果は使わない
                JSONObject json = null;
                try {
                    json = new JSONObject(purchase.a);
                } catch (JSONException e) { }
                if (json != null) {
                    String[] keys = {"orderId", "packageName", "productId", "purchaseTime", "purchaseState",
                            "purchaseToken"};
                    for (int i = 0; i < 6; i++) {
                        try {
                            json.getString(keys[i]);
                        } catch (JSONException e) {
                            continue;
                        }
                    }
                }

                // purchase.a() equal to 1 sends STATUS_PURCHASED_ALIAS with the record, 2 sends
                // STATUS_PENDING with no data, other values are skipped. Example: a list with
                // values [2, 1] reports pending only, because listener is cleared after the first
                // report.
                if (purchase.a() == 1) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onResult(STATUS_PURCHASED_ALIAS, record);
                } else if (purchase.a() == 2) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onResult(STATUS_PENDING, null);
                } else {
                    continue;
                }
                // Reached only after a notification; later purchases in the same list are still
                // parsed but report nothing.
                listener = null;
            }
        }
        else {
            // The non-zero code goes out unchanged as the status, so the listener may receive
            // values outside the STATUS_ constants.
            if (listener != null) {
                listener.onResult(responseCode, null);
                listener = null;
            }
        }
    }

    /**
     * Returns at once unless billingClient and activity are both set; since activity is nulled at
     * the end, a second call does nothing.
     */
    public void endConnection() {
        if (billingClient == null) return;
        if (activity == null) return;
        // The cast sits outside the try, so a billingClient of any other class throws
        // ClassCastException out of this method.
        c.a.a.a.c_2 client = (c.a.a.a.c_2)billingClient;
        try {
            client.d.a();
            c.a.a.a.c_2.a_2 connection = client.g;
            if (connection != null) {
                synchronized (connection.a) {
                    connection.c = null;
                    connection.b = true;
                }
            }
            // Unbinding needs both g and f; f is cleared either way, and g is cleared only after
            // unbinding.
            if (client.g != null && client.f != null) {
                zzb.zza("BillingClient", "Unbinding from service.");
                client.e.unbindService(client.g);
                client.g = null;
            }
            client.f = null;
            // shutdownNow interrupts running tasks and drops queued ones; the field is nulled so
            // the stopped executor is never reused.
            ExecutorService executor = client.o;
            if (executor != null) {
                executor.shutdownNow();
                client.o = null;
            }
        } catch (Exception e) {
            // Exceptions are logged, not rethrown. The capacity of 48 plus the message length fits
            // the prefix, which is exactly 48 characters.
            String s = String.valueOf(e);
            int length = s.length() + 48;
            zzb.zzb("BillingClient",
                    new StringBuilder(length).append("There was an exception while ending connection: ").append(s)
                    .toString());
        } finally {
            // Runs in finally, so client.a becomes 3 even when an exception was thrown above.
            client.a = 3;
        }
        activity = null;
    }
}
