/*
 * Stand-in for the GL host: under Robolectric no surface is ever created and EGL's natives are
 * missing, so this shadow of GLSurfaceView drives the renderer as a device would. One GL thread
 * runs queued events in order; once the view is shown with a size, the next requested frame first
 * calls onSurfaceCreated and onSurfaceChanged with the view's size (again on a size change), then
 * onDrawFrame. The GL10 it hands over draws nothing, and its pixels read back as zeros.
 */
package engine;

import android.opengl.GLSurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> defaultValue(method.getReturnType()));

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private ExecutorService glThread;
    private int width = 0;
    private int height = 0;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        glThread = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "GLThread");
            thread.setDaemon(true);
            return thread;
        });
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void queueEvent(Runnable runnable) {
        glThread.execute(runnable);
    }

    @Implementation
    protected void requestRender() {
        glThread.execute(this::drawFrame);
    }

    private void drawFrame() {
        int w = view.getWidth();
        int h = view.getHeight();
        if (!view.isAttachedToWindow() || view.getVisibility() != View.VISIBLE || w == 0 || h == 0) {
            return;
        }
        EGLContext.surface.set(new int[]{w, h, 16});
        if (width == 0) {
            renderer.onSurfaceCreated(gl, null);
        }
        if (w != width || h != height) {
            width = w;
            height = h;
            renderer.onSurfaceChanged(gl, w, h);
        }
        renderer.onDrawFrame(gl);
    }

    static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == char.class) {
            return (char) 0;
        } else if (type == double.class) {
            return 0d;
        }
        return null;
    }
}
