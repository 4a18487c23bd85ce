/*
 * Runnable that delivers a named map message to every listener the application registered under
 * that name, so the delivery can be posted and run on another thread.
 */
package app.events;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.mellenex.fw.BaseApplication;
import jp.co.mellenex.fw.RPC;

public class AppRpcTask implements Runnable {
    public final BaseApplication application;
    public final String name;
    public final HashMap params;

    public AppRpcTask(BaseApplication application_, String name_, HashMap params_) {
        application = application_;
        name = name_;
        params = params_;
    }

    @Override
    public void run() {
        // A name with no registration gives null, so the message is dropped without error.
        ArrayList<RPC.MapListener> listeners = application.mapListeners.get(name);
        if (listeners != null) {
            for (RPC.MapListener listener : listeners) {
                listener.onMap(params);
            }
        }
    }
}
