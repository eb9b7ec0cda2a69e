package com.calleno.naturebackground.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the cut-out over the video; its opacity follows setAlpha.
 */
public class CollageViewMaker extends ImageView {
    public CollageViewMaker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImages(Activity activity, Bitmap bitmap, boolean reload) {
        setImageBitmap(bitmap);
    }
}
