/*
 * Marker interface without methods; the renderer casts its listener to SettingsHolder.
 */
package app.events;

public interface ScreenshotListener {
}
