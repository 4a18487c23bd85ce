/*
 * Runnable that delivers a named map message to every listener the view registered under that
 * name, so delivery can be posted and run later.
 */
package app.events;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.mellenex.fw.BaseGLView;
import jp.co.mellenex.fw.RPC;

public class ViewRpcTask implements Runnable {
    public final BaseGLView view;
    public final String name;
    public final HashMap params;

    public ViewRpcTask(BaseGLView view_, String name_, HashMap params_) {
        view = view_;
        name = name_;
        params = params_;
    }

    @Override
    public void run() {
        // Unknown names give null, and the message is dropped.
        ArrayList<RPC.MapListener> listeners = view.mapListeners.get(name);
        if (listeners != null) {
            for (RPC.MapListener listener : listeners) {
                listener.onMap(params);
            }
        }
    }
}
