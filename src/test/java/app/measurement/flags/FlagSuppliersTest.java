/*
 * Sets a distinct number as the static value of each of three measurement classes, then checks
 * that each flag supplier's shared instance returns its own source's value.
 */
package app.measurement.flags;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.internal.measurement.zzno;
import com.google.android.gms.internal.measurement.zzoy;
import com.google.android.gms.internal.measurement.zzph;

import org.junit.Test;

public class FlagSuppliersTest {
    @Test
    public void eachSupplierGivesItsSourceValue() {
        zzno.value = 11L;
        zzoy.value = 22L;
        zzph.value = 33L;
        assertEquals(11L, FirstLongFlagSupplier.instance.get());
        assertEquals(22L, SecondLongFlagSupplier.instance.get());
        assertEquals(33L, ThirdLongFlagSupplier.instance.get());
    }
}
