/*
 * Declares every call a client can make on the remote Games service over a single binder, and
 * GamesServiceProxy implements them. Methods with a return type (Intent, PendingIntent, String,
 * int, boolean, Bundle, DataHolder) read one value back from a reply parcel, while void methods
 * only send their arguments. Most void calls take a GamesCallbacks first, and the proxy writes it
 * before any other argument. Every method can throw RemoteException, so each caller must catch it,
 * as GameWindowListener does around connectClient.
 */
package play.games.internal;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import c.d.a.d.e.a_2;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.PlayerEntity;

/**
 * Binder interface of the remote Games service. Each call is one transaction, see
 * {@link GamesServiceProxy} for the transaction codes.
 */
public interface IGamesService extends IInterface {

  /**
   * The proxy writes these after the callbacks in exactly this order: key, then count, flags and
   * variant as ints, then take as a boolean. Changing the parameter order here without matching
   * the proxy would shift every field the service reads.
   */
  void startRoomSearch(GamesCallbacks callbacks, String key, int count, int flags, int variant, boolean take) throws RemoteException;

  Intent getAchievementsIntent() throws RemoteException;

  /**
   * Both ids are written as strings before entity and callback, which the proxy serializes with
   * the same helper it uses for the callbacks.
   */
  void createTurnBasedMatch(GamesCallbacks callbacks, String firstId, String secondId, c.d.a.d.h.z.h entity, a_2 callback) throws RemoteException;

  void loadGameInstance(GamesCallbacks callbacks) throws RemoteException;

  void loadSaveSlots(GamesCallbacks callbacks) throws RemoteException;

  void joinRoom(GamesCallbacks callbacks, String roomId, int playersInInstance, IBinder binder, Bundle instanceDetails) throws RemoteException;

  void setPopupViewEnabled(GamesCallbacks callbacks, boolean enabled) throws RemoteException;

  Intent getInvitationInboxIntent() throws RemoteException;

  Intent getSavedGamesIntent(String first, String second, String third) throws RemoteException;

  void setSnapshotsEnabled(GamesCallbacks callbacks, boolean enabled) throws RemoteException;

  Intent getLeaderboardsIntent() throws RemoteException;

  /**
   * The proxy names the four trailing parameters count, flags, durationS and withCard; only the
   * order string, int, int, int, boolean reaches the service.
   */
  void startRoomInvitation(GamesCallbacks callbacks, String applicationId, int variant, int minPlayers, int maxPlayers, boolean excludeMe) throws RemoteException;

  void connectToRoom(GamesCallbacks callbacks, String name, IBinder binder, Bundle extras) throws RemoteException;

  void setGatewayTimeout(GamesCallbacks callbacks, long timeoutMs) throws RemoteException;

  void setRequestSubscription(GamesCallbacks callbacks, String applicationId, boolean enabled, int policy) throws RemoteException;

  void loadEventsByName(GamesCallbacks callbacks, String gameName, boolean forceReload) throws RemoteException;

  /**
   * The only call whose sole argument is an a_2, with no GamesCallbacks in front.
   */
  void registerGameAdsListener(a_2 callback) throws RemoteException;

  void setFeatureFlag(GamesCallbacks callbacks, int flags) throws RemoteException;

  Intent getShowcaseIntent() throws RemoteException;

  void setSaveGamesAutoSync(GamesCallbacks callbacks, boolean enabled) throws RemoteException;

  /**
   * Read from the reply as a string, which may be null if the service writes null.
   */
  String getCurrentAccountName() throws RemoteException;

  int getSdkVersion() throws RemoteException;

  void loadAppAchievements(GamesCallbacks callbacks) throws RemoteException;

  void connectToGame(GamesCallbacks callbacks, String name, IBinder binder, Bundle extras) throws RemoteException;

  int getGameVersion() throws RemoteException;

  void setQuestsEnabled(GamesCallbacks callbacks, boolean enabled) throws RemoteException;

  DataHolder loadPlayerDataHolder() throws RemoteException;

  String getCurrentPlayerId() throws RemoteException;

  Bundle getConnectionHint() throws RemoteException;

  /**
   * Takes an IGamesClient instead of GamesCallbacks; GamesClientStub in this package implements
   * IGamesClient and answers the service's code 1001.
   */
  void setRoomStatusCallback(IGamesClient client, long timeout) throws RemoteException;

  void connectToRoomWithPeers(GamesCallbacks callbacks, String name, int durationMs, IBinder binder, Bundle extras) throws RemoteException;

  void setGravityForPopups(long gravity) throws RemoteException;

  void setSnapshotAutoCommit(GamesCallbacks callbacks, String name, boolean enabled) throws RemoteException;

  PendingIntent getSignInIntent() throws RemoteException;

  void loadPlayersAndStats(GamesCallbacks callbacks, int playerType, boolean forceReload, boolean includeAll) throws RemoteException;

  void setPlayerSearchEnabled(GamesCallbacks callbacks, boolean enabled) throws RemoteException;

  void loadGameByName(GamesCallbacks callbacks, String gameName) throws RemoteException;

  void joinRoomInvite(GamesCallbacks callbacks, Bundle extras, int flags, int gameId) throws RemoteException;

  Intent getRequestInboxIntent() throws RemoteException;

  void setNotificationsEnabled(GamesCallbacks callbacks, boolean enabled) throws RemoteException;

  String getCurrentGameId() throws RemoteException;

  /**
   * The array goes through Parcel.writeStringArray, which also accepts null, and the boolean is
   * written before it.
   */
  public abstract void setPreferredPackages(GamesCallbacks callbacks, boolean originalOnly, String[] whitelist) throws RemoteException;

  /**
   * The PlayerEntity is the whole request, and the reply carries the Intent.
   */
  Intent getPlayerIntent(PlayerEntity playerEntity) throws RemoteException;

  DataHolder loadGameData() throws RemoteException;

  /**
   * The boolean is decoded from the reply by a helper rather than read as a plain int.
   */
  boolean isAutoSignInEnabled() throws RemoteException;

  /**
   * Sends the window token of the popup view and its location bundle to the service.
   */
  void connectClient(IBinder windowToken, Bundle options) throws RemoteException;

  void setViewVisibility(String token, int visibility) throws RemoteException;

  void submitScoreWithTag(GamesCallbacks callbacks, String key, long score, String tag) throws RemoteException;

  void loadScoreboard(GamesCallbacks callbacks, String gameName, c.d.a.d.h.z.h timespan, a_2 callback) throws RemoteException;

  void disconnectClient(GamesCallbacks callbacks) throws RemoteException;

  void loadPlayerStatsInRange(GamesCallbacks callbacks, String ownerId, String callerId, int start, int end) throws RemoteException;

  void loadInvitations(GamesCallbacks callbacks, String invitationId, int invitationSource, boolean includeDeletedEntities, boolean resetFlagAfterLoad) throws RemoteException;

  /**
   * Two booleans come between the selection set and maxSelections in the request, and the reply
   * carries the Intent.
   */
  Intent getSelectPlayersIntent(String selectionSet, boolean allSavesCardEnabled, boolean configureCardEnabled, int maxSelections) throws RemoteException;

  Intent getSelectOpponentsIntent(String gameId, int minOpponents, int maxOpponents) throws RemoteException;

  /**
   * Sends only the long, with no callbacks and no reply.
   */
  void setSessionTimeout(long timeout) throws RemoteException;

  /**
   * Sends an empty request and reads no reply, unlike disconnectClient, which carries a
   * GamesCallbacks.
   */
  void disconnect() throws RemoteException;
}
