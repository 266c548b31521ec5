package com.sy.framework.share;

import android.util.Log;

import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform SDK's share service, which is not rebuilt here: it logs what it is
 * given under the tag "SYSDKShare" and reports the share's result to the listener at once.
 */
public class SYSDKShare {
    private static final SYSDKShare sInstance = new SYSDKShare();
    private SYSDKListener mListener;

    public static SYSDKShare getInstance() {
        return sInstance;
    }

    public void setListener(SYSDKListener listener) {
        mListener = listener;
    }

    /**
     * Shares to the social platform that socialId names: an integer id reports 0 with socialId in
     * its data, anything else reports 1 with data saying why.
     */
    public void doShare(Map<String, String> content) {
        Log.i("SYSDKShare", "doShare " + content);
        String socialId = content.get("socialId");
        Map<String, String> data = new HashMap<String, String>();
        int result = 0;
        try {
            Integer.parseInt(socialId);
            data.put("socialId", socialId);
        } catch (NumberFormatException e) {
            result = 1;
            data.put("msg", "no social platform has the socialId " + socialId);
        }
        if (mListener != null) {
            mListener.onCallBack(result, data);
        }
    }
}
