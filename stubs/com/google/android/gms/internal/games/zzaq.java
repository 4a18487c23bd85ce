/*
 * Stand-in for Google Play Games' client of an activity. setViewForPopups puts a
 * GameWindowListener of a new games client on the view (attach and layout callbacks, its window
 * info read now when the view is attached) and binds the Games service, so that the window info is
 * sent once a service binder answers.
 */
package com.google.android.gms.internal.games;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import java.lang.ref.WeakReference;

import play.games.internal.GameWindowListener;
import play.games.internal.GamesClient;

public class zzaq {
    public final Activity activity;
    public final c.d.a.d.h.h.a_2 options;

    public zzaq(Activity activity, c.d.a.d.h.h.a_2 options) {
        this.activity = activity;
        this.options = options;
    }

    public void setViewForPopups(View view) {
        final GamesClient client = new GamesClient();
        final GameWindowListener listener = new GameWindowListener(client, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        client.popupListener = listener;
        listener.viewRef = new WeakReference<>(view);
        view.addOnAttachStateChangeListener(listener);
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        if (view.isAttachedToWindow()) {
            listener.updateWindowInfo(view);
        }
        client.c(activity.getApplicationContext(), c.d.a.d.h.h.b, new Runnable() {
            @Override
            public void run() {
                if (client.popupListener != null) {
                    client.popupListener.sendWindowInfo();
                }
            }
        });
    }
}
