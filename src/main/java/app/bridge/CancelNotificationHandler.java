/*
 * Cancels scheduled local notifications from a main view RPC map request. Every request needs all
 * four keys. If "all" is "true", every tag registered in ChannelRegistry is cleared. Otherwise, if
 * "tag_all" is "true", one tag is cleared. Otherwise one schedule id of one tag is cancelled. Each
 * call passes that tag's offset from ChannelRegistry.
 */
package app.bridge;

import android.content.Context;

import java.util.HashMap;

import app.storage.ScheduledNotifications;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class CancelNotificationHandler implements RPC.MapListener
{
    public final MainActivity activity;

    public CancelNotificationHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> data)
    {
        final String tag = data.get("tag");
        final String scheduleIdStr = data.get("schedule_id");
        final String tagAllStr = data.get("tag_all");
        final String allStr = data.get("all");

        // A missing key drops the whole request, even a key that the chosen branch never reads.
        if(tag == null || scheduleIdStr == null || tagAllStr == null || allStr == null)
            return;

        final Context appContext = activity.getApplicationContext();
        if(allStr.equals("true"))
        {
            for(String tagName : ChannelRegistry.channelIdByTag.keySet())
                ScheduledNotifications.cancelAll(appContext, tagName, ChannelRegistry.getTagOffset(tagName));

            return;
        }

        if(tagAllStr.equals("true"))
        {
            ScheduledNotifications.cancelAll(appContext, tag, ChannelRegistry.getTagOffset(tag));
            return;
        }

        // Only this path parses schedule_id, so a non-numeric value throws NumberFormatException
        // only here.
        final int scheduleId = Integer.parseInt(scheduleIdStr);
        ScheduledNotifications.cancelOne(appContext, tag, ChannelRegistry.getTagOffset(tag), scheduleId);
    }
}
