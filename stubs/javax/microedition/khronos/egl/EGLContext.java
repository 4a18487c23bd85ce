/*
 * Stand-in for EGL's entry point under Robolectric, where EGL's natives are missing and this
 * package is loaded outside Robolectric's reach (so it cannot be shadowed): getEGL gives an EGL10
 * whose surface queries answer the surface size that the GL host (engine.ShadowGLSurfaceView) sets
 * for its GL thread (width, height and a 16-bit depth, the default config's), and whose other calls
 * do nothing.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    /** Width, height and depth of the current GL thread's surface. */
    public static final ThreadLocal<int[]> surface = new ThreadLocal<>();

    /** A plain class, not a Proxy: building a Proxy would initialize EGL10, whose constants need EGL's natives. */
    private static final EGL egl = new EGL10() {
        public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int n, int[] m) { return false; }
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] m) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int readdraw) { return null; }
        public EGLDisplay eglGetDisplay(Object n) { return null; }
        public int eglGetError() { return EGL10.EGL_SUCCESS; }
        public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int n) { return null; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int engine, Object bindTarget) { return false; }

        public boolean eglQuerySurface(EGLDisplay display, EGLSurface s, int attribute, int[] value) {
            int[] size = surface.get();
            value[0] = size == null ? 0 : attribute == EGL10.EGL_WIDTH ? size[0]
                    : attribute == EGL10.EGL_HEIGHT ? size[1] : attribute == EGL10.EGL_DEPTH_SIZE ? size[2] : 0;
            return true;
        }
    };

    public static EGL getEGL() {
        return egl;
    }

    public abstract GL getGL();
}
