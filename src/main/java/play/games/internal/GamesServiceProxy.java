/*
 * Turns each IGamesService call into one binder transaction on the binder given to the
 * constructor. Each method takes a fresh request parcel from zza(), writes its arguments in
 * parameter order and sends them under a fixed numeric transaction code. Calls without a result
 * use zzb(code, data) and read nothing back. Calls with a result use zza(code, data), read one
 * value from the reply with the matching CREATOR or reader, and then recycle the reply. The
 * service decodes fields by position, so the write order and types for each code must stay exactly
 * as written.
 */
package play.games.internal;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import c.d.a.d.e.a_2;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.internal.games.zzb;
import com.google.android.gms.internal.games.zzd;

/**
 * Binder proxy that forwards {@link IGamesService} calls to the remote Games service.
 */
public final class GamesServiceProxy extends zzb implements IGamesService {
  public GamesServiceProxy(IBinder iBinder) {
    // The descriptor string names the remote interface and must equal the one the service side
    // expects for this binder.
    super(iBinder, "com.google.android.gms.games.internal.IGamesService");
  }

  @Override
  public final void startRoomSearch(GamesCallbacks callbacks, String key, int count, int flags, int variant, boolean take) throws RemoteException {
    Parcel data = zza();
    // The callbacks object is written before any other argument, as in every call that takes one.
    zzd.zza(data, callbacks);
    data.writeString(key);
    data.writeInt(count);
    data.writeInt(flags);
    data.writeInt(variant);
    // Booleans in this class always go through zzd.writeBoolean rather than a Parcel method.
    zzd.writeBoolean(data, take);
    zzb(5020, data);
  }

  @Override
  public final Intent getAchievementsIntent() throws RemoteException {
    // No arguments: an empty request parcel is sent under 9012, and the Intent is read from the
    // reply with Intent.CREATOR.
    Parcel reply = zza(9012, zza());
    Intent intent = zzd.zza(reply, Intent.CREATOR);
    // The reply is recycled only after the Intent has been read from it, because a recycled parcel
    // goes back to the pool and must not be read again.
    reply.recycle();
    return intent;
  }

