/*
 * Application class whose startup only runs the SPlatformApplication base onCreate.
 */
package com.evvodex.LZ;

import com.s.plugin.platform.SPlatformApplication;

public class MyApplication extends SPlatformApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
