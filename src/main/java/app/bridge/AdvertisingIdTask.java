/*
 * Looks up the device's advertising id on whichever thread runs this task and forwards it to the
 * RPC bridge as an "Advertising" event with the keys id and enabled. Enabled carries the
 * limit-ad-tracking setting as "true" or "false". Either caught exception ends the run with no
 * event, and nothing is sent while the application's rpc field is null.
 */
package app.bridge;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MyApplication;

public class AdvertisingIdTask implements Runnable {
    public final MainActivity activity;

    public AdvertisingIdTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AdvertisingIdClient.Info advInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());

            HashMap<String, String> eventValues = new HashMap<>();
            eventValues.put("id", advInfo.getId());
            eventValues.put("enabled", advInfo.isLimitAdTrackingEnabled() ? "true" : "false");

            MyApplication application = (MyApplication) activity.getApplicationContext();
            if (application.rpc != null) {
                application.rpc.sendEvent("Advertising", eventValues);
            }
        } catch (c.d.a.d.d.f | IOException e) {
        }
    }
}
