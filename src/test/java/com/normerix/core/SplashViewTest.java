/*
 * Checks how SplashView sizes its screen image, the second layer of its LayerDrawable background,
 * for each mode once it is laid out in a 48x48 frame.
 */
package com.normerix.core;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {
    @Test
    public void screenImageIsSizedByMode() {
        // The screen placeholder is 64x32; the caller's layout is 48x48.
        int[][] modeWidthHeight = {{1, 48, 24}, {2, 48, 24}, {3, 96, 48}, {0, 64, 32}};
        // Each row is mode, width, height. Modes 1 and 2 scale by 48/64 = 0.75 to fit the width,
        // so 32 becomes 24. Mode 3 scales by 48/32 = 1.5 to fill the height, so 64 becomes 96.
        // Mode 0 keeps the image's own size.
        for (int[] expected : modeWidthHeight) {
            // A fresh frame for each mode keeps one measurement from carrying over into the next.
            FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());
            SplashView splash = new SplashView(layout.getContext(), expected[0]);
            layout.addView(splash);
            layout.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
            layout.layout(0, 0, 48, 48);
            // Layer 1 is read only after layout, since the expected sizes come from the measured
            // 48x48 frame.
            Bitmap shown = ((BitmapDrawable) ((LayerDrawable) splash.getBackground()).getDrawable(1)).getBitmap();
            assertEquals("mode " + expected[0], expected[1], shown.getWidth());
            assertEquals("mode " + expected[0], expected[2], shown.getHeight());
        }
    }
}
