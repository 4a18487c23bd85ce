/*
 * Creates a notification channel from an RPC map and records its tag in ChannelRegistry. The
 * importance string is mapped to a numeric level. The channel is built with fixed light,
 * vibration, sound, badge and lock-screen settings. Finally the tag is linked to the channel id
 * and its offset.
 */
package app.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class CreateChannelHandler implements RPC.MapListener {

    public final MainActivity activity;

    public CreateChannelHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onMap(HashMap<String, String> hashMap) {
        String tag = hashMap.get("tag");
        String channelId = hashMap.get("channel_id");
        String name = hashMap.get("name");
        String description = hashMap.get("description");
        String importance = hashMap.get("importance");
        String groupId = hashMap.get("group_id");
        String tagOffset = hashMap.get("tag_offset");
        String debug = hashMap.get("debug");
        // If any of the eight keys is missing, the call does nothing. tag_offset must be an
        // integer, because parseInt throws otherwise and nothing here catches it.
        if (tag != null && channelId != null && name != null && description != null && importance != null && groupId != null && tagOffset != null && debug != null) {
            // Only the exact lower-case string true marks the channel as the debug channel.
            boolean equals = "true".equals(debug);
            Context applicationContext = this.activity.getApplicationContext();
            int parseInt = Integer.parseInt(tagOffset);
            if (Build.VERSION.SDK_INT >= 26) {
                // Unknown importance strings keep level 3. For example, high gives 4, low gives 2,
                // min gives 1, and default or anything else gives 3.
                int i = 3;
                switch (importance) {
                    case "high":
                        i = 4;
                        break;
                    case "min":
                        i = 1;
                        break;
                    case "low":
                        i = 2;
                        break;
                }
                NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Without a NotificationManager the channel is not created, but the registry below
                // is still updated.
                if (notificationManager != null) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, name, i);
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setDescription(description);
                    notificationChannel.setGroup(groupId);
                    notificationChannel.setLightColor(-16711936);
                    notificationChannel.setLockscreenVisibility(1);
                    notificationChannel.setSound(RingtoneManager.getDefaultUri(2), new AudioAttributes.Builder().setContentType(4).setUsage(6).build());
                    notificationChannel.setShowBadge(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // The registry is only written on API 26 and above, and a repeated tag replaces
                // its earlier channel id and offset.
                ChannelRegistry.channelIdByTag.put(tag, channelId);
                ChannelRegistry.tagOffsets.put(tag, parseInt);
                if (equals) {
                    // When several channels are marked debug, the last one created wins.
                    ChannelRegistry.debugChannelId = channelId;
                }
            }
        }
    }
}
