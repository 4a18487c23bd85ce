/*
 * Creates a notification channel group from an RPC map holding group_id, name and description.
 */
package app.bridge;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class CreateChannelGroupHandler implements RPC.MapListener {

    public final MainActivity activity;

    public CreateChannelGroupHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onMap(final HashMap<String, String> hashMap) {
        String groupId = hashMap.get("group_id");
        String name = hashMap.get("name");
        String description = hashMap.get("description");
        // All three keys must be present; if any is missing, the call does nothing.
        if (groupId != null && name != null && description != null) {
            Context context = this.activity.getApplicationContext();
            // Channel groups exist only from API 26, so older devices skip the call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(groupId, name);
                    // A group description can only be set from API 28, so on 26 and 27 the group
                    // gets only its id and name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        notificationChannelGroup.setDescription(description);
                    }
                    notificationManager.createNotificationChannelGroup(notificationChannelGroup);
                }
            }
        }
    }
}
