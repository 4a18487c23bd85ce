/*
 * Handles an RPC call by starting a request through the activity's reviewHelper and logging its
 * outcome to the main view as RequestReviewResult with a status_code entry. A completion source's
 * task is created, a ReviewLaunchListener wrapping reviewHelper and the local listener is attached
 * with the executor from c.d.a.e.a.j.e_2.a, and the result is delivered to onResult.
 */
package app.bridge;

import java.util.HashMap;
import java.util.concurrent.Executor;

import app.events.ViewReportTask;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;
import jp.co.mellenex.fw.RPC;

public class InAppReviewHandler implements RPC.MapListener {
    public final MainActivity activity;

    @Override
    public void onMap(HashMap<String, String> m) {

        ReviewState.Listener listener = new ReviewState.Listener() {
            @Override
            public void onResult(Integer statusCode) {
                statusCode.toString();
                HashMap<String, String> data = new HashMap<>();
                data.put("status_code", String.valueOf(statusCode));

                // The fragment and view are looked up when the result arrives, not when the
                // request starts, so a view gone by then silently drops the result.
                final MainFragment fragment = activity.getMainFragment();
                if (fragment == null) {
                    return;
                }

                MainView v = fragment.getMainView();
                if (v == null) {
                    return;
                }

                v.queueEvent(new ViewReportTask(v, "RequestReviewResult", data));
            }
        };

        ReviewState reviewHelper = activity.reviewHelper;
        c.d.a.e.a.g.g reviewService = reviewHelper.reviewManager.a;
        c.d.a.e.a.g.g.a.b(4, "requestInAppReview (%s)", new Object[]{reviewService.c_4});

        c.d.a.e.a.j.n completionSource = new c.d.a.e.a.j.n();
        reviewService.b.a(new c.d.a.e.a.g.e_2(reviewService, completionSource, completionSource));
        c.d.a.e.a.j.r task = completionSource.a;
        ReviewLaunchListener reviewLaunchListener = new ReviewLaunchListener(reviewHelper, listener);
        Executor executor = c.d.a.e.a.j.e_2.a;
        task.b.a(new c.d.a.e.a.j.g<>(executor, reviewLaunchListener));
        task.c();
    }
    public InAppReviewHandler(MainActivity activity) {
        this.activity = activity;
    }
}
