/*
 * Names the columns of the reminder table and creates that table in the notify_me.db SQLite
 * database. NotifyMe and NotificationPublisher build every query from these constants, so renaming
 * one changes both the schema and those queries. NotificationDBHelper creates the table on first
 * open.
 */
package com.miteren.ramazanvakti.notificationLib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The planned reminders, one row each in the "notification" table, keyed by _id.
 */
public class Notification {

    public static final String TABLE = "notification";
    public static final String ID = "_id";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String COLOR = "color";
    public static final String LED_COLOR = "led_color";
    public static final String TIME = "time";
    public static final String KEY = "key";
    public static final String LARGE_ICON = "large_icon";
    public static final String SMALL_ICON = "small_icon";
    public static final String SOUND = "sound";

    public static class NotificationDBHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "notify_me.db";
        /**
         * Raising this number runs onUpgrade on the next open.
         */
        private static final int DATABASE_VERSION = 1;

        public NotificationDBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row. The id also serves
            // as the PendingIntent request code and the system notification id, so reusing it
            // could collide with an older reminder.
            db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TITLE + " TEXT, " + CONTENT + " TEXT, " + COLOR + " INTEGER, " + LED_COLOR + " INTEGER, "
                    + TIME + " INTEGER, " + KEY + " TEXT, " + LARGE_ICON + " INTEGER, " + SMALL_ICON + " INTEGER, "
                    + SOUND + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping and recreating the table leaves it empty, so every planned reminder row is
            // lost; alarms still pending then find no row and show nothing.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
