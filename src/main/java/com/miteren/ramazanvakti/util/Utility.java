package com.miteren.ramazanvakti.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.miteren.ramazanvakti.fragment.notification.model.NotificationSound;
import com.miteren.ramazanvakti.fragment.notification.model.NotificationTime;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.modals.PrayTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Utility {

    /**
     * Shows a dialog with one button, which calls onClickListener.
     */
    public static void showInfoAlertDialog(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, onClickListener)
                .show();
    }

    /**
     * A dialog that the user cannot close, returned unshown: callers show and dismiss it.
     */
    public static AlertDialog showProgressDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .create();
    }

    public static List<NotificationTime> getNotificationTimeList() {
        List<NotificationTime> list = new ArrayList<>();
        for (int minute : new int[]{5, 10, 15, 20, 30, 45, 60, 90}) {
            list.add(new NotificationTime(minute, minute + " dakika"));
        }
        return list;
    }

    /**
     * "sound" is the phone's default notification sound; every other file name is a res/raw sound.
     */
    public static List<NotificationSound> getNotificationSoundList() {
        List<NotificationSound> list = new ArrayList<>();
        list.add(new NotificationSound("Varsayılan Bildirim Sesi", "sound"));
        list.add(new NotificationSound("Ezan 1", "ezan1"));
        list.add(new NotificationSound("Ezan 2", "ezan2"));
        list.add(new NotificationSound("Kuş Sesi", "kus"));
        return list;
    }

    /**
     * The title of the sound with that file name, or an empty string.
     */
    public static String getNotificationTitle(String fileUrl) {
        for (NotificationSound notificationSound : getNotificationSoundList()) {
            if (notificationSound.getFileUrl().equals(fileUrl))
                return notificationSound.getTitle();
        }
        return "";
    }

    /**
     * The stored day whose date is the calendar's day, or null.
     */
    public static PrayTime getActualPrayTime(Calendar calendar) {
        List<PrayTime> prayList = DefaultApplication.getPrayList();
        if (prayList == null)
            return null;
        String day = DefaultApplication.getDateFormatter().parseDate("dd.MM.yyyy", calendar.getTime());
        for (PrayTime prayTime : prayList) {
            if (day.equals(prayTime.getTarih()))
                return prayTime;
        }
        return null;
    }
}
