/*
 * Callback the Adjust SDK invokes after an event is tracked successfully; the hub passed to the
 * constructor is not stored.
 */
package app.adjust;

import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnEventTrackingSucceededListener;

public class AdjustSuccessListener implements OnEventTrackingSucceededListener {
    public AdjustSuccessListener(AdjustHub hub) {
    }

    @Override
    public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
    }
}
