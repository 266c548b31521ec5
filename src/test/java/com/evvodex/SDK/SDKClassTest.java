/*
 * Launches UnityPlayerActivity before each test and calls SDKClass.OnCallCSharp as C# would, then
 * checks the return value, the messages logged as sent to SDK_Object.OnPlatFormCall and the calls
 * the SDK classes logged. Tests call SYSDKPlatform.report directly to play a result the SDK
 * delivers later, such as a logout or an exit. SYSDKPlatform and SDKClass keep state in a
 * singleton and statics, so the setup resets them first, and a per-test SecurityManager turns
 * System.exit into an exception.
 */
package com.evvodex.SDK;

import static com.evvodex.LZ.UnityPlayerActivityTest.calls;
import static com.evvodex.LZ.UnityPlayerActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.evvodex.LZ.UnityPlayerActivity;
import com.sy.framework.platform.SYSDKPlatform;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/**
 * Each call C# makes through OnCallCSharp on the launched app, read back as what reaches C# and
 * what the SDK stand-ins got.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKClassTest {
    /**
     * The logged prefix of every message to C#; sent strips it, leaving the event name, the !!$$!!
     * separator and the result.
     */
    private static final String SENT = "UnitySendMessage SDK_Object.OnPlatFormCall ";
    /**
     * An order as C# sends it, every value a string; the pay test expects goodsID g60 to arrive as
     * productId=g60, amount 6 as productPrice=6 and extrasParams x as extendInfo=x.
     */
    private static final String ORDER = "{\"serverID\":\"s1\",\"serverName\":\"S One\",\"gameUserLevel\":\"12\","
            + "\"gameRoleID\":\"r1\",\"gameRoleName\":\"Hero\",\"goodsName\":\"Gems\",\"amount\":\"6\","
            + "\"cpOrderID\":\"o1\",\"extrasParams\":\"x\",\"goodsDesc\":\"Shiny\",\"goodsID\":\"g60\",\"vipLevel\":\"3\"}";
    /**
     * A role template whose %s String.format fills with the reportType; gameRoleBalance 100 must
     * arrive as balance=100.
     */
    private static final String ROLE = "{\"serverID\":\"s1\",\"serverName\":\"S One\",\"gameRoleID\":\"r1\","
            + "\"gameRoleName\":\"Hero\",\"gameRoleBalance\":\"100\",\"gameUserLevel\":\"12\",\"gameRolePower\":\"1\","
            + "\"vipLevel\":\"3\",\"partyID\":\"0\",\"partyName\":\"Guild\",\"partyRoleID\":\"0\",\"partyRoleName\":\"无\","
            + "\"friendList\":\"无\",\"roleCreateTime\":\"1700000000\",\"roleUpLevelTime\":\"1700000000\",\"reportType\":\"%s\"}";
    private UnityPlayerActivity activity;
    private SecurityManager securityManager;

    @Before
    public void launch() {
        // A new SDK session and bridge state, whatever an earlier test left in the shared statics.
        SYSDKPlatform.getInstance().setListener(null);
        // With the listener cleared just above, this only marks no user as logged in, without
        // telling any listener left over from an earlier test.
        SYSDKPlatform.getInstance().report(5, new HashMap<String, String>());
        SYSDKPlatform.getInstance().setPaid(false);
        SDKClass.bInitedSDK = false;
        SDKClass.bCanLogin = true;
        SDKClass.userId = "";
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        // The app ends the process with System.exit; this turns that into an exception a test sees.
        securityManager = System.getSecurityManager();
        // checkPermission is left empty so installing this manager and all other checks pass; only
        // exit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }

    @After
    public void restoreExit() {
        System.setSecurityManager(securityManager);
    }

    /** What reached C#'s OnPlatFormCall, in order. */
    private static List<String> sent() {
        List<String> messages = new ArrayList<String>();
        for (String message : logs("UnityPlayer")) {
            // "UnitySendMessage SDK_Object.OnPlatFormCall OnPayResult!!$$!!FAIL" gives
            // "OnPayResult!!$$!!FAIL"; lines sent anywhere else are skipped.
            if (message.startsWith(SENT)) {
                messages.add(message.substring(SENT.length()));
            }
        }
        return messages;
    }

    private static String last() {
        List<String> messages = sent();
        // Throws IndexOutOfBoundsException when nothing was sent yet, so call it only where a
        // message is expected.
        return messages.get(messages.size() - 1);
    }

    /**
     * For calls that end the process: the exception from checkExit is swallowed, while fail's
     * AssertionError is not a SecurityException and so escapes if the call returns.
     */
    private static void call(String methodName, String argument) throws Exception {
        try {
            SDKClass.OnCallCSharp(methodName, argument);
            fail(methodName + " returned");
        } catch (SecurityException exit) {
            // The process would end here.
        }
    }

    @Test
    public void initSucceedsOnceAndMayRunAgainAfterFailure() throws Exception {
        assertEquals("true", SDKClass.OnCallCSharp("SDKInit", ""));
        SDKClass.OnCallCSharp("SDKInit", "");
        // Plays an SDK result with code 2 between the second and third init; the third must send
        // SUCC again, as the expected list's last entry shows.
        SYSDKPlatform.getInstance().report(2, new HashMap<String, String>());
        SDKClass.OnCallCSharp("SDKInit", "");

        assertEquals(Arrays.asList("OnInitializeCompleted!!$$!!SUCC", "OnInitializeCompleted!!$$!!FAIL",
                "OnInitializeCompleted!!$$!!SUCC"), sent());
    }

    @Test
    public void loginSendsUserThenSwitchesAccountAndOnlyRestoresAfterLogout() throws Exception {
        SDKClass.OnCallCSharp("SDKInit", "");
        assertEquals("", SDKClass.OnCallCSharp("SDKGetUserID", ""));
        SDKClass.OnCallCSharp("SDKLogin", "");

        JSONObject login = new JSONObject(last().substring("OnLoginCompleted!!$$!!".length()));
        String userId = SDKClass.OnCallCSharp("SDKGetUserID", "");
        // sLogins in SYSDKPlatform is never reset, so user ids differ between tests; the id is
        // read back rather than fixed.
        assertEquals(userId, login.getString("uid"));
        assertEquals(userId, login.getString("username"));
        // 36 is the length of a UUID string, which SYSDKPlatform's login supplies as the token.
        assertEquals(36, login.getString("token").length());
        assertEquals("stub", login.getString("platformId"));
        // Two longs and a delta resolve to the double overload, so the seconds may differ by up to
        // 5.
        assertEquals(System.currentTimeMillis() / 1000, login.getLong("timeStamp"), 5);

        // A login while logged in becomes doAccountSwitch, which logs in a new numbered user.
        SDKClass.OnCallCSharp("SDKLogin", "");
        assertNotEquals(userId, SDKClass.OnCallCSharp("SDKGetUserID", ""));
        SYSDKPlatform.getInstance().report(5, new HashMap<String, String>());
        assertEquals("", SDKClass.OnCallCSharp("SDKGetUserID", ""));
        // After the logout this login reaches no SYSDKPlatform call, as the four-entry list below
        // shows; report(4) then sends the login failure.
        SDKClass.OnCallCSharp("SDKLogin", "");
        SYSDKPlatform.getInstance().report(4, new HashMap<String, String>());

        assertEquals(Arrays.asList("doLogin", "doAntiAddictionQuery", "doAccountSwitch", "doAntiAddictionQuery"),
                calls("SYSDKPlatform"));
        List<String> messages = sent();
        assertEquals(Arrays.asList("OnLogout!!$$!!SUCC", "OnLoginCompleted!!$$!!FAIL"),
                messages.subList(messages.size() - 2, messages.size()));
    }

    @Test
    public void logoutSendsOnLogoutAndSdkExitEndsApp() throws Exception {
        SDKClass.OnCallCSharp("SDKInit", "");
        SDKClass.OnCallCSharp("SDKLogin", "");
        assertEquals("true", SDKClass.OnCallCSharp("SDKLogout", ""));

        assertEquals(Arrays.asList("doLogin", "doAntiAddictionQuery", "doLogout"), calls("SYSDKPlatform"));
        assertEquals("OnLogout!!$$!!SUCC", last());
        try {
            // Code 9 plays the SDK's exit result, which must finish the activity before the exit
            // call throws.
            SYSDKPlatform.getInstance().report(9, new HashMap<String, String>());
            fail("the SDK's exit returned");
        } catch (SecurityException exit) {
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void payNeedsLoginMapsOrderAndIsPaidOnlyWhenTestSetsIt() throws Exception {
        SDKClass.OnCallCSharp("SDKInit", "");
        // Without a login the pay fails at once: "false", a FAIL message and no SDK call at all.
        assertEquals("false", SDKClass.OnCallCSharp("SDKPay", ORDER));
        assertEquals("OnPayResult!!$$!!FAIL", last());
        assertTrue(calls("SYSDKPlatform").isEmpty());

        SDKClass.OnCallCSharp("SDKLogin", "");
        SDKClass.OnCallCSharp("SDKPay", ORDER);
        List<String> platform = logs("SYSDKPlatform");
        String order = platform.get(platform.size() - 1);
        for (String field : new String[] {"productId=g60", "productName=Gems", "productDesc=Shiny", "productPrice=6",
                "extendInfo=x", "roleId=r1", "roleName=Hero", "zoneId=s1", "zoneName=S One", "roleLevel=12",
                "roleVipLevel=3"}) {
            assertTrue(field, order.contains(field));
        }
        assertEquals("OnPayResult!!$$!!FAIL", last());

        SYSDKPlatform.getInstance().setPaid(true);
        SDKClass.OnCallCSharp("SDKPay", ORDER);
        assertEquals("OnPayResult!!$$!!SUCC", last());
        int before = sent().size();
        // An order with only goodsID sends no result at all, so the message count stays the same.
        SDKClass.OnCallCSharp("SDKPay", "{\"goodsID\":\"g60\"}");
        assertEquals(before, sent().size());
    }

    @Test
    public void extraDataReportsRoleByReportType() throws Exception {
        for (String reportType : new String[] {"0", "1", "2"}) {
            SDKClass.OnCallCSharp("SetExtraData", String.format(ROLE, reportType));
        }
        SDKClass.OnCallCSharp("SetExtraData", "{\"reportType\":\"0\"}");

        List<String> platform = logs("SYSDKPlatform");
        assertEquals(4, platform.size());
        for (String field : new String[] {"roleId=r1", "roleName=Hero", "zoneId=s1", "zoneName=S One",
                "partyName=Guild", "roleLevel=12", "roleVipLevel=3", "balance=100", "isNewRole=0"}) {
            assertTrue(field, platform.get(0).contains(field));
        }
        // reportType 1 is the only one expected with isNewRole=1; the last entry is a level-up to
        // the role's gameUserLevel 12.
        assertTrue(platform.get(1).contains("isNewRole=1"));
        assertTrue(platform.get(2).contains("isNewRole=0"));
        assertEquals("onRoleLevelUpgrade 12", platform.get(3));
    }

    @Test
    public void shareAnswersSocialIdOrFails() throws Exception {
        SDKClass.OnCallCSharp("SDKInit", "");
        // socialId "2" parses as an integer, so the share sends "SUCC|2"; "{}" gives a null
        // socialId, which Integer.parseInt rejects, so it sends FAIL.
        assertEquals("true", SDKClass.OnCallCSharp("DoShare", "{\"socialId\":\"2\"}"));
        SDKClass.OnCallCSharp("DoShare", "{}");

        // Index 0 is the init message, so entries 1 and 2 are the two shares.
        assertEquals(Arrays.asList("OnShared!!$$!!SUCC|2", "OnShared!!$$!!FAIL"), sent().subList(1, 3));
    }

    @Test
    public void gettersAnswerTheirValues() throws Exception {
        assertEquals("ANDROID_YOUGU_AQ2", SDKClass.OnCallCSharp("GetProjPath", "{}"));
        assertEquals("8020", SDKClass.OnCallCSharp("GetAppID", ""));
        // These getters answer the same whatever the argument, even one that is not JSON; an
        // unknown method name answers "false".
        assertEquals("com.m648sy.lzssjlaq2", SDKClass.OnCallCSharp("GetPackageName", "not json"));
        assertEquals("false", SDKClass.OnCallCSharp("NoSuchCall", ""));
    }

    @Test
    public void restartStartsNewTaskAndExitEndsApp() throws Exception {
        call("RestartApplication", "");
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        call("ExitAPP", "");
        // Release, finish and process kill are all seen, so each happens before System.exit, which
        // the manager turns into the exception that call swallows.
        assertEquals(Arrays.asList("release"), calls("SYSDK"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
