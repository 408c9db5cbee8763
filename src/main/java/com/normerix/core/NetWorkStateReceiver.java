/*
 * Listens for connectivity broadcasts and sends Unity a networkChanged call with one "network"
 * key. The value is read from the active network at the moment of each broadcast.
 */
package com.normerix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells Unity the kind of network after each connectivity change: "wifi", "mobile" or "none".
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    private final AndroidBridge bridge;

    public NetWorkStateReceiver(AndroidBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, which gives "none".
        NetworkInfo info = cm.getActiveNetworkInfo();
        String network = "none";
        if (info != null && info.isConnected()) {
            // Any connected type other than Wi-Fi, such as ethernet, is reported as "mobile".
            network = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
        Map<String, String> map = new HashMap<>();
        map.put("network", network);
        bridge.callUnity("networkChanged", map);
    }
}
