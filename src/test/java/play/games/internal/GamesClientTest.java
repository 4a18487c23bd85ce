/*
 * Tests the games client classes against the local Service binder, which records each transaction
 * code with a rewound copy of its arguments and replies with no exception and one string. The
 * proxy and listener tests read those records back to check codes, argument order and when a
 * transaction happens. The wrapper test calls transact directly with parcels it writes itself.
 */
package play.games.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.games.zzfi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The games client library: service proxy, popup window listener, client stub, log tag. */
@RunWith(RobolectricTestRunner.class)
public class GamesClientTest {
    /** A local Games service binder that keeps each call's code and request and answers a string. */
    static class Service extends Binder {
        final List<Integer> codes = new ArrayList<>();
        final List<Parcel> requests = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface reads past the interface token and throws SecurityException on a
            // mismatch, so the copy starts at the first argument.
            data.enforceInterface("com.google.android.gms.games.internal.IGamesService");
            Parcel copy = Parcel.obtain();
            // Only the remaining bytes are copied, and the copy is rewound so the test reads its
            // arguments from the start.
            copy.appendFrom(data, data.dataPosition(), data.dataAvail());
            copy.setDataPosition(0);
            codes.add(code);
            requests.add(copy);
            reply.writeNoException();
            reply.writeString("player@example.com");
            return true;
        }
    }

    @Test
    public void proxyMakesOneTransactionPerCallWithArgumentsInOrder() throws RemoteException {
        Service service = new Service();
        IGamesService proxy = new GamesServiceProxy(service);

        assertEquals("player@example.com", proxy.getCurrentAccountName());
        proxy.loadPlayerStatsInRange(null, "owner", "caller", 3, 9);

        assertEquals(List.of(5012, 8001), service.codes);
        assertEquals(0, service.requests.get(0).dataSize());
        Parcel request = service.requests.get(1);
        // A null first argument travels as a null binder; the two strings and two ints follow in
        // parameter order, and nothing is left after them.
        assertNull(request.readStrongBinder());
        assertEquals("owner", request.readString());
        assertEquals("caller", request.readString());
        assertEquals(3, request.readInt());
        assertEquals(9, request.readInt());
        assertEquals(0, request.dataAvail());
    }

    @Test
    public void windowInfoWaitsForWindowTokenThenIsSentOnce() {
        Service service = new Service();
        GamesClient client = new GamesClient();
        client.a = service;
        GameWindowListener listener = new GameWindowListener(client, 49);
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        view.addOnAttachStateChangeListener(listener);

        listener.sendWindowInfo();
        // A detached view has no window token, so sending now is expected to make no transaction.
        assertTrue(service.codes.isEmpty());

        activity.setContentView(view);
        // Attaching the view fires the listener's attach callback, which is expected to send the
        // info as one transaction.
        assertEquals(List.of(5005), service.codes);
        Parcel request = service.requests.get(0);
        assertSame(view.getWindowToken(), request.readStrongBinder());
        // The int 1 before the Bundle marks a non-null parcelable in the usual AIDL layout; the 49
        // passed to the listener comes back as gravity.
        assertEquals(1, request.readInt());
        assertEquals(49, Bundle.CREATOR.createFromParcel(request).getInt("gravity"));

        listener.onViewAttachedToWindow(view);
        assertEquals(1, service.codes.size());
    }

    @Test
    public void clientStubAnswersInfoRequestOnly() throws RemoteException {
        GamesClientWrapper client = new GamesClientWrapper(new zzfi());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.games.internal.IGamesClient");
        // Code 1001 is handled and answered with no exception and the int 1; for code 1002
        // transact returns false, so that code is not handled.
        assertTrue(client.transact(1001, data, reply, 0));
        reply.readException();
        assertEquals(1, reply.readInt());
        assertFalse(client.transact(1002, data, reply, 0));
    }

    @Test
    public void logTagIsWrapped() {
        assertEquals("PlayGamesServices[Snapshots]", GamesLog.formatTag("Snapshots"));
    }
}
