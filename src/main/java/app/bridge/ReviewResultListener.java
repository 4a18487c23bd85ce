/*
 * Turns the task outcome into a code for callback: ReviewState.DEFAULT_CODE when task.f() is true,
 * otherwise -100.
 */
package app.bridge;

public final class ReviewResultListener implements c.d.a.e.a.j.a_2
{
    public final ReviewState.Listener callback;

    public ReviewResultListener(ReviewState.Listener callback)
    {
        this.callback = callback;
    }

    @Override
    public final void a(c.d.a.e.a.j.r task)
    {
        final Integer result;
        if(task.f())
        {
            result = ReviewState.DEFAULT_CODE;
        }
        else
        {
            result = -100;
        }

        callback.onResult(result);
    }
}
