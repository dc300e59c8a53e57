/*
 * Robolectric tests of reminder planning through NotificationManager.setNotification and the boot
 * broadcast. Results are checked through the shadow AlarmManager, the shown notifications and the
 * row count of the "notification" SQLite table. setUp stores a city and a JSON NOTIFICATION_LIST
 * of two NotificationModel entries, so every test plans against the same settings. Alarm times are
 * compared at minute precision against at. The day list is either stored directly or served by a
 * MockWebServer that APIClient.BASE_URL points to.
 */
package com.miteren.ramazanvakti;

import static com.miteren.ramazanvakti.AppTestSupport.idle;
import static com.miteren.ramazanvakti.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.miteren.ramazanvakti.activities.MenuActivity;
import com.miteren.ramazanvakti.fragment.notification.model.NotificationModel;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.modals.MyCity;
import com.miteren.ramazanvakti.notificationLib.NotificationManager;
import com.miteren.ramazanvakti.retrofit.APIClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private Application app;
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStorage();
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        DefaultApplication.getKeyValueStorage().set("SELECTED_CITY", new MyCity("Fatih", 2, 539, 9541));
        // Sahur (at 00:00, already past) on time only; iftar at 23:59 and 5 minutes before.
        DefaultApplication.getKeyValueStorage().setString(DefaultApplication.BundleParameters.NOTIFICATION_LIST,
                new com.google.gson.Gson().toJson(Arrays.asList(
                        new NotificationModel(1, false, 30, "sound", true, "sound"),
                        new NotificationModel(2, true, 5, "kus", true, "ezan1"))));
    }

    /**
     * Stores three days starting today, which gives the 00:00 and 23:59 times that the setUp
     * settings plan against.
     */
    private void storeDaysFromToday() {
        AppTestSupport.storeDays(0, 3, "00:00", "23:59");
    }

    /**
     * Builds a local wall-clock instant plusDays from today at hour:minute, with seconds and
     * milliseconds zeroed. For example, at(1, 0, 1) is 00:01:00.000 tomorrow, where the refresh
     * alarm is expected.
     */
    private static long at(int plusDays, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plusDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            times.add(alarm.getTriggerAtMs() / 60_000 * 60_000);
        // A null comparator sorts in natural order, so the list compares equal whatever order the
        // alarms were scheduled in.
        times.sort(null);
        return times;
    }

    private long rows() {
        // Opens the app's notification database directly, counts the rows of its "notification"
        // table and closes the handle after.
        SQLiteDatabase db = new com.miteren.ramazanvakti.notificationLib.Notification.NotificationDBHelper(app).getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "notification");
        db.close();
        return count;
    }

    private ShadowAlarmManager.ScheduledAlarm alarmAt(long time) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
            if (alarm.getTriggerAtMs() / 60_000 * 60_000 == time)
                return alarm;
        // Fails the test instead of returning null when no alarm falls in that minute.
        throw new AssertionError("no alarm at " + time);
    }

    @Test
    public void setNotificationPlansTheRemindersAheadAndTheRefreshReplacingEarlierOnes() {
        storeDaysFromToday();
        NotificationManager.setNotification();
        // Calling twice still leaves three alarms and three rows, so the second plan replaces the
        // first instead of adding to it.
        NotificationManager.setNotification();
        // 23:54 is the 23:59 iftar minus its 5-minute before-alert, 23:59 is the on-time alert and
        // 00:01 tomorrow is the refresh. Today's 00:00 sahur is past and gets no alarm.
        assertEquals(Arrays.asList(at(0, 23, 54), at(0, 23, 59), at(1, 0, 1)), alarmTimes());
        assertEquals(3, rows());
        assertEquals(Arrays.asList("NMB1", "NM1", "NEW_NOTIFICATION"), DefaultApplication.getNotificationKeyList());
    }

    @Test
    public void aFiredReminderShowsItsNotificationWhichOpensTheAppOrIsSwipedAway() throws Exception {
        storeDaysFromToday();
        NotificationManager.setNotification();
        shadowOf(alarmManager).fireAlarm(alarmAt(at(0, 23, 59)));
        shadowOf(alarmManager).fireAlarm(alarmAt(at(0, 23, 54)));
        idle();

        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        // The on-time text ends with "vakti" and the before-alert text does not, which tells the
        // two apart whatever order they were posted in.
        Notification onTime = shown.get(0).extras.getString(Notification.EXTRA_TEXT).endsWith("vakti") ? shown.get(0) : shown.get(1);
        Notification before = onTime == shown.get(0) ? shown.get(1) : shown.get(0);
        assertEquals("Hatırlatma", onTime.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fatih için İftar vakti", onTime.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Fatih için İftar vaktine 5 dakika kaldı", before.extras.getString(Notification.EXTRA_TEXT));
        // Each alert has its own channel, whose sound URI ends in the raw resource id of the
        // model's sound: ezan1 on time and kus before.
        assertTrue(manager.getNotificationChannel(onTime.getChannelId()).getSound().toString().endsWith("/" + R.raw.ezan1));
        assertTrue(manager.getNotificationChannel(before.getChannelId()).getSound().toString().endsWith("/" + R.raw.kus));

        onTime.contentIntent.send();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MenuActivity.class.getName(), started.getComponent().getClassName());
        // Opening MenuActivity from the on-time alert leaves 2 of the 3 stored rows, and swiping
        // the before-alert below leaves 1.
        assertEquals(2, rows());

        before.deleteIntent.send();
        idle();
        assertEquals(1, rows());
    }

    @Test
    public void bootPlansARefreshWhichPlansTheRemindersAgain() {
        storeDaysFromToday();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // Boot plans only the refresh, for a time still ahead, and the reminders are planned when
        // it fires.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm refresh = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertTrue(refresh.getTriggerAtMs() > System.currentTimeMillis());

        shadowOf(alarmManager).fireAlarm(refresh);
        idle();
        assertEquals(Arrays.asList(at(0, 23, 54), at(0, 23, 59), at(1, 0, 1)), alarmTimes());
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the refresh plans the reminders but shows no notification.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void withoutStoredDaysTheyAreFetchedAndStored() throws Exception {
        MockWebServer server = new MockWebServer();
        // The mock body wraps two days from today, as daysJson builds them, in a data field next
        // to msg "OK".
        server.enqueue(new MockResponse().setBody("{\"msg\":\"OK\",\"data\":" + AppTestSupport.daysJson(0, 2, "00:00", "23:59") + "}"));
        server.start();
        APIClient.BASE_URL = server.url("/").toString();
        try {
            // The stored days begin three days ago and cover two, so none is today and
            // setNotification has to request days.
            AppTestSupport.storeDays(-3, 2, "00:00", "23:59");
            NotificationManager.setNotification();
            waitFor(() -> DefaultApplication.getPrayList().size() == 2
                    && DefaultApplication.getPrayList().get(0).getTarih().equals(AppTestSupport.day(Calendar.getInstance(), 0)));
            // The ulke, sehir and ilce values 2, 539 and 9541 come from the MyCity set in setUp,
            // and tarih is today's date as day formats it.
            assertEquals("/vakit?ulke=2&sehir=539&ilce=9541&tarih=" + AppTestSupport.day(Calendar.getInstance(), 0),
                    server.takeRequest().getPath());
            assertEquals(Arrays.asList(at(0, 23, 54), at(0, 23, 59), at(1, 0, 1)), alarmTimes());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aFetchThatFailsStillPlansTheRefreshThatTriesAgain() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        APIClient.BASE_URL = server.url("/").toString();
        AppTestSupport.storeDays(-3, 2, "00:00", "23:59");
        NotificationManager.setNotification();
        // A 500 answer leaves no day for today, so only the 00:01 refresh is planned, which runs
        // planning again later.
        waitFor(() -> alarmTimes().equals(Arrays.asList(at(1, 0, 1))));

        server.shutdown();
        NotificationManager.setNotification();
        // The earlier alarms are cleared right away, before the failed fetch plans the refresh
        // again.
        assertTrue(alarmTimes().isEmpty());
        waitFor(() -> alarmTimes().equals(Arrays.asList(at(1, 0, 1))));
        // Only the refresh key stays registered.
        assertEquals(Arrays.asList("NEW_NOTIFICATION"), DefaultApplication.getNotificationKeyList());
    }
}
