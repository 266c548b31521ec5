package com.sy.framework.share;

import com.sy.framework.SYSDKListener;

/**
 * Stand-in for the platform SDK's share service, which is not rebuilt here: it holds the listener
 * that share results go to.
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
}
