/*
 * Holds the game activity, the bridge and one channel SDK in static fields, all set by init and
 * registerChannelSdk before use. Calls from Unity are run by name on the SDK through reflection,
 * and replies go back through the bridge.
 */
package com.normerix.core;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Joins the game activity, the bridge to Unity and the registered channel SDK.
 */
public class ChannelManager {
    private static final String TAG = "ChannelManager";
    private static Activity activity;
    private static AndroidBridge bridge;
    /**
     * Only the last registered SDK is kept; registering again replaces it.
     */
    private static IBaseSDK sdk;

    public static void init(Activity gameActivity, AndroidBridge androidBridge) {
        activity = gameActivity;
        bridge = androidBridge;
    }

    public static void registerChannelSdk(IBaseSDK channelSdk) {
        sdk = channelSdk;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void CallUnity(String method, Map<String, String> params) {
        // Needs init to have run first, since bridge starts out null.
        bridge.callUnity(method, params);
    }

    /**
     * Calls the SDK's public method named by the call's "method", with the call itself, and
     * returns what it returns. An unknown method or bad JSON is logged and gives null.
     */
    static Object callChannelSdk(String json) {
        try {
            JSONObject call = new JSONObject(json);
            // getMethod finds only public methods, inherited ones too, whose one parameter is
            // exactly JSONObject. An exception thrown inside the SDK method arrives wrapped in
            // InvocationTargetException, a ReflectiveOperationException, so it is also logged and
            // gives null.
            return sdk.getClass().getMethod(call.getString("method"), JSONObject.class).invoke(sdk, call);
        } catch (JSONException | ReflectiveOperationException e) {
            Log.e(TAG, "调用失败: " + json, e);
            return null;
        }
    }
}
