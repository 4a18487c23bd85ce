/*
 * Callback the Adjust SDK invokes when tracking an event fails; the hub passed to the constructor
 * is not kept.
 */
package app.adjust;

import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.OnEventTrackingFailedListener;

public class AdjustFailureListener implements OnEventTrackingFailedListener {
    public AdjustFailureListener(AdjustHub hub) {
    }

    @Override
    public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
    }
}
