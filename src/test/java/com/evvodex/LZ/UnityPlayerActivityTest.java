/*
 * Builds UnityPlayerActivity under Robolectric and checks it by the lines that UnityPlayer,
 * SPluginWrapper and SYSDKPlatform log under their own tags, which ShadowLog keeps in order.
 * launch gives each test an activity already run through create, start, resume and visible. Tests
 * then drive lifecycle steps, input or an unload and compare the logged calls with the order the
 * activity must hand them on. SDKClassTest imports logs and calls too.
 */
package com.evvodex.LZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.evvodex.SDK.SDKClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The activity's jobs, with the app joined by its manifest and the stand-ins' logs read back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /** What the stand-in logging under tag got, a call a line. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The first word of each, which names the call. */
    public static List<String> calls(String tag) {
        List<String> names = new ArrayList<String>();
        for (String message : logs(tag)) {
            // A message with no space gives itself whole: "commandLine -force-gles" gives
            // "commandLine", and "resume" gives "resume".
            names.add(message.split(" ")[0]);
        }
        return names;
    }

    private static ActivityController<UnityPlayerActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("unity", "-force-gles");
        // setup runs create, start, postCreate, resume and visible, so the player has already
        // logged its first calls when a test gets the controller.
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
    }

    @Test
    public void launchShowsFocusedPlayerInLandscapeWithoutTitle() {
        UnityPlayerActivity activity = launch().get();

        assertTrue(activity.getApplication() instanceof MyApplication);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player must be the first child of the content frame, and it must hold focus after
        // launch so that input reaches it.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.isFocused());
        assertEquals("commandLine -force-gles", logs("UnityPlayer").get(0));
    }

    @Test
    public void lifecycleReachesPlayerAndPlugin() {
        ActivityController<UnityPlayerActivity> controller = launch();
        UnityPlayerActivity activity = controller.get();
        controller.windowFocusChanged(true).pause().saveInstanceState(new Bundle()).stop().restart().resume();
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // configurationChange recreates the activity unless its manifest handles the change, so
        // the assertSame below also needs this orientation change to be handled in place.
        controller.configurationChange(portrait);
        Intent next = new Intent().putExtra("unity", "-next");
        controller.newIntent(next);
        // Only one lowMemory is expected for these two levels, so the running-low trim must not
        // reach the player.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        controller.pause().stop().destroy();

        assertSame(activity, controller.get());
        // Android does not change getIntent on a new intent by itself, so this holds only if the
        // activity stores the intent it is handed.
        assertSame(next, activity.getIntent());
        // Each start and resume shows up as a player resume and each pause and stop as a player
        // pause, which is why those entries come in pairs; save and restart reach only the plugin.
        assertEquals(Arrays.asList("commandLine", "resume", "resume", "windowFocusChanged", "pause", "pause",
                "resume", "resume", "configurationChanged", "newIntent", "lowMemory", "pause", "pause", "destroy"),
                calls("UnityPlayer"));
        assertEquals(Arrays.asList("onStart", "onResume", "onWindowFocusChanged", "onPause", "onSaveInstanceState",
                "onStop", "onRestart", "onStart", "onResume", "onConfigurationChanged", "onNewIntent", "onPause",
                "onStop", "onDestroy"), calls("SPluginWrapper"));
    }

    @Test
    public void backKeyGoesToSdkExitAndOtherInputToPlayer() throws Exception {
        UnityPlayerActivity activity = launch().get();
        SDKClass.OnCallCSharp("SDKInit", "");
        ShadowLog.clear();

        // The back key goes to the SDK's exit, whose result comes back as the ShowExiApp message,
        // and is not injected into the player.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("doExit"), logs("SYSDKPlatform"));
        assertEquals(Arrays.asList("UnitySendMessage SDK_Object.OnPlatFormCall ShowExiApp!!$$!!"), logs("UnityPlayer"));

        ShadowLog.clear();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor makes an ACTION_MULTIPLE event carrying the characters "ab";
        // dispatchKeyEvent must report it as handled.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MotionEvent scroll = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, 1, 0);
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        activity.dispatchGenericMotionEvent(scroll);
        // Fragments of each event's toString, in dispatch order, where 29 is KEYCODE_A; the size
        // check allows no other event to reach the player.
        String[] reached = {"ACTION_DOWN, keyCode=29", "ACTION_UP, keyCode=29", "ACTION_MULTIPLE",
                "MotionEvent { action=ACTION_DOWN", "ACTION_SCROLL"};
        List<String> player = logs("UnityPlayer");
        assertEquals(reached.length, player.size());
        for (int i = 0; i < reached.length; i++) {
            assertTrue(player.get(i), player.get(i).contains(reached[i]));
        }
    }

    @Test
    public void unloadMovesTaskToBack() {
        UnityPlayerActivity activity = launch().get();
        // The player reports the unload to its lifecycle listener, and the activity must then move
        // its task to the back without finishing.
        activity.mUnityPlayer.unload();

        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}
