/*
 * Removes a notification's row from the notification table when its broadcast arrives, keyed by
 * the _id string extra. Unlike ActionReceiver, it starts no activity and cancels no notification.
 */
package com.miteren.ramazanvakti.notificationLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

public class DeletePendingIntent extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String _id = intent.getStringExtra("_id");
        // Delete from database
        SQLiteDatabase db = new Notification.NotificationDBHelper(context).getWritableDatabase();
        db.delete("notification","_id = ?", new String[]{String.valueOf(_id)});
        // Closed right away, because each receiver opens its own helper connection.
        db.close();
    }
}
