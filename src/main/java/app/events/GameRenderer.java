/*
 * GL renderer that turns surface and frame callbacks into named RPC events: InitializeWindow on
 * creation, Resize on a size change and Present on every frame. Until rpc is set, sendEvent and
 * reportEvent append to the pending list, and onSurfaceCreated flushes that list once rpc exists.
 * When captureRequested is set, the next frame reads the framebuffer into a Bitmap, optionally
 * writes it as a PNG for a SettingsHolder listener, then reports Captured. Width and height come
 * from onSurfaceChanged and size the capture.
 */
package app.events;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Environment;

import app.storage.SettingsHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import jp.co.mellenex.fw.RPC;

public class GameRenderer implements GLSurfaceView.Renderer {
    /**
     * 1000000.0 / 60.0 is 16666.67, and the cast truncates it to 16666; it is sent as the interval
     * param of every Present report.
     */
    public long frameInterval = (long) (1000000.0 / 60.0);
    public int width = 0, height = 0;
    /**
     * While this is null, every outgoing event is queued in pending rather than sent.
     */
    public RPC rpc = null;
    /**
     * One map is reused for every report, so it accumulates keys (width, height, depth, interval),
     * and queued entries that hold it see later changes.
     */
    public HashMap<String, String> params = new HashMap<>();
    public ArrayList<PendingEvent> pending = new ArrayList<>();

    public ScreenshotListener screenshotListener = null;
    public boolean captureRequested = false;
    public boolean screenshotsEnabled = false;

    public void sendEvent(String name) {
        if (rpc != null) {
            rpc.Send(rpc.handle, name);
        } else {
            PendingEvent pendingEvent = new PendingEvent();
            pendingEvent.name = name;
            pending.add(pendingEvent);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        params.put("interval", String.valueOf(frameInterval));
        reportEvent("Present", params);

        if (captureRequested) {
            int w = width;
            int h = height;
            float scaleWide = (float) w / w;
            float scaleHigh = (float) h / h;

            // Each array holds one int per pixel; at 1080 by 1920 that is 2,073,600 ints, about 8
            // MB apiece.
            int bitmapBuffer[] = new int[w * h];
            int bitmapSource[] = new int[w * h];
            IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
            IntBuffer intSource = IntBuffer.wrap(bitmapSource);
            intBuffer.position(0);
            // Positions stay at 0 because only absolute get and put calls follow, which lets
            // copyPixelsFromBuffer read from the start.
            intSource.position(0);

            gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);

            // Correct the GL bitmap output such that it displays correctly when converted for Android
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    float ii = i / scaleHigh;
                    float jj = j / scaleWide;
                    int oi = (int) (ii + 0.5f);
                    int oj = (int) (jj + 0.5f);
                    int pix = intBuffer.get(oi * w + oj);
                    // Row i is written to row h - i - 1, so with h = 4 row 0 becomes row 3 and the
                    // image is flipped upright.
                    intSource.put((h - i - 1) * w + j, pix);
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(intSource);

            // The screenshot is saved when both the renderer and the settings holder allow it
            if (screenshotListener != null) {
                // The listener must be a SettingsHolder; any other ScreenshotListener makes this
                // cast throw ClassCastException.
                SettingsHolder settings = (SettingsHolder) screenshotListener;
                if (screenshotsEnabled && settings.saveScreenshots) {
                    try {
                        File dir = new File(Environment.getExternalStorageDirectory().getPath()
                                + "/Pictures/Screenshots/");
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        String path = dir.getAbsolutePath() + "/" + settings.screenshotPrefix + "_"
                                + System.currentTimeMillis() + ".png";
                        FileOutputStream stream = new FileOutputStream(path);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.flush();
                        } finally {
                            stream.close();
                        }
                    } catch (IOException ex) {
                    }
                }
            }

            // This is sent whether or not a file was written, so the receiver always learns that
            // the capture finished.
            sendEvent("Captured");

            captureRequested = false;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetCurrentDisplay();
        EGLSurface surface = egl.eglGetCurrentSurface(EGL10.EGL_READ);
        int[] value = new int[1];

        egl.eglQuerySurface(display, surface, EGL10.EGL_WIDTH, value);
        int width = value[0];
        egl.eglQuerySurface(display, surface, EGL10.EGL_HEIGHT, value);
        int height = value[0];
        egl.eglQuerySurface(display, surface, EGL10.EGL_DEPTH_SIZE, value);
        int depth = value[0];
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        params.put("depth", String.valueOf(depth));
        // This is sent before the flush below, so with rpc set it arrives ahead of older queued
        // events; with rpc null it joins the queue.
        reportEvent("InitializeWindow", params);

        // The queue is flushed only here, so events queued after this point wait until the surface
        // is created again.
        if (rpc != null) {
            for (PendingEvent pendingEvent : pending) {
                HashMap<String, String> paramEvent = pendingEvent.params;
                // No params means a bare Send by name; params without data use sendEvent; params
                // with data use sendBinary.
                if (paramEvent == null || paramEvent.isEmpty()) {
                    rpc.Send(rpc.handle, pendingEvent.name);
                } else if (pendingEvent.data == null) {
                    rpc.sendEvent(pendingEvent.name, paramEvent);
                } else {
                    rpc.sendBinary(pendingEvent.name, paramEvent, pendingEvent.data);
                }
            }
            pending.clear();
        }
    }

    public void reportEvent(String name, HashMap<String, String> params) {
        if (rpc != null) {
            rpc.sendEvent(name, params);
        } else {
            PendingEvent pendingEvent = new PendingEvent();
            pendingEvent.name = name;
            pendingEvent.params = params;
            pending.add(pendingEvent);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // remember new size
        this.width = width;
        this.height = height;
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        reportEvent("Resize", params);
    }

    /**
     * Inner class, so outside code must create it through a renderer instance; any field a caller
     * leaves unset stays null.
     */
    public class PendingEvent {
        public String name;
        public HashMap<String, String> params;
        public byte[] data;
    }
}
