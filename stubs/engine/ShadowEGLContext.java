/*
 * Stand-in for EGL under Robolectric, where its natives are missing: getEGL gives an EGL10 whose
 * surface queries answer the GL host's surface size (width, height and a 16-bit depth, the default
 * config's) and whose other calls do nothing.
 */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

@Implements(EGLContext.class)
public class ShadowEGLContext {
    private static final EGL egl = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[]{EGL10.class},
            (proxy, method, args) -> {
                if (method.getName().equals("eglQuerySurface")) {
                    int[] size = ShadowGLSurfaceView.surface.get();
                    int attribute = (Integer) args[2];
                    int[] value = (int[]) args[3];
                    value[0] = size == null ? 0 : attribute == EGL10.EGL_WIDTH ? size[0]
                            : attribute == EGL10.EGL_HEIGHT ? size[1] : attribute == EGL10.EGL_DEPTH_SIZE ? size[2] : 0;
                    return true;
                }
                return defaultValue(method.getReturnType());
            });

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static EGL getEGL() {
        return egl;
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
