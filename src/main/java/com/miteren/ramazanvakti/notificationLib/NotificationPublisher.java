/*
 * Handles the alarm broadcast for one stored reminder. onReceive looks up the row whose _id came
 * in the intent. If there is none it stops. If the row's key is NEW_NOTIFICATION it deletes the
 * row and calls NotificationManager.setNotification. Otherwise it reads the title, text, colors,
 * icons and sound, creates a channel for that sound on Android 8 and above, and posts the
 * notification under the row id. The tap and dismiss intents both carry that same _id.
 */
package com.miteren.ramazanvakti.notificationLib;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Receives the alarm that NotifyMe set and posts its reminder. The daily refresh, keyed
 * NEW_NOTIFICATION, shows nothing: it plans the reminders again.
 */
public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id arrives as a String, as publisherIntent stores it; it is parsed to an int further
        // down.
        String _id = intent.getStringExtra(Notification.ID);
        SQLiteDatabase db = new Notification.NotificationDBHelper(context).getWritableDatabase();
        Cursor c = db.query(Notification.TABLE, null, Notification.ID + " = ?", new String[]{_id}, null, null, null);
        // No row means the reminder was deleted, for example by NotifyMe.cancel; nothing is shown,
        // and the cursor and database are closed before returning.
        if (!c.moveToFirst()) {
            c.close();
            db.close();
            return;
        }
        String key = c.getString(c.getColumnIndexOrThrow(Notification.KEY));
        if ("NEW_NOTIFICATION".equals(key)) {
            c.close();
            // The refresh row is deleted so it does not stay in the table once it has fired.
            db.delete(Notification.TABLE, Notification.ID + " = ?", new String[]{_id});
            db.close();
            NotificationManager.setNotification();
            return;
        }
        String title = c.getString(c.getColumnIndexOrThrow(Notification.TITLE));
        String content = c.getString(c.getColumnIndexOrThrow(Notification.CONTENT));
        int color = c.getInt(c.getColumnIndexOrThrow(Notification.COLOR));
        int ledColor = c.getInt(c.getColumnIndexOrThrow(Notification.LED_COLOR));
        int largeIcon = c.getInt(c.getColumnIndexOrThrow(Notification.LARGE_ICON));
        int smallIcon = c.getInt(c.getColumnIndexOrThrow(Notification.SMALL_ICON));
        String sound = c.getString(c.getColumnIndexOrThrow(Notification.SOUND));
        // Every value is read before the cursor and database close; nothing below touches the
        // database.
        c.close();
        db.close();

        // Resolved once and used twice: by the channel on Android 8+ and by the builder on older
        // versions.
        Uri soundUri = soundUri(context, sound);
        // A channel's sound is fixed once created, so each sound has its own channel.
        String channelId = "reminder_" + sound;
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one whose id already exists does not change
        // it, so repeating this on every receive is harmless; below API 26 the builder's sound,
        // lights and priority apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Hatırlatma (" + sound + ")", android.app.NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            channel.enableLights(true);
            channel.setLightColor(ledColor);
            manager.createNotificationChannel(channel);
        }

        // This is null if the package has no launcher activity, and then the action extra is null;
        // otherwise the launch intent travels as its URI string.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent tap = new Intent(context, ActionReceiver.class);
        tap.putExtra(Notification.ID, _id);
        tap.putExtra("action", launch == null ? null : launch.toUri(0));
        tap.putExtra("collapse", true);
        tap.putExtra("dismiss", true);
        Intent delete = new Intent(context, DeletePendingIntent.class);
        delete.putExtra(Notification.ID, _id);
        // The same int is the notification id and the request code of both PendingIntents. A
        // second delivery for the same row replaces the notification rather than adding one. The
        // two PendingIntents target different receiver classes, so they do not overwrite each
        // other.
        int id = Integer.parseInt(_id);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent. Android
        // 12+ targets must state mutability, which FLAG_IMMUTABLE does.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .setColor(color)
                .setLights(ledColor, 1000, 1000)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(PendingIntent.getBroadcast(context, id, tap, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, id, delete, flags));
        // Posting again with the same id replaces the notification already shown.
        manager.notify(id, builder.build());
    }

    private static Uri soundUri(Context context, String sound) {
        if (sound == null || sound.equalsIgnoreCase("sound"))
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int raw = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + raw);
    }
}
