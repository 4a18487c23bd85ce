/*
 * Stand-in for Google Play services' object wrapper, a binder interface.
 */
package c.d.a.d.e;

import android.os.IInterface;

public interface a_2 extends IInterface {
}
