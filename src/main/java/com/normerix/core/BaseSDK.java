/*
 * Answers Unity's preInit at once with {"method":"preInit","statusCode":"1"} and ignores the
 * call's own keys, so Unity gets the same reply that a consent step gives.
 */
package com.normerix.core;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK of a channel without a consent step: preInit succeeds at once.
 */
public class BaseSDK implements IBaseSDK {
    @Override
    public void preInit(JSONObject params) {
        Map<String, String> statusCodeMap = new HashMap<>();
        statusCodeMap.put("statusCode", "1");
        ChannelManager.CallUnity("preInit", statusCodeMap);
    }
}
