/*
 * Stand-in for Play Core's review-flow result receiver: whatever the flow answers, the review is
 * done, and the source's task completes with no result.
 */
package c.d.a.e.a.g;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import c.d.a.e.a.j.n;

public class b_2 extends ResultReceiver {
    private final n<?> source;

    public b_2(Handler handler, n<?> source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.b(null);
    }
}
