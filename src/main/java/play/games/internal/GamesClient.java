/*
 * Client of the Games service over the binder that the bound service gives (null until then).
 * isConnected tells whether that binder is there, getService wraps it in a GamesServiceProxy.
 * popupListener is the GameWindowListener of the view that popups are shown over; onViewDetached,
 * called when that view leaves its window, drops it. handleRemoteException logs a failed call.
 */
package play.games.internal;

import android.os.RemoteException;
import android.util.Log;

/**
 * Connection of a client process to the Games service.
 */
public class GamesClient extends AbstractGamesClient {
  public GameWindowListener popupListener;

  public boolean isConnected() {
    return a != null;
  }

  public IGamesService getService() {
    return new GamesServiceProxy(a);
  }

  public void onViewDetached() {
    popupListener = null;
  }

  public static void handleRemoteException(RemoteException e) {
    Log.w(GamesLog.formatTag("GamesClient"), "service died", e);
  }
}
