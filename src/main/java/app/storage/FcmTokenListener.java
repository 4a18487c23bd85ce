/*
 * Receives the result of an FCM registration-token request and passes a successful, non-null token
 * to RemoteNotificationManager.updateToken. A failed request returns without touching the manager.
 */
package app.storage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jp.co.mellenex.common.RemoteNotificationManager;

/** FCM登録トークンの取得結果を受け取る */
public class FcmTokenListener implements OnCompleteListener<String> {
    public final RemoteNotificationManager manager;

    public FcmTokenListener(RemoteNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<String> task) {
        // A failed task returns before getResult is called, so no token update happens.
        if (!task.isSuccessful()) {
            return;
        }

        // Get new FCM registration token
        String token = task.getResult();
        // A null result is ignored.
        if (token != null) {
            manager.updateToken(token);
        }
    }
}
