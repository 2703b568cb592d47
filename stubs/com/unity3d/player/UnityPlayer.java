package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player: the game's current activity, and the messages the
 * Java side sends to the game's objects, printed one line each.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + "." + method + "(" + msg + ")");
    }
}
