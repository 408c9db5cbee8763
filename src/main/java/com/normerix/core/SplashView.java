/*
 * Shows a drawable resource named "screen" as a full-view splash background, scaled to the view's
 * size according to a mode given at construction. The constructor looks up the resource. onLayout
 * decodes it once, computes a target size, caches a scaled copy and installs it as a centered
 * background layer. recycleBitmaps frees both bitmaps; a later layout decodes the resource again.
 */
package com.normerix.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

public final class SplashView extends View {
    Bitmap scaledBitmap;
    Bitmap splashImg;
    final int mode;
    final int resourceId;

    public SplashView(Context context, int mode) {
        super(context);
        this.mode = mode;
        // A result of 0 means no such drawable exists, and every later step is then skipped.
        this.resourceId = getResources().getIdentifier("screen", "drawable", getContext().getPackageName());
        if (resourceId != 0) {
            // Marks the view for layout so that onLayout runs and builds the background.
            forceLayout();
        }
    }

    public final void recycleBitmaps() {
        if (splashImg != null) {
            splashImg.recycle();
            splashImg = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (resourceId != 0) {
            if (splashImg == null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inScaled = false;
                // inScaled=false keeps the image's pixel size, so the scaling below starts from
                // the real source dimensions.
                splashImg = BitmapFactory.decodeResource(getResources(), resourceId, opts);
            }

            int sourceWidth = splashImg.getWidth();
            int sourceHeight = splashImg.getHeight();

            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // A zero size would make the ratio math divide by zero, and createScaledBitmap rejects
            // zero sizes, so the work waits for a real layout.
            if (viewWidth == 0 || viewHeight == 0) {
                return;
            }

            float sourceAspectRatio = (float) sourceWidth / sourceHeight;
            boolean viewIsNarrower = ((float) viewWidth / viewHeight) <= sourceAspectRatio;

            int scaledWidth;
            int scaledHeight;
            switch (mode) {
                case 1:
                    // Shrink to fit the view, never enlarge
                    scaledWidth = sourceWidth;
                    scaledHeight = sourceHeight;
                    if (viewWidth < scaledWidth) {
                        scaledHeight = (int) (viewWidth / sourceAspectRatio);
                        scaledWidth = viewWidth;
                    }
                    if (viewHeight < scaledHeight) {
                        scaledWidth = (int) (viewHeight * sourceAspectRatio);
                        scaledHeight = viewHeight;
                    }
                    break;
                case 2:
                case 3:
                    // Mode 2 fits the image inside the view and mode 3 covers it; the XOR swaps
                    // which side is matched. For example, a 1920x1080 source in a 1080x1920 view
                    // gives 1080x607 in mode 2 and 3413x1920 in mode 3.
                    if (viewIsNarrower ^ (mode == 3)) {
                        scaledWidth = viewWidth;
                        scaledHeight = (int) (viewWidth / sourceAspectRatio);
                    } else {
                        scaledWidth = (int) (viewHeight * sourceAspectRatio);
                        scaledHeight = viewHeight;
                    }
                    break;
                default: scaledWidth = sourceWidth; scaledHeight = sourceHeight; break;
            }

            // Reusing a bitmap that already has the target size avoids rescaling on every layout
            // pass.
            if (scaledBitmap != null) {
                if (scaledBitmap.getWidth() == scaledWidth && scaledBitmap.getHeight() == scaledHeight) {
                    return;
                }
                scaledBitmap.recycle();
                scaledBitmap = null;
            }
            scaledBitmap = Bitmap.createScaledBitmap(splashImg, scaledWidth, scaledHeight, true);

            ColorDrawable color = new ColorDrawable();
            Log.e("unityActivity", "desnity:"+scaledBitmap.getDensity());
            Log.e("unityActivity", "getResources:"+getResources().getDisplayMetrics().toString());
            BitmapDrawable splashDrawable = new BitmapDrawable(getResources(), scaledBitmap);
            // The scaled bitmap is centered at its own size rather than stretched to the view's
            // bounds.
            splashDrawable.setGravity(Gravity.CENTER);
            setBackground(new LayerDrawable(new Drawable[] { color, splashDrawable }));
        }
    }
}
