package jp.co.mellenex.abyss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MediaReceiver receiver = new MediaReceiver();

    private void ringer(int mode) {
        receiver.onReceive(context, new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, mode));
    }

    private void headset(int state) {
        receiver.onReceive(context, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
    }

    @Test
    public void silentWithoutHeadsetSilences() {
        ringer(AudioManager.RINGER_MODE_SILENT);
        headset(0);
        assertTrue(receiver.silenced);
    }

    @Test
    public void muteNeedsBothBroadcastsAndNoHeadset() {
        ringer(AudioManager.RINGER_MODE_VIBRATE);
        assertFalse(receiver.silenced);
        headset(1);
        assertFalse(receiver.silenced);
        headset(0);
        assertTrue(receiver.silenced);
        receiver.onReceive(context, new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertTrue(receiver.silenced);
        ringer(AudioManager.RINGER_MODE_NORMAL);
        assertFalse(receiver.silenced);
        ringer(AudioManager.RINGER_MODE_SILENT);
        receiver.onReceive(context, new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertEquals(-1, receiver.ringerMode);
        assertFalse(receiver.silenced);
    }
}
