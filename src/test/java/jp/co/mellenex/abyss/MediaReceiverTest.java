/*
 * Checks the silenced flag of MediaReceiver, driven by ringer-mode and headset-plug broadcasts.
 * The first test sends real broadcasts to the receiver that a running activity registers. It then
 * checks that finishing and destroying the activity removes that registration. The second test
 * calls onReceive directly on its own instance. It shows that silenced turns on only once a silent
 * or vibrate ringer and an unplugged headset have both been reported. A normal or unknown ringer
 * mode turns it off again.
 */
package jp.co.mellenex.abyss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import engine.Harness;

@RunWith(RobolectricTestRunner.class)
public class MediaReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A fresh receiver per test, so its state starts with no ringer mode or headset state
     * received.
     */
    private final MediaReceiver receiver = new MediaReceiver();

    /**
     * These helpers call onReceive directly, which needs no registration and no looper.
     */
    private void ringer(int mode) {
        receiver.onReceive(context, new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, mode));
    }

    private void headset(int state) {
        receiver.onReceive(context, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
    }

    @Test
    public void runningAppHearsSilentWithoutHeadsetUntilDestroyed() {
        MainActivity activity = Harness.start();
        Intent ringer = new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_SILENT);
        context.sendBroadcast(ringer);
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // The sent broadcasts are only delivered when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mediaReceiver.silenced);
        // Exactly one registration for the ringer action, not one per start step.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(ringer).size());

        // Finishing before destroy makes this a real shutdown, which unregisters the receiver.
        activity.finish();
        Harness.controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(ringer).isEmpty());
    }

    @Test
    public void muteNeedsBothBroadcastsAndNoHeadset() {
        // Vibrate alone is not enough, because no headset state has arrived yet.
        ringer(AudioManager.RINGER_MODE_VIBRATE);
        assertFalse(receiver.silenced);
        headset(1);
        assertFalse(receiver.silenced);
        headset(0);
        assertTrue(receiver.silenced);
        // An unrelated action leaves the flag unchanged.
        receiver.onReceive(context, new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertTrue(receiver.silenced);
        ringer(AudioManager.RINGER_MODE_NORMAL);
        assertFalse(receiver.silenced);
        ringer(AudioManager.RINGER_MODE_SILENT);
        // A ringer intent with no mode extra stores -1, which is not a muting mode.
        receiver.onReceive(context, new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertEquals(-1, receiver.ringerMode);
        assertFalse(receiver.silenced);
    }
}
