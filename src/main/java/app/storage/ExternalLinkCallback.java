/*
 * Marker for the activity that answers the saved-integer requests; PrefsHelper and
 * SaveIntegerHandler cast it to MainActivity.
 */
package app.storage;

public interface ExternalLinkCallback {
}
