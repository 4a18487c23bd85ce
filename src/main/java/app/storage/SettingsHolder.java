/*
 * Stores a string value together with a flag copied from LogConfig.verbose at construction.
 */
package app.storage;

import app.events.ScreenshotListener;

public class SettingsHolder implements ScreenshotListener {
    public boolean enabled = false;
    public String value = null;
    public SettingsHolder(String value) {
        enabled = LogConfig.verbose;
        this.value = value;
    }
}
