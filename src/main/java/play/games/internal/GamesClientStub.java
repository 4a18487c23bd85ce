/*
 * Receives calls from the Games service on the client side. zza dispatches on the transaction
 * code: it answers code 1001 and returns false for every other code, leaving that call unhandled.
 */
package play.games.internal;

import android.os.Parcel;

import com.google.android.gms.internal.games.zza;
import com.google.android.gms.internal.games.zzd;
import com.google.android.gms.internal.games.zzfi;

/**
 * Binder stub receiving {@link IGamesClient} calls from the Games service.
 */
public class GamesClientStub extends zza implements IGamesClient {
  public GamesClientStub() {
    super("com.google.android.gms.games.internal.IGamesClient");
  }

  @Override
  public final boolean zza(int code, Parcel data, Parcel reply, int flags) {
    switch (code) {
      default: {
        return false;
      }
      case 1001: {
        // Replies with the info held by the GamesClientWrapper subclass.
        zzfi info = ((GamesClientWrapper) this).info;
        // The no-exception marker must come before the info, so the caller reads a success status
        // before the payload.
        reply.writeNoException();
        zzd.zzb(reply, info);
        return true;
      }
    }
  }
}
