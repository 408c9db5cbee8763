/*
 * Drives the launcher activity and reads back what UnityPlayer logged under the "Unity" tag. It
 * covers lifecycle messages, calls routed to the channel SDK, the logging of bad calls, the
 * back-key exit dialog, single delivery of input events and network broadcasts. Messages are
 * compared as whole strings, which works because Android's JSONObject keeps keys in insertion
 * order, so "method" always comes first.
 */
package com.normerix.jldj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.normerix.core.AndroidBridge;
import com.normerix.core.BaseSDK;
import com.normerix.core.ChannelManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * This matches UnityPlayer's log format: object, a dot, method, then a space before the JSON.
     */
    static final String TO_UNITY = AndroidBridge.UNITY_OBJECT + "." + AndroidBridge.UNITY_RECEIVER + " ";

    /** What the Unity stand-in logged: the messages it was sent and the events injected. */
    static List<String> unityLog() {
        // The list holds both sent messages and "injectEvent" lines, in log order.
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            log.add(item.msg);
        }
        return log;
    }

    /** A channel SDK with a method that returns, as a channel's own may. */
    public static class EchoSDK extends BaseSDK {
        /**
         * The method is public and takes exactly one JSONObject, so ChannelManager can find it.
         * optString gives "" when "text" is absent.
         */
        public String echo(JSONObject call) {
            return call.optString("text");
        }
    }

    @Test
    public void startShowsThePlayerAndTellsUnityOfItsLife() {
        // setup runs create, start and resume, so onResume is expected to be the first and only
        // message at launch.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Stop sends nothing, and destroy sends onQuit.
        controller.windowFocusChanged(true).pause().stop().destroy();
        assertEquals(Arrays.asList(
                TO_UNITY + "{\"method\":\"onResume\"}",
                TO_UNITY + "{\"method\":\"focusChanged\",\"hasFocus\":\"true\"}",
                TO_UNITY + "{\"method\":\"onPause\"}",
                TO_UNITY + "{\"method\":\"onQuit\"}"), unityLog());
    }

    @Test
    public void unityCallsReachTheChannelSdk() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        activity.callNativeMethod("{\"method\":\"preInit\"}");
        // At launch the registered SDK is the channel's, whose preInit opens the privacy page.
        assertEquals(PrivacyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Registering again replaces the SDK, so every later call goes to EchoSDK.
        ChannelManager.registerChannelSdk(new EchoSDK());
        assertEquals("hi", activity.callNativeWithReturn("{\"method\":\"echo\",\"text\":\"hi\"}"));
        // Both return methods are expected to give the SDK method's String result.
        assertEquals("ho", activity.callNativeMethodWithReturn("{\"method\":\"echo\",\"text\":\"ho\"}"));
        // A void method gives null; without a consent step preInit answers Unity at once.
        assertNull(activity.callNativeWithReturn("{\"method\":\"preInit\"}"));
        // The last message is read because earlier ones, such as onResume, come first in the log.
        assertEquals(TO_UNITY + "{\"method\":\"preInit\",\"statusCode\":\"1\"}", unityLog().get(unityLog().size() - 1));
    }

    @Test
    public void unknownCallOrBadJsonIsOnlyLogged() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        int before = unityLog().size();
        // noSuchMethod fails the lookup and "not json" fails parsing; each is expected to write
        // one ChannelManager error.
        activity.callNativeMethod("{\"method\":\"noSuchMethod\"}");
        assertNull(activity.callNativeWithReturn("not json"));
        // No activity was started and nothing reached Unity, so a failed call has no other effect.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, unityLog().size());
        assertEquals(2, ShadowLog.getLogsForTag("ChannelManager").size());
    }

    @Test
    public void backAsksTheChannelAndOnlyItsConfirmEndsTheGame() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is expected to open the channel's exit dialog rather than finish the activity.
        activity.dispatchKeyEvent(back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's result is handled on the main looper, so it is run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(activity.isFinishing());

        // A second back press opens a new dialog, and confirming it is expected to kill the
        // process.
        activity.dispatchKeyEvent(back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void inputGoesToThePlayerOnce() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        // The two key events, the multi-character key event, the touch and the joystick move make
        // five events. Five injectEvent lines means each one reached the player once.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor makes an ACTION_MULTIPLE event carrying a string instead of a key code.
        activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "文字", 0, 0));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        MotionEvent stick = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0.5f, 0, 0);
        // The joystick source makes the move a generic motion event rather than a touch.
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        activity.dispatchGenericMotionEvent(stick);
        int injected = 0;
        for (String line : unityLog()) {
            injected += line.startsWith("injectEvent") ? 1 : 0;
        }
        assertEquals(5, injected);
    }

    @Test
    public void networkChangesGoToUnity() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // The null entry stands for no active network, which gives "none".
        NetworkInfo[] networks = {
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED),
                null};
        for (NetworkInfo network : networks) {
            shadowOf(cm).setActiveNetworkInfo(network);
            // The broadcast is delivered only when the looper runs, so each state is idled before
            // the next is set.
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> log = unityLog();
        // Only the last three messages are compared, since launch sends others first.
        assertEquals(Arrays.asList(
                TO_UNITY + "{\"method\":\"networkChanged\",\"network\":\"wifi\"}",
                TO_UNITY + "{\"method\":\"networkChanged\",\"network\":\"mobile\"}",
                TO_UNITY + "{\"method\":\"networkChanged\",\"network\":\"none\"}"), log.subList(log.size() - 3, log.size()));
    }
}
