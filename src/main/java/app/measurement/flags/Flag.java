/*
 * A measurement flag whose values have type T; it carries no state of its own.
 */
package app.measurement.flags;

public final class Flag<T> {
}
