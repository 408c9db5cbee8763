/*
 * Only preInit is required; any other call name is looked up by reflection at run time.
 */
package com.normerix.core;

import org.json.JSONObject;

/**
 * A channel SDK. Unity's calls reach its public methods of the same name, each taking the call's
 * JSONObject.
 */
public interface IBaseSDK {
    void preInit(JSONObject params);
}
