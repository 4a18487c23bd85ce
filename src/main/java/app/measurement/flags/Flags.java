/*
 * The flags the suppliers name: one long flag, shared by all three.
 */
package app.measurement.flags;

public final class Flags {
    public static final Flag<Long> longFlag = new Flag<>();
}
