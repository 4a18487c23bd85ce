/*
 * Tests the Review and RequestReview commands. Review opens its store_url through the same path
 * WebViewTest checks, and switches to store_scheme_url once a launcher for package_name is
 * installed. RequestReview without a review service answers -100 on the "View" channel. The last
 * test hands ReviewLaunchListener a task holding a ReviewInfo and follows the wrapper activity it
 * starts, until that activity's result receiver reports and the callback receives 0.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.ResultReceiver;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import engine.Harness;
import jp.co.mellenex.abyss.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @Test
    public void reviewOpensTheStorePageLikeWebBrowse() {
        Activity activity = Harness.start();
        String[] review = {"store_url", "https://store.example/app", "store_scheme_url", "market://details?id=app",
                "package_name", "com.store"};
        Harness.deliver("Application", "Review", review);
        // With no app for "com.store" installed, the https page is opened.
        assertEquals("https://store.example/app", WebViewTest.opened(activity));
        WebViewTest.installLauncher(activity, "com.store");
        Harness.deliver("Application", "Review", review);
        // With that package's launcher installed, the same command opens the scheme URL instead.
        assertEquals("market://details?id=app", WebViewTest.opened(activity));
    }

    @Test
    public void requestReviewWithoutTheServiceAnswersMinus100() {
        Harness.start();
        Harness.deliver("Application", "RequestReview");
        assertEquals("-100", Harness.last("View", "RequestReviewResult").params.get("status_code"));
    }

    @Test
    public void completedReviewTaskStartsTheFlowAndEndsWithZero() {
        MainActivity activity = Harness.start();
        PendingIntent flow = PendingIntent.getActivity(activity, 0, new Intent("review.flow"), PendingIntent.FLAG_IMMUTABLE);
        c.d.a.e.a.j.n<ReviewInfo> source = new c.d.a.e.a.j.n<>();
        source.b(new ReviewInfo(flow));
        List<Integer> codes = new ArrayList<>();
        // The listener gets the activity's reviewHelper and a callback that records each status
        // code it is given.
        new ReviewLaunchListener(activity.reviewHelper, codes::add).a(source.a);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), started.getComponent().getClassName());
        // The flow's PendingIntent travels to the wrapper under "confirmation_intent", and nothing
        // is reported before the flow ends.
        assertEquals(flow, started.getParcelableExtra("confirmation_intent"));
        assertTrue(codes.isEmpty());
        // The wrapper activity answers the flow's end to the receiver it was given.
        ((ResultReceiver) started.getParcelableExtra("result_receiver")).send(Activity.RESULT_OK, null);
        // Idling the main looper lets any posted delivery of the result run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // RESULT_OK from the wrapper is reported as status 0.
        assertEquals(Arrays.asList(0), codes);
    }
}
