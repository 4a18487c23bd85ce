/*
 * Stand-in for Google Play services' success listener under its shortened name.
 */
package c.d.a.d.o;

public interface f<T> {
    void b(T result);
}
