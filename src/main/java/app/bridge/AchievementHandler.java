/*
 * RPC handler that unlocks the achievement named by the entry's id through the signed-in Google
 * account when unlock is "true". It needs the activity's sign-in helper, all three keys id, rate
 * and unlock, and a non-empty id; otherwise it returns without doing anything.
 */
package app.bridge;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class AchievementHandler implements RPC.MapListener {
    public final MainActivity activity;

    public AchievementHandler(MainActivity activity) { this.activity = activity; }

    /**
     * RPCからの接続
     * @param entry 型と値の組
     */
    @Override
    public void onMap(HashMap<String, String> entry) {
        if (activity.signInHelper == null)
            return;
        if (!entry.containsKey("id") || !entry.containsKey("rate") || !entry.containsKey("unlock"))
            return;
        final String id= entry.get("id");
        if (id.isEmpty())
            return;
        // Only the exact lowercase string "true" unlocks; "TRUE" or any other value takes the else
        // branch.
        final boolean isUnlocked = "true".equals(entry.get("unlock"));
        if (isUnlocked) {
            final GoogleSignInHelper helper = activity.signInHelper;
            final Activity helperActivity = helper.activity;
            if (helperActivity != null) {
                // Nothing happens when no Google account is returned for the helper's activity.
                GoogleSignInAccount account = b.d.a.c_2.e(helperActivity);
                if (account != null) {
                    c.d.a.d.h.h.a(helper.activity, account).unlock(id);
                }
            }
        } else {
            // rate must parse as a float, or Float.parseFloat throws NumberFormatException out of
            // onMap.
            final float rate = Float.parseFloat(entry.get("rate"));
        }
    }
}
