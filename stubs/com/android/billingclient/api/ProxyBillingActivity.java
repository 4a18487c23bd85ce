/*
 * Stand-in for the billing library's purchase-flow activity. It starts the BUY_INTENT it is given
 * and answers the flow's result to its result_receiver: the code is the result's RESPONSE_CODE
 * extra (6, error, when there is none), the extras go along (the purchases in them, see c.a.a.a.x).
 * Without a BUY_INTENT, or when it cannot be started, it answers the error at once. It then
 * finishes.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzb;

public class ProxyBillingActivity extends Activity {
    private ResultReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = getIntent().getParcelableExtra("result_receiver");
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        if (buyIntent == null) {
            zzb.zzb("ProxyBillingActivity", "No buy intent to launch.");
            answer(null);
            return;
        }
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            zzb.zzb("ProxyBillingActivity", "Got exception while trying to start a purchase flow: " + e);
            answer(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        answer(data == null ? null : data.getExtras());
    }

    private void answer(Bundle extras) {
        receiver.send(zzb.zza(extras, "ProxyBillingActivity"), extras);
        finish();
    }
}
