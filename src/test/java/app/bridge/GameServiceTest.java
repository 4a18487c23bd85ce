/*
 * Each test starts signed out. setUp clears the static signed-in account and the recorded unlocks,
 * then binds the local GamesService under the Games component so the app's bind reaches it. It
 * then starts the activity and takes the sign-in intent that the first start launches with request
 * code 9001. answer feeds sign-in results back to the activity and lets the main looper settle.
 * Opened screens are read from the shadow's queue of started activities, and alerts from the
 * latest dialog.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.AchievementsClient;
import com.square_enix.android_googleplay.deepinsanity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import engine.Harness;
import jp.co.mellenex.abyss.MainActivity;

/**
 * Game service: auto sign-in at start, the sign-in screen's answer (MainActivity.onActivityResult),
 * and the Application events GameServiceShowAchievement, GameServiceReportAchievement and
 * GameServiceLogin, with a local binder as the Games service.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
    /** Games service: answers the achievements intent (9012) and records the popup window (5005). */
    static class GamesService extends Binder {
        /**
         * Set only by a 5005 call: the window token that popups are shown over, and the bundle
         * with the window's bounds.
         */
        IBinder windowToken;
        Bundle window;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface rejects a parcel written for any other interface descriptor, so
            // each call must come through the Games service interface.
            data.enforceInterface("com.google.android.gms.games.internal.IGamesService");
            if (code == 5005) {
                windowToken = data.readStrongBinder();
                // A leading int of 0 marks an absent bundle; any other value means a Bundle
                // follows.
                window = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
            }
            // Every code, known or not, gets a success reply without an exception, so calls the
            // test does not model still succeed.
            reply.writeNoException();
            if (code == 9012) {
                // The 1 marks a present Intent, which the client reads back as the achievements
                // screen to start.
                reply.writeInt(1);
                new Intent("test.ACHIEVEMENTS").writeToParcel(reply, 0);
            }
            return true;
        }
    }

    private GamesService service;
    private MainActivity activity;
    private Intent signIn;

    @Before
    public void setUp() {
        // Static state survives between tests in one process, so the account and the unlocks are
        // reset before each start.
        c.d.a.d.b.e.h.d.h.signedIn = null;
        AchievementsClient.unlocked.clear();
        service = new GamesService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "GamesService"), service);
        activity = Harness.start();
        // Every test's first start opens sign-in. Keeping that intent lets answer deliver results
        // to that request.
        signIn = next(9001).intent;
    }

    /** The next activity started for result, checked to carry that request code. */
    private ShadowActivity.IntentForResult next(int requestCode) {
        // getNextStartedActivityForResult takes the intent off the shadow's queue, so each call
        // sees the next one, and null once they run out.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** The sign-in screen's answer: its result code and extras. */
    private void answer(int resultCode, GoogleSignInAccount account, Status status) {
        Intent data = new Intent();
        if (account != null) {
            data.putExtra("googleSignInAccount", account);
        }
        if (status != null) {
            data.putExtra("googleSignInStatus", status);
        }
        // receiveResult matches the request by the stored sign-in intent and calls the activity's
        // onActivityResult; settle then runs whatever the answer posted.
        shadowOf(activity).receiveResult(signIn, resultCode, data);
        Harness.settle();
    }

    private boolean autoLogin() {
        // Reads true when unset. The first start writes false, and a successful sign-in writes
        // true again.
        return activity.getSharedPreferences("pgs_auto_login", 0).getBoolean("pgs_auto_login", true);
    }

    private String lastMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.game_service),
                shadowOf((AlertDialog) dialog).getTitle().toString());
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    @Test
    public void firstStartOpensSignInAndLaterStartsDoNot() {
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        assertEquals(activity.getPackageName(), signIn.getPackage());
        assertFalse(autoLogin());

        // The stored flag is still false, so the restarted activity starts no new sign-in.
        Harness.controller.pause().stop().destroy();
        activity = Harness.start();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void signInAnswerWithAccountServesWaitingAchievementsRequest() {
        // Not signed in yet, so the request waits while a second sign-in is started.
        Harness.deliver("Application", "GameServiceShowAchievement");
        next(9001);

        answer(Activity.RESULT_OK, new GoogleSignInAccount("player@example.com"), null);
        assertTrue(autoLogin());
        assertEquals("test.ACHIEVEMENTS", next(123).intent.getAction());
        View container = activity.findViewById(R.id.container);
        // The popup request carries the container's window token, and its width as right minus
        // left.
        assertSame(container.getWindowToken(), service.windowToken);
        assertEquals(container.getWidth(), service.window.getInt("right") - service.window.getInt("left"));
    }

    @Test
    public void failedAnswerDropsRequestAlertsOnceAndSignsStaleAccountOut() {
        Harness.deliver("Application", "GameServiceShowAchievement");
        next(9001);
        // A cancel without an account shows the generic sign-in error; the same answer again shows
        // no second alert.
        answer(Activity.RESULT_CANCELED, null, new Status(13));
        assertEquals(activity.getString(R.string.signin_other_error), lastMessage());
        int shown = ShadowDialog.getShownDialogs().size();
        answer(Activity.RESULT_CANCELED, null, new Status(13));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // The failure dropped the earlier achievements request, so signing in now opens nothing.
        answer(Activity.RESULT_OK, new GoogleSignInAccount("player@example.com"), null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A failure after a sign-in leaves b.d.a.c_2.e returning null for the activity.
        answer(Activity.RESULT_CANCELED, null, new Status(13));
        assertNull(b.d.a.c_2.e(activity));
    }

    @Test
    public void failureResultCodesShowTheirMessages() {
        // Each code is answered on the setUp sign-in and maps to its message; 10005 has no message
        // and shows nothing.
        int[] codes = {10002, 10003, 10004};
        int[] messages = {R.string.sign_in_failed, R.string.license_failed, R.string.app_misconfigured};
        for (int i = 0; i < codes.length; i++) {
            answer(codes[i], null, new Status(13));
            assertEquals(activity.getString(messages[i]), lastMessage());
        }
        int shown = ShadowDialog.getShownDialogs().size();
        answer(10005, null, new Status(13));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void signedInShowAchievementOpensScreenAndReportUnlocks() {
        answer(Activity.RESULT_OK, new GoogleSignInAccount("player@example.com"), null);
        Harness.deliver("Application", "GameServiceShowAchievement");
        assertEquals("test.ACHIEVEMENTS", next(123).intent.getAction());

        // rate 100 with unlock true unlocks the id through AchievementsClient.
        Harness.deliver("Application", "GameServiceReportAchievement", "id", "first_win", "rate", "100", "unlock", "true");
        assertEquals(Collections.singletonList("first_win"), AchievementsClient.unlocked);
    }

    @Test
    public void reportWithoutAccountIdOrKeysAndLoginDoNothing() {
        // Ignored while signed out. After sign-in, an empty id, a missing rate, or rate 50 with
        // unlock false also unlock nothing.
        Harness.deliver("Application", "GameServiceReportAchievement", "id", "a", "rate", "100", "unlock", "true");
        answer(Activity.RESULT_OK, new GoogleSignInAccount("player@example.com"), null);
        Harness.deliver("Application", "GameServiceReportAchievement", "id", "", "rate", "100", "unlock", "true");
        Harness.deliver("Application", "GameServiceReportAchievement", "id", "b", "unlock", "true");
        Harness.deliver("Application", "GameServiceReportAchievement", "id", "c", "rate", "50", "unlock", "false");
        assertTrue(AchievementsClient.unlocked.isEmpty());

        int shown = ShadowDialog.getShownDialogs().size();
        // Already signed in, so the login event neither starts sign-in nor shows an alert.
        Harness.deliver("Application", "GameServiceLogin");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
