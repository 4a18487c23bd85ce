/*
 * RPC handler that removes a notification channel and forgets the tag registered for it. It reads
 * tag and channel_id from the entry and acts only when both are present. It does anything at all
 * only on Android O or later, the first release with notification channels.
 */
package app.bridge;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

/**
 * プッシュ通知のチャンネル情報を削除
 */
public class NotificationChannelHandler implements RPC.MapListener {
    public final MainActivity activity;

    public NotificationChannelHandler(MainActivity activity) { this.activity = activity; }

    /**
     * プッシュ通知のチャンネル設定を削除する。
     */
    @Override
    public void onMap(HashMap<String, String> entry) {
        String tag = entry.get("tag");
        String channelId = entry.get("channel_id");
        // Either key missing ends the call with no effect, and nothing is reported back.
        if (tag == null || channelId == null)
            return;
        final Context context = activity.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // チャンネルが存在する場合のみ削除する
            if (c.d.a.d.d.n.r.c_2.u(context, channelId) != null) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.deleteNotificationChannel(channelId);
                }
            }
            // An empty tag still lets the channel be deleted but leaves ChannelRegistry untouched;
            // both registry maps are always cleared together under the same tag.
            if (!tag.isEmpty()) {
                ChannelRegistry.channelIdByTag.remove(tag);
                ChannelRegistry.tagOffsets.remove(tag);
            }
        }
    }
}
