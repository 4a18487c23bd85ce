/*
 * Each RPC call creates a fresh random UUID and passes it to c.d.a.d.d.n.r.c_2.a0 along with the
 * context and the encrypted_key string resource, then to b0. It reports the UUID to the main view
 * as a UUIDResult log entry. An IOException from b0 is swallowed and the report still goes out.
 * The report is dropped when there is no main fragment or view.
 */
package app.bridge;

import android.content.Context;

import com.square_enix.android_googleplay.deepinsanity.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import app.events.ViewReportTask;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;
import jp.co.mellenex.fw.RPC;

public class UuidHandler implements RPC.MapListener {
    public final MainActivity activity;
    @Override
    public void onMap(HashMap<String, String> m) {
        Context context = activity.getApplicationContext();
        String uuid = UUID.randomUUID().toString();
        try {
            c.d.a.d.d.n.r.c_2.a0(context, uuid, context.getString(R.string.encrypted_key));
            // Runs after a0, and its IOException is ignored, so the UUID is logged whether or not
            // b0 succeeds.
            c.d.a.d.d.n.r.c_2.b0(context, uuid);
        } catch (IOException e) { }

        HashMap<String, String> data = new HashMap<>();
        if (uuid != null) {
            data.put("uuid", uuid);
        }

        final MainFragment fragment = activity.getMainFragment();
        if (fragment == null) {
            return;
        }

        MainView v = fragment.getMainView();
        if (v == null) {
            return;
        }

        v.queueEvent(new ViewReportTask(v, "UUIDResult", data));
    }
    public UuidHandler(MainActivity activity) {
        this.activity = activity;
    }
}
