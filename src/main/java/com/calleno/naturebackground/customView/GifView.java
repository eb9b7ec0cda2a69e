package com.calleno.naturebackground.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading indicator the layouts show while images are fetched.
 */
public class GifView extends ProgressBar {
    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
