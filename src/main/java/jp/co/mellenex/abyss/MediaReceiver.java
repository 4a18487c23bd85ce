/*
 * Receiver that tracks ringer-mode and headset-plug broadcasts and derives the silenced flag from
 * them; volume-change broadcasts are accepted but change nothing.
 */
package jp.co.mellenex.abyss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class MediaReceiver extends BroadcastReceiver {
    public boolean ringerChanged;
    public int ringerMode;
    public boolean headsetChanged;
    public boolean headsetPlugged;
    public boolean silenced;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            // A missing extra gives -1, which matches neither silent nor vibrate, so the later
            // check yields no mute.
            ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
            ringerChanged = true;
        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            int state = intent.getIntExtra("state", 0);
            if (state > 0) {
                headsetPlugged = true;
            } else {
                headsetPlugged = false;
            }
            headsetChanged = true;
        }

        // The mute decision waits until at least one ringer broadcast and one headset broadcast
        // have arrived, since both values are needed.
        if (ringerChanged && headsetChanged) {
            // Silent or vibrate mutes only when no headset is plugged: silent with none plugged
            // gives true, vibrate with one plugged gives false, and normal mode always gives
            // false.
            boolean mute = (ringerMode == AudioManager.RINGER_MODE_SILENT) ? !headsetPlugged :
                    ((ringerMode == AudioManager.RINGER_MODE_VIBRATE) && !headsetPlugged);
            if (mute != silenced) {
                silenced = mute;
            }
        }
    }
}
