/*
 * Builds and posts a local notification when a scheduled broadcast arrives. The intent carries a
 * tag, a tag_offset and a schedule_id. The schedule id is removed from ScheduledNotifications
 * under that tag. Offset plus schedule id becomes both the notification id and the PendingIntent
 * request code. Tapping the notification opens activityClass, which is set to MainActivity on
 * first receipt if nothing else was assigned.
 */
package jp.co.mellenex.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import b.d.a.h;
import b.d.a.i;

import app.storage.ScheduledNotifications;

import jp.co.mellenex.abyss.MainActivity;

//	ローカル通知受信ブロードキャスター
public class LocalNotificationReceiver extends BroadcastReceiver {
	//	タグ
	public static final String receiverTag	= LocalNotificationReceiver.class.getSimpleName();

	//	ローカル通知の表示クラス（未設定ならMainActivityを使用）
	public static Class<?>		activityClass	= null;
	
	@Override public void onReceive(Context context, Intent intent) {
		if (activityClass == null)	{
			activityClass	= MainActivity.class;
			}
		
		String	tag		= intent.getStringExtra("tag");
		int		offset	= intent.getIntExtra("tag_offset",	-1);
		int		scheduleId	= intent.getIntExtra("schedule_id",	-1);
		
		String	channel	= intent.getStringExtra("channel_id");
		String	title	= intent.getStringExtra("title_text");
		String	body= intent.getStringExtra("body_text");
		String	summary	= intent.getStringExtra("body_sub_text");
		int		icon	= intent.getIntExtra("icon_id",		0);
		int		accent	= intent.getIntExtra("color_id",	0);
		
		//	IDの検証
		if (offset == -1) return;
		// Both ids must be present, because a missing extra reads as -1. In that case the
		// broadcast is dropped before the pending list is touched.
		if ( scheduleId == -1) return;
		
		//	待機リストからの削除
		ScheduledNotifications.removeId(context, tag, scheduleId);
		
		//	IDの決定
		int id	= offset + scheduleId;
		
		//	共通のアクティビティを起こすインテントを生成
		Intent activityIntent	= new Intent(context, activityClass);
		// Using the combined id as the request code keeps each notification's PendingIntent
		// separate. For example, offset 1000 and schedule_id 5 give 1005 as both the request code
		// and the notification id.
		PendingIntent pending	= PendingIntent.getActivity(context, id, activityIntent, 0);
		
		//	通知音設定
		Uri soundUri		= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		//	オレオ対応のときはチャネル管理が必要
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);	
		if (manager == null) return;

		h bf = new h(context, channel);
		bf.r.icon	= icon;
		bf.c(true);
		bf.e(title);
		bf.d(body);
		bf.f		= pending;
		bf.n		= accent;
		bf.h(soundUri);
		bf.i		= Notification.PRIORITY_HIGH;
		bf.f(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		i style	= new i();
		style.c.add(h.b(body));
		style.c.add(h.b(summary));
		style.b_4	= h.b(title);
		bf.i(style);
		
		//	通知送信
		manager.notify(id, bf.a());
		}
	}
//	[EOF]
