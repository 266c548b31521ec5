package com.sy.framework;

import java.util.Map;

/**
 * Stand-in for the platform SDK's result listener, which is not rebuilt here: each result comes
 * as a code with its data.
 */
public interface SYSDKListener {
    void onCallBack(int result, Map<String, String> data);
}
