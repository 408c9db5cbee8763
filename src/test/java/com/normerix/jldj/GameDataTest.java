/*
 * Checks, through the launcher activity, which copy of a game file is read and which device values
 * come back. One test covers the case without phone permission or Wi-Fi. Another grants the
 * permission and sets an SSID to see the IMEI and the network name.
 */
package com.normerix.jldj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The game's files and the device data that Unity reads through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    private static final String PATH = "game/config.txt";

    @Test
    public void gameFilesComeFromTheFilesDirectoryBeforeTheAssets() throws Exception {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        // The app's assets are expected to hold game/config.txt with this text.
        assertEquals("资产里的配置", activity.getFileText(PATH, activity));
        assertTrue(activity.isFileExists(PATH));

        File file = new File(activity.getFilesDir(), PATH);
        // The "game" folder does not exist yet under the files directory, so it is created before
        // the write.
        file.getParentFile().mkdirs();
        byte[] local = "本地配置".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(local);
        }
        // Once the local file exists, it is expected to win over the asset of the same path.
        assertArrayEquals(local, activity.getFileContent(PATH));
        assertEquals("本地配置", activity.getFileText(PATH, activity));

        // A path in neither place gives null from both readers and false from the check.
        assertNull(activity.getFileText("game/missing.txt", activity));
        assertNull(activity.getFileContent("game/missing.txt"));
        assertFalse(activity.isFileExists("game/missing.txt"));
    }

    @Test
    public void deviceDataWithoutPhonePermissionOrWifi() throws Exception {
        // The Android id is set before launch, so every read that follows sees it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        assertEquals("a1b2c3d4", activity.getAndroidId());
        // Without READ_PHONE_STATE the device id falls back to the Android id.
        assertEquals("a1b2c3d4", activity.getDeviceId_2());
        assertEquals("", activity.getDeviceSSID());
        // The advertising-id lookup is expected to fail here and give "".
        assertEquals("", activity.getGaId());

        String astId = activity.getAstId();
        // fromString throws if the value is not in UUID form, which fails the test.
        UUID.fromString(astId);
        assertEquals(astId, activity.getAstId());
        // A second activity reads the same stored id, so it lasts beyond one activity.
        assertEquals(astId, Robolectric.setupActivity(UnityPlayerActivity.class).getAstId());

        // The map is wrapped in a JSONObject, the form Unity would read.
        JSONObject info = new JSONObject(activity.getDeviceInfo());
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.RELEASE, info.getString("osVersion"));
        // This is a fixed string compared with SDK_INT, so the test depends on the SDK level
        // Robolectric simulates.
        assertEquals("35", info.getString("apiLevel"));
        assertEquals("a1b2c3d4", info.getString("deviceId"));
        assertEquals("a1b2c3d4", info.getString("androidId"));
    }

    @Test
    public void phonePermissionGivesTheImeiAndWifiItsSsid() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        // The permission is granted after launch; the IMEI is expected because the permission is
        // checked again on each call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home-ap");
        // This goes through the application context, the one DeviceUtils keeps, so the SSID lands
        // on the WifiManager it reads.
        shadowOf(activity.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        assertEquals("860000000000001", activity.getDeviceId_2());
        assertEquals("home-ap", activity.getDeviceSSID());
    }
}
