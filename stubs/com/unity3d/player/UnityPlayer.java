// Stand-in for the Unity engine's player view: the engine itself is not part of this project.
// It draws nothing; UnitySendMessage and injectEvent log what they get, so a run shows what Unity
// was sent.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + "." + methodName + " " + message);
    }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * These are empty here, while Unity's own player pauses, resumes and shuts down the engine.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }
}
