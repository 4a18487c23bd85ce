/*
 * Answers the engine's UpdateUUID map event. It stores the given uuid twice, encrypted in the
 * preferences and as a plain file copy, then queues a UUIDResult view report that carries it. A
 * map without a uuid key gets no answer at all. An IOException from storing is dropped, so the
 * report still goes out.
 */
package app.bridge;

import android.content.Context;

import com.square_enix.android_googleplay.deepinsanity.R;

import java.io.IOException;
import java.util.HashMap;

import app.events.ViewReportTask;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;
import jp.co.mellenex.fw.RPC;

public class UpdateUuidHandler implements RPC.MapListener {
    public final MainActivity activity;

    public UpdateUuidHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMap(HashMap<String, String> eventValues) {
        if (!eventValues.containsKey("uuid"))
            return;

        Context context = activity.getApplicationContext();

        String uuid = eventValues.get("uuid");

        try {
            c.d.a.d.d.n.r.c_2.a0(context, uuid, context.getString(R.string.encrypted_key));
            c.d.a.d.d.n.r.c_2.b0(context, uuid);
        } catch (IOException e) {
        }

        HashMap<String, String> values = new HashMap<>();
        if (uuid != null) {
            values.put("uuid", uuid);
        }

        // With no fragment or view yet, the value is stored but never reported.
        MainFragment fragment = activity.getMainFragment();
        if (fragment != null) {
            MainView mainView = fragment.getMainView();
            if (mainView != null) {
                mainView.queueEvent(new ViewReportTask(mainView, "UUIDResult", values));
            }
        }
    }
}
