/*
 * Stand-in for the Adjust SDK's report of a tracked event: holds the event's token.
 */
package com.adjust.sdk;

public class AdjustEventSuccess {
    public final String eventToken;

    public AdjustEventSuccess(AdjustEvent event) {
        eventToken = event.eventToken;
    }
}
