/*
 * Stand-in for AndroidX's inbox notification style under its shortened name: c holds the lines,
 * b_4 is the big content title. The builder h applies it as Android's InboxStyle.
 */
package b.d.a;

import java.util.ArrayList;

public class i {
    public CharSequence b_4;
    public final ArrayList<CharSequence> c = new ArrayList<>();
}
