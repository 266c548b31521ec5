package com.sy.framework;

import android.app.Activity;
import android.util.Log;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.Map;

/**
 * Stand-in for the platform SDK's entry point, which is not rebuilt here: each call logs what it
 * got under the tag "SYSDK", and init succeeds at once.
 */
public class SYSDK {
    private static final String TAG = "SYSDK";
    private static final SYSDK sInstance = new SYSDK();

    public static SYSDK getInstance() {
        return sInstance;
    }

    public void setOverseas(boolean overseas) {
        Log.i(TAG, "setOverseas " + overseas);
    }

    public void setDebug(boolean debug) {
        Log.i(TAG, "setDebug " + debug);
    }

    /**
     * Reports 1, init success, with the game's parameters to the listener set on SYSDKPlatform.
     */
    public void init(Activity activity, Map<String, String> params) {
        Log.i(TAG, "init " + params);
        SYSDKPlatform.getInstance().report(1, params);
    }

    public void release() {
        Log.i(TAG, "release");
    }
}
