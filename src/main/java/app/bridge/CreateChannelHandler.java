/*
 * Creates a notification channel from an RPC map and records its tag in ChannelRegistry. The
 * importance string is mapped to a numeric level. The channel is built with fixed light,
 * vibration, sound, badge and lock-screen settings. Finally the tag is linked to the channel id
 * and its offset.
 */
package app.bridge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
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
            boolean isDebug = "true".equals(debug);
            Context applicationContext = this.activity.getApplicationContext();
            int offset = Integer.parseInt(tagOffset);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // high, min and low choose their level; default or anything else keeps the default
                // level.
                int level = NotificationManager.IMPORTANCE_DEFAULT;
                switch (importance) {
                    case "high":
                        level = NotificationManager.IMPORTANCE_HIGH;
                        break;
                    case "min":
                        level = NotificationManager.IMPORTANCE_MIN;
                        break;
                    case "low":
                        level = NotificationManager.IMPORTANCE_LOW;
                        break;
                }
                NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Without a NotificationManager the channel is not created, but the registry below
                // is still updated.
                if (notificationManager != null) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, name, level);
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setDescription(description);
                    notificationChannel.setGroup(groupId);
                    notificationChannel.setLightColor(Color.GREEN);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                    notificationChannel.setShowBadge(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // The registry is only written on API 26 and above, and a repeated tag replaces
                // its earlier channel id and offset.
                ChannelRegistry.channelIdByTag.put(tag, channelId);
                ChannelRegistry.tagOffsets.put(tag, offset);
                if (isDebug) {
                    // When several channels are marked debug, the last one created wins.
                    ChannelRegistry.debugChannelId = channelId;
                }
            }
        }
    }
}
