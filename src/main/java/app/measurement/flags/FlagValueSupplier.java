/*
 * Gives a flag's current value on demand; the long flag suppliers implement it.
 */
package app.measurement.flags;

public interface FlagValueSupplier {
    Object get();
}
