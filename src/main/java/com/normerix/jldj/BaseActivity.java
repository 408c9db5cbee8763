/*
 * Base activity that owns an optional full-screen Dialog and looks up resources by name at
 * runtime. A subclass creates the dialog in onCreate. onStart then hides the navigation bar on the
 * dialog's window, and onDestroy dismisses and clears the dialog.
 */
package com.normerix.jldj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

public class BaseActivity extends Activity {

    protected static final String TAG = BaseActivity.class.getSimpleName();

    protected View backButton;

    protected static Context mContext;
    /**
     * Resource type names passed as the type argument of getResIdByName.
     */
    public static final String RES_STRING = "string";
    public static final String RES_DRAWABLE = "drawable";
    public static final String RES_LAYOUT = "layout";
    public static final String RES_STYLE = "style";
    public static final String RES_ID = "id";
    public static final String RES_COLOR = "color";
    public static final String RES_ANIM = "anim";
    /**
     * Set by subclasses; while it is null, onStart and onDestroy skip it.
     */
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Searches the app's own package by name, so callers can find a resource without a
     * compile-time id. A missing name gives 0, which is logged and still returned, so the caller
     * receives 0 rather than an exception.
     */
    public static int getResIdByName(Context context, String type, String resourceName) {
        int id = context.getResources().getIdentifier(resourceName, type, context.getPackageName());
        if (id == 0) {
            Log.e(TAG, "读取资源文件失败，resourceName:" + resourceName);
        }
        return id;
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Cleared after dismissal so the destroyed activity no longer references the dialog.
        dialog = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dialog != null) {
            hideNavigationBar(dialog.getWindow());
        }
    }

    /**
     * Hides the navigation bar once. After that, each system UI visibility change re-applies the
     * full immersive-sticky flag set, for example when a swipe brings the bars back. Any exception
     * is caught and printed, including the one a null window causes.
     */
    public void hideNavigationBar(final Window window) {
        try {
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            window.getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
