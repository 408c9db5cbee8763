/*
 * The channel's SDK, whose preInit opens PrivacyActivity over the given activity rather than
 * answering Unity itself.
 */
package com.normerix.sdk;

import android.app.Activity;
import android.content.Intent;

import com.normerix.core.IBaseSDK;
import com.normerix.jldj.PrivacyActivity;

import org.json.JSONObject;

/**
 * The channel's SDK: preInit asks for privacy consent, and PrivacyActivity answers Unity once the
 * user agrees.
 */
public class AstSDK implements IBaseSDK {
    private final Activity activity;

    public AstSDK(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void preInit(JSONObject params) {
        // The call's JSON is ignored, and nothing is sent to Unity here.
        activity.startActivity(new Intent(activity, PrivacyActivity.class));
    }
}
