/*
 * Screenshot settings: the file name prefix, and whether screenshots are saved, copied from
 * LogConfig.verbose at construction.
 */
package app.storage;

import app.events.ScreenshotListener;

public class SettingsHolder implements ScreenshotListener {
    public boolean saveScreenshots = false;
    public String screenshotPrefix = null;
    public SettingsHolder(String screenshotPrefix) {
        saveScreenshots = LogConfig.verbose;
        this.screenshotPrefix = screenshotPrefix;
    }
}
