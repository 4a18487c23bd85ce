/*
 * Stand-in for Play Core's task completion listener.
 */
package c.d.a.e.a.j;

public interface a_2<T> {
    void a(r<T> task);
}
