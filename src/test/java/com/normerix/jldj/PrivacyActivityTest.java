/*
 * Walks the consent page from Unity's preInit call to its reply. The first run needs the tick box
 * before the positive button agrees. On a later run, with the agreement already stored, the
 * positive button only acknowledges. Both paths must tell Unity preInit succeeded and finish the
 * page.
 */
package com.normerix.jldj;

import static com.normerix.jldj.UnityPlayerActivityTest.TO_UNITY;
import static com.normerix.jldj.UnityPlayerActivityTest.unityLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * This is the exact message Unity gets once consent is given.
     */
    private static final String PRE_INIT_AGREED = TO_UNITY + "{\"method\":\"preInit\",\"statusCode\":\"1\"}";
    private PrivacyActivity privacy;

    /** Starts the game, makes Unity's preInit call and opens the page that the SDK asks for. */
    private Dialog openPrivacy() {
        UnityPlayerActivity game = Robolectric.setupActivity(UnityPlayerActivity.class);
        game.callNativeMethod("{\"method\":\"preInit\"}");
        // The page is built from the intent the game activity started, the same one AstSDK.preInit
        // sends.
        privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        return ShadowDialog.getLatestDialog();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The file is ast_common_prefs, the same one that holds the ast
        // id.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ast_common_prefs", 0);
    }

    @Test
    public void firstLaunchAgreesOnlyWithTheTick() {
        Dialog dialog = openPrivacy();
        TextView positive = dialog.findViewById(R.id.positive);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.negative).getVisibility());

        positive.performClick();
        assertEquals("请先阅读并勾选同意隐私协议！", ShadowToast.getTextOfLatestToast());
        // Without the tick the page only shows a toast; it neither finishes nor answers Unity.
        assertFalse(privacy.isFinishing());
        assertFalse(unityLog().contains(PRE_INIT_AGREED));

        ((CheckBox) dialog.findViewById(R.id.rememberme)).setChecked(true);
        positive.performClick();
        // onUserAgreed is logged once in all, so the first, unticked click did not call it.
        assertEquals(1, ShadowLog.getLogsForTag("MiCommplatform").size());
        // The stored value "privacy" is what marks the user as having agreed before.
        assertEquals("privacy", prefs().getString(PrivacyActivity.SHARE_PREF_KEY, null));
        assertTrue(unityLog().contains(PRE_INIT_AGREED));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void returningUserOnlyAcknowledges() {
        // commit writes at once, so the page sees the earlier agreement when it opens.
        prefs().edit().putString(PrivacyActivity.SHARE_PREF_KEY, "privacy").commit();
        Dialog dialog = openPrivacy();
        TextView positive = dialog.findViewById(R.id.positive);
        // A returning user gets no negative button, and the positive button reads as an
        // acknowledgement.
        assertEquals(View.GONE, dialog.findViewById(R.id.negative).getVisibility());
        assertEquals(privacy.getString(R.string.ast_mob_sdk_privacy_knew), positive.getText().toString());

        // No tick is needed on this path.
        positive.performClick();
        assertTrue(unityLog().contains(PRE_INIT_AGREED));
        assertTrue(privacy.isFinishing());
    }
}
