/*
 * Bridges the Unity game and the platform SDK in both directions: C# calls OnCallCSharp with a
 * method name and a JSON argument, and SDK results return through CallCSharp as one string sent to
 * a Unity object. The activity stored by onCreate is shared static state that nearly every entry
 * point uses, so onCreate must come first. InitSdk installs the platform and share listeners that
 * produce the init, login, logout, pay and share callbacks, so it must run before those results
 * can reach Unity. Static flags track whether init was started and whether a login request may
 * proceed.
 */
package com.evvodex.SDK;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evvodex.LZ.BuildConfig;
import com.evvodex.LZ.UnityPlayerActivity;
import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;
import com.sy.framework.share.SYSDKShare;
import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKClass {

    /**
     * Set by onCreate; ExitAPP, CallCSharp and SDKLogin return early while it is null, and the
     * other users dereference it directly.
     */
    private static Activity mUnityActivity;
    /**
     * Unity object that receives every CallCSharp message through its OnPlatFormCall method.
     */
    private static String GameObjectName = "SDK_Object";

    /**
     * Not assigned in this class; while false, showDebugToast and the one-argument Log helper do
     * nothing, but the Log.d and Log.e calls in the listeners still log.
     */
    static boolean bShowDebugLog;

    /**
     * Set as soon as InitSdk starts, so a repeated SDKInit only logs; only an init-failure
     * callback clears it and allows another attempt.
     */
    static boolean bInitedSDK;//SDK初始化是否完成
    /**
     * Cleared only by a logout success; set again by any login result or by SDKLogin itself.
     */
    static boolean bCanLogin = true;//是否允许发起登录
    static String userId = "";// the logged-in user's id, kept from login success and cleared on logout success
    private static final String TAG = "SDKClass_DebugInfo";
    /**
     * One Toast is made lazily and then reused, so a new debug message replaces the shown text
     * instead of queuing another toast.
     */
    static Toast toast;

    private static void showDebugToast(String msg) {
        if (!bShowDebugLog) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(mUnityActivity, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Inside this class a bare Log(...) call resolves to this method, while Log.w, Log.d and Log.e
     * resolve to android.util.Log.
     */
    private static void Log(String msg) {
        if (!bShowDebugLog) {
            return;
        }
        Log.w(TAG, msg);
    }

    public static void onCreate(Activity unityActivity) {
        mUnityActivity = unityActivity;
    }

    public static void onCreateBefore(Bundle savedInstanceState) {
    }



    public static void onDestroy() {
        SPluginWrapper.onDestroy();
    }

    public static void onPause() {
        SPluginWrapper.onPause();
    }

    public static void onResume() {
        SPluginWrapper.onResume();
    }




    public static void onStart() {
        SPluginWrapper.onStart();
    }

    public static void onRestart() {
        SPluginWrapper.onRestart();
    }

    public static void onStop() {
        SPluginWrapper.onStop();
    }

    /**
     * Unlike the other lifecycle hooks, this one and onTrimMemory are not passed on to
     * SPluginWrapper.
     */
    public static void onLowMemory() {
    }

    public static void onTrimMemory(int level) {
    }




    public static void onConfigurationChanged(Configuration newConfig) {
        SPluginWrapper.onConfigurationChanged(newConfig);
    }
    public static void onWindowFocusChanged(boolean hasFocus) {
        SPluginWrapper.onWindowFocusChanged(hasFocus);
    }

    public static void onSaveInstanceState(Bundle outState) {
        SPluginWrapper.onSaveInstanceState(outState);
    }

    public static void onBackPressed() {
        SPluginWrapper.onBackPressed();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }



    public static void dispatchKeyEvent(KeyEvent event) {

    }

    public static void onNewIntent(Intent data) {
        SPluginWrapper.onNewIntent(data);
    }


    /**
     * makeRestartActivityTask builds an intent that relaunches UnityPlayerActivity as the root of
     * a fresh task; the current process is then ended with System.exit right after the start
     * request.
     */
    public static void RestartApplication() {
        Intent mStartActivity = new Intent(mUnityActivity, UnityPlayerActivity.class);
        Intent intent = Intent.makeRestartActivityTask(mStartActivity.getComponent());
        mUnityActivity.startActivity(intent);
        System.exit(0);
    }

    /**
     * Only the back key is handled; returning true tells UnityPlayerActivity.onKeyDown not to
     * inject it into the player.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SYSDKPlatform.getInstance().doExit();
                return true;
            default:
                return false;
        }
    }


    /**
     * Releases the SDK and finishes the activity before killing the process.
     */
    public static void ExitAPP() {
        if (mUnityActivity == null) {
            return;
        }
        SYSDK.getInstance().release();
        mUnityActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * Dispatches a call from C# by exact, case-sensitive method name. Action commands return
     * "true", queries return their value, and SDKPay, ExitAPP and any unknown name return "false".
     * For example, ("GetAppID", "") returns BuildConfig.appid, while ("SDKPay", "{...}") returns
     * "false" at once and reports the payment later as OnPayResult.
     */
    public static String OnCallCSharp(String methodName, String argument) throws JSONException {
        Log("java=====>OnCallCSharp " + methodName);
        Log("OnCallCSharpargs " + argument);

        showDebugToast(methodName);
        // Empty or unparsable text becomes an empty JSONObject, so handlers never see null; with
        // an empty object SdkPay and SetExtraData stop at their first getString and report
        // nothing.
        if (argument.isEmpty()) {
            argument = "{}";
        }
        JSONObject myargument = null;
        try {
            myargument = new JSONObject(argument);
        } catch (JSONException e) {

            e.printStackTrace();
            myargument = new JSONObject();
        }
        if (methodName.equals("RestartApplication")) {
            // 重启游戏
            RestartApplication();
        } else if (methodName.equals("SDKInit")) {
            // SDK 初始化
            InitSdk();
        } else if (methodName.equals("SDKLogin")) {
            // SDK 登陆
            SDKLogin();
        } else if (methodName.equals("SDKLogout")) {
            // SDK 登出
            SDKLogout();
        } else if (methodName.equals("DoShare")) {
            // SDK 分享
            DoShare(myargument);
        } else if (methodName.equals("SetExtraData")) {
            // SDK 上传数据
            SetExtraData(myargument);
        } else if (methodName.equals("GetProjPath")) {
            // 获取项目信息
            return BuildConfig.channel_type;
        } else if (methodName.equals("GetAppID")) {
            // 获取APPID
            return BuildConfig.appid;
        } else if (methodName.equals("SDKGetUserID")) {
            // SDK 获取玩家信息
            return userId;
        } else if (methodName.equals("SDKPay")) {
            // SDK 支付
            SdkPay(myargument);
            return "false";
        } else if (methodName.equals("ExitAPP")) {
            // 退出游戏
            ExitAPP();
            return "false";
        } else if (methodName.equals("GetPackageName")) {
            return GetPackageName();
        } else {
            return "false";
        }
        // Reached only by restart, init, login, logout, share and extra data, the branches that do
        // not return a value themselves.
        return "true";
    }

    /**
     * Joins method name and argument into the one string UnitySendMessage carries, e.g.
     * "OnPayResult" and "SUCC" become "OnPayResult!!$$!!SUCC".
     */
    static String M_SPLIT_STR = "!!$$!!";

    /**
     * Null name or argument is turned into an empty string so the joined text never contains
     * "null". The message is built and logged even with no activity, but only sent once one is
     * set, and sending is posted to the UI thread.
     */
    public static void CallCSharp(String methodName, String argument) {
        if (argument == null) {
            argument = "";
        }
        if (methodName == null) {
            methodName = "";
        }
        final String retstr = methodName + M_SPLIT_STR + argument;
        Log("java=====>CallCSharp:::"+retstr);
        if (mUnityActivity == null) {
            return;
        }
        mUnityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage(GameObjectName, "OnPlatFormCall", retstr);
            }
        });
    }

    public static String GetPackageName() {
        return mUnityActivity.getPackageName();
    }



    /**
     * Installs both listeners and then calls SYSDK.init, all in one UI-thread task, so the
     * listeners are in place before init can report anything.
     */
    static void InitSdk() {
        if (bInitedSDK) {
            Log(" GameSdk.Initing...........");
            return;
        }
        bInitedSDK = true;
        Log(" GameSdk.sdkInit");
        mUnityActivity.runOnUiThread(new Runnable() {
            public void run() {
                SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
                    @Override
                    public void onCallBack(int result, Map<String, String> data) {
                        String msg = null;
                        // Result codes map to C# callbacks: 1/2 OnInitializeCompleted SUCC/FAIL,
                        // 3/4 OnLoginCompleted, 5/6 OnLogout, 7/8 OnPayResult, 9 exits the app and
                        // 10 sends ShowExiApp; any other code is only logged.
                        switch (result) {
                            case 1: // 初始化成功
                                bInitedSDK = true;
                                CallCSharp("OnInitializeCompleted", "SUCC");
                                break;

                            case 2: // 初始化失败
                                bInitedSDK = false;
                                CallCSharp("OnInitializeCompleted", "FAIL");
                                break;

                            case 3: // 登录成功
                                bCanLogin = true;
                                userId = data.get("userId");
                                // getTime is in milliseconds, so dividing by 1000 gives whole
                                // seconds, e.g. 1234567890123 becomes "1234567890".
                                final String timeStamp = String.valueOf(new Date().getTime() / 1000);
                                SYSDKPlatform.getInstance().doAntiAddictionQuery();
                                // The login JSON repeats userId as both username and uid and sends
                                // an empty sign; if building it throws, no OnLoginCompleted is
                                // sent.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("result", "success");
                                    jsonObject.put("msg", "success");
                                    jsonObject.put("username", data.get("userId"));
                                    jsonObject.put("uid", data.get("userId"));
                                    jsonObject.put("timeStamp", timeStamp);
                                    jsonObject.put("sign", "");
                                    jsonObject.put("token", data.get("token"));
                                    jsonObject.put("platformId", data.get("platformId"));
                                    CallCSharp("OnLoginCompleted", jsonObject.toString());
                                } catch (Exception e) {
                                }
                                break;

                            case 4: // 登录失败
                                bCanLogin = true;
                                CallCSharp("OnLoginCompleted", "FAIL");
                                break;
                            case 5: // 注销成功
                                // With bCanLogin false, the next SDKLogin request only restores
                                // the flag.
                                bCanLogin = false;
                                userId = "";
                                CallCSharp("OnLogout", "SUCC");
                                break;

                            case 6: // 注销失败
                                CallCSharp("OnLogout", "FAIL");
                                break;

                            case 7: // 支付成功
                                CallCSharp("OnPayResult", "SUCC");
                                break;

                            case 8: // 支付失败
                                CallCSharp("OnPayResult", "FAIL");
                                break;

                            case 9:
                                ExitAPP();
                                msg = "第三方平台退出，请直接退出游戏";
                                break;

                            case 10:
                                CallCSharp("ShowExiApp", "");
                                msg = "游戏自己退出，请调起自己的退出框";
                                break;
                        }
                        // data is checked for null before logging; msg stays null for every code
                        // but 9 and 10.
                        Log.d(TAG, "msg:" + msg + "\t result:" + (data != null ? data.toString() : null));
                    }
                });
                SYSDKShare.getInstance().setListener(new SYSDKListener() {
                    @Override
                    public void onCallBack(int result, Map<String, String> data) {
                        switch (result) {
                            case 0: // 分享成功
                                // Unity receives "SUCC|" plus the parsed id, e.g. socialId "2"
                                // gives "SUCC|2"; a missing or non-numeric socialId makes parseInt
                                // throw here.
                                int socialId = Integer.parseInt(data.get("socialId"));
                                Log.d(TAG, "分享成功，socialId:" + socialId + "\t" + data.toString());
                                CallCSharp("OnShared", "SUCC|" + socialId);
                                break;

                            case 1: // 分享失败
                                Log.e(TAG, data.toString());
                                CallCSharp("OnShared", "FAIL");
                                break;

                            default:
                                break;
                        }
                    }
                });

                // Init parameters are fixed strings; direction "0" matches the landscape
                // orientation that UnityPlayerActivity sets.
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("name", "聊斋搜神记【0.1折】（爱趣专服）");
                maps.put("shortName", "lzssjldyzaqzf");
                maps.put("direction", "0");//0横屏，非0竖屏
                maps.put("marketingArea", "0");//0国内，非0海外
                maps.put("language", "0");//0中文，非0对应语言的英文

                SYSDK.getInstance().setOverseas(false);
                SYSDK.getInstance().setDebug(false);
                SYSDK.getInstance().init(mUnityActivity, maps);
            }
        });
    }

    /**
     * A logged-in user gets the account switch flow and anyone else the login flow, so one C#
     * SDKLogin covers both; the outcome arrives through the platform listener.
     */
    static void SDKLogin() {
        if (mUnityActivity == null) {
            return;
        }
        // 注销后的第一次登录请求被忽略，只恢复登录许可
        if (!bCanLogin) {
            bCanLogin = true;
            return;
        }
        mUnityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SYSDKPlatform.getInstance().isLogined()) {
                    SYSDKPlatform.getInstance().doAccountSwitch();
                } else {
                    SYSDKPlatform.getInstance().doLogin();
                }
            }
        });
    }

    static void SDKLogout() {
        mUnityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome comes back as OnLogout through the listener InitSdk installed.
                SYSDKPlatform.getInstance().doLogout();
            }
        });
    }

    /**
     * With no logged-in user, OnPayResult FAIL is sent at once from the calling thread; otherwise
     * the order fields are read on the UI thread and passed to doPay.
     */
    static void SdkPay(final JSONObject json) {
        if (!SYSDKPlatform.getInstance().isLogined()) {
            SDKClass.CallCSharp("OnPayResult", "FAIL");
            return;
        }
        mUnityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every key read below is required: getString throws on a missing key, the empty
                // catch takes it, and then no payment starts and no OnPayResult is sent.
                try {
                    String serverID = json.getString("serverID");
                    String serverName = json.getString("serverName");
                    String gameUserLevel = json.getString("gameUserLevel");
                    String gameRoleID = json.getString("gameRoleID");
                    String gameRoleName = json.getString("gameRoleName");
                    String goodsName = json.getString("goodsName");
                    String amount = json.getString("amount");
                    json.getString("cpOrderID");
                    String extrasParams = json.getString("extrasParams");
                    String goodsDesc = json.getString("goodsDesc");
                    String goodsID = json.getString("goodsID");
                    String vipLevel = json.getString("vipLevel");

                    Map<String, String> maps = new HashMap<String, String>();
                    // C# field names are renamed to the SDK's keys; goodsName fills both
                    // productName and coinName, and the order is always one unit.
                    maps.put("productId", goodsID);
                    maps.put("productName", goodsName);
                    maps.put("productDesc", goodsDesc);
                    maps.put("productPrice", amount);
                    maps.put("productCount", "1");
                    maps.put("productType",  "0");
                    maps.put("coinName", goodsName);
                    maps.put("coinRate", "1");
                    maps.put("extendInfo", extrasParams);

                    maps.put("roleId", gameRoleID);
                    maps.put("roleName", gameRoleName);
                    maps.put("zoneId", serverID);
                    maps.put("zoneName", serverName);
                    maps.put("partyName", "无");
                    maps.put("roleLevel", gameUserLevel);
                    maps.put("roleVipLevel", vipLevel);
                    maps.put("balance",  "0");
                    SYSDKPlatform.getInstance().doPay(maps);
                } catch (Exception e) {
                }
            }
        });
    }

    static void DoShare(final JSONObject myargument) {
        mUnityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every key of the argument is handed on, its value as a string.
                Map<String, String> maps = new HashMap<String, String>();
                // Unlike pay and extra data, no key is required here; an empty argument shares
                // with an empty map.
                Iterator<String> keys = myargument.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    maps.put(key, myargument.optString(key));
                }
                SYSDKShare.getInstance().doShare(maps);
            }
        });
    }

    /**
     * @param {serverID:区服ID,serverName:区服名,gameRoleID:玩家角色ID,gameRoleName:玩家角色名,gameRoleBalance:玩家角色游戏币数量,
     * vipLevel:玩家VIP等级,gameUserLevel:玩家等级,partyID:玩家帮派ID(没有则传0),partyName:玩家帮派名(没有则传"无"),
     * partyRoleID:角色帮派roleID(没有则传0),partyRoleName:玩家帮派中的名称(没有则传"无"),friendList:好友列表(没有则传"无"),
     * gameRolePower:角色战力(没有则传1),roleCreateTime:角色创建时间(10位整数时间戳),roleUpLevelTime:角色升级时间(10位整数时间戳),reportType:上报时机类型,  //0=角色登录时调用,1=创建角色时调用,2=角色升级时调用}
     **/
    static void SetExtraData(final JSONObject json) {
        mUnityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // All sixteen keys read here must be present; a missing one throws into the
                    // empty catch and nothing is reported.
                    String serverID = json.getString("serverID");
                    String serverName = json.getString("serverName");
                    String gameRoleID = json.getString("gameRoleID");
                    String gameRoleName = json.getString("gameRoleName");
                    String gameRoleBalance = json.getString("gameRoleBalance"); // 金额
                    String gameUserLevel = json.getString("gameUserLevel");
                    json.getString("gameRolePower");
                    String vipLevel = json.getString("vipLevel");
                    json.getString("partyID");
                    String partyName = json.getString("partyName");
                    json.getString("partyRoleID");
                    json.getString("partyRoleName");
                    json.getString("friendList");
                    json.getString("roleCreateTime");
                    json.getString("roleUpLevelTime");
                    String reportType = json.getString("reportType"); // 触发时机类型

                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("roleId", gameRoleID);
                    maps.put("roleName", gameRoleName);
                    maps.put("zoneId", serverID);
                    maps.put("zoneName", serverName);
                    maps.put("partyName", partyName);
                    maps.put("roleLevel", gameUserLevel);
                    maps.put("roleVipLevel", vipLevel);
                    maps.put("balance", gameRoleBalance);
                    // isNewRole carries the raw reportType, which is rewritten below for a new
                    // role.
                    maps.put("isNewRole", reportType);

                    // reportType picks the call: "2" sends only the new level, "0" sends role info
                    // once, "1" sends it twice; any other value reads every key and calls nothing.
                    if (reportType.equals("2")) {
                        // gameUserLevel must be a plain integer string such as "35", or parseInt
                        // throws and the level-up is not sent.
                        SYSDKPlatform.getInstance().onRoleLevelUpgrade(Integer.parseInt(gameUserLevel));
                    } else if (reportType.equals("0")) {
                        SYSDKPlatform.getInstance().setRoleInfo(maps);
                    } else if (reportType.equals("1")) {
                        SYSDKPlatform.getInstance().setRoleInfo(maps);
                        // The same map is reused, so the second setRoleInfo differs from the first
                        // only in isNewRole.
                        maps.put("isNewRole", "0");
                        SYSDKPlatform.getInstance().setRoleInfo(maps);
                    }
                } catch (Exception e) {

                }
            }
        });

    }
}
