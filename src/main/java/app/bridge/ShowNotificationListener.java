/*
 * Handles a map-shaped RPC request carrying a title and text: it shows both as a long toast, then
 * posts a system notification with the same title and text. The notification uses the debug
 * channel when the platform is Android O or later and the channel lookup call gives a non-null
 * result. Otherwise it uses an empty channel id.
 */
package app.bridge;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.square_enix.android_googleplay.deepinsanity.R;

import java.util.HashMap;

import app.storage.ScheduledNotifications;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

/** 即時通知の要求を受け取り、トーストと通知を表示するクラス */
public class ShowNotificationListener implements RPC.MapListener {
    public final MainActivity activity;
    public ShowNotificationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onMap(HashMap<String, String> keyValues) {
        // Both keys must be present, or the request is dropped with no toast and no notification.
        if (!keyValues.containsKey("title") || !keyValues.containsKey("text"))
            return;
        String title = keyValues.get("title");
        String text = keyValues.get("text");
        String message = title + "\n\n" + text;
        Context context = activity.getApplicationContext();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        String channelId = ChannelRegistry.debugChannelId;
        String notificationChannelId =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && c.d.a.d.d.n.r.c_2.u(context, channelId) != null ? channelId : "";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(text);
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // The shared counter gives each notification its own id, so a new one is added instead of
        // replacing the last one. The counter is advanced only after notify returns.
        int id = ScheduledNotifications.nextId;
        Notification notification = builder.build();
        manager.notify(id, notification);
        ScheduledNotifications.nextId++;
    }
}
