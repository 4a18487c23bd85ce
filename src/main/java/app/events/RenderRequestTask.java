/*
 * Runnable that asks the GL view to render one frame when it is run.
 */
package app.events;

import jp.co.mellenex.fw.BaseGLView;

public class RenderRequestTask implements Runnable {
    public final BaseGLView view;

    public RenderRequestTask(BaseGLView view_) {
        view = view_;
    }

    @Override
    public void run() {
        view.requestRender();
    }
}
