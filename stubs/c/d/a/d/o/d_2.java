/*
 * Stand-in for Google Play services' completion listener under its shortened name.
 */
package c.d.a.d.o;

public interface d_2<T> {
    void a(i<T> task);
}
