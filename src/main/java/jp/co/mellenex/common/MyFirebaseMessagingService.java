/*
 * Turns an incoming push message into a system notification. The text comes either from the pair
 * built from the message's own fields or from the data map's title and body or message keys.
 * Channel id, small icon and accent color are read from the application's manifest metadata, each
 * with a fallback; from Android O the channel is the default_notification_channel_id string
 * instead. Every data entry is copied into the launch intent's extras so the opened app
 * can restore state. After posting, the screen is woken for up to ten seconds. The token handler
 * here is empty, and RemoteNotificationManager overrides it.
 */
package jp.co.mellenex.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import b.d.a.g;
import b.d.a.h;

import c.d.b.u.d0;
import c.d.b.u.e0;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.square_enix.android_googleplay.deepinsanity.R;

import app.adjust.StringPair;
import app.storage.ResourceTypes;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	//	サービスタグ
	public static final String		serviceTag		= MyFirebaseMessagingService.class.getSimpleName();

    @Override public void i(String token) {
		//	こっちはトークン更新用の窓口
        }

	@Override public void g(e0 message) {
		//	メッセージ受信

		//	現在のパッケージと環境を優先
		PackageManager pm	= getPackageManager();
		String packageName	= getPackageName();
		
		//	受信データのStringPair化
		e0.b_2 remoteNotification = message.c_4;
		// When remoteNotification is not already cached on message.c_4 and d0.l accepts message.a,
		// a new e0.b_2 is built and stored back on the message, so later reads reuse it.
		if (remoteNotification == null && d0.l(message.a)) {
			remoteNotification = new e0.b_2(new d0(message.a), null);
			message.c_4	= remoteNotification;
			}
		StringPair	input;
		if (remoteNotification != null) {
			input	= new StringPair(
						remoteNotification.a,
						remoteNotification.b
						);
			}
		else {
			Map<String,String> data = message.Z0();
			if (data.size() > 0) {
				String title	= data.get		(  "title");
				String body	= data.get		(   "body");
				if (body == null)
				body		= data.get		("message");
				input		= new StringPair(
								title,
								body
								);
				}
			else {
				// An empty data map leaves input null, so nothing is posted.
				input	= null;
				}
			}
		
		//	メッセージ有り？
		if ((input != null) && (input.second != null)) {
			//	デバッグ表示
			new StringBuilder("Data: ").append(message.Z0()).toString();
			
			//	復元データとして受け取ったものをIntentに変換
			Intent restorer	= new Intent();
			for(Map.Entry<String,String> entry : message.Z0().entrySet())
				restorer.putExtra(entry.getKey(), entry.getValue());
			
			//	通知チャネルID
			String channelId;
			ApplicationInfo appInfo	= null;
			try {
				appInfo	= pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				}
			if (appInfo != null) {
				// The metadata value may be a resource id, which is resolved through getString, or
				// a literal string. Any other type, or missing application info, leaves the
				// channel id empty.
				Object did	= appInfo.metaData.get("jp.co.mellenex.notification.default_channel_id");
				if (did instanceof Integer) {
					channelId	= getString(((Integer)did).intValue());
					}
				else if (did instanceof String) {
					channelId	= (String)did;
					}
				else {
					channelId		= "";
					}
				}
			else {
				channelId		= "";
				}
			
			//	通知アイコン設定（アルファ専用アイコンが設定されている場合はそれを使う）
			int icon;
			if (appInfo != null) {
				Resources res		= getResources();
				String res_pkg		= appInfo.packageName;
				Object ico			= appInfo.metaData.get("jp.co.mellenex.notification.alpha_only_icon");
				int alpha_icon;
				findIcon: {
					if (ico instanceof Integer) {
						alpha_icon	= (Integer)ico;
						}
					else if (ico instanceof String) {
						//	フォルダ選択ロジック
						String name	= (String)ico;
						String[] folder = ResourceTypes.iconFolders;
						for(String dir : folder) {
							// Folders are tried in ResourceTypes.iconFolders order, and the first
							// nonzero identifier wins through the labeled break. If none match,
							// alpha_icon is reset to 0.
							alpha_icon = res.getIdentifier(name, dir, res_pkg);
							if (alpha_icon != 0) {
								break findIcon;
								}
							}
						alpha_icon = 0;
						}
					else {
						alpha_icon = 0;
						}
					}
				if (alpha_icon != 0) {
					icon	= alpha_icon;
					}
				else {
					// Without an alpha-only icon the application icon is used, and the platform
					// default app icon is used if that is 0.
					icon	= appInfo.icon;
					if (icon == 0) {
						icon = android.R.drawable.sym_def_app_icon;
						}
					}
				}
			else {
				icon	= android.R.drawable.sym_def_app_icon;
				}
			
			//	通知
			CharSequence title	= input.first;
			if (title != null) {
				}
			else if (appInfo != null) {
				title = pm.getApplicationLabel(appInfo);
				}
			else {
				title = "";
				}
			
			//	通知音設定
			Uri soundUri	= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			
			//	通知メッセージの生成
			h bf = new h(this, channelId);
			bf.r.icon	= icon;
			bf.e(title);
			bf.d(input.second);
			bf.j(input.second);
			bf.c(true);
			bf.f(Notification.DEFAULT_ALL);
			bf.h(soundUri);
			bf.i		= Notification.PRIORITY_HIGH;
			bf.r.vibrate	= new long[]{100, 0, 100, 0};
			g style	= new g();
			style.b(input.second);
			style.b_4	= h.b(title);
			bf.i(style);
			
			//	アクセント色の指定
			Integer accent;
			if (appInfo != null) {
				Object aco	= appInfo.metaData.get("jp.co.mellenex.notification.accent_color");
				if (aco instanceof Integer) {
					accent		= (Integer)aco;
					}
				else if (aco instanceof String) {
					try {
						// A string such as #FF0000 is parsed to an ARGB int. An unparseable string
						// leaves accent null, so bf.n is not set.
						accent = Color.parseColor((String)aco);
					} catch (IllegalArgumentException e) {
						accent	= null;
						}
					}
				else {
					accent	= null;
					}
				}
			else {
				accent	= null;
				}
			if (accent != null) {
				bf.n	= accent;
				}
			
			//	復元データの設定とデータの関連付け
			Intent intent	= pm.getLaunchIntentForPackage(packageName);
			PendingIntent pending;
			if (intent == null) {
				pending	= null;
				}
			else {
				intent.putExtras(restorer);
				// Request code 0 with FLAG_UPDATE_CURRENT means each new message overwrites the
				// extras of the previous PendingIntent. Only the latest payload is delivered on
				// tap.
				pending	= PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
			if (pending != null) {
				bf.f	= pending;
				}
			
			//	オレオからはチャネル指定必要
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				bf.p	= getResources().getString(R.string.default_notification_channel_id);
				}
			
			//	送信
			Notification notificationObject = bf.a();
			String tag			        = ResourceTypes.wakeLockTag;
			NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);	
			if (manager != null) {
				// A fixed id of 0 makes every push replace the previously shown notification
				// rather than stack with it.
				manager.notify(0, notificationObject);

				//	画面を点灯させるWakeLock
				Long limit				= 10000L;
				PowerManager pwr		= (PowerManager)getSystemService(Context.POWER_SERVICE);
				if (pwr != null) {
					PowerManager.WakeLock wakeLock	= pwr.newWakeLock(
                                    PowerManager.FULL_WAKE_LOCK |
									PowerManager.ACQUIRE_CAUSES_WAKEUP,
									tag
									);
					// The lock is released automatically after the 10000 ms timeout.
					wakeLock.acquire(limit);
					}
				}
			}
		}
	}
//	[EOF]
