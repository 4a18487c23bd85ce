/*
 * Runs when the task completes. If task.f() is true, it stores task.e() as manager.reviewInfo and
 * starts PlayCoreDialogWrapperActivity from manager.activity. The intent carries that info's
 * confirmation intent, the window's current system UI flags and a result receiver built on
 * manager.reviewManager. It then waits on a follow-up task through a ReviewResultListener, which
 * hands the final code to callback. If task.f() is false, callback gets -100 at once.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.concurrent.Executor;

public final class ReviewLaunchListener implements c.d.a.e.a.j.a_2
{
    public final ReviewState manager;
    public final ReviewState.Listener callback;

    public ReviewLaunchListener(ReviewState manager, ReviewState.Listener callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void a(c.d.a.e.a.j.r task)
    {
        final ReviewState manager = this.manager;
        final ReviewState.Listener callback = this.callback;

        if(task.f())
        {
            manager.reviewInfo = (ReviewInfo) task.e();
            final ReviewInfo reviewInfo = manager.reviewInfo;
            {
                final c.d.a.e.a.g.c_2 reviewManager = manager.reviewManager;
                final Activity activity = manager.activity;
                {
                    Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", reviewInfo.f());
                    int windowFlags = activity.getWindow().getDecorView().getWindowSystemUiVisibility();
                    // The decor view's current system UI visibility goes along as window_flags, so
                    // the started activity gets the host window's flags.
                    intent.putExtra("window_flags", windowFlags);
                    c.d.a.e.a.j.n completionSource = new c.d.a.e.a.j.n();
                    // The same completion source feeds the result receiver and, through its task
                    // a, the listener below.
                    intent.putExtra("result_receiver", new c.d.a.e.a.g.b_2(reviewManager.b, completionSource));
                    activity.startActivity(intent);
                    c.d.a.e.a.j.r resultTask = completionSource.a;
                    final Executor executor = c.d.a.e.a.j.e_2.a;
                    resultTask.b.a(new c.d.a.e.a.j.g(executor, new ReviewResultListener(callback)));
                    resultTask.c();
                }
            }
        }
        else
        {
            callback.onResult(-100);
        }
    }
}
