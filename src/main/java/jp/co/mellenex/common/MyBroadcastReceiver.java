/*
 * Reacts only to broadcasts whose action is jp.co.mellenex.common.ACTION_INVOKED, reading their ID
 * and COUNT extras with zero as the default.
 */
package jp.co.mellenex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("jp.co.mellenex.common.ACTION_INVOKED".equals(intent.getAction())) {
            long ID = intent.getLongExtra("ID", 0L);
            int	 Count = intent.getIntExtra("COUNT", 0);
            throw null;
        }
    }    
}
