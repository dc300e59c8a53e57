package com.miteren.ramazanvakti.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the prayer-time server. BASE_URL is the setting that points at it: the server of
 * stubs/ on this machine.
 */
public class APIClient {

    public static String BASE_URL = "http://localhost:8080/";

    private static Retrofit retrofit;

    /**
     * Built again when BASE_URL has changed. Callbacks come on the main thread.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build();
        }
        return retrofit;
    }
}
