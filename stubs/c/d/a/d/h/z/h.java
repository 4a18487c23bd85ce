/*
 * Stand-in for a Parcelable entity that Google Play Games' service takes.
 */
package c.d.a.d.h.z;

import android.os.Parcelable;

public interface h extends Parcelable {
}
