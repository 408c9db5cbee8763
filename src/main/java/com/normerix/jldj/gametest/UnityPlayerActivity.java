/*
 * Hosts the Unity player view and connects it to native code and the channel SDK. onCreate builds
 * the player and initialises the file and device helpers. It then registers the SDK from getSDK
 * with ChannelManager through a shared AndroidBridge. Lifecycle, focus and network changes are
 * reported to Unity as bridge calls, and key, touch and generic motion events are injected into
 * the player. The remaining public methods are entry points that delegate to FileUtils,
 * DeviceUtils or the bridge.
 */
package com.normerix.jldj.gametest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.normerix.core.AndroidBridge;
import com.normerix.core.BaseSDK;
import com.normerix.core.ChannelManager;
import com.normerix.core.DeviceUtils;
import com.normerix.core.FileUtils;
import com.normerix.core.IBaseSDK;
import com.normerix.core.NetWorkStateReceiver;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends AppCompatActivity {

    protected UnityPlayer mUnityPlayer;
    protected IBaseSDK sdk;
    private AndroidBridge bridge;
    private NetWorkStateReceiver netWorkStateReceiver;
    protected AssetManager assetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before a content view is set, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        FileUtils.init(getAssets());
        DeviceUtils.init(this);
        bridge = new AndroidBridge();
        // The bridge already exists because ChannelManager.init receives it, and the SDK is
        // registered only after that init.
        sdk = getSDK();
        ChannelManager.init(this, bridge);
        ChannelManager.registerChannelSdk(sdk);
    }

    /**
     * Hook that subclasses override; this default returns a plain BaseSDK.
     */
    protected IBaseSDK getSDK() {
        return new BaseSDK();
    }

    //region 供厂商访问的接口

    //获取游戏目录下面的文件字符串
    public String getFileText(String filePath, Context context) {
        return FileUtils.getFileText(filePath, context);
    }

    //获取游戏目录下的文件内容
    public byte[] getFileContent(String filePath) {
        return FileUtils.getFileContent(filePath, getApplicationContext());
    }

    //判断一个文件是否存在
    public boolean isFileExists(String filepath) {
        return FileUtils.isFileExists(filepath, getApplicationContext());
    }

    //endregion

    //region android 接收 unity 调用

    //android 接收 unity 调用
    public void callNativeMethod(String response) {
        bridge.callNative(response);
    }
    //android 接收 unity 调用 返回一个String
    public String callNativeWithReturn(String response){
        return bridge.callNativeWithReturn(response);
    }
    //android 接收 unity 调用 返回一个String
    public String callNativeMethodWithReturn(String response) {
        return bridge.callNativeWithReturn(response);
    }

    //endregion

    //region uinity 接收 android 调用

    //deviceId
    public String getDeviceId_2() {
        return DeviceUtils.getDeviceId();
    }
    //SSID
    public String getDeviceSSID(){ return DeviceUtils.getDeviceSSID(); }
    //AstData
    public String getAstId() {
        return DeviceUtils.getAstId();
    }
    //GaId
    public String getGaId() {
        return DeviceUtils.getGaId();
    }
    //android id
    public String getAndroidId() {
        return DeviceUtils.getAndroidId();
    }
    //getDeviceInfo
    public String getDeviceInfo() {
        // Copies the map into a JSON object string. An entry that JSONObject rejects is silently
        // dropped, and the rest of the call still completes.
        Map<String, String> res = DeviceUtils.getDeviceInfo();
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : res.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
            }
        }
        return json.toString();
    }

    //endregion

    //region android mobile lifecycle function

    @Override
    protected void onDestroy() {
        bridge.callUnity("onQuit", null);
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        bridge.callUnity("onPause", null);
        // Paired with the registration in onResume. Each resume registers the same receiver again,
        // so each pause has to unregister it.
        unregisterReceiver(netWorkStateReceiver);
        super.onPause();
        mUnityPlayer.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();

        // The receiver is built once and reused across resumes.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver(bridge);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity broadcasts go to the receiver, which was given the bridge so it can reach
        // Unity.
        registerReceiver(netWorkStateReceiver, filter);
        bridge.callUnity("onResume", null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        Map<String,String> map=new HashMap<>();
        // Sent as the string "true" or "false".
        map.put("hasFocus",String.valueOf(hasFocus));
        bridge.callUnity("focusChanged",map);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-key events go straight to the player. All other key events take the normal
        // dispatch path and reach onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key, touch and generic motion handlers all pass the event to the player and return
        // the player's result as the handled flag.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    //endregion
}
