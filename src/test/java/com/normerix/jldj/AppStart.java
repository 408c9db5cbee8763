/*
 * Runs the app headless in Robolectric and prints what a user would see. It starts the launcher
 * activity, passes it the calls given in -Dcalls, launches the first activity those calls start,
 * and lets the main looper run. Then it prints the content view's class, the texts of any showing
 * dialog and every message logged under the "Unity" tag.
 */
package com.normerix.jldj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test (Surefire runs it only when named): launches the launcher activity in
 * Robolectric, hands it the Unity calls given in -Dcalls (separated by ";"), launches the activity
 * that this starts and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent is taken from the manifest, so the runner needs no activity class
        // name.
        Activity game = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // With no property, split gives one empty string, which the trim check skips.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.trim().isEmpty()) {
                // callNativeMethod is found by name, so a launcher without it throws
                // NoSuchMethodException and the run stops.
                game.getClass().getMethod("callNativeMethod", String.class).invoke(game, call.trim());
            }
        }
        // Only the first activity the calls started is launched; any later ones are ignored.
        Intent started = shadowOf(game).getNextStartedActivity();
        if (started != null) {
            launch(started);
        }
        // Posted work such as dialogs and broadcasts runs here, before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("content view: " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
        // The latest dialog can come from either activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView());
        }
        // UnityPlayer logs each message and injected event under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity was sent: " + item.msg);
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("launched: " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume; window focus is then given,
        // as on a real screen.
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /**
     * Walks the view tree depth first and prints only visible TextViews. A hidden TextView is
     * skipped, because it is not a ViewGroup.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("dialog shows: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
