/*
 * Runnable that sends a named event with params and a binary payload through the renderer's RPC,
 * or queues all three on the renderer while no RPC is attached.
 */
package app.events;

import java.util.HashMap;

import jp.co.mellenex.fw.BaseGLView;
import jp.co.mellenex.fw.RPC;

public class ViewBinaryReportTask implements Runnable {
    public final BaseGLView view;
    public final String name;
    public final HashMap params;
    public final byte[] data;

    public ViewBinaryReportTask(BaseGLView view_, String name_, HashMap params_, byte[] data_) {
        view = view_;
        name = name_;
        params = params_;
        data = data_;
    }

    @Override
    public void run() {
        GameRenderer renderer = view.renderer;
        RPC rpc = renderer.rpc;
        if (rpc != null) {
            rpc.sendBinary(name, params, data);
        } else {
            // Queue the event until the RPC is available
            GameRenderer.PendingEvent pendingEvent = renderer.new PendingEvent();
            pendingEvent.name = name;
            pendingEvent.params = params;
            pendingEvent.data = data;
            // When onSurfaceCreated flushes the queue, an entry with null or empty params is sent
            // by name only and its data is not sent; otherwise sendBinary is used.
            renderer.pending.add(pendingEvent);
        }
    }
}
