/*
 * Stand-in for Firebase's internal instance-id token provider under its shortened name: b gives
 * the token task.
 */
package c.d.b.q.a;

public interface a_2 {
    c.d.a.d.o.i<String> b();
}
