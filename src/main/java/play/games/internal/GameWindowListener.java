/*
 * Mirrors a client view's display id, window token and bounds into windowInfo and pushes them to
 * the Games service through connectClient. Attach and global-layout callbacks refresh the cache
 * via updateWindowInfo. sendWindowInfo sends only once a window token is known and otherwise sets
 * needsUpdate, so the next refresh retries the send. Layout callbacks do nothing until the caller
 * stores the view in the weak viewRef. Detaching notifies the client and unregisters the attach
 * listener.
 */
package play.games.internal;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.internal.games.zzfg;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the {@link View} within a client process
 * and updates information to the service process whenever the view
 * is attached to a window or its layout changes.
 */
public final class GameWindowListener 
    implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The current window info of the associated view.
     */
    public zzfg windowInfo;

    /**
     * A reference to the view associated with this listener.
     */
    public WeakReference<View> viewRef;

    /**
     * The {@link GamesClient} object to send data to.
     */
    public GamesClient client;

    /**
     * Whether the window info still has to be sent to the service.
     */
    public boolean needsUpdate = false;

    /**
     * Creates a new instance of a <code>GameWindowListener</code>
     * with the provided {@link GamesClient}.
     *
     * @param client the {@link GamesClient}
     * @param gravityFlags value passed on to the window info
     */
    public GameWindowListener(GamesClient client, int gravityFlags) {
        this.client = client;
        // The token in windowInfo starts null, so a sendWindowInfo call before the first update
        // only marks the send as pending.
        windowInfo = new zzfg(gravityFlags, null);
    }

    /**
     * Gets a {@link Bundle} with current window information on the related view.
     *
     * @return the window info bundle
     */
    public final Bundle getWindowBundle() {
        return windowInfo.zzce();
    }

    /**
     * Updates the cached window information from the given {@link View} and sends it
     * if a previous send was still pending.
     *
     * If the view has no display, the display id is Display.INVALID_DISPLAY.
     *
     * @param view the {@link View} to use in the update
     */
    @TargetApi(17)
    public final void updateWindowInfo(View view) {
        int displayId = Display.INVALID_DISPLAY;
        Display display = view.getDisplay();
        if (display != null) {
            displayId = display.getDisplayId();
        }

        IBinder viewToken = view.getWindowToken();
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int locX = loc[0];
        int locY = loc[1];

        int width = view.getWidth();
        int height = view.getHeight();

        windowInfo.zzjo = displayId;
        windowInfo.zzjn = viewToken;
        windowInfo.left = locX;
        windowInfo.top = locY;
        // Bounds are in window coordinates: a view at (10, 20) sized 100 by 50 gives right 110 and
        // bottom 70.
        windowInfo.right = locX + width;
        windowInfo.bottom = locY + height;

        // Only a send that was deferred for lack of a token is retried here; ordinary layout
        // passes just refresh the cache without a binder call.
        if (needsUpdate) {
            sendWindowInfo();
        }
    }

    /**
     * Sends the cached window info to the Games service when a window token is known,
     * otherwise marks the send as pending.
     */
    public final void sendWindowInfo() {
        IBinder windowToken = windowInfo.zzjn;
        if (windowToken != null) {
            Bundle window = windowInfo.zzce();
            // When the client is not connected nothing is sent, yet needsUpdate is still cleared
            // below, so later layout passes will not resend on their own.
            if (client.isConnected()) {
                try {
                    client.getService().connectClient(windowToken, window);
                } catch (RemoteException e) {
                    // The exception goes to GamesClient.handleRemoteException instead of
                    // propagating, and the pending flag is cleared afterwards as well.
                    GamesClient.handleRemoteException(e);
                }
            }
            needsUpdate = false;
        } else {
            needsUpdate = true;
        }
    }

    /**
     * @see ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
     */
    @Override
    public void onGlobalLayout() {
        // viewRef stays null until the caller sets it, and the weak reference may be cleared once
        // the view is collected; in both cases the update is skipped.
        if (viewRef == null) {
            return;
        }
        View v = viewRef.get();
        if (v == null) {
            return;
        }
        updateWindowInfo(v);
    }

    /**
     * @see View.OnAttachStateChangeListener#onViewAttachedToWindow(View)
     */
    @Override
    public void onViewAttachedToWindow(View view) {
        updateWindowInfo(view);
    }

    /**
     * @see View.OnAttachStateChangeListener#onViewDetachedFromWindow(View)
     */
    @Override
    public void onViewDetachedFromWindow(View view) {
        // The client is told first, then this listener removes itself so a later reattach of the
        // same view no longer calls updateWindowInfo through it.
        client.onViewDetached();
        view.removeOnAttachStateChangeListener(this);
    }
}
