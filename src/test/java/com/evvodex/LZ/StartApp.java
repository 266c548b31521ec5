package com.evvodex.LZ;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evvodex.SDK.SDKClass;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a phone would, from its launcher activity, and plays the C# side of the Unity
 * engine, which can't run here: each line of the file that -Dcalls names is one call,
 * "MethodName {json argument}", handed to SDKClass.OnCallCSharp. Not a test: run it with
 * mvn -q test -Dtest=StartApp -Dcalls=FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher, launch).setup();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            String[] call = line.trim().split(" ", 2);
            String answer = SDKClass.OnCallCSharp(call[0], call.length > 1 ? call[1] : "");
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call[0] + " returned " + answer);
        }
    }
}
