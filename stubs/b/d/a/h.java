/*
 * Stand-in for AndroidX's notification builder under its shortened name. r is the Notification
 * being built (its icon, vibrate, defaults, sound and flags are read at build), f the content
 * intent, n the accent colour, i the priority, p the channel id. c sets auto-cancel, d the text,
 * e the title, f the defaults, h the sound, i the style (big text g or inbox i), j the ticker;
 * a builds the Notification through Android's Notification.Builder; static b trims a text.
 */
package b.d.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;

public class h {
    /** Longest text kept by b. */
    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    public final Notification r = new Notification();
    public PendingIntent f;
    public int n = 0;
    public int i = 0;
    public String p;

    private final Context context;
    private CharSequence title;
    private CharSequence text;
    private Object style;

    public h(Context context, String channelId) {
        this.context = context;
        p = channelId;
        r.when = System.currentTimeMillis();
    }

    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > MAX_TEXT_LENGTH) {
            return text.subSequence(0, MAX_TEXT_LENGTH);
        }
        return text;
    }

    public h c(boolean autoCancel) {
        if (autoCancel) {
            r.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            r.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
        return this;
    }

    public h d(CharSequence contentText) {
        text = b(contentText);
        return this;
    }

    public h e(CharSequence contentTitle) {
        title = b(contentTitle);
        return this;
    }

    public h f(int defaults) {
        r.defaults = defaults;
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            r.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        return this;
    }

    public h h(Uri sound) {
        r.sound = sound;
        r.audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        return this;
    }

    public h i(g bigTextStyle) {
        style = bigTextStyle;
        return this;
    }

    public h i(b.d.a.i inboxStyle) {
        style = inboxStyle;
        return this;
    }

    public h j(CharSequence ticker) {
        r.tickerText = b(ticker);
        return this;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, p)
                .setWhen(r.when)
                .setSmallIcon(r.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(r.tickerText)
                .setContentIntent(f)
                .setAutoCancel((r.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(r.defaults)
                .setVibrate(r.vibrate)
                .setColor(n)
                .setPriority(i);
        if (r.sound != null) {
            builder.setSound(r.sound, r.audioAttributes);
        }
        if (style instanceof g) {
            g bigText = (g) style;
            new Notification.BigTextStyle(builder)
                    .setBigContentTitle(bigText.b_4)
                    .bigText(bigText.text);
        } else if (style instanceof b.d.a.i) {
            b.d.a.i inbox = (b.d.a.i) style;
            Notification.InboxStyle inboxStyle = new Notification.InboxStyle(builder)
                    .setBigContentTitle(inbox.b_4);
            for (CharSequence line : inbox.c) {
                inboxStyle.addLine(line);
            }
        }
        Notification notification = builder.build();
        notification.flags |= r.flags;
        return notification;
    }
}
