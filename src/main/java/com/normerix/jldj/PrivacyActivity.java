/*
 * Shows a non-cancellable privacy dialog sized to the screen, with the policy page loaded in a
 * WebView. A stored flag in the "ast_common_prefs" preferences decides the mode. On first run the
 * user must tick a checkbox and agree, or else exit. Once the user has agreed, only an acknowledge
 * button remains. In both modes, agreeing notifies MiCommplatform, sends "preInit" with statusCode
 * "1" to Unity through ChannelManager, and finishes the activity; the inherited onDestroy then
 * dismisses the dialog.
 */
package com.normerix.jldj;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normerix.core.ChannelManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.HashMap;
import java.util.Map;

public class PrivacyActivity extends BaseActivity {

    /**
     * Preference key; a non-blank value under it records that the user already agreed.
     */
    public final static String SHARE_PREF_KEY = "ast_privacy";

    LinearLayout linearLayout;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dialog = new Dialog(this, BaseActivity.getResIdByName(this, BaseActivity.RES_STYLE, "ast_mob_sdk_loading_FullHeightDialog"));
        this.dialog.setContentView(BaseActivity.getResIdByName(this, BaseActivity.RES_LAYOUT, "ast_mob_sdk_privacy"));
        // Neither the back key nor an outside touch closes the dialog, so the buttons are the only
        // way out.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);

        linearLayout = dialog.findViewById(BaseActivity.getResIdByName(getApplicationContext(), BaseActivity.RES_ID, "privacy_layout_list"));
        // Fractions of the screen used for the content area. These portrait values also stay in
        // effect for any orientation other than landscape.
        double widthScale = 0.9;
        double heightScale = 0.45;
        int orientation = this.getResources().getConfiguration().orientation; //获取屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            widthScale = 0.7;
            heightScale = 0.6;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            widthScale = 0.9;
            heightScale = 0.45;
        }

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        //设置区域的宽高
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        // Example: a 1080x2000 portrait screen gives a 972x900 content area.
        int w = (int) (width * widthScale);
        int h = (int) (height * heightScale);
        params.width = w;
        params.height = h;
        linearLayout.setLayoutParams(params);

        //设置对话框的宽高
        Window dialogWindow = this.dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = w;
        // The window is 80dp taller than the content area so the rest of the layout fits around
        // it. dip2px converts those 80dp for the display density.
        lp.height = h + dip2px(PrivacyActivity.this, 80);
        dialogWindow.setAttributes(lp);

        WebView webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Only the SSL callback is overridden, and it defers to the default, which cancels the
        // load on a certificate error.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.loadUrl("https://www.studio.example/privacy/privacy_gcmob_xiaomi.html");
        // The WebView fills the sized list area.
        linearLayout.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final CheckBox rememberCheckBox = this.dialog.findViewById(this.getResIdByName(this, RES_ID, "rememberme"));
        //拿到这个值，即上次是否已同意 如果是，那么不显示退出按钮，直接显示已知晓即可
        if (this.getCommonStr(PrivacyActivity.this, SHARE_PREF_KEY) == null || "".equals(this.getCommonStr(PrivacyActivity.this, SHARE_PREF_KEY).trim())) {

            //关闭
            this.dialog.findViewById(BaseActivity.getResIdByName(this, BaseActivity.RES_ID, "negative")).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Declining on first run ends the whole process, not just this activity.
                    System.exit(0);
                }
            });

            //确定
            this.dialog.findViewById(this.getResIdByName(this, RES_ID, "positive")).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Agreement only counts when the checkbox is ticked. Otherwise a toast asks
                    // the user to tick it and the dialog stays open.
                    if (rememberCheckBox.isChecked()) {
                        //同意
                        MiCommplatform.getInstance().onUserAgreed(ChannelManager.getActivity());
                        // Saved before finishing so the next launch takes the acknowledge-only
                        // path.
                        putToCommonPrefs(getApplicationContext(), SHARE_PREF_KEY, "privacy");
                        Map<String, String> statusCodeMap = new HashMap<>();
                        statusCodeMap.put("statusCode", "1"); //1：同意
                        ChannelManager.CallUnity("preInit", statusCodeMap);
                        PrivacyActivity.this.finish();
                    } else {
                        Toast.makeText(PrivacyActivity.this, "请先阅读并勾选同意隐私协议！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Already agreed: the exit button is hidden and the positive button is relabelled.
            // Unlike the first-run path, it works without the checkbox and does not write the
            // preference again.
            this.dialog.findViewById(this.getResIdByName(this, RES_ID, "negative")).setVisibility(View.GONE);
            TextView textView = this.dialog.findViewById(this.getResIdByName(this, RES_ID, "positive"));
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    //同意
                    MiCommplatform.getInstance().onUserAgreed(ChannelManager.getActivity());
                    Map<String, String> statusCodeMap = new HashMap<>();
                    statusCodeMap.put("statusCode", "1"); //1：同意
                    ChannelManager.CallUnity("preInit", statusCodeMap);
                    PrivacyActivity.this.finish();
                }
            });
            textView.setText(this.getString(this.getResIdByName(this, RES_STRING, "ast_mob_sdk_privacy_knew")));
        }
        this.dialog.show();
	}
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 80dp at density 2.625
	 * gives 210.5, which becomes 210.
	 */
	public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns null when the key was never stored.
     */
    public String getCommonStr(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("ast_common_prefs", MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public void putToCommonPrefs(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ast_common_prefs", MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply writes asynchronously, so this returns before the value reaches disk.
        editor.apply();
    }
}
