/*
 * Game activity that plugs AstSDK into the base Unity activity and sends the back key through the
 * MiCommplatform exit flow.
 */
package com.normerix.jldj;

import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;

import com.normerix.core.IBaseSDK;
import com.normerix.sdk.AstSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

public class UnityPlayerActivity extends com.normerix.jldj.gametest.UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected IBaseSDK getSDK() {
        // The base onCreate calls this to get the SDK it registers with ChannelManager.
        return new AstSDK(this);
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The process is killed only when the exit listener reports code 10001; any other code
            // leaves the game running.
            MiCommplatform.getInstance().miAppExit(UnityPlayerActivity.this, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    if (code == 10001) {
                        Process.killProcess(Process.myPid());  //关闭
                    }
                }
            });
        } else {
            Log.d("unitPlayr", keyCode + "");
        }
        // Every key, the back key included, still reaches the base handler, which injects it into
        // the Unity player.
        return super.onKeyDown(keyCode, event);
    }
}
