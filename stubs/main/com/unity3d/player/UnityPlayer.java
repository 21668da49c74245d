package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player (unity-classes.jar, which ships with the Unity editor and no
 * registry serves). The game engine is not rebuilt: this holds the members the plug-ins use
 * and prints each message they send to the game. Compiled against, never packaged.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")");
    }
}
