/*
 * Answers a list request by sending a "LocalNotificationResult" message back to the main view. The
 * message holds "command" set to "list", a "size" count, and flattened pairs tag_N and
 * schedule_id_N read from ScheduledNotifications. If "all" is "true", it walks every tag in
 * ChannelRegistry; otherwise it reads only the given tag. The reply is dropped if the fragment or
 * its view is gone.
 */
package app.bridge;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import app.storage.ScheduledNotifications;
import app.events.ViewReportTask;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;
import jp.co.mellenex.fw.RPC;

public class ListNotificationsHandler implements RPC.MapListener
{
    public final MainActivity activity;

    public ListNotificationsHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> data)
    {
        final String tag = data.get("tag");
        final String allStr = data.get("all");

        // Unlike the cancel handler, a request missing a key still gets an answer: an empty list
        // with size 0.
        if(tag == null || allStr == null) {
            final HashMap<String, String> result = new HashMap<>();
            result.put("command", "list");
            result.put("size", String.valueOf(0));
            final MainFragment fragment = activity.getMainFragment();
            if(fragment != null)
            {
                final MainView mainView = fragment.getMainView();
                if(mainView != null)
                    mainView.queueEvent(new ViewReportTask(mainView, "LocalNotificationResult", result));
            }
            return;
        }

        final HashMap<String, String> result = new HashMap<>();
        result.put("command", "list");

        // i numbers entries across all tags and ends up as the count. For tag "a" with ids [3, 7],
        // the map gets tag_0=a, schedule_id_0=3, tag_1=a, schedule_id_1=7 and size=2.
        int i = 0;
        final Context appContext = activity.getApplicationContext();
        // tag must be present even in the "all" case, but only the other branch reads it.
        if(allStr.equals("true"))
        {
            for(String tagName : ChannelRegistry.channelIdByTag.keySet())
            {
                final ArrayList<Integer> ids = ScheduledNotifications.loadIds(appContext, tagName);
                // A tag with no stored id list adds no entries and does not advance i.
                if(ids == null)
                    continue;

                for(Integer scheduleId : ids)
                {
                    result.put("tag_" + String.valueOf(i), tagName);
                    result.put("schedule_id_" + String.valueOf(i), String.valueOf(scheduleId));
                    i++;
                }
            }
        }
        else
        {
            final ArrayList<Integer> ids = ScheduledNotifications.loadIds(appContext, tag);
            if(ids != null)
            {
                for(Integer scheduleId : ids)
                {
                    result.put("tag_" + String.valueOf(i), tag);
                    result.put("schedule_id_" + String.valueOf(i), String.valueOf(scheduleId));
                    i++;
                }
            }
        }

        result.put("size", String.valueOf(i));
        final MainFragment fragment = activity.getMainFragment();
        if(fragment != null)
        {
            final MainView mainView = fragment.getMainView();
            if(mainView != null)
                mainView.queueEvent(new ViewReportTask(mainView, "LocalNotificationResult", result));
        }
    }
}
