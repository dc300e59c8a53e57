/*
 * Handles a tap on a notification action. It reads the notification id and an action URI from the
 * intent extras and starts the activity that the URI describes. It then closes the notification
 * shade and deletes and cancels the notification, unless the extras turn those steps off. Both
 * options default to true when their extras are missing.
 */
package com.miteren.ramazanvakti.notificationLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Get information from the intent
        String _id = intent.getStringExtra("_id");
        Log.e("id",_id);
        int index   = intent.getIntExtra("index", -1);
        String action = intent.getStringExtra("action");
        // Start activity from action
        try {
            // The action string is parsed as an intent URI with no flags. A bad URI or a failed
            // start is caught and only printed, so the shade and dismiss steps still run.
            Intent notifyIntent = Intent.parseUri(action, 0);
            context.startActivity(notifyIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Close the notification shade after the click action is performed.
        Boolean collapse = intent.getBooleanExtra("collapse", true);
        if (collapse) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        // Delete it from database and cancel it if dismiss is set
        Boolean dismiss = intent.getBooleanExtra("dismiss", true);
        if (dismiss) {
            SQLiteDatabase db = new Notification.NotificationDBHelper(context).getWritableDatabase();
            // The string id is the row key in the notification table that the helper opens.
            db.delete("notification","_id = ?", new String[]{String.valueOf(_id)});
            db.close();

            android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The same id must hold a decimal integer, because parseInt throws here. By that point
            // the database row has already been deleted.
            manager.cancel(Integer.parseInt(_id));
        }
    }
}
