package com.s.plugin.platform;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the platform SDK's application class, which is not rebuilt here: it only logs its
 * start under the tag "SPlatformApplication".
 */
public class SPlatformApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("SPlatformApplication", "onCreate");
    }
}
