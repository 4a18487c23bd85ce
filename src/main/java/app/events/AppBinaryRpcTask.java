/*
 * Runnable that hands a named message, its map and a binary payload to each binary listener the
 * application registered under that name, so it can be posted to another thread.
 */
package app.events;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.mellenex.fw.BaseApplication;
import jp.co.mellenex.fw.RPC;

public class AppBinaryRpcTask implements Runnable {
    public final BaseApplication application;
    public final String name;
    public final HashMap params;
    public final byte[] data;

    public AppBinaryRpcTask(BaseApplication application_, String name_, HashMap params_, byte[] data_) {
        application = application_;
        name = name_;
        params = params_;
        data = data_;
    }

    @Override
    public void run() {
        // With no listeners registered under the name, the lookup is null and nothing is
        // delivered.
        ArrayList<RPC.BinaryListener> listeners = application.binaryListeners.get(name);
        if (listeners != null) {
            for (RPC.BinaryListener listener : listeners) {
                listener.onBinary(params, data);
            }
        }
    }
}
