/*
 * Keeps the current push token and stores every new value in default SharedPreferences under
 * prefKey. A first token is sent to the server as CreatedDeviceToken. A replacement is sent as
 * ChangedDeviceToken with both old and new values. Adjust gets the new push token whenever a
 * tracker exists. The owner is cast to MainActivity and told about the token in every case,
 * including when it has not changed.
 */
package jp.co.mellenex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.adjust.sdk.Adjust;

import app.storage.PrefsHelper;
import app.storage.TokenOwner;

import java.util.HashMap;

import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MyApplication;
import jp.co.mellenex.fw.RPC;

//	リモート通知マネージャ
public class RemoteNotificationManager extends MyFirebaseMessagingService {
	//	タグ
	public static final String managerTag	= RemoteNotificationManager.class.getSimpleName();

	//	コンテキスト
	public final Context			context;
	//	所有者
	public final TokenOwner			owner;
	//	キャッシュキー
	public final String				prefKey;
	//	取得済みトークン
	public String					token;
	
	//	コンストラクタ
	public RemoteNotificationManager(Context c, TokenOwner o, String pk) {
		super();
		context	= c;
		owner	= o;
		prefKey	= pk;
	}
	//	イベントハンドラ
	@Override public void i(String t) {
		// Token events from the base service are all routed through updateToken.
		updateToken(t);
		}
	//	更新処理
	public final void updateToken(String t) {
		//	既存のTokenが有効かつ新Tokenと変化なしの場合
		if ((token != null) && (token.equals(t)))	{
			//	（なにもせずに）現在Tokenを伝える
			if (owner != null) {
				((MainActivity)owner).onDeviceTokenRegistered(t);
				}
			// An unchanged token is neither saved nor re-sent to the server.
			return;
			}
		else {
			//	Tokenの保存
			synchronized (PrefsHelper.class) {
				// The write is synchronized on PrefsHelper.class, so it cannot interleave with
				// other code that locks on the same class.
				SharedPreferences.Editor editor	= PreferenceManager.getDefaultSharedPreferences(context).edit();
				editor.putString(prefKey, t);
				editor.apply();
				}
			//	Tokenの送信
			if (token != null) {
				//	Token更新
				if (owner != null) {
					MainActivity main					= (MainActivity)owner;
					MyApplication myApp					= (MyApplication)main.getApplicationContext();
					HashMap<String, String>	params		= new HashMap<>();
					//	新旧Tokenを送る
					params.put("from_token",			token);
					params.put("to_token",				t);
					//	RPC経由でサーバーに通知
					RPC rpc					= myApp.rpc;
					if (rpc != null) {
						rpc.sendEvent("ChangedDeviceToken", params);
						}
					//	AdjustもPushTokenを更新する
					if (myApp.tracker != null) {
						Adjust.setPushToken(t, myApp);
						}
					}
				}
			else {
				//	Token作成
				if (owner != null) {
					MainActivity main					= (MainActivity)owner;
					MyApplication myApp					= (MyApplication)main.getApplicationContext();
					HashMap<String, String>	params		= new HashMap<>();
					//	Tokenを送る
					params.put("token",					t);
					//	RPC経由でサーバーに通知
					RPC rpc					= myApp.rpc;
					if (rpc != null) {
						rpc.sendEvent("CreatedDeviceToken", params);
						}
					//	AdjustもPushTokenを更新する
					if (myApp.tracker != null) {
						Adjust.setPushToken(t, myApp);
						}
					}
				}
			}
		//	トークン取得
		token	= t;
		//	所有者の通知
		if (owner != null) {
			((MainActivity)owner).onDeviceTokenRegistered(t);
			}
		}
	}
//	[EOF]
