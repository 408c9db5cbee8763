/*
 * Passes calls both ways between Unity and Java. A JSON call from Unity goes through
 * ChannelManager to the registered channel SDK. callUnity packs a method name and its string
 * parameters into one JSON object for UnitySendMessage. The bridge keeps no state, so
 * ChannelManager needs an SDK registered before Unity calls in.
 */
package com.normerix.core;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Carries calls between Unity and Android. A call either way is one JSON object: "method" names
 * it, its other keys are its string parameters.
 */
public class AndroidBridge {
    /** The Unity GameObject that receives Android's calls. */
    public static final String UNITY_OBJECT = "AndroidBridge";
    /** The method of that GameObject that Unity runs for each call. */
    public static final String UNITY_RECEIVER = "OnAndroidCall";

    public void callNative(String json) {
        ChannelManager.callChannelSdk(json);
    }

    public String callNativeWithReturn(String json) {
        Object result = ChannelManager.callChannelSdk(json);
        // A void SDK method, an unknown method and bad JSON all come back as null, so Unity cannot
        // tell them apart.
        return result == null ? null : result.toString();
    }

    public void callUnity(String method, Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // "method" is put first, so a parameter with the key "method" would replace
                    // it.
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
        }
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_RECEIVER, json.toString());
    }
}
