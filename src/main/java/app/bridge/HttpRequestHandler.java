/*
 * Turns a binary bridge message into an HttpRequestTask. The map supplies the user agent,
 * basic-auth credentials, headers, method, URL and body length, and the byte array supplies the
 * body. All seven of those keys are required; if any is missing, the message is dropped without a
 * reply. Optional keys add a key store read from the app assets and the self-signed setting, and
 * cookies from the activity are attached before the task is executed with a Blob describing the
 * request.
 */
package app.bridge;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.fw.RPC;

public class HttpRequestHandler implements RPC.BinaryListener {
    public final MainActivity activity;

    public HttpRequestHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBinary(HashMap<String, String> eventValues, byte[] data) {
        if (!eventValues.containsKey("user_agent"))
            return;
        if (!eventValues.containsKey("basic_auth_user"))
            return;
        if (!eventValues.containsKey("basic_auth_pass"))
            return;
        if (!eventValues.containsKey("header_field_size"))
            return;
        if (!eventValues.containsKey("method"))
            return;
        if (!eventValues.containsKey("url"))
            return;
        if (!eventValues.containsKey("length"))
            return;

        HttpRequestTask task = new HttpRequestTask();
        task.userAgent = eventValues.get("user_agent");

        String authUser = eventValues.get("basic_auth_user");
        String authPwd = eventValues.get("basic_auth_pass");
        task.authUser = authUser;
        task.authPassword = authPwd;

        // header_field_size gives the count of header_field_N entries, with N starting at 0; size
        // 2 reads header_field_0 and header_field_1. Each entry is split at its first colon only,
        // so "Accept:text/html:x" gives the key "Accept" and the value "text/html:x". Entries with
        // no colon are skipped.
        int count = Integer.parseInt(eventValues.get("header_field_size"));
        for (int i = 0; i < count; ++i) {
            String kv = eventValues.get(new StringBuilder("header_field_").append(String.valueOf(i)).toString());
            String[] split = kv.split(":", 2);
            if (split.length == 2) {
                String key = split[0];
                String value = split[1];
                task.headers.put(key, value);
            }
        }

        if (eventValues.containsKey("p12_file") && eventValues.containsKey("p12_pass")) {
            String asset_file = eventValues.get("p12_file");
            if (!asset_file.isEmpty()) {
                try {
                    // The opened asset stream is handed to the task. An asset that cannot be
                    // opened leaves the task without a key store, and the request still goes
                    // ahead.
                    InputStream istr = activity.getAssets().open(asset_file);
                    String pwd = eventValues.get("p12_pass");
                    task.keyStoreStream = istr;
                    task.keyStorePassword = pwd;
                } catch (IOException e) {
                }
            }
        }

        if (eventValues.containsKey("self_signed")) {
            if ("true".equals(eventValues.get("self_signed"))) {
                task.acceptSelfSigned = true;
            } else {
                task.acceptSelfSigned = false;
            }
        }

        // Cookies from the activity's cookie store are joined with ";". When that store is empty,
        // the activity's cookie string is used instead. With no cookie manager, task.cookie is not
        // set here.
        if (activity.cookieManager != null) {
            String cookie = "";
            if (activity.cookieManager.getCookieStore().getCookies().size() > 0) {
                cookie = TextUtils.join(";", activity.cookieManager.getCookieStore().getCookies());
            } else {
                cookie = activity.cookie;
            }
            task.cookie = cookie;
        }

        task.responseListener = new MainResponseListener(this, task);
        task.cancelListener = new MainCancelListener(this);

        Blob request = new Blob();
        request.method = eventValues.get("method");
        request.url = eventValues.get("url");
        // A length of zero or less sends no body, even if bytes arrived.
        request.size = Integer.parseInt(eventValues.get("length"));
        if (request.size > 0) {
            request.data = data;
        } else {
            request.data = null;
        }

        task.execute(request);
    }
}
