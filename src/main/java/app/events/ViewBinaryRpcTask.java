/*
 * Runnable that delivers a named message with its map and binary payload to every binary listener
 * the view registered under that name.
 */
package app.events;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.mellenex.fw.BaseGLView;
import jp.co.mellenex.fw.RPC;

public class ViewBinaryRpcTask implements Runnable {
    public final BaseGLView view;
    public final String name;
    public final HashMap params;
    public final byte[] data;

    public ViewBinaryRpcTask(BaseGLView view_, String name_, HashMap params_, byte[] data_) {
        view = view_;
        name = name_;
        params = params_;
        data = data_;
    }

    @Override
    public void run() {
        // A name without registrations gives null, so nothing is delivered and no error is raised.
        ArrayList<RPC.BinaryListener> listeners = view.binaryListeners.get(name);
        if (listeners != null) {
            for (RPC.BinaryListener listener : listeners) {
                listener.onBinary(params, data);
            }
        }
    }
}
