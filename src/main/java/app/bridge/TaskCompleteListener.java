/*
 * Completion callback that ignores the task it receives.
 */
package app.bridge;

public class TaskCompleteListener implements c.d.a.d.o.d_2<Void> {

    public TaskCompleteListener(GoogleSignInHelper googleSignInHelper) {
    }

    @Override
    public void a(c.d.a.d.o.i<Void> task) {
    }
}
