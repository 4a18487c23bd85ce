/*
 * Sends an Adjust event when a bridge map message carries all four keys token, price,
 * currency_code and transaction_id and a non-empty token; otherwise it returns without doing
 * anything. A positive price builds a revenue event with the currency and the transaction id as
 * order id, while zero or a negative price sends the bare event. No event is sent while the
 * application's tracker field is null.
 */
package app.bridge;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MyApplication;
import jp.co.mellenex.fw.RPC;

public class AdjustRevenueHandler implements RPC.MapListener {
    public final MainActivity activity;

    public AdjustRevenueHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> eventValues) {
        if (!eventValues.containsKey("token"))
            return;
        if (!eventValues.containsKey("price"))
            return;
        if (!eventValues.containsKey("currency_code"))
            return;
        if (!eventValues.containsKey("transaction_id"))
            return;

        String token = eventValues.get("token");
        if (token.isEmpty())
            return;
        MyApplication application = (MyApplication) activity.getApplicationContext();

        // Integer.parseInt throws NumberFormatException for a non-integer price such as "1.99",
        // and that exception is not caught here.
        int price = Integer.parseInt(eventValues.get("price"));
        if (price > 0) {
            String currencyCode = eventValues.get("currency_code");
            String transactionId = eventValues.get("transaction_id");
            if (application.tracker != null) {
                AdjustEvent event = new AdjustEvent(token);
                event.setRevenue(price, currencyCode);
                event.setOrderId(transactionId);
                Adjust.trackEvent(event);
            }
        } else {
            if (application.tracker != null) {
                AdjustEvent event = new AdjustEvent(token);
                Adjust.trackEvent(event);
            }
        }
    }
}
