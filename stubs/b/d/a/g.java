/*
 * Stand-in for AndroidX's big-text notification style under its shortened name: b sets the big
 * text, b_4 is the big content title. The builder h applies it as Android's BigTextStyle.
 */
package b.d.a;

public class g {
    public CharSequence b_4;
    CharSequence text;

    public g b(CharSequence bigText) {
        text = h.b(bigText);
        return this;
    }
}
