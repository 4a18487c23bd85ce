/*
 * Turns a product-details query result into a JSON-array string for the PurchaseResultCallback. A
 * nonzero result code is forwarded with "[]". Each product's data is parsed as JSON, and a single
 * parse failure reports RESULT_ERROR with "[]" for the whole list. A product missing productId,
 * price, price_amount_micros or price_currency_code is dropped; the rest are written out by hand
 * as objects with string values and reported with RESULT_OK.
 */
package app.bridge;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品一覧を取得するためのコールバッククラス
 */
public class SkuDetailsListener implements c.a.a.a.j {
    public final PurchaseManager.PurchaseResultCallback callback;
    public final PurchaseManager owner;

    public SkuDetailsListener(PurchaseManager owner, PurchaseManager.PurchaseResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * 商品一覧の取得結果
     * @param result 商品一覧の取得結果
     * @param skuDetails 商品の一覧
     */
    @Override
    public void a(c.a.a.a.f result, List<SkuDetails> skuDetails) {
        if (result.a != 0) {
            this.callback.onResult(result.a, "[]");
            return;
        }
        final String[] checkParams = {"productId","type", "price", "title","description", "price_amount_micros", "price_currency_code",};
        ArrayList<JSONObject> array = null;
        if (skuDetails.size() > 0) {
            array = new ArrayList<JSONObject>();
            for (SkuDetails entry : skuDetails) {
                JSONObject json;
                try {
                    json = new JSONObject(entry.a);
                } catch (JSONException ex) {
                    this.callback.onResult(PurchaseManager.RESULT_ERROR, "[]");
                    return;
                }
                array.add(json);
                for (int i = 0; i < checkParams.length; ++i) {
                    try {
                        json.getString(checkParams[i]);
                    } catch (JSONException ex) {
                        continue;
                    }
                }
            }
        }
        // Stays "[]" when the list is empty, and RESULT_OK is still reported in that case.
        String jsonString = "[]";
        if (array != null) {
            // existChecks and returnParams are parallel arrays: the key read from the product and
            // the key written to the output share the same index.
            final String[] existChecks = {"productId","price", "price_amount_micros", "price_currency_code",};
            final String[] returnParams = {"productId","price", "price_amount_micros", "price_currency_code",};
            int count = array.size();
            jsonString = "[";
            int idx = 0;
            for (JSONObject json : array) {
                boolean ignore = false;
                String entry = "{";
                // Example: productId "gem1" and price "120" start the object as {"productId" :
                // "gem1","price" : "120", and the last field closes without a comma.
                for (int j = 0; j < existChecks.length; ++j) {
                    String key = existChecks[j];
                    String value = null;
                    try {
                        value = json.getString(key);
                    } catch (JSONException ex) {
                        // A missing key marks the product as ignored and stops reading its
                        // remaining keys.
                        ignore = true;
                        break;
                    }
                    if (null != value) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("\"");
                        if(j != existChecks.length -1) {
                            sb.append(returnParams[j]);
                            sb.append("\" : \"");
                            sb.append(value);
                            sb.append("\",");
                        }else{
                            sb.append(returnParams[j]);
                            sb.append("\" : \"");
                            sb.append(value);
                            sb.append("\"");
                        }
                        entry = entry.concat(sb.toString());
                    }

                }
                // Each object gets a trailing comma unless its position is the last index of the
                // array.
                if(idx != count -1) {
                    entry = new StringBuilder(entry).append("},").toString();
                }else{
                    entry = new StringBuilder(entry).append("}").toString();
                }
                if (!ignore)
                    jsonString = jsonString.concat(entry);
                idx++;
            }
            jsonString = jsonString.concat("]");
        }
        this.callback.onResult(PurchaseManager.RESULT_OK, jsonString);
    }

}
