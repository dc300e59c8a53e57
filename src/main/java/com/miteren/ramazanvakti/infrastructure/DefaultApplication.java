/*
 * Application subclass that holds process-wide static state and the helpers the screens use for
 * stored data. onCreate keeps the application context and creates the SharedPreferences-backed
 * KeyValueStorage, and every static helper that touches storage or assets depends on it having
 * run. Lists are kept as Gson JSON strings under BundleParameters keys; saving notification
 * settings or prayer times also calls NotificationManager.setNotification afterwards. Duas and
 * hadith texts are read from JSON asset files through readJSONFromAsset.
 */
package com.miteren.ramazanvakti.infrastructure;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.miteren.ramazanvakti.fragment.notification.model.NotificationModel;
import com.miteren.ramazanvakti.modals.DailyDua;
import com.miteren.ramazanvakti.modals.MyCity;
import com.miteren.ramazanvakti.modals.PrayTime;
import com.miteren.ramazanvakti.notificationLib.NotificationManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultApplication extends MultiDexApplication {
    /**
     * Set in onCreate; readJSONFromAsset uses it, so asset reads need onCreate to have run.
     */
    public static Context sharedContext;
    public static ArrayList<MyCity> myCities;
    /**
     * Created on first use by getNumberFormatter, then shared by all later callers.
     */
    private static DefaultNumberFormatter numberFormatter;
    private static KeyValueStorage keyValueStorage;
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static KeyValueStorage getKeyValueStorage() { return keyValueStorage; }

    /**
     * Preference key names; changing a value makes any data saved under the old key unreachable.
     */
    public static class BundleParameters {
        public static final String PRAY_TIME_LIST = "PRAY_TIME_LIST";
        public static final String MY_CITIES_LIST = "MY_CITIES_LIST";
        public static final String NOTIFICATION_LIST = "NOTIFICATION_LIST";
        public static final String NOTIFICATION_KEY_LIST = "NOTIFICATION_KEY_LIST";
        public static final String SHOW_BAGDE = "SHOW_BAGDE";
        public static final String BACKGROUND = "BACKGROUND";
        public static final String IS_PURCHASED = "IS_PURCHASED";
        public static final String FIRST_OPEN = "FIRST_OPEN";
        public static final String WIDGET_IDS = "WIDGET_IDS";
        public static final String SELECTED_CITY = "SELECTED_CITY";
    }

    public static DefaultNumberFormatter getNumberFormatter() {
        if (numberFormatter == null) numberFormatter = new DefaultNumberFormatter();
        return numberFormatter;
    }

    /**
     * Returns a new formatter on each call; DefaultDateFormatter has no fields, so nothing is lost
     * by not caching it.
     */
    public static DateFormatter getDateFormatter() {
        return new DefaultDateFormatter();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        sharedContext = getApplicationContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The null check keeps an existing storage instead of replacing it.
        if (keyValueStorage ==null)
        keyValueStorage = new DefaultKeyValueStorage(getSharedPreferences("com.miteren.ramazanvakti", MODE_PRIVATE), new JsonSerializer());

    }

    /**
     * Returns null when nothing has been saved, because Gson returns null for the empty default
     * string.
     */
    public static List<MyCity> getMyCityList() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<MyCity>, which Gson needs
        // to build MyCity elements.
        TypeToken<List<MyCity>> token = new TypeToken<List<MyCity>>() {
        };
        String json = getKeyValueStorage().getString(BundleParameters.MY_CITIES_LIST, "");
        return gson.fromJson(json, token.getType());
    }

    public static void saveMyCityList(List<MyCity> cityList) {
        Gson gson = new Gson();
        String json = gson.toJson(cityList);
        getKeyValueStorage().setString(BundleParameters.MY_CITIES_LIST, json);
    }

    /**
     * Each element must have title, content, meaning and date. A missing key throws JSONException,
     * which stops the loop and returns the entries parsed up to that point.
     */
    public static List<DailyDua> getDailyDuaList() {
        List<DailyDua> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(readJSONFromAsset("dualarmain.json"));
            for (int i = 0; i < jsonArray.length(); i++) {
                DailyDua dailyDua = new DailyDua();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                dailyDua.setTitle(jsonObject.getString("title"));
                dailyDua.setContent(jsonObject.getString("content"));
                dailyDua.setMeaning(jsonObject.getString("meaning"));
                dailyDua.setDate(jsonObject.getString("date"));

                list.add(dailyDua);
            }
        } catch (JSONException e) {
            //do nothing
        }
        return list;
    }

    /**
     * A random entry is picked first as the fallback, then replaced by the first entry whose date
     * equals today formatted as "dd.MM.yyyy". An empty list makes nextInt(0) throw
     * IllegalArgumentException.
     */
    public static DailyDua getDailyDua() {
        List<DailyDua> list = getDailyDuaList();
        DailyDua duaOfDay = list.get(new Random().nextInt(list.size()));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDate().equals(getDateFormatter().parseDate("dd.MM.yyyy", new Date()))) {
                duaOfDay = list.get(i);
                break;
            }
        }
        return duaOfDay;
    }

    /**
     * Like getDailyDua, an empty hadith list makes nextInt(0) throw.
     */
    public static String getRandomHadis() {
        List<String> list = getHadisler();
        return list.get(new Random().nextInt(list.size()));
    }

    public static List<String> getHadisler() {
        List<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(readJSONFromAsset("hadisler.json"));
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            //do nothing
        }
        return list;
    }

    /**
     * Sizes the buffer from available(), fills it with a single read and decodes it as UTF-8.
     * Returns null when the asset can't be opened or read.
     */
    public static String readJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = sharedContext.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * The list is written before setNotification runs; apply updates the in-memory preferences at
     * once, so anything that reads the key afterwards sees the new list.
     */
    public static void saveNotificationList(List<NotificationModel> models) {
        Gson gson = new Gson();
        String json = gson.toJson(models);
        getKeyValueStorage().setString(BundleParameters.NOTIFICATION_LIST, json);

        NotificationManager.setNotification();
    }

    public static void saveNotificationKeyList(List<String> models) {
        Gson gson = new Gson();
        String json = gson.toJson(models);
        getKeyValueStorage().setString(BundleParameters.NOTIFICATION_KEY_LIST, json);
    }

    public static List<String> getNotificationKeyList() {
        Gson gson = new Gson();
        TypeToken<List<String>> token = new TypeToken<List<String>>() {
        };
        String json = getKeyValueStorage().getString(BundleParameters.NOTIFICATION_KEY_LIST, "");
        return gson.fromJson(json, token.getType());
    }

    /**
     * Like saveNotificationList, it writes first and then calls
     * NotificationManager.setNotification.
     */
    public static void savePrayTimeList(List<PrayTime> models) {
        Gson gson = new Gson();
        String json = gson.toJson(models);
        getKeyValueStorage().setString(BundleParameters.PRAY_TIME_LIST, json);

        NotificationManager.setNotification();
    }

    /**
     * Example: ids {3, 7} are stored as "3,7,", with a trailing comma after each id.
     */
    public static void saveWidgetIds(int[] ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(id).append(",");
        }
        getKeyValueStorage().setString(BundleParameters.WIDGET_IDS, sb.toString());
    }

    /**
     * split drops the trailing empty piece, so "3,7," becomes ["3", "7"] and then {3, 7}. When
     * nothing is stored it returns null rather than an empty array.
     */
    public static int[] getWidgetIds() {
        String s = getKeyValueStorage().getString(BundleParameters.WIDGET_IDS, "");
        if (s.equalsIgnoreCase("")) return null;
        String[] strArray = s.split(",");
        int[] ids = new int[strArray.length];
        for(int i=0; i<strArray.length; i++) {
            ids[i] = Integer.parseInt(strArray[i]);
        }
        return ids;
    }

    public static void removeWidgetIds() {
         getKeyValueStorage().removeKey(BundleParameters.WIDGET_IDS);
    }

    /**
     * Returns null when no list has been saved, like getMyCityList.
     */
    public static List<PrayTime> getPrayList() {
        Gson gson = new Gson();
        TypeToken<List<PrayTime>> token = new TypeToken<List<PrayTime>>() {
        };
        String json = getKeyValueStorage().getString(BundleParameters.PRAY_TIME_LIST, "");
        return gson.fromJson(json, token.getType());
    }

    /**
     * When nothing is stored or the stored list is empty, two default models for index 1 and 2 are
     * returned. They are not saved here.
     */
    public static List<NotificationModel> getNotificationModelList() {
        Gson gson = new Gson();
        TypeToken<List<NotificationModel>> token = new TypeToken<List<NotificationModel>>() {
        };
        String json = getKeyValueStorage().getString(BundleParameters.NOTIFICATION_LIST, "");
        List<NotificationModel> list = gson.fromJson(json, token.getType());
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            list.add(new NotificationModel(1, false, 30, "sound", true, "sound"));
            list.add(new NotificationModel(2, true, 45, "sound", true, "ezan1"));
        }
        return list;
    }

    /**
     * Uses the keyValueStorage field directly, as getShowBadge and isPurchased do, so it has the
     * same dependency on onCreate.
     */
    public static void showBadge(boolean show) {
        keyValueStorage.setBoolean(BundleParameters.SHOW_BAGDE, show);
    }

    public static boolean getShowBadge() {
        return keyValueStorage.getBoolean(BundleParameters.SHOW_BAGDE, false);
    }

    public static boolean isPurchased() {
        return keyValueStorage.getBoolean(BundleParameters.IS_PURCHASED, false);
    }
}
