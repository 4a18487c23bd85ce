/*
 * Stand-in for the Adjust SDK's listener for deferred deep links; true lets the SDK open the link.
 */
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
