/*
 * Stand-in for Firebase messaging's store under its shortened name; callers only read the
 * reference that FirebaseMessaging.b holds.
 */
package c.d.b.u;

public class m0 {
}
