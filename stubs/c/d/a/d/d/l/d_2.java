/*
 * Stand-in for Google Play services' api client: i runs a call and gives it back as its pending
 * result.
 */
package c.d.a.d.d.l;

import android.content.Context;

import com.google.android.gms.common.api.internal.BasePendingResult;

public class d_2 {
    public final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    public <T extends BasePendingResult> T i(T call) {
        call.execute();
        return call;
    }
}
