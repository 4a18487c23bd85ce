/*
 * Stand-in for AndroidX's activity helper under its shortened name, as far as the permission
 * request touches it: b is a static value the caller reads, b_3 an activity that checks the request
 * code first (b(int)), a_2 an activity that takes the permission results.
 */
package b.d.a;

public class b_2 {
    public static int b = 0;

    public interface b_3 {
        void b(int requestCode);
    }

    public interface a_2 {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
