/*
 * GamesClientStub holding the info it replies with when the Games service asks (code 1001).
 */
package play.games.internal;

import com.google.android.gms.internal.games.zzfi;

/**
 * {@link GamesClientStub} with the client info it hands to the Games service.
 */
public class GamesClientWrapper extends GamesClientStub {
  public final zzfi info;

  public GamesClientWrapper(zzfi info) {
    this.info = info;
  }
}
