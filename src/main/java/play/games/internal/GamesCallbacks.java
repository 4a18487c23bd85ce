/*
 * Binder interface through which the Games service answers a client's calls; IGamesService takes
 * one in front of most of its calls.
 */
package play.games.internal;

import android.os.IInterface;

/**
 * Callbacks of the remote Games service into the client process.
 */
public interface GamesCallbacks extends IInterface {
}
