/*
 * IntentService that runs the a_2.a call on its worker thread, then always broadcasts
 * "get_token_complete" locally, even if that call threw.
 */
package jp.co.mellenex.abyss;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import c.d.a.d.j.a_2;

public class RegistrationIntentService extends IntentService {
    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            a_2.a(this, null);
        } catch (Exception ex) {
            // 初期化に失敗
        }

        // ブロードキャストへ送信
        Intent registrationComplete = new Intent("get_token_complete");
        // The broadcast is local, so only receivers registered with LocalBroadcastManager in this
        // process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
