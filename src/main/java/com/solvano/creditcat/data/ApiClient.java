/*
 * Builds the single Retrofit instance at startup and hands out service interfaces made from it.
 * Parsing uses the shared Gson, and callbacks are posted to the main thread so they can touch
 * views.
 */
package com.solvano.creditcat.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the server named by the api_base_url setting, set by init at start. Answers are
 * delivered on the main thread.
 */
public class ApiClient {
    private static ApiClient sInstance;
    private final Retrofit mRetrofit;

    private ApiClient(String baseUrl) {
        // Captured by the executor below, which posts every callback to the main looper's queue.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getInstance().getGson()))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    /**
     * Must run before getInstance, which returns null until then. Retrofit also requires baseUrl
     * to end in a slash.
     */
    public static void init(String baseUrl) {
        sInstance = new ApiClient(baseUrl);
    }

    public static ApiClient getInstance() {
        return sInstance;
    }

    /**
     * Each call makes a new proxy of the service interface.
     */
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
