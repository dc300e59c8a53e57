/*
 * Schedules prayer-time reminders for the city stored under SELECTED_CITY. setNotification cancels
 * every stored key, finds today's or tomorrow's PrayTime and passes it to setPushNotification.
 * setPushNotification schedules an at-time reminder and an optional earlier reminder for each
 * NotificationModel, adds a NEW_NOTIFICATION refresh at 00:01 of the next day and saves the keys.
 * When neither day is stored, the times are fetched over Retrofit and saved; if the fetch brings
 * no data, only the refresh is scheduled. All methods share the static notificationIdList, which
 * addNotification loads lazily and appends to.
 */
package com.miteren.ramazanvakti.notificationLib;

import android.content.Context;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.notification.model.NotificationModel;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.modals.MyCity;
import com.miteren.ramazanvakti.modals.PrayTime;
import com.miteren.ramazanvakti.modals.country.ResponePrayTime;
import com.miteren.ramazanvakti.retrofit.APIClient;
import com.miteren.ramazanvakti.retrofit.APIInterface;
import com.miteren.ramazanvakti.util.Utility;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationManager {

    /**
     * Keys of the notifications scheduled through addNotification. saveNotificationKeyList mirrors
     * them into DefaultApplication, so the list can be reloaded whenever this field is null or
     * empty.
     */
    public static List<String> notificationIdList;

    /**
     * The key is recorded before the notification is built, so deleteAllAlarm can cancel it later.
     * The list is saved only by setPushNotification and deleteAllAlarm, so a call from elsewhere,
     * such as BootNotifyMe, adds the key in memory only.
     */
    public static void addNotification(Context context, String msg, Calendar time, String key, String sound) {
        // The stored list is loaded only when memory holds none. If that is also null or empty, a
        // fresh list is used.
        if (notificationIdList == null || notificationIdList.size() == 0) {
            notificationIdList = DefaultApplication.getNotificationKeyList();
        }
        if (notificationIdList == null || notificationIdList.size() == 0) {
            notificationIdList = new ArrayList<>();
        }
        // Duplicates are appended again; for example, NEW_NOTIFICATION can appear twice, and each
        // copy is cancelled in turn.
        notificationIdList.add(key);
        // The title, colors and launcher icons are fixed. time sets when the notification fires,
        // and key is the name that NotifyMe.cancel later uses.
        new NotifyMe.Builder(context)
                .title("Hatırlatma")
                .content(msg)
                .color(255, 0, 0, 255)
                .led_color(255, 255, 255, 255)
                .time(time)
                .key(key)
                .large_icon(R.mipmap.ic_launcher_round)
                .small_icon(R.mipmap.ic_launcher_round)
                .sound(sound)
                .build();
    }


    /**
     * Cancels through DefaultApplication.sharedContext, so that static context has to be set
     * before this runs.
     */
    public static void deleteAllAlarm() {
        if (notificationIdList == null || notificationIdList.size() == 0) {
            notificationIdList = DefaultApplication.getNotificationKeyList();
        }
        if (notificationIdList == null || notificationIdList.size() == 0) {
            notificationIdList = new ArrayList<>();
        }
        for (int i = 0; i < notificationIdList.size(); i++) {
            String key = notificationIdList.get(i);
            NotifyMe.cancel(DefaultApplication.sharedContext, key);
        }
        notificationIdList.clear();
        // Stored empty too, so that the next addNotification does not load the cancelled keys again.
        DefaultApplication.saveNotificationKeyList(notificationIdList);
    }


    /**
     * Returns without cancelling anything when no city has been selected.
     */
    public static void setNotification() {
        MyCity myCity = DefaultApplication.getKeyValueStorage().get("SELECTED_CITY", MyCity.class);
        if (myCity==null){
            return;
        }
        // Earlier alarms are cleared first, so re-running the method does not leave the previous
        // schedule active.
        NotificationManager.deleteAllAlarm();
        Calendar dateAlarm = Calendar.getInstance();
        dateAlarm.setTime(new Date());
        // A null result is treated as having no stored times for today, and tomorrow is tried
        // next.
        PrayTime alarmPrayTime = Utility.getActualPrayTime(dateAlarm);
        List<NotificationModel> notificationModelList = DefaultApplication.getNotificationModelList();
        if (alarmPrayTime != null) {
            setPushNotification(dateAlarm, alarmPrayTime, notificationModelList,myCity);
        } else {
            // dateAlarm moves forward too, and setPushNotification compares at-times with it. At
            // 23:00, for example, tomorrow's 05:00 is not after tomorrow's 23:00, so that at-time
            // reminder is skipped. The refresh also lands at 00:01 two days ahead.
            dateAlarm.add(Calendar.DATE, 1);
            alarmPrayTime = Utility.getActualPrayTime(dateAlarm);
            if (alarmPrayTime != null) {
                setPushNotification(dateAlarm, alarmPrayTime, notificationModelList,myCity);
            } else {
                // Without the fetched days only the 00:01 refresh is planned, which fetches again.
                Runnable planRefresh = () -> setPushNotification(Calendar.getInstance(), null, new ArrayList<>(), myCity);
                APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                // Requests times by the city's three ids and today's date, passed through the
                // formatter with the pattern dd.MM.yyyy.
                Call<ResponePrayTime> callVakit = apiInterface.getPrayTime("vakit", myCity.getUlkeId(), myCity.getSehirId(), myCity.getIlceId(), (DefaultApplication.getDateFormatter().parseDate("dd.MM.yyyy",  new Date())));
                callVakit.enqueue(new Callback<ResponePrayTime>() {
                    @Override
                    public void onResponse(Call<ResponePrayTime> call, Response<ResponePrayTime> response) {
                        // When msg equals Success (ignoring case), the same request is sent once
                        // more and its answer is saved. Any other answer goes straight to
                        // savePrayTimes.
                        if (response.body() != null && "Success".equalsIgnoreCase(response.body().getMsg())) {
                            APIInterface apiInterface1 = APIClient.getClient().create(APIInterface.class);
                            Call<ResponePrayTime> callVakit1 = apiInterface1.getPrayTime("vakit", myCity.getUlkeId(), myCity.getSehirId(), myCity.getIlceId(), (DefaultApplication.getDateFormatter().parseDate("dd.MM.yyyy",  new Date())));
                            callVakit1.enqueue(new Callback<ResponePrayTime>() {
                                @Override
                                public void onResponse(Call<ResponePrayTime> call, Response<ResponePrayTime> response) {
                                    savePrayTimes(response, planRefresh);
                                }


                                @Override
                                public void onFailure(Call<ResponePrayTime> call, Throwable t) {
                                    planRefresh.run();
                                }
                            });
                        } else {
                            savePrayTimes(response, planRefresh);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponePrayTime> call, Throwable t) {
                        // A network failure schedules only the refresh.
                        planRefresh.run();
                    }
                });

            }
        }
    }


    /**
     * Stores the fetched days in reverse order, or plans the refresh when the answer holds none.
     */
    private static void savePrayTimes(Response<ResponePrayTime> response, Runnable planRefresh) {
        // A null body, which Retrofit returns for a non-success HTTP code, or a null data list
        // runs planRefresh instead.
        if (response.body() != null && response.body().getData() != null) {
            List<PrayTime> prayTimeList = response.body().getData();
            // The list is reversed in place, so the response's own list changes as well; for
            // example, [d1, d2, d3] is stored as [d3, d2, d1].
            Collections.reverse(prayTimeList);
            // Saving schedules nothing in this call. Reminders for these days come from a later
            // setNotification run, such as the 00:01 refresh.
            DefaultApplication.savePrayTimeList(prayTimeList);
        } else
            planRefresh.run();
    }


    /**
     * Index i links the i-th NotificationModel to the i-th entry of allTimes and allNames, so
     * those lists must be at least as long as the model list. alarmPrayTime may be null only when
     * the model list is empty.
     */
    private static void setPushNotification(Calendar dateAlarm, PrayTime alarmPrayTime, List<NotificationModel> notificationModelList, MyCity myCity) {
        for (int i = 0;i < notificationModelList.size();i++) {
            try {
                NotificationModel model = notificationModelList.get(i);
                // allTimes can throw ParseException. It is caught per index, so a bad time skips
                // only that entry.
                Date date = alarmPrayTime.allTimes().get(i);

                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTime(date);

                Calendar calendarBeforeTime = Calendar.getInstance();
                calendarBeforeTime.setTime(date);
                // For example, a 05:30 time with beforeMinute 15 gives 05:15.
                calendarBeforeTime.add(Calendar.MINUTE, -1 * model.getBeforeMinute());

                // The earlier reminder is checked against the real current time, not dateAlarm,
                // and uses the key NMB followed by the index.
                if (model.isActiveBefore() && calendarBeforeTime.getTime().after(new Date())) {
                    addNotification(DefaultApplication.sharedContext, myCity.getName() + " için " + alarmPrayTime.allNames().get(i) + " vaktine " + model.getBeforeMinute() + " dakika kaldı", calendarBeforeTime, "NMB" + i, model.getBeforeSound());
                }
                // The at-time reminder uses the key NM followed by the index, so the same keys
                // come back every day.
                if (model.isActive() && date.after(dateAlarm.getTime())) {
                    addNotification(DefaultApplication.sharedContext, myCity.getName() + " için " + alarmPrayTime.allNames().get(i) + " vakti", calendarTime, "NM" + i, model.getSound());
                    calendarTime.add(Calendar.MINUTE, 1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Schedule the next refresh at 00:01 of the following day
        dateAlarm.add(Calendar.DATE, 1);
        // Minute 1 and second 0 give 00:01:00 on the day after dateAlarm.
        dateAlarm.set(Calendar.HOUR_OF_DAY, 0);
        dateAlarm.set(Calendar.MINUTE, 1);
        dateAlarm.set(Calendar.SECOND, 0);
        addNotification(DefaultApplication.sharedContext,"",dateAlarm,"NEW_NOTIFICATION","");
        // Saved after the refresh is added, so the stored list holds NEW_NOTIFICATION and every
        // reminder key.
        DefaultApplication.saveNotificationKeyList(notificationIdList);
    }

}
