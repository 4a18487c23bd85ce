/*
 * Immutable pair of strings, both fixed when the object is built.
 */
package app.adjust;

public class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first_, String second_) {
        first = first_;
        second = second_;
    }
}
