/*
 * Runs once at process start to set up the preferences store and the API client, before any screen
 * can use either.
 */
package com.solvano.creditcat;

import android.app.Application;

import com.solvano.creditcat.data.ApiClient;
import com.solvano.creditcat.util.PreferenceUtils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtils.init(this);
        ApiClient.init(getString(R.string.api_base_url));
    }
}
