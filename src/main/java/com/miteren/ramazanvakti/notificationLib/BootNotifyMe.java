/*
 * When a broadcast arrives, schedules the NEW_NOTIFICATION entry with an empty message and no
 * sound for one minute from now, through NotificationManager.addNotification.
 */
package com.miteren.ramazanvakti.notificationLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

public class BootNotifyMe extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar time = Calendar.getInstance();
        time.setTime(new Date());
        // add rolls the other fields over as needed, so 23:59 becomes 00:00 of the next day.
        time.add(Calendar.MINUTE,1);
        NotificationManager.addNotification(context,"",time,"NEW_NOTIFICATION","");
    }
}
