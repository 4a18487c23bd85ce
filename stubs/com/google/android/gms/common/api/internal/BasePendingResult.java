/*
 * Stand-in for Google Play services' pending result of a call: setResult keeps the status and
 * hands it to every status listener, one added later gets it at once; execute is the call's own
 * work, which the api client runs.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public class BasePendingResult {
    public Status result;
    public final ArrayList<c.d.a.d.d.n.g0> listeners = new ArrayList<>();

    public void execute() {
    }

    public void setResult(Status status) {
        ArrayList<c.d.a.d.d.n.g0> waiting;
        synchronized (this) {
            result = status;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (c.d.a.d.d.n.g0 listener : waiting) {
            listener.a(status);
        }
    }

    public void addStatusListener(c.d.a.d.d.n.g0 listener) {
        Status status;
        synchronized (this) {
            status = result;
            if (status == null) {
                listeners.add(listener);
                return;
            }
        }
        listener.a(status);
    }
}
