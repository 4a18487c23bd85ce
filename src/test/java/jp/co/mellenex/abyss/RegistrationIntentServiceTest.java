/*
 * Starts RegistrationIntentService once through Robolectric's intent-service controller and checks
 * both what it logs and when its broadcast lands. A receiver registered for get_token_complete
 * records the InstanceID log count at the moment it runs. A single recorded string therefore
 * proves that the broadcast arrived and that the one "start " log entry was written before it.
 */
package jp.co.mellenex.abyss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {
    @Test
    public void startAsksInstanceIdThenBroadcastsTokenComplete() {
        List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction() + " after " + ShadowLog.getLogsForTag("InstanceID").size());
            }
        };
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        manager.registerReceiver(receiver, new IntentFilter("get_token_complete"));
        try {
            Robolectric.buildIntentService(RegistrationIntentService.class,
                    new Intent(RuntimeEnvironment.getApplication(), RegistrationIntentService.class))
                    .create().handleIntent();
            // LocalBroadcastManager delivers on the main looper, so the receiver only runs when
            // the looper is idled here, before finally unregisters it.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            manager.unregisterReceiver(receiver);
        }
        assertEquals(1, ShadowLog.getLogsForTag("InstanceID").size());
        assertTrue(ShadowLog.getLogsForTag("InstanceID").get(0).msg.startsWith("start "));
        assertEquals(List.of("get_token_complete after 1"), got);
    }
}
