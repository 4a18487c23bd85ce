/*
 * Runnable that passes a parameterless event name to the view's renderer, which sends it now or
 * queues it until RPC is attached.
 */
package app.events;

import jp.co.mellenex.fw.BaseGLView;

public class ViewSendTask implements Runnable {
    public final BaseGLView view;
    public final String name;

    public ViewSendTask(BaseGLView view_, String name_) {
        view = view_;
        name = name_;
    }

    @Override
    public void run() {
        view.renderer.sendEvent(name);
    }
}
