package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the wallpaper server. The base URL is the system property
 * "wallpaper.server.url", by default the server stand-in on this machine.
 */
public class RetrofitClient {
    public static final String URL_SETTING = "wallpaper.server.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8765/";
    private static Retrofit retrofit;

    /**
     * Synchronized so that callers racing on the first call share one client.
     */
    public static synchronized Retrofit getRetrofit() {
        String url = System.getProperty(URL_SETTING, DEFAULT_URL);
        // Rebuilt whenever the property changes, so a new URL takes effect on the next call;
        // Retrofit needs the base URL to end in '/'.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Callbacks run on the main thread, as Retrofit does on a phone.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