  @Override
  public final void createTurnBasedMatch(GamesCallbacks callbacks, String firstId, String secondId, c.d.a.d.h.z.h entity, a_2 callback) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(firstId);
    data.writeString(secondId);
    zzd.zza(data, entity);
    zzd.zza(data, callback);
    zzb(12033, data);
  }

  @Override
  public final void loadGameInstance(GamesCallbacks callbacks) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzb(5002, data);
  }

  @Override
  public final void loadSaveSlots(GamesCallbacks callbacks) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzb(22028, data);
  }

  @Override
  public final void joinRoom(GamesCallbacks callbacks, String roomId, int playersInInstance, IBinder binder, Bundle instanceDetails) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(roomId);
    data.writeInt(playersInInstance);
    // writeStrongBinder passes a live reference, so the service can call back through it; Parcel
    // also accepts a null binder here.
    data.writeStrongBinder(binder);
    // The Bundle follows the binder, so the wire order is callbacks, string, int, binder, Bundle.
    zzd.zza(data, instanceDetails);
    zzb(7003, data);
  }

  @Override
  public final void setPopupViewEnabled(GamesCallbacks callbacks, boolean enabled) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzd.writeBoolean(data, enabled);
    zzb(6001, data);
  }

  @Override
  public final Intent getInvitationInboxIntent() throws RemoteException {
    Parcel reply = zza(9010, zza());
    Intent intent = zzd.zza(reply, Intent.CREATOR);
    reply.recycle();
    return intent;
  }

  @Override
  public final Intent getSavedGamesIntent(String first, String second, String third) throws RemoteException {
    Parcel data = zza();
    data.writeString(first);
    data.writeString(second);
    data.writeString(third);
    // This call has no callbacks, so the three strings are the whole request, and the reply
    // carries the Intent.
    Parcel reply = zza(25016, data);
    Intent intent = zzd.zza(reply, Intent.CREATOR);
    reply.recycle();
    return intent;
  }

  @Override
  public final void setSnapshotsEnabled(GamesCallbacks callbacks, boolean enabled) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzd.writeBoolean(data, enabled);
    zzb(12002, data);
  }

  @Override
  public final Intent getLeaderboardsIntent() throws RemoteException {
    Parcel reply = zza(9003, zza());
    Intent intent = zzd.zza(reply, Intent.CREATOR);
    reply.recycle();
    return intent;
  }

  @Override
  public final void startRoomInvitation(GamesCallbacks callbacks, String applicationId, int count, int flags, int durationS, boolean withCard) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(applicationId);
    data.writeInt(count);
    data.writeInt(flags);
    data.writeInt(durationS);
    zzd.writeBoolean(data, withCard);
    zzb(5019, data);
  }

  @Override
  public final void connectToRoom(GamesCallbacks callbacks, String name, IBinder binder, Bundle extras) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(name);
    data.writeStrongBinder(binder);
    zzd.zza(data, extras);
    zzb(5024, data);
  }

  @Override
  public final void setGatewayTimeout(GamesCallbacks callbacks, long timeout) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    // The timeout goes out as a 64-bit long, so the service must read a long at this position.
    data.writeLong(timeout);
    zzb(22026, data);
  }

  @Override
  public final void setRequestSubscription(GamesCallbacks callbacks, String applicationId, boolean enabled, int policy) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(applicationId);
    zzd.writeBoolean(data, enabled);
    data.writeInt(policy);
    zzb(15001, data);
  }

  @Override
  public final void loadEventsByName(GamesCallbacks callbacks, String gameName, boolean forceReload) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(gameName);
    zzd.writeBoolean(data, forceReload);
    zzb(13006, data);
  }

  @Override
  public final void registerGameAdsListener(a_2 callback) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callback);
    zzb(12019, data);
  }

  @Override
  public final void setFeatureFlag(GamesCallbacks callbacks, int flags) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeInt(flags);
    zzb(22016, data);
  }

  @Override
  public final Intent getShowcaseIntent() throws RemoteException {
    Parcel reply = zza(9005, zza());
    Intent intent = zzd.zza(reply, Intent.CREATOR);
    reply.recycle();
    return intent;
  }

  @Override
  public final void setSaveGamesAutoSync(GamesCallbacks callbacks, boolean enabled) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzd.writeBoolean(data, enabled);
    zzb(17001, data);
  }

  @Override
  public final String getCurrentAccountName() throws RemoteException {
    Parcel reply = zza(5012, zza());
    // readString returns null if the service wrote a null string.
    String string = reply.readString();
    reply.recycle();
    return string;
  }

  @Override
  public final int getSdkVersion() throws RemoteException {
    Parcel reply = zza(12035, zza());
    // The reply holds a single int and nothing else.
    int readInt = reply.readInt();
    reply.recycle();
    return readInt;
  }

  @Override
  public final void loadAppAchievements(GamesCallbacks callbacks) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzb(21007, data);
  }

  @Override
  public final void connectToGame(GamesCallbacks callbacks, String name, IBinder binder, Bundle extras) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(name);
    data.writeStrongBinder(binder);
    zzd.zza(data, extras);
    zzb(5023, data);
  }

  @Override
  public final int getGameVersion() throws RemoteException {
    Parcel reply = zza(12036, zza());
    int readInt = reply.readInt();
    reply.recycle();
    return readInt;
  }

  @Override
  public final void setQuestsEnabled(GamesCallbacks callbacks, boolean enabled) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzd.writeBoolean(data, enabled);
    zzb(8027, data);
  }

  @Override
  public final DataHolder loadPlayerDataHolder() throws RemoteException {
    Parcel reply = zza(5502, zza());
    // The DataHolder is rebuilt from the reply through its CREATOR before the reply parcel is
    // recycled.
    DataHolder dataHolder = zzd.zza(reply, DataHolder.CREATOR);
    reply.recycle();
    return dataHolder;
  }

  @Override
  public final String getCurrentPlayerId() throws RemoteException {
    Parcel reply = zza(5003, zza());
    String string = reply.readString();
    reply.recycle();
    return string;
  }

  @Override
  public final Bundle getConnectionHint() throws RemoteException {
    Parcel reply = zza(5004, zza());
    Bundle bundle = zzd.zza(reply, Bundle.CREATOR);
    reply.recycle();
    return bundle;
  }

  @Override
  public final void setRoomStatusCallback(IGamesClient client, long timeout) throws RemoteException {
    Parcel data = zza();
    // The IGamesClient is written with the same helper as the callbacks; GamesClientStub is one
    // such client and answers code 1001.
    zzd.zza(data, client);
    data.writeLong(timeout);
    zzb(15501, data);
  }

  @Override
  public final void connectToRoomWithPeers(GamesCallbacks callbacks, String name, int durationMs, IBinder binder, Bundle extras) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(name);
    data.writeInt(durationMs);
    data.writeStrongBinder(binder);
    zzd.zza(data, extras);
    zzb(5025, data);
  }

  @Override
  public final void setGravityForPopups(long gravity) throws RemoteException {
    Parcel data = zza();
    // No callbacks here: the long is the entire request.
    data.writeLong(gravity);
    zzb(22027, data);
  }

  @Override
  public final void setSnapshotAutoCommit(GamesCallbacks callbacks, String name, boolean enabled) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(name);
    zzd.writeBoolean(data, enabled);
    zzb(6504, data);
  }

  @Override
  public final PendingIntent getSignInIntent() throws RemoteException {
    Parcel reply = zza(25015, zza());
    PendingIntent pendingIntent = zzd.zza(reply, PendingIntent.CREATOR);
    reply.recycle();
    return pendingIntent;
  }

  @Override
  public final void loadPlayersAndStats(GamesCallbacks callbacks, int durationS,    boolean withCard, boolean forceReload) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeInt(durationS);
    zzd.writeBoolean(data, withCard);
    zzd.writeBoolean(data, forceReload);
    zzb(5015, data);
  }

  @Override
  public final void setPlayerSearchEnabled(GamesCallbacks callbacks, boolean enabled) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzd.writeBoolean(data, enabled);
    zzb(6503, data);
  }

  @Override
  public final void loadGameByName(GamesCallbacks callbacks, String gameName) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(gameName);
    zzb(12020, data);
  }

  @Override
  public final void joinRoomInvite(GamesCallbacks callbacks, Bundle extras, int flags, int gameId) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzd.zza(data, extras);
    data.writeInt(flags);
    data.writeInt(gameId);
    zzb(5021, data);
  }

  @Override
  public final Intent getRequestInboxIntent() throws RemoteException {
    Parcel reply = zza(19002, zza());
    Intent intent = zzd.zza(reply, Intent.CREATOR);
    reply.recycle();
    return intent;
  }

  @Override
  public final void setNotificationsEnabled(GamesCallbacks callbacks, boolean enabled) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzd.writeBoolean(data, enabled);
    zzb(12016, data);
  }

  @Override
  public final String getCurrentGameId() throws RemoteException {
    Parcel reply = zza(5007, zza());
    String string = reply.readString();
    reply.recycle();
    return string;
  }

  @Override
  public final void setPreferredPackages(GamesCallbacks callbacks, boolean originalOnly, String[] packageNames) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzd.writeBoolean(data, originalOnly);
    // writeStringArray writes the length and then each string, and a null array is also accepted.
    data.writeStringArray(packageNames);
    zzb(12031, data);
  }

  @Override
  public final Intent getPlayerIntent(PlayerEntity playerEntity) throws RemoteException {
    Parcel data = zza();
    // The PlayerEntity is the only argument in the request.
    zzd.zza(data, playerEntity);
    Parcel reply = zza(15503, data);
    Intent intent = zzd.zza(reply, Intent.CREATOR);
    reply.recycle();
    return intent;
  }

  @Override
  public final DataHolder loadGameData() throws RemoteException {
    Parcel reply = zza(5013, zza());
    DataHolder dataHolder = zzd.zza(reply, DataHolder.CREATOR);
    reply.recycle();
    return dataHolder;
  }

  @Override
  public final boolean isAutoSignInEnabled() throws RemoteException {
    Parcel reply = zza(22030, zza());
    // The single-argument zzd.zza decodes the boolean from the reply.
    boolean enabled = zzd.zza(reply);
    reply.recycle();
    return enabled;
  }

  @Override
  public final void connectClient(IBinder windowToken, Bundle options) throws RemoteException {
    Parcel data = zza();
    // GameWindowListener.sendWindowInfo calls this only with a non-null token, followed by its
    // window bundle.
    data.writeStrongBinder(windowToken);
    zzd.zza(data, options);
    zzb(5005, data);
  }

  @Override
  public final void setViewVisibility(String token, int visibility) throws RemoteException {
    Parcel data = zza();
    data.writeString(token);
    data.writeInt(visibility);
    zzb(12017, data);
  }

  @Override
  public final void submitScoreWithTag(GamesCallbacks callbacks, String key, long score, String tag) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(key);
    // The score is a long, then the tag string.
    data.writeLong(score);
    data.writeString(tag);
    zzb(7002, data);
  }

  @Override
  public final void loadScoreboard(GamesCallbacks callbacks, String gameName, c.d.a.d.h.z.h timespan, a_2 callback) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(gameName);
    zzd.zza(data, timespan);
    zzd.zza(data, callback);
    zzb(12007, data);
  }

  @Override
  public final void disconnectClient(GamesCallbacks callbacks) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    zzb(5026, data);
  }

  @Override
  public final void loadPlayerStatsInRange(GamesCallbacks callbacks, String ownerId, String callerId, int start, int end) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(ownerId);
    // After the owner id come callerId and the start and end ints, in that order.
    data.writeString(callerId);
    data.writeInt(start);
    data.writeInt(end);
    zzb(8001, data);
  }

  @Override
  public final void loadInvitations(GamesCallbacks callbacks, String playerId, int invitationType, boolean isContact, boolean includeAll) throws RemoteException {
    Parcel data = zza();
    zzd.zza(data, callbacks);
    data.writeString(playerId);
    data.writeInt(invitationType);
    zzd.writeBoolean(data, isContact);
    zzd.writeBoolean(data, includeAll);
    zzb(9020, data);
  }

  @Override
  public final Intent getSelectPlayersIntent(String selectionSet, boolean allSavesCardEnabled, boolean configureCardEnabled, int maxSelections) throws RemoteException {
    Parcel data = zza();
    data.writeString(selectionSet);
    zzd.writeBoolean(data, allSavesCardEnabled);
    zzd.writeBoolean(data, configureCardEnabled);
    // maxSelections is written last, after the two booleans.
    data.writeInt(maxSelections);
    Parcel reply = zza(12001, data);
    Intent intent = zzd.zza(reply, Intent.CREATOR);
    reply.recycle();
    return intent;
  }

  @Override
  public final Intent getSelectOpponentsIntent(String gameId, int minOpponents, int maxOpponents) throws RemoteException {
    Parcel data = zza();
    data.writeString(gameId);
    data.writeInt(minOpponents);
    data.writeInt(maxOpponents);
    Parcel reply = zza(18001, data);
    Intent intent = zzd.zza(reply, Intent.CREATOR);
    reply.recycle();
    return intent;
  }

  @Override
  public final void setSessionTimeout(long timeout) throws RemoteException {
    Parcel data = zza();
    data.writeLong(timeout);
    // One long and no callbacks, sent without a reply.
    zzb(5001, data);
  }

  @Override
  public final void disconnect() throws RemoteException {
    // An empty request parcel is sent, and no reply is read.
    zzb(5006, zza());
  }

}
