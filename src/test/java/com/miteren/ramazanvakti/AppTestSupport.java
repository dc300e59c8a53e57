package com.miteren.ramazanvakti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miteren.ramazanvakti.activities.ChildActivity;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.infrastructure.DefaultKeyValueStorage;
import com.miteren.ramazanvakti.infrastructure.JsonSerializer;
import com.miteren.ramazanvakti.modals.PrayTime;
import com.miteren.ramazanvakti.notificationLib.NotificationManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests: fresh storage for each test, the main looper, screens opened as the
 * menu opens them, and prayer-time days as the server sends them.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * DefaultApplication keeps its store for the whole process; each test gets its own.
     */
    static void freshStorage() throws Exception {
        Field field = DefaultApplication.class.getDeclaredField("keyValueStorage");
        field.setAccessible(true);
        field.set(null, new DefaultKeyValueStorage(RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.miteren.ramazanvakti", 0), new JsonSerializer()));
        NotificationManager.notificationIdList = null;
    }

    static void idle() {
        for (int i = 0; i < 5; i++)
            shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on other threads).
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    static ChildActivity open(Class<? extends BaseFragment> fragment, Bundle data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildActivity.class);
        intent.putExtra("Fragment", fragment.getName());
        if (data != null)
            intent.putExtra("Data", data);
        ChildActivity activity = Robolectric.buildActivity(ChildActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static RecyclerView list(ChildActivity activity) {
        return find(activity.findViewById(R.id.container_fragment), RecyclerView.class);
    }

    static String day(Calendar calendar, int plusDays) {
        Calendar c = (Calendar) calendar.clone();
        c.add(Calendar.DATE, plusDays);
        return String.format(Locale.ROOT, "%1$td.%1$tm.%1$tY", c);
    }

    /**
     * count days from today plus from on, newest first as the server sends them, with imsak and
     * akşam as given.
     */
    static String daysJson(int from, int count, String imsak, String aksam) {
        List<String> days = new ArrayList<>();
        for (int i = from + count - 1; i >= from; i--) {
            days.add("{\"Tarih\":\"" + day(Calendar.getInstance(), i) + "\",\"Imsak\":\"" + imsak
                    + "\",\"Gunes\":\"07:30\",\"Ogle\":\"12:30\",\"Ikindi\":\"15:30\",\"Aksam\":\"" + aksam
                    + "\",\"Yatsi\":\"19:30\"}");
        }
        return "[" + String.join(",", days) + "]";
    }

    /**
     * Stores the days as the app stores them, without planning reminders.
     */
    static void storeDays(int from, int count, String imsak, String aksam) {
        DefaultApplication.getKeyValueStorage().setString(DefaultApplication.BundleParameters.PRAY_TIME_LIST,
                new Gson().toJson(days(from, count, imsak, aksam)));
    }

    /**
     * The same days in date order, as the app stores them.
     */
    static List<PrayTime> days(int from, int count, String imsak, String aksam) {
        List<PrayTime> list = new Gson().fromJson(daysJson(from, count, imsak, aksam), new TypeToken<List<PrayTime>>() {
        }.getType());
        Collections.reverse(list);
        return list;
    }
}
