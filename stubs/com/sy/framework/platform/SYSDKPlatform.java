package com.sy.framework.platform;

import android.util.Log;

import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the platform SDK's sign-in, billing and exit screens, which are not rebuilt here.
 * Each call logs what it got under the tag "SYSDKPlatform" and reports its result to the
 * listener at once: a login is a new user with a new token each time, a logout succeeds (5) only
 * when a user is logged in and fails (6) otherwise, exit leaves the dialog to the game (10), and
 * a payment answers unpaid (8) unless a test itself called setPaid(true).
 */
public class SYSDKPlatform {
    private static final String TAG = "SYSDKPlatform";
    private static final SYSDKPlatform sInstance = new SYSDKPlatform();
    private static int sLogins;
    private SYSDKListener mListener;
    private boolean mLogined;
    private boolean mPaid;

    public static SYSDKPlatform getInstance() {
        return sInstance;
    }

    public void setListener(SYSDKListener listener) {
        mListener = listener;
    }

    /**
     * Only a test calls this, to have the payments that follow answer paid (7).
     */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    /**
     * Hands a result to the listener, if one is set. Login success (3) and logout success (5)
     * also set whether a user is logged in. Tests call it to play the SDK's own screens.
     */
    public void report(int result, Map<String, String> data) {
        if (result == 3 || result == 5) {
            mLogined = result == 3;
        }
        if (mListener != null) {
            mListener.onCallBack(result, data);
        }
    }

    public boolean isLogined() {
        return mLogined;
    }

    public void doLogin() {
        Log.i(TAG, "doLogin");
        login();
    }

    public void doAccountSwitch() {
        Log.i(TAG, "doAccountSwitch");
        login();
    }

    private void login() {
        sLogins++;
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", "user" + sLogins);
        data.put("token", UUID.randomUUID().toString());
        data.put("platformId", "stub");
        report(3, data);
    }

    public void doLogout() {
        Log.i(TAG, "doLogout");
        report(mLogined ? 5 : 6, new HashMap<String, String>());
    }

    public void doExit() {
        Log.i(TAG, "doExit");
        report(10, new HashMap<String, String>());
    }

    public void doPay(Map<String, String> order) {
        Log.i(TAG, "doPay " + order);
        report(mPaid ? 7 : 8, order);
    }

    public void setRoleInfo(Map<String, String> role) {
        Log.i(TAG, "setRoleInfo " + role);
    }

    public void onRoleLevelUpgrade(int level) {
        Log.i(TAG, "onRoleLevelUpgrade " + level);
    }

    public void doAntiAddictionQuery() {
        Log.i(TAG, "doAntiAddictionQuery");
    }
}
