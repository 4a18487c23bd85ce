/*
 * Receives a product-details query result and starts a billing purchase flow for each returned
 * product. A nonzero result code is forwarded to the PurchaseListener with a null payload. Each
 * SkuDetails goes into its own one-item list, which is validated and placed in a c.a.a.a.e_2
 * parameter object. The code then checks the owner's billing client capabilities, requests a buy
 * intent through client.d and waits up to 5000 ms for it. A successful bundle launches
 * ProxyBillingActivity from the owner's activity; every failure is passed to client.c with a
 * response code.
 */
package app.bridge;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import c.a.a.a.e_2;
import c.a.a.a.f;

/**
 * 商品一覧を取得したあとに購入フローを開始するコールバッククラス
 */
public class PurchaseFlowListener implements c.a.a.a.j {
    /**
     * Receives the nonzero query result code; a successful purchase is never reported through this
     * callback in this class.
     */
    public final PurchaseManager.PurchaseListener callback;
    /**
     * Supplies the billing client and the activity that launches the purchase screen; both are
     * read again on every iteration.
     */
    public final PurchaseManager owner;

    public PurchaseFlowListener(PurchaseManager owner, PurchaseManager.PurchaseListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * 商品一覧の取得結果
     * @param result 商品一覧の取得結果
     * @param skuDetails 商品の一覧
     */
    @Override
    public void a(f result, List<SkuDetails> skuDetails) {
        // Forwards the query's nonzero code with a null payload; the details list is still
        // examined afterwards.
        if (result.a != 0)
            this.callback.onResult(result.a, null);
        if (skuDetails.size() > 0) {
            for (SkuDetails entry : skuDetails) {
                // Each product gets its own single-element list, so every SkuDetails leads to a
                // separate buy-intent request.
                ArrayList<SkuDetails> details = new ArrayList<SkuDetails>();
                details.add(entry);

                // 購入パラメータの検証
                if (details.isEmpty())
                    throw new IllegalArgumentException("SkuDetails must be provided.");
                for (SkuDetails sku : details) {
                    if (sku == null)
                        throw new IllegalArgumentException("SKU cannot be null.");
                }
                // When more than one SKU is present, all must share the first SKU's type, and all
                // package names must be empty when the first is empty or else equal to the first.
                if (details.size() > 1) {
                    SkuDetails first = details.get(0);
                    String type = first.b();
                    for (SkuDetails sku : details) {
                        if (!type.equals(sku.b()))
                            throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                    String packageName = first.c();
                    if (TextUtils.isEmpty(packageName)) {
                        for (SkuDetails sku : details) {
                            if (!TextUtils.isEmpty(sku.c()))
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    } else {
                        for (SkuDetails sku : details) {
                            if (!packageName.equals(sku.c()))
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }

                // Only the SKU list is filled in; every other purchase option is left null, zero
                // or false, and these defaults drive the capability checks below.
                e_2 params = new e_2(null);
                params.a = null;
                params.d = null;
                params.b = null;
                params.c = null;
                params.e = 0;
                params.f = details;
                params.g = false;
                // Without a billing client the product is skipped and nothing is reported for it.
                c.a.a.a.b_2 billingClient = this.owner.billingClient;
                if (billingClient != null) {
                    final Activity activity = this.owner.activity;
                    final c.a.a.a.c_2 client = (c.a.a.a.c_2) billingClient;
                    f responseCode;
                    // When client.b() is false the code c.a.a.a.t.j is reported and no buy intent
                    // is requested.
                    if (!client.b()) {
                        responseCode = c.a.a.a.t.j;
                    } else {
                        ArrayList<SkuDetails> skuList = new ArrayList<SkuDetails>();
                        skuList.addAll(params.f);
                        SkuDetails sku = skuList.get(0);
                        String skuType = sku.b();
                        // A product of type "subs" is refused with c.a.a.a.t.l when client.h is
                        // false.
                        if (skuType.equals("subs") && !client.h) {
                            zzb.zzb("BillingClient", "Current client doesn't support subscriptions.");
                            responseCode = c.a.a.a.t.l;
                        } else {
                            // params.b was set to null above, so hasOldSku is false here and the
                            // c.a.a.a.t.m branch is not taken in this flow.
                            final boolean hasOldSku = params.b != null;
                            if (hasOldSku && !client.i) {
                                zzb.zzb("BillingClient", "Current client doesn't support subscriptions update.");
                                responseCode = c.a.a.a.t.m;
                            } else {
                                // Becomes false as soon as one SKU has an empty package name; when
                                // every name is present, extra parameters are required.
                                boolean allHavePackageName = true;
                                for (SkuDetails detail : params.f) {
                                    if (detail.c().isEmpty()) {
                                        allHavePackageName = false;
                                        break;
                                    }
                                }
                                // With the defaults set above, only allHavePackageName can make
                                // this true; for example, a SKU that carries a package name needs
                                // client.j, or c.a.a.a.t.g is reported.
                                final boolean needsExtraParams = params.g || params.a != null || params.d != null
                                        || params.e != 0 || allHavePackageName;
                                if (needsExtraParams && !client.j) {
                                    zzb.zzb("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    responseCode = c.a.a.a.t.g;
                                } else {
                                    // Builds a comma-separated list of the SKUs' string forms,
                                    // used only in the log messages.
                                    String skuNames = "";
                                    for (int i = 0; i < skuList.size(); i++) {
                                        skuNames = skuNames + String.valueOf(skuList.get(i));
                                        if (i < skuList.size() - 1)
                                            skuNames = skuNames.concat(", ");
                                    }
                                    zzb.zza("BillingClient", "Constructing buy intent for " + skuNames
                                            + ", item type: " + skuType);
                                    Future future;
                                    if (client.j) {
                                        // The bundle gains skuDetailsToken and skuPackageName only
                                        // when the SKU supplies non-empty values for them.
                                        Bundle extraParams = zzb.zza(params, client.k, client.n, client.b);
                                        if (!sku.b.optString("skuDetailsToken").isEmpty())
                                            extraParams.putString("skuDetailsToken", sku.b.optString("skuDetailsToken"));
                                        if (!TextUtils.isEmpty(sku.c()))
                                            extraParams.putString("skuPackageName", sku.c());
                                        if (!TextUtils.isEmpty(null))
                                            extraParams.putString("accountName", null);
                                        // Every SKU after the first is listed by its a() value
                                        // under additionalSkus; with the single-element lists
                                        // built above, this key is never added.
                                        if (skuList.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<String>(skuList.size() - 1);
                                            for (int i = 1; i < skuList.size(); i++) {
                                                additionalSkus.add(skuList.get(i).a());
                                            }
                                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                        }
                                        // Worked choice: client.k true gives 9; otherwise
                                        // params.g, which is false here, would give 7; so without
                                        // client.k the value is 6.
                                        int apiVersion = client.k ? 9 : params.g ? 7 : 6;
                                        // client.d receives the request object, 5000L and null,
                                        // and returns the Future that is awaited below.
                                        future = client.d(new c.a.a.a.l(client, apiVersion, sku, skuType, params, extraParams), 5000L, null);
                                    } else {
                                        // Without client.j, c.a.a.a.k is used when an old SKU is
                                        // present, otherwise c.a.a.a.n.
                                        future = client.d(hasOldSku ? new c.a.a.a.k(client, params, sku)
                                                : new c.a.a.a.n(client, sku, skuType), 5000L, null);
                                    }
                                    try {
                                        // Blocks the calling thread for up to 5000 ms while
                                        // waiting for the buy-intent bundle.
                                        Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        int code = zzb.zza(bundle, "BillingClient");
                                        String debugMessage = zzb.zzb(bundle, "BillingClient");
                                        // A nonzero code read from the bundle is passed to
                                        // client.c together with its debug message, and the loop
                                        // then moves to the next product.
                                        if (code != 0) {
                                            zzb.zzb("BillingClient", "Unable to buy item, Error response code: " + code);
                                            f.a_2 builder = f.a();
                                            builder.a = code;
                                            builder.b = debugMessage;
                                            client.c(builder.a());
                                            continue;
                                        }
                                        // ProxyBillingActivity receives the client's result
                                        // receiver and the bundle's BUY_INTENT PendingIntent; the
                                        // continue below skips the trailing client.c call.
                                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                        intent.putExtra("result_receiver", client.p);
                                        intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                                        activity.startActivity(intent);
                                        continue;
                                    } catch (TimeoutException | CancellationException ex) {
                                        zzb.zzb("BillingClient", "Time out while launching billing flow: ; for sku: "
                                                + skuNames + "; try to reconnect");
                                        responseCode = c.a.a.a.t.k;
                                    } catch (Exception ex) {
                                        zzb.zzb("BillingClient", "Exception while launching billing flow: ; for sku: "
                                                + skuNames + "; try to reconnect");
                                        responseCode = c.a.a.a.t.j;
                                    }
                                }
                            }
                        }
                    }
                    // Every refusal and exception path ends here and reports its chosen code; the
                    // launch path and the error-bundle path skip this call with continue.
                    client.c(responseCode);
                }
            }
        }
    }
}
