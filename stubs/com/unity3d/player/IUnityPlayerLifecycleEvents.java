package com.unity3d.player;

/**
 * Stand-in for the Unity engine's lifecycle listener, which is not rebuilt here: the player calls
 * it when the engine unloads its content or quits.
 */
public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
