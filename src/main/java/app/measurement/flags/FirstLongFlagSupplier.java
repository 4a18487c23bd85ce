/*
 * Supplies a flag value on demand by delegating to zzno, behind the FlagValueSupplier interface.
 */
package app.measurement.flags;

import com.google.android.gms.internal.measurement.zzno;

public final class FirstLongFlagSupplier implements FlagValueSupplier {
    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    public static final FlagValueSupplier instance = new FirstLongFlagSupplier();

    @Override // app.measurement.flags.FlagValueSupplier
    public final Object get() {
        return zzno.zzH();
    }
}
