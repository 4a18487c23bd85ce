/*
 * Moves an existing notification channel into another group, using channel_id and group_id from an
 * RPC map.
 */
package app.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class UpdateChannelHandler implements RPC.MapListener {

    public final MainActivity activity;

    public UpdateChannelHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onMap(HashMap<String, String> hashMap) {
        String channelId = hashMap.get("channel_id");
        String groupId = hashMap.get("group_id");
        // Both keys are required. Nothing happens below API 26, or when no channel comes back for
        // the id.
        if (channelId != null && groupId != null) {
            Context context = this.activity.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = c.d.a.d.d.n.r.c_2.u(context, channelId);
                if (notificationChannel != null) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationChannel.setGroup(groupId);
                        // Deleting before creating makes the manager register the channel fresh
                        // with the new group, instead of treating it as an update of the existing
                        // channel.
                        notificationManager.deleteNotificationChannel(channelId);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }
            }
        }
    }
}
