/*
 * Turns the night setting of stored notifications on or off from a map request. A "night" value of
 * "true" enables it; any other value disables it.
 */
package app.bridge;

import android.content.Context;

import java.util.HashMap;

import app.storage.ScheduledNotifications;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class NightModeHandler implements RPC.MapListener
{
    public final MainActivity activity;

    public NightModeHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> data)
    {
        final String tag = data.get("tag");
        final String nightStr = data.get("night");

        // tag is required but otherwise unused, because setNightEnabled takes no tag.
        if(tag == null || nightStr == null)
            return;

        final Context appContext = activity.getApplicationContext();
        ScheduledNotifications.setNightEnabled(appContext, nightStr.equals("true"));
    }
}
