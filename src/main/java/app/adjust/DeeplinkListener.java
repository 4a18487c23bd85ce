/*
 * Receives deferred deep links from the Adjust SDK; returning true lets the SDK go on and open the
 * link itself.
 */
package app.adjust;

import android.net.Uri;

import com.adjust.sdk.OnDeeplinkResponseListener;

public class DeeplinkListener implements OnDeeplinkResponseListener {
    public DeeplinkListener(AdjustHub hub) {
    }

    @Override
    public boolean launchReceivedDeeplink(Uri deeplink) {
        return true;
    }
}
