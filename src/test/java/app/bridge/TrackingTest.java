/*
 * Checks that Application-channel engine events reach the SmartBeat and Adjust classes. Each test
 * delivers events through Harness and then reads the public static fields those classes expose.
 * The @Before step clears those fields and then starts the activity, so each test sees only what
 * startup and its own events set. Startup itself leaves SmartBeat enabled.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.smrtbeat.SmartBeat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import engine.Harness;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Before
    public void clear() {
        // The fields are cleared before Harness.start rather than after, so anything startup sets
        // on them survives into the test.
        Adjust.config = null;
        Adjust.trackedEvents.clear();
        SmartBeat.enabled = false;
        SmartBeat.userId = null;
        SmartBeat.breadcrumbs.clear();
        SmartBeat.extraData.clear();
        Harness.start();
    }

    @Test
    public void smartBeatEventsReachSmartBeat() {
        // The key for SmartbeatEnable is "enable". A value of "false" switches SmartBeat off, and
        // "true" switches it back on.
        Harness.deliver("Application", "SmartbeatEnable", "enable", "false");
        assertFalse(SmartBeat.isEnabled());
        Harness.deliver("Application", "SmartbeatEnable", "enable", "true");
        assertTrue(SmartBeat.isEnabled());
        Harness.deliver("Application", "SmartbeatUserID", "user_id", "player-7");
        Harness.deliver("Application", "SmartbeatLog", "log", "entered dungeon");
        // SmartbeatExtraData takes two pairs, and its "key" and "value" become one entry in
        // extraData.
        Harness.deliver("Application", "SmartbeatExtraData", "key", "floor", "value", "12");
        assertEquals("player-7", SmartBeat.userId);
        assertEquals(Arrays.asList("entered dungeon"), SmartBeat.breadcrumbs);
        assertEquals(Collections.singletonMap("floor", "12"), SmartBeat.extraData);
    }

    @Test
    public void smartBeatMissingOrOtherValuesChangeNothing() {
        // With no pairs at all, the enabled state that startup left stays as it was.
        Harness.deliver("Application", "SmartbeatEnable");
        assertTrue(SmartBeat.isEnabled());
        // Only the lowercase "true" enables SmartBeat. "TRUE" counts as some other value and
        // leaves SmartBeat disabled.
        Harness.deliver("Application", "SmartbeatEnable", "enable", "TRUE");
        assertFalse(SmartBeat.isEnabled());
        // Each of these events uses a wrong key ("id", "text") or lacks one half of the key/value
        // pair. None of them may record anything.
        Harness.deliver("Application", "SmartbeatUserID", "id", "x");
        Harness.deliver("Application", "SmartbeatLog", "text", "x");
        Harness.deliver("Application", "SmartbeatExtraData", "value", "x");
        Harness.deliver("Application", "SmartbeatExtraData", "key", "x");
        assertNull(SmartBeat.userId);
        assertTrue(SmartBeat.breadcrumbs.isEmpty());
        assertTrue(SmartBeat.extraData.isEmpty());
    }

    @Test
    public void adTrackEventTracksRevenue() {
        Harness.deliver("Application", "AdTrackEvent", "token", "buy1", "price", "480",
                "currency_code", "JPY", "transaction_id", "GPA.1");
        assertEquals(1, Adjust.trackedEvents.size());
        AdjustEvent event = Adjust.trackedEvents.get(0);
        assertEquals("buy1", event.eventToken);
        // The price string "480" arrives as a revenue of 480.0. The delta of 0 demands an exact
        // match.
        assertEquals(480.0, event.revenue, 0);
        assertEquals("JPY", event.currency);
        assertEquals("GPA.1", event.orderId);
    }

    @Test
    public void adTrackEventWithoutPriceOrToken() {
        // A price of "0" still tracks the event by its token. Revenue, currency and order id all
        // stay null, even though currency_code and transaction_id were sent.
        Harness.deliver("Application", "AdTrackEvent", "token", "tut", "price", "0",
                "currency_code", "JPY", "transaction_id", "GPA.2");
        assertEquals(1, Adjust.trackedEvents.size());
        AdjustEvent event = Adjust.trackedEvents.get(0);
        assertEquals("tut", event.eventToken);
        assertNull(event.revenue);
        assertNull(event.currency);
        assertNull(event.orderId);
        // An empty token, and then a missing transaction_id on a priced event, each drop the
        // event. That is why the count is still 1.
        Harness.deliver("Application", "AdTrackEvent", "token", "", "price", "480",
                "currency_code", "JPY", "transaction_id", "GPA.3");
        Harness.deliver("Application", "AdTrackEvent", "token", "buy1", "price", "480",
                "currency_code", "JPY");
        assertEquals(1, Adjust.trackedEvents.size());
    }
}
