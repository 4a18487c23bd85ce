/*
 * Runnable that passes a named event and its params to the view's renderer; the renderer keeps the
 * same map reference if it has to queue the event.
 */
package app.events;

import java.util.HashMap;

import jp.co.mellenex.fw.BaseGLView;

public class ViewReportTask implements Runnable {
    public final BaseGLView view;
    public final String name;
    public final HashMap params;

    public ViewReportTask(BaseGLView view_, String name_, HashMap params_) {
        view = view_;
        name = name_;
        params = params_;
    }

    @Override
    public void run() {
        view.renderer.reportEvent(name, params);
    }
}
