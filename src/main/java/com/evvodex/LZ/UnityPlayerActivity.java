/*
 * Hosts the Unity player as a full-screen landscape activity and passes each lifecycle,
 * configuration, intent and result callback to the player and then to SDKClass, which hands most
 * of them on to SPluginWrapper. onCreate must run first: it binds SDKClass to this activity and
 * creates mUnityPlayer, which most later callbacks use without a null check. Input goes to the
 * player, except that a key press is offered to SDKClass first. Permission results skip SDKClass
 * and go straight to SPluginWrapper.
 */
package com.evvodex.LZ;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.evvodex.SDK.SDKClass;
import com.sy.framework.SPluginWrapper;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    public static UnityPlayerActivity instance;
    /**
     * Created in onCreate; the lifecycle and input handlers below rely on onCreate having run.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // setContentView and before the SDK hooks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SDKClass.onCreateBefore(savedInstanceState);
        super.onCreate(savedInstanceState);
        // SDKClass stores this activity here; its later calls use it as context and to reach the
        // UI thread.
        SDKClass.onCreate(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // A subclass can rewrite the "unity" extra; the result is written back into the intent
        // before the player is created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The activity is both context and lifecycle listener, so the player reports unload and
        // quit through the two callbacks below.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // On unload the task only moves to the background; the activity is not finished.
        moveTaskToBack(true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SDKClass.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKClass.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so later getIntent calls see the new intent.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        SDKClass.onNewIntent(intent);
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        // The default returns the argument unchanged, which is null when the launching intent has
        // no "unity" extra.
        return cmdLine;
    }

    @Override
    protected void onDestroy() {
        // The SDK is torn down first, then the player, and the framework's onDestroy runs last.
        SDKClass.onDestroy();
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.pause();
        SDKClass.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.resume();
        SDKClass.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        SDKClass.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        SDKClass.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
        SDKClass.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level counts as low memory for the player; every level still
        // reaches SDKClass, whose handler is empty.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
        SDKClass.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        SDKClass.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        SDKClass.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player; all other key events take the usual
        // dispatch that ends in onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SDKClass.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sent to SPluginWrapper directly, not through SDKClass like the other callbacks.
        SPluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKClass.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // SDKClass consumes the back key and returns true, so that key never reaches the player;
        // every other key is injected.
        if (SDKClass.onKeyDown(keyCode, event)) {
            return true;
        } else
            return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}
