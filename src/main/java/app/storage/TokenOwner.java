/*
 * Marker for the activity that owns the push token; RemoteNotificationManager casts it to
 * MainActivity.
 */
package app.storage;

public interface TokenOwner {
}
