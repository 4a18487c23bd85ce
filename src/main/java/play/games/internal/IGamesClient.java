/*
 * Binder interface of a client that the Games service calls back into; GamesClientStub answers
 * its calls.
 */
package play.games.internal;

import android.os.IInterface;

/**
 * Client side of the Games service, see {@link GamesClientStub}.
 */
public interface IGamesClient extends IInterface {
}
