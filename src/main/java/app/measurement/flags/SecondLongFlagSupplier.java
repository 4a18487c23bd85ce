/*
 * Supplies a flag value on demand by delegating to zzoy, behind the FlagValueSupplier interface.
 */
package app.measurement.flags;

import com.google.android.gms.internal.measurement.zzoy;

public final class SecondLongFlagSupplier implements FlagValueSupplier {
    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    public static final FlagValueSupplier instance = new SecondLongFlagSupplier();

    @Override // app.measurement.flags.FlagValueSupplier
    public final Object get() {
        return zzoy.zzc();
    }
}
