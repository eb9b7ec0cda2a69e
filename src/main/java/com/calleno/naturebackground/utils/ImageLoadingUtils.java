package com.calleno.naturebackground.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

public class ImageLoadingUtils {

    public ImageLoadingUtils(Context context) {
    }

    // The largest sample size whose decode is still at least reqWidth x reqHeight; 1 for a smaller image.
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = Math.min(options.outWidth / reqWidth, options.outHeight / reqHeight);
        return Math.max(inSampleSize, 1);
    }
}
