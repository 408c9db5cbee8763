/*
 * Reads device identifiers and network data for the game from one application context kept by
 * init, which must run before any other call. getDeviceId falls back to getAndroidId, and
 * getDeviceInfo gathers the build fields and both ids into a string map. getAstId makes one random
 * id and keeps it in shared preferences, so later calls and later launches give the same value.
 */
package com.normerix.core;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Device data for the game. init keeps the application context that the others read.
 */
public class DeviceUtils {
    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept, so the static field never holds on to an activity.
        context = ctx.getApplicationContext();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The IMEI where the phone permission gives one, else the Android id.
     */
    public static String getDeviceId() {
        // The permission is checked on every call, so a permission granted after init still
        // counts.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // The result can be null or empty, and that case also falls through to the Android
                // id.
                String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (imei != null && !imei.isEmpty()) {
                    return imei;
                }
            } catch (SecurityException e) {
                // Android 10 and later give the IMEI to system apps only.
            }
        }
        return getAndroidId();
    }

    /**
     * The current Wi-Fi SSID without its quotes, "" when there is none.
     */
    public static String getDeviceSSID() {
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // WifiManager reports "<unknown ssid>" when it cannot give the name, and this is treated
        // like having no network.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // Android wraps a readable SSID in double quotes, so "\"home\"" becomes home. Every quote
        // in the name is removed, not only the outer pair.
        return ssid.replace("\"", "");
    }

    /**
     * A UUID made on the first call and kept in the ast_common_prefs preferences.
     */
    public static String getAstId() {
        SharedPreferences sp = context.getSharedPreferences("ast_common_prefs", Context.MODE_PRIVATE);
        String astId = sp.getString("ast_id", null);
        if (astId == null) {
            astId = UUID.randomUUID().toString();
            // apply writes in the background, but the new id is returned at once, and later reads
            // of the same preferences already see it.
            sp.edit().putString("ast_id", astId).apply();
        }
        return astId;
    }

    /**
     * The Play services advertising id, "" when Play services are missing or it fails.
     */
    public static String getGaId() {
        try {
            // The Play services call blocks and throws when it runs on the main thread, so a call
            // from there also gives "".
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds a new map on each call. deviceId can equal androidId when there is no IMEI.
     */
    public static Map<String, String> getDeviceInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
        info.put("deviceId", getDeviceId());
        info.put("androidId", getAndroidId());
        return info;
    }
}
