/*
 * Stand-in for Play Core's review info: f() is the intent that shows the review flow.
 */
package com.google.android.play.core.review;

import android.app.PendingIntent;

public class ReviewInfo {
    private final PendingIntent confirmationIntent;

    public ReviewInfo(PendingIntent confirmationIntent) {
        this.confirmationIntent = confirmationIntent;
    }

    public PendingIntent f() {
        return confirmationIntent;
    }
}
