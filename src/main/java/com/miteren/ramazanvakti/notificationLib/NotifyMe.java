/*
 * Stores reminders and schedules them with AlarmManager. Builder collects column values into a
 * ContentValues. build inserts the row and uses the new row id as the request code of a broadcast
 * PendingIntent to NotificationPublisher, set to wake the device at the given wall-clock time.
 * cancel reverses this for one key: it rebuilds the same PendingIntents from the stored ids to
 * cancel their alarms, then deletes the rows.
 */
package com.miteren.ramazanvakti.notificationLib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import java.util.Calendar;

/**
 * Plans a reminder: build() stores it in the notification table and sets an alarm for its time,
 * which NotificationPublisher receives.
 */
public class NotifyMe {

    /**
     * Cancels the alarms of every reminder stored under key and deletes their rows.
     */
    public static void cancel(Context context, String key) {
        SQLiteDatabase db = new Notification.NotificationDBHelper(context).getWritableDatabase();
        // Only ids are fetched, because a PendingIntent is matched by request code and by the
        // intent's component and action; extras play no part in the match.
        Cursor cursor = db.query(Notification.TABLE, new String[]{Notification.ID}, Notification.KEY + " = ?", new String[]{key}, null, null, null);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches,
            // for example once an alarm has already fired, so cancelling never leaves new ones
            // behind.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, publisherIntent(context, id),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
        cursor.close();
        // Rows are deleted by key even when no PendingIntent was found, so the table holds nothing
        // further for that key.
        db.delete(Notification.TABLE, Notification.KEY + " = ?", new String[]{key});
        db.close();
    }

    /**
     * Both build and cancel use this method, so their intents match. The id goes in as a String,
     * which NotificationPublisher reads back.
     */
    static Intent publisherIntent(Context context, int id) {
        Intent intent = new Intent(context, NotificationPublisher.class);
        intent.putExtra(Notification.ID, String.valueOf(id));
        return intent;
    }

    public static class Builder {
        private final Context context;
        private final ContentValues values = new ContentValues();
        /**
         * Kept beside the ContentValues because setExact needs the millis. If time() is never
         * called it stays 0, the epoch, and an RTC alarm set in the past fires at once.
         */
        private long time;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            values.put(Notification.TITLE, title);
            return this;
        }

        public Builder content(String content) {
            values.put(Notification.CONTENT, content);
            return this;
        }

        /**
         * Arguments come in red, green, blue, alpha order, but Color.argb takes alpha first; for
         * example, color(255, 0, 0, 255) stores opaque red 0xFFFF0000.
         */
        public Builder color(int red, int green, int blue, int alpha) {
            values.put(Notification.COLOR, Color.argb(alpha, red, green, blue));
            return this;
        }

        public Builder led_color(int red, int green, int blue, int alpha) {
            values.put(Notification.LED_COLOR, Color.argb(alpha, red, green, blue));
            return this;
        }

        public Builder time(Calendar time) {
            this.time = time.getTimeInMillis();
            values.put(Notification.TIME, this.time);
            return this;
        }

        public Builder key(String key) {
            values.put(Notification.KEY, key);
            return this;
        }

        public Builder large_icon(int largeIcon) {
            values.put(Notification.LARGE_ICON, largeIcon);
            return this;
        }

        public Builder small_icon(int smallIcon) {
            values.put(Notification.SMALL_ICON, smallIcon);
            return this;
        }

        /**
         * "sound" is the default notification sound, any other name a res/raw sound.
         */
        public Builder sound(String sound) {
            values.put(Notification.SOUND, sound);
            return this;
        }

        public void build() {
            SQLiteDatabase db = new Notification.NotificationDBHelper(context).getWritableDatabase();
            // The new row id becomes the request code. Since publisherIntent always targets the
            // same class, that id alone keeps one reminder's PendingIntent apart from another's.
            int id = (int) db.insert(Notification.TABLE, null, values);
            // Closed before scheduling, because the alarm carries only the id and
            // NotificationPublisher reopens the database when it fires.
            db.close();

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, publisherIntent(context, id),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP reads time as wall-clock milliseconds, as set from the Calendar in
            // time().
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }
}
