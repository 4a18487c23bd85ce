/*
 * Wraps one final string reference, stored as given, with null included.
 */
package app.measurement.flags;

public final class StringValueHolder {
    public final String value;

    public StringValueHolder(String str) {
        this.value = str;
    }
}
