/*
 * Supplies a flag value on demand by delegating to zzph, behind the FlagValueSupplier interface.
 */
package app.measurement.flags;

import com.google.android.gms.internal.measurement.zzph;

public final class ThirdLongFlagSupplier implements FlagValueSupplier {
    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    public static final FlagValueSupplier instance = new ThirdLongFlagSupplier();

    @Override // app.measurement.flags.FlagValueSupplier
    public final Object get() {
        return zzph.zzb();
    }
}
